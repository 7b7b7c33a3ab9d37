// Stand-in for Volley's TimeoutError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class TimeoutError extends f.a.a.s {
}
