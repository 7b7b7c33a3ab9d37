/*
 * Tests the city picker that is opened with VENUE_NAME "Delhi,Haryana,". start() saves the
 * default-prefs username and builds UpdateCity, whose cityListMap rows list cities grouped under
 * state headers. The tests tick rows, press updateCity, and read the backend's locations map
 * (username to a list of city ids) and the thanks dialog. Other tests take the device offline or
 * stop the backend to reach the error dialogs.
 */
package com.zenreza.vms.mapLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class UpdateCityTest extends AppTest {

    /**
     * Also the key under which backend.locations records the saved cities.
     */
    private static final String MOBILE = "9123456789";

    /** Started as StateLIstSelcetion starts it, with default-prefs username saved by SubCategoryActivity. */
    private UpdateCity start() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("username", MOBILE).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateCity.class)
                .putExtra("VENUE_NAME", "Delhi,Haryana,").putExtra("username", MOBILE);
        return Robolectric.buildActivity(UpdateCity.class, intent).setup().get();
    }

    /** The RecyclerView stand-in holds a ScrollView around the list of item views. */
    private static ViewGroup items(UpdateCity activity) {
        ViewGroup list = activity.findViewById(R.id.cityListMap);
        // Null until the rows are laid out, which rows() treats as zero.
        return items(list);
    }

    private static int rows(UpdateCity activity) {
        return items(activity) == null ? 0 : items(activity).getChildCount();
    }

    private static TextView header(UpdateCity activity, int i) {
        // Every row has a header view, but only the first city of each state shows it.
        return items(activity).getChildAt(i).findViewById(R.id.header);
    }

    private static void tick(UpdateCity activity, int i) {
        ((CheckBox) items(activity).getChildAt(i).findViewById(R.id.chkEnable)).performClick();
    }

    @Test
    public void tickedCitiesAreSavedAndThanksReturnsToSplash() throws Exception {
        UpdateCity activity = start();
        // Two cities come back for each of the two states.
        waitUntil(() -> rows(activity) == 4);
        assertEquals(4, rows(activity));
        assertEquals("Delhi", header(activity, 0).getText().toString());
        assertEquals(View.GONE, header(activity, 1).getVisibility());
        assertEquals("Haryana", header(activity, 2).getText().toString());

        // A submit with no city ticked shows a toast and sends nothing.
        activity.findViewById(R.id.updateCity).performClick();
        assertEquals("Please Select atleast one city", ShadowToast.getTextOfLatestToast());

        tick(activity, 1); // Dwarka
        tick(activity, 3); // Faridabad
        activity.findViewById(R.id.updateCity).performClick();
        // The save and the thanks dialog both arrive asynchronously, so the wait covers both.
        waitUntil(() -> backend.locations.containsKey(MOBILE) && thanks() != null);
        // Ids are saved in row order: rows 1 and 3 give ids "2" and "4".
        assertEquals(Arrays.asList("2", "4"), backend.locations.get(MOBILE));

        Dialog dialog = thanks();
        assertTrue(((TextView) dialog.findViewById(R.id.textMessage)).getText().toString().startsWith("Thank you!"));
        // The thanks button returns to NewSplashActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
        // this screen.
        dialog.findViewById(R.id.alertButton).performClick();
        Intent next = nextStarted();
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsDialogAndLoadsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The device is offline before the activity starts, so the load is never attempted.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        UpdateCity activity = start();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The offline title comes from the no_network string resource.
        assertEquals(activity.getString(R.string.no_network), String.valueOf(Shadows.shadowOf(dialog).getTitle()));
        activity.findViewById(R.id.updateCity).performClick();
        // No rows were loaded, and pressing update with no rows shows nothing.
        assertEquals(0, rows(activity));
        // A null text means that no toast was shown in this test, not even the "select a city"
        // one.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerOnSubmitShowsConnectionError() throws Exception {
        UpdateCity activity = start();
        waitUntil(() -> rows(activity) == 4);
        tick(activity, 0);
        // The backend is stopped only after the rows have loaded, so only the submit fails.
        backend.stop();
        activity.findViewById(R.id.updateCity).performClick();
        // The wait matches the title so that an earlier alert cannot satisfy it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "No internet connection".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection", String.valueOf(Shadows.shadowOf(dialog).getTitle()));
        assertEquals("Connection error please try again", String.valueOf(Shadows.shadowOf(dialog).getMessage()));
    }

    /** The thanks dialog (a plain Dialog with the thnaks_dialog layout), once shown. */
    private static Dialog thanks() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns only a showing dialog that contains alertButton, so progress dialogs give null
        // and the helper can serve as a wait condition.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alertButton) != null ? dialog : null;
    }
}
