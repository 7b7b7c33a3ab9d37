// Stand-in for Volley's VolleyError (stubs/), minified name i.a.a.t: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package i.a.a;

public class t extends Exception {
    public t() {}

    public t(Throwable cause) {
        super(cause);
    }
}
