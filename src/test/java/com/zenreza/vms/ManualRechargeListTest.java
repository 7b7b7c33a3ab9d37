/*
 * Drives the manual recharge screens under Robolectric against the backend whose data the test
 * reads and checks. A vendor name is committed to shared preferences before the history screen is
 * built. The test waits for the history rows and the bank details, then replays each recorded
 * intent into the next activity: the form, its validation, a gallery pick served through the
 * shadow content resolver, the submit, and the history again. The second test follows the header's
 * balance text to the QR list.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soundcloud.android.crop.Crop;
import com.zenreza.vms.manual.Paytm_activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

public class ManualRechargeListTest extends AppTest {

    /**
     * Finds the list by id and passes it to the inherited items(View) overload, so callers give
     * only the activity and the list's id.
     */
    private static ViewGroup items(Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        return items(list);
    }

    private static int rows(Activity activity, int listId) {
        // A null from items counts as zero rows, so waitUntil can poll before the list is filled;
        // items is looked up again for the count rather than reusing the first result.
        return items(activity, listId) == null ? 0 : items(activity, listId).getChildCount();
    }

    private static String text(View row, int id) {
        // Fails with a cast or null error if the id is not a TextView inside that row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String message() {
        // Gives "" rather than null when no dialog has been shown, so polling with startsWith and
        // equals never throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    private ManualRechargeList open() {
        // commit() writes synchronously, so the name is stored before setup() runs the activity
        // through create, start and resume.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        return Robolectric.buildActivity(ManualRechargeList.class).setup().get();
    }

    /** Home's recharge dialog, option "manual": where to pay, the history, then Recharge Now with the amount and a proof picture. */
    @Test
    public void manualRechargeWithProofShowsPendingInHistory() throws Exception {
        ManualRechargeList list = open();
        // The expected header text comes from the second qr_codes entry in the backend's data
        // instead of a literal.
        String bank = backend.data.getAsJsonArray("qr_codes").get(1).getAsJsonObject().get("details").getAsString();
        // Both conditions are polled together; the decor view is searched so Profile_Name is found
        // anywhere in the window.
        waitUntil(() -> rows(list, R.id.manualListView) == 2 && text(list.getWindow().getDecorView(), R.id.Profile_Name).equals(bank));
        assertEquals(bank, ((TextView) list.findViewById(R.id.Profile_Name)).getText().toString());
        // Row 0 is the rejected request and row 1 the approved one, which fixes the order the
        // history is shown in.
        View rejected = items(list, R.id.manualListView).getChildAt(0);
        assertEquals("OrderId : MR2002", text(rejected, R.id.Order_No));
        assertEquals("800", text(rejected, R.id.Recharge_Amount));
        assertEquals("2026-12-02", text(rejected, R.id.RechargeDate));
        assertEquals("Rejected: the proof does not show the amount", text(rejected, R.id.Remark));
        assertEquals("Rejected", text(rejected, R.id.RechargeStatus));
        assertEquals("Approved", text(items(list, R.id.manualListView).getChildAt(1), R.id.RechargeStatus));

        list.findViewById(R.id.RechargeNow).performClick();
        // Robolectric only records the started intent, so the same intent is replayed into a new
        // ManualRecharge, carrying any extras the list put in it.
        Intent next = nextStarted();
        assertEquals(ManualRecharge.class.getName(), next.getComponent().getClassName());
        ManualRecharge form = Robolectric.buildActivity(ManualRecharge.class, next).setup().get();
        form.findViewById(R.id.manualSubmit).performClick();
        // An empty amount sets an error on the field; once an amount is entered, a missing picture
        // is reported in an alert instead.
        assertEquals("Please enter the amount you paid", String.valueOf(((EditText) form.findViewById(R.id.manualAmount)).getError()));
        ((EditText) form.findViewById(R.id.manualAmount)).setText("1200");
        form.findViewById(R.id.manualSubmit).performClick();
        assertEquals("Please add a picture of the payment proof", message());

        // the proof: a picture from the gallery (here the bank's QR image, served by the backend)
        form.findViewById(R.id.manualProof).performClick();
        ShadowActivity shadow = Shadows.shadowOf(form);
        // The proof button starts GET_CONTENT for a result; the shadow keeps that request so a
        // result can be sent back to the form.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        byte[] picture;
        // The picture bytes are fetched from the server named by the vms.server system property;
        // try-with-resources closes the stream.
        try (InputStream in = new URL(System.getProperty("vms.server") + "/vendor/uploads/qr_code.php?id=2").openStream()) {
            picture = in.readAllBytes();
        }
        Uri photo = Uri.parse("content://media/external/images/media/42");
        // The content URI is only a key: the shadow resolver serves the downloaded bytes for it,
        // so the form reads them as a gallery pick.
        Shadows.shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(picture));
        // RESULT_OK with the URI as data goes to the form's onActivityResult, matched to the
        // recorded pick request.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        form.findViewById(R.id.manualSubmit).performClick();
        // The submit waits on a network reply, so the success alert is polled for before its exact
        // text is checked.
        waitUntil(() -> message().startsWith("Your recharge request"));
        assertEquals("Your recharge request MR3003 of INR 1200 is sent. The amount is added once the payment is verified.", message());
        // Index 2 is the new record, after the two requests already shown as history rows.
        JsonObject sent = backend.data.getAsJsonArray("manual_recharges").get(2).getAsJsonObject();
        assertEquals("Pending", sent.get("status").getAsString());
        assertTrue(sent.get("proof").getAsString().length() > 0);
        // The credit stays 1500: a Pending request adds nothing until its payment is verified.
        assertEquals("1500", backend.vendor("VND1001").get("vndr_credit").getAsString());

        // Confirming the success alert starts the history screen again, which now has three rows
        // with the new request first, dated by the device clock.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next = nextStarted();
        assertEquals(ManualRechargeList.class.getName(), next.getComponent().getClassName());
        ManualRechargeList after = Robolectric.buildActivity(ManualRechargeList.class, next).setup().get();
        waitUntil(() -> rows(after, R.id.manualListView) == 3);
        View pending = items(after, R.id.manualListView).getChildAt(0);
        assertEquals("OrderId : MR3003", text(pending, R.id.Order_No));
        assertEquals("1200", text(pending, R.id.Recharge_Amount));
        assertEquals(LocalDate.now().toString(), text(pending, R.id.RechargeDate));
        assertEquals("Pending", text(pending, R.id.RechargeStatus));
    }

    /** The header's "balance" text opens the list of every QR code and bank account with its payment link. */
    @Test
    public void qrListShowsEveryWayToPay() throws Exception {
        ManualRechargeList list = open();
        // The balance text opens Paytm_activity rather than showing a balance.
        list.findViewById(R.id.Profile_Balance).performClick();
        Intent next = nextStarted();
        assertEquals(Paytm_activity.class.getName(), next.getComponent().getClassName());
        Paytm_activity qr = Robolectric.buildActivity(Paytm_activity.class, next).setup().get();
        waitUntil(() -> rows(qr, R.id.qrListView) == 3);
        View upi = items(qr, R.id.qrListView).getChildAt(0);
        assertEquals("UPI: vms.leads@upi\nName: VMS Lead Services", text(upi, R.id.Remark));
        assertEquals("upi://pay?pa=vms.leads@upi&pn=VMS%20Lead%20Services&cu=INR", text(upi, R.id.paymentLink));
        // An entry with no payment link shows an empty field.
        assertEquals("", text(items(qr, R.id.qrListView).getChildAt(1), R.id.paymentLink));
    }
}
