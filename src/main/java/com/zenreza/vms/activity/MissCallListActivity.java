package com.zenreza.vms.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Missed calls. Opened from Home's options menu.
 */
public class MissCallListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Miss Call List");
    }
}
