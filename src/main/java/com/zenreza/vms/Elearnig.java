package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Learning videos. Opened from Home.
 */
public class Elearnig extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("E-Learning");
    }
}
