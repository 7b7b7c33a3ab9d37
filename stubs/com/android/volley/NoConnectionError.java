// Stand-in for Volley's NoConnectionError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class NoConnectionError extends f.a.a.l_2 {
    public NoConnectionError() {}

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
