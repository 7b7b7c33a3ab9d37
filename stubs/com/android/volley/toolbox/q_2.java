// Stand-in for Volley's Volley (stubs/), minified name com.android.volley.toolbox.q_2: a(Context) = newRequestQueue.
package com.android.volley.toolbox;

import android.content.Context;

public class q_2 {
    private q_2() {}

    public static f.a.a.n_2 a(Context context) {
        return Volley.newRequestQueue(context);
    }
}
