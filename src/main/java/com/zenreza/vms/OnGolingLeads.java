/*
 * Shows a vendor's ongoing leads and current credit. onCreate reads the stored user name and sends
 * the user to the splash screen when none is set. Otherwise it reads optional "To" and "From" date
 * filters from the launching intent, wires the navigation buttons and, when the network is up,
 * starts two POST requests. loadOngoingLeads posts the user name and both dates, then hands a
 * non-empty "Ongoing Leads" array to populateLeads, which builds the LeadsAdapter list.
 * loadVendorCredit writes the credit into badgeTextView, which onCreateOptionsMenu looks up in the
 * action bar menu. Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnGolingLeads extends AppCompatActivity {

    private RecyclerView recyclerView;
    Button newLeadsButton,ongoingButton,profileButton,menuButton;
    private LeadsAdapter adapter;
    private TextView totalCountView;
    /**
     * Static, so the value read in onCreate is shared by every instance of this activity and is
     * what both request bodies send.
     */
    public static String userName=null;
    TextView badgeTextView;
    FloatingActionButton filterButton;
    DialogHelper alertHelper;
    /**
     * An empty string means no filter. onCreate replaces missing intent extras with an empty
     * string, so getParams always puts a string under both date keys.
     */
    String filterDateTo= "", filterDateFrom="";
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; it stays null if no
     * request was ever made.
     */
    private RequestQueue volleyQueue;

    public OnGolingLeads() {
        getSupportFragmentManager();
    }


    /**
     * Back always opens Home and finishes this screen, rather than returning to whatever activity
     * started it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(OnGolingLeads.this, Home.class);
        startActivity(i);
        finish();
    }

    /**
     * Builds one queue on the application context on first call and reuses it for the leads load,
     * the credit load and every later reload from the ongoing button.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps pending requests from being dispatched after the activity is
        // gone. The null check covers the case where onCreate returned early for the splash
        // redirect and no request was made.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_goling_leads);

        alertHelper = new DialogHelper(this);
        // Check if username is set
        AppPreferences prefs = new AppPreferences();
        Boolean isUsernameSet = prefs.isUserNameSet(this);
        userName = prefs.getUserName(this);

        // This screen finishes once the splash screen is started, so no request runs without a
        // user name.
        if(isUsernameSet!=true){
            //redirect to splash activity
            Intent intent = new Intent(this, NewSplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }

         // Get passed intent parameters if any
        filterDateTo = getIntent().getStringExtra("To");

        filterDateFrom = getIntent().getStringExtra("From");

        if(filterDateFrom == null){
            filterDateFrom="";
        }
        if(filterDateTo == null){
            filterDateTo="";
        }

        totalCountView = findViewById(R.id.totalCount);
        TextView onGoingName = findViewById(R.id.VendorName);
        newLeadsButton = findViewById(R.id.NewLeadsBtn);
        ongoingButton = findViewById(R.id.OnGoingBtn);
        profileButton = findViewById(R.id.ProfileBtn);

        TextView filterDate = findViewById(R.id.FilterDate);
        menuButton =findViewById(R.id.MenuBtn);
        // Colors the ongoing tab button to mark it as the current screen.
        ongoingButton.setBackgroundColor(getResources().getColor(R.color.button));

        // NewLeads and the DenideLeads target of the menu button replace this screen by finishing
        // it, while FollowUp is opened on top so back returns here.
        newLeadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnGolingLeads.this, NewLeads.class);
                startActivity(intent);
                finish();
            }
        });
        // Each tap builds a new progress dialog and request with the same user name and filter
        // dates, and the response replaces the list.
        ongoingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOngoingLeads();
            }
        });
        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnGolingLeads.this, FollowUp.class);
                startActivity(intent);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnGolingLeads.this, DenideLeads.class);
                startActivity(intent);
                finish();
            }
        });

        // Opens the dialer with the admin number from preferences filled in. ACTION_DIAL does not
        // place the call itself.
        filterButton =findViewById(R.id.fabFilter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String admin_number = new AppPreferences().getAdminNumber(getApplicationContext());
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"+admin_number));
                startActivity(i);
            }
        });

        // Without a network neither request is sent, so only the alert appears and both the list
        // and the badge stay empty.
        if(ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadOngoingLeads();
            loadVendorCredit();
        }
        else{
            alertHelper.showAlertDialog(getString(R.string.no_network),getString(R.string.please_check_internet));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Ongoing Leads ");

    }

    /**
     * Shows a progress dialog, posts the user name and filter dates, and picks one of three
     * outcomes from the JSON reply: the server's msg when error is "true", a "No Data Found" alert
     * for an empty array, or the filled list. For example, {"error":"false","Ongoing Leads":[]}
     * hides the total and shows the alert.
     */
    private void loadOngoingLeads() {
        final ProgressDialog progressDialog = new ProgressDialog(OnGolingLeads.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        Log.d("ongoing_lead", "lead going page https://portal.example/vendor/app/ongoing_lead3.php");

        Request<String> request = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/ongoing_lead3.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("ongoing_lead", "lead going page response "+response);
                            Log.d("JSON", response);
                            progressDialog.dismiss();
                            // getString and getJSONArray throw when a key is absent, so a reply
                            // lacking "error" or "Ongoing Leads" also ends in the catch below.
                            JSONObject object = new JSONObject(response);
                            String IsError = object.getString("error");
                            // error is compared as text, so only the exact string "true" counts as
                            // a failure; any other value goes to the list branch.
                            if (IsError.equals("true")) {
                                String message = object.getString("msg");
                                totalCountView.setVisibility(View.GONE);
                                alertHelper.showAlertDialog(getString(R.string.alert),message);
                            } else {
                                JSONArray ongoingLeads = object.getJSONArray("Ongoing Leads");
                                if(ongoingLeads.length()==0){
                                    totalCountView.setVisibility(View.GONE);
                                    alertHelper.showAlertDialog(getString(R.string.message),"No Data Found");
                                }
                                else
                                    populateLeads(ongoingLeads);
                            }


                        } catch (Exception e) {

                            // Parse failures are logged and reported. The dialog was already
                            // dismissed before parsing started.
                            Log.d("Tag", "Unable to read ongoing leads", e);
                            alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // A Volley error of any other type, such as a parse error, only dismisses the
                // dialog and shows no alert.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Timeout or no connection
                    alertHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    // Authentication error
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    // Server or network error, inform user and ask for retry
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // The keys are the server's field names. filter_date carries the "To" date and
                // filter_date2 the "From" date.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", userName);
                params.put("filter_date", filterDateTo);
                params.put("filter_date2", filterDateFrom);

                return params;
            }

            };
        RequestQueue requestQueue = getRequestQueue();
        // 40-second timeout with one retry and a backoff multiplier of 1.0. The retry's timeout
        // grows to 40000 + 40000 = 80000 ms, so the dialog can stay up for about two minutes
        // before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        requestQueue.add(request);
    }

    /**
     * Rebuilds the whole list on each call. It sets the total from the array length, then maps
     * each entry to a CardItem under different names: name takes lead_id, number lead_cost, area
     * date, email title, date status, status report_id, type leadType and duration
     * assigned_status.
     */
    protected void populateLeads(JSONArray leadsArray) {
        List<CardItem> cardItemList = new ArrayList<>();
        cardItemList.equals(null);

        // The total is set before parsing. If an entry lacks a key, the total still shows the
        // array length while the list stays as it was.
        totalCountView.setVisibility(View.VISIBLE);
        String totalCount =String.valueOf(leadsArray.length());
        totalCountView.setText("Total Leads : "+totalCount);

        try {
                for (int i = 0; i< leadsArray.length(); i++) {
                JSONObject eachObject = leadsArray.getJSONObject(i);
                CardItem cardItem = new CardItem();
                cardItem.name = eachObject.getString("lead_id");
                cardItem.number = eachObject.getString("lead_cost");
                cardItem.area = eachObject.getString("date");
                cardItem.email = eachObject.getString("title");
                cardItem.city = eachObject.getString("city");
                cardItem.state = eachObject.getString("state");
                cardItem.date = eachObject.getString("status");
                cardItem.status = eachObject.getString("report_id");
                cardItem.type = eachObject.getString("leadType");
                cardItem.duration = eachObject.getString("assigned_status");

                cardItemList.add(cardItem);
            }

            // A new adapter and layout manager replace any earlier ones, so a reload shows only
            // the latest reply and does not append to the old list.
            recyclerView = findViewById(R.id.my_recycler_NewLeads);
            // create an Object for Adapter
            adapter = new LeadsAdapter(this,cardItemList);
            // Assign recyclerView an adapter
            recyclerView.setAdapter(adapter);
            // Set Layout Manager
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

        } catch (JSONException e) {
            // One malformed entry abandons the whole list, and the exception text appears in a
            // long toast.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the vendor's credit for the action-bar badge. Failures only dismiss the dialog or
     * write a log line, and the badge stays hidden.
     */
    private void loadVendorCredit() {
        final ProgressDialog progressDialog = new ProgressDialog(OnGolingLeads.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        RequestQueue requestQueue = getRequestQueue();
        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/vndr_credit.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            progressDialog.dismiss();
                            Log.d("JSON", response);
                            JSONObject object = new JSONObject(response);
                            String IsError = object.getString("error");
                            // Only a reply whose error is not "true" reaches the nested credit
                            // object; otherwise the badge is left as it was.
                            if (!IsError.equals("true")) {
                                JSONObject ongoingLeads = object.getJSONObject("Vendor Current Credit is");
                                String credit = ongoingLeads.getString("vndr_credit");
                                // badgeTextView is looked up in onCreateOptionsMenu, which keeps
                                // it hidden until this value arrives.
                                badgeTextView.setText(credit);
                                badgeTextView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {

                            Log.d("Tag", e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This endpoint takes the same user name under the key vndr_name.
                params.put("vndr_name", userName);
                return params;
            }
        };
        // No retry policy is set here, so Volley's default applies instead of the 40-second policy
        // used for the leads request.
        requestQueue.add(request);
    }

    /**
     * Looks up the badge text inside the notification action view and hides it until
     * loadVendorCredit shows a credit. The bell in the second action view opens PopUp_Notification
     * on top of this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Access the Notification action view
        RelativeLayout notificationRedLayout = (RelativeLayout) menu.findItem(R.id.action_notification).getActionView();
        badgeTextView = (TextView) notificationRedLayout.findViewById(R.id.badge_textView);
         badgeTextView.setVisibility(View.GONE);

        RelativeLayout notificationIconLayout = (RelativeLayout) menu.findItem(R.id.action_noti).getActionView();
        IconButton notificationBell = (IconButton)notificationIconLayout.findViewById(R.id.badge_icon_button);
        notificationBell.setTextColor(getResources().getColor(R.color.text));


        notificationBell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OnGolingLeads.this, PopUp_Notification.class);
                startActivity(intent);
            }
        });


        return true;
    }
 
 
/**
 * The up arrow acts like back: it opens Home and finishes this screen, and the event is still
 * passed on to super.
 */
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        case android.R.id.home:
            // Take appropriate action for each action item click
        	Intent i = new Intent(OnGolingLeads.this, Home.class);
        	startActivity(i);
            finish();
            break;
     
       
        default:
            break;
    }
 
    return super.onOptionsItemSelected(item);
}
	
	
}
