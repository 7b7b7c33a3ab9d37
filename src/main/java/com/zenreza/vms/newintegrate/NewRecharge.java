/*
 * Control runs from onCreate, which sends logged-out users to the splash screen, to onClick, which
 * validates input and maps the chosen radio label to a server code, and then to submitRecharge.
 * The user name, mode and amount are kept in fields: onCreate sets the user name and onClick sets
 * the other two. getParams reads all three when Volley builds the request body, so onClick must
 * run before any request is sent. The checkout result comes back through onActivityResult as a
 * toast, and onDestroy stops the queue.
 */
package com.zenreza.vms.newintegrate;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mellalix.payment.kit.PWECouponsActivity;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.R;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Recharge screen. It checks the amount against the minimum in StatusActivity.minRechargeLimit and requires a
 * payment mode. It then posts the order and hands the server's order details to the Mellalix
 * checkout activity.
 */
public class NewRecharge extends AppCompatActivity implements View.OnClickListener {
    DialogHelper alertHelper;
    Button rechargeButton;
    EditText amountEdit;
    /**
     * Static and set in onCreate from the saved preferences. getParams sends it as user_name.
     */
    public static String userName;
    private RadioGroup paymentModeGroup;
    private RadioButton selectedPaymentButton;
    String  paymentModeLabel;
    /**
     * Set by onClick and read later by getParams, so they hold the values from the most recent
     * press that passed validation.
     */
    String rechargeAmount = "", paymentMode;
    private TextView noteText;

