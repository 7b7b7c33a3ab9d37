/*
 * Reports whether the device has a usable network through one eagerly built shared instance.
 * getInstance stores the caller's application context in a static field, and isNetworkAvailable
 * later reads it to ask ConnectivityManager about the active network, so getInstance must run
 * first.
 */
package com.zenreza.vms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    boolean connected = false;
    static Context appContext;
    ConnectivityManager connectivityManager;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context) {
        appContext = context.getApplicationContext();
        return instance;
    }

    public boolean isNetworkAvailable() {
        try {
            connectivityManager = (ConnectivityManager)
                    appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // If the lookup throws, connected keeps its previous value, which starts as false, and
        // that value is returned.
        return connected;
    }

}
