// Stand-in for Volley's StringRequest (stubs/): the body as a String.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    @Override
    protected String parseNetworkResponse(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * In this stub a null listener throws NullPointerException, while Volley skips a null
     * listener, here and for errors.
     */
    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
