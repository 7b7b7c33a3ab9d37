// Stand-in for Volley's VolleyError (stubs/): the root of the request errors.
package com.android.volley;

public class VolleyError extends Exception {
    public VolleyError() {}

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
