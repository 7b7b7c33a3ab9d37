package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Manual recharge. Opened from ManualRechargeList.
 */
public class ManualRecharge extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Manual Recharge");
    }
}
