package kotlinx.coroutines.android;

import n.y.d.g_2;

import o.a.h0;
import o.a.j1;

/**
 * Subclasses must use the g_2 constructor because the no-arg one is private.
 */
public abstract class b extends j1 implements h0 {

    private b() {}

    // Gives subclasses access to the private constructor
    public b(g_2 marker) {
        this();
    }
}
