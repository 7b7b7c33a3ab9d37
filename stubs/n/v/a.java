// Stand-in for kotlin's AbstractCoroutineContextElement (stubs/), minified name n.v.a.
package n.v;

public class a {
    public a(f_2.c<?> key) {}
}
