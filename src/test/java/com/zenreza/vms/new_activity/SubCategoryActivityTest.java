/*
 * Drives the sub-category screen under Robolectric against the shared test backend from AppTest.
 * It checks the list built from the CateType extra, the switch that records a choice per mobile,
 * the Next hand-off and the error dialogs. Each test goes through start, which must store the
 * mobile before the activity is built, because both the switch writes and the Next extra carry
 * that stored mobile. The private helpers read rows from the list container, and message reads the
 * newest alert so waits can poll it.
 */
package com.zenreza.vms.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.WelcomeScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class SubCategoryActivityTest extends AppTest {

    private static final String MOBILE = "9123456789";

    /** Started as SignUpDocumentsFragment starts it, after the login sheet saved the mobile. */
    private SubCategoryActivity start(String cateType) {
        // commit writes synchronously, so the value is in place before setup runs the activity's
        // creation and its first load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mobile", MOBILE).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class).putExtra("CateType", cateType);
        // setup takes the activity through create, start and resume, so the list request is
        // already under way when this returns.
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    /** The RecyclerView stand-in holds a ScrollView around the list of item views. */
    private static ViewGroup items(SubCategoryActivity activity) {
        ViewGroup list = activity.findViewById(R.id.subCategoryList);
        return items(list);
    }

    private static View row(SubCategoryActivity activity, int i) {
        return items(activity).getChildAt(i);
    }

    private static int rows(SubCategoryActivity activity) {
        return items(activity).getChildCount();
    }

    @Test
    public void switchMapsSubCategoryAndNextOpensWelcome() throws Exception {
        SubCategoryActivity activity = start(" 1,2,");
        // Rows arrive from a background reply, so the count is polled before any row is read.
        waitUntil(() -> rows(activity) == 4);
        assertEquals(4, rows(activity));
        assertEquals("Water Purifier", ((TextView) row(activity, 0).findViewById(R.id.title)).getText().toString());
        // The first row shows the Water Purifier title and the second hides its title, while the
        // fourth shows a new title, Air Conditioner, with its own item text.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.title).getVisibility());
        assertEquals("Air Conditioner", ((TextView) row(activity, 3).findViewById(R.id.title)).getText().toString());
        assertEquals("AC Repair", ((TextView) row(activity, 3).findViewById(R.id.text1)).getText().toString());

        Switch first = row(activity, 0).findViewById(R.id.switch1);
        first.performClick();
        // Each tap flips the stored value under key mobile + "|" + sub-category id, here
        // "9123456789|11": first to "1", then back to "0".
        waitUntil(() -> "1".equals(backend.subcategoryMap.get(MOBILE + "|11")));
        assertEquals("1", backend.subcategoryMap.get(MOBILE + "|11"));
        first.performClick();
        waitUntil(() -> "0".equals(backend.subcategoryMap.get(MOBILE + "|11")));
        assertEquals("0", backend.subcategoryMap.get(MOBILE + "|11"));
        // A successful toggle must raise no alert at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.btn_next).performClick();
        Intent next = nextStarted();
        assertEquals(WelcomeScreen.class.getName(), next.getComponent().getClassName());
        // The stored login mobile is passed on as the username extra.
        assertEquals(MOBILE, next.getStringExtra("username"));
    }

    @Test
    public void errorRepliesShowErrorDialog() throws Exception {
        start(" 9,");
        // Category 9 brings an error reply. message returns an empty string while no alert exists,
        // so this poll cannot fail on null before the reply lands.
        waitUntil(() -> message().equals("No sub-categories for the chosen lead types"));
        assertDialog("Error !", "No sub-categories for the chosen lead types");

        SubCategoryActivity activity = start(" 2,");
        waitUntil(() -> rows(activity) == 1);
        backend.data.getAsJsonArray("subcategories").remove(3); // AC Repair withdrawn after the list was shown
        ((Switch) row(activity, 0).findViewById(R.id.switch1)).performClick();
        // The alert from the first start is still the latest one until the new reply arrives, so
        // the wait is for this exact message; the assertion below shows nothing is stored for the
        // refused switch.
        waitUntil(() -> message().equals("Unknown sub-category"));
        assertDialog("Error !", "Unknown sub-category");
        assertNull(backend.subcategoryMap.get(MOBILE + "|21"));
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into text instead of throwing inside the poll.
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf(dialog).getMessage());
    }

    private static void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, Shadows.shadowOf(dialog).getTitle().toString());
        assertEquals(message, Shadows.shadowOf(dialog).getMessage().toString());
    }
}
