package com.zenreza.vms.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.Home;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.securityCharge.SSCcavenueActivity;
import com.zenreza.vms.securityCharge.SystemSecurityOnlinePament;

import java.util.Arrays;
import java.util.List;

/**
 * Online top-up of the reserve wallet. Opened from Home, WalletHistory, StatusActivity and
 * SSCcavenueActivity. The amount, payment modes, order, gateway hand-off and result are
 * SystemSecurityOnlinePament's, with the reserve wallet's own order and verify endpoints.
 */
public class WalletOnlinePament extends SystemSecurityOnlinePament {

    /**
     * "1" while a reserve-wallet payment runs; SSCcavenueActivity reads it to pick its reply
     * handler and return screen. Starts "" because readers call equals on it.
     */
    public static String paymentLaunched = "";
    /**
     * "1" makes Paytm_Recharge post to the reserve-wallet insert. Starts "" for the same reason.
     */
    public static String reserveWalletFlag = "";

    private static final List<String> GATEWAYS = Arrays.asList(Paytm_Recharge.class.getName(),
            SSCcavenueActivity.class.getName(), PWECouponsActivity.class.getName());

    {
        orderUrl = "https://www.vendor-portal.example/vendor/app/make_reserve_wallet_recharge_with_payment_mode.php";
        verifyUrl = "https://www.vendor-portal.example/vendor/mellalix/app/app_response_reserve_wallet.php";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Neither security ("1"), system charge ("2") nor shop ("3"): the gateway screens then
        // take their reserve-wallet branch.
        AppState.selectedScreen = "";
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Reserve Wallet");
        EditText amountField = findViewById(R.id.Rech_Amount);
        amountField.setText(Home.walletMinLimit);
        amountField.setFocusable(true);
        amountField.setFocusableInTouchMode(true);
    }

    @Override
    public void startActivity(Intent intent) {
        launched(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        launched(intent);
        super.startActivityForResult(intent, requestCode);
    }

    /** Handing off to a gateway starts the reserve-wallet payment. */
    private void launched(Intent intent) {
        if (intent.getComponent() != null && GATEWAYS.contains(intent.getComponent().getClassName())) {
            paymentLaunched = reserveWalletFlag = "1";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        paymentLaunched = reserveWalletFlag = "";
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        paymentLaunched = reserveWalletFlag = "";
        finish();
    }
}
