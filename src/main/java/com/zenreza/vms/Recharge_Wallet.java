/*
 * Lets the user saved in preferences top up a wallet through a payment mode the server offers.
 * onCreate fills the amount field with the minimum from StatusActivity, then loads the mode list
 * into a RecyclerView. The pay button checks the amount and the chosen mode, then posts an order
 * request; the server's reply names the mode to use. The reply either opens the paytm or ccavenue
 * screen and closes this one, or starts the Mellalix kit for a result. The kit's reply is copied
 * into fields and posted back for verification. Each request reads shared fields when Volley
 * builds its body, so those fields must be set before the request is queued.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.CCEvenue.WebView;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.model.SessionCredentials;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.securityCharge.SecurityAmount;
import com.zenreza.vms.systmCharge.SystemChargeList;
import com.zenreza.vms.utils.StringUtils;
import com.zenreza.vms.wallet.WalletOnlinePament;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also listens for clicks on the pay button; onClick is registered in onCreate for
 * that button only.
 */
public class Recharge_Wallet extends AppCompatActivity implements View.OnClickListener {
    Button payButton;
    private TextView noteText;
    EditText amountField;
    /**
     * Static, so other classes can read it once onCreate has loaded it from preferences; sent as
     * user_name by both the mode-list and order requests.
     */
    public static String userName;
    private RecyclerView paymentMethodList;
    private DeniedReasonAdapter paymentModeAdapter;
    /**
     * Parsed amount and minimum from the last pay-button click; amountValue falls back to 0 when
     * the text is not a number.
     */
    double amountValue,minAmount;
    /**
     * Filled only from the Mellalix result in onActivityResult and read by verifyOnlinePayment's
     * request parameters.
     */
    private String easepayId,orderId,paymentStatus,orderAmount,transactionDate;
    DialogHelper paymentHelper;
    /**
     * Captured in onClick just before createRechargeOrder runs; its getParams reads them, so they
     * must hold the values from that click.
     */
    String selectedPaymentMode="",rechargeAmountText="";
    /**
     * Grows with every successful mode-list response; the adapter built in loadPaymentModes wraps
     * this same list.
     */
    private ArrayList<SessionCredentials> paymentModes=new ArrayList<>();
    private RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Posts the user, chosen mode and amount to create an order, then starts the gateway named in
     * the reply. Only the reply's payment_mode decides the branch, not selectedPaymentMode. If the
     * mode is not one of the three known values, nothing is launched after the dialog closes.
     */
    private void createRechargeOrder() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        // Volley delivers both listeners on the main thread, so the dialogs and startActivity
        // calls below touch the UI directly.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.payments-host.example/vendor/app/make_recharge_with_payment_mode.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                try {
                    // Dismissed before parsing, so a malformed reply that lands in the catch block
                    // still clears the spinner.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // The error flag is compared as text; any other value, or a missing key, moves
                    // on to reading Order Details, where a missing key throws and is only logged.
                    if (jsonObject.getString("error").equals("true")) {
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                        builder.setTitle("Error !");
                        builder.setMessage("Something went wrong please try again");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.show();
                    } else {
                        // The reply's order fields pass straight into whichever gateway is chosen.
                        // The local orderId here hides the field of the same name, so the field
                        // stays unset until onActivityResult fills it.
                        JSONObject orderDetailJson = jsonObject.getJSONObject("Order Details");
                        String orderId = orderDetailJson.getString("order_id");
                        String amount = orderDetailJson.getString("amount");
                        String paymentMode = orderDetailJson.getString("payment_mode");
                        String productInfo = orderDetailJson.getString("productinfo");
                        String firstName = orderDetailJson.getString("name");
                        String email = orderDetailJson.getString("email");
                        String phone = orderDetailJson.getString("user_mobile");
                        String key = orderDetailJson.getString("key");
                        orderDetailJson.getString("salt");
                        String hashedData = orderDetailJson.getString("hashed");

                        // The paytm and ccavenue paths call finish(), so this screen is gone once
                        // they start. The mellalix path keeps it open to receive the result.
                        if (paymentMode.equals("paytm")){
                           Intent in=new Intent(Recharge_Wallet.this, Paytm_Recharge.class);
                            in.putExtra("Orderid",orderId);
                            in.putExtra("amount",amount);
                            startActivity(in);
                            finish();
                        }else if (paymentMode.equals("ccavenue")){
                            startCcavenuePayment(orderId,amount);
                        }else if (paymentMode.equals("mellalix")){
                            // REORDER_TO_FRONT brings an existing kit screen forward instead of
                            // stacking another copy. The udf, address and id extras are fixed
                            // values, except udf1, which repeats the first name.
                            Intent intent = new Intent(getApplicationContext(), PWECouponsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            intent.putExtra("txnid", orderId);
                            // The kit is given the amount as a float; for example "250.00" becomes
                            // 250.0f. Text that is not a number throws here and is caught and
                            // logged, and no payment starts.
                            intent.putExtra("amount", Float.parseFloat(amount));
                            intent.putExtra("productinfo", productInfo);
                            intent.putExtra("firstname", firstName);
                            intent.putExtra("email", email);
                            intent.putExtra("phone", phone);
                            intent.putExtra("key", key);
                            intent.putExtra("udf1", firstName);
                            intent.putExtra("udf2", "");
                            intent.putExtra("udf3", "");
                            intent.putExtra("udf4", "");
                            intent.putExtra("udf5", "");
                            intent.putExtra("address1", "Delhi");
                            intent.putExtra("address2", "");
                            intent.putExtra("city", "");
                            intent.putExtra("state", "");
                            intent.putExtra("country", "");
                            intent.putExtra("zipcode", "");
                            intent.putExtra("hash", hashedData);
                            intent.putExtra("unique_id", "");
                            intent.putExtra("pay_mode", "production");
                            intent.putExtra("sub_merchant_id", "");
                            // Request code 100 is the value onActivityResult checks to recognise
                            // this kit's reply.
                            startActivityForResult(intent, 100);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure or timeout lands here; the order is not retried, and the
                // user must press pay again.
                progressDialog.dismiss();
                ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle("Error ! ");
                builder.setMessage("Time out error. Please try again");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name",userName);
                params.put("rechrg_mthd",selectedPaymentMode);
                params.put("recharge_amount",rechargeAmountText);
                return params;
            }
        };
        // Requests share one queue, which is stopped when the activity is destroyed.
        getRequestQueue().add(request);
    }
    
