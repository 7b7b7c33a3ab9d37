// Stand-in for Volley's Request (stubs/), minified name f.a.a.m_2 (between i.a.a.m_2 and StringRequest in the chain).
package f.a.a;

public abstract class m_2<T> extends i.a.a.m_2<T> {
    protected m_2(int method, String url) {
        super(method, url);
    }
}
