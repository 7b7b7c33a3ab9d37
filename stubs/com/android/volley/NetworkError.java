// Stand-in for Volley's NetworkError (stubs/): a VolleyError.
package com.android.volley;

public class NetworkError extends VolleyError {
    public NetworkError() {}

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
