// Stand-in for AndroidX's Fragment (stubs/): the lifecycle methods callers override, under the real and
// the minified names; FragmentManager calls them.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    Bundle arguments;
    View view;
    int containerId;

    public Fragment() {
    }

    /** getActivity (minified). */
    public final FragmentActivity g() {
        return activity;
    }

    /** getArguments (minified). */
    public final Bundle m() {
        return arguments;
    }

    /** getResources (minified). */
    public final Resources H() {
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    /** onCreate (minified). */
    public void c(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onStart (minified). */
    public void l0() {
    }

    /** onResume (minified). */
    public void k0() {
    }

    /** onPause (minified). */
    public void i0() {
    }

    /** onDestroy (minified). */
    public void f0() {
    }

    /** Real Fragment only gets results of requests it started itself; nothing here starts one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
