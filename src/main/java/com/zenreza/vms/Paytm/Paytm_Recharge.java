/*
 * Takes an order id and amount from the launching intent, runs an online payment through the
 * payment SDK classes, and records the outcome on the backend. onCreate checks login, shows the
 * order values in read-only fields and creates the shared Volley queue. onStartTransaction
 * requests a checksum, and the reply's listener calls startPaytmTransaction. That method passes
 * the same parameters plus the hash, together with a callback object, to the SDK. One callback
 * copies the result into fields and calls savePaymentRecord, which posts them to an endpoint
 * chosen by AppState.selectedScreen.
 */
package com.zenreza.vms.Paytm;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.paytm.pgsdk.f_2;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.Home;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ProducShop.Product_List;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.securityCharge.SecurityAmount;
import com.zenreza.vms.systmCharge.SystemChargeList;
import com.zenreza.vms.wallet.WalletOnlinePament;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State moves through fields rather than parameters, so each method depends on an earlier step
 * having filled the fields it reads.
 */
public class Paytm_Recharge extends AppCompatActivity {
    /**
     * Holds the instance obtained at the start of startPaytmTransaction.
     */
    com.paytm.pgsdk.e_2 paymentService;
    private EditText orderIdField;
    private EditText currencyField;
    private EditText amountField;
    /**
     * Static, so it is shared by every instance and outlives this activity. It is overwritten on
     * each onCreate, before the login check.
     */
    public static String customerId;
    /**
     * Created once in onCreate and used by both the checksum request and the record upload, so
     * neither may be queued before onCreate has run.
     */
    RequestQueue requestQueue;
    /**
     * orderId and amount come from the intent and checksumHash from the checksum reply.
     * responseOrderId, transactionStatus, txnAmount, txnId and txnDate come from the callback
     * bundle.
     */
    String orderId,amount,responseOrderId,checksumHash,transactionStatus,txnAmount,txnId,txnDate;
    /**
     * Created in onCreate and used to show the transaction values after a result arrives.
     */
    DialogHelper transactionLogger;

    /**
     * selectedScreen "1" or "2" selects the system/security amount script and "3" the products
     * script. Any other value falls to the wallet flag, where "1" picks the reserve-wallet script
     * and anything else the default insert. For example, selectedScreen "4" with reserveWalletFlag
     * "0" posts to the default insert.
     */
    private void savePaymentRecord(){
        String uploadUrl = AppState.selectedScreen.equals("1")||  AppState.selectedScreen.equals("2")?
                "https://backend.example/vendor/paytm/app/paytm_insert_system_security_amnt.php"
                :AppState.selectedScreen.equals("3")?"https://backend.example/vendor/paytm/app/paytm_insert_products_amnt.php"
                :(WalletOnlinePament.reserveWalletFlag.equals("1") ? "https://backend.example/vendor/paytm/app/paytm_insert_reserve_wallet.php"
                : "https://backend.example/vendor/paytm/app/paytm_insert.php");
        // A progress dialog blocks interaction while the record is saved; both the success and
        // error listeners dismiss it.
        final ProgressDialog pad = new ProgressDialog(Paytm_Recharge.this);
        pad.setMessage("Please Wait...");
        pad.show();

        // Set after show(), which still applies to the dialog on screen; taps outside no longer
        // close it.
        pad.setCanceledOnTouchOutside(false);

                StringRequest request = new StringRequest(Request.Method.POST, uploadUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            pad.dismiss();

                            Log.d("JSON",response);
                            // The reply must be JSON with string fields error and msg. Both
                            // branches show msg as a long toast.
                            JSONObject obj = new JSONObject(response);
                            if(obj.getString("error").equals("true")){

                                String msg=obj.getString("msg");
                                Toast.makeText(Paytm_Recharge.this,msg, Toast.LENGTH_LONG).show();
                            }
                            else {

                                String msg=obj.getString("msg");
                                Toast.makeText(Paytm_Recharge.this,msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any parse failure lands here, including a missing error or msg key.
                            // The dialog was already dismissed at the top of the try.
                            Toast.makeText(Paytm_Recharge.this, "Payment record could not be saved: " + e, Toast.LENGTH_LONG).show();
                            Log.d("Tag",e.getMessage());
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pad.dismiss();
                // On a network failure, the transaction stays unrecorded on the backend and only
                // this toast reports it.
                Toast.makeText(Paytm_Recharge.this, "Payment record could not be saved: " + error, Toast.LENGTH_LONG).show();
            }

        }) {


            // Read when Volley builds the body after savePaymentRecord returns, so the values are
            // whatever the fields hold at send time. The callback that calls savePaymentRecord
            // sets all five first.
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("amount", txnAmount);
                params.put("order_id", responseOrderId);
                params.put("status", transactionStatus);
                params.put("t_id", txnId);
                params.put("transaction_date",txnDate);

                return params;

            }

        };
        requestQueue.add(request);
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no call permission.
     */
    private void setupHelpButton() {
        AppPreferences prefsHelper = new AppPreferences();
        // The admin number is read once at setup; a later change in preferences reaches the button
        // only after the activity is recreated.
        final String rls_num =prefsHelper.getAdminNumber(getApplicationContext());

        final FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_DIAL);

