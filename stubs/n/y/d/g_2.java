// Stand-in for kotlin's DefaultConstructorMarker (stubs/), minified name n.y.d.g_2.
package n.y.d;

public final class g_2 {
    private g_2() {}
}
