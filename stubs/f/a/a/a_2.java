// Stand-in for Volley's AuthFailureError (stubs/), minified name f.a.a.a_2: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package f.a.a;

public class a_2 extends i.a.a.a {
}
