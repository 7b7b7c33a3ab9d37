package com.zenreza.vms.listener;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import r.u;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the Retrofit client of the document checks. Reply bodies are read into the service's
 * result type with Gson.
 */
public class ApiClient {
    private static final String BASE_URL = "https://portal.example/vendor/app/";

    /**
     * A new client on every call.
     */
    public static u buildRetrofit() {
        final Gson gson = new Gson();
        Converter.Factory gsonFactory = new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return (Converter<ResponseBody, Object>) body -> {
                    try {
                        return gson.fromJson(body.charStream(), type);
                    } finally {
                        body.close();
                    }
                };
            }
        };
        return new u.b().baseUrl(BASE_URL).addConverterFactory(gsonFactory).build();
    }
}
