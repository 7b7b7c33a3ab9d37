/*
 * Coroutine context element that, on API levels 26 and 27, forwards an exception to the handler
 * returned by Thread's getUncaughtExceptionPreHandler. It looks that method up by reflection once
 * and caches the result in a volatile field. It uses the returned object only if it is an
 * UncaughtExceptionHandler.
 */
package kotlinx.coroutines.android;

import android.os.Build;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import o.a.x;

@Keep
public final class AndroidExceptionPreHandler extends AbstractCoroutineContextElement implements x {
    public AndroidExceptionPreHandler() {
        super(x.c);
    }

    // Holds `this` until the lookup has run, then the found Method or null.
    private volatile Object _preHandler = this;

    /**
     * Keeps the method only if it is both public and static. Any reflection failure is swallowed
     * and leaves the result null.
     */
    private Method preHandler() {
        Object obj = _preHandler;
        // Two threads may both run the lookup before either one writes. Both compute the same
        // outcome, so the second write changes nothing.
        if (obj != this) return (Method) obj;
        Method result = null;
        try {
            Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            int modifiers = m.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                result = m;
            }
        } catch (Throwable ignored) {
        }
        // Null is cached too, so a failed or rejected lookup is not retried on later calls.
        _preHandler = result;
        return result;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (!(Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28)) {
          // Only API levels 26 and 27 are forwarded to the pre-handler
          return;
        }
        Method preHandler = preHandler();
        // Passing null as the receiver works because only a static method is kept. Exceptions
        // thrown by the call propagate to the caller of handleException.
        Object currentPreHandler = preHandler == null ? null : preHandler.invoke(null);
        Thread.UncaughtExceptionHandler currentHandler = currentPreHandler instanceof Thread.UncaughtExceptionHandler ?
                (Thread.UncaughtExceptionHandler) currentPreHandler : null;
        if (currentHandler != null) {
            currentHandler.uncaughtException(Thread.currentThread(), exception);
        }
    }
}
