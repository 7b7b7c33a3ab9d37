package com.zenreza.vms.bonusHistory;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Bonus wallet history. Opened from Home.
 */
public class BonusHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Bonus Wallet");
    }
}
