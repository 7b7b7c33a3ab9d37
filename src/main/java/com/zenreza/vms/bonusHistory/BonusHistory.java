package com.zenreza.vms.bonusHistory;

import android.os.Bundle;
import android.view.View;

import com.zenreza.vms.R;
import com.zenreza.vms.wallet.WalletHistory;

/**
 * Bonus wallet history. Opened from Home. Listed and filtered by date as WalletHistory lists the
 * reserve wallet, without its balance and pay header.
 */
public class BonusHistory extends WalletHistory {

    {
        historyUrl = "https://service.example/vendor/app/bonus_wallet_histry.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Bonus Wallet");
        findViewById(R.id.viewB).setVisibility(View.GONE);
    }
}
