package kotlinx.coroutines.android;

import kotlin.jvm.internal.DefaultConstructorMarker;

import o.a.h0;
import o.a.j1;

/**
 * Subclasses must use the DefaultConstructorMarker constructor because the no-arg one is private.
 */
public abstract class b extends j1 implements h0 {

    private b() {}

    // Gives subclasses access to the private constructor
    public b(DefaultConstructorMarker marker) {
        this();
    }
}
