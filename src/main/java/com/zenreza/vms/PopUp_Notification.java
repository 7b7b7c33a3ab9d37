/*
 * Lists notifications from the server. onCreate sets up the action bar and starts
 * loadNotifications when the network is up. It also wires a help button that opens the dialer with
 * the admin number. loadNotifications posts an empty form and, for a non-empty "all_notifications"
 * array, calls populateNotifications, which turns each entry into a CardItem for a PopupAdapter
 * list. The queue made by the load is stopped in onDestroy, and the up arrow only finishes the
 * activity.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.helper.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopUp_Notification extends AppCompatActivity {

    private RecyclerView notificationRecycler;
    private PopupAdapter adapter;
    /**
     * Reassigned by each loadNotifications call; onDestroy stops only the queue held at that
     * moment.
     */
    private RequestQueue requestQueue;
    DialogHelper alertHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up__notification);

        alertHelper = new DialogHelper(this);

        notificationRecycler = findViewById(R.id.my_recycler_Notification_List);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notification");

        if(ConnectivityChecker.getInstance(this).isNetworkAvailable()) {

            loadNotifications();
        }
        else{
            alertHelper.showAlertDialog(getString(R.string.no_network),getString(R.string.please_check_internet));
        }

        // Wired regardless of network state, so the help dial still works when the load is
        // skipped.
        setupHelpButton();

    }


    /**
     * An empty array shows nothing: the dialog is dismissed and the list stays blank. When error
     * is "true", the server's msg is shown instead.
     */
    private void loadNotifications() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/notification_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.d("JSON", response);
                            progressDialog.dismiss();
                            JSONObject object = new JSONObject(response);
                            String IsError = object.getString("error");
                            // Only the exact string "true" counts as an error; any other value
                            // reads the array.
                            if (IsError.equals("true")) {
                                String message = object.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message),message);
                            } else {
                                JSONArray notifications = object.getJSONArray("all_notifications");
                                if(notifications.length()!=0){
                                    populateNotifications(notifications);
                                }
                            }


                        } catch (Exception e) {
                            // Reached on invalid JSON or a missing key, whether before or after
                            // the first dismiss, so the dialog is dismissed here as well.
                            progressDialog.dismiss();
                            alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", e.getMessage());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley errors of other types, such as a parse error, only dismiss the dialog and
                // show no alert.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Timeout or no connection
                    alertHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    // Authentication error
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    // Server or network error, inform user and ask for retry
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // An empty map, so the POST carries no form fields.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // A new request queue is created for every load and stopped when the activity is destroyed.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void setupHelpButton(){
        // Read once when the button is wired, so a changed stored number takes effect only on the
        // next onCreate.
        final String admin_number = new AppPreferences().getAdminNumber(getApplicationContext());

        FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"+admin_number));
                startActivity(i);
            }
        });
    }

    /**
     * Maps title, description, date, link and image onto the CardItem fields name, number,
     * leadName, email and imageUrl. A single entry with a missing key abandons the list and shows
     * the exception in a toast.
     */
    protected void populateNotifications(JSONArray leadsArray) {
        List<CardItem> cardItemList = new ArrayList<>();
        cardItemList.equals(null);

        try {
            for (int i = 0; i< leadsArray.length(); i++) {
                JSONObject eachObject = leadsArray.getJSONObject(i);
                CardItem cardItem = new CardItem();
                cardItem.name = eachObject.getString("title");
                cardItem.number = eachObject.getString("description");
                cardItem.leadName = eachObject.getString("date");
                cardItem.email = eachObject.getString("link");
                cardItem.imageUrl = eachObject.getString("image");

                cardItemList.add(cardItem);
            }

            // create an Object for Adapter
            adapter = new PopupAdapter(this,cardItemList);
            notificationRecycler.setAdapter(adapter);

            // Set Layout Manager
            notificationRecycler.setLayoutManager(new LinearLayoutManager(this));

            // Scroll listener that only keeps the default behaviour
            notificationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                             @Override
                             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                 super.onScrolled(recyclerView, dx, dy);

                             }
                         });

        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Up finishes this screen, which returns to whichever activity opened it; other items get the
     * default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
