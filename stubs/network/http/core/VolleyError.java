// Stand-in for Volley's VolleyError (stubs/), minified name network.http.core.VolleyError: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package network.http.core;

public class VolleyError extends f.a.a.t {
    public VolleyError() {}

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
