// Stand-in for Glide (stubs/), minified name com.bumptech.glide.b: a(Activity) and d(Context) = with.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class b {
    private b() {}

    public static RequestManager a(Activity activity) {
        return new RequestManager();
    }

    public static RequestManager d(Context context) {
        return new RequestManager();
    }
}
