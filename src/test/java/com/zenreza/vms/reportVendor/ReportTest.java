/*
 * Drives the vendor Report screen against the test backend from AppTest, along with the ReportList
 * screens its tiles open. It checks each tile's count or sum and the rows each list shows. The
 * @Before method replaces the leads and the ledger with a fixed seed of the signed-in vendor's
 * entries plus decoys, so every expected number can be traced from that seed. A test must call
 * open() before tile, tiles, search or openTile, because those read the report field that open()
 * sets. Loading is asynchronous, so each step polls with waitUntil for the expected text before
 * asserting.
 */
package com.zenreza.vms.reportVendor;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

public class ReportTest extends AppTest {

    /**
     * Computed once, when the class loads, from the current date, so the ranges follow the day the
     * tests run; LAST_WEEK and MONTHS_AGO bracket the older lead 806.
     */
    private static final String TODAY = LocalDate.now().toString(), LAST_WEEK = LocalDate.now().minusDays(7).toString(),
            MONTHS_AGO = LocalDate.now().minusMonths(3).toString();
    /**
     * Set by open() and read by every helper; it stays null until then.
     */
    private Report report;

    /** Signed in; the vendor's leads and lead-wallet entries (only these) as the leads and money areas leave them. */
    @Before
    public void signedInWithLeadsAndLedger() {
        signInAsVendor();
        // Clearing both arrays first means only the leads and entries seeded below exist, so the
        // tile totals depend on nothing else in the backend.
        backend.array("leads").asList().clear();
        backend.array("transactions").asList().clear();
        lead("800", "VND1001", "Ongoing", TODAY, "");
        lead("801", "VND1001", "Completed", TODAY, "450");
        lead("802", "VND1001", "Denied", TODAY, "");
        lead("803", "VND1001", "flwup_vndr", TODAY, "");
        // Lead 804 has no vendor and 805 belongs to VND1002; both are decoys that must stay out of
        // every tile.
        lead("804", "", "New", TODAY, "");
        lead("805", "VND1002", "Completed", TODAY, "999");
        // The completed_date puts 806's completion three months back, so it drops out of the
        // last-week range but is the only lead in the MONTHS_AGO range.
        lead("806", "VND1001", "Completed", MONTHS_AGO, "300").addProperty("completed_date", MONTHS_AGO);
        backend.addTransaction("VND1001", "lead", "recharge", 1000, "Online recharge", "Success");
        // This failed recharge and the reserve-wallet recharge on the next line are also decoys:
        // the Recharge tile expects 1000, which is the one successful lead-wallet recharge.
        backend.addTransaction("VND1001", "lead", "recharge", 500, "Online recharge", "Failed");
        backend.addTransaction("VND1001", "reserve", "recharge", 700, "Reserve recharge", "Success");
        backend.addTransaction("VND1001", "lead", "deduction", 120, "Lead 800 accepted", "Success");
        backend.addTransaction("VND1001", "lead", "refund", 60, "Refund for denied lead 802", "Success");
    }

    /**
     * Builds a lead with a fixed amount, type and place, appends it to the backend's leads array
     * and returns it so callers can add date fields; an empty vendor leaves it unassigned and an
     * empty charged amount means nothing was charged.
     */
    private JsonObject lead(String id, String vendor, String status, String date, String charged) {
        JsonObject lead = new JsonObject();
        String[][] keys = {{"lead_id", id}, {"vendor", vendor}, {"status", status}, {"date", date}, {"amount", "120"},
                {"charged_amount", charged}, {"leadType", "Water Purifier"}, {"state", "Delhi"}, {"city", "Dwarka"}};
        // Each pair is a key then a value, added as a string property.
        for (String[] k : keys) lead.addProperty(k[0], k[1]);
        backend.array("leads").add(lead);
        return lead;
    }

    /** Opened as Home's Report card opens it; it loads once with empty dates. */
    private void open() throws InterruptedException {
        report = Robolectric.buildActivity(Report.class, new Intent(RuntimeEnvironment.getApplication(), Report.class)).setup().get();
        // Tile text is a label, a newline and a value, so waiting for a newline on the complete
        // tile means the first load has filled the tiles.
        waitUntil(() -> tile(R.id.CompleteCount).contains("\n"));
    }

