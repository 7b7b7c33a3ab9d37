// Stand-in for Volley's TimeoutError (stubs/), minified name f.a.a.s: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package f.a.a;

public class s extends i.a.a.s {
}
