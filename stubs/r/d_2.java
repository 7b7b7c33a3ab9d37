// Stand-in for Retrofit's Call (stubs/), minified name r.d_2: wraps a retrofit2.Call; enqueue calls back on the main looper.
package r;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class d_2<T> {
    private final Call<T> call;

    d_2(Call<T> call) {
        this.call = call;
    }

    public void enqueue(f_2<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                main.post(() -> callback.onResponse(d_2.this, new t<>(response)));
            }

            @Override
            public void onFailure(Call<T> c, Throwable error) {
                main.post(() -> callback.onFailure(d_2.this, error));
            }
        });
    }
}
