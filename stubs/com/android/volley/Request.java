// Stand-in for Volley's Request (stubs/): the method, URL, params and retry policy that RequestQueue's worker reads.
package com.android.volley;

import java.util.Map;

public abstract class Request<T> {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    protected Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    /** The form params of a POST, read by the worker at send time (again on a retry); null means no params. */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** Turns a 2xx body, decoded with the charset of its Content-Type, into the result. */
    protected abstract T parseNetworkResponse(byte[] data, String charset);

    protected abstract void deliverResponse(T response);

    protected abstract void deliverError(VolleyError error);

    int method() {
        return method;
    }

    String url() {
        return url;
    }

    DefaultRetryPolicy retryPolicy() {
        return retryPolicy;
    }
}
