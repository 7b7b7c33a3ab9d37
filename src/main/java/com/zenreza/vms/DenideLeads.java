/*
 * Shows the logged-in vendor's denied leads in a list, and lets the vendor narrow them by a date
 * range, by one of three denied-type tabs and by a refund-percentage spinner. onCreate sends the
 * user to the splash screen when AppPreferences reports no user name. Otherwise it wires the
 * controls and, if a network is available, sends three requests through one lazily created Volley
 * queue: the denied leads, the vendor credit shown in the action-bar badge, and the
 * refund-percentage types that fill the spinner. The filter choices live in fields that
 * loadDeniedLeads's getParams reads when the request body is built, so each control sets a field
 * and then calls loadDeniedLeads again. Lead responses go through showLeads, which rebuilds the
 * list adapter, while failures are reported in alert dialogs.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.joanzapata.iconify.widget.IconButton;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.rechargeInvoice.InvoiceDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DenideLeads extends AppCompatActivity {

    /**
     * Filled from AppPreferences in onCreate before the login check, and read by the getParams of
     * all three requests. Because it is static, one value is shared by every instance of this
     * screen and stays in place after the activity is finished.
     */
    public static String vendorName;
    Button newLeadsButton,onGoingButton,profileButton,menuButton;
    TextView notificationBadge;
    FloatingActionButton filterFab;
    private RecyclerView leadsRecyclerView;
    private LeadsAdapter leadAdapter;
    private LinearLayout filterLayout;
    private TextView pendingDeniedButton;
    private TextView approveButton;
    private TextView cancelButton;
    private EditText startDateInput;
    private EditText endDateInput;
    private Button dateListButton;
    /**
     * Start and end of the date filter, as yyyy-MM-dd text taken from the two date inputs. They
     * stay empty, and are sent empty, until the date-list button copies the inputs into them.
     * Picking a date alone does not change them.
     */
    String filterDate = "";
    String filterDate2 = "";
    private TextView totalCountView;
    private SimpleDateFormat dateFormat;
    /**
     * Rebuilt on every successful refund-type response and set on percentSpinner, so the spinner
     * always shows the latest contents of refundTypes.
     */
    private com.zenreza.vms.rechargeInvoice.TypeAdapter refundTypeAdapter;
    private Spinner percentSpinner;
    /**
     * Backing list for the refund-percentage spinner. Index 0 is a placeholder entry with an empty
     * id, so a spinner position maps straight to a list index and a real type starts at position
     * 1.
     */
    private ArrayList<com.zenreza.vms.rechargeInvoice.InvoiceDetails> refundTypes =new ArrayList<>();
    /**
     * Id of the chosen refund-percentage type, sent as refund_percent_type. It is emptied by each
     * denied-type tab and by choosing the spinner placeholder, and it is set to a real id only by
     * picking a spinner entry.
     */
    private String refundPercentType = "";
    /**
     * Denied-type filter, sent as denied_type. It is empty until one of the three tabs sets it to
     * "1", "2" or "3".
     */
    private String deniedType ="";
    /**
     * Shared by all requests of this screen. It is created on first use by getRequestQueue and
     * stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue the first time a request needs it and reuses it afterwards. This
     * keeps one set of dispatcher threads for the whole activity instead of one per request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a request was made. This happens when the login check redirects
        // to the splash screen, or when the device was offline and no request was sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_denide_leads);
        DialogHelper dialogHelper = new DialogHelper(DenideLeads.this);
        AppPreferences appPreferences = new AppPreferences();
        // The user name is read into the static vendorName even when no user is logged in. The
        // redirect below then ends the screen before it is used.
        boolean isLoggedIn = appPreferences.isUserNameSet(DenideLeads.this);
        vendorName = appPreferences.getUserName(DenideLeads.this);
        if(!isLoggedIn){
            // This screen finishes once the splash screen is started, so the rest of onCreate
            // does not run.
            startActivity(new Intent(DenideLeads.this, NewSplashActivity.class));
            finish();
            return;
        }
        leadsRecyclerView = findViewById(R.id.my_recycler_NewLeads);
        totalCountView = findViewById(R.id.totalCount);
        filterLayout = findViewById(R.id.deniedfilterLayout);
        // The denied-lead filter panel is shown whenever this screen opens past the login check.
        filterLayout.setVisibility(View.VISIBLE);
        pendingDeniedButton = findViewById(R.id.pendingDenied);
        approveButton = findViewById(R.id.deniedApprove);
        cancelButton  = findViewById(R.id.deniedCancel);
        percentSpinner = findViewById(R.id.percentSpinner);
        TextView showuserName = findViewById(R.id.VendorName);
        newLeadsButton = findViewById(R.id.NewLeadsBtn);
        onGoingButton = findViewById(R.id.OnGoingBtn);
        profileButton = findViewById(R.id.ProfileBtn);
        menuButton = findViewById(R.id.MenuBtn);
        menuButton.setBackgroundColor(getResources().getColor(R.color.button));
        startDateInput =  findViewById(R.id.deniedStartDate);
        endDateInput =  findViewById(R.id.deniedEndDate);
        // TYPE_NULL keeps the soft keyboard away, so the two date fields are filled only by the
        // date pickers opened from their click listeners.
        startDateInput.setInputType(InputType.TYPE_NULL);
        endDateInput.setInputType(InputType.TYPE_NULL);
        startDateInput.requestFocus();
        endDateInput.requestFocus();
        dateListButton =  findViewById(R.id.deniedDateList);
        // Locale.US keeps the digits ASCII, so the text matches the yyyy-MM-dd form sent to the
        // server whatever the device language is.
        dateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.US );
        startDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date in the device's default locale.
                final Calendar currentDate = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog datePickerDialog = new DatePickerDialog(DenideLeads.this, new
                        DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int mYear, int mMonth,
                                                  int mDay) {
                                Calendar chosenDate = Calendar.getInstance();
                                // DatePicker reports a zero-based month, and Calendar.set also
                                // takes a zero-based month, so the value passes through unchanged.
                                // For example, month index 2 is printed by the MM pattern as 03.
                                chosenDate.set(mYear,mMonth,mDay);
                                startDateInput.setText(dateFormat.format(chosenDate.getTime()));
                            }
                        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                        currentDate.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        endDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the start-date picker, but the chosen date goes into the end-date
                // input.
                final Calendar currentDate = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog datePickerDialog = new DatePickerDialog(DenideLeads.this, new
                        DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int mYear, int mMonth,
                                                  int mDay) {
                                Calendar chosenDate = Calendar.getInstance();
                                chosenDate.set(mYear,mMonth,mDay);
                                endDateInput.setText(dateFormat.format(chosenDate.getTime()));
                            }
                        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                        currentDate.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        dateListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date filter takes effect only here. The trimmed input text becomes
                // filterDate and filterDate2, which the next loadDeniedLeads request sends.
                filterDate = startDateInput.getText().toString().trim();
                filterDate2 = endDateInput.getText().toString().trim();
                loadDeniedLeads();
            }
        });
        pendingDeniedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three tabs sets its own denied_type, clears the percentage filter
                // and starts two requests in parallel. One refills the spinner, so its selection
                // returns to the placeholder. The other reloads the leads with the new type and
                // any date range already applied.
                deniedType = "1";
                refundPercentType = "";
                loadRefundPercentTypes();
                loadDeniedLeads();
            }
        });
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first tab, with denied_type "2".
                deniedType = "2";
                refundPercentType = "";
                loadRefundPercentTypes();
                loadDeniedLeads();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the other tabs, with denied_type "3".
                deniedType = "3";
                refundPercentType = "";
                loadRefundPercentTypes();
                loadDeniedLeads();
            }
        });
        newLeadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished after the switch, so Back from the new-leads screen does
                // not return here.
                Intent moveNewLeads = new Intent(DenideLeads.this, NewLeads.class);
                startActivity(moveNewLeads);
                finish();
            }
        });
        onGoingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Also finishes this screen, as the new-leads button does.
                Intent moveOGoLeads = new Intent(DenideLeads.this, OnGolingLeads.class);
                startActivity(moveOGoLeads);
                finish();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other tabs, this one keeps this screen on the back stack.
                Intent moveProfile = new Intent(DenideLeads.this, FollowUp.class);
                startActivity(moveProfile);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On this screen the menu tab reloads the leads with whatever filters are
                // currently set.
                loadDeniedLeads();
            }
        });
        filterFab = findViewById(R.id.fabFilter);
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPreferences appPreferences = new AppPreferences();
                // ACTION_DIAL opens the dialer with the admin number filled in and lets the user
                // place the call.
                String adminNumber = appPreferences.getAdminNumber(getApplicationContext());
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
        // check Internet connectivity
        ConnectivityChecker ckeck = ConnectivityChecker.getInstance(DenideLeads.this);
        // With a network, the three loads start together, and each shows its own progress dialog.
        // Without one, only the alert below is shown and nothing is loaded. Its Ok button does
        // nothing, so the user has to use a control or reopen the screen.
        if (ckeck.isNetworkAvailable()) {
            loadDeniedLeads();
            loadVendorCredit();
            loadRefundPercentTypes();
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
            //set title for alert dialog
            alertDialogBuilder.setTitle("NO Internet Connection");
            //set message for alert dialog
            alertDialogBuilder.setMessage("Check your  Internet Connection or Try again");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            //create the alert dialog with alert dialog builder
            AlertDialog alertDialog = alertDialogBuilder.create();
            //show the alert dialog
            alertDialog.show();

        }
        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected, which
        // goes to Home.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Denied Leads");
    }
    /**
     * Posts vndr_name and, when the reply's "error" field is not the string "true", copies
     * vndr_credit from the "Vendor Current Credit is" object into the action-bar badge. The badge
     * is the TextView that onCreateOptionsMenu looks up, so the reply has to arrive after the menu
     * has been created.
     */
    private void loadVendorCredit() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // request to get the vendor's current credit
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/vendor/app/vndr_credit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            // Dismissing first means the progress dialog closes even when parsing
                            // fails in the lines below.
                            progressDialog.dismiss();
                            Log.d("JSON",s);
                            JSONObject obj = new JSONObject (s);
                            // The flag is compared as text, so any value other than "true",
                            // including "false", counts as success.
                            boolean inError = obj.getString("error").equals("true");
                            if(!inError){
                                JSONObject creditObject = obj.getJSONObject("Vendor Current Credit is");
                                String credit = creditObject.getString("vndr_credit");
                                notificationBadge.setText(credit);
                                notificationBadge.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            Log.d("Tag",e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures for the credit only close the progress dialog, and no
                        // message is shown.
                        progressDialog.dismiss();
                    }
                }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                // getParams is called when Volley builds the POST body, so vendorName is read at
                // send time, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put ("vndr_name", vendorName);
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
    }
    /**
     * Posts the user name and the four filter fields, then either lists the leads through
     * showLeads or explains in a dialog why nothing is shown. Every filter control ends here, so
     * repeated taps send repeated requests, and each one opens its own progress dialog.
     */
    private void loadDeniedLeads() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // request to get the denied leads matching the selected filters
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://backend.example/vendor/app/denied_lead_with_filter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Dismissed before parsing, so the progress dialog closes on every
                        // successful HTTP reply, even when the body cannot be parsed.
                        progressDialog.dismiss();
                        try {
                            Log.d("JSON", s);
                            // Despite its name, this holds the top-level JSON object. The leads
                            // array is read from its "Denied Leads" key.
                            JSONObject jsonArray = new JSONObject(s);
                            boolean inError = jsonArray.getString("error").equals("true");
                            // When the server sets the flag, its "msg" text is shown, and the list
                            // and the total count are hidden, so no leads from an earlier filter
                            // stay on screen.
                            if(inError){
                                String msg = jsonArray.getString("msg");
                                leadsRecyclerView.setVisibility(View.GONE);
                                totalCountView.setVisibility(View.GONE);
                                ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                //set title for alert dialog
                                alertDialogBuilder.setTitle("Denied Leads");
                                //set message for alert dialog
                                alertDialogBuilder.setMessage(msg);
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                //create the alert dialog with alert dialog builder
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                //show the alert dialog
                                alertDialog.show();
                            }else {
                                JSONArray jsonArray1 = jsonArray.getJSONArray("Denied Leads");
                                // An empty array is treated like a server error: the list and
                                // count are hidden and a fixed "No data found" message is shown.
                                if (jsonArray1.length() == 0) {
                                    leadsRecyclerView.setVisibility(View.GONE);
                                    totalCountView.setVisibility(View.GONE);
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                    //set title for alert dialog
                                    alertDialogBuilder.setTitle("Denied Leads");
                                    //set message for alert dialog
                                    alertDialogBuilder.setMessage("No data found ");
                                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                                    //create the alert dialog with alert dialog builder
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    //show the alert dialog
                                    alertDialog.show();
                                } else {
                                    // Only a non-empty array reaches showLeads.
                                    showLeads(jsonArray1);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and reported, and the screen keeps its
                            // previous state.
                            Log.d("Tag", String.valueOf(e.getMessage()));
                            new DialogHelper(DenideLeads.this).showAlertDialog("Denied Leads", "Something went wrong. Please try again");
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // HTTP and network failures close the progress dialog and hide the count.
                        // Then the error type picks the message. Any type not tested below, such
                        // as a parse error, shows no dialog, and the list keeps its previous
                        // contents.
                        progressDialog.dismiss();
                        progressDialog.setCanceledOnTouchOutside(false);
                        totalCountView.setVisibility(View.GONE);
                        // inform the user about the connection error
                        Log.d("no_internet", "network timeout-line no 386 " + volleyError);
                        // In Volley, NoConnectionError is a subclass of NetworkError. This test
                        // has to come before the NetworkError branch, so that lost connections get
                        // the timeout message rather than the generic network one.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("No connection");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage(" Network Timeout  error please try again ");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();

                        } else if (volleyError instanceof AuthFailureError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Authentication Failure error please try again");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();

                        } else if (volleyError instanceof ServerError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Connection error please try again");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();

                        } else if (volleyError instanceof NetworkError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Network Connection error please try again");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();

                        }

                    }
                }) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() {
                // Empty strings are sent for filters that are not set. For example, after only the
                // second tab is tapped, denied_type is "2", and both dates and refund_percent_type
                // are empty.
                Map<String, String> params = new HashMap<>();
                params.put ("user_name", vendorName);
                params.put ("filter_date",filterDate);
                params.put ("filter_date2",filterDate2);
                params.put ("denied_type",deniedType);
                params.put ("refund_percent_type",refundPercentType);

                return params;
            }
        };
        // add time out to connection
        RequestQueue requestQueue = getRequestQueue();
        // 40 s socket timeout with one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by timeout × multiplier per retry, so the attempts wait 40 s and then 80 s, and
        // up to about 120 s can pass before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the refund-percentage types and rebuilds the spinner with a placeholder first. It is
     * called from onCreate and from each denied-type tab. The progress dialog cannot be cancelled
     * by touch or Back, so the screen stays blocked until a reply or error arrives.
     */
    private void loadRefundPercentTypes() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // retrieve the refund percentage types and load them into the spinner
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://backend.example/vendor/app/deny_refund_percentage.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The list is cleared before refilling, so calling this again from the
                            // tabs does not append duplicate types. Because the clear runs before
                            // any key is checked, a reply without the array leaves the list empty.
                            refundTypes.clear();
                            // Read before the error flag is checked, so a reply without "All
                            // Refund Percent Type" throws JSONException and goes to the catch,
                            // even when it carries an error flag.
                            JSONArray typeArray = jsonObject.getJSONArray("All Refund Percent Type");

                            // Only the exact string "false" counts as success here, the reverse of
                            // the tests in the other two requests.
                            boolean isSuccess = jsonObject.getString("error").equals("false");

                            if (isSuccess) {
                                // The placeholder goes in at index 0 with an empty id. Choosing it
                                // therefore sets refundPercentType to "" and clears the percentage
                                // filter.
                                int firstPosition = 0;
                                InvoiceDetails firstDetails = new InvoiceDetails();
                                firstDetails.setName ("Filter with percentage");
                                firstDetails.setId ("");
                                refundTypes.add(firstPosition, firstDetails);
                                // Each server entry appends its type_name and type_id in reply
                                // order. For example, a reply with three types gives a list of
                                // four entries, and spinner positions 1–3 map to those types.
                                for (int p = 0; p < typeArray.length(); p++) {
                                    JSONObject json = typeArray.getJSONObject(p);
                                    String typeName = json.getString("type_name");
                                    String id = json.getString("type_id");
                                    InvoiceDetails typeDetails = new InvoiceDetails();
                                    typeDetails.setName(typeName);
                                    typeDetails.setId(id);
                                    refundTypes.add(typeDetails);
                                }
                                refundTypeAdapter = new com.zenreza.vms.rechargeInvoice.TypeAdapter(getApplicationContext(), refundTypes);
                                percentSpinner.setAdapter(refundTypeAdapter);
                                // A new listener is attached on every rebuild, so only the latest
                                // list is consulted. refundTypes is the same list object each
                                // time, so the position-to-id lookup stays in step with the
                                // adapter.
                                percentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The id is stored even for the placeholder, so returning
                                        // to position 0 clears the filter for the next load
                                        // without starting one.
                                        refundPercentType = refundTypes.get(position).getId();
                                        // Position 0 does not reload. Re-populating the spinner
                                        // lands on the placeholder, so this keeps a rebuild from
                                        // sending a second leads request next to the one the tab
                                        // already sent.
                                        if (position != 0 ) {
                                            loadDeniedLeads();
                                        }

                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }else {
                                // A reply with the error flag set shows a dialog that cannot be
                                // dismissed by Back or by tapping outside. Its button only closes
                                // it, and the spinner keeps whatever adapter it had before.
                                ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                //set title for alert dialog
                                alertDialogBuilder.setTitle("Alert !");
                                alertDialogBuilder.setMessage("Something went wrong. Please try again");
                                //make the dialog not cancelable
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                //create the alert dialog with alert dialog builder
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                //show the alert dialog
                                alertDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            new DialogHelper(DenideLeads.this).showAlertDialog("Denied Leads", "Something went wrong. Please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike the leads request, every handled error type here offers a button
                        // that restarts the whole activity. Picking it repeats all the onCreate
                        // loads. Error types not tested below only close the progress dialog.
                        progressDialog.dismiss();
                        // inform the user about the connection error
                        Log.d("no_internet", "network timeout-line no 753 " + volleyError);
                        // This test also has to come before the NetworkError branch, because
                        // NoConnectionError is a NetworkError subclass.
                        if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("No connection");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage(" Network timeout connection error please try again ");
                            alertDialogBuilder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    restartActivity();
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();
                        } else if (volleyError instanceof AuthFailureError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Connection Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Connection authentication failure  error please try again");
                            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    restartActivity();
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();
                        } else if (volleyError instanceof ServerError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Connection Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Connection error please try again");
                            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    restartActivity();
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();
                        } else if (volleyError instanceof NetworkError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(DenideLeads.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            //set title for alert dialog
                            alertDialogBuilder.setTitle("Connection Error");
                            //set message for alert dialog
                            alertDialogBuilder.setMessage("Network connection error please try again");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    restartActivity();
                                }
                            });
                            //create the alert dialog with alert dialog builder
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            //show the alert dialog
                            alertDialog.show();
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The user name is the only parameter, and it is read when Volley builds the
                // request.
                Map<String, String> params = new HashMap<>();
                params.put("user_name", vendorName);
                return params;
            }
        };
        // add time out to connection
        RequestQueue requestQueue = getRequestQueue();
        // 30 s timeout with one retry at multiplier 1.0: the attempts wait 30 s and then 60 s, so
        // the error dialog can take about 90 s to appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
    /**
     * Builds one CardItem per JSON lead and replaces the list's adapter with a new LeadsAdapter
     * over them. It is called only from loadDeniedLeads with a non-empty array.
     */
    protected void showLeads(JSONArray jsonArray1) {
        List<CardItem> cards = new ArrayList<>();
        cards.equals(null);
        totalCountView.setVisibility(View.VISIBLE);
        // The count is set before parsing, so it shows the array length even if a later entry
        // fails. For example, a 12-entry array shows "Total Leads : 12".
        String leadsCount = String.valueOf(jsonArray1.length());
        totalCountView.setText("Total Leads : "+leadsCount);
        try {
            // The entries stay in server order. getString throws on any missing key, which ends
            // the loop, skips the adapter update and leaves the previous list in place.
            for (int i = 0; i < jsonArray1.length(); ++i) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                CardItem card = new CardItem();
                // The setter names do not match the data they receive. The trailing comments give
                // the JSON field stored in each slot, and whatever reads CardItem gets these
                // values through the matching getters.
                card.setName(jsonObject.getString("lead_id")); // Lead id
                card.setNumber(jsonObject.getString("lead_cost"));  // Lead cost
                card.setArea(jsonObject.getString("date")); // Lead date
                card.setEmail(jsonObject.getString("title"));   // Title
                card.setCity(jsonObject.getString("city"));    // City
                card.setState(jsonObject.getString("state"));   // State
                card.setDate(jsonObject.getString("status"));   // Status
                card.setType(jsonObject.getString("leadType"));   // Type
                card.setCategory(jsonObject.getString("lead_report_id"));   // leadReportId
                cards.add(card);
            }
            leadsRecyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter per load replaces the old list completely, so no rows from an
            // earlier filter carry over.
            leadAdapter = new LeadsAdapter(this, cards);

            leadsRecyclerView.setAdapter(leadAdapter);
            leadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        } catch (JSONException e) {
            // A JSON failure shows the exception text in a toast.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Finishes this screen and starts it again with the same intent, so any extras it was opened
     * with are kept and onCreate runs from the start, including the login check and the three
     * loads. NO_ANIMATION hides the transition.
     */
    private void restartActivity() {
        Intent myintent = getIntent();
        finish();
        myintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myintent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        RelativeLayout actionView = (RelativeLayout) menuItem.getActionView();
        // This is the badge that loadVendorCredit fills. It is found through the action view of
        // action_notification, so it exists only after the menu has been created.
        notificationBadge = (TextView) actionView.findViewById(R.id.badge_textView);
        // Hidden until a successful credit reply sets its text and makes it visible.
        notificationBadge.setVisibility(View.GONE);

        final MenuItem menuItemTwo = menu.findItem(R.id.action_noti);

        RelativeLayout actionViewTwo = (RelativeLayout) menuItemTwo.getActionView();

        // The second action item's custom view holds an IconButton. A tap on it opens the
        // notification pop-up screen, because the action view handles the click itself.
        IconButton sampleNotificationButton = actionViewTwo.findViewById(R.id.badge_icon_button);
        sampleNotificationButton.setTextColor(getResources().getColor(R.color.text));

        sampleNotificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moveToPopUp = new Intent(DenideLeads.this,PopUp_Notification.class);
                startActivity(moveToPopUp);
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home/up item is handled here. Every other item goes to the superclass.
        int id = item.getItemId();

        //menu item selected
        switch (id) {
            //back button
            case android.R.id.home:
                // The up arrow and the Back key both go to Home and finish this screen, so it is
                // not left on the back stack.
                startActivity(new Intent(DenideLeads.this, Home.class));
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true reports the home item as handled.
        return true;
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DenideLeads.this, Home.class));
        finish();
    }
}
