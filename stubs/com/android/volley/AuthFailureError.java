// Stand-in for Volley's AuthFailureError (stubs/): a VolleyError.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
