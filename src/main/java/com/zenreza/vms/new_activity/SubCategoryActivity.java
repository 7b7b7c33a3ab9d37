/*
 * Fetches the sub categories of the chosen lead types with one Volley POST and shows them through
 * PurifierAdapter. onCreate reads the ids from the intent, copies the saved mobile number to the
 * "username" key, wires the list and the Next button, then calls loadSubCategories. The reply
 * handler refills the shared items list in place and notifies the adapter, so the adapter must
 * keep that same list object. An error flag, a parse failure or a network error each ends in a
 * dialog with only an Ok button, and onDestroy stops the queue.
 */
package com.zenreza.vms.new_activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.zenreza.vms.R;
import com.zenreza.vms.WelcomeScreen;
import com.zenreza.vms.new_activity.adapter.PurifierAdapter;
import com.zenreza.vms.new_activity.model.PurifierItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-up step after the documents: lists the sub categories of the lead types chosen there. Each
 * switch is posted by PurifierAdapter as it is toggled; Next goes on to WelcomeScreen.
 */
public class SubCategoryActivity extends AppCompatActivity {

    RecyclerView subCategoryList;
    Button nextButton;
    /**
     * Handed to the adapter by reference. The reply handler clears and refills it rather than
     * replacing it, so the adapter sees the new rows once it is notified.
     */
    ArrayList<PurifierItem> items = new ArrayList<>();
    PurifierAdapter adapter;
    /**
     * The chosen lead type ids as SignUpDocumentsFragment builds them, e.g. " 3,7,".
     */
    String categoryType;
    String username;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        getSupportActionBar().setTitle("Sub Category");

        // Sent unchanged as lead_type_id, so the server receives the comma list with its leading
        // space and trailing comma, e.g. " 3,7,".
        categoryType = getIntent().getStringExtra("CateType");

        // The sign-up steps that follow (PurifierAdapter, StateLIstSelcetion, UpdateCity) send
        // default-prefs "username". A new vendor has no id yet, so it is the mobile number the
        // login sheet saved.
        SharedPreferences appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty string when no mobile was saved, and that empty value is still stored and posted.
        username = appPrefs.getString("mobile", "");
        // apply updates the in-memory preferences at once, so screens opened later in this process
        // read the new value even before the disk write ends.
        appPrefs.edit().putString("username", username).apply();

        subCategoryList = findViewById(R.id.subCategoryList);
        nextButton = findViewById(R.id.btn_next);

        adapter = new PurifierAdapter(this, items, null);
        subCategoryList.setLayoutManager(new LinearLayoutManager(this));
        subCategoryList.setAdapter(adapter);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubCategoryActivity.this, WelcomeScreen.class);
                // Next neither waits for the list to load nor checks that any switch is on.
                intent.putExtra("username", username);
                startActivity(intent);
            }
        });

        // Runs on every onCreate, so a recreated activity fetches the list again.
        loadSubCategories();
    }

    private void loadSubCategories() {
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://www.vendor-portal.example/vendor/app/get_subcategory.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Compared as text, so only the string "true" counts as failure. A
                            // reply without "error" throws and lands in the catch below.
                            if (obj.getString("error").equals("true")) {
                                showMessage("Error !", obj.getString("msg"));
                                return;
                            }
                            // The key contains a space and must match the server's spelling
                            // exactly.
                            JSONArray list = obj.getJSONArray("Available Subcategory");
                            // Cleared first so that a repeated load does not append duplicate
                            // rows.
                            items.clear();
                            // Only the first row of each lead type carries the header.
                            String lastLeadType = "";
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject row = list.getJSONObject(i);
                                PurifierItem item = new PurifierItem();
                                String leadTypeName = row.getString("lead_type_name");
                                // A header shows only when the name differs from the row before.
                                // Rows of types A, A, B get the titles "A", "", "B", but an
                                // unsorted A, B, A would show A twice.
                                item.setTitle(leadTypeName.equals(lastLeadType) ? "" : leadTypeName);
                                lastLeadType = leadTypeName;
                                // Each getString throws if its field is missing. Rows added before
                                // that failure stay in items.
                                item.setLeadTypeId(row.getString("lead_type_id"));
                                item.setSubcategoryId(row.getString("subcategory_id"));
                                item.setName(row.getString("name"));
                                item.setDescription(row.getString("description"));
                                item.setType(row.getString("type"));
                                item.setImageUrl(row.getString("image"));
                                item.setStatus(row.getString("status"));
                                items.add(item);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.d("Tag", "" + e.getMessage());
                            // items may already be cleared and partly refilled here, so the list
                            // is redrawn with whatever rows were added.
                            adapter.notifyDataSetChanged();
                            showMessage("Error !", "Could not load the sub categories, please try again");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached for any Volley failure, including timeouts and HTTP error codes,
                        // after the retry below is used up.
                        showMessage("No connection", "Connection error please try again");
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as form fields in the POST body.
                params.put("username", username);
                params.put("lead_type_id", categoryType);
                return params;
            }
        };
        // The first attempt waits 30 s. The one retry grows the timeout by 30 s × 1.0 to 60 s, so
        // a server that never answers reaches the error listener after about 90 s.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // Created on first use and reused for later loads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Halts the queue's dispatch threads so requests still waiting are not sent.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void showMessage(String title, String message) {
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
        new AlertDialog.Builder(themedContext).setTitle(title).setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
    }
}
