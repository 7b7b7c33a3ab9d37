// Stand-in for Play services' OnCompleteListener (stubs/), minified name i.c.a.b.g.d_2.
package i.c.a.b.g;

public interface d_2<T> {
    void a(i_2<T> task);
}
