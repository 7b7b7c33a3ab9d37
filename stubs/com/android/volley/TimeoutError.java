// Stand-in for Volley's TimeoutError (stubs/): a VolleyError.
package com.android.volley;

public class TimeoutError extends VolleyError {
}
