// Stand-in for AndroidX AppCompat's ContextThemeWrapper (stubs/): the framework wrapper under the AndroidX name.
package androidx.appcompat.view;

import android.content.Context;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }
}
