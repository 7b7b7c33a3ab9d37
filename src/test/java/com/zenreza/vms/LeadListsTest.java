/*
 * Exercises the vendor's ongoing, denied and complained lead lists, each loaded after a vendor
 * sign-in. Each test builds a screen and waits for the recycler to show a known lead row. It then
 * checks row texts, the filters driven by intent extras, spinners, buttons or date fields, and
 * what the screen reports when nothing matches. lastMessage reads platform AlertDialog messages,
 * while dialogMessage reads the app's custom alertdialog layout and is reused by LeadsDetailTest.
 */
package com.zenreza.vms;

import static com.zenreza.vms.NewLeadsTest.items;
import static com.zenreza.vms.NewLeadsTest.rowOf;
import static com.zenreza.vms.NewLeadsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Ongoing, denied (and back to ongoing) and complained leads with their filters. */
public class LeadListsTest extends AppTest {

    /**
     * Runs before every test, so each screen requests its leads as the signed-in vendor.
     */
    @Before
    public void signIn() {
        signInAsVendor();
    }

    /**
     * Works on a row or on a root view; a missing id or a view that is not a TextView makes it
     * throw rather than return "".
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String lastMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returning "" when no AlertDialog exists yet lets waitUntil conditions call equals
        // without a null check; a null message becomes the string "null".
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The message of the latest app dialog built on the alertdialog layout, "" for any other dialog. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Both a missing dialog and a dialog without textMessage fall through to null, so either
        // case yields "".
        TextView message = d == null ? null : d.findViewById(R.id.textMessage);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void ongoingLeadsShowTheirDateAndACardOpensTheDetail() throws Exception {
        OnGolingLeads activity = Robolectric.buildActivity(OnGolingLeads.class).setup().get();
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        // Rows arrive after setup returns, so the test waits for the L1001 row before reading any
        // row.
        waitUntil(() -> rowOf(list, "L1001") != null);
        View row = rowOf(list, "L1001");
        // The count header is read from the decor view and must agree with the rows actually
        // rendered, e.g. "Total Leads : 2" when two rows show.
        assertEquals("Total Leads : " + rows(list), text(activity.getWindow().getDecorView(), R.id.totalCount));
        assertEquals(null, rowOf(list, "L1004")); // denied
        assertEquals("L1001 2026-12-10 Ongoing RPT3001", text(row, R.id.IDLeads) + " " + text(row, R.id.Date) + " "
                + text(row, R.id.StatusLeads) + " " + text(row, R.id.IDReport));
        // The re-ongoing button is hidden on ongoing rows; on denied rows it is shown, as
        // reOngoingMovesADeniedLeadBack checks.
        assertEquals(View.GONE, row.findViewById(R.id.ongoingLater).getVisibility());

        row.findViewById(R.id.card_view).performClick();
        Intent next = nextStarted();
        assertEquals(LeadsDetail.class.getName(), next.getComponent().getClassName());
        // These are the extras LeadsDetailTest.open reproduces when it opens the detail directly.
        assertEquals("L1001 Ongoing RPT3001 0", next.getStringExtra("id") + " " + next.getStringExtra("status") + " "
                + next.getStringExtra("r_id") + " " + next.getStringExtra("BackId"));

        // From and To narrow the list to a date range; L1001, dated 2026-12-10, lies before
        // 2026-12-11 and must be absent while L1002 remains.
        Intent range = new Intent(RuntimeEnvironment.getApplication(), OnGolingLeads.class).putExtra("From", "2026-12-11").putExtra("To", "2026-12-31");
        OnGolingLeads later = Robolectric.buildActivity(OnGolingLeads.class, range).setup().get();
        View laterList = later.findViewById(R.id.my_recycler_NewLeads);
        waitUntil(() -> rowOf(laterList, "L1002") != null);
        assertEquals(null, rowOf(laterList, "L1001")); // 2026-12-10
        // A January 2025 range matches no lead. The activity itself is not kept, because only the
        // resulting AlertDialog text is checked.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), OnGolingLeads.class).putExtra("From", "2025-01-01").putExtra("To", "2025-01-31");
        Robolectric.buildActivity(OnGolingLeads.class, none).setup();
        waitUntil(() -> lastMessage().equals("No Data Found"));
        assertEquals("No Data Found", lastMessage());
    }

    @Test
    public void deniedLeadsFilterByStateRangeAndPercentage() throws Exception {
        DenideLeads activity = Robolectric.buildActivity(DenideLeads.class).setup().get();
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        waitUntil(() -> rowOf(list, "L1003") != null);
        View row = rowOf(list, "L1003");
        assertEquals("L1003 Denied 2026-12-05", text(row, R.id.IDLeads) + " " + text(row, R.id.StatusLeads) + " " + text(row, R.id.Date));

        // After deniedApprove, L1003 disappears and L1004 becomes the only row, so this button
        // switches the list to a different denied subset.
        activity.findViewById(R.id.deniedApprove).performClick();
        waitUntil(() -> rowOf(list, "L1003") == null);
        assertEquals(1, rows(list));
        assertEquals("L1004", text(items(list).getChildAt(0), R.id.IDLeads));

        Spinner percent = activity.findViewById(R.id.percentSpinner);
        // The spinner is filled after setup; waiting for its four entries avoids selecting a
        // position before the adapter exists.
        waitUntil(() -> percent.getAdapter() != null && percent.getAdapter().getCount() == 4);
        percent.setSelection(3); // 100%
        // The denied screen uses the text "No data found " with a trailing space, unlike the "No
        // Data Found" of the ongoing screen, so the exact string matters.
        waitUntil(() -> lastMessage().equals("No data found "));
        assertEquals(View.GONE, list.getVisibility());

        // pendingDenied brings back the subset containing L1003 and makes the list visible again.
        activity.findViewById(R.id.pendingDenied).performClick();
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("L1003", text(items(list).getChildAt(0), R.id.IDLeads));
        ((EditText) activity.findViewById(R.id.deniedStartDate)).setText("2026-12-06");
        // A start date of 2026-12-06 excludes L1003, dated 2026-12-05, so the filtered list is
        // empty.
        activity.findViewById(R.id.deniedDateList).performClick();
        // Both conditions are awaited together, so neither assertion below runs before the screen
        // has applied both the hidden list and the message.
        waitUntil(() -> list.getVisibility() == View.GONE && lastMessage().equals("No data found "));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("No data found ", lastMessage());
    }

    @Test
    public void reOngoingMovesADeniedLeadBack() throws Exception {
        DenideLeads activity = Robolectric.buildActivity(DenideLeads.class).setup().get();
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        waitUntil(() -> rowOf(list, "L1004") != null);
        View row = rowOf(list, "L1004"); // 50 credits were refunded when it was denied
        // Only a denied row that can be returned to ongoing shows this button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ongoingLater).getVisibility());
        row.findViewById(R.id.ongoingLater).performClick();
        // The first alertButton click confirms in the app's custom dialog; the result is reported
        // in a second dialog built on the same layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertButton).performClick();
        waitUntil(() -> dialogMessage().equals("Lead L1004 is ongoing again"));
        assertEquals("Lead L1004 is ongoing again", dialogMessage());
        // The credit is checked on the stored vendor record, so the balance change is proven in
        // the backend and not only on screen.
        assertEquals("1450", backend.vendor("VND1001").get("vndr_credit").getAsString());

        // Dismissing the result dialog reopens the denied list.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertButton).performClick();
        assertEquals(DenideLeads.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh ongoing screen confirms that the lead now lists there with status Ongoing.
        OnGolingLeads ongoing = Robolectric.buildActivity(OnGolingLeads.class).setup().get();
        View ongoingList = ongoing.findViewById(R.id.my_recycler_NewLeads);
        waitUntil(() -> rowOf(ongoingList, "L1004") != null);
        assertEquals("Ongoing", text(rowOf(ongoingList, "L1004"), R.id.StatusLeads));
    }

    @Test
    public void complainedLeadsWithTheirDateRange() throws Exception {
        Complaint_list activity = Robolectric.buildActivity(Complaint_list.class).setup().get();
        View list = activity.findViewById(R.id.my_recycler_LeadsList);
        waitUntil(() -> rowOf(list, "L1006") != null);
        View row = rowOf(list, "L1006");
        assertEquals("L1006 Complained 2026-12-08 RPT3006", text(row, R.id.IDLeads) + " " + text(row, R.id.StatusLeads) + " "
                + text(row, R.id.Date) + " " + text(row, R.id.IDReport));
        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2026-12-09");
        activity.findViewById(R.id.followUpDateList).performClick();
        waitUntil(() -> lastMessage().equals("No Data Found"));
        assertEquals(View.GONE, activity.findViewById(R.id.totalADDLead).getVisibility());
    }

    /**
     * Guards that an empty filter result removes the rows from the first load instead of leaving
     * them on screen.
     */
    @Test
    public void complainedFilterWithNoLeadsLeavesNoEarlierRows() throws Exception {
        Complaint_list activity = Robolectric.buildActivity(Complaint_list.class).setup().get();
        View list = activity.findViewById(R.id.my_recycler_LeadsList);
        waitUntil(() -> rowOf(list, "L1006") != null);
        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2026-12-09");
        activity.findViewById(R.id.followUpDateList).performClick();
        waitUntil(() -> lastMessage().equals("No Data Found"));
        // L1006 must be gone from the list view, not merely covered by the message dialog.
        assertEquals(null, rowOf(list, "L1006"));
    }
}
