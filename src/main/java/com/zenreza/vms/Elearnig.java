/*
 * Loads a list of videos for the logged-in vendor and shows them in a RecyclerView through
 * VideoAdapter. onCreate checks for a network and calls loadVideos with the stored user name, sent
 * as vndr_name. The response listener maps each row of the "videos" array into a CardItem and
 * installs the adapter. requestQueue is created on the first load and stopped in onDestroy, and
 * Back and Up both open Home and finish.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Learning videos. Opened from Home, which finishes, so Back returns to Home. Watch Now opens the
 * video's link.
 */
public class Elearnig extends AppCompatActivity {

    private RecyclerView videoRecycler;
    DialogHelper alertHelper;
    /**
     * Created lazily in loadVideos and reused; null if no load was attempted, which onDestroy
     * checks before stopping it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearnig);
        alertHelper = new DialogHelper(this);
        videoRecycler = findViewById(R.id.videoList);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("E-Learning");

        // Without a network only the alert shows; no load is queued and nothing retries later.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadVideos(new AppPreferences().getUserName(this));
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /**
     * Shows a progress dialog, posts vndr_name and, on success, sets a new adapter built from the
     * returned rows.
     */
    private void loadVideos(final String userName) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/videos_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissing first means the dialog is closed whether parsing below
                            // succeeds or throws.
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            // Only the string "true" is treated as a server error, whose "msg" is
                            // shown; other values go on to read the array.
                            if (object.getString("error").equals("true")) {
                                alertHelper.showAlertDialog(getString(R.string.message), object.getString("msg"));
                            } else {
                                JSONArray rows = object.getJSONArray("videos");
                                // A local list, so each successful load builds a new set of cards
                                // instead of adding to an earlier one.
                                List<CardItem> videos = new ArrayList<>();
                                for (int i = 0; i < rows.length(); i++) {
                                    JSONObject row = rows.getJSONObject(i);
                                    CardItem cardItem = new CardItem();
                                    // The keys land in fields with other names: video_id in name,
                                    // title in number, description in leadName, link in email and
                                    // thumbnail in imageUrl; whatever reads these cards must use
                                    // the same pairing.
                                    cardItem.name = row.getString("video_id");
                                    cardItem.number = row.getString("title");
                                    cardItem.leadName = row.getString("description");
                                    cardItem.email = row.getString("link");
                                    cardItem.imageUrl = row.getString("thumbnail");
                                    videos.add(cardItem);
                                }
                                videoRecycler.setLayoutManager(new LinearLayoutManager(Elearnig.this));
                                videoRecycler.setAdapter(new VideoAdapter(Elearnig.this, videos));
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
                // Timeout and no-connection errors share one message; auth, server and network
                // errors get the others, and any other type shows nothing.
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
                params.put("vndr_name", userName);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so it handles no further requests once the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts Home and closes this screen instead of popping the back stack.
        startActivity(new Intent(Elearnig.this, Home.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up takes the same path as Back, so both end on Home.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
