// Stand-in for Volley's Volley (stubs/): the queue factory.
package com.android.volley.toolbox;

import android.content.Context;

public class Volley {
    private Volley() {}

    public static f.a.a.n_2 newRequestQueue(Context context) {
        return new f.a.a.n_2();
    }
}
