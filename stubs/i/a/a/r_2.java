// Stand-in for Volley's ServerError (stubs/), minified name i.a.a.r_2: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package i.a.a;

public class r_2 extends com.android.volley.VolleyError {
}
