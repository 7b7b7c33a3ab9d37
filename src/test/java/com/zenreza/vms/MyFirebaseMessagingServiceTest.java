/*
 * Checks MyFirebaseMessagingService by handing onMessageReceived a data-only RemoteMessage and
 * reading what Robolectric's NotificationManager shadow recorded. The @Before step registers the
 * app's raw sound with ShadowMediaPlayer, collects the shadow of every player created and raises
 * three stream volumes. push then requires exactly one player on that sound, STARTED once the main
 * looper idles, and returns the one notification this message added. Tap targets are read from
 * each PendingIntent's saved intent, and custom layouts are inflated to read their text.
 */
package com.zenreza.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenreza.vms.CCEvenue.StatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push: each data message's flag gives its notification, its tap target and the app's sound. */
public class MyFirebaseMessagingServiceTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The android.resource URI of R.raw.customise serves both as the data source registered for
     * the player and as the expected notification and channel sound.
     */
    private final String sound = "android.resource://com.zenreza.vms/" + R.raw.customise;

    /** The players the app's sounds start (the host has the app's raw sound). */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void soundsPlay() {
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it; here the duration is 500 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(500, 0));
        // Every player the service creates adds its shadow here, which is how push counts and
        // inspects them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (int stream : new int[] {AudioManager.STREAM_RING, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM}) {
            // Flag 0 asks for no volume UI and no feedback sound.
            audio.setStreamVolume(stream, 5, 0); // the phone is not on silent
        }
    }

    private Notification push(String flag) {
        // Cleared first so the count covers only this message's players.
        players.clear();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A snapshot of earlier notifications; removeAll below leaves only the one this push
        // added, since notifications from earlier pushes in the same test stay in the manager.
        List<Notification> before = Shadows.shadowOf(manager).getAllNotifications();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Title " + flag);
        data.put("body", "Body " + flag);
        data.put("s_summary", "Summary " + flag);
        data.put("image", "");
        data.put("leadid", "L1");
        // A null flag leaves the key out entirely, which reaches the service's fallback branch.
        if (flag != null) data.put("flag", flag);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("sender", data));
        // The player exists as soon as onMessageReceived returns, but STARTED is checked only
        // after the main looper has run its queued tasks.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(app, Uri.parse(sound)), players.get(0).getDataSource());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        List<Notification> all = Shadows.shadowOf(manager).getAllNotifications();
        all.removeAll(before);
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static String target(Notification n) {
        // Robolectric keeps the intent wrapped by the PendingIntent, so the tap target is read
        // without firing it.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        return tap.getComponent().getClassName();
    }

    private String customText(Notification n) {
        // The RemoteViews are inflated into a throwaway FrameLayout parent so notiText can be
        // looked up and read.
        return ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.notiText)).getText().toString();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void eachFlagBuildsItsNotificationAndTapTarget() {
        Notification lead = push("new_leads");
        assertEquals(ActiveLeads.class.getName(), target(lead));
        // new_leads uses big text made of the body, a newline and the summary, and sets the sound
        // on the notification itself.
        assertEquals("Body new_leads\nSummary new_leads", lead.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Title new_leads", lead.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(sound, String.valueOf(lead.sound));

        Notification recharge = push("recharge");
        assertEquals(StatusActivity.class.getName(), target(recharge));
        // recharge and notification use the custom layout, which shows only the summary.
        assertEquals("Summary recharge", customText(recharge));

        Notification notice = push("notification");
        assertEquals(PopUp_Notification.class.getName(), target(notice));
        assertEquals("Summary notification", customText(notice));
        assertEquals("10001", notice.getChannelId());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification flag posts to channel "10001", whose sound is the app's raw sound.
        assertEquals(sound, String.valueOf(manager.getNotificationChannel("10001").getSound()));

        Notification other = push(null);
        assertEquals(Home.class.getName(), target(other));
        // With no flag, the layout shows the body: "Body " + null builds "Body null".
        assertEquals("Body null", customText(other));
    }

    @Test
    public void newLeadWithoutSummaryShowsOnlyTheBody() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New lead");
        data.put("body", "Body");
        data.put("flag", "new_leads");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("sender", data));
        List<Notification> all = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        // Without s_summary the newline is still appended, so the big text is the body followed by
        // "\n".
        assertEquals("Body\n", all.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