    /**
     * amount is the parsed entry, or 0.0 if it cannot be parsed. minimumAmount is re-read from
     * StatusActivity.minRechargeLimit on each press.
     */
    double amount, minimumAmount;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recharge);
        alertHelper = new DialogHelper(this);

        AppPreferences sharedPref = new AppPreferences();
        Boolean isLogin=sharedPref.isLoggedIn(this);
        userName=sharedPref.getUserName(this);
        // The activity is finished here, so it does not stay under the splash screen and the
        // setup below does not run.
        if(!isLogin)
        {
            Intent intent=new Intent(this,NewSplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        paymentModeGroup = (RadioGroup) findViewById(R.id.newPayment_RadioGroup);
        RadioButton netbankRadio = (RadioButton) findViewById(R.id.newradioBtnNet_Banking);
        RadioButton upiRadio = (RadioButton) findViewById(R.id.newradioBtnUPI);
        RadioButton crdditRadio = (RadioButton) findViewById(R.id.newradioBtnCredit);
        RadioButton debitRadio = (RadioButton) findViewById(R.id.newradioBtnDebit);
        RadioButton otherRadio = (RadioButton) findViewById(R.id.newradioBtnOther);
        rechargeButton = (Button) findViewById(R.id.newRechge_Btn);
        amountEdit = (EditText) findViewById(R.id.newRech_Amount);
        noteText = (TextView) findViewById(R.id.newtextNote);
        // The note shows the limit string exactly as stored, with no number formatting.
        noteText.setText("Note:-    Minimum recharge is INR " + StatusActivity.minRechargeLimit);


        rechargeButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // The trimmed text is what gets posted. The parsed double is used only for the minimum
        // check.
        rechargeAmount = amountEdit.getText().toString().trim();
        try {
            amount = Double.valueOf(amountEdit.getText().toString());
        }catch (NumberFormatException e){
            // Non-numeric text becomes 0.0, which is below any positive minimum. With a minimum of
            // 100, both "abc" and "50" get the alert, while "100" passes.
            amount = 0.0;
        }
        minimumAmount = Double.parseDouble(StatusActivity.minRechargeLimit);

        if (rechargeAmount.equals("") || amount < minimumAmount ) {
            new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            alertHelper.showAlertDialog("Online Recharge","Your recharge amount is less than "+StatusActivity.minRechargeLimit);
        }
        else if (paymentModeGroup.getCheckedRadioButtonId() == -1) {
             alertHelper.showAlertDialog("Payment Mode","Please select Payment Mode ");
        } else {
            selectedPaymentButton = (RadioButton) findViewById(paymentModeGroup.getCheckedRadioButtonId());
            paymentModeLabel = selectedPaymentButton.getText().toString().trim();
            // The button's label text decides the server code, so changing a label in the layout
            // changes which branch matches. An unmatched label returns without sending anything.
            if (paymentModeLabel.equals("Net Banking")) {
                paymentMode = "net_banking";
            }else if (paymentModeLabel.equals("UPI")) {
                paymentMode = "upi";
            }else if (paymentModeLabel.equals("Credit Card")) {
                paymentMode = "credit_card";
            }else if (paymentModeLabel.equals("Debit Card")) {
                paymentMode = "debit_card";
            }else if (paymentModeLabel.equals("Other")) {
                paymentMode = "other";
            }else{
                paymentMode ="";
                return;
            }

            submitRecharge();


        }

    }

    private void submitRecharge() {

        // Cancelling is left at its default, so the back key can close this dialog while the
        // request runs; touches outside it cannot.
        final ProgressDialog pd_xx = new ProgressDialog(this);
        pd_xx.setMessage("Please Wait...");
        pd_xx.show();
        pd_xx.setCanceledOnTouchOutside(false);

        String url = "https://www.portal.example/vendor/app/make_recharge_with_payment_mode.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is closed before parsing, so a parse failure still leaves the
                    // screen usable.
                    pd_xx.dismiss();
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("error");
                    // Only the exact string "true" counts as failure. Any other value goes on to
                    // read "Order Details".
                    if (status.equals("true")) {
                        alertHelper.showAlertDialog("Error !", getString(R.string.some_thing));
                    } else {
                        JSONObject orderDetails = jObj.getJSONObject("Order Details");

                        String order_id = orderDetails.getString("order_id");
                        String amount = orderDetails.getString("amount");
                        String payment_mode = orderDetails.getString("payment_mode");
                        String productinfo = orderDetails.getString("productinfo");
                        String name = orderDetails.getString("name");
                        String email = orderDetails.getString("email");
                        String key = orderDetails.getString("key");
                        orderDetails.getString("salt");
                        String hashed = orderDetails.getString("hashed");

                        // Only a payment_mode of "mellalix" opens checkout. Any other value ends
                        // the response with no dialog and no screen change.
                        if (payment_mode.equals("mellalix")) {


                            Intent intent = new Intent(getApplicationContext(), PWECouponsActivity.class);
                            // REORDER_TO_FRONT brings an existing checkout instance forward
                            // instead of stacking another one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                            intent.putExtra("txnid", order_id);
                            // The amount is passed as a float. A non-numeric value throws into
                            // the catch below, which shows an error.
                            intent.putExtra("amount", Float.parseFloat(amount));
                            intent.putExtra("productinfo", productinfo);
                            intent.putExtra("firstname", name);
                            intent.putExtra("email", email);
                            intent.putExtra("phone", "9000000000");
                            intent.putExtra("key", key);
                            intent.putExtra("udf1",name);
                            intent.putExtra("udf2", "");
                            intent.putExtra("udf3", "");
                            intent.putExtra("udf4", "");
                            intent.putExtra("udf5", "");
                            intent.putExtra("address1", "Delhi");
                            intent.putExtra("address2", "");
                            intent.putExtra("city", "" );
                            intent.putExtra("state", "");
                            intent.putExtra("country", "");
                            intent.putExtra("zipcode", "");

                            // The hash is passed on exactly as the server returned it.
                            intent.putExtra("hash",hashed);

                            //Extra parameters
                            intent.putExtra("unique_id", "");
                            intent.putExtra("pay_mode", "test");
                            intent.putExtra("sub_merchant_id", "");
                            // Request code 100 is not checked in onActivityResult, which toasts
                            // the result of any returning activity that has data.
                            startActivityForResult(intent, 100);

                        }
                    }

                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    alertHelper.showAlertDialog("Error !", getString(R.string.some_thing));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pd_xx.dismiss();

                // Error types not matched below close the dialog without showing an alert.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));

                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                params.put("rechrg_mthd", paymentMode);
                params.put("recharge_amount", rechargeAmount);
                return params;

            }

        };

        // The queue is created on the first submit and reused by later presses.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(NewRecharge.this);
        }
        requestQueue.add(strReq);


    }

    @Override
    protected void onDestroy() {
        // The queue is null if no recharge was ever submitted, because it is created only on
        // demand. stop() halts its dispatcher threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that return without a data intent show nothing. Otherwise the "result" extra is
        // shown as a long toast.
        if (data != null) {
            String result = data.getStringExtra("result");
            data.getStringExtra("payment_response");

            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
        }

    }

}
