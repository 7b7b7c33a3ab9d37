/*
 * Gathers the parameters for an online recharge payment and passes them to the package's WebView
 * activity. onCreate fills the order id and amount from the launching Intent's "Orderid" and
 * "amount" extras, prefills the three server URL fields, and sets up a help button that dials the
 * stored admin number. On submit, onClick checks the amount against
 * StatusActivity.minRechargeLimit, then checks the required fields. If both checks pass, it adds
 * the billing details kept in AppPreferences, starts the WebView activity and finishes this
 * screen. Pressing back asks for confirmation and, on Yes, goes to StatusActivity instead.
 */
package com.zenreza.vms.CCEvenue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.utils.StringUtils;

public class InitialScreenActivity extends AppCompatActivity {


    /**
     * Copies of the launching extras; getStringExtra gives null when an extra is missing, and
     * setText(null) then shows an empty field, so onClick reports "All parameters are mandatory."
     */
    String intentOrderId, intentAmount;
    /**
     * Bound in onCreate; onClick reads every one of them, so it relies on onCreate having run
     * first.
     */
    private EditText accessCodeField, merchantIdField, currencyField, amountField, orderIdField, redirectUrlField, cancelUrlField, rsaUrlField;

    /**
     * The number is read once, when this runs, and captured by the listener; a later change to the
     * stored number is not seen until the activity is created again.
     */
    private void setupHelpButton() {
        String adminNumber = new AppPreferences().getAdminNumber(getApplicationContext());

        final FloatingActionButton btn = findViewById(R.id.fabHelp);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(callIntent);
            }


        });
    }

    /**
     * Every message gets the "Toast: " prefix and is shown for the long duration.
     */
    public void showToast(String toast) {
        Toast.makeText(this, "Toast: " + toast, Toast.LENGTH_LONG).show();
    }

    /**
     * super is not called, so back never closes this screen directly: "No" leaves the user here,
     * and only "Yes" moves on.
     */
    @Override
    public void onBackPressed() {
        // The wrapper applies the app's alert dialog style to the builder's dialog.
        Context wrapper = new ContextThemeWrapper(InitialScreenActivity.this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(wrapper);
        alertDialog.setTitle("Online Payment");
        alertDialog.setMessage("Do you want to cancel your payment");
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Finishing after the start keeps this screen out of the back stack behind
                // StatusActivity.
                Intent intent = new Intent(InitialScreenActivity.this, StatusActivity.class);
                startActivity(intent);
                InitialScreenActivity.this.finish();
            }

        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        alertDialog.show();
    }


    /**
     * Takes a View so it can act as a click handler. Trace with limit "50": amount "20" shows the
     * minimum dialog and stops; amount "100" with access code, merchant id and currency filled
     * starts the payment; amount "" skips the limit check and shows the mandatory toast.
     */
    public void onClick(View view) {
        String accessCode = StringUtils.nullToEmpty(accessCodeField.getText()).toString().trim();
        String merchantId = StringUtils.nullToEmpty(merchantIdField.getText()).toString().trim();
        String currency = StringUtils.nullToEmpty(currencyField.getText()).toString().trim();
        String amount = StringUtils.nullToEmpty(amountField.getText()).toString().trim();
        // Both sides are parsed as doubles, so "50" and "50.0" compare equal. This check runs
        // before the empty-field check below, and is skipped when the amount is empty.
        if (!amount.equals("") && Double.parseDouble(amount) < Double.parseDouble(StatusActivity.minRechargeLimit)) {
            Context wrapper = new ContextThemeWrapper(InitialScreenActivity.this, R.style.Theme_AlertDialog);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(wrapper);
            alertDialog.setTitle("Online Recharge");
            alertDialog.setMessage("Your recharge amount is less then " + StatusActivity.minRechargeLimit + "\n" +
                    "So please recharge with minimum value is " + StatusActivity.minRechargeLimit + " and above ");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }

            });

            alertDialog.show();
        } else {
            // The order id and the three URL fields are not part of this check, so they may be
            // sent empty.
            if (accessCode.equals("") || merchantId.equals("") || currency.equals("") || amount.equals("")) {

                showToast("All parameters are mandatory.");

            } else {

                // The billing values come from the shared "prefs" file; any unset one is sent as
                // the text "null".
                AppPreferences appPreferences = new AppPreferences();
                String addrss = appPreferences.getBillingAddress(InitialScreenActivity.this);
                String bname = appPreferences.getBillingName(InitialScreenActivity.this);
                String bzip = appPreferences.getBillingZip(InitialScreenActivity.this);
                String bcity = appPreferences.getBillingCity(InitialScreenActivity.this);
                String bstate = appPreferences.getBillingState(InitialScreenActivity.this);
                String btel = appPreferences.getBillingTel(InitialScreenActivity.this);
                String bemail = appPreferences.getBillingEmail(InitialScreenActivity.this);


                // The text fields are read and trimmed again here; the values match the locals
                // checked above.
                Intent intent = new Intent(this, WebView.class);
                intent.putExtra("access_code", StringUtils.nullToEmpty(accessCodeField.getText()).toString().trim());
                intent.putExtra("merchant_id", StringUtils.nullToEmpty(merchantIdField.getText()).toString().trim());
                intent.putExtra("order_id", StringUtils.nullToEmpty(orderIdField.getText()).toString().trim());
                intent.putExtra("currency", StringUtils.nullToEmpty(currencyField.getText()).toString().trim());
                intent.putExtra("amount", StringUtils.nullToEmpty(amountField.getText()).toString().trim());

                intent.putExtra("redirect_url", StringUtils.nullToEmpty(redirectUrlField.getText()).toString().trim());
                intent.putExtra("cancel_url", StringUtils.nullToEmpty(cancelUrlField.getText()).toString().trim());
                intent.putExtra("rsa_key_url", StringUtils.nullToEmpty(rsaUrlField.getText()).toString().trim());

                intent.putExtra("billing_name", bname);
                intent.putExtra("billing_address", addrss);
                intent.putExtra("billing_zip", bzip);
                intent.putExtra("billing_city", bcity);
                intent.putExtra("billing_state", bstate);
                intent.putExtra("billing_tel", btel);
                intent.putExtra("billing_email", bemail);
                // The country is fixed and does not come from the stored billing details.
                intent.putExtra("billing_country", "India");


                startActivity(intent);
                // Finishing means that backing out of the WebView activity does not return to this
                // form.
                this.finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_screen);
        setupHelpButton();
        AppPreferences pref = new AppPreferences();
        Boolean isName = pref.isUserNameSet(this);
        pref.getUserName(this);

        // no stored user: go back through the splash screen
        if (!isName)
            startActivity(new Intent(this, NewSplashActivity.class));

        intentOrderId = getIntent().getStringExtra("Orderid");
        intentAmount = getIntent().getStringExtra("amount");


        orderIdField = (EditText) findViewById(R.id.orderId);
        accessCodeField = (EditText) findViewById(R.id.accessCode);
        merchantIdField = (EditText) findViewById(R.id.merchantId);
        currencyField = (EditText) findViewById(R.id.currency);
        amountField = (EditText) findViewById(R.id.amount);
        rsaUrlField = (EditText) findViewById(R.id.rsaUrl);
        // The three URL fields are prefilled here but keep their normal input type, so they remain
        // editable.
        rsaUrlField.setText("https://www.service-portal.example/vendor/ccavenue/app_ccavenue/GetRSA.php");

        redirectUrlField = (EditText) findViewById(R.id.redirectUrl);
        redirectUrlField.setText("https://www.service-portal.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler.php");

        cancelUrlField = (EditText) findViewById(R.id.cancelUrl);
        cancelUrlField.setText("https://www.service-portal.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler.php");


        // Input type 0 (TYPE_NULL) stops the soft keyboard from opening for these fields, so the
        // order id and amount from the Intent are what gets submitted.
        orderIdField.setInputType(0);
        currencyField.setInputType(0);
        amountField.setInputType(0);


        orderIdField.setText(intentOrderId);
        amountField.setText(intentAmount);


        // Set last, after the layout and fields are in place.
        getSupportActionBar().setTitle("Online Recharge");
    }
}
