/*
 * Inflates the update-map-location layout; the only other step looks up the stateListView
 * RecyclerView into a local variable, and no adapter is attached here.
 */
package com.zenreza.vms;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public class UpdateMapLocation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_map_location);

        RecyclerView stateList = (RecyclerView)findViewById(R.id.stateListView);


    }
}
