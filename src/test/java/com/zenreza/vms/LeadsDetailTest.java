/*
 * Drives the lead detail screen and the completion form as a signed-in vendor. Each test checks
 * what an action writes into the backend data as well as what the screen shows. The open helper
 * builds LeadsDetail with the extras a list card sends and waits for the title, and lead finds a
 * stored lead so its status, dates, amounts and credits can be asserted. Actions end in dialogs
 * whose positive or alertButton click starts the next screen, which nextStarted captures.
 */
package com.zenreza.vms;

import static com.zenreza.vms.NewLeadsTest.items;
import static com.zenreza.vms.NewLeadsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A lead's details and its follow-up, deny and complete actions, and completing a lead. */
public class LeadsDetailTest extends AppTest {

    @Before
    public void signIn() {
        signInAsVendor();
    }

    /** Opened as a LeadsAdapter card tap opens it. */
    private LeadsDetail open(String id, String reportId) throws Exception {
        // Status is fixed to Ongoing and BackId to "0", the values the ongoing list's card click
        // sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeadsDetail.class).putExtra("id", id)
                .putExtra("status", "Ongoing").putExtra("r_id", reportId).putExtra("BackId", "0");
        LeadsDetail activity = Robolectric.buildActivity(LeadsDetail.class, intent).setup().get();
        // A non-empty title marks the details as loaded; callers read other fields only after this
        // returns.
        waitUntil(() -> ((TextView) activity.findViewById(R.id.detailTitle)).getText().length() > 0);
        return activity;
    }

