// Stand-in for AndroidX's FragmentManager (stubs/): puts fragments' views into their containers (or a
// Dialog for a DialogFragment) and runs their lifecycle methods.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidX, everything runs synchronously inside the call. replace and showDialog attach,
 * create, build the view, start and resume at once, with null saved state. Removal calls only
 * onPause and onDestroy, skipping onStop, onDestroyView and onDetach.
 */
public class FragmentManager {

    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment now in this container, or null. */
    public Fragment findFragmentById(int containerId) {
        for (Fragment fragment : added) {
            if (fragment.containerId == containerId) {
                return fragment;
            }
        }
        return null;
    }

    void replace(int containerId, Fragment fragment) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.containerId == containerId) {
                remove(old);
            }
        }
        attach(fragment, containerId);
        ViewGroup container = activity.findViewById(containerId);
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), container, null);
        if (container != null && fragment.view != null) {
            container.addView(fragment.view);
        }
        fragment.onStart();
        fragment.onResume();
    }

    void showDialog(final DialogFragment fragment) {
        attach(fragment, 0);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragment.dialog = dialog;
        fragment.view = fragment.onCreateView(activity.getLayoutInflater(), null, null);
        if (fragment.view != null) {
            dialog.setContentView(fragment.view);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                remove(fragment);
            }
        });
        fragment.onStart();
        fragment.onResume();
    }

    private void attach(Fragment fragment, int containerId) {
        fragment.activity = activity;
        fragment.containerId = containerId;
        added.add(fragment);
        fragment.onAttach(activity);
        fragment.onCreate(null);
    }

    private void remove(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        fragment.onPause();
        fragment.onDestroy();
        if (fragment.view != null && fragment.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
    }
}
