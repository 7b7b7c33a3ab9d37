/*
 * Handles incoming Firebase data messages by copying the payload fields into instance fields,
 * downloading the optional image, then choosing a notification style from the "flag" value. The
 * show methods read title, summary, flag and bigImage from those fields rather than from
 * parameters, so onMessageReceived must fill them before handleNotification runs. The
 * "notification", "recharge" and unrecognised-flag paths build a two-size RemoteViews notification
 * on channel "10001" on Android 8 and later, while "new_leads" builds a BigTextStyle notification
 * on channelId. Every path also plays the bundled raw sound through a Ringtone as soon as the
 * notification is built.
 */
package com.zenreza.vms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenreza.vms.CCEvenue.StatusActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the current message's payload; each new message overwrites it, so these fields only
     * describe the most recent message.
     */
    String leadId;
    String title,summary,imageUrl;
    Bitmap bigImage;
    /**
     * Replaced with a random int per message in handleNotification; only showDefaultNotification
     * posts with it, while the other paths derive their id from the clock.
     */
    int notificationId = 0;
    /**
     * Channel settings used only by showDefaultNotification; on Android 8+ the channel is created
     * with these values before posting.
     */
    String channelId = "channel-01";
    String channelName = "Channel Name";
    int channelImportance = NotificationManager.IMPORTANCE_HIGH;
    String flag;

    /**
     * Every field is read from the data map, so a key absent from the payload leaves its field
     * null. The image is fetched synchronously before any notification is built, so a slow image
     * host delays the whole notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyAndroidFCMService", "Message data payload: " + remoteMessage.getData());
        Log.d("MyAndroidFCMService", "From: " + remoteMessage.getFrom());
        Log.d("MyAndroidFCMService", "Notification Message Body: " + remoteMessage.getData().get("body"));
        leadId = remoteMessage.getData().get("leadid");
        summary = remoteMessage.getData().get("s_summary");
        imageUrl = remoteMessage.getData().get("image");
        title = remoteMessage.getData().get("title");
        flag = remoteMessage.getData().get("flag");

        Log.d("MyAndroidFCMService","Lead Id: "+leadId);

        // Returns null when the link is missing, unreachable or not a decodable image, which makes
        // the show methods hide the large image view.
        bigImage = downloadBitmap(imageUrl);
        handleNotification(remoteMessage.getData().get("body"));
    }

    private void handleNotification(String message){
        notificationId = new Random().nextInt();
        // Maps a null flag to "" because a switch on a null String throws NullPointerException; ""
        // then falls to the default branch.
        String action = (flag != null)?flag:"";

        // Handle different actions
        switch (action) {
            case "new_leads":
                showDefaultNotification(message);
                break;
            // Both "recharge" and "notification" display the s_summary value as the text, not the
            // body; only "new_leads" and unknown flags use the body.
            case "recharge":
                showRechargeNotification(summary);
                break;
            case "notification":
                showCustomNotification(summary);
                break;
            default:
                // Unrecognised actions get the custom notification with the message body
                showCustomNotification(message);
                break;
        }
    }

    /**
     * Builds a notification with separate collapsed and expanded custom layouts, both inflated
     * from the same layout resource. The tap target is PopUp_Notification only when flag is
     * exactly "notification"; the default branch of handleNotification lands on Home.
     */
    private void showCustomNotification(String message) {
        Intent intent;
        if ("notification".equals(flag)){
             intent = new Intent(this, PopUp_Notification.class);
        }else{
            intent = new Intent(this, Home.class);
        }

        // NEW_TASK is needed because the activity is started from a service context rather than an
        // activity; CLEAR_TASK makes the opened screen the only one in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int PendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // On Android 12+ the flag is replaced by FLAG_MUTABLE alone rather than combined,
            // because those versions require a mutability flag. Request code 0 is reused on every
            // path, so intents for the same activity share one PendingIntent slot.
            PendingFlag = PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingFlag);

        Uri soundUri = Uri.parse( "android.resource://" + this.getPackageName() + "/" + R.raw.customise );


        // Inflate your custom layout using RemoteViews
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
        // A separate RemoteViews instance lets the expanded view show the large image while the
        // collapsed one does not.
        RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);


        notificationLayout.setImageViewResource(R.id.imageNot, R.mipmap.ic_launcher1);
        // The icon is hidden in the collapsed view only; the expanded view keeps it.
        notificationLayout.setViewVisibility(R.id.imageNot,View.GONE);



        // Set any custom content to the views in your custom layout
        notificationLayout.setTextViewText(R.id.notify_title, title); // Example: set title
        notificationLayout.setTextViewText(R.id.notiText, message);

        // Set content for expanded layout
        notificationLayoutExpanded.setImageViewResource(R.id.imageNot,R.mipmap.ic_launcher1);


        // Without a downloaded bitmap the image view is removed instead of showing an empty frame.
        if (bigImage != null){
            notificationLayoutExpanded.setImageViewBitmap(R.id.imageNotBig, bigImage);
        }else {
            notificationLayoutExpanded.setViewVisibility(R.id.imageNotBig, View.GONE);
        }

        notificationLayoutExpanded.setTextViewText(R.id.notify_title, title); // Example: set title
        notificationLayoutExpanded.setTextViewText(R.id.notiText, message);

        Uri alarmSound = Uri.parse( "android.resource://" + this.getPackageName() + "/" + R.raw.customise );
        Ringtone r = RingtoneManager.getRingtone( this.getApplicationContext(), alarmSound);
        // Plays the sound directly, independent of any channel or builder sound settings.
        r.play();

        // Create and build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.ic_launcher1)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutExpanded)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // On Android 8+ the builder's "default" channel id is replaced with "10001" and that
        // channel is created. Creating a channel whose id already exists does not change its
        // sound, vibration or light settings, so the first creation fixes them.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            NotificationChannel notificationChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Pattern values alternate between pause and vibration lengths in milliseconds,
            // starting with a 100 ms pause.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setSound(soundUri,att);

            builder.setChannelId("10001");
            manager.createNotificationChannel(notificationChannel);
        }
        // The millisecond clock is truncated to its low 32 bits for the id, so two notifications
        // posted in the same millisecond replace each other.
        manager.notify((int) System.currentTimeMillis(), builder.build());


    }

    /**
     * Shows the lead notification as plain expandable text that opens ActiveLeads when tapped.
     */
    private void showDefaultNotification(String message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel, mandatory since Android 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Log.d("MyAndroidFCMService", "Message: " + message);
        Intent intent = new Intent(this, ActiveLeads.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int PendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingFlag = PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingFlag);

        // setSound and setVibrate on the builder below only take effect before Android 8; from
        // then on the channel's own settings govern sound and vibration.
        Uri alarmSound = Uri.parse( "android.resource://" + this.getPackageName() + "/" + R.raw.customise );
        Ringtone r = RingtoneManager.getRingtone( this.getApplicationContext(), alarmSound);
        r.play();

        // Create Notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher1)
                .setColor(Color.BLUE)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText((message != null ? message : "") + "\n" + (summary != null ? summary : "")))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSound(alarmSound)
                .setVibrate(new long[]{200, 500})
                .setContentIntent(pendingIntent);

        // The expanded text is body, newline, summary, with nulls turned into "", so a body of "2
        // new leads" and no summary shows "2 new leads" followed by an empty line.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Same construction as showCustomNotification, except the tap always opens StatusActivity and
     * the collapsed icon stays visible.
     */
    private void showRechargeNotification(String message) {
        Intent intent;
        intent = new Intent(this, StatusActivity.class);


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int PendingFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            PendingFlag = PendingIntent.FLAG_MUTABLE;
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                intent, PendingFlag);

        // Inflate your custom layout using RemoteViews
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);
        RemoteViews notificationLayoutExpanded = new RemoteViews(getPackageName(), R.layout.custom_layout_notification);


        notificationLayout.setImageViewResource(R.id.imageNot, R.mipmap.ic_launcher1);

        // Set any custom content to the views in your custom layout
        notificationLayout.setTextViewText(R.id.notify_title, title); // Example: set title
        notificationLayout.setTextViewText(R.id.notiText, message);

        // Set content for expanded layout
        notificationLayoutExpanded.setImageViewResource(R.id.imageNot,R.mipmap.ic_launcher1);

        if (bigImage != null){
            notificationLayoutExpanded.setImageViewBitmap(R.id.imageNotBig, bigImage);
        }else {
            notificationLayoutExpanded.setViewVisibility(R.id.imageNotBig, View.GONE);
        }
        notificationLayoutExpanded.setTextViewText(R.id.notify_title, title); // Example: set title
        notificationLayoutExpanded.setTextViewText(R.id.notiText, message);

        Uri alarmSound = Uri.parse( "android.resource://" + this.getPackageName() + "/" + R.raw.customise );
        Ringtone r = RingtoneManager.getRingtone( this.getApplicationContext(), alarmSound);
        r.play();

        // Create and build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.ic_launcher1)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayoutExpanded)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            AudioAttributes att = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            // Shares id "10001" with showCustomNotification, so whichever of the two paths runs
            // first creates the channel for both.
            NotificationChannel notificationChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationChannel.setSound(alarmSound,att);

            builder.setChannelId("10001");
            manager.createNotificationChannel(notificationChannel);
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());

    }

    /**
     * Only defers to the superclass; the new token is not stored or sent anywhere here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    /**
     * Any exception, including MalformedURLException from a null link, is caught and turned into a
     * null result. The decoded bitmap is also written into bigImage as a side effect; decodeStream
     * yields null for data it cannot decode.
     */
    public Bitmap downloadBitmap(String link) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(link);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                bigImage = BitmapFactory.decodeStream(input);
            }
            return bigImage;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // The connection is released whether decoding succeeded or threw.
                connection.disconnect();
            }
        }
    }
}