    /**
     * Scans the leads array linearly by lead_id; a missing id returns null, so chained get calls
     * in the tests would then throw.
     */
    private JsonObject lead(String id) {
        for (JsonElement e : backend.data.getAsJsonArray("leads")) {
            if (e.getAsJsonObject().get("lead_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String lastMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void detailShowsTheLeadAndItsCallsAndCompleteOpensCompletCondition() throws Exception {
        LeadsDetail activity = open("L1001", "RPT3001");
        assertEquals("RO leaking", ((TextView) activity.findViewById(R.id.detailTitle)).getText().toString());
        assertEquals("Customer : Suresh Yadav, 9811000011", ((TextView) activity.findViewById(R.id.detailCustomer)).getText().toString());
        View history = activity.findViewById(R.id.leadHistoryList);
        // L1001 starts with two stored calls, and each history row shows the call id and its
        // result, the result sitting in the Date view.
        waitUntil(() -> rows(history) == 2);
        assertEquals("CALL101 Answered", ((TextView) items(history).getChildAt(0).findViewById(R.id.cmpIId)).getText() + " "
                + ((TextView) items(history).getChildAt(0).findViewById(R.id.Date)).getText());

        // a call to the customer is in the lead's calls when the details load again
        int calls = backend.array("lead_calls").size();
        // The call count is captured before the click, so growth by exactly one proves that a
        // single call record was added.
        activity.findViewById(R.id.detailCall).performClick();
        waitUntil(() -> backend.array("lead_calls").size() == calls + 1);
        // The new call is checked on a freshly opened detail screen, where it appears as the third
        // history row with result Connected.
        View again = open("L1001", "RPT3001").findViewById(R.id.leadHistoryList);
        waitUntil(() -> rows(again) == 3);
        assertEquals("Connected", ((TextView) items(again).getChildAt(2).findViewById(R.id.Date)).getText().toString());

        activity.findViewById(R.id.detailComplete).performClick();
        Intent next = nextStarted();
        assertEquals(CompletCondition.class.getName(), next.getComponent().getClassName());
        // CompletCondition receives the report id under the key "rid", not the "r_id" key that
        // LeadsDetail itself was opened with.
        assertEquals("L1001 RPT3001", next.getStringExtra("id") + " " + next.getStringExtra("rid"));
    }

    @Test
    public void followUpNeedsADateFromTodayAndMovesTheLeadToFollowUp() throws Exception {
        LeadsDetail activity = open("L1002", "RPT3002");
        EditText date = activity.findViewById(R.id.followUpDate);
        activity.findViewById(R.id.detailFollowUp).performClick();
        // An empty date is caught on the field itself with an error message, before any dialog
        // appears.
        assertEquals("Please select follow-up date", String.valueOf(date.getError()));

        date.setText("2020-01-01");
        activity.findViewById(R.id.detailFollowUp).performClick();
        // A past date is rejected with a dialog starting "Please choose", and the stored status
        // stays Ongoing.
        waitUntil(() -> lastMessage().startsWith("Please choose"));
        assertEquals("Ongoing", lead("L1002").get("status").getAsString());

        // The date is taken relative to today so it is always in the future, e.g. a run on the
        // 10th uses the 13th.
        String day = LocalDate.now().plusDays(3).toString();
        date.setText(day);
        ((EditText) activity.findViewById(R.id.followUpMsg)).setText("Customer asked to call back");
        activity.findViewById(R.id.detailFollowUp).performClick();
        waitUntil(() -> lastMessage().equals("Follow-up set for " + day));
        // Success stores the status flwup_vndr together with the chosen date and the typed
        // message.
        assertEquals("flwup_vndr " + day + " Customer asked to call back", lead("L1002").get("status").getAsString() + " "
                + lead("L1002").get("followup_date").getAsString() + " " + lead("L1002").get("followup_msg").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(FollowUp.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void denyWithAChosenReasonRefundsPerItsPercentage() throws Exception {
        LeadsDetail activity = open("L1001", "RPT3001");
        waitUntil(() -> rows(activity.findViewById(R.id.leadHistoryList)) == 2);
        activity.findViewById(R.id.detailDeny).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.deniedReasonList) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View reasons = dialog.findViewById(R.id.deniedReasonList), recordings = dialog.findViewById(R.id.callRecordingList);
        // The deny dialog lists three reasons, and only the first call recording shows a play
        // button.
        assertEquals(3, rows(reasons));
        assertEquals(View.VISIBLE, items(recordings).getChildAt(0).findViewById(R.id.btn_recording).getVisibility());
        assertEquals(View.GONE, items(recordings).getChildAt(1).findViewById(R.id.btn_recording).getVisibility());

        dialog.findViewById(R.id.deniedSubmit).performClick();
        // Submitting with no reason selected is stopped with a toast and leaves the dialog open
        // for the next click.
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        items(reasons).getChildAt(1).findViewById(R.id.radioBtnOption1).performClick(); // Duplicate lead: 100%
        dialog.findViewById(R.id.deniedSubmit).performClick();
        waitUntil(() -> lastMessage().startsWith("Lead denied"));
        // The chosen reason carries a 100% refund, which comes to 100 credit points for this lead.
        assertEquals("Lead denied. 100 credit points refunded", lastMessage());
        assertEquals("Denied 2", lead("L1001").get("status").getAsString() + " " + lead("L1001").get("deny_state").getAsString());
        assertEquals("1600", backend.vendor("VND1001").get("vndr_credit").getAsString());
        JsonObject entry = backend.data.getAsJsonArray("transactions").get(backend.data.getAsJsonArray("transactions").size() - 1).getAsJsonObject();
        // The refund is also written as the newest transaction, with wallet lead, type refund and
        // amount 100.
        assertEquals("lead refund 100", entry.get("wallet").getAsString() + " " + entry.get("type").getAsString() + " " + entry.get("amount").getAsString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DenideLeads.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void completeChecksAmountAndPartsThenMovesTheLeadToCompleted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompletCondition.class).putExtra("id", "L1006").putExtra("rid", "RPT3006");
        CompletCondition activity = Robolectric.buildActivity(CompletCondition.class, intent).setup().get();
        EditText amount = activity.findViewById(R.id.ChargeAmount), parts = activity.findViewById(R.id.ReplacePart);
        // The checks run in order: an empty amount is flagged first, then a missing part name,
        // even though "12a" is not yet checked as a number.
        activity.findViewById(R.id.SubmitCharge).performClick();
        assertEquals("Please enter amount", String.valueOf(amount.getError()));
        amount.setText("12a");
        activity.findViewById(R.id.SubmitCharge).performClick();
        assertEquals("Please enter replace part name", String.valueOf(parts.getError()));
        parts.setText("Remote control");
        activity.findViewById(R.id.SubmitCharge).performClick();
        // A non-numeric amount is rejected only once both fields are filled, through a dialog, and
        // the lead stays Complained.
        waitUntil(() -> lastMessage().equals("Please enter a valid amount"));
        assertEquals("Complained", lead("L1006").get("status").getAsString());

        amount.setText("750");
        activity.findViewById(R.id.SubmitCharge).performClick();
        waitUntil(() -> LeadListsTest.dialogMessage().equals("Lead L1006 completed"));
        assertEquals("Completed 750 Remote control", lead("L1006").get("status").getAsString() + " "
                + lead("L1006").get("charged_amount").getAsString() + " " + lead("L1006").get("parts_rplcd").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.alertButton).performClick();
        // Dismissing the completion dialog returns to the ongoing list.
        assertEquals(OnGolingLeads.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpButtonsDialTheAdminNumber() throws Exception {
        // Each pair links a screen to its help button, whose id differs from screen to screen.
        Object[][] screens = {{NewLeads.class, R.id.fabFilter}, {ActiveLeads.class, R.id.fabHelp}, {OnGolingLeads.class, R.id.fabFilter},
                {DenideLeads.class, R.id.fabFilter}, {Complaint_list.class, R.id.fabCopmlantFilter}, {CompletCondition.class, R.id.fabHelp},
                {LeadsDetail.class, R.id.fabHelp}};
        for (Object[] screen : screens) {
            // The cast is unchecked because the array holds plain Objects.
            @SuppressWarnings("unchecked")
            android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) screen[0]).setup().get();
            activity.findViewById((Integer) screen[1]).performClick();
            // The intent is read from this activity's own shadow, so each screen's dial is checked
            // on its own.
            Intent dial = shadowOf(activity).getNextStartedActivity();
            // The screen class is the assertion message, so a failure names the screen. Every
            // screen must open the dialer with tel:9000000000.
            assertEquals(screen[0] + "", Intent.ACTION_DIAL + " tel:9000000000", dial.getAction() + " " + dial.getData());
        }
    }
}
