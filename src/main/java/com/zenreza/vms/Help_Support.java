package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help and support. Opened from Home.
 */
public class Help_Support extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Help & Support");
    }
}
