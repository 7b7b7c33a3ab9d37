// Stand-in for Volley's RequestQueue (stubs/): real HTTP with HttpURLConnection on a background thread, delivery on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standin.ServerUrl;

public class RequestQueue {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "volley-network");
        t.setDaemon(true);
        return t;
    });

    private volatile boolean stopped;

    public RequestQueue() {}

    public <T> Request<T> add(Request<T> request) {
        if (!stopped) WORKERS.execute(() -> perform(request));
        return request;
    }

    /** As in Volley: a stopped queue sends no more requests and delivers no more results. */
    public void stop() {
        stopped = true;
    }

    /**
     * Sends the request, retrying a timeout or 401/403 per its retry policy (the timeout grows by
     * timeout * multiplier after each; at most maxNumRetries retries), and posts the result or the
     * error to the main looper.
     */
    private <T> void perform(Request<T> request) {
        Handler main = new Handler(Looper.getMainLooper());
        DefaultRetryPolicy policy = request.retryPolicy();
        int timeoutMs = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            VolleyError error;
            try {
                T result = send(request, timeoutMs);
                main.post(() -> {
                    if (!stopped) request.deliverResponse(result);
                });
                return;
            } catch (TimeoutError | AuthFailureError e) {
                if (attempt < policy.maxNumRetries) {
                    timeoutMs += (int) (timeoutMs * policy.backoffMultiplier);
                    continue;
                }
                error = e;
            } catch (VolleyError e) {
                error = e;
            } catch (Exception e) {
                error = new VolleyError(e);
            }
            VolleyError delivered = error;
            main.post(() -> {
                if (!stopped) request.deliverError(delivered);
            });
            return;
        }
    }

    /** One attempt. Returns the parsed 2xx body or throws the error the outcome maps to. */
    private static <T> T send(Request<T> request, int timeoutMs) throws Exception {
        URL url = new URL(ServerUrl.rewrite(request.url()));
        boolean post = request.method() == Request.Method.POST;
        // GET sends no params, as in Volley.
        byte[] body = post ? encode(request.getParams()) : null;
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int status;
            try {
                connection.setConnectTimeout(timeoutMs);
                connection.setReadTimeout(timeoutMs);
                connection.setUseCaches(false);
                connection.setRequestMethod(post ? "POST" : "GET");
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                status = connection.getResponseCode();
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
            byte[] data;
            try {
                InputStream in = status >= 200 && status <= 299 ? connection.getInputStream() : connection.getErrorStream();
                data = in == null ? new byte[0] : readAll(in);
            } catch (SocketTimeoutException e) {
                throw new TimeoutError();
            } catch (IOException e) {
                throw new NetworkError(e);
            }
            if (status == 401 || status == 403) throw new AuthFailureError();
            if (status < 200 || status > 299) throw new ServerError();
            return request.parseNetworkResponse(data, charset(connection.getContentType()));
        } finally {
            connection.disconnect();
        }
    }

    /** k=v&... URL-encoded in UTF-8; null for no params. A null key or value is refused, as in Volley. */
    private static byte[] encode(Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) return null;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                throw new IllegalArgumentException("Request#getParams() returned a map containing a null key or value: ("
                        + entry.getKey() + ", " + entry.getValue() + "). All keys and values must be non-null.");
            }
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    /** The charset parameter of a Content-Type header; ISO-8859-1 when there is none, as in Volley. */
    private static String charset(String contentType) {
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("charset")) return pair[1];
            }
        }
        return "ISO-8859-1";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
