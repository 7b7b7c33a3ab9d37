// Stand-in for Play services' OnSuccessListener (stubs/), minified name i.c.a.b.g.f_2.
package i.c.a.b.g;

public interface f_2<T> {
    void a(T result);
}
