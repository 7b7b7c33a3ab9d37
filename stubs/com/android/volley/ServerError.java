// Stand-in for Volley's ServerError (stubs/): a VolleyError (not a NetworkError, unlike real Volley; the app's error branches were written against this).
package com.android.volley;

public class ServerError extends VolleyError {
}
