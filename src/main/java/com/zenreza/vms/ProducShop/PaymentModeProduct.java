/*
 * Lets a signed-in user pay for a product order. On create it reads the amount, the order id and
 * gateway settings from the launching intent, then posts the user name to the backend to fill a
 * list of payment modes. Tapping the pay button posts the chosen mode, the amount and the order
 * id. The order details that come back pick one of three hand-offs: a wallet activity, a web-view
 * checkout, or a payment-kit activity started for a result. The kit's result reaches
 * onActivityResult, is stored in fields and is posted back for confirmation before the response
 * dialog appears. All requests share one lazily built Volley queue.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CCEvenue.WebView;
import com.zenreza.vms.Home;
import com.zenreza.vms.Paytm.Paytm_Recharge;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.model.SessionCredentials;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModeProduct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from the payment kit's JSON result in onActivityResult, then read by
     * verifyMellalixResponse's request body and its success dialog. They stay null until a kit
     * result has been parsed.
     */
    private String addedOn, easepayId, status, responseAmount, txnId;
    private RecyclerView paymentMethodList;
    private DeniedReasonAdapter methodAdapter;
    /**
     * Each entry holds one payment mode: the username slot carries the mode label (p_mode) and the
     * password slot carries the mode id (p_mode_id), as loadPaymentModes fills them.
     */
    private ArrayList<SessionCredentials> paymentModes = new ArrayList<>();
    /**
     * Static, so every instance shares it. onCreate sets it from preferences, and both the
     * mode-list and payment requests send it as "user_name".
     */
    public static String userName;
    Button rechargeButton;
    EditText amountInput;
    /**
     * rupees comes from the "rs" extra and is shown as the fixed amount. orderId comes from
     * "orderid_msg" and is posted by startPaymentTransaction. The remaining fields are passed
     * through to the web-view checkout; ccOrderId and ccAmount start from the intent but are
     * replaced by the server's order details before openCcAvenue runs.
     */
    String rupees, orderId, accessCode, ccOrderId, ccAmount, merchantId, redirectUrl, cancelUrl, rsaKeyUrl;
    /**
     * Both start empty, so onClick's empty check works before any selection. onClick fills them
     * just before startPaymentTransaction, whose getParams reads them.
     */
    String paymentGateway = "", payAmount = "";
    DialogHelper dialogHelper;
    /**
     * Static, so one queue serves every request from every instance once getRequestQueue has
     * created it.
     */
    private static RequestQueue requestQueue;

    /**
     * Posts the user name and, on a non-error reply, builds the list adapter from the returned
     * modes. On any failure methodAdapter stays null, and onClick then treats the tap as having no
     * mode selected.
     */
    private void loadPaymentModes() {
        final ProgressDialog progressDialog = new ProgressDialog(PaymentModeProduct.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Only outside touches are blocked, so the back key can still dismiss this spinner while
        // the request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        Log.d("response_payment", "email " + PaymentModeProduct.userName);
        String URL = "https://www.shop-backend.example/vendor/app/payment_modes.php";
        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed reply still clears the spinner
                    // before the catch shows its error dialog.
                    progressDialog.dismiss();
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // getString coerces the value to text, so both a JSON string "true" and a
                    // boolean true take the error branch. A missing "error" key throws and goes to
                    // the catch.
                    String error = jsonObject.getString("error");
                    if (error.equals("true")) {
                        String message = jsonObject.getString("msg");
                        Context context = new ContextThemeWrapper(PaymentModeProduct.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                        alertbox.setTitle("Detail");
                        alertbox.setMessage(message);
                        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        alertbox.show();
                    } else {
                        // The key contains a space and must match the server exactly. Each element
                        // needs both p_mode and p_mode_id; if either is missing, getString throws
                        // and the adapter is never set. For example,
                        // [{"p_mode":"A","p_mode_id":"7"}] yields one row labelled A with id 7.
                        JSONArray paymentModeArray = jsonObject.getJSONArray("Payment Modes");
                        for (int i = 0; i < paymentModeArray.length(); i++) {
                            JSONObject jsonObject1 = paymentModeArray.getJSONObject(i);
                            String paymentMode = jsonObject1.getString("p_mode");
                            String paymentModeId = jsonObject1.getString("p_mode_id");
                            SessionCredentials credentials = new SessionCredentials();
                            credentials.setUsername(paymentMode);
                            credentials.setPassword(paymentModeId);
                            paymentModes.add(credentials);
                        }
                        LinearLayoutManager layoutManager;
                        // The adapter is attached only after the whole array has been read, with a
                        // vertical layout so modes stack as rows.
                        methodAdapter = new DeniedReasonAdapter(paymentModes, getApplicationContext());
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        paymentMethodList.setLayoutManager(layoutManager);
                        paymentMethodList.setAdapter(methodAdapter);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    showErrorDialog("Error !", "Something went wrong please try again");
                }
            }
        };

        // Volley calls this for connection failures, timeouts and HTTP error statuses alike, so
        // all of them show the same connection message.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Context context = new ContextThemeWrapper(PaymentModeProduct.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                alertbox.setTitle("Connection Error");
                alertbox.setMessage("Connection error please try again");
                alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertbox.show();
            }
        };

        // Volley builds the POST form body from getParams when it sends the request, so the static
        // userName value at that moment is what goes out.
        StringRequest dataRequest = new StringRequest(Request.Method.POST, URL, resultListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("user_name", userName);
                return params1;
            }
        };
        getRequestQueue().add(dataRequest);
    }

    /**
     * Posts the selected gateway, amount and order id. The returned payment_mode decides the
     * hand-off. A mode equal to none of the three compared strings does nothing beyond dismissing
     * the spinner, and the user stays on this screen.
     */
    private void startPaymentTransaction() {
        final ProgressDialog progressDialog = new ProgressDialog(PaymentModeProduct.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        String URL = "https://www.shop-backend.example/vendor/app/make_payment_for_product_order_with_payment_mode.php";
        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // The response carries the gateway key, salt and hash, so it is not logged.
                    JSONObject jsonObject = new JSONObject(response);
                    // Any error reply shows only a fixed generic message; the server's own text is
                    // not read here.
                    String error = jsonObject.getString("error");
                    if (error.equals("true")) {
                        Context context = new ContextThemeWrapper(PaymentModeProduct
                                .this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Error !");
                        builder.setMessage("Something went wrong please try again");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                    } else {
                        // Every field, including salt, is read before the branch on payment mode.
                        // A missing key therefore throws JSONException for every mode, and the
                        // catch shows the generic error.
                        JSONObject orderDetails = jsonObject.getJSONObject("Order Details");
                        String orderId = orderDetails.getString("order_id");
                        String amount = orderDetails.getString("amount");
                        String paymentMode = orderDetails.getString("payment_mode");
                        String pInfo = orderDetails.getString("productinfo");
                        // This local name shadows the static userName, so the kit receives the
                        // server's customer name while getParams below still sends the static
                        // value.
                        String userName = orderDetails.getString("name");
                        String email = orderDetails.getString("email");
                        String phone = orderDetails.getString("user_mobile");
                        String key = orderDetails.getString("key");
                        orderDetails.getString("salt");
                        String hashedKey = orderDetails.getString("hashed");
                        // The comparisons are exact and case-sensitive against the server's
                        // payment_mode value.
                        if (paymentMode.equals("paytm")) {
                            Intent intent = new Intent(PaymentModeProduct.this, Paytm_Recharge.class);
                            intent.putExtra("Orderid", orderId);
                            intent.putExtra("amount", amount);
                            startActivity(intent);
                            // Finishing here means going back from the wallet screen does not
                            // return to this payment screen.
                            finish();
                        } else if (paymentMode.equals("ccavenue")) {
                            // Server values replace the intent-supplied order id and amount, so
                            // the checkout bills what the backend just recorded.
                            ccOrderId = orderId;
                            ccAmount = amount;
                            openCcAvenue();
                        } else if (paymentMode.equals("mellalix")) {
                            String id = orderId;
                            Intent intent = new Intent(getApplicationContext(), PWECouponsActivity.class);
                            // REORDER_TO_FRONT brings an existing instance of the kit activity
                            // forward instead of stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            // The server's order id is sent as txnid. The kit's result echoes a
                            // txnid, which verifyMellalixResponse posts back as order_id.
                            intent.putExtra("txnid", id);

                            // The kit expects a float, so the text is parsed here. For example,
                            // "499.00" becomes 499.0f, while a non-numeric amount throws
                            // NumberFormatException and reaches the catch below.
                            intent.putExtra("amount", Float.parseFloat(amount));

                            intent.putExtra("productinfo", pInfo);

                            intent.putExtra("firstname", userName);

                            intent.putExtra("email", email);

                            intent.putExtra("phone", phone);

                            intent.putExtra("key", key);

                            intent.putExtra("udf1", userName);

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

                            // The hash comes ready-made from the server and is passed through
                            // unchanged.
                            intent.putExtra("hash", hashedKey);

                            intent.putExtra("unique_id", "");

                            intent.putExtra("pay_mode", "production");

                            intent.putExtra("sub_merchant_id", "");

                            // Request code 100 is the value onActivityResult checks. This activity
                            // is not finished here, so it stays alive to receive the result.
                            startActivityForResult(intent, 100);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    showErrorDialog("Error !", "Something went wrong please try again");
                }
            }
        };

        // Titled as a timeout, but Volley calls it for every network or HTTP failure.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Context c = new ContextThemeWrapper(PaymentModeProduct.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
                alertbox.setTitle("Error ! ");
                alertbox.setMessage("Time out error. Please try again");
                alertbox.setCancelable(false);
                alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertbox.show();
            }
        };

        // getParams reads paymentGateway and payAmount as onClick left them, and orderId from the
        // launch intent.
        StringRequest dataRequest = new StringRequest(Request.Method.POST, URL, resultListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", userName);
                params.put("p_gateway", paymentGateway);
                params.put("pay_amount", payAmount);
                params.put("order_id", orderId);
                return params;
            }
        };
        getRequestQueue().add(dataRequest);
    }

    /**
     * Combines the gateway settings from the launch intent with billing details stored in
     * preferences into the checkout intent. Callers must set ccOrderId and ccAmount first, and
     * this activity finishes once the checkout starts.
     */
    private void openCcAvenue() {
        AppPreferences pref = new AppPreferences();
        String billingAddress = pref.getBillingAddress(PaymentModeProduct.this);
        String billingName = pref.getBillingName(PaymentModeProduct.this);
        String billingZip = pref.getBillingZip(PaymentModeProduct.this);
        String billingCity = pref.getBillingCity(PaymentModeProduct.this);
        String billingState = pref.getBillingState(PaymentModeProduct.this);
        String billingTel = pref.getBillingTel(PaymentModeProduct.this);
        String billingEmail = pref.getBillingEmail(PaymentModeProduct.this);
        Intent intent = new Intent(PaymentModeProduct.this, WebView.class);
        intent.putExtra("access_code", accessCode);
        intent.putExtra("merchant_id", merchantId);
        intent.putExtra("order_id", ccOrderId);
        // Currency and billing country are fixed values, not taken from the order or preferences.
        intent.putExtra("currency", "INR");
        intent.putExtra("amount", ccAmount);
        intent.putExtra("redirect_url", redirectUrl);
        intent.putExtra("cancel_url", cancelUrl);
        intent.putExtra("rsa_key_url", rsaKeyUrl);
        intent.putExtra("billing_name", billingName);
        intent.putExtra("billing_address", billingAddress);
        intent.putExtra("billing_zip", billingZip);
        intent.putExtra("billing_city", billingCity);
        intent.putExtra("billing_state", billingState);
        intent.putExtra("billing_tel", billingTel);
        intent.putExtra("billing_email", billingEmail);
        intent.putExtra("billing_country", "India");
        startActivity(intent);
        finish();
    }

    /**
     * Must run only after onActivityResult has stored the kit's fields, since getParams reads
     * them. Only a non-error server reply leads to the success dialog.
     */
    private void verifyMellalixResponse() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please Wait...");
        pDialog.setCanceledOnTouchOutside(false);
        // Unlike the other spinners, this one also ignores the back key, so the user cannot leave
        // it while confirmation is pending.
        pDialog.setCancelable(false);
        pDialog.show();
        String URL = "https://www.shop-backend.example/vendor/mellalix/app/app_response_products_amnt_with_bonus.php";
        Response.Listener<String> resultListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    // The server's msg is shown as is, and the stored kit fields are left
                    // unchanged for a later attempt.
                    if (error.equals("true")) {
                        String message = jsonObject.getString("msg");
                        Context context = new ContextThemeWrapper
                                (PaymentModeProduct.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                        alertbox.setTitle("Online Payment !");
                        alertbox.setMessage(message);
                        alertbox.setCancelable(false);
                        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertbox.show();
                    } else {
                        // The dialog shows the values stored from the kit's result, not fields
                        // from this server reply.
                        dialogHelper.showPaymentResponse(easepayId, txnId, status, responseAmount);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    showErrorDialog("Online Payment !", "Unable to confirm payment status. Please contact support.");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Context c = new ContextThemeWrapper
                        (PaymentModeProduct.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertbox = new AlertDialog.Builder(c);
                alertbox.setTitle("Error!");
                // Shows the raw VolleyError text rather than a fixed message.
                alertbox.setMessage(error.toString());
                alertbox.setCancelable(false);
                alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alertbox.show();
            }
        };
        StringRequest dataRequest = new StringRequest(Request.Method.POST, URL, resultListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("transaction_date", addedOn);
                // The kit's txnid goes out as order_id, and its easepayid as t_id.
                params.put("order_id", txnId);
                params.put("amount", responseAmount);
                params.put("t_id", easepayId);
                params.put("status", status);
                return params;
            }
        };
        getRequestQueue().add(dataRequest);
    }

    /**
     * Creates the queue on the first call; later calls, including those from new instances, reuse
     * the static one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * A null button listener just closes the dialog. Because the dialog cannot be cancelled,
     * pressing Ok is the only way out.
     */
    private void showErrorDialog(String title, String message) {
        Context context = new ContextThemeWrapper(PaymentModeProduct.this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setTitle(title);
        alertbox.setMessage(message);
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("Ok", null);
        alertbox.show();
    }

    /**
     * The admin number is read once at setup. ACTION_DIAL only opens the dialer pre-filled and
     * does not place the call.
     */
    private void setupHelpButton() {
        AppPreferences pref = new AppPreferences();
        final String phone = pref.getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = (FloatingActionButton) findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + phone));
                startActivity(i);
            }
        });
    }

    /**
     * Acts only on request code 100 with non-null data that carries a payment_response extra. Any
     * other result is silently ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 100) {
                data.getStringExtra("result");
                String payment_response = data.getStringExtra("payment_response");
                if (payment_response != null) {
                    try {
                        // All five keys must exist. If one is missing, JSONException skips
                        // confirmation and shows the support message, while fields assigned before
                        // it keep their new values.
                        JSONObject jsonObject = new JSONObject(payment_response);
                        txnId = jsonObject.getString("txnid");
                        status = jsonObject.getString("status");
                        easepayId = jsonObject.getString("easepayid");
                        addedOn = jsonObject.getString("addedon");
                        responseAmount = jsonObject.getString("amount");
                        // Called only after all five fields are set, so its request body is
                        // complete.
                        verifyMellalixResponse();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog("Online Payment !", "Unable to confirm payment status. Please contact support.");
                    }
                }
            }
        }
    }

    /**
     * super is not called, so back never closes the screen directly. Yes opens Home and finishes
     * this activity; No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        Context context = new ContextThemeWrapper(PaymentModeProduct
                .this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        alertbox.setTitle("Online Payment");
        alertbox.setMessage("Do you want to cancel your payment?");
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PaymentModeProduct.this, Home.class);
                startActivity(intent);
                finish();
            }
        });
        alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertbox.show();
    }

    @Override
    public void onClick(View v) {
        // Reset on every tap, so a missing adapter falls through as "no selection" instead of
        // reusing an earlier choice.
        paymentGateway = "";
        if (methodAdapter != null) {
            // The return value is unused; the chosen mode is read from the adapter's static
            // selectedReason field on the next line.
            methodAdapter.getSelectedReasons();
            paymentGateway = DeniedReasonAdapter.selectedReason;
        }
        // The field cannot be focused, so this is the "rs" extra set in onCreate, not user input.
        payAmount = amountInput.getText().toString().trim();
        // Both an empty value and the literal text "null" count as no mode chosen; only another
        // value starts the transaction.
        if (paymentGateway.equals("") || paymentGateway.equals("null")) {
            Context context = new ContextThemeWrapper(PaymentModeProduct
                    .this, R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Payment Mode");
            builder.setMessage("Please select Payment Mode ");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        } else {
            startPaymentTransaction();
        }
    }

    /**
     * The help button and dialog helper are set up before the sign-in check. If no user name is
     * saved, the splash screen opens and the method returns before any extras are read or modes
     * requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_payment);
        setupHelpButton();
        dialogHelper = new DialogHelper(PaymentModeProduct.this);
        AppPreferences pref = new AppPreferences();
        // This local boolean shadows the static userName, which is why the next line qualifies the
        // field with the class name.
        boolean userName = pref.isUserNameSet(PaymentModeProduct.this);
        // Set before the check, so the static field holds whatever preferences return even when
        // the user is not signed in.
        PaymentModeProduct.userName = pref.getUserName(PaymentModeProduct.this);
        if (!userName) {
            startActivity(new Intent(PaymentModeProduct.this, NewSplashActivity.class));
            finish();
            return;
        }
        rupees = getIntent().getStringExtra("rs");
        orderId = getIntent().getStringExtra("orderid_msg");
        getIntent().getStringExtra("charge");
        accessCode = getIntent().getStringExtra("access_code");
        merchantId = getIntent().getStringExtra("merchant_id");
        ccOrderId = getIntent().getStringExtra("order_id");
        ccAmount = getIntent().getStringExtra("amount");
        redirectUrl = getIntent().getStringExtra("redirect_url");
        cancelUrl = getIntent().getStringExtra("cancel_url");
        rsaKeyUrl = getIntent().getStringExtra("rsa_key_url");

        paymentMethodList = findViewById(R.id.listPaymentMethod);
        rechargeButton = findViewById(R.id.Rechge_Btn);
        amountInput = findViewById(R.id.Rech_Amount);
        amountInput.setText(rupees);
        // Turning off both focus modes keeps the keyboard away, so the amount stays the value
        // passed in.
        amountInput.setFocusable(false);
        amountInput.setFocusableInTouchMode(false);

        rechargeButton.setOnClickListener(this);
        // Runs last because its response callback attaches the adapter to paymentMethodList, which
        // must already be bound.
        loadPaymentModes();
    }
}
