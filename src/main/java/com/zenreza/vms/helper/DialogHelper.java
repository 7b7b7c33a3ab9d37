package com.zenreza.vms.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.view.ContextThemeWrapper;

import com.zenreza.vms.R;
import com.zenreza.vms.verification.DocumentVerification;

/**
 * One-button alerts for the activity it was made with, themed with Theme_AlertDialog like the
 * dialogs the screens build themselves. None of them can be dismissed by back or an outside tap.
 */
public class DialogHelper {
    private Activity activity;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    private AlertDialog.Builder newBuilder(String title, String message) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(activity, R.style.Theme_AlertDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * Ok only closes the dialog.
     */
    public void showAlertDialog(String title, String message) {
        AlertDialog.Builder builder = newBuilder(title, message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Same dialog as showAlertDialog; older screens call it by this name.
     */
    public void showAlert(String title, String message) {
        showAlertDialog(title, message);
    }

    /**
     * The button opens DocumentVerification on top of the calling screen.
     */
    public void showDocVerifyDialog(String title, String message) {
        AlertDialog.Builder builder = newBuilder(title, message);
        builder.setPositiveButton("Verify Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, DocumentVerification.class));
            }
        });
        builder.show();
    }

    /**
     * Shows the gateway's values for a payment the server has confirmed.
     */
    public void showPaymentResponse(String paymentId, String txnId, String status, String amount) {
        String message = "Payment Id : " + paymentId
                + "\nTransaction Id : " + txnId
                + "\nStatus : " + status
                + "\nAmount : " + amount;
        showAlertDialog("Online Payment !", message);
    }
}
