/*
 * Tests the state picker reached during sign-up through WelcomeScreen. openFromWelcome saves the
 * default-prefs "username" and the admin number, clicks Continue, then builds StateLIstSelcetion
 * from the intent WelcomeScreen started and waits for three states in the ListView. Rows are read
 * by position through list, title and checkBox. The tests tick boxes, press the show-checked
 * button, and read the VENUE_NAME extra handed to UpdateCity, including after a search filter has
 * changed which rows are shown.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenreza.vms.mapLocation.UpdateCity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StateLIstSelcetionTest extends AppTest {

    /**
     * Used both as the saved username and as the "username" extra, and asserted to reach
     * UpdateCity unchanged.
     */
    private static final String MOBILE = "9123456789";

    /** Reached as in sign-up: SubCategoryActivity saved default-prefs username and opened WelcomeScreen. */
    private StateLIstSelcetion openFromWelcome() throws Exception {
        // This goes to the default shared preferences, not the "prefs" file that the signed-in
        // screens read.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("username", MOBILE).commit();
        new AppPreferences().setAdminNumber("9000000000", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeScreen.class).putExtra("username", MOBILE);
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class, intent).setup().get();
        // Checks that the admin number saved above reaches WelcomeScreen's help text.
        assertEquals("Help & Support 9000000000", ((TextView) welcome.findViewById(R.id.text_mobile)).getText().toString());
        welcome.findViewById(R.id.ContinueBtn).performClick();
        Intent next = nextStarted();
        assertEquals(StateLIstSelcetion.class.getName(), next.getComponent().getClassName());
        // Built from the exact intent WelcomeScreen started, so its extras (such as "username")
        // arrive as in the app.
        StateLIstSelcetion activity = Robolectric.buildActivity(StateLIstSelcetion.class, next).setup().get();
        // The states load asynchronously; three rows means the full list has arrived.
        waitUntil(() -> shown(activity) == 3);
        return activity;
    }

    private static ListView list(StateLIstSelcetion activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static int shown(StateLIstSelcetion activity) {
        // The adapter stays null until the states load, which counts as zero rows.
        return list(activity).getAdapter() == null ? 0 : list(activity).getAdapter().getCount();
    }

    private static String title(StateLIstSelcetion activity, int i) {
        // getChildAt indexes the laid-out row views, so position i is only meaningful once the
        // rows are shown.
        return ((TextView) list(activity).getChildAt(i).findViewById(R.id.tvTitle)).getText().toString();
    }

    private static CheckBox checkBox(StateLIstSelcetion activity, int i) {
        return list(activity).getChildAt(i).findViewById(R.id.chkEnable);
    }

    private static void tick(StateLIstSelcetion activity, int i) {
        checkBox(activity, i).performClick();
    }

    @Test
    public void tickedStatesGoToCitySelection() throws Exception {
        StateLIstSelcetion activity = openFromWelcome();
        assertEquals("Delhi", title(activity, 0));
        tick(activity, 0);
        tick(activity, 2);
        activity.findViewById(R.id.btnShowCheckedItems).performClick();
        Intent next = nextStarted();
        assertEquals(UpdateCity.class.getName(), next.getComponent().getClassName());
        // VENUE_NAME joins the ticked titles in list order, each followed by a comma: rows 0 and 2
        // give "Delhi,Uttar Pradesh,".
        assertEquals("Delhi,Uttar Pradesh,", next.getStringExtra("VENUE_NAME"));
        assertEquals(MOBILE, next.getStringExtra("username"));
    }

    @Test
    public void searchFiltersTheStatesAndTicksStayWithTheirStates() throws Exception {
        StateLIstSelcetion activity = openFromWelcome();
        tick(activity, 0); // Delhi
        ((EditText) activity.findViewById(R.id.ToDate1)).setText("har");
        // Typing "har" into the ToDate1 field filters the list to states matching it, leaving one
        // row.
        waitUntil(() -> shown(activity) == 1);
        assertEquals(1, shown(activity));
        assertEquals("Haryana", title(activity, 0));
        // The filtered row 0 is now Haryana, and it is unticked even though row 0 (Delhi) was
        // ticked before, so ticks are not kept by row position.
        assertFalse(checkBox(activity, 0).isChecked());
        tick(activity, 0);
        activity.findViewById(R.id.btnShowCheckedItems).performClick();
        // Delhi, which was ticked before filtering and is hidden now, is still sent, followed by
        // Haryana in list order.
        assertEquals("Delhi,Haryana,", nextStarted().getStringExtra("VENUE_NAME"));

        ((EditText) activity.findViewById(R.id.ToDate1)).setText("");
        // Clearing the search brings back all three rows; the ticks follow the states (Delhi and
        // Haryana ticked, Uttar Pradesh not).
        waitUntil(() -> shown(activity) == 3);
        assertTrue(checkBox(activity, 0).isChecked());
        assertTrue(checkBox(activity, 1).isChecked());
        assertFalse(checkBox(activity, 2).isChecked());
    }
}
