/*
 * Lists the subcategories of the category whose id and name arrive as the intent extras "id" and
 * "name". onCreate checks the stored user name and, when the network is up, posts the id to the
 * listing endpoint. The "Available Subcategory" array is turned into CardItems tagged "Sub" and
 * shown uncapped in a three-column grid through CategoryAdapter. Search filters that adapter on
 * submit. Back and the Up button both go to Home, a floating button dials the admin number, and
 * the Volley queue is stopped in onDestroy.
 */
package com.zenreza.vms.ProducShop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcatagoryList extends AppCompatActivity {

        String categoryId;
        String categoryName;


        DialogHelper alertHelper;
        private CategoryAdapter adapter;
        private RecyclerView recyclerView;
        private RequestQueue requestQueue;

        @Override
        public void onBackPressed()
        {
            startActivity(new Intent(this, Home.class));
            finish();
        }

    @Override
    protected void onCreate(Bundle setImage) {
        super.onCreate(setImage);
        setContentView(R.layout.activity_subcatagory_list);

        alertHelper = new DialogHelper(this);

        setupHelpButton();

        // Supplied by CategoryAdapter when a "Main" card is tapped; the id is sent as the "module"
        // parameter.
        categoryId = getIntent().getStringExtra("id");
        categoryName = getIntent().getStringExtra("name");

        AppPreferences appPreferences = new AppPreferences();

        Boolean userNameSet = appPreferences.isUserNameSet(this);
        appPreferences.getUserName(SubcatagoryList.this);
        // The splash screen is started, but this activity is not finished, so the rest of onCreate
        // still runs.
        if (!userNameSet)
            startActivity(new Intent(SubcatagoryList.this, NewSplashActivity.class));

        // Offline, only the dialog is shown and no request is made, so adapter stays null; the
        // search handler checks for that.
        if (ConnectivityChecker.getInstance(SubcatagoryList.this).isNetworkAvailable()) {

            fetchSubcategories();
        }
        else {

            alertHelper.showAlertDialog(
                    getString(R.string.no_network),
                    getString(R.string.please_check_internet));

        }


        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);


        actionBar.setDisplayHomeAsUpEnabled(true);


        // The action bar shows the parent category's name.
        actionBar.setTitle(categoryName);
    }

    private void fetchSubcategories() {
        final ProgressDialog loader = new ProgressDialog(SubcatagoryList.this);
        loader.setMessage("Please Wait...");

        loader.show();
        loader.setCanceledOnTouchOutside(false);

        Request<String> stringPostRequest = new StringRequest(Request.Method.POST, "https://shop-api.example/products/app/category_listing_new.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);

                            // The loader is dismissed before parsing, so a malformed body, which
                            // is logged and shown below, never leaves it on screen.
                            loader.dismiss();

                            JSONObject jsonObject = new JSONObject(response);

                            String ticket_Id;

                            // A missing "error" key throws and lands in the catch, which shows the
                            // connection-error dialog.
                            String Error = jsonObject.getString("error");

                            if (Error.equals("true")) {
                                ticket_Id = jsonObject.getString("msg");

                                alertHelper.showAlertDialog(getString(R.string.message), ticket_Id);

                            } else {


                                // The key contains a space and must match the server's reply
                                // exactly.
                                JSONArray assentarray = jsonObject.getJSONArray("Available Subcategory");
                                int length = assentarray.length();

                                // An empty array shows "No Data Found" and leaves the grid without
                                // an adapter.
                                if (length == 0) {
                                    alertHelper.showAlertDialog(
                                            getString(R.string.message),
                                            "No Data Found");
                                }
                                else
                                    showSubcategories(assentarray);
                            }

                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            alertHelper.showAlertDialog(
                                    getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                loader.dismiss();

                // Only these error types get a dialog; any other VolleyError just dismisses the
                // loader.
                if ((error instanceof TimeoutError) ||
                        (error instanceof NoConnectionError))
                    alertHelper.showAlertDialog(
                            getString(R.string.no_connection),
                            getString(R.string.network_timeout_error));
                else if (error instanceof AuthFailureError)
                    alertHelper.showAlertDialog(
                            getString(R.string.connection_error),
                            getString(R.string.connection_auth_fail));
                else if ((error instanceof ServerError) ||
                        (error instanceof NetworkError))
                    alertHelper.showAlertDialog(
                            getString(R.string.connection_error),
                            getString(R.string.connection_error_try_agaoin));
            }
        }) {

            //Pass Your Parameters here

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The parent category id travels as "module".
                params.put("module", categoryId);
                return params;

            }

        };

        // A new queue is created for each fetch and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(SubcatagoryList.this);

        int socketTimeout = 40000;

        // Volley's DefaultRetryPolicy with one retry and a multiplier of 1.0 raises the timeout to
        // 80000 ms for the second attempt.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        stringPostRequest.setRetryPolicy(policy);

        requestQueue.add(stringPostRequest);

    }
        protected void showSubcategories(JSONArray j) {
            List<CardItem> list = new ArrayList<CardItem>();
            list.equals(null);
            //Looping through all the elements of json array
            try {
                for (int i = 0; i < j.length(); i++) {
                    //Getting json object
                    JSONObject json = j.getJSONObject(i);

                    CardItem card = new CardItem();

                    // Maps the reply onto CardItem fields the way CategoryAdapter reads them: the
                    // id goes into name, the displayed and searched name into number, and the
                    // description into leadName.
                    card.name = json.getString("subcategory_id");
                    card.number = json.getString("subcategory_name");
                    card.leadName = json.getString("abt_product");
                    // "Sub" makes the adapter show the zoom icon and route taps to
                    // Sub_Cat_Product.
                    card.email = "Sub";
                    // The parent id and name go into city and state, and CategoryAdapter passes
                    // them on as "catid" and "s_name".
                    card.city = categoryId;
                    card.state = categoryName;
                    String myImage = json.getString("image");
                    card.imageUrl = myImage;


                    list.add(card);


                }

                recyclerView = (RecyclerView)findViewById(R.id.SubCatagory_Recycler);

                // A maxItems of 0 means every subcategory is shown.
                adapter = new CategoryAdapter(this, list ,0);



                recyclerView.setAdapter(adapter);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);
                recyclerView.setLayoutManager(gridLayoutManager);

            }
            catch (JSONException e) {

                // If any entry lacks a key, the whole list is dropped, because the adapter is only
                // attached after the loop finishes.
                Toast.makeText(this,e.toString(), Toast.LENGTH_LONG).show();

            }

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.serchbar, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The list may not be loaded yet
                    if (adapter != null) {
                        // Filtering runs only on submit; onQueryTextChange returns false, so
                        // typing alone does not change the grid.
                        adapter.filter(query);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();

            // Up goes to Home and finishes this screen, the same as the back button.
            if (id == android.R.id.home) {
                startActivity(new Intent(this, Home.class));
                finish();
            }
            return super.onOptionsItemSelected(item);
        }


    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so requests still queued are not processed after the
            // activity is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void setupHelpButton() {
        AppPreferences appPreferences = new AppPreferences();
        // The number is read once when the button is set up, not at each tap.
        final String adminNumber = appPreferences.getAdminNumber(getApplicationContext());
        FloatingActionButton fabCall = findViewById(R.id.fabHelp);
        fabCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
    }


}
