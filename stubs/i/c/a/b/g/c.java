// Stand-in for Play services' OnCanceledListener (stubs/), minified name i.c.a.b.g.c.
package i.c.a.b.g;

public interface c {
    void a();
}
