// Stand-in for AndroidX AppCompat's ContextThemeWrapper under its minified name f.a.o.d_2 (stubs/).
package f.a.o;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

public class d_2 extends ContextThemeWrapper {

    public d_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
