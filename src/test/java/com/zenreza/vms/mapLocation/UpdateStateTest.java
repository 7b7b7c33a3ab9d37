/*
 * A single end-to-end test of a signed-in vendor changing its service area. UpdateState lists the
 * states with the vendor's current ones ticked, and its button hands the ticked states to
 * UpdateCity. The cities ticked there are saved in backend.locations under the vendor id. items
 * and box take a list id, so the same helpers read both screens.
 */
package com.zenreza.vms.mapLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class UpdateStateTest extends AppTest {

    private static ViewGroup items(android.app.Activity activity, int listId) {
        ViewGroup list = activity.findViewById(listId);
        return items(list);
    }

    private static CheckBox box(android.app.Activity activity, int listId, int i) {
        return items(activity, listId).getChildAt(i).findViewById(R.id.chkEnable);
    }

    /** From ProfileAct: the vendor's states come ticked, the chosen cities become its service area. */
    @Test
    public void signedInVendorChangesItsServiceArea() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The vendor id is given both in "prefs" as "user_name" and as the "username" extra.
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        UpdateState states = Robolectric.buildActivity(UpdateState.class,
                new Intent(ctx, UpdateState.class).putExtra("username", "VND1001")).setup().get();
        waitUntil(() -> items(states, R.id.stateListMap) != null);
        assertEquals(3, items(states, R.id.stateListMap).getChildCount());
        assertEquals("Delhi", ((TextView) items(states, R.id.stateListMap).getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        // Delhi comes ticked because it is already in the vendor's service area; Haryana does not.
        assertTrue(box(states, R.id.stateListMap, 0).isChecked());
        assertFalse(box(states, R.id.stateListMap, 1).isChecked());

        box(states, R.id.stateListMap, 1).performClick(); // Haryana
        states.findViewById(R.id.btnShowCheckedItems).performClick();
        Intent next = nextStarted();
        assertEquals(UpdateCity.class.getName(), next.getComponent().getClassName());
        // The already ticked Delhi and the newly ticked Haryana are passed on in list order, each
        // followed by a comma.
        assertEquals("Delhi,Haryana,", next.getStringExtra("VENUE_NAME"));

        // Built from the intent UpdateState started, so UpdateCity sees the same VENUE_NAME and
        // username.
        UpdateCity cities = Robolectric.buildActivity(UpdateCity.class, next).setup().get();
        waitUntil(() -> items(cities, R.id.cityListMap) != null);
        box(cities, R.id.cityListMap, 0).performClick(); // New Delhi
        box(cities, R.id.cityListMap, 2).performClick(); // Gurugram
        cities.findViewById(R.id.updateCity).performClick();
        waitUntil(() -> backend.locations.containsKey("VND1001"));
        // The ticked rows 0 and 2 are saved as city ids "1" and "3" under the vendor id.
        assertEquals(Arrays.asList("1", "3"), backend.locations.get("VND1001"));
    }
}
