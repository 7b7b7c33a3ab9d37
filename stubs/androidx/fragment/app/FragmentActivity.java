// Stand-in for AndroidX's FragmentActivity (stubs/): a framework Activity holding a FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    /** Made on first use: callers ask for it in field initializers, before a Context is attached. */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
