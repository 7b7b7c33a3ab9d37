/*
 * Shows the vendor's fresh leads, fetched from a web service, and lets the vendor accept one after
 * a credit check. Two filters narrow the list: the bottom navigation picks a service type, and a
 * spinner picks a lead type. onCreate wires the buttons and, when the network is available,
 * requests the vendor credit and the lead types, then queues the active-lead request one second
 * later; every POST goes through one lazily created Volley queue that onDestroy stops. The request
 * bodies read leadTypeId, serviceType and the static userName only when Volley asks for params, so
 * changing a filter and calling loadActiveLeads fetches with the new values. Each list response
 * rebuilds leadList and a fresh LeadAdapter in showLeads, and holding an item leads through
 * confirmation and a credit comparison to acceptLead, which moves to the ongoing-leads screen on
 * success.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconButton;

import com.zenreza.vms.adapter.LeadAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.PersonalDetails;
import com.zenreza.vms.rechargeInvoice.InvoiceDetails;
import com.zenreza.vms.rechargeInvoice.TypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLeads extends AppCompatActivity {

    /**
     * Created in the constructor; maps three bottom navigation items to service type codes and
     * then reloads both the lead-type filter and the lead list.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener;
    /**
     * Credit balance string from the credit response; it stays null until a loadVendorCredit
     * response succeeds, and the accept flow checks for that null before parsing the value as an
     * int.
     */
    String vendorCredit;
    /**
     * Assigned only in onCreateOptionsMenu; loadVendorCredit writes the credit into it and makes
     * it visible.
     */
    TextView badgeTextView;
    LinearLayoutManager layoutManager;
    /**
     * Rows currently listed; the list response clears it and showLeads appends to it, and the hold
     * listener reads the held row from it by adapter position.
     */
    private ArrayList<PersonalDetails> leadList;
    /**
     * Shared between requests: loadLeadTypes creates and shows it, and only the loadActiveLeads
     * callbacks dismiss it, so it stays up from the lead-type fetch until a list response or error
     * arrives.
     */
    ProgressDialog progressDialog;
    Button newLeadsButton, onGoingButton, profileButton, menuButton;
    FloatingActionButton filterFab;
    private ProgressBar progressBar;
    private TextView totalCountView;
    private Spinner leadFilterSpinner;
    private TypeAdapter leadTypeAdapter;
    /**
     * Index 0 always holds the placeholder entry with an empty id, added by loadLeadTypes; the
     * server's types follow in response order.
     */
    private ArrayList<InvoiceDetails> leadTypes;
    /**
     * Both start as empty strings and are sent unchanged as lead_type_id and service_type in the
     * list request.
     */
    private String leadTypeId, serviceType;
    DialogHelper dialogHelper;
    private RecyclerView recyclerView;
    private LeadAdapter adapter;
    /**
     * Created on first use by getRequestQueue and shared by the credit, lead-type, list and accept
     * requests.
     */
    private RequestQueue requestQueue;
    /**
     * Static so the anonymous request subclasses can read it in getParams; onCreate sets it from
     * preferences before any request is queued.
     */
    public static String userName;

    public NewLeads() {
        this.leadTypes = new ArrayList<>();
        this.leadTypeId = "";
        this.serviceType = "";
        // Item ids map to the codes "1", "2" and "3"; any other item returns false, so navigation
        // does not mark it selected and nothing is reloaded.
        this.navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_serv:
                        NewLeads.this.serviceType = "1";
                        break;
                    case R.id.navigation_pur:
                        NewLeads.this.serviceType = "2";
                        break;
                    case R.id.navigation_spar:
                        NewLeads.this.serviceType = "3";
                        break;
                    default:
                        return false;
                }
                // The lead-type id is cleared before the types are reloaded, so the new list is
                // not filtered by a type picked under the previous service type.
                NewLeads.this.leadTypeId = "";
                loadLeadTypes();
                // The rows are dropped at once; the list response clears the list again before
                // refilling, so the order of these two calls with the reload is harmless.
                leadList.clear();
                loadActiveLeads();
                return true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back always opens Home and finishes this screen instead of returning to whatever was
        // below it.
        Intent i = new Intent(NewLeads.this, Home.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatchers, so requests still waiting are not sent after
        // the activity is gone.
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Lazily builds the single queue bound to this activity, so all four request methods share its
     * dispatch threads.
     */
    private RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this);
        }
        return this.requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_leads);
        dialogHelper = new DialogHelper(this);
        AppPreferences preferences = new AppPreferences();
        preferences.isUserNameSet(this);
        // userName must be set here, before the requests below read it in getParams.
        userName = preferences.getUserName(this);
        Log.d("email_login", "log " + userName);
        RelativeLayout ssp = findViewById(R.id.ssp);
        ssp.setVisibility(View.VISIBLE);
        leadFilterSpinner = findViewById(R.id.leadfilterSpinner);
        leadFilterSpinner.setVisibility(View.VISIBLE);
        BottomNavigationView navigationView = findViewById(R.id.bottomViewlead);
        navigationView.setVisibility(View.VISIBLE);
        navigationView.setOnNavigationItemSelectedListener(navigationListener);
        leadList = new ArrayList<>();
        recyclerView = findViewById(R.id.my_recycler_NewLeads);
        this.progressBar = findViewById(R.id.progressBarBottom);
        this.progressBar.setVisibility(View.GONE);
        this.totalCountView = findViewById(R.id.totalCount);
        this.totalCountView.setVisibility(View.GONE);
        final TextView navUsername = findViewById(R.id.VendorName);
        this.newLeadsButton = findViewById(R.id.NewLeadsBtn);
        this.onGoingButton = findViewById(R.id.OnGoingBtn);
        this.profileButton = findViewById(R.id.ProfileBtn);
        this.menuButton = findViewById(R.id.MenuBtn);
        TextView filterDate = findViewById(R.id.FilterDate);
        // Highlights the button for this screen among the four bottom buttons.
        this.newLeadsButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        this.newLeadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the current filters; the rows are not cleared here because the
                // response handler clears them before parsing.
                NewLeads.this.loadActiveLeads();
            }
        });
        this.onGoingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The ongoing-leads screen replaces this one because finish removes it from the
                // back stack.
                Intent newActivity = new Intent(NewLeads.this, OnGolingLeads.class);
                startActivity(newActivity);
                finish();
            }
        });
        this.profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow-up opens on top without finishing, so back returns here.
                Intent newActivity = new Intent(NewLeads.this, FollowUp.class);
                startActivity(newActivity);
            }
        });
        this.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the ongoing button, this replaces the current screen rather than stacking
                // on it.
                Intent newActivity = new Intent(NewLeads.this, DenideLeads.class);
                startActivity(newActivity);
                finish();
            }
        });
        this.filterFab = findViewById(R.id.fabFilter);
        this.filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the admin number filled in; the user still has
                // to press call, so no call permission is needed.
                String mobileNumber = new AppPreferences().getAdminNumber(NewLeads.this.getApplicationContext());
                Intent callIntent = new Intent("android.intent.action.DIAL");
                callIntent.setData(Uri.parse("tel:" + mobileNumber));
                NewLeads.this.startActivity(callIntent);
            }
        });
        // Without a network, only an alert is shown and no request is sent, leaving the list and
        // credit empty until the screen is reopened.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadVendorCredit();
            loadLeadTypes();
            // The list request is posted 1000 ms after the credit and type requests on a
            // main-thread handler; its callbacks dismiss the dialog shown by loadLeadTypes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NewLeads.this.loadActiveLeads();
                }
            }, 1000);
        } else {
            dialogHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
        ActionBar actionBar = getSupportActionBar();
        // Enables the up button; its press is handled by the fixed id check in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("New Leads");
    }


    /**
     * Reloads the screen by finishing it and starting the same intent without animation, so
     * onCreate runs again and reissues every request.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Fetches the lead types for the current user and rebuilds the spinner, prefixing a
     * placeholder; each call replaces the shared progress dialog with a new one that
     * loadActiveLeads later dismisses.
     */
    private void loadLeadTypes() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please Wait...");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.leads-portal.example/vendor/app/get_lead_type_for_fresh_leads.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // leadTypes is emptied before parsing; a missing "Available Category" array
                    // throws JSONException, which the catch turns into an alert.
                    NewLeads.this.leadTypes.clear();
                    JSONArray jsonArray = jsonObject1.getJSONArray("Available Category");
                    // Only the exact string "false" counts as success; any other value skips the
                    // spinner rebuild and shows the retry alert below.
                    if (jsonObject1.getString("error").equals("false")) {
                        InvoiceDetails details = new InvoiceDetails();
                        details.setName("Filter with lead type");
                        details.setId("");
                        NewLeads.this.leadTypes.add(details);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String leadType = jsonObject2.getString("type");
                            String leadTypeId = jsonObject2.getString("type_id");
                            InvoiceDetails details1 = new InvoiceDetails();
                            details1.setName(leadType);
                            details1.setId(leadTypeId);
                            NewLeads.this.leadTypes.add(details1);
                        }
                        // A new adapter and listener are installed on every successful load, so
                        // the spinner always reflects the latest leadTypes.
                        NewLeads.this.leadTypeAdapter = new TypeAdapter(NewLeads.this.getApplicationContext(), NewLeads.this.leadTypes);
                        NewLeads.this.leadFilterSpinner.setAdapter(NewLeads.this.leadTypeAdapter);
                        NewLeads.this.leadFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Example: picking position 2 stores the id of the second server
                                // type, clears the rows and refetches; position 0, including the
                                // spinner's initial selection, only stores the empty id and does
                                // not refetch.
                                NewLeads.this.leadTypeId = NewLeads.this.leadTypes.get(position).getId();
                                if (position != 0) {
                                    NewLeads.this.leadList.clear();
                                    NewLeads.this.loadActiveLeads();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        // Returning here skips the failure alert that follows for a non-"false"
                        // error flag.
                        return;
                    }
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("Alert !");
                    dialogBuilder.setMessage("Something went wrong. Please try again");
                    dialogBuilder.setCancelable(false);
                    // The handler is empty, so pressing the button only closes the non-cancelable
                    // alert; nothing is retried.
                    dialogBuilder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogBuilder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NewLeads.this.dialogHelper.showAlertDialog("New Leads", "Something went wrong. Please try again");
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // The error path dismisses the shared dialog itself, since no list response may
                // follow.
                NewLeads.this.progressDialog.dismiss();
                Log.d("new_leads", "error " + error);
                AlertDialog.Builder dialogBuilder;
                // Checked before NetworkError because Volley's NoConnectionError extends
                // NetworkError; reordering would send offline failures to the later branch.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    ContextThemeWrapper themedContext1 = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext1);
                    dialogBuilder.setTitle("No connection");
                    dialogBuilder.setMessage(" Network timeout connection error please try again ");
                    dialogBuilder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Retrying restarts the whole activity, which repeats the credit, type
                            // and list requests.
                            NewLeads.this.restartActivity();
                        }
                    });
                } else if (error instanceof AuthFailureError) {
                    ContextThemeWrapper themedContext2 = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext2);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage("Connection authentication failure  error please try again");
                    dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // When the activity is already finishing, the auth alert is built but not
                    // shown.
                    if (NewLeads.this.isFinishing()) {
                        return;
                    }
                } else if (error instanceof ServerError) {
                    ContextThemeWrapper themedContext3 = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext3);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage("Connection error please try again");
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else if (error instanceof NetworkError) {
                    ContextThemeWrapper themedContext4 = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext4);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage("Network connection error please try again");
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NewLeads.this.restartActivity();
                        }
                    });
                } else {
                    // Any other error type, such as a ParseError, dismisses the dialog and shows
                    // nothing.
                    return;
                }
                dialogBuilder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("user_name", NewLeads.userName);
                return parameters;
            }
        };

        RequestQueue queue = getRequestQueue();
        // 40000 ms timeout, one retry, backoff 1.0: the first attempt waits up to 40000 ms and the
        // retry up to 80000 ms before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        queue.add(stringRequest);
    }


    /**
     * Posts the accept request for one lead; on success the vendor must press Ok, which opens the
     * ongoing-leads screen and finishes this one.
     */
    private void acceptLead(final String lead_id) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Same policy as the lead-type request: 40000 ms for the first attempt, one retry with its
        // timeout doubled to 80000 ms.
        int socketTimeout = 40000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.leads-portal.example/vendor/app/lead_accept.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            AlertDialog.Builder dialogBuilder;
                            ContextThemeWrapper themedContext;
                            dialog.dismiss();
                            Log.d("JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // An error flag of "true" only shows the server message; any other
                            // value is treated as success.
                            if (jsonObject.getString("error").equals("true")) {
                                String message = jsonObject.getString("msg");
                                themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                                dialogBuilder = new AlertDialog.Builder(themedContext);
                                dialogBuilder.setTitle("Message");
                                dialogBuilder.setMessage(message);
                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            } else {
                                String message2 = jsonObject.getString("msg");
                                themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                                dialogBuilder = new AlertDialog.Builder(themedContext);
                                dialogBuilder.setTitle("Message");
                                // The success alert cannot be dismissed by back or an outside tap,
                                // so the Ok handler, which leaves this screen, is the only way to
                                // close it.
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setMessage(message2);
                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent newActivity = new Intent(NewLeads.this, OnGolingLeads.class);
                                        startActivity(newActivity);
                                        finish();
                                    }
                                });
                            }
                            dialogBuilder.show();
                        } catch (Exception e) {
                            dialog.dismiss();
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                ContextThemeWrapper themedContext;
                AlertDialog.Builder dialogBuilder;
                // Same order as in loadLeadTypes, so NoConnectionError reaches this branch before
                // the NetworkError check.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("No connection");
                    dialogBuilder.setMessage(" Connection timeout error please try again ");
                } else if (error instanceof AuthFailureError) {
                    themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage(" Connection error please try again");
                } else if (error instanceof ServerError) {
                    themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage("Connection error please try again");
                } else if (error instanceof NetworkError) {
                    themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("Connection Error");
                    dialogBuilder.setMessage(" Network connection error please try again");
                } else {
                    // Other error types dismiss the progress dialog and show no alert.
                    return;
                }
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                dialogBuilder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("l_id", lead_id);
                parameters.put("vndr_name", NewLeads.userName);
                // A fixed literal token sent unchanged with every accept request.
                parameters.put("find_vendor_type", "@#%*Uk9DQVJFVkVORE9SQVBQ*%#@");
                return parameters;
            }
        };
        RequestQueue queue = getRequestQueue();
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    /**
     * Fetches the vendor's credit balance into vendorCredit and the menu badge; no retry policy is
     * set, so Volley's default timeout and retry apply.
     */
    private void loadVendorCredit() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.leads-portal.example/vendor/app/vndr_credit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dialog.dismiss();
                            Log.d("JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Any error flag other than "true" is treated as success, and the
                            // balance is read from the nested object.
                            if (!jsonObject.getString("error").equals("true")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("Vendor Current Credit is");
                                NewLeads.this.vendorCredit = jsonObject1.getString("vndr_credit");
                                NewLeads.this.badgeTextView.setText(NewLeads.this.vendorCredit);
                                NewLeads.this.badgeTextView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // Missing keys or any other exception are only logged, so the badge
                            // stays hidden and vendorCredit may stay null.
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; vendorCredit stays null, and the accept
                // flow then asks the vendor to try again and refetches it.
                dialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("vndr_name", NewLeads.userName);
                return parameters;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Requests the active leads for the current user and filters, and either fills the list
     * through showLeads or hides the list and count and shows the server message.
     */
    private void loadActiveLeads() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.leads-portal.example/vendor/app/active_leads_with_filter_pagination.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both the bottom progress bar and the shared dialog from loadLeadTypes
                        // are cleared on every response, whatever it contains.
                        NewLeads.this.progressBar.setVisibility(View.GONE);
                        if (NewLeads.this.progressDialog != null) {
                            NewLeads.this.progressDialog.dismiss();
                        }
                        try {
                            Log.d("JSON_activelead", response);
                            // Cleared before parsing so showLeads appends to an empty list instead
                            // of duplicating rows from an earlier load.
                            NewLeads.this.leadList.clear();
                            JSONObject jsonObject = new JSONObject(response);
                            // A "true" error flag hides the list and count and shows the server's
                            // msg; all other values go on to read the array.
                            if (jsonObject.getString("error").equals("true")) {
                                String message = jsonObject.getString("msg");
                                NewLeads.this.recyclerView.setVisibility(View.GONE);
                                NewLeads.this.totalCountView.setVisibility(View.GONE);
                                NewLeads.this.dialogHelper.showAlertDialog("New Leads", message);
                                return;
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("Active Leads");
                            // A non-empty array is shown with its total_lead_count string; an
                            // empty one hides the list and shows the server's msg instead.
                            if (jsonArray.length() != 0) {
                                NewLeads.this.showLeads(jsonArray, jsonObject.getString("total_lead_count"));
                                return;
                            }
                            NewLeads.this.recyclerView.setVisibility(View.GONE);
                            NewLeads.this.totalCountView.setVisibility(View.GONE);
                            NewLeads.this.dialogHelper.showAlertDialog("New Leads", jsonObject.getString("msg"));
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            Log.d("JSON_activelead", "error " + e);
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (NewLeads.this.progressDialog != null) {
                    NewLeads.this.progressDialog.dismiss();
                }
                Log.d("JSON_activelead", "error lie no 327 " + error);
                NewLeads.this.progressBar.setVisibility(View.GONE);
                // On every error the count is hidden; other error types outside the four branches
                // show no alert.
                NewLeads.this.totalCountView.setVisibility(View.GONE);
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                } else if (error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("user_name", NewLeads.userName);
                // These are read when the request is sent, so the filter values in force at that
                // moment are the ones sent.
                parameters.put("lead_type_id", NewLeads.this.leadTypeId);
                parameters.put("service_type", NewLeads.this.serviceType);
                return parameters;
            }
        };

        RequestQueue queue = getRequestQueue();
        // 30000 ms timeout with one retry: the retry waits up to 60000 ms, since backoff 1.0
        // doubles the timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Fills leadList from the response array, shows the total, and installs a new adapter whose
     * hold action starts the accept flow.
     */
    protected void showLeads(JSONArray leadDetails, String totalLeadCount) {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.totalCountView.setVisibility(View.VISIBLE);
        TextView textView = this.totalCountView;
        StringBuilder sb = new StringBuilder();
        sb.append("Total Leads : ");
        sb.append(totalLeadCount);
        textView.setText(sb.toString());
        // Each element must have all 17 keys read below; a missing key throws JSONException, which
        // stops the loop, keeps the rows already added, skips the new adapter and shows the
        // exception text in a toast.
        int i = 0;
        try {
            while (i < leadDetails.length()) {
                JSONObject obj = leadDetails.getJSONObject(i);
                PersonalDetails history = new PersonalDetails();
                history.setLeadId(obj.getString("lead_id"));
                history.setAmount(obj.getString("amount"));
                history.setDate(obj.getString("date"));
                history.setSummary(obj.getString("s_summary"));
                history.setCity(obj.getString("city"));
                history.setState(obj.getString("state"));
                history.setStatus(obj.getString("status"));
                history.setLeadType(obj.getString("leadType"));
                history.setBrand(obj.getString("brand"));
                history.setModel(obj.getString("model"));
                history.setPincode(obj.getString("pincode"));
                history.setReqTime(obj.getString("req_time"));
                history.setServiceCharge(obj.getString("service_charge"));
                history.setImage(obj.getString("image"));
                history.setModeOfOperation(obj.getString("mode_of_operation"));
                history.setServiceType(obj.getString("service_type"));
                history.setProblemType(obj.getString("problem_type"));
                this.leadList.add(history);
                i++;
            }
            // A new adapter is created on every load, so positions passed to the listener index
            // the leadList filled just above.
            this.adapter = new LeadAdapter(this, this.leadList, new ItemHoldListener() {
                @Override
                public void onItemHeld(View v, final int position) {
                    // Amount and id are captured when the item is held, so the dialogs below use
                    // that lead even if the list reloads meanwhile.
                    final String amount = NewLeads.this.leadList.get(position).getAmount();
                    final String lead_id = NewLeads.this.leadList.get(position).getLeadId();
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
                    dialogBuilder.setTitle("Message ");
                    dialogBuilder.setMessage("By Continuing with this lead your account will be deducted with " + amount + " credit points. Do you want to continue with this lead?");
                    dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AlertDialog.Builder dialogBuilder;
                            // When the credit has not loaded yet, a toast asks the vendor to try
                            // again and the credit is refetched; the vendor must hold the lead
                            // again.
                            if (NewLeads.this.vendorCredit == null) {
                                Toast.makeText(NewLeads.this, "Please try again", Toast.LENGTH_SHORT).show();
                                NewLeads.this.loadVendorCredit();
                                return;
                            }
                            // Both strings must parse as decimal ints. Example: credit "50" and
                            // amount "80" gives 50 < 80 and shows the recharge alert, while credit
                            // "100" passes on to the network check.
                            if (Integer.parseInt(NewLeads.this.vendorCredit) < Integer.parseInt(amount)) {
                                ContextThemeWrapper themedContext = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                                dialogBuilder = new AlertDialog.Builder(themedContext);
                                dialogBuilder.setTitle("Credit Points");
                                dialogBuilder.setMessage("Your have less credit points please recharged immediately ");
                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                            } else if (ConnectivityChecker.getInstance(NewLeads.this).isNetworkAvailable()) {
                                NewLeads.this.acceptLead(lead_id);
                                // Returning skips the show call, because this branch leaves
                                // dialogBuilder unassigned.
                                return;
                            } else {
                                ContextThemeWrapper themedContext2 = new ContextThemeWrapper(NewLeads.this, R.style.Theme_AlertDialog);
                                dialogBuilder = new AlertDialog.Builder(themedContext2);
                                dialogBuilder.setTitle("NO Internet Connection");
                                dialogBuilder.setMessage("Check your Internet Connection or Try again");
                                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Activity activity = NewLeads.this;
                                        // Starts this activity's own intent again without
                                        // finishing the current instance.
                                        activity.startActivity(activity.getIntent());
                                    }
                                });
                            }
                            dialogBuilder.show();
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.show();
                }
            });
            // A new vertical layout manager is set with each adapter.
            this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.recyclerView.setAdapter(this.adapter);
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Inflates the menu and looks up the credit badge, kept hidden until loadVendorCredit fills
     * it, and wires the notification icon to open the notification screen.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.action_notification).getActionView();
        this.badgeTextView = badgeLayout.findViewById(R.id.badge_textView);
        this.badgeTextView.setVisibility(View.GONE);
        IconButton iconButton = (IconButton) ((RelativeLayout) menu.findItem(R.id.action_noti).getActionView()).findViewById(R.id.badge_icon_button);
        iconButton.setTextColor(getResources().getColor(R.color.text));
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newActivity = new Intent(NewLeads.this, PopUp_Notification.class);
                startActivity(newActivity);
            }
        });
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is compared with a fixed constant; a match opens Home and finishes this
        // screen, and the item is still passed to the superclass either way.
        if (item.getItemId() == 16908332) {
            Intent newActivity = new Intent(NewLeads.this, Home.class);
            startActivity(newActivity);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
