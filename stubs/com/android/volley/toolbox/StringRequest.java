// Stand-in for Volley's StringRequest (stubs/): the body as a String; one ctor per listener family, all kept as the real-name pair.
package com.android.volley.toolbox;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import network.http.core.ResponseCallbacks;

public class StringRequest extends f.a.a.m_2<String> {
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public StringRequest(int method, String url, i.a.a.o_2.b<String> listener, i.a.a.o_2.a errorListener) {
        this(method, url, (Response.Listener<String>) listener::a, (Response.ErrorListener) errorListener::a);
    }

    public StringRequest(int method, String url, ResponseCallbacks.Listener<String> listener, ResponseCallbacks.ErrorListener errorListener) {
        this(method, url, (Response.Listener<String>) listener::onResponse, (Response.ErrorListener) errorListener::onErrorResponse);
    }

    protected StringRequest(int method, String url, f.a.a.o_2.b_2<String> listener, f.a.a.o_2.a_2 errorListener) {
        this(method, url, (Response.Listener<String>) listener::a, (Response.ErrorListener) errorListener::a);
    }

    @Override
    protected String parseNetworkResponse(byte[] data, String charset) {
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    @Override
    protected void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
