// Stand-in for Volley's AuthFailureError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class AuthFailureError extends f.a.a.a_2 {
}
