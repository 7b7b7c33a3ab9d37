/*
 * Opens the completed-leads screen for the seeded vendor and checks one card's fields and that
 * lead 905 has no card. It also checks the toast shown when a card is tapped and the number the
 * help button dials. It reuses FollowUpTest's card and text helpers because this screen uses the
 * same list id and lead-id field.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class CompleteLeadsTest extends AppTest {

    @Test
    public void showsCompletedLeadsWithPartsAndAmount() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // adminNumber is stored alongside the vendor id because the help button's dial intent is
        // expected to carry that number.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").putString("adminNumber", "9000000000").commit();
        CompleteLeads activity = Robolectric.buildActivity(CompleteLeads.class, new Intent(ctx, CompleteLeads.class)).setup().get();
        // Waiting for lead 904 ensures the list is filled before card 903 is read.
        waitUntil(() -> FollowUpTest.card(activity, "904") != null);
        View card = FollowUpTest.card(activity, "903");
        assertEquals("Completed", FollowUpTest.text(card, R.id.StatusLeads));
        assertEquals("Complaint Id: CMPL903", FollowUpTest.text(card, R.id.cmpIId));
        assertEquals("Parts Replace: Carbon filter", FollowUpTest.text(card, R.id.partsR));
        assertEquals("Charged Amount: 800", FollowUpTest.text(card, R.id.chargedAmt));
        assertEquals("Name: Ravi Verma", FollowUpTest.text(card, R.id.cName));
        // Lead 905 has no card on this screen.
        assertNull(FollowUpTest.card(activity, "905"));

        // Tapping a completed lead's card only shows a toast.
        card.findViewById(R.id.card_view).performClick();
        assertEquals(" You have complete this leads ", ShadowToast.getTextOfLatestToast());

        // The help button starts ACTION_DIAL with the admin number stored above.
        activity.findViewById(R.id.fabHelp).performClick();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000000", dial.getDataString());
    }
}
