// Stand-in for the payment kit's payment-session timer service (stubs/): the kit is not rebuilt, so it keeps no timer and stops at once.
package com.mellalix.payment.kit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PWETimerService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
