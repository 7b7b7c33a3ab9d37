/*
 * Finds one assigned-lead row for the lead named in the intent and shows its engineer and status.
 * onCreate sends a user who is not logged in to NewSplashActivity and stops. Otherwise it reads
 * the id and s_id extras and calls loadAssignment. That method posts the user name and scans the
 * returned array for the first row whose lead_id matches and, when s_id was given, whose se_id
 * also matches. A match goes to show; with no match only the lead id and "Not assigned" are filled
 * in.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A lead assigned to a service engineer. Opened with extras id and s_id (s_id only from
 * AssignedActivity). Shows the engineer the lead is assigned to and the lead's state, from the
 * vendor's assigned leads (assigned_lead_details.php, as AssignedActivity lists them).
 */
public class SEAssignedLead extends AppCompatActivity {

    private String leadId, seId, userName;
    private DialogHelper alertHelper;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_se_assigned_lead);
        getSupportActionBar().setTitle("Assigned Lead");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        alertHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        // Read before the login check; it is used only as the request parameter.
        userName = appPreferences.getUserName(this);
        if (!appPreferences.isLoggedIn(this)) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            // Returning right after finish keeps the extras from being read and the request from
            // being sent.
            return;
        }
        leadId = getIntent().getStringExtra("id");
        // Null when the intent has no s_id; the match then ignores se_id.
        seId = getIntent().getStringExtra("s_id");
        loadAssignment();
    }

    private void loadAssignment() {
        // Created with cancelable set to false, so Back cannot close it; only the two callbacks
        // dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Processing Request.....", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/assigned_lead_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(response);
                            // Anything other than the exact string "false" is treated as failure.
                            // The other screens here test for "true" instead.
                            if (!result.getString("error").equals("false")) {
                                alertHelper.showAlertDialog("Message !", result.getString("msg"));
                                return;
                            }
                            // The key contains spaces and must match exactly; if it is missing,
                            // getJSONArray throws into the catch.
                            JSONArray rows = result.getJSONArray("Assigned lead details");
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                // The first matching row wins. For lead "12" with rows for
                                // engineers "3" and then "7", no s_id shows the row for "3", while
                                // s_id "7" skips to the second row.
                                if (row.getString("lead_id").equals(leadId) && (seId == null || row.getString("se_id").equals(seId))) {
                                    show(row);
                                    return;
                                }
                            }
                            ((TextView) findViewById(R.id.se_LeadId)).setText("Lead Id : " + leadId);
                            ((TextView) findViewById(R.id.se_AssignedStatus)).setText("Not assigned");
                            // Reached only after the whole array was scanned without a match.
                            alertHelper.showAlertDialog("Message !", "This lead is not assigned to a service engineer");
                        } catch (Exception e) {
                            // Covers a non-JSON reply and a row missing any key that show reads;
                            // show may have filled some views before it threw.
                            alertHelper.showAlertDialog("Message !", "Something went wrong");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the user name is sent, so the server returns all of the vendor's assigned
                // leads and the lead is picked on the client.
                params.put("user_name", userName);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * The complaint id goes into the same view the no-match path uses for the lead id. Any missing
     * key throws to the caller's catch, and views set before it keep their new text.
     */
    private void show(JSONObject row) throws Exception {
        ((TextView) findViewById(R.id.se_LeadId)).setText("Complaint Id : " + row.getString("complain_id"));
        ((TextView) findViewById(R.id.se_NameS)).setText("Service Engineer : " + row.getString("se_name"));
        ((TextView) findViewById(R.id.se_Mobile)).setText("Mobile : " + row.getString("se_mobile"));
        ((TextView) findViewById(R.id.assigned_status)).setText("Lead Status : " + row.getString("status"));
        ((TextView) findViewById(R.id.se_AssignedStatus)).setText("Assigned : " + row.getString("assigned_status"));
        ((TextView) findViewById(R.id.se_summary)).setText(row.getString("s_summary"));
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
