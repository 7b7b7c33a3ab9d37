// Stand-in for AndroidX AppCompat's AlertDialog (stubs/): a framework AlertDialog; its Builder has the
// minified setter names the code calls.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** setCancelable (minified). */
        public Builder a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** setMessage (minified). */
        public Builder a(CharSequence message) {
            this.message = message;
            return this;
        }

        /** setPositiveButton (minified). */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /** setTitle (minified). */
        public Builder b(CharSequence title) {
            this.title = title;
            return this;
        }

        /** show (minified): builds the dialog and shows it. */
        public AlertDialog c() {
            AlertDialog dialog = new AlertDialog(context);
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
