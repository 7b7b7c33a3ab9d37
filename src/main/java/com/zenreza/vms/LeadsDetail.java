/*
 * Runs the screen for one lead: it shows the lead's details and call history and lets the vendor
 * call the customer, set a follow-up, deny the lead or move on to completion. onCreate first
 * requires a stored user name and otherwise hands off to the splash screen. It then reads the lead
 * and report ids, wires the buttons, and starts loadLead and loadHistory together. All requests go
 * through the private post method, which shares one lazily created RequestQueue that onDestroy
 * stops, and adds the user name as vndr_name. Two fields carry data between steps: loadLead fills
 * customerMobile, which callCustomer uses, and loadHistory fills calls, which the deny dialog
 * lists as recordings. Follow-up and deny replies go through resultListener, which opens FollowUp
 * or DenideLeads after the user taps Ok.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.adapter.CallRecordingAdapter;
import com.zenreza.vms.adapter.DeniedReasonAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.model.SessionCredentials;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One lead. Opened from a LeadsAdapter card with extras id, status, r_id and BackId. Shows the lead
 * (lead.php) and its calls (lead_history.php); calls the customer, sets a follow-up, denies with a
 * reason, or opens CompletCondition with extras id and rid.
 */
public class LeadsDetail extends AppCompatActivity {

