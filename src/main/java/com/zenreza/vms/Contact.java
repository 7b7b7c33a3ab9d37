/*
 * Shows a list of contacts from the server and lets the user dial a number or start an email from
 * a row. onCreate checks for a network and calls loadContacts with the stored user name, sent as
 * vndr_name. The response listener appends each row as a CardItem to the contacts field and
 * installs a ContactAdapter with this activity as its ItemEventListener. The two listener
 * callbacks index that same contacts list by position to build a dial or mail intent, and Up
 * simply finishes the screen.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contact numbers. Opened from Home's drawer. A tap on a number dials it, a tap on an email
 * writes to it.
 */
public class Contact extends AppCompatActivity implements ItemEventListener {

    private RecyclerView contactRecycler;
    /**
     * Shared between the response listener that fills it and the tap callbacks that read it by
     * adapter position, so row order here is the order on screen; it is only appended to, never
     * cleared.
     */
    private List<CardItem> contacts = new ArrayList<>();
    DialogHelper alertHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        alertHelper = new DialogHelper(this);
        contactRecycler = findViewById(R.id.contactList);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Contact");

        // There is no login check; without a network only the alert shows and the list stays
        // empty.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadContacts(new AppPreferences().getUserName(this));
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /**
     * userName is final so the anonymous request's getParams can read it when Volley builds the
     * body.
     */
    private void loadContacts(final String userName) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/contact.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is closed before parsing, so every path through this
                            // listener leaves it dismissed; the catch dismisses again to cover a
                            // failure on this line itself.
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            // Only the string "true" marks an error, shown with the server's
                            // "msg"; any other value is treated as success.
                            if (object.getString("error").equals("true")) {
                                alertHelper.showAlertDialog(getString(R.string.message), object.getString("msg"));
                            } else {
                                JSONArray rows = object.getJSONArray("contacts");
                                // If a row lacks one of the four keys the general catch shows the
                                // connection alert; rows appended before it stay in contacts, but
                                // no adapter is installed.
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject row = rows.getJSONObject(i);
                                    CardItem cardItem = new CardItem();
                                    cardItem.name = row.getString("name");
                                    cardItem.number = row.getString("mobile");
                                    // The "area" value is stored in leadName, not in an area
                                    // field.
                                    cardItem.leadName = row.getString("area");
                                    cardItem.email = row.getString("email");
                                    contacts.add(cardItem);
                                }
                                contactRecycler.setLayoutManager(new LinearLayoutManager(Contact.this));
                                // Contact.this is passed twice: as the context and as the
                                // ItemEventListener that receives the taps.
                                contactRecycler.setAdapter(new ContactAdapter(Contact.this, contacts, Contact.this));
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Only these error types produce an alert; any other VolleyError just closes the
                // progress dialog.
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
                Map<String, String> params = new HashMap<>();
                // This endpoint takes the user name under vndr_name, while the lead screens send
                // it as user_name.
                params.put("vndr_name", userName);
                return params;
            }
        };
        // A fresh queue is created for this single request and not kept in a field.
        Volley.newRequestQueue(this).add(request);
    }

    /** The number was tapped: the dialer with it. */
    @Override
    public void onItemSelected(View view, int position) {
        // position comes from ContactAdapter and indexes contacts directly, so it must be within
        // that list.
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + contacts.get(position).getNumber()));
        startActivity(i);
    }

    /** The email was tapped: a new mail to it. */
    @Override
    public void onItemDeselected(View view, int position) {
        // SENDTO with a mailto URI limits the choice of handlers to apps that take mail addresses.
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:" + contacts.get(position).getEmail()));
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just finishes this screen, returning to whatever lies beneath it on the back
                // stack, unlike the lead screens that start Home.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
