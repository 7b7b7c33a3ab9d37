/*
 * Shows the totals for an order and sends the customer either to wallet redemption on the server
 * or to a card-payment screen. onCreate reads the subtotal, shipping charge and order id from
 * static fields on Check_Out, sums them into totalAmount and fills the payment form. It hides each
 * wallet option when Home reports that balance as "0". onClick chooses the path from the two
 * checkboxes: with neither checked it calls startPaymentActivity directly, otherwise
 * redeemWalletAmount posts the wallet choice. When the reply leaves a pending amount, that amount
 * is written into the amount field before startPaymentActivity runs. One Volley queue is created
 * on first use and reused until onDestroy stops it.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Make_Payment extends AppCompatActivity {
    TextView subtotalText, shippingText, totalText;
    String cartSubtotal;
    String orderId;
    String shippingCharge;

    private EditText orderIdInput;
    private EditText accessCodeInput;
    private EditText merchantIdInput;
    private EditText currencyInput;
    private EditText amountInput;
    private EditText rsaUrlInput;
    private EditText redirectUrlInput;
    private EditText cancelUrlInput;


    /**
     * Whole-number sum of subtotal and shipping, set once in onCreate; onClick also sends it as
     * the reserve wallet amount.
     */
    int totalAmount;
    /**
     * Sent as walletamount; it is empty when the reserve wallet is not chosen and holds the full
     * totalAmount when it is.
     */
    private String walletAmount="";
    /**
     * Filled from the stored user name on every onCreate and sent as venderId; being static, it is
     * shared by every instance of this screen.
     */
    public static String vendorId;
    /**
     * Null until onClick sets it; every branch that calls redeemWalletAmount assigns it first, so
     * getParams never sends the initial null along that path.
     */
    private String bonusWalletAmount;

    private CheckBox walletCheckBox;
    private TextView walletAmountText;

    private CheckBox bonusWalletCheckBox;
    private TextView bonusAmountText;

    /**
     * Created lazily by redeemWalletAmount and stopped in onDestroy; it stays null if no wallet
     * request was made.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make__payment);
        new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        Boolean login = appPreferences.isLoggedIn(this);
        vendorId = appPreferences.getUserName(this);
        // Without a login the splash screen opens and this one finishes; the return keeps the rest
        // of setup from running on a finishing activity.
        if (!login) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }

        walletCheckBox = findViewById(R.id.chkWallet);
        walletAmountText = findViewById(R.id.tvWalletAmount);

        // Only the exact string "0" hides the option, so a balance written as "0.00" still shows
        // it.
        if(Home.walletCredit.equals("0")){
            walletCheckBox.setVisibility(View.GONE);
            walletAmountText.setVisibility(View.GONE);
        }else{
            walletCheckBox.setVisibility(View.VISIBLE);
            walletAmountText.setVisibility(View.VISIBLE);
            walletAmountText.setText("Pay from Reserve Wallet: Available Balance is "+Home.walletCredit);
        }


        bonusWalletCheckBox = findViewById(R.id.chkBonusWallet);
        bonusAmountText = findViewById(R.id.tvBonusWalletAmount);

        // Same rule for the bonus wallet: exactly "0" hides both the checkbox and its balance
        // text.
        if(Home.bonusWallet.equals("0")){
            bonusWalletCheckBox.setVisibility(View.GONE);
            bonusAmountText.setVisibility(View.GONE);
        }else{
            bonusWalletCheckBox.setVisibility(View.VISIBLE);
            bonusAmountText.setVisibility(View.VISIBLE);
            bonusAmountText.setText("Pay from Bonus Wallet: Available Balance is "+Home.bonusWallet);
        }

        // These are read from Check_Out's static fields, so that screen must have set them before
        // this one starts.
        cartSubtotal = Check_Out.totalAmount;
        orderId = Check_Out.orderIdMessage;
        shippingCharge = Check_Out.shippingCharge;

        subtotalText = findViewById(R.id.CART_SUBTOTAL);
        shippingText = findViewById(R.id.Shiping_Charge);
        totalText = findViewById(R.id.TotalCharge_Amount);

        subtotalText.setText(cartSubtotal);
        shippingText.setText(shippingCharge);

        // Both strings must parse as plain integers, for example "500" and "50" give 550; a value
        // such as "500.00" or null makes parseInt throw, and onCreate stops with an exception.
        totalAmount = Integer.parseInt(cartSubtotal)+Integer.parseInt(shippingCharge);

        totalText.setText(String.valueOf(totalAmount));

        orderIdInput = (EditText) findViewById(R.id.P_orderId);
        accessCodeInput = (EditText) findViewById(R.id.P_accessCode);
        merchantIdInput = (EditText) findViewById(R.id.P_merchantId);
        currencyInput = (EditText) findViewById(R.id.P_currency);
        amountInput = (EditText) findViewById(R.id.P_amount);
        rsaUrlInput = (EditText) findViewById(R.id.P_rsaUrl);
        redirectUrlInput = (EditText) findViewById(R.id.P_redirectUrl);
        cancelUrlInput = (EditText) findViewById(R.id.P_cancelUrl);
        // These endpoints are fixed here and passed on unchanged as extras by
        // startPaymentActivity; redirect and cancel use the same handler.
        rsaUrlInput.setText("https://www.shop-backend.example/vendor/ccavenue/app_ccavenue/GetRSA.php");
        redirectUrlInput.setText("https://www.shop-backend.example/products/app/app_ccavenue/ccavResponseHandler_with_wallet.php");
        cancelUrlInput.setText("https://www.shop-backend.example/products/app/app_ccavenue/ccavResponseHandler_with_wallet.php");

        // TYPE_NULL keeps the soft keyboard from offering text entry for these code-filled fields;
        // after this point only the wallet reply rewrites the amount.
        orderIdInput.setInputType(InputType.TYPE_NULL);
        currencyInput.setInputType(InputType.TYPE_NULL);
        amountInput.setInputType(InputType.TYPE_NULL);


        orderIdInput.setText(orderId);
        amountInput.setText(String.valueOf(totalAmount));

        getSupportActionBar().setTitle("Online Payment");

        walletCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Requires a non-blank access code, merchant id, currency and amount after trimming; if any is
     * blank, only a toast appears and the screen stays. Otherwise it packs the form values, the
     * order id and billing details from AppPreferences into extras for PaymentModeProduct and
     * finishes this screen.
     */
    private void startPaymentActivity() {
        String accessCode = StringUtils.nullToEmpty(accessCodeInput.getText()).toString().trim();
        String merchantId = StringUtils.nullToEmpty(merchantIdInput.getText()).toString().trim();
        String currency = StringUtils.nullToEmpty(currencyInput.getText()).toString().trim();
        String amount = StringUtils.nullToEmpty(amountInput.getText()).toString().trim();
        if (accessCode.equals("") || merchantId.equals("") || currency.equals("") || amount.equals("")) {

            showToast("All parameters are mandatory.");
        }else{

            AppPreferences appPreferences = new AppPreferences();
            String billingAddress = appPreferences.getBillingAddress(this);
            String billingName = appPreferences.getBillingName(Make_Payment.this);
            String pincode= appPreferences.getBillingPincode(Make_Payment.this);
            String city= appPreferences.getBillingCity(Make_Payment.this);
            String state= appPreferences.getBillingState(Make_Payment.this);
            String billingTel= appPreferences.getBillingTel(Make_Payment.this);
            String billingEMail = appPreferences.getBillingEmail(Make_Payment.this);

            Intent intent = new Intent(Make_Payment.this, PaymentModeProduct.class);
            intent.putExtra("access_code", StringUtils.nullToEmpty(accessCodeInput.getText()).toString().trim());
            intent.putExtra("merchant_id", StringUtils.nullToEmpty(merchantIdInput.getText()).toString().trim());
            // order_id comes from the read-only field and orderid_msg from the value taken from
            // Check_Out; onCreate makes them equal.
            intent.putExtra("order_id", StringUtils.nullToEmpty(orderIdInput.getText()).toString().trim());
            intent.putExtra("currency", StringUtils.nullToEmpty(currencyInput.getText()).toString().trim());
            intent.putExtra("amount", StringUtils.nullToEmpty(amountInput.getText()).toString().trim());

            intent.putExtra("redirect_url", StringUtils.nullToEmpty(redirectUrlInput.getText()).toString().trim());
            intent.putExtra("cancel_url", StringUtils.nullToEmpty(cancelUrlInput.getText()).toString().trim());
            intent.putExtra("rsa_key_url", StringUtils.nullToEmpty(rsaUrlInput.getText()).toString().trim());
            // rs carries the untrimmed amount text alongside the trimmed amount extra.
            intent.putExtra("rs", amountInput.getText().toString());
            intent.putExtra("orderid_msg", orderId);

            intent.putExtra("billing_name", billingName);
            intent.putExtra("billing_address", billingAddress);
            intent.putExtra("billing_zip", pincode);
            intent.putExtra("billing_city", city);
            intent.putExtra("billing_state", state);
            intent.putExtra("billing_tel", billingTel);
            intent.putExtra("billing_email", billingEMail);
            // The country is fixed here rather than read from preferences like the other billing
            // fields.
            intent.putExtra("billing_country", "India");


            startActivity(intent);
            // Finishing removes this screen from the back stack, so leaving the payment screen
            // does not return here.
            finish();

        }
    }


    @Override
    protected void onDestroy() {
        // The queue exists only if a wallet redemption was attempted; stopping it halts its
        // dispatchers along with the activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Every message gets a "Toast: " prefix, so showToast("x") displays "Toast: x".
     */
    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Back does not close the screen directly: Yes opens Home and finishes, and No only dismisses
     * the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AlertDialog));
        builder.setTitle("Online Payment");
        builder.setMessage("Do you want to cancel your payment");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 Intent intent = new Intent(Make_Payment.this, Home.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        builder.show();
    }

    /**
     * The reserve wallet is asked for the full total and the bonus wallet offers its whole
     * balance; an unchosen wallet is sent as an empty string. For example, a total of 550 with
     * both boxes checked and a bonus balance of "100" sends walletamount "550" and
     * bonuswalletamount "100". With neither box checked, no request is made.
     */
    public void onClick(View view) {

        if(walletCheckBox.isChecked() && bonusWalletCheckBox.isChecked()){
            walletAmount  = String.valueOf(totalAmount);
            bonusWalletAmount = Home.bonusWallet;
            redeemWalletAmount();
        }else if(walletCheckBox.isChecked() && !bonusWalletCheckBox.isChecked()){
            walletAmount  = String.valueOf(totalAmount) ;
            bonusWalletAmount="";
            redeemWalletAmount();
        }else if(!walletCheckBox.isChecked() && bonusWalletCheckBox.isChecked()){
            walletAmount = "" ;
            bonusWalletAmount=Home.bonusWallet;
            redeemWalletAmount();
        }else{
            startPaymentActivity();
        }

    }

    /**
     * Posts the wallet choice behind a progress dialog that cannot be cancelled, then shows the
     * server's reply in a dialog whose OK button decides the next screen.
     */
    private void redeemWalletAmount() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.show();
        String url = "https://www.shop-backend.example/vendor/app/redeem_reserve_wallet_amount_with_bonus_new.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // The progress dialog is dismissed before parsing, so a malformed reply still
                // releases the screen.
                progress.dismiss();
                try{

                    Log.d("JSON",response);
                    // The reply must be JSON with a string error flag; a body that is not JSON or
                    // lacks a key lands in the catch and shows a toast instead of a dialog.
                    final JSONObject jsonObject = new JSONObject(response);
                    final String error = jsonObject.getString("error");
                    AlertDialog.Builder builder;
                    // On "true", OK recreates this activity from its own intent with transitions
                    // disabled, so onCreate runs afresh and the checkboxes and form start over.
                    if(error.equals("true")){
                        String msg = jsonObject.getString("response_msg_reserve_wallet");

                        builder = new AlertDialog.Builder(new ContextThemeWrapper(Make_Payment.this, R.style.Theme_AlertDialog));

                        builder.setTitle("Online Payment !");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                finish();
                                overridePendingTransition(0, 0);
                                startActivity(getIntent());
                                overridePendingTransition(0, 0);

                            }
                        });
                    }else{
                        // All three amounts are read before the dialog is built, so a missing key
                        // fails into the catch before anything shows.
                        final String pendingAmount=jsonObject.getString("pending_amount_to_pay");
                        final String bonusAmountToPay=jsonObject.getString("bonus_amount_to_pay");
                        final String reserveAmountToPay=jsonObject.getString("reserve_wallet_amount_to_pay");
                        String msg = jsonObject.getString("response_msg_reserve_wallet");

                        builder = new AlertDialog.Builder(new ContextThemeWrapper(Make_Payment.this, R.style.Theme_AlertDialog));

                        builder.setTitle("Online Payment");
                        builder.setMessage(msg+"\n\nReserve Wallet: "+reserveAmountToPay+"\nBonus Wallet: "+bonusAmountToPay);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {

                                // A pending amount other than "0" or empty becomes the card
                                // amount; for example, a total of 550 with 400 covered by wallets
                                // leaves "150". When nothing is pending, the wallets covered the
                                // order and Home opens.
                                if(!pendingAmount.equals("0") && !pendingAmount.equals("")){
                                    amountInput.setText(pendingAmount);
                                    startPaymentActivity();
                                }else{
                                    Intent intent  = new Intent(Make_Payment.this,Home.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }


                    final AlertDialog alert = builder.create();
                    alert.show();

                }catch (Exception e){
                    Log.d("Tag",String.valueOf(e));
                    showToast("Unable to process wallet payment. Please try again.");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show Volley's error text; OK only closes the dialog and
                // leaves the form as it was, so the user can try again.
                progress.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Make_Payment.this, R.style.Theme_AlertDialog));

                builder.setTitle("Error!");
                builder.setMessage(error.toString());
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                final AlertDialog alert = builder.create();

                alert.show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Both wallet amounts are always sent, an unchosen one as an empty string,
                // together with the vendor id from onCreate and the order id from Check_Out.
                Map<String, String> params = new HashMap<>();
                params.put("venderId",vendorId);
                params.put("orderID", orderId);
                params.put("walletamount",walletAmount);
                params.put("bonuswalletamount",bonusWalletAmount);
                params.put("type","product");
                return params;
            }
        };
        // The queue is built on the first redemption and reused for later attempts on this screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);

    }


}
