// Stand-in for Retrofit's Response (stubs/), minified name r.t.
package r;

import retrofit2.Response;

public class t<T> {
    private final Response<T> response;

    t(Response<T> response) {
        this.response = response;
    }

    public T body() {
        return response.body();
    }

    public int code() {
        return response.code();
    }
}
