/*
 * Lists the logged-in vendor's follow-up leads, optionally limited to a date range. onCreate
 * checks the login and wires the help button to the dialer. It makes both date fields open a
 * picker through pickDate, and the list button copy both fields into startDate and endDate before
 * calling fetchFollowUps again. Each fetch posts user_name and the two dates, and the response
 * listener hands the "Followup Leads" array to showLeads, which replaces the adapter and updates
 * the total. The first fetch, from onCreate, sends both dates empty; requestQueue is shared by all
 * fetches and stopped in onDestroy, and Back and Up open Home.
 */
package com.zenreza.vms;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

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

/**
 * Follow-up leads. Opened from Home and the lead tab bars. Lists the logged-in vendor's follow-ups,
 * optionally for a start and end date picked from calendar dialogs, as LeadsAdapter's flwup_vndr
 * cards.
 */
public class FollowUp extends AppCompatActivity {
    /**
     * Shown only by showLeads for a non-empty list; every failure and empty path sets it back to
     * hidden.
     */
    private TextView totalLeadsText;
    private DialogHelper alertHelper;
    private EditText startDateEdit, endDateEdit;
    /**
     * Locale.US keeps the picked date in yyyy-MM-dd with ASCII digits whatever the device locale,
     * since that text is what gets sent as a filter.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * startDate and endDate start empty and change only when the list button is tapped, so picking
     * a date alone does not change the next request.
     */
    private String userName, startDate = "", endDate = "";
    /**
     * Created on the first fetch and reused by every later refetch; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        alertHelper = new DialogHelper(this);
        getSupportActionBar().setTitle("Follow Up");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppPreferences appPreferences = new AppPreferences();
        userName = appPreferences.getUserName(this);
        // A logged-out user is sent to the splash screen and the return skips the pickers,
        // listeners and fetch.
        if (!appPreferences.isLoggedIn(this)) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }

        totalLeadsText = findViewById(R.id.totalADDLead);
        totalLeadsText.setVisibility(View.GONE);
        findViewById(R.id.fabCopmlantFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button only prefills the dialer with the admin number; the user places
                // the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + new AppPreferences().getAdminNumber(FollowUp.this)));
                startActivity(callIntent);
            }
        });

        startDateEdit = findViewById(R.id.followUpStartDate);
        endDateEdit = findViewById(R.id.followUpEndDate);
        // TYPE_NULL keeps the soft keyboard from opening, so taps go to the click listeners that
        // open the picker.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setInputType(InputType.TYPE_NULL);
        startDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(startDateEdit);
            }
        });
        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(endDateEdit);
            }
        });
        findViewById(R.id.followUpDateList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed field text becomes the filters; an untouched field sends an empty string
                // for that bound.
                startDate = startDateEdit.getText().toString().trim();
                endDate = endDateEdit.getText().toString().trim();
                // This refetch runs without the connectivity check used in onCreate; a failure
                // comes back through the error listener.
                fetchFollowUps();
            }
        });

        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            // The first load has no date filters, since both fields are still empty strings.
            fetchFollowUps();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /**
     * Opens a date picker preset to today and, on confirm, writes the chosen day into the given
     * field.
     */
    private void pickDate(final EditText into) {
        Calendar c = Calendar.getInstance(Locale.getDefault());
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker's monthOfYear is zero-based like Calendar's, so it passes through
                // unchanged: month 2, day 5 formats as "-03-05". The time of day stays at now,
                // which the pattern drops.
                Calendar cal = Calendar.getInstance();
                cal.set(year, monthOfYear, dayOfMonth);
                into.setText(dateFormat.format(cal.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
    }

    /**
     * Posts the user name and current filters with a progress dialog, then routes the reply to
     * showLeads or to an alert.
     */
    private void fetchFollowUps() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.partner-hub.example/vendor/app/followup_leads.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(response);
                            // Only the exact string "true" counts as a server error; its "msg" is
                            // shown and the current list stays as it is.
                            if (result.getString("error").equals("true")) {
                                totalLeadsText.setVisibility(View.GONE);
                                alertHelper.showAlertDialog(getString(R.string.message), result.getString("msg"));
                            } else {
                                JSONArray leads = result.getJSONArray("Followup Leads");
                                // No rows shows the alert and still calls showLeads, which clears
                                // the cards from an earlier date range.
                                if (leads.length() == 0) {
                                    totalLeadsText.setVisibility(View.GONE);
                                    alertHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                                }
                                showLeads(leads);
                            }
                        } catch (JSONException e) {
                            Log.d("Tag", String.valueOf(e.getMessage()));
                            totalLeadsText.setVisibility(View.GONE);
                            // An empty array through showLeads clears the list, so cards from an
                            // earlier range do not stay on screen under the alert.
                            showLeads(new JSONArray());
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport errors hide the total but leave the previous cards in place; error
                // types outside these branches show no alert.
                progressDialog.dismiss();
                totalLeadsText.setVisibility(View.GONE);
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
                params.put("user_name", userName);
                params.put("filter_date", startDate);
                params.put("filter_date2", endDate);
                return params;
            }
        };
        // The null check lets every refetch reuse the same queue, the one onDestroy stops.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Fills the CardItem fields that LeadsAdapter's flwup_vndr branch reads: date is the status,
     * leadId the follow-up date, remark the action date and leadType the message.
     */
    private void showLeads(JSONArray list) {
        // Example: four rows give four cards and "Total Leads : 4".
        List<CardItem> leadList = new ArrayList<CardItem>();
        try {
            // A row lacking any of the thirteen keys throws, and the catch drops the whole list
            // with a toast of the exception.
            for (int index = 0; index < list.length(); index++) {
                JSONObject jobj = list.getJSONObject(index);
                CardItem cardItem = new CardItem();
                // Beyond the fields noted above, lead_id goes into name, lead_cost into number,
                // date into area, title into email, report_id into status, leadType into type and
                // assigned_status into duration.
                cardItem.name = jobj.getString("lead_id");
                cardItem.number = jobj.getString("lead_cost");
                cardItem.area = jobj.getString("date");
                cardItem.email = jobj.getString("title");
                cardItem.city = jobj.getString("city");
                cardItem.state = jobj.getString("state");
                cardItem.date = jobj.getString("status");
                cardItem.status = jobj.getString("report_id");
                cardItem.type = jobj.getString("leadType");
                cardItem.duration = jobj.getString("assigned_status");
                cardItem.leadId = jobj.getString("followup_date");
                cardItem.remark = jobj.getString("action_date");
                cardItem.leadType = jobj.getString("followup_msg");
                leadList.add(cardItem);
            }
            // An empty array leaves the total hidden, as every caller passing one has already set
            // it.
            if (list.length() > 0) {
                totalLeadsText.setVisibility(View.VISIBLE);
                totalLeadsText.setText("Total Leads : " + list.length());
            }
            RecyclerView recyclerView = findViewById(R.id.my_recycler_LeadsList);
            // Each call installs a new adapter, so a refetch with new dates fully replaces the
            // previous cards.
            recyclerView.setAdapter(new LeadsAdapter(this, leadList));
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (JSONException e) {
            totalLeadsText.setVisibility(View.GONE);
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue so no further requests run after the activity is gone; null if no
        // fetch ever started.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always starts Home and finishes this screen, whichever screen opened it.
        startActivity(new Intent(this, Home.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is handled as Back, so both lead to Home.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
