// Stand-in for Volley's Volley (stubs/), minified name f.a.a.w.o_2: a(Context) = newRequestQueue.
package f.a.a.w;

import android.content.Context;

public class o_2 {
    private o_2() {}

    public static f.a.a.n_2 a(Context context) {
        return com.android.volley.toolbox.Volley.newRequestQueue(context);
    }
}
