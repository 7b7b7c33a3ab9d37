/*
 * Exercises the NewLeads and ActiveLeads lead lists after signing in as a vendor: counts, service
 * tabs, the lead type spinner, and accepting a lead, which charges the lead wallet. The helpers
 * count and search the list's rows, find leads in backend.data by lead_id and read the vendor's
 * vndr_credit, so each test checks both the screen and what the backend recorded. Other tests swap
 * backend routes for HTTP 500 replies or drop the network, and check that accept is refused or put
 * off without changing the lead.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Fresh leads filtered by service tab and lead type, accepting one against the lead wallet. */
public class NewLeadsTest extends AppTest {

    @Before
    public void signIn() {
        // Each test runs as the vendor whose record, VND1001, the assertions read.
        signInAsVendor();
    }

    /** The lead card showing this lead id (LeadsAdapter rows), or null. */
    static View rowOf(View list, String leadId) {
        // Rows without an IDLeads view are skipped; null is returned when no row shows the id.
        for (int i = 0; i < rows(list); i++) {
            TextView id = items(list).getChildAt(i).findViewById(R.id.IDLeads);
            if (id != null && id.getText().toString().equals(leadId)) return items(list).getChildAt(i);
        }
        return null;
    }

    /** Rows shown, 0 before an adapter is set. */
    static int rows(View list) {
        // A list with no children has nothing for items to read yet, so it reports 0 and waitUntil
        // can poll safely.
        return ((ViewGroup) list).getChildCount() == 0 ? 0 : items(list).getChildCount();
    }

