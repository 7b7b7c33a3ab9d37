/*
 * Lets Retrofit return a raw response body as a String. For a String return type it reads the
 * whole body with ResponseBody.string(). For any other type it returns null, so Retrofit tries the
 * next registered converter factory.
 */
package app.payment2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit r
    ) {
        if (String.class.equals(type)) {
            return (Converter<ResponseBody, String>) body ->
                    body.string();

        }
        return null;
    }
}
