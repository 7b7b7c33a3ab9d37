/*
 * Prepares an online payment form and hands its values to the payment WebView screen. onCreate
 * first sends users without a saved name to the splash screen. It then fills the read-only order
 * id and amount from the launching intent and picks the redirect and cancel handlers by the static
 * flag WalletOnlinePament.paymentLaunched. onClick checks the required fields, adds billing
 * details from AppPreferences, starts the WebView and finishes this screen. Back press asks for
 * confirmation and returns to the screen chosen by AppState.selectedScreen or the wallet flag.
 */
package com.zenreza.vms.securityCharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.systmCharge.SystemChargeList;
import com.zenreza.vms.utils.StringUtils;
import com.zenreza.vms.wallet.WalletOnlinePament;

public class SSCcavenueActivity  extends AppCompatActivity {
    /**
     * Form fields, assigned in onCreate only after the saved-name check passes; onClick depends on
     * them being set.
     */
    private EditText merchantId, currency, amount,
            accessCode, rsaUrl, redirectUrl, cancelUrl, orderId;
    /**
     * Raw values of the "Orderid" and "amount" intent extras, copied into the read-only orderId
     * and amount fields.
     */
    String orderIdArg, amountArg;

    public void showToast(String msg) {
        // Every message gets a "Toast: " prefix, for example "Toast: All parameters are
        // mandatory."
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so pressing back alone never closes this screen;
        // leaving happens only through the Yes choice.
        Context context = new ContextThemeWrapper(SSCcavenueActivity.this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Online Payment");
        alert.setMessage("Do you want to cancel your payment");

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;

                // Checked in this order: selectedScreen "1" returns to SecurityAmount, "2" returns
                // to SystemChargeList, and otherwise the wallet flag "1" returns to
                // WalletOnlinePament. If none of these match, Yes only closes the dialog and the
                // user stays here.
                if(AppState.selectedScreen.equals("1")){
                    intent = new Intent(SSCcavenueActivity.this, SecurityAmount.class);
                }else if(AppState.selectedScreen.equals("2")){
                    intent = new Intent(SSCcavenueActivity.this, SystemChargeList.class);
                }else if(WalletOnlinePament.paymentLaunched.equals("1")){
                    intent = new Intent(SSCcavenueActivity.this, WalletOnlinePament.class);
                }else {
                    return;
                }
                // finish removes this screen, so pressing back on the target screen does not
                // return to the payment form.
                startActivity(intent);
                finish();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        alert.show();
    }

    public void onClick(View v) {
        // nullToEmpty returns Object, so toString turns a null Editable into "" before trim. Only
        // these four values are checked; the order id, URLs and billing data can still be empty.
        String accessCodeStr = StringUtils.nullToEmpty(accessCode.getText()).toString().trim();
        String merchantIdStr = StringUtils.nullToEmpty(merchantId.getText()).toString().trim();
        String currencyStr = StringUtils.nullToEmpty(currency.getText()).toString().trim();
        String amountStr = StringUtils.nullToEmpty(amount.getText()).toString().trim();

        if (accessCodeStr.equals("") || merchantIdStr.equals("") || currencyStr.equals("") || amountStr.equals("")) {

            showToast("All parameters are mandatory.");

        } else {
            // Billing details come from saved preferences, not from the form.
            AppPreferences appPreferences = new AppPreferences();
            String billingAddress = appPreferences.getBillingAddress(this);
            String billingName = appPreferences.getBillingName(this);
            String billingZip = appPreferences.getBillingZip(this);
            String billingCity = appPreferences.getBillingCity(this);
            String billingState = appPreferences.getBillingState(this);
            String billingTel = appPreferences.getBillingTel(this);
            String billingEmail = appPreferences.getBillingEmail(this);

            Intent intent = new Intent(this, com.zenreza.vms.CCEvenue.WebView.class);
            // Values are read from the fields again with the same trimming as above, so the four
            // checked extras equal the validated strings.
            intent.putExtra("access_code", StringUtils.nullToEmpty(accessCode.getText()).toString().trim());
            intent.putExtra("merchant_id", StringUtils.nullToEmpty(merchantId.getText()).toString().trim());
            intent.putExtra("order_id", StringUtils.nullToEmpty(orderId.getText()).toString().trim());
            intent.putExtra("currency", StringUtils.nullToEmpty(currency.getText()).toString().trim());
            intent.putExtra("amount", StringUtils.nullToEmpty(amount.getText()).toString().trim());
            intent.putExtra("redirect_url", StringUtils.nullToEmpty(redirectUrl.getText()).toString().trim());
            intent.putExtra("cancel_url", StringUtils.nullToEmpty(cancelUrl.getText()).toString().trim());
            intent.putExtra("rsa_key_url", StringUtils.nullToEmpty(rsaUrl.getText()).toString().trim());

            intent.putExtra("billing_name", billingName);
            intent.putExtra("billing_address", billingAddress);
            intent.putExtra("billing_zip", billingZip);
            intent.putExtra("billing_city", billingCity);
            intent.putExtra("billing_state", billingState);
            intent.putExtra("billing_tel", billingTel);
            intent.putExtra("billing_email", billingEmail);
            // The country is fixed here rather than taken from preferences.
            intent.putExtra("billing_country", "India");

            startActivity(intent);
            finish();
        }
    }

    private void setupHelpButton() {
        // The admin number is read once when the button is set up, so a number saved later is not
        // used until the activity is created again. ACTION_DIAL only opens the dialer with the
        // number filled in.
        String adminPhone = new AppPreferences().getAdminNumber(getApplicationContext());
        FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminPhone));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sscavenue_screen);
        setupHelpButton();

        AppPreferences appPreferences = new AppPreferences();
        Boolean isNameSet = appPreferences.isUserNameSet(this);
        appPreferences.getUserName(this);
        // Without a saved name the splash screen is started and this activity is finished before
        // the setup below.
        if (!isNameSet) {
            Intent intentRegister = new Intent(this, NewSplashActivity.class);
            startActivity(intentRegister);
            finish();
            return;
        }

        // Either extra may be absent, which gives null.
        orderIdArg = getIntent().getStringExtra("Orderid");
        amountArg = getIntent().getStringExtra("amount");

        orderId = findViewById(R.id.orderId);
        accessCode = findViewById(R.id.accessCode);
        merchantId = findViewById(R.id.merchantId);
        currency = findViewById(R.id.currency);
        amount = findViewById(R.id.amount);
        rsaUrl = findViewById(R.id.rsaUrl);
        rsaUrl.setText("https://www.app-backend.example/vendor/ccavenue/app_ccavenue/GetRSA.php");


        redirectUrl = findViewById(R.id.redirectUrl);
        // The redirect and cancel URLs are the same within each flow: the wallet handler when
        // paymentLaunched is "1", otherwise the system/security-amount handler. The flag must be
        // non-null, because equals is called on it.
        if(WalletOnlinePament.paymentLaunched.equals("1"))
            redirectUrl.setText("https://www.app-backend.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler_reserve_wallet.php");
        else
            redirectUrl.setText("https://www.app-backend.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler_syatem_security_amnt.php");

        cancelUrl = findViewById(R.id.cancelUrl);
        if(WalletOnlinePament.paymentLaunched.equals("1"))
            cancelUrl.setText("https://www.app-backend.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler_reserve_wallet.php");
        else
            cancelUrl.setText("https://www.app-backend.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler_syatem_security_amnt.php");

        // TYPE_NULL gives these fields no keyboard input, so order id and amount keep the values
        // set from the intent below.
        orderId.setInputType(InputType.TYPE_NULL);
        currency.setInputType(InputType.TYPE_NULL);
        amount.setInputType(InputType.TYPE_NULL);

        orderId.setText(orderIdArg);
        amount.setText(amountArg);

        getSupportActionBar().setTitle("Online Payment");
    }
}
