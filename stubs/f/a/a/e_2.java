// Stand-in for Volley's DefaultRetryPolicy (stubs/), minified name f.a.a.e_2.
package f.a.a;

public class e_2 extends i.a.a.e_2 {
    public e_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
