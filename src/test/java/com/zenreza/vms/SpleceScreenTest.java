/*
 * Tests the version gate on the launcher. launch() starts Splece_Screen with a MAIN/LAUNCHER
 * intent, and each test first changes the fake backend's data (app_version, maintenance_msg) or
 * the connectivity shadow. dialogAfter waits for an AlertDialog other than the previous one, so
 * successive dialogs within one test are told apart by identity. assertStaysOnSplash advances the
 * main looper past the hand-over delay and checks that nothing was started.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The version gate on the launcher (the up-to-date path is in LauncherTest). */
public class SpleceScreenTest extends AppTest {

    /**
     * Welcome text expected both when the device is offline and when the server cannot be reached.
     */
    private static final String NO_INTERNET = "No internet connection Check your internet connection or try again";

    private Splece_Screen launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(Splece_Screen.class, main).setup().get();
    }

    private AlertDialog dialogAfter(AlertDialog previous) throws InterruptedException {
        // With previous null any dialog satisfies the wait. Comparing identity rather than titles
        // lets two dialogs with the same wording still count as different.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(previous, dialog);
        return dialog;
    }

    /** After the 200 ms hand-over delay, no next screen was started. */
    private void assertStaysOnSplash(Splece_Screen activity) {
        // idleFor runs every task posted to the main looper within one simulated second, well
        // beyond the 200 ms delay, so a pending hand-over would have fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialogThatOpensTheStore() throws Exception {
        // A server "app_version" of "2", above the installed one, is what makes the launcher show
        // the update dialog instead of moving on.
        backend.data.addProperty("app_version", "2");
        Splece_Screen activity = launch();

        AlertDialog dialog = dialogAfter(null);
        assertEquals("New Update!", shadowOf(dialog).getTitle().toString());
        // The dialog body is taken verbatim from the backend's "updated_points".
        assertEquals(backend.data.get("updated_points").getAsString(), shadowOf(dialog).getMessage().toString());
        // The dialog cannot be dismissed with back, so the store button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click handler run, so its store intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is the market URI for the app's package.
        assertEquals("market://details?id=com.zenreza.vms", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serverErrorMessageIsShownAndSplashStays() throws Exception {
        // When "maintenance_msg" is present, the server's reply carries it as an error, which the
        // splash shows under "Some problem" without moving on.
        backend.data.addProperty("maintenance_msg", "Server under maintenance, please try later");
        Splece_Screen activity = launch();

        AlertDialog dialog = dialogAfter(null);
        assertEquals("Some problem", shadowOf(dialog).getTitle().toString());
        assertEquals("Server under maintenance, please try later", shadowOf(dialog).getMessage().toString());
        assertStaysOnSplash(activity);
    }

    @Test
    public void noConnectionShowsRetryAndRetryGoesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline phase.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splece_Screen activity = launch();
        TextView welcome = activity.findViewById(R.id.WelcomeDis);
        View retry = activity.findViewById(R.id.ReTryBtn);

        // Offline at start: the retry state and the settings dialog, no request.
        AlertDialog offline = dialogAfter(null);
        assertEquals("No internet connection", shadowOf(offline).getTitle().toString());
        assertEquals(NO_INTERNET, welcome.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertStaysOnSplash(activity);

        // Back online but the server unreachable: Retry sends again and the failure shows "No connection".
        shadowOf(cm).setActiveNetworkInfo(online);
        // The port is remembered so that the restarted backend listens on the same port as the
        // stopped one.
        int port = backend.port();
        backend.stop();
        // Clearing the text first proves that the failure path sets the message again rather than
        // leaving the offline one.
        welcome.setText("");
        retry.performClick();
        // Passing the offline dialog forces the wait to find the new failure dialog and not the
        // earlier one.
        AlertDialog failed = dialogAfter(offline);
        assertEquals("No connection", shadowOf(failed).getTitle().toString());
        assertEquals(NO_INTERNET, welcome.getText().toString());
        assertStaysOnSplash(activity);

        // Server back: Retry goes on to sign-in.
        backend.start(port);
        retry.performClick();
        Intent next = nextStarted();
        assertEquals(NewSplashActivity.class.getName(), next.getComponent().getClassName());
        // The AdminNumber extra carries the backend's "admin_mobile" on to NewSplashActivity.
        assertEquals(backend.data.get("admin_mobile").getAsString(), next.getStringExtra("AdminNumber"));
    }
}
