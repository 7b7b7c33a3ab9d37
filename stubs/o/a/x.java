// Stand-in for kotlinx.coroutines' CoroutineExceptionHandler (stubs/), minified name o.a.x; c = its Key.
package o.a;

import kotlin.coroutines.CoroutineContext;

public interface x extends CoroutineContext.Element {
    CoroutineContext.Key<x> c = new CoroutineContext.Key<x>() {};

    void handleException(CoroutineContext context, Throwable exception) throws Exception;
}
