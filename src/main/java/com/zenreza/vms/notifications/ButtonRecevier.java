/*
 * Dismisses a posted notification when this broadcast arrives, using the id carried in the
 * "notificationId" extra.
 */
package com.zenreza.vms.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ButtonRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no extra the id defaults to 0, so cancel then targets notification 0.
        int notificationId = intent.getIntExtra("notificationId", 0);

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(notificationId);
    }
}
