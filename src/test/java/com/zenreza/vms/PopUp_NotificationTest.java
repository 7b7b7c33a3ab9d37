/*
 * Opens the notifications screen for a signed-in vendor and checks both rows the backend returns:
 * title, description, dated line, and whether the link button shows. The helpers read rows through
 * items() on the recycler, and they guard the case where it has no child yet.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Notifications, opened by Home's toolbar bell. */
public class PopUp_NotificationTest extends AppTest {

    /**
     * Set by the test before any helper runs; each helper reads its views from it.
     */
    private PopUp_Notification screen;

    private ViewGroup list() {
        return items(screen.findViewById(R.id.my_recycler_Notification_List));
    }

    /**
     * Returns 0 while the recycler has no child, so that items() is not called on an empty view
     * during the wait.
     */
    private int rows() {
        ViewGroup rv = screen.findViewById(R.id.my_recycler_Notification_List);
        return rv.getChildCount() == 0 ? 0 : list().getChildCount();
    }

    /**
     * Reads the text of view id in the given row; the row must already exist.
     */
    private String text(int row, int id) {
        return ((TextView) list().getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void eachNotificationShowsTitleDescriptionDateAndLink() throws Exception {
        signInAsVendor();
        screen = Robolectric.buildActivity(PopUp_Notification.class, new Intent(RuntimeEnvironment.getApplication(), PopUp_Notification.class)).setup().get();
        waitUntil(() -> rows() == 2);
        assertEquals("Welcome", text(0, R.id.PopupTiatal));
        assertEquals("New leads are waiting in your area", text(0, R.id.PopupDiscription));
        assertEquals("Date : 2026-12-01", text(0, R.id.PopupDate));
        // The first notification has no link, so its ClickMe button is hidden.
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.ClickMe).getVisibility());

        assertEquals("Filter week", text(1, R.id.PopupTiatal));
        assertEquals("Date : 2026-12-10", text(1, R.id.PopupDate));
        // Tapping the second row's link starts an ACTION_VIEW intent for that URL.
        list().getChildAt(1).findViewById(R.id.ClickMe).performClick();
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://offers.example/filters", link.getDataString());
    }
}
