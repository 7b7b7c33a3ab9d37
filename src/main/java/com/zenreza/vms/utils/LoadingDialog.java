/*
 * Shows at most one blocking progress dialog at a time through a single static ProgressDialog,
 * which show replaces and dismiss cancels.
 */
package com.zenreza.vms.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    static ProgressDialog dialog;

    public static void dismiss() {
        if (dialog!= null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public static void show(Context context, String message) {
        if (dialog== null || !dialog.isShowing()) {
            dialog= new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // context must be an Activity, or the cast throws ClassCastException. For a finishing
            // activity the dialog is created but not shown.
            if (!((Activity) context).isFinishing()){
                dialog.show();
            }
        }
    }
}
