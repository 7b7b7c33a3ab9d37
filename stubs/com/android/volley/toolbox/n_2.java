// Stand-in for Volley's StringRequest (stubs/), minified name com.android.volley.toolbox.n_2.
package com.android.volley.toolbox;

public class n_2 extends StringRequest {
    public n_2(int method, String url, i.a.a.o_2.b<String> listener, i.a.a.o_2.a errorListener) {
        super(method, url, listener, errorListener);
    }

    protected n_2(int method, String url, f.a.a.o_2.b_2<String> listener, f.a.a.o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