    /**
     * Sends the gateway result held in the fields back to the server. On success it shows the
     * stored values through DialogHelper. It relies on onActivityResult having filled all five
     * fields first.
     */
    private void verifyOnlinePayment() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The dialog cannot be cancelled by back or an outside touch, so it stays until one of the
        // listeners dismisses it.
        StringRequest verifyRequest = new StringRequest(Request.Method.POST, "https://www.payments-host.example/vendor/mellalix/app/app_response.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                progressDialog.dismiss();
                try {
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A true error flag shows the server's msg text. Otherwise the msg is read but
                    // not used, and the locally stored gateway values are what is shown.
                    if (jsonObject.getString("error").equals("true")) {
                        String message=jsonObject.getString("msg");
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                        builder.setTitle("Online Payment !");
                        builder.setMessage(message);
                        builder.setCancelable(false);
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.show();
                    } else {
                        jsonObject.getString("msg");
                        // Shows the values returned by the gateway, not any values echoed by the
                        // server.
                        paymentHelper.showPaymentResponse(easepayId,orderId,paymentStatus,orderAmount);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other requests, the raw VolleyError text is shown to the user.
                progressDialog.dismiss();
                ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle("Error!");
                builder.setMessage(error.toString());
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        }) {
            // transaction_date comes from the gateway's addedon key and t_id from its easepayid
            // key, as stored in onActivityResult.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("transaction_date", transactionDate);
                params.put("order_id", orderId);
                params.put("amount", orderAmount);
                params.put("t_id", easepayId);
                params.put("status",paymentStatus );
                return params;
            }
        };
        getRequestQueue().add(verifyRequest);
    }

    /**
     * Wires the floating help button to open the dialer with the admin number from preferences.
     */
    private void setupHelpButton(){
        AppPreferences dataProvider = new AppPreferences();
        // Read once when the screen is set up, so a number changed later is not seen until the
        // activity is recreated.
        final String adminNumber = dataProvider.getAdminNumber(getApplicationContext());
        FloatingActionButton helpButton=(FloatingActionButton)findViewById(R.id.fabHelp);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, and the user must place the call. An empty
                // admin number opens the dialer with no digits.
                in.setData(Uri.parse("tel:"+adminNumber));
                startActivity(in);
            }
        });
    }

    /**
     * Fetches the payment modes for userName and binds them to the list. The adapter exists only
     * after a successful, error-free reply, and onClick uses it.
     */
    private void loadPaymentModes() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        Log.d("response_payment", "email " + userName);
        // Sent as a form POST with only user_name, through the getParams override below.
        StringRequest paymentModesRequest = new StringRequest(Request.Method.POST, "https://www.payments-host.example/vendor/app/payment_modes.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error").equals("true")) {
                        String message = jsonObject.getString("msg");
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                        builder.setTitle("Detail");
                        builder.setMessage(message);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        builder.show();
                    } else {
                        // Each entry must carry p_mode and p_mode_id; if one lacks a key, the loop
                        // throws, the rest are skipped and nothing is bound.
                        JSONArray paymentArray = jsonObject.getJSONArray("Payment Modes");
                        for (int i = 0; i < paymentArray.length(); i++) {
                            JSONObject paymentObject = paymentArray.getJSONObject(i);
                            String paymentMode = paymentObject.getString("p_mode");
                            String paymentModeId = paymentObject.getString("p_mode_id");

                            SessionCredentials data=new SessionCredentials();
                            data.setPaymentMode(paymentMode);
                            data.setPaymentModeId(paymentModeId);
                            // Appends to the shared list without clearing it, so a second
                            // successful load would show every mode twice.
                            paymentModes.add(data);
                        }
                            // A fresh adapter and vertical layout manager are set each time, even
                            // when the array is empty; an empty array shows an empty list.
                            paymentModeAdapter = new DeniedReasonAdapter(paymentModes,getApplicationContext());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            paymentMethodList.setLayoutManager(layoutManager);
                            paymentMethodList.setAdapter(paymentModeAdapter);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle("Connection Error");
                builder.setMessage("Connection error please try again");
                builder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();
            }
        }){
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("user_name",userName);
            return params;
        }
    };
        getRequestQueue().add(paymentModesRequest);
    }

    /**
     * Checks the amount against the minimum again, then opens the in-app web screen with order and
     * billing data from preferences. Called from createRechargeOrder's ccavenue branch with the
     * order id and amount from the server.
     */
    public void startCcavenuePayment(String orderId,String paymentAmount){
        String accessCode       =   StringUtils.nullToEmpty("YOUR_CCAVENUE_ACCESS_CODE").toString().trim();
        String merchantId       =   StringUtils.nullToEmpty("YOUR_CCAVENUE_MERCHANT_ID").toString().trim();
        String currency         =   StringUtils.nullToEmpty("INR").toString().trim();
        String amount           =   StringUtils.nullToEmpty(paymentAmount).toString().trim();

        // Throws NumberFormatException if the amount or the StatusActivity minimum is not numeric.
        // From createRechargeOrder, this is caught and only logged.
        double enteredAmount=Double.parseDouble(amount);
        double minAmount=Double.parseDouble(StatusActivity.minRechargeLimit);

        // Compares doubles. With a minimum of "500" and an amount of "499.99", the dialog shows
        // and no payment screen opens.
        if (enteredAmount<minAmount){
            ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle("Online Recharge");
            builder.setMessage("Your recharge amount is less then "+StatusActivity.minRechargeLimit+"\nSo please recharge with minimum value is "+StatusActivity.minRechargeLimit+" and above ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }else if(!accessCode.equals("") && !merchantId.equals("") && !currency.equals("") && !amount.equals("")){
            AppPreferences appPreferences=new AppPreferences();
            String billingAddress=appPreferences.getBillingAddress(Recharge_Wallet.this);
            String billingName=appPreferences.getBillingName(Recharge_Wallet.this);
            String billingZip=appPreferences.getBillingZip(Recharge_Wallet.this);
            String billingCity=appPreferences.getBillingCity(Recharge_Wallet.this);
            String billingState=appPreferences.getBillingState(Recharge_Wallet.this);
            String billingTel=appPreferences.getBillingTel(Recharge_Wallet.this);
            String billingEmail=appPreferences.getBillingEmail(Recharge_Wallet.this);
            // The two return URLs are the same, and the rsa_key_url is passed to the web screen
            // for it to fetch.
            Intent intent = new Intent(Recharge_Wallet.this,WebView.class);
            intent.putExtra("access_code", StringUtils.nullToEmpty(accessCode).toString().trim());
            intent.putExtra("merchant_id", StringUtils.nullToEmpty(merchantId).toString().trim());
            intent.putExtra("order_id", StringUtils.nullToEmpty(orderId).toString().trim());
            intent.putExtra("currency", StringUtils.nullToEmpty(currency).toString().trim());
            intent.putExtra("amount", StringUtils.nullToEmpty(amount).toString().trim());
            intent.putExtra("redirect_url", "https://www.payments-host.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler.php");
            intent.putExtra("cancel_url", "https://www.payments-host.example/vendor/ccavenue/app_ccavenue/ccavResponseHandler.php");
            intent.putExtra("rsa_key_url", "https://www.payments-host.example/vendor/ccavenue/app_ccavenue/GetRSA.php");
            intent.putExtra("billing_name",billingName);
            intent.putExtra("billing_address",billingAddress);
            intent.putExtra("billing_zip",billingZip);
            intent.putExtra("billing_city",billingCity);
            intent.putExtra("billing_state",billingState);
            intent.putExtra("billing_tel",billingTel);
            intent.putExtra("billing_email",billingEmail);
            intent.putExtra("billing_country","India");
            startActivity(intent);
            // This screen closes, so the web screen and whatever follows it decide where the user
            // lands next.
            finish();
        }else{
            showToast("All parameters are mandatory.");
        }
    }

    /**
     * Every message is prefixed with "Toast: " and shown for the long duration.
     */
    public void showToast(String msg) {
        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();
    }

    // Result of the Mellalix payment screen
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The super call comes first so fragments hosted here still get their results.
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the Mellalix kit's code 100 with data. A cancelled return with no intent is
        // ignored.
        if(data!=null && requestCode == 100) {
            data.getStringExtra("result");
            String jsonResponse= data.getStringExtra("payment_response");
            if (jsonResponse!=null){
                try {
                    JSONObject jsonObject=new JSONObject(jsonResponse);
                    // All five keys must be present; a missing one throws JSONException before
                    // verifyOnlinePayment, so no verification is sent.
                    orderId=jsonObject.getString("txnid");
                    paymentStatus=jsonObject.getString("status");
                    easepayId=jsonObject.getString("easepayid");
                    transactionDate=jsonObject.getString("addedon");
                    orderAmount=jsonObject.getString("amount");
                    // Called only after every field is set, because its getParams reads them when
                    // the request body is built.
                    verifyOnlinePayment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the default back action, since super is never called: back only opens this dialog,
     * and "No" leaves the user here.
     */
    @Override
    public void onBackPressed() {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setTitle("Online Payment");
        builder.setMessage("Do you want to cancel your payment?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent myIntent;
                // AppState.selectedScreen picks the return screen: "1" goes to SecurityAmount, "2"
                // to SystemChargeList, and any other value to StatusActivity. The current screen
                // is finished so it is not left under the new one.
                if (AppState.selectedScreen.equals("1")){
                    myIntent=new Intent(Recharge_Wallet.this,
                            SecurityAmount.class);
                }else if (AppState.selectedScreen.equals("2")){
                    myIntent=new Intent(Recharge_Wallet.this,
                            SystemChargeList.class);
                }else{
                    myIntent=new Intent(Recharge_Wallet.this,StatusActivity.class);
                }
                startActivity(myIntent);
                finish();
            }
         });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Sets up views, reads the stored login and user name, then starts the mode-list request that
     * onClick depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WalletOnlinePament.paymentLaunched = WalletOnlinePament.reserveWalletFlag = "";
        setContentView(R.layout.activity_recharge__wallet);
        paymentHelper = new DialogHelper(this);
        setupHelpButton();
        AppPreferences appPreferences=new AppPreferences();
        // When not logged in, the splash screen is started and this activity is finished before
        // the setup below runs.
        boolean flag =appPreferences.isLoggedIn(this);
        userName =appPreferences.getUserName(this);
        if (!flag){
            Intent intent=new Intent(this, NewSplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        paymentMethodList = findViewById(R.id.listPaymentMethod);
        payButton=(Button)findViewById(R.id.Rechge_Btn);
        amountField=(EditText)findViewById(R.id.Rech_Amount);
        // Pre-fills the field with the minimum amount text, so a first press of pay passes the
        // minimum check unchanged.
        amountField.setText(StatusActivity.minRechargeLimit);
        noteText=(TextView)findViewById(R.id.textNote);
        noteText.setText("Note:-    Minimum recharge is INR "+StatusActivity.minRechargeLimit);
        payButton.setOnClickListener(this);

        // Runs last, after paymentMethodList is found, because the response handler binds the
        // adapter to that view.
        loadPaymentModes();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }


    /**
     * Validates in order: empty or below the minimum, above 150000, no mode chosen. Only when all
     * pass is the order created. For example, with a minimum of 100, typing "abc" parses to 0 and
     * shows the minimum dialog, and "200000" shows the maximum dialog.
     */
    @Override
    public void onClick(View v) {
        // The call's return value is not used; the chosen mode is read from the adapter's static
        // selectedReason right after.
        if (paymentModeAdapter == null) {
            return;
        }
        paymentModeAdapter.getSelectedReasons();
        selectedPaymentMode=DeniedReasonAdapter.selectedReason;
        rechargeAmountText=amountField.getText().toString().trim();
        // The untrimmed text is parsed; parseDouble and valueOf ignore surrounding whitespace, so
        // the result matches the trimmed text that is sent.
        try  
        {  
            amountValue=Double.valueOf(amountField.getText().toString());
        }  
        catch(NumberFormatException nfe)  
        {
            amountValue=0;
        }

        minAmount=Double.parseDouble(StatusActivity.minRechargeLimit);
        // An empty field also parses to 0, but the empty-text check catches it first.
        if (rechargeAmountText.equals("") || amountValue<minAmount){
            ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle("Online Recharge");
            builder.setCancelable(false);
            builder.setMessage("Your recharge amount is less then. "+StatusActivity.minRechargeLimit+"\nSo please recharge with minimum value is "+StatusActivity.minRechargeLimit+" and above ");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }else if (amountValue>150000){
            ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle("Online Recharge");
            builder.setCancelable(false);
            builder.setMessage("Please recharge with maximum value is 1,50,000.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    amountField.requestFocus();
                }
            });
            builder.show();
        } else if (selectedPaymentMode.equals("")||selectedPaymentMode.equals("null")){
            ContextThemeWrapper themedContext = new ContextThemeWrapper(Recharge_Wallet.this,R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle("Payment Mode ");
            builder.setMessage("Please select Payment Mode ");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { }
            });
            builder.show();
        } else {
            // The amount and mode fields now hold this click's values, which the order request
            // reads.
            createRechargeOrder();
        }
    }

}
