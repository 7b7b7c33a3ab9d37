/*
 * Opens the contacts screen for the seeded vendor and checks that its list has two rows and that
 * the second row shows the state contact. It then checks that tapping that row's number and email
 * start a dial intent and a mailto intent. row and rows go through the inherited items(...) helper
 * to reach the rows inside the list view.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactTest extends AppTest {

    /** The RecyclerView stand-in holds a ScrollView around the list of item views. */
    private static View row(Contact activity, int i) {
        ViewGroup list = activity.findViewById(R.id.contactList);
        return items(list).getChildAt(i);
    }

    private static int rows(Contact activity) {
        ViewGroup list = activity.findViewById(R.id.contactList);
        // An empty contactList has no wrapper child yet, so rows reports 0 instead of calling
        // items on it.
        return list.getChildCount() == 0 ? 0 : items(list).getChildCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheVendorsContactsAndDialsOrMailsThem() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        Contact activity = Robolectric.buildActivity(Contact.class, new Intent(ctx, Contact.class)).setup().get();
        // The wait needs exactly two rows, the same count the next line asserts.
        waitUntil(() -> rows(activity) == 2);
        assertEquals(2, rows(activity)); // the head office and the vendor's own state (Delhi)
        // Index 1 holds the state row, after the head office at index 0.
        View delhi = row(activity, 1);
        assertEquals("Rohit Verma", text(delhi, R.id.Cont_Name));
        assertEquals("Delhi NCR", text(delhi, R.id.Cont_area));

        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        delhi.findViewById(R.id.Cont_Number).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());

        // ACTION_SENDTO with a mailto: URI is answered only by apps that send mail.
        delhi.findViewById(R.id.Cont_Email).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:rohit.verma@portal.example", mail.getDataString());
    }
}
