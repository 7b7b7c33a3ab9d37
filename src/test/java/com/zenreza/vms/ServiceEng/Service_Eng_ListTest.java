/*
 * Robolectric tests for the service engineer list screen. Each test starts from the signed-in
 * vendor written to the "prefs" file, builds Service_Eng_List through setup(), and waits until the
 * RecyclerView holds the expected number of cards before reading them. cards() and card(i) reach
 * the item views through the inherited items helper. The fake backend's "engineers" array both
 * fills the cards and is checked after a deletion. The tests cover field binding, the credentials
 * dialog and its share chooser, the delete confirmation, and the signed-out redirect to
 * NewSplashActivity.
 */
package com.zenreza.vms.ServiceEng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class Service_Eng_ListTest extends AppTest {

    /**
     * Set by open(), so cards() and card(i) can only be used after open has run.
     */
    private Service_Eng_List activity;

    /** Signed in as the sign-in writes it; Home saved the engineer app's link. */
    @Before
    public void signedIn() {
        // commit() writes synchronously, so onCreate sees these values. "user_name" picks vendor
        // VND1001, whose engineers the backend returns, and "APPLINK" is the link the share text
        // must contain in the first test.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("user_name", "VND1001").putString("APPLINK", "http://apps.example/vms-engineer.apk").commit();
    }

    /** Opened as Home's Service Engineers card opens it, and waited on until the cards are in. */
    private void open(int cards) throws InterruptedException {
        activity = Robolectric.buildActivity(Service_Eng_List.class,
                new Intent(RuntimeEnvironment.getApplication(), Service_Eng_List.class)).setup().get();
        // The engineers arrive asynchronously, so reading cards straight after setup() would find
        // an empty list; waiting for an exact count also rules out a partial load.
        waitUntil(() -> cards() == cards);
    }

    private int cards() {
        ViewGroup list = activity.findViewById(R.id.my_recycler_LeadsList);
        // Until the adapter lays out a row the RecyclerView has no child, and items(list) is only
        // consulted once it has one, so the wait condition yields 0 instead of failing while
        // loading.
        return list.getChildCount() == 0 ? 0 : items(list).getChildCount();
    }

    private View card(int i) {
        ViewGroup list = activity.findViewById(R.id.my_recycler_LeadsList);
        // The index counts the laid-out item views in order, so card(1) is the second engineer
        // returned.
        return items(list).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsShowTheVendorsEngineersAndTheKeyIconSharesTheirLogin() throws Exception {
        open(2);
        // The header begins with the engineer count, so two cards give "2 service engineer(s).".
        assertTrue(((TextView) activity.findViewById(R.id.msgRe)).getText().toString().startsWith("2 service engineer(s)."));
        View amit = card(1);
        assertEquals("SE1002", text(amit, R.id.Eng_Id));
        assertEquals("Amit Singh", text(amit, R.id.Eng_Name));
        assertEquals("9811000002", text(amit, R.id.Eng_Mobile));
        assertEquals("7 Sector 14,Gurugram,Haryana", text(amit, R.id.Eng_Adcress));
        assertEquals("InActive", text(amit, R.id.Eng_Status));
        assertEquals("amit@se.example", text(amit, R.id.Eng_Email));

        // The key icon shows a dialog, and ShadowDialog.getLatestDialog returns the most recently
        // shown one, which is the credentials dialog.
        amit.findViewById(R.id.viewSECred).performClick();
        Dialog credentials = ShadowDialog.getLatestDialog();
        // The dialog shows the login id in lower case ("se1002") even though the card shows
        // "SE1002".
        assertEquals("se1002", ((TextView) credentials.findViewById(R.id.se_userId)).getText().toString());
        assertEquals("Amit#7781", ((TextView) credentials.findViewById(R.id.se_password)).getText().toString());
        // Sharing starts a chooser whose EXTRA_INTENT wraps the actual send intent, which is why
        // the text is read from the inner intent.
        credentials.findViewById(R.id.shareApptoSe).performClick();
        Intent chooser = nextStarted();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The login and password sit on two lines separated by a newline, followed somewhere by
        // the APPLINK value saved in @Before.
        assertTrue(shared.contains("Userid : se1002\nPassword : Amit#7781"));
        assertTrue(shared.contains("http://apps.example/vms-engineer.apk"));
    }

    @Test
    public void deleteRemovesTheEngineerOfThatCard() throws Exception {
        open(2);
        // Deletion goes through a confirmation AlertDialog, and only its positive button sends the
        // request.
        card(1).findViewById(R.id.deletese).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure ? You want to delete.", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend removes the entry asynchronously; engineer() returns null once no "se_id"
        // matches.
        waitUntil(() -> engineer("SE1002") == null);
        assertNull(engineer("SE1002"));
        // The backend's array is expected to keep two entries after this removal.
        assertEquals(2, backend.array("engineers").size());
        // The confirmation dialog is still the latest alert until the reply arrives, so the wait
        // is on the result's "Alert !" title rather than on any dialog.
        waitUntil(() -> "Alert !".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("Service engineer Amit Singh deleted", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Signed out: the splash opens and this screen closes instead of loading engineers for no vendor. */
    @Test
    public void signedOutOpensTheSplashAndCloses() throws Exception {
        // Only "user_name" is removed; the APPLINK written in @Before stays.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().remove("user_name").commit();
        activity = Robolectric.buildActivity(Service_Eng_List.class,
                new Intent(RuntimeEnvironment.getApplication(), Service_Eng_List.class)).setup().get();
        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private JsonElement engineer(String seId) {
        // A linear scan by "se_id" that returns the first match, or null when none matches, which
        // is what the wait in the delete test polls for.
        for (JsonElement e : backend.array("engineers")) if (e.getAsJsonObject().get("se_id").getAsString().equals(seId)) return e;
        return null;
    }
}
