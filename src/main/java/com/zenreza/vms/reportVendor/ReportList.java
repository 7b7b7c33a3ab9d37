/*
 * Lists the individual leads behind one report counter. onCreate reads the stored user name and
 * the DetailType extra, wires two read-only date fields to pickers, and loads the list once if a
 * network is available. Each load POSTs the user name, the two dates and the type, then rebuilds
 * reportItems from the Leads array and binds a new ReportAdapter to the recycler. startDate and
 * endDate start empty and change only when the list button is pressed, so picking a date alone
 * does not refetch. One RequestQueue is created on the first load, reused afterwards and stopped
 * in onDestroy.
 */
package com.zenreza.vms.reportVendor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportList extends AppCompatActivity {
    private AppPreferences appPreferences;
    private ReportAdapter reportAdapter;
    private RecyclerView reportRecycler;
    /**
     * Shared by every load: cleared as soon as a reply parses, refilled from the Leads array, then
     * handed to a fresh adapter.
     */
    private ArrayList<ReportItem> reportItems = new ArrayList<>();
    private  EditText startDateField,endDateField;
    private Button dateListButton;
    /**
     * startDate and endDate start as empty strings, so the first request sends empty dol2 and
     * dol3; detailType comes from the launching intent.
     */
    private String userName,startDate ="",endDate="",detailType;
    private SimpleDateFormat dateFormat;
    /**
     * Hidden until the first reply or error arrives.
     */
    TextView totalLeadsText;
    DialogHelper dialogHelper;
    /**
     * Created lazily in loadReportDetails and reused, so onDestroy has one queue to stop.
     */
    private RequestQueue requestQueue;

    private void setupHelpButton() {
        String admin_contact_number = new AppPreferences().getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + admin_contact_number));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        dialogHelper = new DialogHelper(this);
        appPreferences = new AppPreferences();
        appPreferences.isUserNameSet(ReportList.this);
        userName = appPreferences.getUserName(ReportList.this);

        Bundle bundle = getIntent().getExtras();
        // DetailType is the type string chosen on the Report screen, such as current_ongoing for
        // its Ongoing Lead counter.
        detailType=bundle.getString("DetailType");

        totalLeadsText = findViewById(R.id.totalReportLead);
        totalLeadsText.setVisibility(View.GONE);
        startDateField = (EditText) findViewById(R.id.ReportStartDate);
        endDateField = (EditText) findViewById(R.id.ReportEndDate);

        // TYPE_NULL keeps the keyboard away, so dates come only from the pickers.
        startDateField.setInputType(InputType.TYPE_NULL);
        endDateField.setInputType(InputType.TYPE_NULL);

        // Of these two focus requests the later one wins, leaving focus on the end-date field.
        startDateField.requestFocus();
        endDateField.requestFocus();

        reportRecycler = (RecyclerView) findViewById(R.id.reportDetails);
        dateListButton = (Button) findViewById(R.id.ReportDateList);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // A picked date only fills the field; it takes effect when the list button copies it into
        // startDate.
        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(ReportList.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        // Formats as yyyy-MM-dd; the picker's zero-based month matches Calendar,
                        // so month 0 and day 9 become yyyy-01-09.
                        startDateField.setText(dateFormat.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                toDatePickerDialog.show();
            }
        });
        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(ReportList.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        endDateField.setText(dateFormat.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
            }
        });
        dateListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are copied into the members here, at tap time, because getParams
                // reads the members and not the fields.
                startDate = startDateField.getText().toString().trim();
                endDate = endDateField.getText().toString().trim();
                loadReportDetails();
            }
        });

        ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(ReportList.this);
        // Without a network no request is sent and requestQueue stays null; the dialog's Ok button
        // only closes it, and the list stays empty until the list button is pressed.
        if (connectivityChecker.isNetworkAvailable()) {
            loadReportDetails();
        } else {
            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ctw);
            alertDialog.setTitle("No internet connection");
            alertDialog.setMessage("Check your internet connection or try again");
            alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialog.show();

        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Report Details");
        setupHelpButton();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home :
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Each call shows a progress dialog that both listeners dismiss and queues one POST; a parsed
     * reply replaces the whole list rather than appending to it.
     */
    public void loadReportDetails() {

        // The last-but-one false makes the dialog non-cancelable, so the user cannot close it with
        // Back while the request runs.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "Please wait...", "Processing Request.....", false, false, null);

         Request<String> postRequest = new StringRequest(Request.Method.POST, "https://www.vendorportal.example/vendor/app/report_details.php", new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // error is read as a string, so either a JSON boolean false or the text false
                    // matches; any other value takes the error branch.
                    String error = jsonObject.getString("error");
                    // Clearing before the branch means an error reply also discards the previous
                    // lead rows.
                    reportItems.clear();
                    if (error.equals("false")) {

                        JSONArray leadArray = jsonObject.getJSONArray("Leads");
                        totalLeadsText.setVisibility(View.VISIBLE);
                        // The count is the array length, set before the rows are parsed; with 3
                        // leads it reads Leads Count : 3 even if a later row then fails to parse.
                        String size = String.valueOf(leadArray.length());
                        totalLeadsText.setText("Leads Count : " + size);
                        for (int i = 0; i < leadArray.length(); i++) {
                            JSONObject leadDetails = leadArray.getJSONObject(i);

                            // Every one of these eleven keys must be present in each lead; one
                            // missing key throws into the catch and hides the whole list.
                            String rdate = leadDetails.getString("date");
                            String rcompId = leadDetails.getString("complain_id");
                            String rstate = leadDetails.getString("state");
                            String rcity = leadDetails.getString("city");
                            String rnewAmount = leadDetails.getString("new_amount");
                            String rchargedAmount = leadDetails.getString("charged_amount");
                            String rremarks = leadDetails.getString("remarks");
                            String rrefund = leadDetails.getString("deny_refund_amount");
                            String rtype = leadDetails.getString("leadType");
                            String rdeducted = leadDetails.getString("deducted_amount");
                            String rrecharge = leadDetails.getString("recharge_amount");

                            ReportItem reportClass = new ReportItem();
                            reportClass.setDate(rdate);
                            reportClass.setLeadId(rcompId);
                            reportClass.setState(rstate);
                            reportClass.setCity(rcity);
                            // The lead's new_amount is stored as the item's credit.
                            reportClass.setCredit(rnewAmount);
                            reportClass.setChargedAmount(rchargedAmount);
                            reportClass.setRemarks(rremarks);
                            reportClass.setRefunded(rrefund);
                            reportClass.setLeadType(rtype);
                            reportClass.setDeducted(rdeducted);
                            reportClass.setRecharge(rrecharge);
                            reportItems.add(reportClass);
                        }

                        // An empty Leads array reaches the else branch: the count reads 0, the
                        // recycler is hidden and No Data Found is shown.
                        if (reportItems.size() != 0) {

                            // A new adapter and layout manager are built on every load instead of
                            // notifying the old adapter of the changed list.
                            reportAdapter = new ReportAdapter(reportItems);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            reportRecycler.setVisibility(View.VISIBLE);
                            reportRecycler.setLayoutManager(linearLayoutManager);
                            reportRecycler.setAdapter(reportAdapter);
                        } else {
                            totalLeadsText.setVisibility(View.VISIBLE);
                            reportRecycler.setVisibility(View.GONE);
                            dialogHelper.showAlertDialog(getString(R.string.message), "No Data Found");

                        }


                    } else {
                        // Any error value other than false hides the list and shows a generic
                        // message; the reply's own msg is not read on this screen.
                        totalLeadsText.setVisibility(View.VISIBLE);
                        reportRecycler.setVisibility(View.GONE);
                        dialogHelper.showAlertDialog(getString(R.string.message), getString(R.string.some_thing));
                    }


                } catch (Exception e) {
                    // On a parse failure the list is hidden.
                    totalLeadsText.setVisibility(View.VISIBLE);
                    reportRecycler.setVisibility(View.GONE);
                    dialogHelper.showAlertDialog(getString(R.string.message), getString(R.string.some_thing));

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                 // The count label is made visible on failure too, still holding its previous text
                 // or the layout default.
                 totalLeadsText.setVisibility(View.VISIBLE);
                // A VolleyError subclass not tested below falls through every check and shows no
                // message.
                if (volleyError instanceof TimeoutError ||volleyError instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (volleyError instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));

                } else if (volleyError instanceof ServerError || volleyError instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Keys sent: user_name, dol2 for the start date, dol3 for the end date, and
                // details type, with a space, for the report type.
                params.put("user_name", userName);
                params.put("dol2", startDate);
                params.put("dol3",endDate);
                params.put("details type",detailType);

                return params;
            }
        };
        // Created once, on the first load, and reused by every later load.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // 30000 ms first timeout, one retry, multiplier 1: Volley grows the timeout by itself
        // times the multiplier, so the retry waits up to 60000 ms, about 90 s in all before
        // onErrorResponse runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(postRequest);

    }
}
