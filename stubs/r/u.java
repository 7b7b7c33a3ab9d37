// Stand-in for Retrofit's Retrofit (stubs/), minified name r.u: a thin wrapper over the real retrofit2.Retrofit; nested b = Builder.
package r;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import standin.ServerUrl;

public class u {
    private final Retrofit retrofit;

    u(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /** create: service methods return r.d_2. */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /** Retrofit.Builder; the base URL goes through the vms.server setting. */
    public static class b {
        private final Retrofit.Builder builder = new Retrofit.Builder()
                .addCallAdapterFactory(new D2AdapterFactory());

        public b baseUrl(String baseUrl) {
            builder.baseUrl(ServerUrl.rewrite(baseUrl));
            return this;
        }

        public b addConverterFactory(Converter.Factory factory) {
            builder.addConverterFactory(factory);
            return this;
        }

        public b callFactory(okhttp3.Call.Factory factory) {
            builder.callFactory(factory);
            return this;
        }

        public u build() {
            return new u(builder.build());
        }
    }

    /** Turns retrofit2.Call<T> into r.d_2<T> for service methods declared to return d_2. */
    private static final class D2AdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != d_2.class) return null;
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, d_2<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public d_2<Object> adapt(Call<Object> call) {
                    return new d_2<>(call);
                }
            };
        }
    }
}
