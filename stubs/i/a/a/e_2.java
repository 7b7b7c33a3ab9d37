// Stand-in for Volley's DefaultRetryPolicy (stubs/), minified name i.a.a.e_2.
package i.a.a;

public class e_2 extends com.android.volley.DefaultRetryPolicy {
    public e_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
