/*
 * Tests the missed-call list of vendor VND1001. After "user_name" is saved, the activity is built
 * and its RecyclerView rows are read through items(). The call icon of the second row is pressed
 * twice to check that the backend logs the call and that a second call on the same day shows a
 * count popup. popup() returns "" while no dialog with a text_call view is showing, so it also
 * serves as a wait condition.
 */
package com.zenreza.vms.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MissCallListActivityTest extends AppTest {

    private static ViewGroup items(MissCallListActivity activity) {
        ViewGroup list = activity.findViewById(R.id.missCallList);
        // Delegates to the inherited items(ViewGroup), which the wait below treats as null until
        // rows exist.
        return items(list);
    }

    private static String popup() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be the progress dialog, which has no text_call, so both a missing
        // dialog and a missing view give "".
        TextView text = dialog == null ? null : dialog.findViewById(R.id.text_call);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void listsTheVendorsMissedCallsAndCallsBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("user_name", "VND1001").commit();
        MissCallListActivity activity = Robolectric.buildActivity(MissCallListActivity.class,
                new Intent(ctx, MissCallListActivity.class)).setup().get();
        waitUntil(() -> items(activity) != null);
        assertEquals(2, items(activity).getChildCount());
        View second = items(activity).getChildAt(1);
        assertEquals("Neha Jain", ((TextView) second.findViewById(R.id.cust_name_2)).getText().toString());
        assertEquals("9822222222", ((TextView) second.findViewById(R.id.cust_mobile)).getText().toString());

        // the first call is put through silently; a second one to the same customer today shows the count
        second.findViewById(R.id.image_call).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog, closed by the reply
        // After the first call the backend's "calls" array holds exactly one entry, and no popup
        // was shown.
        assertEquals(1, backend.data.getAsJsonArray("calls").size());
        assertEquals("", popup());
        second.findViewById(R.id.image_call).performClick();
        waitUntil(() -> !popup().isEmpty());
        // The count in the popup includes both calls placed today.
        assertEquals("You have called 9822222222 2 times today. Connecting your call.", popup());
    }
}
