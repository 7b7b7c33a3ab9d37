// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler (stubs/), minified name o.a.x; c = its Key.
package o.a;

import n.v.f_2;

public interface x {
    f_2.c<x> c = new f_2.c<x>() {};

    void handleException(f_2 context, Throwable exception) throws Exception;
}
