/*
 * Runs the help and support screen: it shows the support contacts, sends a support message and
 * lists the vendor's past complaints. onCreate finds the views and attaches the click handlers. If
 * the network is up, it then starts loadSupport and loadHistory, and both post through
 * VendorRequest.post with the stored user name. loadSupport writes each bare phone number or
 * address into its view's tag, and the dial and email handlers read that tag back. A successful
 * sendMessage clears the form and calls loadHistory again so the list is rebuilt. Back and the Up
 * arrow both start Home and finish this screen.
 */
package com.zenreza.vms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.zenreza.vms.adapter.ComplaintHistoryAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.helper.VendorRequest;
import com.zenreza.vms.model.AccountDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Help and support. Opened from Home, which finishes, so Back returns to Home. Shows the support
 * contacts, sends a message to support and lists the vendor's complaints with their replies.
 */
public class Help_Support extends AppCompatActivity {

    /**
     * Each contact view shows labelled text, but its tag holds only the bare value that the click
     * handlers put into the tel: or mailto: URI.
     */
    private TextView supportNumberText, supportEmailText, areaManagerText;
    private EditText subjectEdit, messageEdit;
    private RecyclerView historyRecycler;
    /**
     * One helper shows every alert on this screen and is also passed to each VendorRequest.post
     * call.
     */
    DialogHelper alertHelper;
    /**
     * Read once in onCreate and passed unchanged to all three requests.
     */
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_support);
        alertHelper = new DialogHelper(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Help & Support");

        userName = new AppPreferences().getUserName(this);

        supportNumberText = findViewById(R.id.supportNumber);
        supportEmailText = findViewById(R.id.supportEmail);
        areaManagerText = findViewById(R.id.areaManagerNumber);
        subjectEdit = findViewById(R.id.supportSubject);
        messageEdit = findViewById(R.id.supportMessage);
        historyRecycler = findViewById(R.id.complaintHistoryList);
        Button sendButton = findViewById(R.id.sendSupportMessage);

        // One listener serves both number views because it reads the tag of whichever view was
        // clicked. ACTION_DIAL only fills in the dialer and does not place the call.
        View.OnClickListener dial = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:" + view.getTag()));
                startActivity(i);
            }
        };
        supportNumberText.setOnClickListener(dial);
        areaManagerText.setOnClickListener(dial);
        supportEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps, with the
                // address taken from the tag.
                Intent i = new Intent(Intent.ACTION_SENDTO);
                i.setData(Uri.parse("mailto:" + view.getTag()));
                startActivity(i);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty in the checks below.
                String subject = subjectEdit.getText().toString().trim();
                String message = messageEdit.getText().toString().trim();
                // Only the first failing check reports. For example, if both fields are empty,
                // only the subject gets an error and the network is not checked.
                if (TextUtils.isEmpty(subject)) {
                    subjectEdit.setError("Please enter the subject");
                } else if (TextUtils.isEmpty(message)) {
                    messageEdit.setError("Please enter your message");
                } else if (!ConnectivityChecker.getInstance(Help_Support.this).isNetworkAvailable()) {
                    alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
                } else {
                    sendMessage(subject, message);
                }
            }
        });

        // The network is checked only once, at creation. If it is offline, nothing loads and the
        // contact views keep their layout text until the screen is opened again.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadSupport();
            loadHistory();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /** The help desk's number and email and the vendor's area manager. */
    private void loadSupport() {
        // No extra parameters are sent, only the user name argument; the listener below parses the
        // reply text.
        VendorRequest.post(this, alertHelper, "https://portal.example/vendor/app/vndr_support.php", userName, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // org.json's getString turns a JSON boolean true into the text "true", so the
                    // server may send either a boolean or a string.
                    if (object.getString("error").equals("true")) {
                        alertHelper.showAlertDialog(getString(R.string.message), object.getString("msg"));
                    } else {
                        // Each tag is set next to its label, and the label adds a prefix. For
                        // example, a support_mobile value V gives the tag V and the text "Help
                        // line : V".
                        supportNumberText.setTag(object.getString("support_mobile"));
                        supportNumberText.setText("Help line : " + object.getString("support_mobile"));
                        supportEmailText.setTag(object.getString("support_email"));
                        supportEmailText.setText("Email : " + object.getString("support_email"));
                        areaManagerText.setTag(object.getString("area_manager_no"));
                        areaManagerText.setText("Area manager : " + object.getString("area_manager_no"));
                    }
                } catch (Exception e) {
                    // Any failure, including a missing key, ends up here. Tags and texts set
                    // before the failing key stay as they are.
                    alertHelper.showAlertDialog(getString(R.string.error), "Could not load the support details. Please try again.");
                    Log.d("Tag", e.getMessage());
                }
            }
        });
    }

    /** The vendor's complaints, newest first, each with its reply when there is one. */
    private void loadHistory() {
        VendorRequest.post(this, alertHelper, "https://portal.example/vendor/app/complain_history.php", userName, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("error").equals("true")) {
                        alertHelper.showAlertDialog(getString(R.string.message), object.getString("msg"));
                    } else {
                        // The loop runs from the last row down to the first, so rows [a, b, c]
                        // become the list [c, b, a].
                        JSONArray rows = object.getJSONArray("complaints");
                        ArrayList<AccountDetails> complaints = new ArrayList<>();
                        for (int i = rows.length() - 1; i >= 0; i--) {
                            JSONObject row = rows.getJSONObject(i);
                            // AccountDetails is used as a holder here: complaint_id goes to holder
                            // name, date to bank name, message to account number, subject to
                            // branch name, reply_name to date of birth, reply_date to mobile and
                            // reply_message to remarks. ComplaintHistoryAdapter must read them
                            // back with the same pairing.
                            AccountDetails complaint = new AccountDetails();
                            complaint.setHolderName(row.getString("complaint_id"));
                            complaint.setBankName(row.getString("date"));
                            complaint.setAccountNumber(row.getString("message"));
                            complaint.setBranchName(row.getString("subject"));
                            complaint.setDateOfBirth(row.getString("reply_name"));
                            complaint.setMobile(row.getString("reply_date"));
                            // getString throws if any of these keys is missing, so a single
                            // incomplete row drops the whole list and shows the error alert.
                            complaint.setRemarks(row.getString("reply_message"));
                            complaints.add(complaint);
                        }
                        // A new layout manager and adapter are set on every load, so the reload
                        // after sending replaces the old list.
                        historyRecycler.setLayoutManager(new LinearLayoutManager(Help_Support.this));
                        historyRecycler.setAdapter(new ComplaintHistoryAdapter(Help_Support.this, complaints));
                    }
                } catch (Exception e) {
                    alertHelper.showAlertDialog(getString(R.string.error), "Could not load your complaint history. Please try again.");
                    Log.d("Tag", e.getMessage());
                }
            }
        });
    }

    /**
     * Reached only after the send handler has checked both fields and the network, so subject and
     * message are non-empty and trimmed.
     */
    private void sendMessage(String subject, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("message", message);
        VendorRequest.post(this, alertHelper, "https://portal.example/vendor/app/contact_vme.php", userName, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("error").equals("true")) {
                        alertHelper.showAlertDialog(getString(R.string.error), object.getString("msg"));
                    } else {
                        // On success, the server's msg is shown as a toast. Both fields are then
                        // cleared so the same text is not sent twice, and the history reloads to
                        // include the new complaint.
                        Toast.makeText(Help_Support.this, object.getString("msg"), Toast.LENGTH_LONG).show();
                        subjectEdit.setText("");
                        messageEdit.setText("");
                        loadHistory();
                    }
                } catch (Exception e) {
                    // The message may already have reached the server when its reply can't be
                    // parsed, so this alert points the user to the history before resending.
                    alertHelper.showAlertDialog(getString(R.string.error), "Could not confirm that your message was sent. Please check your complaint history and try again.");
                    Log.d("Tag", e.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A new Home is started and this screen finishes, instead of popping the back stack, so
        // Back always lands on Home whatever is below this screen.
        startActivity(new Intent(Help_Support.this, Home.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow goes through onBackPressed so that it behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
