// Stand-in for Volley's NoConnectionError (stubs/): a NetworkError.
package com.android.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {}

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
