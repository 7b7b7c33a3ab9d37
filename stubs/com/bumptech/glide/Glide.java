// Stand-in for Glide (stubs/): with(...) hands out a RequestManager.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Each call makes a new RequestManager tied to no lifecycle, unlike Glide, which binds one to the
 * given activity, view or context.
 */
public class Glide {
    private Glide() {}

    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }

    public static RequestManager with(View view) {
        return new RequestManager();
    }

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
