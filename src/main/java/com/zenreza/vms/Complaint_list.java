/*
 * Shows the complained leads for the logged-in user, loaded from a server with Volley and
 * optionally filtered by a start and an end date. onCreate checks the login state and wires the
 * call button, the two date fields and the filter button, then runs a first fetch if a network is
 * available. fetchComplaints posts the user name and both date strings. Its response listener
 * shows the server's message, clears the list, or hands the JSON array to showLeads, which builds
 * CardItem objects and installs a new LeadsAdapter. The dates are kept in fields so that getParams
 * reads the values captured at the last filter click.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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

public class Complaint_list extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LeadsAdapter adapter;
    private TextView totalLeadsText;
    DialogHelper alertHelper;
    FloatingActionButton fabCall;
    private EditText startDateEdit, endDateEdit;
    private Button filterButton;
    private SimpleDateFormat dateFormat;

    /**
     * Sent as filter_date and filter_date2. Both start empty, so the first fetch from onCreate
     * sends empty strings, and only the filter button updates them.
     */
    String startDate = "", endDate = "";
    /**
     * Static, and reassigned from preferences in each onCreate; getParams reads it when the
     * request body is built.
     */
    public static String userName;
    /**
     * Created lazily by fetchComplaints and reused by later fetches; onDestroy stops it, which
     * halts its dispatch threads.
     */
    private RequestQueue requestQueue;

    public Complaint_list() {
        getSupportFragmentManager();
    }
 @Override
    public void onBackPressed() {
        Intent intent = new Intent(Complaint_list.this, Home.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onDestroy() {
        // The queue is still null if no fetch ever ran, for example after the login redirect or
        // when there was no network at start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        alertHelper = new DialogHelper(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Complaint");
        AppPreferences appPreferences = new AppPreferences();
        boolean getResult = appPreferences.isLoggedIn(Complaint_list.this);
        userName = appPreferences.getUserName(Complaint_list.this);
        // A logged-out user is sent to the splash screen; the return skips the rest of setup, so
        // no views are wired and no fetch is made.
        if (!getResult) {
            Intent intent = new Intent(Complaint_list.this, NewSplashActivity.class);
            startActivity(intent);
            finish();
            return;
        }


        totalLeadsText = (TextView) findViewById(R.id.totalADDLead);
        // The total stays hidden until showLeads receives a non-empty array.
        totalLeadsText.setVisibility(View.GONE);

        fabCall = (FloatingActionButton) findViewById(R.id.fabCopmlantFilter);

        fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin number is read on each tap, so a changed preference takes effect
                // without recreating the screen; ACTION_DIAL only opens the dialer with the number
                // filled in.
                AppPreferences appPreferences = new AppPreferences();
                String adminNumber = appPreferences.getAdminNumber(getApplicationContext());
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(callIntent);
            } }
        );


        startDateEdit = findViewById(R.id.followUpStartDate);
        endDateEdit = findViewById(R.id.followUpEndDate);

        // TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only through
        // the date pickers opened by their click listeners.
        startDateEdit.setInputType(InputType.TYPE_NULL);
        endDateEdit.setInputType(InputType.TYPE_NULL);

        endDateEdit.requestFocus();
        startDateEdit.requestFocus();

        filterButton = findViewById(R.id.followUpDateList);

        // yyyy-MM-dd with Locale.US gives ASCII digits whatever the device locale; month and day
        // are zero-padded, so month index 2 and day 5 become ...-03-05.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        endDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already shown in the field.
                Calendar c = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dpd = new DatePickerDialog(Complaint_list.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // monthOfYear is zero-based, like Calendar.set, so it passes through
                        // unchanged; the time of day comes from the current moment but the
                        // date-only format drops it.
                        cal.set(year, monthOfYear, dayOfMonth);
                        endDateEdit.setText(dateFormat.format(cal.getTime()));

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                dpd.show();
            }
        });

        startDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dpd = new DatePickerDialog(Complaint_list.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        // Same formatting as the end date, so both fields always hold the same
                        // yyyy-MM-dd shape.
                        startDateEdit.setText(dateFormat.format(cal.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                dpd.show();
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                // The fields are read only here, so a date picked but not followed
                                // by a filter click is not sent; an unset field sends an empty
                                // string.
                                endDate = endDateEdit.getText().toString().trim();
                startDate = startDateEdit.getText().toString().trim();
                // Unlike the first load, this fetch skips the connectivity check; a missing
                // connection arrives as a Volley error and shows the no-connection dialog.
                fetchComplaints();
            }
        });


        // Only the initial load depends on connectivity; without a network the list stays empty
        // until the filter button is used.
        ConnectivityChecker connectiity = ConnectivityChecker.getInstance(Complaint_list.this);
        if (connectiity.isNetworkAvailable()) {
            fetchComplaints();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }

    }



    private void fetchComplaints() {
        // A new progress dialog is made on each call; the response listener and the error listener
        // both dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(Complaint_list.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        String REGISTER_URL = "https://www.vendorhub.example/vendor/app/complained_lead.php";
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Log.d("JSON", response);
                            // The dialog is dismissed before parsing, so a malformed response
                            // still closes it. The catch below logs and shows a message.
                            progressDialog.dismiss();
                            JSONObject result = new JSONObject(response);
                            // getString also turns a JSON boolean into "true" or "false", so
                            // either form of the flag works; a missing key throws and ends in the
                            // catch below.
                            String getResult = result.getString("error");
                            if (getResult.equals("true")) {
                                String getMessage = result.getString("msg");
                                totalLeadsText.setVisibility(View.GONE);
                                alertHelper.showAlertDialog(getString(R.string.message), getMessage);
                            }else {
                                // The key contains a space and has to match the server's field
                                // name exactly.
                                JSONArray getA = result.getJSONArray("Complained Leads");
                                // An empty array hides the total and shows a message. The previous
                                // adapter, if any, is removed.
                                if (getA.length() == 0) {
                                    totalLeadsText.setVisibility(View.GONE);
                                    if (recyclerView != null) {
                                        recyclerView.setAdapter(null);
                                    }
                                    alertHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                                } else {
                                    showLeads(getA);
                                }
                            }
                        } catch (Exception e) {
                            // JSON errors inside showLeads are handled there, so this catch sees
                            // failures in the outer object and other runtime exceptions.
                            Log.d("Tag", String.valueOf(e));
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        totalLeadsText.setVisibility(View.GONE);
                        // Only these error types get a dialog; any other VolleyError subclass just
                        // closes the progress dialog and hides the total.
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
                params.put("user_name", userName);
                params.put("filter_date", startDate);
                params.put("filter_date2", endDate);
                return params;
            }
        };
        // One queue per activity, created on the first fetch and reused by filter clicks.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Complaint_list.this);
        }
        requestQueue.add(stringRequest);
    }


    /**
     * Builds a new list and adapter on every call, replacing what the RecyclerView showed. The
     * total is set from the array length before any item is parsed, so a three-element array shows
     * "Total Leads : 3"; if an item fails, the catch hides the total again and no new adapter is
     * set.
     */
    protected void showLeads(JSONArray list) {
        List<CardItem> leadList = new ArrayList<CardItem>();
        leadList.equals(null);


        totalLeadsText.setVisibility(View.VISIBLE);

        String data = String.valueOf(list.length());
        totalLeadsText.setText("Total Leads : " + data);
        try {

            for (int index = 0; index < list.length(); index++) {
                JSONObject jobj = list.getJSONObject(index);
                CardItem cardItem = new CardItem();

                // JSON keys go into CardItem fields with other names, such as lead_id into name
                // and status into date, and LeadsAdapter reads those fields. Every key is
                // required, since getString throws if one is missing.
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
                leadList.add(cardItem);
            }
            // The RecyclerView is looked up here, not in onCreate, so it stays null until the
            // first non-empty result; the empty-array branch in fetchComplaints checks for that
            // null.
            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_LeadsList);
            adapter = new LeadsAdapter(Complaint_list.this, leadList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } catch (JSONException e) {
            totalLeadsText.setVisibility(View.GONE);
            // The exception text itself is shown to the user in the toast.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar Up button acts like Back: it opens Home and finishes this activity.
            case android.R.id.home:
                Intent intent= new Intent(Complaint_list.this, Home.class);
                startActivity(intent);
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
