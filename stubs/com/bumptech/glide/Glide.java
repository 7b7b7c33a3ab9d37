// Stand-in for Glide (stubs/): with(...) hands out a RequestManager; minified name com.bumptech.glide.b.
package com.bumptech.glide;

import android.app.Activity;
import android.view.View;

public class Glide {
    private Glide() {}

    public static RequestManager with(Activity activity) {
        return new RequestManager();
    }

    public static RequestManager with(View view) {
        return new RequestManager();
    }
}
