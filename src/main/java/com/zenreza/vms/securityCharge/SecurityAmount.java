/*
 * Shows a vendor's paid security deposits and lets them pay the outstanding minimum. On create it
 * reads the user name from preferences and, if the network is up, posts to the details endpoint to
 * fill chargeList, showing either the list or an empty view; the pay button appears only when the
 * server reports the minimum as "Pending". Tapping pay goes straight to the online payment screen
 * when Home.walletCredit is "0", and otherwise opens a dialog whose checkbox chooses between
 * redeeming wallet credit and paying online. Static fields on Home carry amounts between screens:
 * minSecurityAmount seeds pendingAmount and is replaced by the remaining balance after a wallet
 * redemption. Every request goes through one lazily created Volley queue that is stopped in
 * onDestroy.
 */
package com.zenreza.vms.securityCharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.rechargeInvoice.InvoiceItem;
import com.zenreza.vms.systmCharge.ChargeAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityAmount extends AppCompatActivity {
    /**
     * Vendor id read from preferences in onCreate; it is sent as user_name for the details request
     * and as venderId for wallet redemption.
     */
    private String userName;

    private RecyclerView chargeListView;
    private ChargeAdapter chargeAdapter;
    /**
     * Backing list for the RecyclerView; it is cleared on every details response and refilled from
     * the server array, so it never mixes results from two filters.
     */
    private ArrayList<InvoiceItem> chargeList = new ArrayList<>();

    EditText endDateInput,startDateInput;
    Button dateListButton;

    DialogHelper messageHelper;

    SimpleDateFormat dateFormat;
    private LinearLayout noAmountView;

    private TextView payView;
    private Dialog walletDialog;
    private TextView walletAmountText;
    private CheckBox walletCheckBox;
    /**
     * Amount still due, parsed once from Home.minSecurityAmount in onCreate; it is what gets
     * offered for wallet redemption.
     */
    private int pendingAmount;
    /**
     * minSecurityStatus comes from the last details response; walletAmount is set from
     * pendingAmount just before redeemWalletAmount runs, because that request's getParams reads
     * it.
     */
    private String minSecurityStatus, walletAmount;
    private TextView noPaidAmountText;
    /**
     * Created on first use by getRequestQueue, so a screen that never sends a request never starts
     * Volley threads.
     */
    private RequestQueue requestQueue;

    /**
     * Wires the floating help button to open the phone dialer with the admin number already filled
     * in. ACTION_DIAL only pre-fills the number and does not place the call, so no call permission
     * is involved.
     */
    private void setupHelpButton() {
        AppPreferences prfremail = new AppPreferences();
        final String adminNumber = prfremail.getAdminNumber(getApplicationContext());

        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
    }
    /**
     * Posts a wallet redemption for the security type and reacts to the server's reply. If "error"
     * is "true", the server message is shown and the user stays on this screen. Otherwise the OK
     * button routes by pending_amount_to_pay: "0" or an empty string means the deposit is covered
     * and goes Home; any other value is stored in Home.minSecurityAmount and opens online payment
     * for the rest. For example, a reply of "250" leaves 250 to pay online.
     */
    private void redeemWalletAmount(){
        final ProgressDialog progressDialog = new ProgressDialog(SecurityAmount.this);
        //  Popup message box
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch can dismiss the progress dialog, so the user waits
        // until one of the listeners closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String url= "https://backend.example/vendor/app/redeem_reserve_wallet_amount.php";
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first in both listeners, so the spinner is gone whether or not the
                // body parses.
                progressDialog.dismiss();
                String msg,e;
                try {
                    Log.d("JSON", response);
                    JSONObject jresponse=new JSONObject(response);
                    if (jresponse.getString("error").equals("true")){
                        msg=jresponse.getString("msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper
                                (SecurityAmount.this, R.style.Theme_AlertDialog));
                        builder.setTitle("Online Payment !");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                        builder.show();
                    }else{
                        e=jresponse.getString("pending_amount_to_pay");
                        msg=jresponse.getString("msg");
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper
                                (SecurityAmount.this, R.style.Theme_AlertDialog));
                        builder.setTitle("Online Payment!");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent;
                                        // The remainder is read from the server's reply, not
                                        // worked out from pendingAmount, so the next screen gets
                                        // the amount the backend still expects.
                                        if (e.equals("0") || e.equals("")){
                                            intent=new Intent(SecurityAmount.this,Home.class);
                                        } else{
                                            intent = new Intent(SecurityAmount.this,
                                                    SystemSecurityOnlinePament.class);
                                            // Set before startActivity so the payment screen can
                                            // read the reduced amount from Home when it starts.
                                            Home.minSecurityAmount=e;
                                        }
                                        startActivity(intent);
                                        // Finishing here means back from the next screen does not
                                        // land on this stale list.
                                        finish();
                                    }
                                });
                        builder.show();
                    }
                }catch (Exception ex){
                    // A malformed reply or a missing key is only logged; the progress dialog is
                    // already gone and no alert is shown.
                    Log.d("Tag",ex.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Context themedContext = new ContextThemeWrapper
                        (SecurityAmount.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
                builder.setTitle("Error!");
                // The raw VolleyError text is shown instead of the typed messages that
                // loadSecurityDetails picks.
                builder.setMessage(error.toString());
                builder.setCancelable(false);
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }
        }){
            @Override
            protected Map<String,String> getParams()
            {
                Map<String,String> params = new HashMap<>();
                params.put("venderId",userName);
                // No order id is sent; the request is identified only by vendor, amount and the
                // "security" type.
                params.put("orderID","");
                // Holds pendingAmount as a decimal string, set by the dialog's Proceed handler
                // just before this request is queued.
                params.put("walletamount",walletAmount);
                params.put("type","security");
                return params;
            }
        };
        // Each redemption uses the screen's request queue.
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the list when chargeList has rows and the "not paid" view when it is empty. A new
     * adapter and layout manager are attached on each call, so the RecyclerView always reflects
     * the list as it is after the latest response.
     */
    private void showChargeList(){
        if(chargeList.size()!=0){
            chargeListView.setVisibility(View.VISIBLE);
            noAmountView.setVisibility(View.GONE);
            chargeAdapter = new ChargeAdapter(chargeList);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            chargeListView.setLayoutManager(mLayoutManager);
            chargeListView.setAdapter(chargeAdapter);
        }else {
            chargeListView.setVisibility(View.GONE);
            noAmountView.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Builds the payment-choice dialog. Pass fills text_1 and TrasactionID fills textMessage; the
     * only caller passes the instruction text and an empty id. Proceed closes the dialog and
     * either redeems pendingAmount from the wallet (box ticked) or opens online payment and
     * finishes this screen.
     */
    public void showWalletDialog(String Pass, String TrasactionID){
        walletDialog = new Dialog(this);
        walletDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        walletDialog.setContentView(R.layout.ss_wallet_dialog);
        walletDialog.setCanceledOnTouchOutside(false);
        // Back closes the dialog but an outside touch does not, so a stray tap cannot skip the
        // choice.
        walletDialog.setCancelable(true);

        TextView textmsg = walletDialog.findViewById(R.id.textMessage);
        ImageView image = walletDialog.findViewById(R.id.image_alert);
        TextView textpass = walletDialog.findViewById(R.id.text_1);
        walletCheckBox=walletDialog.findViewById(R.id.chkWallet);
        walletAmountText=walletDialog.findViewById(R.id.tvWalletAmount);
        // Shows the Home.walletCredit string exactly as stored; the amount actually redeemed is
        // pendingAmount, not this credit.
        walletAmountText.setText("Pay using wallet amount: "+Home.walletCredit);
        textmsg.setText(TrasactionID);
        textpass.setText(Pass);
        image.setImageResource(R.drawable.check3);
        TextView textclose = walletDialog.findViewById(R.id.alertButton);
        textclose.setText("Proceed");
        textclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before branching so the dialog window is not left open if the activity
                // finishes on the online path.
                walletDialog.dismiss();
                if(walletCheckBox.isChecked()){
                    walletAmount=String.valueOf(pendingAmount);
                    redeemWalletAmount();
                } else {
                    Intent intent=new Intent(SecurityAmount.this, SystemSecurityOnlinePament.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        walletDialog.show();
        // Applied once the dialog is shown: the transparent background lets the custom layout's
        // own shape show, and the window is sized to its content.
        walletDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        walletDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(SecurityAmount.this, Home.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_charge_list);

        messageHelper = new DialogHelper(this);

        endDateInput = findViewById(R.id.transEndDate);
        startDateInput = findViewById(R.id.transStartDate);
        dateListButton = findViewById(R.id.transDateList);

        noAmountView = findViewById(R.id.noAmountView);
        noPaidAmountText = findViewById(R.id.noPaidAmount);
        // The shared charge-list layout is reused, so its empty-state text is replaced with a
        // security-deposit message.
        noPaidAmountText.setText("You have not paid security amount !");

        payView = findViewById(R.id.pay);

        TextView online = findViewById(R.id.payOnline);
        // The layout's separate online-pay control is hidden; payment starts only from payView.
        online.setVisibility(View.GONE);

        // Home.minSecurityAmount must hold a plain integer string here, or Integer.parseInt throws
        // before the screen is set up.
        pendingAmount = Integer.parseInt(Home.minSecurityAmount);

        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared as text, so only the exact string "0" skips the dialog; a value such as
                // "0.00" would still show the wallet choice.
                if(Home.walletCredit.equals("0")) {
                    Intent intent = new Intent(SecurityAmount.this,
                            SystemSecurityOnlinePament.class);
                    startActivity(intent);
                    finish();
                } else {
                    showWalletDialog("Please select if you want to pay by wallet else " +
                            "proceed to online.","");
                }
            }
        });

        setupHelpButton();
        AppPreferences myPref=new AppPreferences();
        myPref.init(this);
        // Read before loadSecurityDetails is called further down, so the first request already
        // carries the vendor id.
        userName = myPref.getUserName(this);

        // Set up the support action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Security Amount");

        // Year-month-day with Locale.US keeps digits ASCII whatever the device locale, so the
        // server gets one fixed date format.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        startDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dpd = new DatePickerDialog(SecurityAmount.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int date) {
                                Calendar newDate = Calendar.getInstance();
                                // DatePicker reports the month zero-based, the same as
                                // Calendar.set, so March arrives as 2 and is formatted as "03"
                                // with no adjustment.
                                newDate.set(year, month, date);
                                startDateInput.setText(dateFormat.format(newDate.getTime()));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        endDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dpd = new DatePickerDialog(SecurityAmount.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int date) {
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(year, month, date);
                                endDateInput.setText(dateFormat.format(newDate.getTime()));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        chargeListView = findViewById(R.id.systemChargeListView);

        ConnectivityChecker connectivityChecker =  ConnectivityChecker.getInstance(this);
        // The first load runs with both date fields empty, so the filters go out as empty strings
        // and the server decides what an unfiltered list holds.
        if(connectivityChecker.isNetworkAvailable()) loadSecurityDetails();

        else {
            //***setting up alert dialog
            messageHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }

        dateListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start date is checked first, so when both are empty only "Select Start Date" is
                // shown.
                if(startDateInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Select Start Date",
                            Toast.LENGTH_SHORT).show();
                } else if(endDateInput.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Select End Date",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Both dates must be filled before a reload; the request sends them as the
                    // filter.
                    loadSecurityDetails();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow takes the same route as back, to Home.
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the one queue for this activity, creating it on the first call; both the details
     * request and the redemption request use it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SecurityAmount.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads when the activity goes away; it stays null if
            // no request was ever made.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts the vendor id and both date filters, then rebuilds the list from the response. With
     * "error" equal to "false" each row of "Paid Security Amount Details" becomes an InvoiceItem
     * and min_security_status decides whether payView shows; any other value shows the empty view.
     * Transport failures are mapped to typed alert dialogs.
     */
    public void loadSecurityDetails(){
        // Not cancelable, so the user cannot act on the screen while a load is in flight.
        final ProgressDialog progressDialog = ProgressDialog.show(SecurityAmount.this,
                "Please wait...", "Processing Request.....", false, false, null);

        String url = "https://backend.example/vendor/app/vndr_security_amnt_details.php";

        Request<String> mStringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>(){
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            // Cleared before the error check, so an error reply also leaves
                            // chargeList empty.
                            chargeList.clear();
                            if(error.equals("false")){
                                minSecurityStatus = jsonObject.getString("min_security_status");
                                JSONArray jsonArray = jsonObject.getJSONArray("Paid Security " +
                                        "Amount Details");
                                for(int i = 0; i<jsonArray.length();i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String date= object.getString("date");
                                    String totalAmount = object.getString("paid_amount");
                                    // The remark text is stored through setRechargeAmount, so that
                                    // is the field the adapter shows for it.
                                    String rechargeAmount = object.getString("remark");

                                    InvoiceItem invoiceItem = new InvoiceItem();
                                    invoiceItem.setDate(date);
                                    invoiceItem.setTotalAmount(totalAmount);
                                    invoiceItem.setRechargeAmount(rechargeAmount);
                                    chargeList.add(invoiceItem);
                                }

                                showChargeList();
                                // Only the exact status "Pending" shows the pay button; every
                                // other value hides it.
                                if(minSecurityStatus.equals("Pending")) {
                                    payView.setVisibility(View.VISIBLE);
                                }else {
                                    payView.setVisibility(View.GONE);
                                }

                            }else {
                                chargeListView.setVisibility(View.GONE);
                                noAmountView.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "No data found",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Covers invalid JSON and missing keys; the list and pay button keep
                            // whatever state they had, apart from chargeList, which may already be
                            // cleared.
                            Toast.makeText(getApplicationContext(), "Something went wrong",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {

                Log.d("on_response", "on response " + e + " email " + userName);
                progressDialog.dismiss();
                // ***check error type
                if(e instanceof TimeoutError || e instanceof NoConnectionError) {
                    messageHelper.showAlertDialog(getString(R.string.no_connection),
                            getString(R.string.network_timeout_error));
                } else if(e instanceof AuthFailureError){
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_auth_fail));

                }else if(e instanceof ServerError || e instanceof NetworkError){
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {

            /**
             * Passing the request form parameters
             */

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_name", userName);
                // Read from the fields when the request is built, so the filter is whatever the
                // fields hold at send time, possibly empty.
                params.put("filter_date", startDateInput.getText().toString().trim());
                params.put("filter_date2", endDateInput.getText().toString().trim());
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        // set the retry policy
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                1,
                1.0f));

        requestQueue.add(mStringRequest);
    }
}
