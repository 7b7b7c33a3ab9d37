package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Follow-up leads. Opened from Home and the lead tab bars.
 */
public class FollowUp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Follow Up");
    }
}
