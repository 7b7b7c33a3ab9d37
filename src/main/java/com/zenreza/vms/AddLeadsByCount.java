/*
 * Activity that only shows the activity_add_leads_by_count layout; it has no logic of its own.
 */
package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AddLeadsByCount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leads_by_count);
    }
}
