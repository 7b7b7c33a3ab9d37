// Stand-in for Volley's VolleyError (stubs/), minified name f.a.a.t: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package f.a.a;

public class t extends i.a.a.t {
    public t() {}

    public t(Throwable cause) {
        super(cause);
    }
}
