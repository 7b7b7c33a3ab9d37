// Stand-in for Play services' OnFailureListener (stubs/), minified name i.c.a.b.g.e_2.
package i.c.a.b.g;

public interface e_2 {
    void a(Exception e);
}
