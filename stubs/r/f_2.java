// Stand-in for Retrofit's Callback (stubs/), minified name r.f_2: a(call, Throwable) = onFailure, a(call, response) = onResponse.
package r;

public interface f_2<T> {
    void a(d_2<T> call, Throwable error);

    void a(d_2<T> call, t<T> response);
}
