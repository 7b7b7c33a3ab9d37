// Stand-in for kotlin's CoroutineContext (stubs/), minified name n.v.f_2; nested c = Key.
package n.v;

public interface f_2 {
    interface c<E> {}
}
