// Stand-in for Volley's NetworkError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class NetworkError extends f.a.a.j_2 {
    public NetworkError() {}

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
