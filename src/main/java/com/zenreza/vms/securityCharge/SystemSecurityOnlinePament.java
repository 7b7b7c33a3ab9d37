/*
 * Lets a signed-in user pay either a security amount or a system charge online, choosing from
 * gateways the server lists. onCreate fills the amount from Home statics according to
 * AppState.selectedScreen, then loadPaymentModes fetches the gateways into a RecyclerView. A
 * button tap copies the chosen gateway from DeniedReasonAdapter's static selectedReason and calls
 * startPayment, which posts an order and, by the reply's payment_mode, opens one of three gateway
 * screens. Only the PWECouponsActivity route reports back here: onActivityResult stores the
 * gateway's reply in fields that sendPaymentResponse posts to verifyUrl before DialogHelper shows
 * the outcome. State is shared through static fields on this class, AppState, DeniedReasonAdapter
 * and WalletOnlinePament.
 */
package com.zenreza.vms.securityCharge;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.Home;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.model.SessionCredentials;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.systmCharge.SystemChargeList;
import com.zenreza.vms.wallet.WalletOnlinePament;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemSecurityOnlinePament extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each entry holds a mode name in username and its id in password, appended by
     * loadPaymentModes. Nothing in this class clears the list; it is filled from the single load
     * started in onCreate.
     */
    private ArrayList<SessionCredentials> paymentModes = new ArrayList<>();
    private RecyclerView paymentModeList;
    /**
     * Stays null until the payment-mode reply parses without error, and onClick returns early
     * while it is null.
     */
    private DeniedReasonAdapter paymentModeAdapter;
    /**
     * Copied from DeniedReasonAdapter.selectedReason in onClick and sent to the order endpoint as
     * p_gateway.
     */
    String paymentGateway = "";
    DialogHelper paymentHelper;
    /**
     * Trimmed text of amountField, sent as pay_amount. The amount handed to a gateway screen comes
     * from the order reply, not from this field.
     */
    String enteredAmount = "";
    EditText amountField;

    /**
     * Static, so it is shared by every instance; it is set in onCreate before any request below is
     * queued and read inside their getParams.
     */
    public static String userName;

    /**
     * These five are written only by onActivityResult from the gateway's JSON reply and read only
     * by sendPaymentResponse, so they stay null until a reply has been parsed.
     */
    private String transactionId;
    private String transactionDate;
    private String paymentId;
    private String paymentStatus;
    private String payAmount;

    Button rechargeButton;

    /** ORDER and VERIFY endpoints; WalletOnlinePament names its own for the reserve wallet. */
    protected String orderUrl = "https://www.vendor-portal.example/vendor/app/make_payment_for_security_and_system_charge_with_payment_mode.php";
    protected String verifyUrl = "https://www.vendor-portal.example/vendor/mellalix/app/app_response_system_security_amnt.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a reserve-wallet payment takes the reserve-wallet handlers; it sets them again.
        WalletOnlinePament.paymentLaunched = WalletOnlinePament.reserveWalletFlag = "";
        setContentView(R.layout.activity_product_payment);
        // setupHelpButton looks up fabHelp, so it must run after setContentView has inflated the
        // layout.
        setupHelpButton();

        AppPreferences appPreferences = new AppPreferences();
        boolean isUserNameSet = appPreferences.isUserNameSet(SystemSecurityOnlinePament.this);
        // Read before the check below, so userName is overwritten even when no name is stored and
        // the activity is about to finish.
        userName = appPreferences.getUserName(SystemSecurityOnlinePament.this);
        // The splash screen is started and this activity is finished before its requests are
        // sent.
        if (!isUserNameSet) {
            startActivity(new Intent(SystemSecurityOnlinePament.this, NewSplashActivity.class));
            finish();
            return;
        }

        // Created once per activity and used by sendPaymentResponse to show the successful result.
        paymentHelper = new DialogHelper(SystemSecurityOnlinePament.this);

        paymentModeList = findViewById(R.id.listPaymentMethod);

        rechargeButton = findViewById(R.id.Rechge_Btn);
        amountField = findViewById(R.id.Rech_Amount);

        // "1" shows Home.minSecurityAmount in an editable field. Any other value, for example "2",
        // shows Home.systemCharge and clears both focus flags, so the user cannot change it.
        if (AppState.selectedScreen.equals("1")) {
            amountField.setText(Home.minSecurityAmount);
        } else {
            amountField.setText(Home.systemCharge);
            amountField.setFocusable(false);
            amountField.setFocusableInTouchMode(false);
        }
        rechargeButton.setOnClickListener(this);
        // The button is live before this reply arrives; onClick's null check on the adapter covers
        // that gap.
        loadPaymentModes();
    }

    // Start payment method...
    private void startPayment() {

        // Dismissed first in both the success and error listeners, so the spinner never outlives
        // the request.
        final ProgressDialog pDialog = new ProgressDialog(SystemSecurityOnlinePament.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(false);

        // Posts user_name, payment_key, pay_amount and p_gateway to orderUrl; the reply decides
        // which gateway screen opens.
        StringRequest request = new StringRequest(Request.Method.POST, orderUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissing before parsing means a malformed reply that lands in the catch
                    // below still clears the spinner.
                    pDialog.dismiss();
                    Log.d("JSON", response);
                    JSONObject jsonObjectAddtoCart = new JSONObject(response);
                    // getString throws if "error" is missing, which ends in the catch. Only the
                    // exact text "true" shows the error dialog; any other value, "false" included,
                    // is treated as an order.
                    String error = jsonObjectAddtoCart.getString("error");
                    if (error.equals("true")) {
                        ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                        builder.setTitle("Error !");
                        builder.setMessage("Something went wrong please try again");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else {

                        // Every field is read with getString, so one missing key in "Order
                        // Details" throws and no gateway screen is launched.
                        JSONObject jsob_orderDetails = jsonObjectAddtoCart.getJSONObject("Order Details");
                        String orderId = jsob_orderDetails.getString("order_id");
                        String amount = jsob_orderDetails.getString("amount");
                        String paymentMode = jsob_orderDetails.getString("payment_mode");
                        String productInfo = jsob_orderDetails.getString("productinfo");
                        String firstName = jsob_orderDetails.getString("name");
                        String email = jsob_orderDetails.getString("email");
                        String mobile = jsob_orderDetails.getString("user_mobile");
                        String key = jsob_orderDetails.getString("key");
                        jsob_orderDetails.getString("salt");
                        String hashed = jsob_orderDetails.getString("hashed");

                        // Three modes are matched exactly. A mode matching none of them launches
                        // nothing, shows no message and leaves this activity open.
                        if (paymentMode.equals("paytm")) {

                            Intent intent = new Intent(SystemSecurityOnlinePament.this, Paytm_Recharge.class);
                            intent.putExtra("Orderid", orderId);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            // finish() removes this screen, so no result from this route comes
                            // back to onActivityResult.
                            finish();

                        } else if (paymentMode.equals("ccavenue")) {

                            Intent intent = new Intent(SystemSecurityOnlinePament.this, SSCcavenueActivity.class);
                            intent.putExtra("Orderid", orderId);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            finish();

                        } else if (paymentMode.equals("mellalix")) {

                            // Started from the application context with
                            // FLAG_ACTIVITY_REORDER_TO_FRONT, which brings an existing
                            // PWECouponsActivity forward instead of stacking a new one.
                            Intent intent = new Intent(SystemSecurityOnlinePament.this.getApplicationContext(), PWECouponsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            intent.putExtra("txnid", orderId);
                            // The kit receives the amount as a float: "500" becomes 500.0f. Text
                            // that is not a number throws NumberFormatException, which the catch
                            // below only logs.
                            intent.putExtra("amount", Float.parseFloat(amount));
                            intent.putExtra("productinfo", productInfo);
                            intent.putExtra("firstname", firstName);
                            intent.putExtra("email", email);
                            intent.putExtra("phone", mobile);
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
                            // The hash and key are taken unchanged from the order reply; none is
                            // computed on the device.
                            intent.putExtra("hash", hashed);
                            intent.putExtra("unique_id", "");
                            intent.putExtra("pay_mode", "production");
                            intent.putExtra("sub_merchant_id", "");

                            // Only the mellalix branch waits for a result and keeps this activity
                            // open. Request code 100 must match the check in onActivityResult, or
                            // the gateway's reply is dropped and nothing is reported to the
                            // server.
                            startActivityForResult(intent, 100);
                        }

                    }
                } catch (Exception e) {
                    // Any parse or launch failure is only logged; the spinner is already gone and
                    // the user sees no dialog.
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Every Volley failure, whatever its cause, is shown to the user with the same
                // time-out text.
                pDialog.dismiss();
                ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("Error ! ");
                builder.setMessage("Time out error. Please try again");
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the values are the ones
                // onClick set just before startPayment ran.
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                // "1" is the security amount, anything else the system charge
                if (AppState.selectedScreen.equals("1")) {
                    params.put("payment_key", "Security");
                } else {
                    params.put("payment_key", "System");
                }
                params.put("pay_amount", enteredAmount);
                params.put("p_gateway", paymentGateway);

                return params;
            }

        };

        Volley.newRequestQueue(this).add(request);
    }

    // Sends the payment gateway result to the web server.
    private void sendPaymentResponse() {
        // Unlike the other two spinners, this one cannot be cancelled by back or an outside touch,
        // so the user waits for the verify reply.
        final ProgressDialog pDialog = new ProgressDialog(SystemSecurityOnlinePament.this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Reports the gateway result to verifyUrl; only this request's reply decides whether the
        // success dialog appears.
        StringRequest request = new StringRequest(Request.Method.POST, verifyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();

                try {
                    Log.d("JSON", response);
                    JSONObject json = new JSONObject(response);
                    String error = json.getString("error");
                    // On "true" the server's msg is shown. Any other value passes the stored
                    // gateway fields to paymentHelper for display.
                    if (error.equals("true")) {
                        String msg = json.getString("msg");
                        ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                        builder.setTitle("Online Payment !");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        paymentHelper.showPaymentResponse(paymentId, transactionId, paymentStatus, payAmount);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pDialog.dismiss();
                ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("Error!");
                // The raw VolleyError text is shown, unlike startPayment, which uses fixed
                // wording.
                builder.setMessage(error.toString());
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Values come from the gateway reply. For example, the orderId sent as txnid
                // returns as txnid and is posted as order_id, while easepayid is posted as t_id.
                Map<String, String> params = new HashMap<>();
                params.put("transaction_date", transactionDate);
                params.put("order_id", transactionId);
                params.put("amount", payAmount);
                params.put("t_id", paymentId);
                params.put("status", paymentStatus);

                return params;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }

    private void setupHelpButton() {

        AppPreferences appPreferences = new AppPreferences();
        // Read once when the screen is set up, so a later change to the stored number needs a
        // restart of this activity to take effect.
        final String adminNumber = appPreferences.getAdminNumber(getApplicationContext());

        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the gateways available to userName and binds them to paymentModeList; the adapter
     * exists only after this succeeds.
     */
    private void loadPaymentModes() {

        final ProgressDialog pDialog = new ProgressDialog(SystemSecurityOnlinePament.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();
        pDialog.setCanceledOnTouchOutside(false);

        Log.d("response_payment", "email " + userName);

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/payment_modes.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String res) {
                try {
                    pDialog.dismiss();
                    Log.d("JSON", res);
                    JSONObject jsonObjectAddtoCart = new JSONObject(res);
                    String error = jsonObjectAddtoCart.getString("error");
                    if (error.equals("true")) {

                        String msg = jsonObjectAddtoCart.getString("msg");
                        ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                        builder.setTitle("Detail");
                        builder.setMessage(msg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else {
                        // An entry with p_mode "A" and p_mode_id "7" becomes credentials with
                        // username "A" and password "7". Any entry missing either key throws and
                        // stops the loop, and no adapter is bound.
                        JSONArray jsob_cities = jsonObjectAddtoCart.getJSONArray("Payment Modes");
                        for (int i = 0; i < jsob_cities.length(); i++) {
                            JSONObject client_details = jsob_cities.getJSONObject(i);

                            String p_mode = client_details.getString("p_mode");
                            String p_mode_id = client_details.getString("p_mode_id");

                            SessionCredentials cities = new SessionCredentials();
                            cities.setUsername(p_mode);
                            cities.setPassword(p_mode_id);

                            paymentModes.add(cities);
                        }

                        // The adapter and layout manager are set only here. An empty array still
                        // binds an adapter with no rows, so a tap reaches the selection check in
                        // onClick.
                        paymentModeAdapter = new DeniedReasonAdapter(paymentModes, getApplicationContext());
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        paymentModeList.setLayoutManager(linearLayoutManager);
                        paymentModeList.setAdapter(paymentModeAdapter);
                    }
                } catch (Exception e) {
                    // A failed parse is only logged, leaving the adapter null so taps on the
                    // button do nothing.
                    Log.d("Tag", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the other dialogs, this one stays cancelable, so back dismisses it.
                pDialog.dismiss();
                ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("Connection Error");
                builder.setMessage("Connection error please try again");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Only the user name is sent; the server decides which modes to return.
                params.put("user_name", userName);

                return params;
            }
        };

        Volley.newRequestQueue(this).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, which comes back when the kit closes without setting a result, or any
        // other request code, is ignored.
        if (data != null && requestCode == 100) {

            data.getStringExtra("result");
            String paymentResponse = data.getStringExtra("payment_response");

            // Each of the five keys is read with getString, so a missing one throws, is printed,
            // and nothing is posted to the server.
            if (paymentResponse != null) {
                try {
                    JSONObject json = new JSONObject(paymentResponse);
                    transactionId = json.getString("txnid");
                    paymentStatus = json.getString("status");
                    paymentId = json.getString("easepayid");
                    transactionDate = json.getString("addedon");
                    payAmount = json.getString("amount");

                    // Runs only after all five fields have been assigned from this reply.
                    sendPaymentResponse();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back always asks first; the activity closes only when the user picks Yes.
        ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
        builder.setTitle("Online Payment");
        builder.setMessage("Do you want to cancel your payment?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // "1" returns to SecurityAmount and "2" to SystemChargeList. For any other value
                // Yes just closes the dialog and the activity stays open.
                if (AppState.selectedScreen.equals("1")) {
                    Intent intent = new Intent(SystemSecurityOnlinePament.this, SecurityAmount.class);
                    startActivity(intent);
                    finish();
                } else if (AppState.selectedScreen.equals("2")) {
                    Intent intent = new Intent(SystemSecurityOnlinePament.this, SystemChargeList.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {

        // paymentModeAdapter is assigned only when loadPaymentModes succeeds. Until the list has
        // loaded, a tap here has no adapter to read from and is ignored.
        if (paymentModeAdapter == null) {
            return;
        }
        // The gateway is then read from DeniedReasonAdapter's static selectedReason rather than
        // from this adapter instance.
        paymentModeAdapter.getSelectedReasons();
        paymentGateway = DeniedReasonAdapter.selectedReason;
        // The amount is trimmed but not checked here; an empty or non-numeric value is still sent
        // to the order endpoint.
        enteredAmount = amountField.getText().toString().trim();

        // Both an empty string and the literal text "null" count as no gateway chosen.
        if (paymentGateway.equals("") || paymentGateway.equals("null")) {
            ContextThemeWrapper cw = new ContextThemeWrapper(SystemSecurityOnlinePament.this, R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(cw);
            builder.setTitle("Payment Mode ");
            builder.setMessage("Please select Payment Mode ");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {

            // Reached only with a gateway selected; the amount in the field is the one posted.
            startPayment();

        }


    }
}
