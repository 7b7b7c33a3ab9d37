// Stand-in for AndroidX's DialogFragment (stubs/): a Fragment whose view is shown in a framework Dialog.
package androidx.fragment.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {

    Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        manager.showDialog(this);
    }

    /** Shows the dialog, as the real DialogFragment does there. */
    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.show();
        }
    }
}
