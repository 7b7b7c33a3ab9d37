// Stand-in for kotlinx.coroutines' MainCoroutineDispatcher (stubs/), minified name o.a.j1.
package o.a;

public abstract class j1 {
    public j1() {}
}
