/*
 * Drives AddLeads against the backend that AppTest starts. One test sends a lead and follows the
 * success alert to AddLeadsByVender, checking both the stored record and the listed row. The other
 * checks the form's field errors and that a refusal from the server stores nothing. The helpers
 * open the first lead type's customer form, fill it in and send it, pick the latest alert that is
 * not a progress dialog, and look a lead up in backend.data by customer name.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AddLeadsTest extends AppTest {

    /**
     * commit writes synchronously, so the vendor id and admin number are in place before the
     * activity is built and reads them.
     */
    private Context signIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").putString("adminNumber", "9000000000").commit();
        return ctx;
    }

    /**
     * Delegates to AppTest.items, so it returns null until the list has any item views.
     */
    private static ViewGroup items(android.app.Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        return items(list);
    }

    /** Opens the customer form for the first lead type and sends it filled in. */
    private Dialog send(AddLeads activity, String name, String mobile) {
        // The first card is the first lead type the server lists. The first test pins it to "Water
        // Purifier", with lead_type_id "1".
        items(activity, R.id.gridView).getChildAt(0).findViewById(R.id.cardList).performClick();
        // The click shows the customer form synchronously, so the latest dialog is that form.
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.CustomerName)).setText(name);
        ((EditText) form.findViewById(R.id.CustomerMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.Address)).setText("5 Janakpuri");
        // The field checks run at once on the click. Any server reply comes later, so callers wait
        // for it with waitUntil.
        form.findViewById(R.id.SendLeadsBtn).performClick();
        return form;
    }

    /** The latest alert that is not a progress dialog, or null. */
    private static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is itself an AlertDialog, so the loading spinner must be filtered out.
        // The method returns null while the spinner is the latest dialog.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private JsonObject leadOf(String customer) {
        // Returns the first stored lead whose customer_name matches, or null. A stored lead
        // without customer_name throws here.
        for (JsonElement e : backend.data.getAsJsonArray("leads")) {
            if (e.getAsJsonObject().get("customer_name").getAsString().equals(customer)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void addedLeadIsStoredAndListedAsAddedByMe() throws Exception {
        Context ctx = signIn();
        AddLeads activity = Robolectric.buildActivity(AddLeads.class, new Intent(ctx, AddLeads.class)).setup().get();
        // The grid fills only after the lead-type reply arrives, so the test waits for at least
        // one card.
        waitUntil(() -> items(activity, R.id.gridView) != null && items(activity, R.id.gridView).getChildCount() > 0);
        assertEquals("Water Purifier", ((TextView) items(activity, R.id.gridView).getChildAt(0).findViewById(R.id.cardText)).getText().toString());

        send(activity, "Nisha Kapoor", "9811122233");
        waitUntil(() -> alert() != null);
        AlertDialog done = alert();
        assertEquals("Success !", Shadows.shadowOf(done).getTitle().toString());
        JsonObject lead = leadOf("Nisha Kapoor");
        // added_by must equal the user_name that signIn stored.
        assertEquals("VND1001", lead.get("added_by").getAsString());
        assertEquals("New", lead.get("status").getAsString());
        assertEquals("1", lead.get("lead_type_id").getAsString());
        assertEquals("9811122233", lead.get("customer_mobile").getAsString());

        // Tapping Ok on the success alert is what starts the vendor's own lead list.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextStarted();
        assertEquals(AddLeadsByVender.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds that activity from it to
        // see the list.
        AddLeadsByVender added = Robolectric.buildActivity(AddLeadsByVender.class, next).setup().get();
        waitUntil(() -> items(added, R.id.my_recycler_LeadsList) != null);
        ViewGroup rows = items(added, R.id.my_recycler_LeadsList);
        // The new lead is expected to be the last row of the list.
        View row = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals("Name: Nisha Kapoor", ((TextView) row.findViewById(R.id.cardName)).getText().toString());
        // The lead id is assigned by the backend, so it is read from the stored record rather than
        // written in.
        assertEquals("Lead Id: " + lead.get("lead_id").getAsString(), ((TextView) row.findViewById(R.id.cardLeadId)).getText().toString());
        assertEquals("Mobile: 9811122233", ((TextView) row.findViewById(R.id.cardMobile)).getText().toString());
        assertEquals("Lead Type: Water Purifier", ((TextView) row.findViewById(R.id.cardLeadName)).getText().toString());
        assertEquals("Status: New", ((TextView) row.findViewById(R.id.cardStatus)).getText().toString());
    }

    @Test
    public void customerFormChecksAndServerRefusal() throws Exception {
        Context ctx = signIn();
        AddLeads activity = Robolectric.buildActivity(AddLeads.class, new Intent(ctx, AddLeads.class)).setup().get();
        waitUntil(() -> items(activity, R.id.gridView) != null && items(activity, R.id.gridView).getChildCount() > 0);
        // The count before any send, compared at the end to prove that nothing was stored.
        int before = backend.data.getAsJsonArray("leads").size();

        Dialog form = send(activity, "", "9811122233");
        // An empty name stops the send on the phone with an error on the field, so no request goes
        // out.
        assertEquals("Customer name can't be empty", ((EditText) form.findViewById(R.id.CustomerName)).getError().toString());
        form = send(activity, "Nisha Kapoor", "98111");
        // Five digits fail the form's length check in the same way.
        assertEquals("Plaese enter valid mobile number", ((EditText) form.findViewById(R.id.CustomerMobile)).getError().toString());
        // No alert appears, since neither send reached the server.
        assertNull(alert());

        // ten characters pass the form's length check; the backend wants ten digits
        send(activity, "Nisha Kapoor", "98111-2233");
        waitUntil(() -> alert() != null);
        AlertDialog refused = alert();
        assertNotNull(refused);
        assertEquals("Alert !", Shadows.shadowOf(refused).getTitle().toString());
        assertEquals("Please enter a valid 10 digit mobile number", Shadows.shadowOf(refused).getMessage().toString());
        // The refused lead was not stored: the count is unchanged.
        assertEquals(before, backend.data.getAsJsonArray("leads").size());
    }
}
