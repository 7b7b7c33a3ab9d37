/*
 * Opens the follow-up leads screen for the seeded vendor and checks the cards, the follow-up date
 * filter and the assigned strip that opens SEAssignedLead. card(...) and text(...) are static
 * helpers that CompleteLeadsTest also calls. Their lookup by the IDLeads text therefore has to
 * keep working on each screen that shares my_recycler_LeadsList.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class FollowUpTest extends AppTest {

    /** Signed in as the sign-in leaves it; opened as Home's cardFollowLeads opens it. */
    private FollowUp start() {
        Context ctx = RuntimeEnvironment.getApplication();
        // adminNumber is stored with the vendor id, in the same way the sign-in stores both.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").putString("adminNumber", "9000000000").commit();
        return Robolectric.buildActivity(FollowUp.class, new Intent(ctx, FollowUp.class)).setup().get();
    }

    /** The card of a lead, by the lead id it shows; null when the list has none. */
    static View card(android.app.Activity activity, String leadId) {
        ViewGroup list = activity.findViewById(R.id.my_recycler_LeadsList);
        // An empty list has no wrapper child, so null is returned before items is called.
        if (list.getChildCount() == 0) return null;
        ViewGroup items = items(list);
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            // Cards are matched by the lead id they show, not by position, so a filter that drops
            // or reorders rows does not break the lookup.
            if (leadId.equals(((TextView) item.findViewById(R.id.IDLeads)).getText().toString())) return item;
        }
        return null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsFollowUpsAndFiltersByFollowUpDate() throws Exception {
        FollowUp activity = start();
        // Waiting for 902 ensures the list is loaded before card 901 is read.
        waitUntil(() -> card(activity, "902") != null);
        View card = card(activity, "901");
        assertEquals("flwup_vndr", text(card, R.id.StatusLeads));
        // Each date label puts a newline between its caption and its value.
        assertEquals("Follow up Date: \n2026-12-18", text(card, R.id.flwUpDate));
        assertEquals("Action Date: \n2026-12-05", text(card, R.id.actionDate));
        assertEquals("Message: Customer asked to come after the weekend", text(card, R.id.flwMsg));
        // 901's assigned strip is hidden while 902's is shown, so the strip's visibility is
        // decided per lead.
        assertEquals(View.GONE, card.findViewById(R.id.assignedView).getVisibility());
        assertEquals(View.VISIBLE, card(activity, "902").findViewById(R.id.assignedView).getVisibility());

        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2026-12-01");
        ((EditText) activity.findViewById(R.id.followUpEndDate)).setText("2026-12-31");
        // The first range keeps 901 and drops 902.
        activity.findViewById(R.id.followUpDateList).performClick();
        // The wait is for 902 to go, not for 901 to appear, because 901 was already on screen
        // before the filter ran.
        waitUntil(() -> card(activity, "902") == null);
        assertNull(card(activity, "902"));
        assertNotNull(card(activity, "901"));

        // the assigned strip on a card opens the lead's engineer with the lead id only
        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2026-11-01");
        ((EditText) activity.findViewById(R.id.followUpEndDate)).setText("2026-11-30");
        // The second range flips the result: 902 stays and 901 goes.
        activity.findViewById(R.id.followUpDateList).performClick();
        waitUntil(() -> card(activity, "901") == null && card(activity, "902") != null);
        // Clicking 902's strip must start SEAssignedLead with 902 under the id extra.
        card(activity, "902").findViewById(R.id.assignedView).performClick();
        Intent next = nextStarted();
        assertEquals(SEAssignedLead.class.getName(), next.getComponent().getClassName());
        assertEquals("902", next.getStringExtra("id"));
    }

    @Test
    public void emptyRangeSaysNoDataFound() throws Exception {
        FollowUp activity = start();
        // Waiting for 901 first means the later null check shows the card was removed by the
        // filter, not that it had not loaded yet.
        waitUntil(() -> card(activity, "901") != null);
        ((EditText) activity.findViewById(R.id.followUpStartDate)).setText("2020-01-01");
        ((EditText) activity.findViewById(R.id.followUpEndDate)).setText("2020-01-31");
        activity.findViewById(R.id.followUpDateList).performClick();
        // The wait ends once the filter has emptied the list.
        waitUntil(() -> card(activity, "901") == null);
        assertNull(card(activity, "901"));
        // An empty result shows a No Data Found alert.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Data Found", Shadows.shadowOf(dialog).getMessage().toString());
        // totalADDLead is hidden when nothing matches.
        assertEquals(View.GONE, activity.findViewById(R.id.totalADDLead).getVisibility());
    }
}
