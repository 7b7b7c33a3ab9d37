/*
 * Lists a vendor's new leads and lets the vendor accept one, provided a user name is stored in
 * preferences. Startup goes one of two ways. If an "id" extra is present, that lead is accepted at
 * once. Otherwise the vendor's credit and the lead-type filter are requested, and one second later
 * the lead list is requested too. The bottom tabs set serviceType and the spinner sets leadTypeId,
 * and loadActiveLeads reads both when it builds its request parameters, so either control reloads
 * the list. Holding a lead compares its amount with vendorCredit, which loadVendorCredit fills,
 * before acceptLead posts the choice. All requests share one lazily created Volley queue, which
 * onDestroy stops.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.adapter.LeadAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.helper.LinearlayoutManagerWrapper;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.PersonalDetails;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.rechargeInvoice.InvoiceDetails;
import com.zenreza.vms.rechargeInvoice.TypeAdapter;
import com.zenreza.vms.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveLeads extends AppCompatActivity {

    /**
     * Set from preferences in onCreate and read inside every request's getParams. Because the
     * field is static, all instances of this activity in the process share the one value.
     */
    public static String vendorName;
    LinearlayoutManagerWrapper layoutManager;
    /**
     * Credit balance kept as the server's text. It stays null until loadVendorCredit succeeds.
     * Until then, parsing it in the hold dialog throws NumberFormatException, and that path
     * requests the credit again.
     */
    String vendorCredit;
    DialogHelper messageHelper;
    private RecyclerView leadsView;
    /**
     * Backing list for the adapter. showLeads replaces this reference with a newly built list
     * rather than filling the old one, and the hold listener always reads through the current
     * reference.
     */
    private ArrayList<PersonalDetails> leads;
    private LeadAdapter leadsAdapter;

    private ProgressBar bottomProgress;

    private TextView totalLeadsText;
    private Spinner leadFilterSpinner;
    private TypeAdapter filterAdapter;
    /**
     * Spinner entries. After a successful type load, index 0 is a placeholder with an empty id, so
     * spinner positions match list indexes.
     */
    private ArrayList<InvoiceDetails> filterTypes = new ArrayList<>();
    /**
     * Sent unchanged as lead_type_id. It stays empty until the spinner selects a real type.
     */
    private String leadTypeId = "";
    /**
     * Holds "1", "2" or "3" once a tab is chosen. The first load at startup sends it still empty.
     */
    private String serviceType = "";
    /**
     * Each known tab stores its service code, clears the list and reloads. Returning true lets the
     * tab show as selected. Unknown items return false, which leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {

                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_serv:
                            serviceType = "1";
                            leads.clear();
                            loadActiveLeads();
                            return true;
                        case R.id.navigation_pur:
                            serviceType = "2";
                            leads.clear();
                            loadActiveLeads();
                            return true;
                        case R.id.navigation_spar:
                            serviceType = "3";
                            leads.clear();
                            loadActiveLeads();
                            return true;
                    }
                    return false;
                }
            };
    /**
     * Kept in a field so the next loadActiveLeads call can close a dialog left open by the
     * previous call.
     */
    ProgressDialog progressDialog;


    /**
     * Back always opens Home and finishes this screen, instead of returning to whatever screen
     * launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ActiveLeads.this, Home.class));
        finish();
    }

    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use so every request from this activity shares it, and onDestroy
     * has a single queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made. Stopping it halts its dispatchers, so
        // queued requests are not processed after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_leads);
        AppPreferences preferences = new AppPreferences();
        messageHelper = new DialogHelper(this);

        // Runs before the login check, so the help button is wired even when the user is about to
        // be sent to the splash screen.
        setupHelpButton();

        // ==========LOGGED IN CHECK==========

        boolean loginStatus = preferences.isUserNameSet(ActiveLeads.this);
        Uri data = getIntent().getData();
        if (data != null) {
            data.toString();
        }
        // Without a stored user name the activity finishes early, and none of the views or the
        // list below are bound.
        if (loginStatus == false) {
            startActivity(new Intent(ActiveLeads.this, NewSplashActivity.class));
            finish();
        } else {
            vendorName = preferences.getUserName(ActiveLeads.this);


            totalLeadsText = findViewById(R.id.totalActiveLead);
            // Hidden until showLeads has a non-empty result whose total it can display.
            totalLeadsText.setVisibility(View.GONE);
            leadFilterSpinner = findViewById(R.id.leadfilterSpinner);
            leadsView = findViewById(R.id.newLeadsView);
            // Must be created before any load or tab tap, because every path that reloads calls
            // leads.clear().
            leads = new ArrayList<>();
            bottomProgress = findViewById(R.id.progressBarBottom);
            bottomProgress.setVisibility(View.GONE);

            BottomNavigationView navigation = findViewById(R.id.bottomViewlead);
            navigation.setOnNavigationItemSelectedListener(navigationListener);
            ActionBar ab = getSupportActionBar();
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("New Leads");

            ConnectivityChecker checker = ConnectivityChecker.getInstance(this);
            // With no network only an alert is shown, and no request is made at all.
            if (checker.isNetworkAvailable()) {

                // A non-empty "id" extra skips the list and accepts that lead directly. This path
                // bypasses the credit comparison that the hold dialog makes.
                String oi = getIntent().getStringExtra("id");
                if (oi == null || oi.equals("")) {
                    loadVendorCredit();
                    loadLeadTypes();
                    // The list request is queued 1000 ms after the credit and lead-type requests.
                    // Nothing waits for those two to finish, so the list can still arrive before
                    // either of them.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadActiveLeads();
                        }
                    }, 1000);
                } else {
                    acceptLead(oi);
                }
            } else {
                messageHelper.showAlertDialog(getString(R.string.no_network),
                        getString(R.string.please_check_internet));
            }
        }


    }

    /**
     * Posts the lead id and vendor name behind a progress dialog that cannot be canceled. The
     * reply's "error" field then chooses between a plain message and moving on to OnGolingLeads.
     */
    private void acceptLead(final String i) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Volley waits 40000 ms on the first try and retries once. With a multiplier of 1.0 the
        // retry timeout grows to 40000 + 40000 × 1.0 = 80000 ms.
        int socketTimeout = 40000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy
                (socketTimeout, 1, 1.0f);
        String url = "https://www.vendor-leads.example/vendor/app/lead_accept.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dialog.dismiss();
                    AlertDialog.Builder builder = null;
                    Log.d("JSON", response);
                    JSONObject JO = new JSONObject(response);
                    // Only the exact string "true" counts as failure. Any other value, such as
                    // "false" or "0", takes the success branch.
                    if (JO.getString("error").equals("true")) {
                        String errorMsg = JO.getString("msg");
                        Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                        builder = new AlertDialog.Builder(context);
                        builder.setTitle("Message");
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                    } else {
                        String msg = JO.getString("msg");
                        Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                        builder = new AlertDialog.Builder(context);
                        builder.setTitle("Message");
                        // This dialog cannot be canceled, so the only way out is Ok, which opens
                        // OnGolingLeads and finishes this screen.
                        builder.setCancelable(false);
                        builder.setMessage(msg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(ActiveLeads.this, OnGolingLeads.class);
                                startActivity(i);
                                finish();

                            }
                        });
                    }
                    builder.show();

                } catch (Exception e) {
                    dialog.dismiss();
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                AlertDialog.Builder builder = null;
                // NoConnectionError is a subclass of NetworkError, so it must be tested before the
                // NetworkError branch. Otherwise a missing connection would show the generic
                // network message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(context);
                    builder.setTitle("No connection");
                    builder.setMessage(" Connection timeout error please try again ");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else if (error instanceof AuthFailureError) {
                    Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(context);
                    builder.setTitle("Connection Error");
                    builder.setMessage(" Connection error please try again");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                } else if (error instanceof ServerError) {
                    Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(context);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Connection error please try again");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                } else if (error instanceof NetworkError) {
                    Context context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(context);
                    builder.setTitle("Connection Error");
                    builder.setMessage(" Network connection error please try again");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                } else {
                    // Any other error type returns here, because builder is still null and show()
                    // cannot be reached safely.
                    return;
                }
                builder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("l_id", i);
                params.put("vndr_name", vendorName);
                // A constant value sent with every accept request, alongside the lead id and the
                // vendor name.
                params.put("find_vendor_type", "@#%*Uk9DQVJFVkVORE9SQVBQ*%#@");
                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Requests the lead list filtered by the current vendorName, leadTypeId and serviceType. It is
     * called at startup, on a tab change and when the spinner selects a real type.
     */
    private void loadActiveLeads() {
        // Closes a still-open dialog from an earlier load. Without this, a tab tapped during a
        // load would stack dialogs that cannot be canceled.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.d("active_lead", "lead type " + serviceType + " type " + leadTypeId);

        // 30000 ms for the first try and one retry at 30000 + 30000 × 1.0 = 60000 ms.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy
                (socketTimeout, 1, 1.0f);
        // url for the get new leads
        String url = "https://www.vendor-leads.example/vendor/app/active_leads_with_filter_pagination.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.d("JSON", response);
                    // The dialog closes 3000 ms after the reply arrives. The runnable reads the
                    // field when it runs, so it closes whichever dialog is current at that moment.
                    final Handler handler1 = new Handler();
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                        }
                    }, 3000);
                    // Clears the old rows before parsing, so an error reply leaves the list empty
                    // while its view is hidden.
                    leads.clear();

                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    if (error.equals("true")) {
                        String errorMsg = jsonObject.getString("msg");
                        leadsView.setVisibility(View.GONE);
                        totalLeadsText.setVisibility(View.GONE);
                        messageHelper.showAlertDialog("New Leads", errorMsg);

                    } else {

                        // An empty "Active Leads" array is handled like an error. The list is
                        // hidden and the server's "msg" is shown.
                        JSONArray alm = jsonObject.getJSONArray("Active Leads");
                        if (alm.length() == 0) {
                            String errorMsg = jsonObject.getString("msg");
                            leadsView.setVisibility(View.GONE);
                            totalLeadsText.setVisibility(View.GONE);
                            messageHelper.showAlertDialog("New Leads !", errorMsg);
                        } else {
                            // The count is passed along as text, and showLeads formats it with
                            // valueOrDash for display.
                            String totalCount = jsonObject.getString("total_lead_count");
                            showLeads(alm, totalCount);
                        }
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport error the dialog closes immediately and the total is hidden,
                // while the existing rows stay as they were.
                progressDialog.dismiss();
                totalLeadsText.setVisibility(View.GONE);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    messageHelper.showAlertDialog(getString(R.string.no_connection),
                            getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
                } else if (error instanceof NetworkError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", vendorName);
                params.put("lead_type_id", leadTypeId);
                params.put("service_type", serviceType);
                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * Fills the spinner with lead types. A failed or error reply leaves the spinner without an
     * adapter.
     */
    private void loadLeadTypes() {
        // 40000 ms for the first try and one retry at 80000 ms.
        int socketTimeout = 40000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy
                (socketTimeout, 1, 1.0f);
        String url = "https://www.vendor-leads.example/vendor/app/get_lead_type_for_fresh_leads.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray;
                    // The list is cleared first, then "Available Category" is read before the
                    // error check. A reply without that array goes to the catch with no alert,
                    // whatever its "error" value.
                    filterTypes.clear();
                    jsonArray = jsonObject.getJSONArray("Available Category");
                    String error = jsonObject.getString("error");
                    if (error.equals("false")) {
                        // Placeholder at index 0 with an empty id. For example, types A and B from
                        // the server become positions 1 and 2.
                        InvoiceDetails invoiceDetails = new InvoiceDetails();
                        invoiceDetails.setName("Filter with lead type");
                        invoiceDetails.setId("");
                        filterTypes.add(invoiceDetails);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String type = jsonObject1.getString("type");
                            String typeid = jsonObject1.getString("type_id");
                            invoiceDetails = new InvoiceDetails();
                            invoiceDetails.setName(type);
                            invoiceDetails.setId(typeid);
                            filterTypes.add(invoiceDetails);
                        }
                        filterAdapter = new TypeAdapter(getApplicationContext(),
                                filterTypes);
                        leadFilterSpinner.setAdapter(filterAdapter);
                        leadFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Spinner reports position 0 when its adapter is first set. The
                                // position check keeps that callback from starting a second load
                                // on top of the delayed startup load. Choosing type B at position
                                // 2 stores its type_id and reloads.
                                leadTypeId = filterTypes.get(position).getId();
                                leads.clear();
                                if (position != 0) {
                                    loadActiveLeads();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        messageHelper.showAlertDialog(getString(R.string.alert),
                                getString(R.string.some_thing));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // This request shows no progress dialog, so the error path only maps the error to a
            // message.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("on_response", "respose " + error);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    messageHelper.showAlertDialog(getString(R.string.no_connection),
                            getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
                } else if (error instanceof NetworkError) {
                    messageHelper.showAlertDialog(getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", vendorName);
                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * ACTION_DIAL opens the dialer with the admin number filled in. The user still has to place
     * the call.
     */
    private void setupHelpButton() {
        AppPreferences preferences = new AppPreferences();
        final String adminNumber = preferences.getAdminNumber(getApplicationContext());
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(callIntent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // For the home button the activity starts Home and finishes, then still falls through to
        // super.
        switch (item.getItemId()) {
            case android.R.id.home:
                startActivity(new Intent(ActiveLeads.this, Home.class));
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds every lead into a temporary list first. leads is replaced only if all items parse. A
     * missing key shows the exception in a Toast and keeps the previous list and adapter.
     */
    protected void showLeads(JSONArray alm, String totalCount) {

        // The total and the list become visible before parsing, so they stay visible even if
        // parsing then fails.
        ArrayList<PersonalDetails> tempList = new ArrayList<>();
        leadsView.setVisibility(View.VISIBLE);
        totalLeadsText.setVisibility(View.VISIBLE);
        totalLeadsText.setText("Total Leads : " + StringUtils.valueOrDash(totalCount));

        try {
            for (int i = 0; i < alm.length(); i++) {
                // getString throws on any absent key, so each of these keys must be present in
                // every item.
                JSONObject JO = alm.getJSONObject(i);
                String leadId = JO.getString("lead_id");
                String amount = JO.getString("amount");
                String date = JO.getString("date");
                String summary = JO.getString("s_summary");
                String city = JO.getString("city");
                String state = JO.getString("state");
                String status = JO.getString("status");
                String leadType = JO.getString("leadType");
                String brand = JO.getString("brand");
                String leadModel = JO.getString("model");
                String pincode = JO.getString("pincode");
                String reqTime = JO.getString("req_time");
                String serviceCharge = JO.getString("service_charge");
                String image = JO.getString("image");
                String modeOfOperation = JO.getString("mode_of_operation");
                // This local shadows the serviceType field, so a lead's own service type never
                // changes the tab filter.
                String serviceType = JO.getString("service_type");
                String problemType = JO.getString("problem_type");

                PersonalDetails personalDetails = new PersonalDetails();
                personalDetails.setLeadId(leadId);
                personalDetails.setAmount(amount);
                personalDetails.setDate(date);
                personalDetails.setSummary(summary);
                personalDetails.setCity(city);
                personalDetails.setState(state);
                personalDetails.setStatus(status);
                personalDetails.setLeadType(leadType);
                personalDetails.setBrand(brand);
                personalDetails.setModel(leadModel);
                personalDetails.setPincode(pincode);
                personalDetails.setReqTime(reqTime);
                personalDetails.setServiceCharge(serviceCharge);
                personalDetails.setImage(image);
                personalDetails.setModeOfOperation(modeOfOperation);
                personalDetails.setServiceType(serviceType);
                personalDetails.setProblemType(problemType);
                tempList.add(personalDetails);
            }
            // The reference is swapped only after the whole loop succeeds, so a partial parse
            // never reaches the adapter.
            leads = tempList;
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // Discards cached row views so the new adapter does not reuse rows built for the
            // previous one.
            leadsView.getRecycledViewPool().clear();
            leadsAdapter = new LeadAdapter(ActiveLeads.this, leads, new ItemHoldListener() {
                @Override
                public void onItemHeld(View view, int position) {
                    // Ignores positions outside the current list, for example a hold that arrives
                    // after the list was cleared.
                    if (position < 0 || position >= leads.size()) {
                        return;
                    }
                    // The amount is captured when the lead is held, so the confirmation text and
                    // the comparison use the same value.
                    final String leadAmount = leads.get(position).getAmount();
                    String leadIds = leads.get(position).getLeadId();
                    final String id = leadIds;

                    Context context = null;
                    context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Message ");
                    builder.setMessage("By Continuing with this lead your account will be deducted with " + leadAmount + " credit points." +
                            " Do you want to continue with this lead?");
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Context context = null;
                                    AlertDialog.Builder builder = null;
                                    int credit;
                                    int amount;
                                    try {
                                        // parseInt rejects null, empty or non-integer text such as
                                        // "50.0". That path shows a Toast and requests the credit
                                        // again, and the vendor must then hold the lead again.
                                        credit = Integer.parseInt(vendorCredit);
                                        amount = Integer.parseInt(leadAmount);
                                    } catch (NumberFormatException e) {
                                        Toast.makeText(ActiveLeads.this, "Credit points not available, please try again", Toast.LENGTH_LONG).show();
                                        loadVendorCredit();
                                        return;
                                    }
                                    // Credit "120" against amount "150" shows the recharge dialog.
                                    // Equal values, such as 150 against 150, go on to accept.
                                    if (credit < amount) {
                                        context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                                        builder = new AlertDialog.Builder(context);
                                        builder.setTitle("Credit Points");
                                        builder.setMessage("Your have less credit points please recharged immediately ");
                                        builder.setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                    } else {
                                        ConnectivityChecker checker = ConnectivityChecker.getInstance(ActiveLeads.this);
                                        if (checker.isNetworkAvailable()) {
                                            // Returns before builder.show(), because builder is
                                            // never assigned on this path.
                                            acceptLead(id);
                                            return;
                                        } else {
                                            context = new ContextThemeWrapper(ActiveLeads.this, R.style.Theme_AlertDialog);
                                            builder = new AlertDialog.Builder(context);
                                            builder.setTitle("NO Internet Connection");
                                            builder.setMessage("Check your Internet Connection or Try again");
                                            builder.setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Restarts this screen with its own intent. That
                                                            // intent carried no "id", since the list only loads
                                                            // in that case, so the restart loads the list again.
                                                            finish();
                                                            startActivity(getIntent());
                                                        }
                                                    });

                                        }

                                    }
                                    builder.show();
                                }
                            });
                    builder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                    builder.show();
                }
            });
            // A new layout manager and adapter are attached on every successful load. The notify
            // call then binds the fresh rows.
            layoutManager = new LinearlayoutManagerWrapper(this, RecyclerView.VERTICAL, false);
            leadsView.setLayoutManager(layoutManager);
            leadsView.setAdapter(leadsAdapter);
            leadsAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("error", String.valueOf(e));
        }
    }

    /**
     * Fetches the vendor's credit into vendorCredit. Its progress dialog is left cancelable,
     * unlike the ones in the accept and list loads.
     */
    private void loadVendorCredit() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        // 30000 ms for the first try and one retry at 60000 ms.
        int socketTimeout = 30000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy
                (socketTimeout, 1, 1.0f);
        String url = "https://www.vendor-leads.example/vendor/app/vndr_credit.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dialog.dismiss();
                    Log.d("JSON", response);
                    JSONObject JO = new JSONObject(response);
                    // The credit is stored only when "error" is not "true". It is read from
                    // "vndr_credit" inside the "Vendor Current Credit is" object, and any other
                    // reply keeps the previous value.
                    if (!JO.getString("error").equals("true")) {
                        JSONObject jsonObject = JO.getJSONObject("Vendor Current Credit is");
                        vendorCredit = jsonObject.getString("vndr_credit");
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors close the dialog silently. vendorCredit keeps its old value, or stays
                // null.
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vndr_name", vendorName);
                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }
}
