/*
 * Shows the leads assigned to the signed-in user in a pull-to-refresh list, and lets a long press
 * remove one assignment. onCreate reads the stored user name, wires the views and calls
 * loadAssignedLeads when the network is available; the swipe gesture calls it again.
 * loadAssignedLeads POSTs the user name, parses the reply into ProfileDetails objects kept in
 * assignedList, and hands them to showAssignedList, which builds the adapter. A held row opens a
 * confirm dialog whose Yes calls removeAssignment, and the Ok on that request's success dialog
 * reloads the list. Both requests go through one lazily created Volley queue, which onDestroy
 * stops.
 */
package com.zenreza.vms;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import com.zenreza.vms.adapter.AssignedLeadAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.ProfileDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignedActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from AppPreferences and sent as user_name by every list load, so it
     * must be set before loadAssignedLeads runs.
     */
    private String username;
    DialogHelper alertHelper;
    private TextView hintText;
    private RecyclerView assignedListView;
    /**
     * Shared with the adapter: loadAssignedLeads clears and refills it, and the hold listener
     * reads it by adapter position, so the list and the adapter must stay in step.
     */
    private ArrayList<ProfileDetails> assignedList = new ArrayList<>();
    private AssignedLeadAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Created by whichever request runs first and reused afterwards; it is null until then, which
     * is why onDestroy checks it before stopping it.
     */
    private RequestQueue requestQueue;

    /**
     * The admin number is read once, when the button is wired, so a later change in preferences is
     * not picked up until the activity is created again. ACTION_DIAL opens the dialer with the
     * number filled in and leaves placing the call to the user.
     */
    private void setupHelpFab() {
        String adminNumber = new AppPreferences().getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * Chooses between the list and the empty state from assignedList's size, and is called only
     * after a load whose error flag is false. It builds a new adapter and layout manager on each
     * call, so a refresh replaces the whole list instead of notifying the old adapter of changes.
     */
    private void showAssignedList() {
        if (assignedList.size() != 0) {
            hintText.setVisibility(View.VISIBLE);

            assignedListView.setVisibility(View.VISIBLE);
            adapter = new AssignedLeadAdapter(getApplicationContext(), assignedList, new ItemHoldListener() {
                @Override
                public void onItemHeld(View view, final int position) {
                    // The load step stores lead_id in the state field and se_id in the email
                    // field, so these two reads recover exactly the pair that removeAssignment
                    // posts.
                    final String leadId = assignedList.get(position).getState();
                    final String seId = assignedList.get(position).getEmail();

                    ContextThemeWrapper thememedContext = new ContextThemeWrapper(AssignedActivity.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                    builder.setTitle("Remove Assign !");
                    builder.setMessage("Are you sure? You want to remove assign.");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            removeAssignment(leadId, seId);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Cancel only closes the dialog; only Yes sends a request.
                    builder.show();
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            assignedListView.setLayoutManager(layoutManager);
            assignedListView.setAdapter(adapter);
        } else {
            // An empty array hides both views and shows only a toast, while an error reply in
            // loadAssignedLeads also hides them but shows a dialog instead.
            hintText.setVisibility(View.GONE);

            assignedListView.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No Data found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts se_id as vndr_se_id and lead_id as l_id. When error is the string false, it shows the
     * server's msg and reloads the list once Ok is pressed. Any other error value, a malformed
     * reply or a missing key ends in a toast and leaves the list as it was.
     */
    public void removeAssignment(final String leadId, final String seId) {
        String loginUrl = "https://www.vendor-portal.example/vendor/app/denied_alloted_to_se_lead.php";

        // The last argument makes the dialog not cancelable, so the user cannot dismiss it; the
        // success callback and the error callback each dismiss it before doing anything else.
        final ProgressDialog progressDialog = ProgressDialog.show(AssignedActivity.this, "Please wait...", "Processing Request.....", false, false);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl,
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        String error = null;
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            error = jsonRootObject.getString("error");
                            if (error.equals("false")) {
                                String message = jsonRootObject.getString("msg");
                                ContextThemeWrapper thememedContext = new ContextThemeWrapper(AssignedActivity.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                                builder.setTitle("Remove Assign !");
                                builder.setMessage(message);
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        loadAssignedLeads();
                                    }
                                });
                                builder.show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something Went Wrong , Please Try Again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Every Volley failure lands here, not only timeouts, and each one shows this same
                // toast.
                Toast.makeText(getApplicationContext(), "Time Out Error !", Toast.LENGTH_SHORT).show();

            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                //Creating Map to store parameters.
                Map<String, String> params = new HashMap<String, String>();
                //Adding All values to Map
                params.put("vndr_se_id", seId);
                params.put("l_id", leadId);

                return params;
            }
        };

        // One queue is made on first use and shared by later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Sets a 30-second timeout with one retry and a backoff multiplier of 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        //Adding the string request to the queue
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned);

        AppPreferences appPreferences = new AppPreferences();

        appPreferences.isUserNameSet(AssignedActivity.this);
        username = appPreferences.getUserName(AssignedActivity.this);

        ActionBar actionbar = getSupportActionBar();
        // With home-as-up enabled, a tap on the action bar arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle("Assigned List");

        hintText = (TextView) findViewById(R.id.textHint);
        refreshLayout = findViewById(R.id.refreshAssigned);
        hintText.setVisibility(View.GONE);
        assignedListView = (RecyclerView) findViewById(R.id.assignedListView);
        alertHelper = new DialogHelper(this);

        // Only this first load checks connectivity. The swipe listener below calls
        // loadAssignedLeads without a check and relies on the Volley error handler to report
        // offline failures.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadAssignedLeads();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAssignedLeads();
            }
        });

        setupHelpFab();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so that no further queued requests are sent once
        // the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fetches the user's assigned leads and rebuilds the list. Each reply that parses clears
     * assignedList before refilling it, so repeated refreshes never duplicate rows.
     */
    public void loadAssignedLeads() {

        String loginUrl = "https://www.vendor-portal.example/vendor/app/assigned_lead_details.php";
        Log.d("on_response", "response " + username);

        final ProgressDialog progressDialog = ProgressDialog.show(AssignedActivity.this, "Please wait...", "Processing Request.....", false, false);


        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, loginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both callbacks stop the swipe spinner and close the progress dialog,
                        // whether the load came from onCreate, from a pull, or from the Ok after a
                        // removal.
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        String error = null;
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            Log.d("on_response", "response " + response);
                            error = jsonRootObject.getString("error");
                            // The list is cleared only after the reply has parsed and has an error
                            // key; a reply that fails earlier leaves the previous rows in place.
                            assignedList.clear();

                            // When error is anything other than the string false, the array is not
                            // read; both views are hidden and a No Data Found dialog is shown.
                            if (error.equals("false")) {

                                //Get the instance of JSONArray that contains JSONObjects
                                JSONArray jsonArray = jsonRootObject.getJSONArray("Assigned lead details");
                                //Iterate the jsonArray and collect the assigned leads
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A missing key in any element throws before showAssignedList
                                    // runs, so one bad entry sends the whole reply to the catch
                                    // block's dialog.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String complainId = jsonObject.getString("complain_id");
                                    String seName = jsonObject.getString("se_name");
                                    String seMobile = jsonObject.getString("se_mobile");
                                    String leadCost = jsonObject.getString("lead_cost");
                                    String sSummary = jsonObject.getString("s_summary");
                                    String leadId = jsonObject.getString("lead_id");
                                    String mStatus = jsonObject.getString("status");
                                    String as_status = jsonObject.getString("assigned_status");
                                    String seId = jsonObject.getString("se_id");

                                    // ProfileDetails fields are reused as slots: first name holds
                                    // complain_id, last name se_name, city lead_cost, address
                                    // s_summary, gender se_mobile, state lead_id, pincode status,
                                    // phone assigned_status and email se_id.
                                    ProfileDetails profileDetails = new ProfileDetails();
                                    profileDetails.setFirstName(complainId);
                                    profileDetails.setLastName(seName);
                                    profileDetails.setCity(leadCost);
                                    profileDetails.setAddress(sSummary);
                                    profileDetails.setGender(seMobile);
                                    profileDetails.setState(leadId);
                                    profileDetails.setPincode(mStatus);
                                    profileDetails.setPhone(as_status);
                                    profileDetails.setEmail(seId);

                                    assignedList.add(profileDetails);
                                }

                                showAssignedList();
                            } else {
                                hintText.setVisibility(View.GONE);

                                assignedListView.setVisibility(View.GONE);
                                alertHelper.showAlertDialog("Message !", "No Data Found");
                            }
                        } catch (Exception e) {
                            alertHelper.showAlertDialog("Message !", "Something went wrong");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                Log.d("on_response", "error " + error);
                // Only these four groups of errors get a dialog; any other VolleyError subtype,
                // such as a parse error, just closes the progress dialog and the spinner without a
                // message.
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
                //Creating Map to store parameters.
                Map<String, String> params = new HashMap<String, String>();
                //Adding All values to Map
                params.put("user_name", username);

                return params;
            }
        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Uses the same policy as removeAssignment: a 30-second timeout and a single retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        //Adding the string request to the queue
        requestQueue.add(stringRequest);

    }

}
