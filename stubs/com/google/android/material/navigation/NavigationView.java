// Stand-in for Material's NavigationView (stubs/): inflates the layout's app:menu into a framework menu
// and shows each item as a clickable row (with its action layout, if any) in a scrolling list.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class NavigationView extends FrameLayout {

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = inflateMenu(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Only app:menu is read, so a layout's app:headerLayout shows nothing here, unlike
        // Material.
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addRows(rows, menu);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
    }

    /** The menu named by the layout's app:menu attribute (empty when there is none). */
    public static Menu inflateMenu(Context context, AttributeSet attrs) {
        Menu menu = new MenuBuilder(context);
        int menuAttr = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        if (attrs != null && menuAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{menuAttr});
            int menuRes = a.getResourceId(0, 0);
            a.recycle();
            if (menuRes != 0) {
                new MenuInflater(context).inflate(menuRes, menu);
            }
        }
        return menu;
    }

    /**
     * Rows are built once in the constructor, so later changes to this menu are not shown, unlike
     * Material, which redraws its rows when the menu changes.
     */
    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void addRows(LinearLayout rows, Menu items) {
        int pad = dp(16);
        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            if (item.hasSubMenu()) {
                TextView header = new TextView(getContext());
                header.setText(item.getTitle());
                header.setPadding(pad, pad / 2, pad, pad / 2);
                rows.addView(header);
                addRows(rows, item.getSubMenu());
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48));
            row.setPadding(pad, 0, pad, 0);
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(24), dp(24));
                iconParams.rightMargin = pad * 2;
                row.addView(icon, iconParams);
            }
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            if (item.getActionView() != null) {
                row.addView(item.getActionView());
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's return value is ignored and the row is never marked checked,
                    // unlike Material, which checks a checkable item when the listener returns
                    // true.
                    if (listener != null) {
                        listener.onNavigationItemSelected(item);
                    }
                }
            });
            rows.addView(row);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