    /**
     * customerMobile starts as the empty string, so a call requested before loadLead succeeds
     * posts an empty customer_number.
     */
    String leadId, reportId, customerMobile = "";
    /**
     * This value is set on every onCreate, and post's getParams reads it when Volley builds the
     * request body, not when post is called.
     */
    public static String userName;
    DialogHelper dialogHelper;
    TextView leadIdView, titleView, statusView, customerView, addressView, summaryView;
    EditText followUpDateEdit, followUpMsgEdit;
    RecyclerView historyView;
    /**
     * calls starts as an empty array, so the deny dialog lists no recordings until loadHistory has
     * replaced it.
     */
    JSONArray calls = new JSONArray();
    /**
     * The queue is created on the first post and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads_detail);
        getSupportActionBar().setTitle("Lead Detail");
        dialogHelper = new DialogHelper(this);
        AppPreferences preferences = new AppPreferences();
        userName = preferences.getUserName(this);
        // The name is read before this check. The return keeps the rest of onCreate from wiring
        // views and starting requests for a screen that has already finished.
        if (!preferences.isUserNameSet(this)) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }
        // The id and r_id extras are sent back to the server by leadParams as l_id and r_id.
        leadId = getIntent().getStringExtra("id");
        reportId = getIntent().getStringExtra("r_id");
        leadIdView = findViewById(R.id.detailLeadId);
        titleView = findViewById(R.id.detailTitle);
        statusView = findViewById(R.id.detailStatus);
        customerView = findViewById(R.id.detailCustomer);
        addressView = findViewById(R.id.detailAddress);
        summaryView = findViewById(R.id.detailSummary);
        historyView = findViewById(R.id.leadHistoryList);
        followUpDateEdit = findViewById(R.id.followUpDate);
        followUpMsgEdit = findViewById(R.id.followUpMsg);
        leadIdView.setText("Lead Id : " + leadId + "   Report Id : " + reportId);
        // This status comes from the extra and is shown only until loadLead replaces the line with
        // the server's status and lead type.
        statusView.setText("Status : " + getIntent().getStringExtra("status"));

        final FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The admin number is read from preferences at click time, not once at creation.
                callIntent.setData(Uri.parse("tel:" + new AppPreferences().getAdminNumber(LeadsDetail.this)));
                startActivity(callIntent);
            }
        });
        // With TYPE_NULL the soft keyboard does not open, so the date can only be filled in
        // through the picker below.
        followUpDateEdit.setInputType(InputType.TYPE_NULL);
        followUpDateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date. Calendar and DatePicker both count months from
                // zero, so the values pass straight through. For example, day 5 with month index 2
                // is set and then formatted as MM 03 and dd 05.
                Calendar c = Calendar.getInstance(Locale.getDefault());
                new DatePickerDialog(LeadsDetail.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(year, month, day);
                        // Locale.US keeps the digits ASCII whatever the device locale, so the
                        // server always gets the yyyy-MM-dd form.
                        followUpDateEdit.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.getTime()));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)).show();
            }
        });
        findViewById(R.id.detailCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomer();
            }
        });
        findViewById(R.id.detailFollowUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the date is required; the follow-up message may be sent empty.
                if (followUpDateEdit.getText().toString().trim().equals("")) {
                    followUpDateEdit.setError("Please select follow-up date");
                } else {
                    setFollowUp();
                }
            }
        });
        findViewById(R.id.detailDeny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deny dialog is not shown at once: it opens only after the reason list
                // arrives.
                loadDeniedReasons();
            }
        });
        findViewById(R.id.detailComplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra names change from r_id to rid here. This screen finishes, so Back from
                // CompletCondition does not return to it.
                Intent intent = new Intent(LeadsDetail.this, CompletCondition.class);
                intent.putExtra("id", leadId);
                intent.putExtra("rid", reportId);
                startActivity(intent);
                finish();
            }
        });

        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadLead();
            loadHistory();
        } else {
            dialogHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /** Posts params to url with a progress dialog; Volley errors show an alert. */
    private void post(String url, final Map<String, String> params, final Response.Listener<String> listener) {
        // Each call gets its own dialog. The two loads started in onCreate therefore show two
        // dialogs, and each response dismisses only its own.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d("JSON", response);
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On a network error the caller's listener is never called, so the views keep what
                // they showed before.
                dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
            }
        }) {
            // Volley calls this when it builds the body. It adds vndr_name into the caller's own
            // map, so every request carries the user name, even one built from an empty map.
            @Override
            protected Map<String, String> getParams() {
                params.put("vndr_name", userName);
                return params;
            }
        };
        // With a 30000 ms timeout, one retry and a multiplier of 1.0, Volley doubles the timeout
        // to 60000 ms for the retry, so an error can take about 90 seconds to appear.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Created on first use and then reused by every later post on this screen.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    private Map<String, String> leadParams() {
        // A fresh map is built for each call, so callers can add their own keys without affecting
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("l_id", leadId);
        params.put("r_id", reportId);
        return params;
    }

    private void loadLead() {
        post("https://www.leads-portal.example/vendor/app/lead.php", leadParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On a server error the msg is shown, and the return leaves the details from
                    // the intent extras in place.
                    if (jsonObject.getString("error").equals("true")) {
                        dialogHelper.showAlertDialog(getString(R.string.message), jsonObject.getString("msg"));
                        return;
                    }
                    JSONObject lead = jsonObject.getJSONObject("Lead Details");
                    // customerMobile is stored before the other fields, so calling works even if a
                    // later key is missing and the parse stops part way.
                    customerMobile = lead.getString("customer_mobile");
                    titleView.setText(lead.getString("title"));
                    statusView.setText("Status : " + lead.getString("status") + "   Lead Type : " + lead.getString("leadType"));
                    customerView.setText("Customer : " + lead.getString("customer_name") + ", " + customerMobile);
                    addressView.setText(lead.getString("address") + ", " + lead.getString("city") + ", " + lead.getString("state") + " " + lead.getString("pincode"));
                    summaryView.setText(lead.getString("s_summary") + "\nBrand/Model : " + lead.getString("brand") + "/" + lead.getString("model")
                            + "\nDate : " + lead.getString("date") + "   Follow up : " + lead.getString("followup_date"));
                } catch (Exception e) {
                    // Parse failures are only logged; the user sees no alert and the details stay
                    // partly filled.
                    Log.d("Tag", String.valueOf(e));
                }
            }
        });
    }

    private void loadHistory() {
        post("https://www.leads-portal.example/vendor/app/lead_history.php", leadParams(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.getString("error").equals("true")) {
                        // calls is replaced only on a success reply. An error reply, or a failed
                        // parse, leaves the previous array for the deny dialog.
                        calls = jsonObject.getJSONArray("Lead History");
                        historyView.setLayoutManager(new LinearLayoutManager(LeadsDetail.this));
                        // The same JSONArray instance that the deny dialog later passes to
                        // CallRecordingAdapter feeds this list.
                        historyView.setAdapter(new com.zenreza.vms.adapter.LeadsAdapter(LeadsDetail.this, calls));
                    }
                } catch (Exception e) {
                    Log.d("Tag", String.valueOf(e));
                }
            }
        });
    }

    private void callCustomer() {
        Map<String, String> params = new HashMap<>();
        params.put("customer_number", customerMobile);
        // Only customer_number and the vndr_name added by post are sent, so the result depends on
        // loadLead having filled customerMobile.
        post("https://service-portal.example/vendor/app/click_to_call.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A call_count of "1" counts as success and shows nothing; any other value
                    // shows the server's msg. If call_count is missing, the error is only logged.
                    if (!jsonObject.getString("call_count").equals("1")) {
                        dialogHelper.showAlertDialog("Call", jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.d("Tag", String.valueOf(e));
                }
            }
        });
    }

    private void setFollowUp() {
        Map<String, String> params = leadParams();
        // The date has the yyyy-MM-dd form written by the picker. The message is trimmed and may
        // be empty.
        params.put("followup_date", followUpDateEdit.getText().toString().trim());
        params.put("msg", followUpMsgEdit.getText().toString().trim());
        post("https://www.leads-portal.example/vendor/app/followup.php", params, resultListener(FollowUp.class));
    }

    /** Shows msg; on success Ok opens next and closes this screen. */
    private Response.Listener<String> resultListener(final Class<?> next) {
        // Shared by follow-up and deny, which differ only in the screen opened after success. A
        // server error shows the msg and keeps the user here.
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error").equals("true")) {
                        dialogHelper.showAlertDialog(getString(R.string.message), jsonObject.getString("msg"));
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(LeadsDetail.this, R.style.Theme_AlertDialog));
                    builder.setTitle(getString(R.string.message));
                    builder.setMessage(jsonObject.getString("msg"));
                    // The dialog can't be cancelled, so on success the only way out is Ok, which
                    // always opens the next screen.
                    builder.setCancelable(false);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(LeadsDetail.this, next));
                            // Finishing removes this screen from the stack, so Back from the next
                            // screen skips it.
                            finish();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    Log.d("Tag", String.valueOf(e));
                }
            }
        };
    }

    private void loadDeniedReasons() {
        // An empty map is passed, so the only parameter sent is the vndr_name added by post.
        post("https://www.leads-portal.example/vendor/app/lead_denied_reason.php", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error").equals("true")) {
                        dialogHelper.showAlertDialog(getString(R.string.message), jsonObject.getString("msg"));
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("Denied Reasons");
                    ArrayList<SessionCredentials> reasons = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // SessionCredentials is used as a holder here: username holds the reason
                        // text and password holds reason_id. Whatever DeniedReasonAdapter puts
                        // into selectedReason is later sent as denied_id.
                        SessionCredentials reason = new SessionCredentials();
                        reason.setUsername(jsonArray.getJSONObject(i).getString("reason"));
                        reason.setPassword(jsonArray.getJSONObject(i).getString("reason_id"));
                        reasons.add(reason);
                    }
                    showDenyDialog(reasons);
                } catch (Exception e) {
                    Log.d("Tag", String.valueOf(e));
                }
            }
        });
    }

    /** The reasons to pick from and the lead's call recordings; the chosen reason is sent. */
    private void showDenyDialog(ArrayList<SessionCredentials> reasons) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.denied_reason_dialog);
        // The static selection is cleared before each dialog, so a choice from an earlier dialog
        // is never submitted. The empty string means nothing is picked.
        DeniedReasonAdapter.selectedReason = "";
        RecyclerView reasonList = dialog.findViewById(R.id.deniedReasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonList.setAdapter(new DeniedReasonAdapter(reasons, this));
        RecyclerView recordingList = dialog.findViewById(R.id.callRecordingList);
        recordingList.setLayoutManager(new LinearLayoutManager(this));
        // The recordings come from whatever calls holds when the dialog opens.
        recordingList.setAdapter(new CallRecordingAdapter(this, calls));
        dialog.findViewById(R.id.deniedSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reason picked, a toast appears and the dialog stays open.
                if (DeniedReasonAdapter.selectedReason.equals("")) {
                    Toast.makeText(LeadsDetail.this, "Please select a reason", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissing the dialog before posting removes the submit button, so the same
                // denial can't be sent twice from this dialog.
                dialog.dismiss();
                Map<String, String> params = leadParams();
                params.put("denied_id", DeniedReasonAdapter.selectedReason);
                post("https://www.leads-portal.example/vendor/app/denied_with_denied_id.php", params, resultListener(DenideLeads.class));
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts Volley's dispatchers, so requests still queued are not
            // processed after the screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always starts OnGolingLeads and finishes, whichever screen opened this one.
        startActivity(new Intent(this, OnGolingLeads.class));
        finish();
    }
}
