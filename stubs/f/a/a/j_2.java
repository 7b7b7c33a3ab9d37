// Stand-in for Volley's NetworkError (stubs/), minified name f.a.a.j_2: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package f.a.a;

public class j_2 extends i.a.a.j_2 {
    public j_2() {}

    public j_2(Throwable cause) {
        super(cause);
    }
}
