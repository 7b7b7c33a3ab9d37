/*
 * Shows a vendor's summary report: eight counters, for leads and amounts, fetched by a POST to the
 * report endpoint for the stored user name and a chosen pair of dates. onCreate sends users
 * without a stored name back to the splash screen and wires two read-only date fields to date
 * pickers. It then loads the report once with whatever the fields hold, which is empty text at
 * startup. The filter button reruns loadReport, which copies the field text into members that the
 * request's getParams reads later. Tapping a counter records its type in the static reportType and
 * opens ReportList with the same type as the DetailType extra.
 */
package com.zenreza.vms.reportVendor;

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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class Report extends AppCompatActivity implements View.OnClickListener {
    private SimpleDateFormat dateFormat;
    /**
     * Eight counter views; each is filled from one key of the response and also acts as a button
     * that opens the matching detail list through onClick.
     */
    TextView activeCountView,ongoingCountView,deniedCountView,completeCountView,revenueCountView,rechargeCountView,deductedCountView,refundCountView;
    EditText toDateField,fromDateField;
    Button dateButton;
    /**
     * These fields are static, so every instance shares them and they keep their last value after
     * this screen closes. reportType is set in onClick just before ReportList opens.
     */
    public static String userName,reportType;
    /**
     * Snapshots of the two date fields taken at the start of loadReport; getParams reads these
     * members when Volley builds the request body, so they must be set before the request is
     * queued.
     */
    String toDateText,fromDateText;
    DialogHelper dialogHelper;
    /**
     * The type travels in the DetailType extra, and ReportList reads it from there rather than
     * from the static reportType.
     */
    private void openReportList(String type){
        Intent intent = new Intent(getApplicationContext(),ReportList.class);
        intent.putExtra("DetailType",type);
        startActivity(intent);
    }
    /**
     * Sends one POST per call and fills the counters from its reply; both the success and the
     * error listener dismiss the progress dialog before showing anything else.
     */
    private void loadReport(){
        // toDateText comes from the ReportToDate field and fromDateText from ReportFromDate;
        // getParams sends them as filter_date1 and filter_date2 in that order.
        toDateText = toDateField.getText().toString().trim();
        fromDateText =fromDateField.getText().toString().trim();
        final ProgressDialog progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // The endpoint receives the form parameters built in getParams, and Volley delivers both
        // listeners on the main thread, so they can update views directly.
        final StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.vendorportal.example/vendor/app/vndr_report.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    Log.d("JSON", response);
                    progressDialog.dismiss();
                    JSONObject jsonObject=new JSONObject(response);
                    // An error reply shows the server's message and skips every view update below.
                    if (jsonObject.getString("error").equals("true")) {
                        dialogHelper.showAlertDialog(getString(R.string.message), jsonObject.getString("msg"));
                        return;
                    }
                    // All eight values sit in a nested object under a key containing spaces;
                    // getString throws if that object or any key is missing, which jumps to the
                    // catch before any counter is updated.
                    JSONObject responseObj = jsonObject.getJSONObject("Available Leads Count");
                    String ongoingLead = responseObj.getString("Ongoing_lead");
                    String currentOngoingLead = responseObj.getString("current_ongoing_lead");
                    String completedLead = responseObj.getString("Completed_lead");
                    String deniedLead = responseObj.getString("Denied_lead");
                    String revenueAmount = responseObj.getString("Revenue_amount");
                    String totalRechargeAmount = responseObj.getString("total_recharge_amount");
                    String totalDeductedAmount = responseObj.getString("total_deducted_amount");
                    String totalRefundedAmount = responseObj.getString("total_refunded_amount");

                    // Each label is a caption, a line break, then the raw server value, so a
                    // current_ongoing_lead of 4 shows Ongoing Lead over 4; the Ongoing_lead value
                    // is shown under the caption Total Accepted Lead.
                    activeCountView.setText("Ongoing Lead\n"+currentOngoingLead);
                    ongoingCountView.setText("Total Accepted Lead\n"+ongoingLead);
                    deniedCountView.setText("Denied Lead\n"+deniedLead);
                    completeCountView.setText("Completed Lead\n"+completedLead);
                    revenueCountView.setText("Earned Revenue\n"+revenueAmount);
                    rechargeCountView.setText("Total Recharge Amount\n"+totalRechargeAmount);
                    refundCountView.setText("Total Refunded Amount\n"+totalRefundedAmount);
                    deductedCountView.setText("Total Deducted Amount\n"+totalDeductedAmount);

                }catch (Exception e){
                    // Parse failures are logged and reported to the user with a dialog.
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                    Log.d("Tag",e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                // Timeouts and missing connections share one message; a VolleyError subclass not
                // tested here only dismisses the progress dialog and shows nothing.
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
                Map<String , String > params = new HashMap<String , String>();

                // userName is the static field filled in onCreate from preferences.
                params.put("user_name",userName);
                params.put("filter_date1",toDateText);
                params.put("filter_date2",fromDateText);
                return params;
            }
        };

        // Each call builds a new RequestQueue rather than reusing one.
        Volley.newRequestQueue(this).add(postRequest);
    }
    /**
     * The admin number is read once, when the button is wired; ACTION_DIAL only opens the dialer
     * with that number filled in and leaves placing the call to the user.
     */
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
        setContentView(R.layout.report_chart);
        // Created before the login check so the connectivity notice below can use it.
        dialogHelper = new DialogHelper(this);
        setupHelpButton();
        // A missing network only shows a notice; onCreate goes on, and the first loadReport below
        // still runs and reports its outcome through the error listener.
        if (!ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            dialogHelper.showAlertDialog(getString(R.string.message), getString(R.string.please_check_internet));
        }
        AppPreferences appPreferences = new AppPreferences();
        boolean isUserName = appPreferences.isUserNameSet(Report.this);
        // Stored into the static field that getParams reads for user_name.
        userName = appPreferences.getUserName(Report.this);

        // This activity is finished here, so the rest of onCreate does not run without a stored
        // user name.
        if (!isUserName){
            startActivity(new Intent(Report.this, NewSplashActivity.class));
            finish();
            return;
        }

        toDateField = (EditText) findViewById(R.id.ReportToDate);
        fromDateField = (EditText) findViewById(R.id.ReportFromDate);
        // TYPE_NULL keeps the soft keyboard from opening, so dates enter only through the pickers
        // below.
        toDateField.setInputType(InputType.TYPE_NULL);
        fromDateField.setInputType(InputType.TYPE_NULL);
        toDateField.requestFocus();
        dateButton = (Button) findViewById(R.id.ReportDateBtn);

        activeCountView =(TextView) findViewById(R.id.ActiveCount);
        ongoingCountView = (TextView) findViewById(R.id.OngoingCount);
        deniedCountView = (TextView) findViewById(R.id.DeniedCount);
        completeCountView = (TextView) findViewById(R.id.CompleteCount);
        revenueCountView = (TextView) findViewById(R.id.RevanuCount);
        rechargeCountView = (TextView) findViewById(R.id.RechargeCount);
        deductedCountView = (TextView) findViewById(R.id.DeductedCount);
        refundCountView = (TextView) findViewById(R.id.RefundCount);

        activeCountView.setOnClickListener(this);
        ongoingCountView.setOnClickListener(this);
        deniedCountView.setOnClickListener(this);
        completeCountView.setOnClickListener(this);
        revenueCountView.setOnClickListener(this);
        rechargeCountView.setOnClickListener(this);
        deductedCountView.setOnClickListener(this);
        refundCountView.setOnClickListener(this);

        // Locale.US keeps the digits ASCII whatever the device locale is; the picker's month
        // arrives zero-based as Calendar expects, so month 2 and day 5 format as yyyy-03-05.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        toDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date each time, not on the date already in the
                // field.
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog toDatePickerDialog = new DatePickerDialog(Report.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // Calendar.set keeps the current time of day, but only the date part
                        // reaches the format.
                        newDate.set(year, monthOfYear, dayOfMonth);

                        toDateField.setText(dateFormat.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                toDatePickerDialog.show();
            }
        });
        fromDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(Report.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        fromDateField.setText(dateFormat.format(newDate.getTime()));
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                fromDatePickerDialog.show();
            }
        });
        // The button sends whatever the fields hold at tap time; an empty field goes out as empty
        // text.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });

        // This first load runs before any date is picked, so both filter dates are sent as empty
        // strings.
        loadReport();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Reports");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply finishes this activity, returning to the previous screen.
        switch (item.getItemId()){
            case android.R.id.home :
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped counter's view id to the type string sent as DetailType; the strings are
        // passed exactly as written, with Ongoing and Completed capitalised and the rest
        // lower-case.
        String currentType ;
        switch (v.getId()) {


            case R.id.OngoingCount:
                currentType = "Ongoing";
                break;
            case R.id.ActiveCount:
                currentType = "current_ongoing";
                break;
            case R.id.DeniedCount:
                currentType = "denied";
                break;
            case R.id.RevanuCount:
                currentType = "revenue";
                break;
            case R.id.CompleteCount:
                currentType = "Completed";
                break;
            case R.id.RechargeCount:
                currentType = "recharge";
                break;
            case R.id.DeductedCount:
                currentType = "deducted";
                break;
            case R.id.RefundCount:
                currentType = "refunded";
                break;

            // Clicks from any other view open nothing and leave reportType unchanged.
            default:
                return;
        }
        reportType = currentType;
        openReportList(currentType);
    }

}