    private JsonObject lead(String id) {
        // Gson hands back the array's own elements, so the returned object is live: addProperty on
        // it changes what the backend serves later. Gives null when no lead has the id.
        for (JsonElement e : backend.data.getAsJsonArray("leads")) {
            if (e.getAsJsonObject().get("lead_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private String credit() {
        return backend.vendor("VND1001").get("vndr_credit").getAsString();
    }

    private static String lastMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Gives "" rather than null when no dialog has been shown yet.
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void serviceTabsAndLeadTypeFilterTheFreshLeads() throws Exception {
        NewLeads activity;
        synchronized (backend) { // replies wait until the screen and its menu are up, as on a device
            activity = Robolectric.buildActivity(NewLeads.class).setup().get();
        }
        TextView total = activity.findViewById(R.id.totalCount);
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        // Four fresh leads at first, and the badge shows the vendor's credit of 1500.
        waitUntil(() -> total.getText().toString().equals("Total Leads : 4"));
        assertEquals(4, items(list).getChildCount());
        assertEquals("1500", activity.badgeTextView.getText().toString());

        // The tab buttons are the children of the first child of bottomViewlead; index 0, service,
        // leaves two leads.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomViewlead)).getChildAt(0);
        tabs.getChildAt(0).performClick(); // service
        waitUntil(() -> total.getText().toString().equals("Total Leads : 2"));
        assertEquals(2, items(list).getChildCount());

        Spinner types = activity.findViewById(R.id.leadfilterSpinner);
        // The type list arrives later with three entries; position 2 leaves the single Air
        // Conditioner lead.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        types.setSelection(2); // Air Conditioner
        waitUntil(() -> total.getText().toString().equals("Total Leads : 1"));
        assertEquals("Air Conditioner", ((TextView) items(list).getChildAt(0).findViewById(R.id.lead_type)).getText().toString());
    }

    /** A fresh lead without brand and model shows the dash there, not a bare slash. */
    @Test
    public void leadWithoutBrandAndModelShowsTheDash() throws Exception {
        // Brand and model are blanked on the live backend record before the screen loads.
        lead("L2001").addProperty("brand", "");
        lead("L2001").addProperty("model", "");
        NewLeads activity = Robolectric.buildActivity(NewLeads.class).setup().get();
        TextView total = activity.findViewById(R.id.totalCount);
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        waitUntil(() -> total.getText().toString().equals("Total Leads : 4"));
        // Blank brand and model give the dash text, while the next lead shows its brand and model
        // joined by a slash.
        assertEquals("----", ((TextView) items(list).getChildAt(0).findViewById(R.id.brand_model)).getText().toString());
        assertEquals("Voltas/183V", ((TextView) items(list).getChildAt(1).findViewById(R.id.brand_model)).getText().toString());
    }

    @Test
    public void acceptAfterATabChangeAcceptsTheShownLead() throws Exception {
        NewLeads activity = Robolectric.buildActivity(NewLeads.class).setup().get();
        TextView total = activity.findViewById(R.id.totalCount);
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        Spinner types = activity.findViewById(R.id.leadfilterSpinner);
        waitUntil(() -> total.getText().toString().equals("Total Leads : 4") && types.getAdapter() != null);
        // The first adapter is kept so the wait below can tell when the tab change has installed a
        // new one.
        SpinnerAdapter firstTypes = types.getAdapter();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomViewlead)).getChildAt(0);
        tabs.getChildAt(2).performClick(); // spare parts: L2003 only
        waitUntil(() -> total.getText().toString().equals("Total Leads : 1") && types.getAdapter() != firstTypes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the spinner reports its new list
        // After the spare parts tab, row 0 is L2003, whose confirmation quotes its own cost of 80
        // points.
        items(list).getChildAt(0).findViewById(R.id.acceptB).performClick();
        assertEquals("By Continuing with this lead your account will be deducted with 80 credit points. Do you want to continue with this lead?", lastMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend marks L2003 Ongoing for this vendor, proving that accept used the row now
        // shown and not the lead held at that position before the tab change.
        waitUntil(() -> lead("L2003").get("status").getAsString().equals("Ongoing"));
        assertEquals("VND1001", lead("L2003").get("vendor").getAsString());
    }

    @Test
    public void acceptTakesTheCostFromTheLeadWalletAndOpensOngoing() throws Exception {
        ActiveLeads activity = Robolectric.buildActivity(ActiveLeads.class).setup().get();
        View list = activity.findViewById(R.id.newLeadsView);
        // Accept needs the loaded vendorCredit, so the wait covers the list's visibility, its rows
        // and the credit.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && rows(list) == 4 && activity.vendorCredit != null);
        // Worked numbers: the credit of 1500 minus L2002's cost of 150 gives the 1350 checked
        // below.
        items(list).getChildAt(1).findViewById(R.id.acceptB).performClick(); // L2002, 150 credits
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog stays the latest until the reply arrives, so the wait needs a
        // different dialog whose message starts with "Lead accepted".
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && lastMessage().startsWith("Lead accepted"));

        assertEquals("Ongoing", lead("L2002").get("status").getAsString());
        assertEquals("VND1001", lead("L2002").get("vendor").getAsString());
        assertEquals("RPT3007", lead("L2002").get("report_id").getAsString());
        assertEquals("1350", credit());
        // The newest transaction must read wallet "lead", type "deduction", amount 150, joined
        // here with spaces.
        JsonObject entry = backend.data.getAsJsonArray("transactions").get(backend.data.getAsJsonArray("transactions").size() - 1).getAsJsonObject();
        assertEquals("lead deduction 150", entry.get("wallet").getAsString() + " " + entry.get("type").getAsString() + " " + entry.get("amount").getAsString());

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // OK on the success alert opens OnGolingLeads.
        assertEquals(OnGolingLeads.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptIsRefusedWhenTheCreditIsShort() throws Exception {
        ActiveLeads activity = Robolectric.buildActivity(ActiveLeads.class).setup().get();
        View list = activity.findViewById(R.id.newLeadsView);
        waitUntil(() -> rows(list) == 4 && activity.vendorCredit != null);
        // The screen has already loaded 1500, which would cover 150, so the refusal below must use
        // the credit as it stands now, 100.
        backend.vendor("VND1001").addProperty("vndr_credit", "100"); // spent elsewhere after the list was loaded
        items(list).getChildAt(1).findViewById(R.id.acceptB).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> lastMessage().startsWith("Your have less credit points"));
        assertEquals("Your have less credit points please recharge your lead wallet", lastMessage());
        // A refused accept leaves the lead New and the credit at 100, and its OK button starts
        // nothing.
        assertEquals("New", lead("L2002").get("status").getAsString());
        assertEquals("100", credit());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startedOfflineTheNewLeadsButtonLoadsAndAcceptWaitsForTheCredit() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No network while the screen is created; the connection is restored before the button
        // click, so only the NewLeadsBtn press loads the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewLeads activity = Robolectric.buildActivity(NewLeads.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(online);
        TextView total = activity.findViewById(R.id.totalCount);
        View list = activity.findViewById(R.id.my_recycler_NewLeads);
        activity.findViewById(R.id.NewLeadsBtn).performClick();
        waitUntil(() -> total.getText().toString().equals("Total Leads : 4"));
        assertEquals(4, items(list).getChildCount());

        // the credit was never loaded: no accept yet, the credit loads
        items(list).getChildAt(1).findViewById(R.id.acceptB).performClick();
        // Confirming before any credit is loaded gives a toast; idle() runs the queued main-looper
        // work so the toast can be read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("New", lead("L2002").get("status").getAsString());
        // The refused accept sets off loading the credit, which then shows the backend's 1500.
        waitUntil(() -> activity.vendorCredit != null);
        assertEquals("1500", activity.vendorCredit);
    }

    @Test
    public void acceptWithoutALoadedCreditDoesNotCrash() throws Exception {
        JsonObject failed = new JsonObject();
        failed.addProperty("http_status", 500);
        // The credit route now answers HTTP 500; each request gets a fresh copy, so handling one
        // reply cannot change the next.
        backend.route("/vendor/app/vndr_credit.php", p -> failed.deepCopy());
        ActiveLeads activity = Robolectric.buildActivity(ActiveLeads.class).setup().get();
        View list = activity.findViewById(R.id.newLeadsView);
        // Only the rows are awaited, since the credit never loads.
        waitUntil(() -> rows(list) == 4);
        items(list).getChildAt(1).findViewById(R.id.acceptB).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the missing credit, and the lead stays New.
        assertEquals("Credit points not available, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals("New", lead("L2002").get("status").getAsString());
    }

    @Test
    public void holdingAStaleRowAfterAFailedTabFetchDoesNotCrash() throws Exception {
        ActiveLeads activity = Robolectric.buildActivity(ActiveLeads.class).setup().get();
        View list = activity.findViewById(R.id.newLeadsView);
        waitUntil(() -> rows(list) == 4 && activity.vendorCredit != null);
        JsonObject failed = new JsonObject();
        failed.addProperty("http_status", 500);
        // The tab fetch now fails with HTTP 500, so the tap below lands on a row from the earlier
        // list.
        backend.route("/vendor/app/active_leads_with_filter_pagination.php", p -> failed.deepCopy());
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.bottomViewlead)).getChildAt(0)).getChildAt(0).performClick();
        // The failed fetch shows the connection error alert, read from the string resource so the
        // wait matches its exact text.
        waitUntil(() -> lastMessage().equals(activity.getString(R.string.connection_error_try_agaoin)));
        items(list).getChildAt(1).findViewById(R.id.acceptB).performClick();
        // Accepting on the stale row must not crash, and the four earlier rows are still shown.
        assertEquals(4, rows(list));
    }
}
