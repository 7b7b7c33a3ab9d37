// Stand-in for Retrofit's Response (stubs/), minified name r.t: a() = body(), b() = code().
package r;

import retrofit2.Response;

public class t<T> {
    private final Response<T> response;

    t(Response<T> response) {
        this.response = response;
    }

    public T a() {
        return response.body();
    }

    public int b() {
        return response.code();
    }
}