    private String tile(int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    private String tiles() {
        StringBuilder all = new StringBuilder();
        // The regex strips the label line because the dot does not match a newline, leaving only
        // the value; values are joined by spaces in the order Ongoing, Accepted, Denied,
        // Completed, Revenue, Recharge, Deducted, Refund.
        for (int id : new int[] {R.id.ActiveCount, R.id.OngoingCount, R.id.DeniedCount, R.id.CompleteCount, R.id.RevanuCount,
                R.id.RechargeCount, R.id.DeductedCount, R.id.RefundCount}) all.append(tile(id).replaceAll(".*\n", "")).append(' ');
        return all.toString().trim();
    }

    /** Sets the range as the pickers write it and presses the button. */
    private void search(String from, String to, String expected) throws InterruptedException {
        ((EditText) report.findViewById(R.id.ReportFromDate)).setText(from);
        ((EditText) report.findViewById(R.id.ReportToDate)).setText(to);
        report.findViewById(R.id.ReportDateBtn).performClick();
        // Polls until the tiles show the expected values, since the reload after the click
        // completes asynchronously.
        waitUntil(() -> tiles().equals(expected));
    }

    @Test
    public void tilesCountTheVendorsLeadsAndLedgerInTheRangeAndFollowLeadChanges() throws Exception {
        open();
        assertEquals("Ongoing Lead\n2", tile(R.id.ActiveCount));
        assertEquals("Total Accepted Lead\n5", tile(R.id.OngoingCount));
        // With the empty dates of the first load: 2 ongoing (800, and 803 with flwup_vndr), 5
        // accepted (800 to 803 and 806), 1 denied (802), 2 completed (801, 806), revenue 450 + 300
        // = 750, recharge 1000, deducted 120 and refund 60.
        assertEquals("2 5 1 2 750 1000 120 60", tiles());

        // The last-week range drops lead 806, which takes accepted to 4, completed to 1 and
        // revenue to 450.
        search(LAST_WEEK, TODAY, "2 4 1 1 450 1000 120 60");
        assertEquals("2 4 1 1 450 1000 120 60", tiles());
        // A single day three months back keeps only 806; the ledger zeros mean no entry falls in
        // that range.
        search(MONTHS_AGO, MONTHS_AGO, "0 1 0 1 300 0 0 0");
        assertEquals("0 1 0 1 300 0 0 0", tiles());

        // on the leads screens today: 800 is completed, 803 denied, and an older lead 807 accepted
        JsonObject completed = backend.array("leads").get(0).getAsJsonObject();
        completed.addProperty("status", "Completed");
        completed.addProperty("charged_amount", "200");
        completed.addProperty("completed_date", TODAY);
        backend.array("leads").get(3).getAsJsonObject().addProperty("status", "Denied");
        backend.array("leads").get(3).getAsJsonObject().addProperty("denied_date", TODAY);
        backend.addTransaction("VND1001", "lead", "refund", 60, "Refund for denied lead 803", "Success");
        // Lead 807 is dated three months back but accepted today, and the expected last-week
        // totals count it through its accepted_date.
        lead("807", "VND1001", "Ongoing", MONTHS_AGO, "").addProperty("accepted_date", TODAY);
        backend.addTransaction("VND1001", "lead", "deduction", 120, "Lead 807 accepted", "Success");
        // Expected: 1 ongoing (807), 5 accepted (800 to 803 and 807), 2 denied (802, 803), 2
        // completed (800, 801), revenue 450 + 200 = 650, recharge unchanged at 1000, deducted 120
        // + 120 = 240 and refund 60 + 60 = 120.
        search(LAST_WEEK, TODAY, "1 5 2 2 650 1000 240 120");
        assertEquals("1 5 2 2 650 1000 240 120", tiles());
    }

    /** Taps a tile as the user does and opens the list it starts. */
    private ReportList openTile(int id) throws InterruptedException {
        report.findViewById(id).performClick();
        // The click only records the started intent; building ReportList from nextStarted() is
        // what opens the list with that tile's extras.
        ReportList list = Robolectric.buildActivity(ReportList.class, nextStarted()).setup().get();
        // The count line becomes visible once the list has loaded.
        waitUntil(() -> list.findViewById(R.id.totalReportLead).getVisibility() == View.VISIBLE);
        return list;
    }

    private static View row(ReportList list, int i) {
        ViewGroup rv = list.findViewById(R.id.reportDetails);
        // Returns row i of the reportDetails list, reached through AppTest's items helper.
        return items(rv).getChildAt(i);
    }

    private static String shown(View row) {
        StringBuilder texts = new StringBuilder();
        ViewGroup group = (ViewGroup) row;
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView field = (TextView) group.getChildAt(i);
            // Only visible fields are joined, each followed by " | ", so the string shows exactly
            // which fields a row type displays; every child is cast to TextView.
            if (field.getVisibility() == View.VISIBLE) texts.append(field.getText()).append(" | ");
        }
        return texts.toString();
    }

