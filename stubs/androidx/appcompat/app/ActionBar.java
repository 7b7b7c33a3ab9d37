// Stand-in for AndroidX AppCompat's ActionBar (stubs/): passes each call to the activity's framework
// action bar when its theme or a Toolbar gives it one, else only records the values.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ActionBar {

    private final Activity activity;
    private CharSequence title;
    private boolean homeAsUp;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * getTitle gives only what setTitle stored, null before any call, while AppCompat's bar
     * reports the title it shows, which starts from the activity's label.
     */
    public CharSequence getTitle() {
        return title;
    }

    public boolean isDisplayHomeAsUpEnabled() {
        return homeAsUp;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        homeAsUp = enabled;
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayShowHomeEnabled(enabled);
        }
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(enabled);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
