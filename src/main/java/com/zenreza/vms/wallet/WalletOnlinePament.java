package com.zenreza.vms.wallet;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Online top-up of the reserve wallet. Opened from Home, WalletHistory, StatusActivity and
 * SSCcavenueActivity.
 */
public class WalletOnlinePament extends AppCompatActivity {

    /**
     * "1" while a reserve-wallet payment runs; SSCcavenueActivity reads it to pick its reply
     * handler and return screen. Starts "" because readers call equals on it.
     */
    public static String paymentLaunched = "";
    /**
     * "1" makes Paytm_Recharge post to the reserve-wallet insert. Starts "" for the same reason.
     */
    public static String reserveWalletFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Reserve Wallet");
    }
}
