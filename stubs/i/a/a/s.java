// Stand-in for Volley's TimeoutError (stubs/), minified name i.a.a.s: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package i.a.a;

public class s extends com.android.volley.VolleyError {
}
