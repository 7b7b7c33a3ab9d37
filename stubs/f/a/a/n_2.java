// Stand-in for Volley's RequestQueue (stubs/), minified name f.a.a.n_2 (leaf: what every queue factory returns).
package f.a.a;

public class n_2 extends i.a.a.n_2 {
    public n_2() {}
}
