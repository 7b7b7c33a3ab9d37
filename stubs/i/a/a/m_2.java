// Stand-in for Volley's Request (stubs/), minified name i.a.a.m_2 (between Request and f.a.a.m_2 in the chain).
package i.a.a;

public abstract class m_2<T> extends com.android.volley.Request<T> {
    protected m_2(int method, String url) {
        super(method, url);
    }
}
