// Stand-in for Material's CollapsingToolbarLayout (stubs/): a FrameLayout that puts its title on the
// Toolbar inside it (it never collapses or expands).
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toolbar;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(CharSequence title) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Toolbar) {
                ((Toolbar) getChildAt(i)).setTitle(title);
            }
        }
    }

    /** The framework Toolbar takes no title typeface, so the typefaces change nothing. */
    public void setCollapsedTitleTypeface(Typeface typeface) {
    }

    public void setExpandedTitleTypeface(Typeface typeface) {
    }
}
