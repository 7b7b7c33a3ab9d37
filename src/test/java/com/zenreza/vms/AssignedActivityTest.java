/*
 * Drives AssignedActivity and SEAssignedLead against the backend that AppTest starts. The first
 * test opens an assigned row's engineer screen, then removes the assignment and checks the stored
 * lead, the result alert and that the row leaves the list. The second clears a lead's assignment
 * in backend.data before it opens SEAssignedLead directly, as a card would. Rows are found by
 * their Complaint Id text, alerts as the latest dialog that is not a progress dialog, and stored
 * leads by lead_id.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class AssignedActivityTest extends AppTest {

    /** Signed in; the seeded leads are assigned to engineer SE1001 of the engineers area's seed. */
    private Context signIn() {
        Context ctx = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity reads the vendor before its first request.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").putString("adminNumber", "9000000000").commit();
        return ctx;
    }

    /** The assigned row of a lead, by its "Complaint Id"; null when the list has none. */
    private static View row(AssignedActivity activity, String leadId) {
        ViewGroup list = activity.findViewById(R.id.assignedListView);
        // Returns null while the list is empty or hidden, so waitUntil can poll it until the reply
        // has filled the list.
        if (list.getChildCount() == 0 || list.getVisibility() != View.VISIBLE) return null;
        ViewGroup items = items(list);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Needs an exact text match: lead "905" matches only "Complaint Id : 905".
            if (text(items.getChildAt(i), R.id.se_LeadId).equals("Complaint Id : " + leadId)) return items.getChildAt(i);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The latest alert that is not a progress dialog, or null. */
    private static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private JsonObject lead(String id) {
        for (JsonElement e : backend.data.getAsJsonArray("leads")) {
            // Returns the first stored lead with that id, or null when none matches.
            if (e.getAsJsonObject().get("lead_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void assignedRowOpensItsEngineerAndAssignmentCanBeRemoved() throws Exception {
        Context ctx = signIn();
        AssignedActivity activity = Robolectric.buildActivity(AssignedActivity.class, new Intent(ctx, AssignedActivity.class)).setup().get();
        // Lead 902 showing means the reply has arrived. Lead 905 is then read without waiting,
        // which relies on both leads coming in the same reply.
        waitUntil(() -> row(activity, "902") != null);
        View row = row(activity, "905");
        assertEquals("Ravi Kumar", text(row, R.id.se_NameS));
        assertEquals("9811000001", text(row, R.id.se_Mobile));
        // The raw status code is shown unchanged, without a readable label.
        assertEquals("flwup_vndr", text(row, R.id.assigned_status));
        assertEquals("Active", text(row, R.id.se_AssignedStatus));
        // The remove control is shown on this active row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.assigned_cancel).getVisibility());

        row.performClick();
        Intent next = nextStarted();
        assertEquals(SEAssignedLead.class.getName(), next.getComponent().getClassName());
        // The row passes the lead id and its engineer's id as the "id" and "s_id" extras.
        assertEquals("905", next.getStringExtra("id"));
        assertEquals("SE1001", next.getStringExtra("s_id"));
        SEAssignedLead engineer = Robolectric.buildActivity(SEAssignedLead.class, next).setup().get();
        // Waits until the engineer's details are loaded and filled in.
        waitUntil(() -> text(engineer.getWindow().getDecorView(), R.id.se_NameS).length() > 0);
        assertEquals("Service Engineer : Ravi Kumar", text(engineer.getWindow().getDecorView(), R.id.se_NameS));
        assertEquals("Lead Status : flwup_vndr", text(engineer.getWindow().getDecorView(), R.id.assigned_status));

        // The row is looked up again to click on the view the list holds now.
        row(activity, "905").findViewById(R.id.assigned_cancel).performClick();
        AlertDialog confirm = alert();
        assertEquals("Remove Assign !", Shadows.shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog can still be the latest alert, so the wait also requires a different
        // alert.
        waitUntil(() -> alert() != null && alert() != confirm);
        // The backend has cleared both the flag and the engineer id.
        assertEquals("0", lead("905").get("assigned_status").getAsString());
        assertEquals("", lead("905").get("se_id").getAsString());
        assertEquals("Lead 905 is no longer assigned to Ravi Kumar", Shadows.shadowOf(alert()).getMessage().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list must reload after Ok before the row is gone.
        waitUntil(() -> row(activity, "905") == null);
        assertNull(row(activity, "905"));
    }

    @Test
    public void engineerScreenOfALeadNoLongerAssigned() throws Exception {
        Context ctx = signIn();
        // backend.data is changed before any screen is built, so no request is running to read it
        // at the same time.
        lead("902").addProperty("assigned_status", "0");
        lead("902").addProperty("se_id", "");
        // Only "id" is passed, with no "s_id" extra, so the screen must work out the engineer from
        // the lead itself.
        Intent fromCard = new Intent(ctx, SEAssignedLead.class).putExtra("id", "902");
        SEAssignedLead engineer = Robolectric.buildActivity(SEAssignedLead.class, fromCard).setup().get();
        waitUntil(() -> alert() != null);
        assertEquals("This lead is not assigned to a service engineer", Shadows.shadowOf(alert()).getMessage().toString());
        // Besides the alert, the status field on the screen reads "Not assigned".
        assertEquals("Not assigned", text(engineer.getWindow().getDecorView(), R.id.se_AssignedStatus));
    }
}