    @Test
    public void eachTileListsItsLinesWithTheFieldsOfItsType() throws Exception {
        open();
        ReportList revenue = openTile(R.id.RevanuCount);
        // In the initial empty-date range, two completed leads, 801 and 806, make up revenue.
        assertEquals("Leads Count : 2", ((TextView) revenue.findViewById(R.id.totalReportLead)).getText().toString());
        assertEquals("Lead Type : Water Purifier | Date : " + TODAY + " | Lead Id : 801 | State : Delhi | City : Dwarka | Charged Amount : 450 | ",
                shown(row(revenue, 0)));
        ((EditText) revenue.findViewById(R.id.ReportStartDate)).setText(MONTHS_AGO);
        ((EditText) revenue.findViewById(R.id.ReportEndDate)).setText(LAST_WEEK);
        // Re-querying from three months ago to last week leaves only lead 806.
        revenue.findViewById(R.id.ReportDateList).performClick();
        waitUntil(() -> ((TextView) revenue.findViewById(R.id.totalReportLead)).getText().toString().equals("Leads Count : 1"));
        assertEquals("Lead Id : 806", ((TextView) row(revenue, 0).findViewById(R.id.reportCMPL)).getText().toString());

        ReportList recharge = openTile(R.id.RechargeCount);
        // Only the successful lead-wallet recharge is listed, not the failed one or the reserve
        // one.
        assertEquals("Date : " + TODAY + " | Recharge : 1000 | Credit : 1000 | Remarks : Online recharge | ", shown(row(recharge, 0)));

        ReportList deducted = openTile(R.id.DeductedCount);
        assertEquals("Lead Type : Water Purifier | Date : " + TODAY + " | Lead Id : 800 | State : Delhi | City : Dwarka | Deducted : 120 | ",
                shown(row(deducted, 0)));

        ReportList denied = openTile(R.id.DeniedCount);
        assertEquals("Lead Id : 802", ((TextView) row(denied, 0).findViewById(R.id.reportCMPL)).getText().toString());

        // no refund before last week: the list says so
        ReportList refunded = openTile(R.id.RefundCount);
        assertEquals("Refunded : 60", ((TextView) row(refunded, 0).findViewById(R.id.reportRefund)).getText().toString());
        ((EditText) refunded.findViewById(R.id.ReportEndDate)).setText(LAST_WEEK);
        // Only the end date moves to LAST_WEEK and the list keeps its start date; the one refund
        // is dated today, so the reload finds nothing.
        refunded.findViewById(R.id.ReportDateList).performClick();
        // Waits for the progress dialog to be replaced by the result dialog.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Data Found", Shadows.shadowOf(none).getMessage().toString());
        assertEquals("Leads Count : 0", ((TextView) refunded.findViewById(R.id.totalReportLead)).getText().toString());
    }

    @Test
    public void anErrorReplyShowsTheServersMessage() throws Exception {
        // The @Before method has already signed in, so this overwrites the stored user name after
        // sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", android.content.Context.MODE_PRIVATE).edit()
                .putString("user_name", "VND1009").commit(); // an account the backend does not know
        report = Robolectric.buildActivity(Report.class, new Intent(RuntimeEnvironment.getApplication(), Report.class)).setup().get();
        // Waits past the progress dialog to the error dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Please sign in again", String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
