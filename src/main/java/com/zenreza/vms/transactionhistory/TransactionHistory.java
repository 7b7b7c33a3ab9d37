package com.zenreza.vms.transactionhistory;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lead wallet transactions. Opened from Home's drawer.
 */
public class TransactionHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Transaction History");
    }
}
