package com.zenreza.vms.transactionhistory;

import android.os.Bundle;
import android.view.View;

import com.zenreza.vms.R;
import com.zenreza.vms.wallet.WalletHistory;

/**
 * Lead wallet transactions. Opened from Home's drawer. Listed and filtered by date as
 * WalletHistory lists the reserve wallet, without its balance and pay header.
 */
public class TransactionHistory extends WalletHistory {

    {
        historyUrl = "https://service.example/vendor/app/transaction_details.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Transaction History");
        findViewById(R.id.viewB).setVisibility(View.GONE);
    }
}
