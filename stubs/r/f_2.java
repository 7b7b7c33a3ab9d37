// Stand-in for Retrofit's Callback (stubs/), minified name r.f_2.
package r;

public interface f_2<T> {
    void onFailure(d_2<T> call, Throwable error);

    void onResponse(d_2<T> call, t<T> response);
}
