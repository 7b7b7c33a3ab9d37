/*
 * Calls AcceptService's onHandleIntent directly with a notification's accept extras and checks the
 * outcome in three states: signed in with the backend running, signed in with it stopped, and
 * signed out. Results are read from the latest toast, the backend's lead and vendor records, or
 * the next started activity.
 */
package com.zenreza.vms.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreza.vms.AppTest;
import com.zenreza.vms.new_activity.NewSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notification's accept action accepts the lead in its extras through lead_accept.php. */
public class AcceptServiceTest extends AppTest {

    /** The accept action of lead L2003's notification (id 7). */
    private static void acceptLeadFromItsNotification() {
        // Not_id is the notification id and id is the lead id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptService.class).putExtra("Not_id", 7).putExtra("id", "L2003");
        AcceptService service = Robolectric.buildIntentService(AcceptService.class, intent).create().get();
        // Called on the test thread instead of through the service's queue, so the tests poll for
        // the reply afterwards.
        service.onHandleIntent(intent);
    }

    @Test
    public void acceptActionAcceptsTheLeadAndToastsTheReply() throws Exception {
        signInAsVendor();
        acceptLeadFromItsNotification();

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Lead accepted. 80 credit points deducted, report id RPT3007", ShadowToast.getTextOfLatestToast());
        // Stays null if L2003 is not found, which makes the assertion below fail with a
        // NullPointerException.
        JsonObject lead = null;
        for (JsonElement e : backend.data.getAsJsonArray("leads")) {
            if (e.getAsJsonObject().get("lead_id").getAsString().equals("L2003")) lead = e.getAsJsonObject();
        }
        assertEquals("Ongoing VND1001", lead.get("status").getAsString() + " " + lead.get("vendor").getAsString());
        // 1420 is the vendor's credit after the 80 points named in the toast.
        assertEquals("1420", backend.vendor("VND1001").get("vndr_credit").getAsString());
    }

    @Test
    public void acceptActionWithoutTheServerToastsTheConnectionError() throws Exception {
        // Stopped before sign-in, so every request fails to connect.
        backend.stop();
        signInAsVendor();
        acceptLeadFromItsNotification();

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not reach the server. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptActionWhenSignedOutOpensTheSplash() throws Exception {
        // There is no signInAsVendor call here, so the service runs with no vendor signed in.
        acceptLeadFromItsNotification();

        assertEquals(NewSplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
