// Stand-in for Volley's NoConnectionError (stubs/), minified name i.a.a.l_2: one link of the chain i.a.a → f.a.a → com.android.volley that lets one error object pass every name.
package i.a.a;

public class l_2 extends com.android.volley.NetworkError {
    public l_2() {}

    public l_2(Throwable cause) {
        super(cause);
    }
}
