// Stand-in for Volley's ServerError (stubs/): one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package com.android.volley;

public class ServerError extends f.a.a.r {
}
