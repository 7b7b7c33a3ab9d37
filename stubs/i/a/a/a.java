// Stand-in for Volley's AuthFailureError (stubs/), minified name i.a.a.a: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package i.a.a;

public class a extends com.android.volley.VolleyError {
}
