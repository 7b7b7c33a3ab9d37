// Stand-in for Volley's StringRequest (stubs/), minified name f.a.a.w.m_2 (leaf of the request chain).
package f.a.a.w;

import com.android.volley.toolbox.n_2;

public class m_2 extends n_2 {
    public m_2(int method, String url, f.a.a.o_2.b_2<String> listener, f.a.a.o_2.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
