// Stand-in for Material's BottomNavigationView (stubs/): inflates the layout's app:menu into a framework
// menu and shows its items as a row of tabs; a tap reports the item and, if accepted, marks it selected.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

public class BottomNavigationView extends FrameLayout {

    private final LinearLayout tabs;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Menu menu = NavigationView.inflateMenu(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        tabs = new LinearLayout(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            final LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, pad, 0, pad);
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                tab.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
            }
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            tab.addView(title);
            tab.setAlpha(tabs.getChildCount() == 0 ? 1f : 0.6f);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap selects nothing, unlike Material, which selects
                    // the tapped item when no listener is set; selection here is shown only by
                    // opacity, and the MenuItem's checked state is never set.
                    if (listener != null && listener.onNavigationItemSelected(item)) {
                        for (int t = 0; t < tabs.getChildCount(); t++) {
                            tabs.getChildAt(t).setAlpha(tabs.getChildAt(t) == tab ? 1f : 0.6f);
                        }
                    }
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(tabs);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
