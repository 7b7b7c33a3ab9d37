// Stand-in for Volley's Response (stubs/): holder of the listener interfaces.
package com.android.volley;

public class Response<T> {
    private Response() {}

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
