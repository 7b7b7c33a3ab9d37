package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Completed leads. Opened from Home.
 */
public class CompleteLeads extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Completed Leads");
    }
}
