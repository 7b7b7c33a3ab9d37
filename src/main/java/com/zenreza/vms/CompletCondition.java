/*
 * Collects the charged amount and replaced parts for one lead and posts them to the server to mark
 * the lead complete. onCreate reads the lead and report ids from the starting Intent's "id" and
 * "rid" extras, checks login and connectivity, and wires the submit button, which validates both
 * fields before calling submitCharge. submitCharge sends the fields with the user name and both
 * ids under a longer retry policy. An error flag from the server shows its message and keeps the
 * form open. Any other reply shows a dialog whose only button leads back to OnGolingLeads.
 */
package com.zenreza.vms;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CompletCondition extends AppCompatActivity {
    Button submitButton;
    EditText chargeAmountEdit, replacePartEdit;
    /**
     * The ids come from the Intent in onCreate and the two form values from the fields at each
     * submit click; getParams reads all four when Volley builds the body.
     */
    String leadId, reportId, chargedAmount, replacedParts;
    DialogHelper alertHelper;
    private RequestQueue requestQueue;
    /**
     * Static, and reset from preferences in each onCreate; sent as vndr_name.
     */
    public static String userName;

    /**
     * The admin number is read once here, when the button is wired, so a later change to the
     * preference reaches this listener only after the activity is recreated.
     */
    private void setupHelpButton() {
        AppPreferences appPreferences = new AppPreferences();
        String adminNumber = appPreferences.getAdminNumber(getApplicationContext());

        FloatingActionButton fabcall =  findViewById(R.id.fabHelp);
        fabcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(callIntent);
            }
        });

    }
 @Override
    public void onBackPressed() {
        Intent intent = new Intent(CompletCondition.this, OnGolingLeads.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complet_condition);
        alertHelper = new DialogHelper(this);
        // The help button is wired before the login check, so it is set up on every path through
        // onCreate.
        setupHelpButton();
        AppPreferences appPreferences = new AppPreferences();
        Boolean getResult = appPreferences.isLoggedIn(CompletCondition.this);
        userName = appPreferences.getUserName(CompletCondition.this);
        if (!getResult){
            Intent intent = new Intent(CompletCondition.this, NewSplashActivity.class);
            startActivity(intent);
            finish();
        }

        Intent getIntent = getIntent();
        // Both ids are taken from the caller's extras as they are and later sent as l_id and r_id.
        leadId = getIntent.getStringExtra("id");
        reportId = getIntent.getStringExtra("rid");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Complete Lead Detail");
        ConnectivityChecker connectiity = ConnectivityChecker.getInstance(CompletCondition.this);
        // Without a network, only a warning is shown; the form stays usable and the submit button
        // stays wired.
        if (!connectiity.isNetworkAvailable()) {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }



        chargeAmountEdit = (EditText) findViewById(R.id.ChargeAmount);
        replacePartEdit = (EditText) findViewById(R.id.ReplacePart);
        submitButton = (Button) findViewById(R.id.SubmitCharge);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed before the empty check, so a field holding only spaces counts
                // as empty.
                chargedAmount = chargeAmountEdit.getText().toString().trim();
                replacedParts = replacePartEdit.getText().toString().trim();
                // Fields are checked in order, so only the first empty one gets an error mark, and
                // submitCharge runs only when both are non-empty.
                if (chargedAmount.equals("") || chargedAmount.equals(null)){
                    chargeAmountEdit.setError("Please enter amount");
                }
                else if (replacedParts.equals("") || replacedParts.equals(null)){
                    replacePartEdit.setError("Please enter replace part name");
                }
                else {
                    submitCharge();
                }

            }
        });
    }
    /**
     * Shows the success dialog from the alertdialog layout. Back and outside touches cannot cancel
     * it, so the Ok button is its only exit, and that button always opens OnGolingLeads and
     * finishes this screen.
     */
    private void showAlert(String title, String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView text = (TextView) dialog.findViewById(R.id.textMessage);
        TextView text1 = (TextView) dialog.findViewById(R.id.text_1);
        text.setText(message);
        text1.setText(title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_alert);
        imageView.setImageResource(R.drawable.check3);
        TextView okButton = (TextView) dialog.findViewById(R.id.alertButton);
        okButton.setText("Ok");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(CompletCondition.this, OnGolingLeads.class);
                startActivity(intent);
                CompletCondition.this.finish();
            }
        });


        dialog.show();
        // The transparent background lets the layout's own drawable form the visible box, and
        // WRAP_CONTENT sizes the window to the layout rather than the default dialog width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void submitCharge() {
        final ProgressDialog progressDialog = new ProgressDialog(CompletCondition.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Outside touches cannot close the progress dialog, but Back still can; closing it does
        // not cancel the request.
        progressDialog.setCanceledOnTouchOutside(false);

        // 40000 ms initial timeout, 1 retry, backoff multiplier 1.0. Volley adds timeout times
        // multiplier on a retry, so the second attempt gets 80 s, and an unresponsive server can
        // keep the dialog up for about 120 s before the error listener runs.
        DefaultRetryPolicy policy =new DefaultRetryPolicy(40000, 1, 1.0f);
        String REGISTER_URL = "https://www.vendorhub.example/vendor/app/complete.php";
        // method 1 = POST
        Request<String> stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed first, so a parse failure (for example a missing "msg")
                            // shows an error dialog in its place.
                            progressDialog.dismiss();
                            Log.d("JSON", response);
                            JSONObject result = new JSONObject(response);
                            String getResult = result.getString("error");
                            // Both branches read "msg". An error flag shows the plain helper
                            // dialog and keeps the form open for another try; any other value
                            // counts as success and shows the dialog that leaves the screen.
                            if (getResult.equals("true")) {
                                String getMessage = result.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message), getMessage);
                            }
                            else {
                                String getMessage = result.getString("msg");
                                showAlert(getString(R.string.message), getMessage);
                            }
                        } catch (Exception e) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", "" + e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.d("call_convox", "error " + error);
                        // Only these error types get a dialog; any other VolleyError subclass only
                        // closes the progress dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                        } else if (error instanceof ServerError || error instanceof NetworkError) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vndr_name", userName);
                params.put("parts_rplcd", replacedParts);
                params.put("charged_amnt", chargedAmount);
                params.put("l_id", leadId);
                params.put("r_id", reportId);
                // A fixed value sent with every completion request alongside the form fields.
                params.put("find_vendor_type", "@#%*Uk9DQVJFVkVORE9SQVBQ*%#@");
                return params;
            }
        };
        // Created on the first submit and reused if the user submits again after an error.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Set before add() so the request is dispatched with the longer timeout.
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar Up button acts like Back and returns to OnGolingLeads.
            case android.R.id.home:
                Intent intent= new Intent(CompletCondition.this, OnGolingLeads.class);
                startActivity(intent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