                intent.setData(Uri.parse("tel:" + rls_num));

                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        Context dialogContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
        alertDialogBuilder.setTitle("Online Payment");
        alertDialogBuilder.setMessage("Do you want to cancel your payment");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              Intent  i = AppState.selectedScreen.equals("1") ? new Intent(Paytm_Recharge.this, SecurityAmount.class)
                        : AppState.selectedScreen.equals("2") ? new Intent(Paytm_Recharge.this, SystemChargeList.class)
                        : AppState.selectedScreen.equals("3") ? new Intent(Paytm_Recharge.this, Product_List.class)
                        : new Intent(Paytm_Recharge.this, StatusActivity.class);
                startActivity(i);
                finish();
            }
        });
        // No keeps the payment screen open.
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialogBuilder.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm__recharge);
        transactionLogger           = new DialogHelper(this);
        AppPreferences prefsHelper                 = new AppPreferences();
        setupHelpButton();
        // A logged-out user is sent to NewSplashActivity, and the return skips the rest of setup,
        // leaving the fields and queue unset.
        Boolean isLoggedIn       = prefsHelper.isLoggedIn(this);

            customerId           = prefsHelper.getUserName(this);

        if(!isLoggedIn){
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }
        // Extra keys are case-sensitive: the order id is read from "Orderid" and the amount from
        // "amount". A missing extra gives null, which the fields and both request maps then carry.
        orderId                       = (String) getIntent().getStringExtra("Orderid");
        amount                      = (String) getIntent().getStringExtra("amount");
        orderIdField                      = findViewById(R.id.Paytm_orderId);
        currencyField                     = findViewById(R.id.Paytm_currency);
        amountField                       = findViewById(R.id.Paytm_Amount);

        orderIdField.setText(orderId);

        amountField.setText(amount);
        // TYPE_NULL blocks the soft keyboard and text entry, so the three fields only display
        // values; the currency field is never filled here.
        orderIdField.setInputType(InputType.TYPE_NULL);
        currencyField.setInputType(InputType.TYPE_NULL);
        amountField.setInputType(InputType.TYPE_NULL);
        requestQueue = Volley.newRequestQueue(this);
        // Hides the keyboard on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        getSupportActionBar().setTitle("Online Payment");


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeated here because onStart also runs on returning from another activity, when
        // onCreate does not run again.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public void onStartTransaction(View view) {
        // Cleared before each attempt so a hash from an earlier attempt is not kept while the new
        // one is requested.
        checksumHash = "";
        requestChecksum("https://backend.example/vendor/paytm/app/response.php");
    }

    /**
     * Any reply that parses as JSON starts the transaction, with checksumHash set to CHECKSUMHASH
     * or to an empty string when that key is absent. A reply that is not JSON shows a toast and
     * starts nothing.
     */
    public void requestChecksum(String url){
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.has("CHECKSUMHASH")) {
                            checksumHash = jsonObject.getString("CHECKSUMHASH");
                        } else {
                            checksumHash = "";
                        }
                        startPaytmTransaction();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to start payment, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error shows only as a toast, and no transaction starts.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // These eight entries match those built in startPaytmTransaction key for key
                    // and value for value, so the returned hash is paired with the same parameters
                    // it was requested for. A change to one map needs the same change in the
                    // other.
                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("MID","YOUR_PAYTM_MID" );
                    parms.put("ORDER_ID", orderId);
                    parms.put("CUST_ID", customerId);
                    parms.put("INDUSTRY_TYPE_ID", "Retail109");
                    parms.put("CHANNEL_ID", "WAP");
                    parms.put("TXN_AMOUNT", amount);
                    parms.put("WEBSITE", "APPPROD");
                    // The order id is appended as a query parameter, so the callback URL differs
                    // for each order.
                    parms.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+orderId);
                    Log.e("MAP",parms.toString());
                    return parms;
                }
            };
            // Queued asynchronously, so this try catches only failures while building or queueing
            // the request, not problems with the reply.
            requestQueue.add(request);
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(),"--"+e,Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Called from the checksum listener. Builds the same map as requestChecksum plus CHECKSUMHASH
     * and wraps it in an order object. Then makes the two calls on paymentService shown below, the
     * second passing this activity and the callback object.
     */
    public void startPaytmTransaction(){
        paymentService = com.paytm.pgsdk.e_2.c();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID","YOUR_PAYTM_MID" );
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", customerId);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail109");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("WEBSITE", "APPPROD");
        paramMap.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID="+orderId);
        // Empty when the checksum reply lacked the key.
        paramMap.put("CHECKSUMHASH", checksumHash);
         com.paytm.pgsdk.d_2 order = new  com.paytm.pgsdk.d_2(paramMap);
        paymentService.a(order, null);
        paymentService.a(Paytm_Recharge.this, true, true, new f_2() {
            @Override
            public void a(String s) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " Severside Error " + s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void a(Bundle bundle) {
                Log.d("LOG", "Payment Transaction : " + bundle);
                transactionStatus = bundle.getString("STATUS");
                txnAmount = bundle.getString("TXNAMOUNT");
                responseOrderId = bundle.getString("ORDERID");
                txnId = bundle.getString("TXNID");
                txnDate = bundle.getString("TXNDATE");
                savePaymentRecord();

                // Runs right after the upload is queued, not after it completes, so this display
                // comes before the save result toast.
                transactionLogger.showPaymentResponse( txnId,responseOrderId,transactionStatus,txnAmount );
                Log.e("RESPONSE",bundle.toString());

            }

            @Override
            public void a(String s, Bundle bundle) {
                Log.d("LOG", "Payment Transaction Failed " + s);
                Toast.makeText(Paytm_Recharge.this.getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

            }

            @Override
            public void b() {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void b(String s) {
                Log.d("LOG", "UI Error Occur.");
                Toast.makeText(getApplicationContext(), " UI Error Occur. ", Toast.LENGTH_LONG).show();
            }
            @Override
            public void a(int errorCode, String message, String details) {

            }
            @Override
            public void a() {
                Intent  i = AppState.selectedScreen.equals("1") ? new Intent(Paytm_Recharge.this, SecurityAmount.class)
                        : AppState.selectedScreen.equals("2") ? new Intent(Paytm_Recharge.this, SystemChargeList.class)
                        : AppState.selectedScreen.equals("3") ? new Intent(Paytm_Recharge.this, Product_List.class)
                        : new Intent(Paytm_Recharge.this, StatusActivity.class);
                startActivity(i);
                finish();
            }
        });
    }


}
