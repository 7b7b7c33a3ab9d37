// Stand-in for Volley's Volley (stubs/): the queue factory.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
    private Volley() {}

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
