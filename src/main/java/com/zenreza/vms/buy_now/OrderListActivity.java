package com.zenreza.vms.buy_now;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Buy-now order. Opened from a product row's buy-now button.
 */
public class OrderListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Buy Now");
    }
}
