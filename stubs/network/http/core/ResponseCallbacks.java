// Stand-in for Volley's Response (stubs/), renamed network.http.core.ResponseCallbacks: holder of the listener interfaces.
package network.http.core;

public class ResponseCallbacks {
    private ResponseCallbacks() {}

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
