// Stand-in for AndroidX's DialogFragment (stubs/): a Fragment whose view is shown in a framework Dialog.
package androidx.fragment.app;

import android.app.Dialog;

public class DialogFragment extends Fragment {

    Dialog dialog;

    /** getDialog (minified). */
    public Dialog D0() {
        return dialog;
    }

    public void show(FragmentManager manager, String tag) {
        manager.showDialog(this);
    }

    /** onStart (minified): shows the dialog, as the real DialogFragment does there. */
    @Override
    public void l0() {
        super.l0();
        if (dialog != null) {
            dialog.show();
        }
    }
}
