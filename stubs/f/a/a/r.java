// Stand-in for Volley's ServerError (stubs/), minified name f.a.a.r: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package f.a.a;

public class r extends i.a.a.r_2 {
}
