// Stand-in for Volley's VolleyError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class VolleyError extends network.http.core.VolleyError {
    public VolleyError() {}

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
