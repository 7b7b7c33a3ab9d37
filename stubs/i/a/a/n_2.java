// Stand-in for Volley's RequestQueue (stubs/), minified name i.a.a.n_2.
package i.a.a;

public class n_2 extends com.android.volley.RequestQueue {
    protected n_2() {}
}
