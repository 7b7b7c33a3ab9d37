/*
 * Shows the vendor's paid system-charge history and lets the vendor pay the pending charge online
 * or from the wallet. onCreate reads the stored user name as vendorId and the pending amount from
 * Home.systemCharge, then wires the pay button. When a network is available, it calls
 * loadChargeHistory, which posts the user name, fills chargeItems and calls showHistory. Pressing
 * pay opens SystemSecurityOnlinePament when Home.walletCredit is "0"; otherwise showWalletDialog
 * asks about the wallet, and a checked box leads to redeemWalletPayment, which routes on the
 * amount the server returns. All requests share one static Volley queue.
 */
package com.zenreza.vms.systmCharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.rechargeInvoice.InvoiceItem;
import com.zenreza.vms.securityCharge.SystemSecurityOnlinePament;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemChargeList extends AppCompatActivity {

    private RecyclerView historyList;
    /**
     * Holds the rows from the last history reply. loadChargeHistory clears it before parsing, so a
     * reload replaces the rows rather than appending duplicates.
     */
    private ArrayList<InvoiceItem> chargeItems = new ArrayList<>();
    private ChargeAdapter adapter;
    private LinearLayout noAmountLayout;
    private String vendorId,chargeStatus;
    private TextView noPaidText;
    DialogHelper alertHelper;
    private Dialog walletDialog;
    private CheckBox walletCheckBox;
    private TextView payButton, walletAmountText;
    /**
     * The pending system charge, parsed in onCreate. The wallet dialog copies it into walletAmount
     * when the wallet box is checked.
     */
    private int pendingAmount;
    /**
     * Sent as walletamount by redeemWalletPayment. It is assigned only in the wallet dialog's
     * proceed handler, just before that call.
     */
    private String walletAmount;
    /**
     * This queue is static and built from the application context, so it is shared by every
     * instance of this activity and does not hold a reference to one of them.
     */
    private static RequestQueue sharedQueue;

    /**
     * Creates the queue on the first call and returns the same queue on every later call.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    private void setupHelpButton() {
        // The admin number is read once, when the button is set up. ACTION_DIAL only fills the
        // dialer with it and does not place the call.
        String number = new AppPreferences().getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = (FloatingActionButton) findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        });
    }


    // Pays the pending system charge from the wallet balance
    private void redeemWalletPayment() {
        // The progress dialog ignores outside touches and the back key, so it stays on screen
        // until one of the two listeners below dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/vendor/app/redeem_reserve_wallet_amount.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pd.dismiss();
                        try {
                            Log.d("JSON",response);
                            JSONObject jsonObject = new JSONObject(response);
                            String message;
                            AlertDialog.Builder builder;
                            // A reply with "error" equal to "true" shows the server message in a
                            // dialog whose Ok button only closes it, so the user stays on this
                            // screen.
                            if(jsonObject.getString("error").equals("true")){
                                message = jsonObject.getString("msg");
                                ContextThemeWrapper cw = new ContextThemeWrapper(SystemChargeList.this, R.style.Theme_AlertDialog);
                                builder = new AlertDialog.Builder(cw);
                                builder.setTitle("Online Payment !");
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }else {
                                // Read as a string and captured for the Ok handler, which decides
                                // the next screen from it.
                                final String pendingToPay = jsonObject.getString("pending_amount_to_pay");
                                message = jsonObject.getString("msg");
                                ContextThemeWrapper cw = new ContextThemeWrapper(SystemChargeList.this, R.style.Theme_AlertDialog);
                                builder = new AlertDialog.Builder(cw);
                                builder.setTitle("Online Payment!");
                                builder.setMessage(message);
                                builder.setCancelable(false);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent;
                                        // Any value other than "0" and "" is stored in
                                        // Home.systemCharge and opens the online payment screen,
                                        // so "150" leads to paying 150 online. "0" or "" returns
                                        // to Home instead. Both paths finish this activity.
                                        if(!pendingToPay.equals("0") && !pendingToPay.equals("")) {
                                            Home.systemCharge = pendingToPay;
                                            intent = new Intent(SystemChargeList.this, SystemSecurityOnlinePament.class);
                                        }else{

                                            intent = new Intent(SystemChargeList.this, Home.class);
                                        }
                                        startActivity(intent);
                                        finish();
                                    }
                                });

                            }
                            // Both branches leave builder assigned, so one show call covers the
                            // error and success dialogs.
                            builder.show();

                        }catch (Exception e){
                            // A parse failure is logged and a toast is shown. The progress dialog
                            // is already dismissed and no dialog is shown.
                            Log.d("Tag",e.getMessage());
                            Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                ContextThemeWrapper cw = new ContextThemeWrapper(SystemChargeList.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setTitle("Error!");
                // The dialog shows the VolleyError's toString text as its message.
                builder.setMessage(error.toString());
                builder.setCancelable(false);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The fields are read when Volley builds the request body. For example, vendorId
                // is the stored user name, orderID is sent empty, and a pendingAmount of 250 sends
                // walletamount "250".
                params.put("venderId",vendorId);
                params.put("orderID","");
                params.put("walletamount",walletAmount);
                params.put("type","system_charge");
                return params;
            }};
        // No retry policy is set on this request, so Volley's default policy applies.
        RequestQueue queue = getRequestQueue();
        queue.add(stringRequest);
    }


    /**
     * When rows exist, a new adapter and a vertical layout manager replace whatever the list
     * showed before, and noAmountLayout is left unchanged. With no rows, the list is hidden, the
     * empty view is shown and a toast appears.
     */
    private void showHistory() {
        if(chargeItems.size() != 0) {
            historyList.setVisibility(View.VISIBLE);
            adapter = new ChargeAdapter(chargeItems);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            historyList.setLayoutManager(layoutManager);
            historyList.setAdapter(adapter);
        }else {
            historyList.setVisibility(View.GONE);
            noAmountLayout.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No data found",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * title fills text_1 and message fills textMessage. onCreate passes its prompt as the title
     * and an empty message. The dialog closes on the back key but not on an outside touch.
     */
    public void showWalletDialog(String title, String message) {

        walletDialog = new Dialog(this);
        walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        walletDialog.setContentView(R.layout.ss_wallet_dialog);
        walletDialog.setCanceledOnTouchOutside(false);
        walletDialog.setCancelable(true);

        TextView text = (TextView) walletDialog.findViewById(R.id.textMessage);
        ImageView image = (ImageView) walletDialog.findViewById(R.id.image_alert);
        TextView txt1 = (TextView) walletDialog.findViewById(R.id.text_1);
        walletCheckBox = (CheckBox) walletDialog.findViewById(R.id.chkWallet);
        walletAmountText = (TextView) walletDialog.findViewById(R.id.tvWalletAmount);
        // Home.walletCredit is shown exactly as stored, with no formatting.
        walletAmountText.setText("Pay using wallet amount: " + Home.walletCredit);
        text.setText(message);
        txt1.setText(title);
        image.setImageResource(R.drawable.check3);

        TextView noBtn = (TextView) walletDialog.findViewById(R.id.alertButton);
        noBtn.setText("Proceed");
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                walletDialog.dismiss();
                // A checked box copies pendingAmount into walletAmount before calling
                // redeemWalletPayment, because that request's getParams reads the field. An
                // unchecked box goes straight to online payment and finishes this activity.
                if(walletCheckBox.isChecked()){
                    walletAmount = String.valueOf(pendingAmount);
                    redeemWalletPayment();
                }else {

                    Intent intent = new Intent(SystemChargeList.this, SystemSecurityOnlinePament.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        walletDialog.show();
        // The window background and size are set after show. The transparent background lets the
        // layout's own background show, and the window wraps its content instead of taking the
        // default dialog width.
        walletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        walletDialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

    }
    /**
     * Back always starts Home and finishes this activity, instead of returning to whichever screen
     * opened it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_charge_list);

        alertHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        setupHelpButton();
        // The boolean from isUserNameSet is not used. getUserName supplies vendorId, which is sent
        // as user_name and venderId.
        appPreferences.isUserNameSet(this);
        vendorId = appPreferences.getUserName(this);
        ActionBar b = getSupportActionBar();
        b.setHomeButtonEnabled(true);
        b.setDisplayHomeAsUpEnabled(true);
        b.setTitle("System Charge History");
        // Home.systemCharge must hold a plain integer string for parseInt; for example, "250"
        // gives pendingAmount 250.
        pendingAmount = Integer.parseInt(Home.systemCharge);
        historyList = (RecyclerView) findViewById(R.id.systemChargeListView);
        noAmountLayout = (LinearLayout) findViewById(R.id.noAmountView);
        noPaidText = (TextView) findViewById(R.id.noPaidAmount);
        noPaidText.setText("You have not paid any system charge !");

        payButton = (TextView) findViewById(R.id.pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact string "0" counts as no wallet credit. Any other value shows the
                // wallet dialog instead of going straight to online payment.
                if(Home.walletCredit.equals("0")) {
                    Intent intent = new Intent(SystemChargeList.this, SystemSecurityOnlinePament.class);
                    startActivity(intent);
                    finish();
                }else {
                    showWalletDialog("Please select if you want to pay by wallet else proceed to online.", "");
                }
            }
        });
        // The history is requested only when a network is available. Otherwise an alert is shown
        // and the screen stays as the layout defines it.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadChargeHistory();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The action bar's up arrow reuses onBackPressed, so it also lands on Home.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    public void loadChargeHistory() {
        // This progress dialog cannot be cancelled. Both listeners dismiss it first, whatever the
        // outcome.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Processing Request.....", false, false, null);
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/vendor/app/system_charge_history.php",
                new Response.Listener<String>() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            // The list is cleared before the error flag is checked, so an error
                            // reply also empties it. Only the success branch calls showHistory.
                            chargeItems.clear();
                            // Only the string "false" counts as success, and any other value takes
                            // the no-data branch. A missing key throws, and the catch shows
                            // "Something went wrong".
                            if (error.equals("false")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("total_paid_system_charge");
                                // The status is read before the loop. If the key is missing, the
                                // exception skips the rows and showHistory entirely.
                                chargeStatus = jsonObject.getString("system_charg_details_status");
                                for (int i=0; i< jsonArray.length(); i++){
                                    JSONObject innerObj = jsonArray.getJSONObject(i);
                                    String date = innerObj.getString("paid_date");
                                    String year = innerObj.getString("amount_for_year");
                                    String amount = innerObj.getString("submited_amnt");
                                    String remarks = innerObj.getString("remarks");

                                    InvoiceItem item = new InvoiceItem();
                                    item.setDate(date);
                                    // The year goes into source and the remarks into recharge
                                    // amount, because ChargeAdapter reads those two fields for its
                                    // year and remarks views.
                                    item.setSource(year);
                                    item.setTotalAmount(amount);
                                    item.setRechargeAmount(remarks);
                                    chargeItems.add(item);
                                }

                                showHistory();
                                // The pay button is hidden only when the status is exactly "paid";
                                // any other status shows it.
                                if(chargeStatus.equals("paid")){
                                    payButton.setVisibility(View.GONE);
                                }else {
                                    payButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // This branch gives the same empty look as showHistory's no-rows
                                // case.
                                historyList.setVisibility(View.GONE);
                                noAmountLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "No data found",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                            Toast.makeText(getApplicationContext(), "Something went wrong",Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Error types not matched below show no alert, and only the progress dialog is
                // dismissed.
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
                Map<String, String> params = new HashMap<String, String>();
                // Only the stored user name is posted; the server picks the vendor's history from
                // it.
                params.put("user_name", vendorId);
                return params;
            }};
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;
        // With a 30000 ms timeout, one retry and a backoff of 1.0, the first try waits 30 s and
        // the single retry waits 60 s before the error listener runs.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
