// Stand-in for AndroidX's Fragment (stubs/): the lifecycle methods callers override; FragmentManager
// calls them.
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

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final Resources getResources() {
        return activity.getResources();
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Real Fragment only gets results of requests it started itself; nothing here starts one. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
