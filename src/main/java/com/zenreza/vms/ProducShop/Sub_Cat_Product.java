/*
 * Shows one category's products in a two-column grid, where the user can narrow them by
 * subcategory, sort them Low To High or High To Low, and add items to or remove them from the
 * cart. onCreate reads the category from the launching intent and sends the user to the splash
 * screen if no user name is stored. Otherwise it posts two requests through one lazily created
 * Volley queue: one fills the subcategory spinner and the other fills the product grid. Spinner
 * choices rewrite the shared fields filterType, filterId and sortOrder and then reload products.
 * Checking or unchecking an item posts a cart change, and on success a local counter drives the
 * checkout bar.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemStateListener;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sub_Cat_Product extends AppCompatActivity {
    private RecyclerView productRecycler;
    private ProductAdapter productAdapter;
    String categoryTitle;
    String categoryId;
    String subCategoryName;
    Spinner subCategorySpinner;
    Spinner sortSpinner;
    /**
     * Parallel to subCategoryIds: index i of both lists describes spinner position i, so any
     * insert must be made in both lists at the same index.
     */
    List<String> subCategoryNames;
    List<String> subCategoryIds;
    /**
     * Filled from stored preferences in onCreate and sent as vndr_username with every cart change.
     */
    public static String vendorUsername;
    DialogHelper alertHelper;
    private TextView cartQuantityText;
    private LinearLayout checkOutLayout;
    /**
     * filterType, filterId and sortOrder are read by loadProducts at request time, so the spinner
     * listeners set them before calling it.
     */
    String filterType = "";
    String filterId = "";
    String sortOrder = "";
    /**
     * Counts only the adds and deletes that succeeded in this activity, starting at zero; it is
     * not read from the server.
     */
    private int cartCount = 0;
    private ActionBar actionBar;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use and reuses it afterward, so all three request methods share
     * one queue and onDestroy has a single queue to stop.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub__cat__product);
        alertHelper = new DialogHelper(this);
        // Must follow setContentView because it looks up the help button in the inflated layout.
        setupHelpButton();

        // Extras: "id" is the starting filter id, "name" the action bar title, "catid" the
        // category sent to both list requests, and "s_name" the name passed back to the
        // subcategory list.
        filterId = getIntent().getStringExtra("id");
        categoryTitle = getIntent().getStringExtra("name");
        categoryId = getIntent().getStringExtra("catid");
        subCategoryName = getIntent().getStringExtra("s_name");
         AppPreferences prefs = new AppPreferences();
        Boolean isLoggedIn = prefs.isUserNameSet(this);
        vendorUsername = prefs.getUserName(this);
        // Opens the splash screen when no user name is stored; this activity is finished before
        // the setup below runs.
        if(!isLoggedIn)
        {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }

        // Volley delivers responses on the main thread after onCreate returns, so the lists and
        // views assigned further down exist by the time the callbacks use them. When offline, no
        // request is sent and only an alert is shown, with an OK button that does nothing.
        if(ConnectivityChecker.getInstance(this).isNetworkAvailable()){
            loadSubCategories();
            loadProducts();
        }else{
            ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("No internet connection");
            builder.setMessage("Check your  internet connection or try again");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        }


        subCategoryNames = new ArrayList<>();
        subCategoryIds = new ArrayList<>();
        sortSpinner = findViewById(R.id.FilterShort);

        subCategorySpinner = findViewById(R.id.FilterByProduct);
        cartQuantityText = findViewById(R.id.finalAmount);
        TextView checkOutButton = findViewById(R.id.CheckOutBtn);
        checkOutLayout = findViewById(R.id.checkOutView);

        actionBar = getSupportActionBar();

        // getSupportActionBar can be null if the theme has no action bar; this code assumes the
        // theme supplies one.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(categoryTitle);
        // set up sort spinner

        setupSortSpinner();



        // The whole checkout bar is the click target; it opens the cart screen without finishing
        // this activity.
        checkOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Sub_Cat_Product.this, CartView.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Home does the same as onBackPressed: it reopens the subcategory list for this category and
     * finishes. The super call still runs after the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent intent = new Intent(Sub_Cat_Product.this, SubcatagoryList.class);
                intent.putExtra("id", categoryId);
                intent.putExtra("name", subCategoryName);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts one cart change for productId, where addDelete is "add" or "delete" and qty is sent as
     * given. A non-"true" error field counts as success: "add" raises cartCount by one and
     * anything else lowers it. For example, two adds and then one delete leave 1, so the bar stays
     * visible showing "1". At 0 the bar is hidden and its text is left unchanged.
     */
    private void changeCartQuantity(final String productId, final String addDelete, final String qty) {

        final ProgressDialog progressDialog = new ProgressDialog(Sub_Cat_Product.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Log.d("ProductId_value", "prd "+productId+" qty 1");
        progressDialog.setCanceledOnTouchOutside(false);
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.vendorshop.example/products/app/increase_decrease_delete_cart_product_29may2023.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    Log.d("Increase JSON", response);

                    JSONObject object = new JSONObject(response);

                    // A reply without "error" or "msg", or one that is not JSON, throws; it is
                    // only logged, and the dialog has already been dismissed.
                    if (object.getString("error").equals("true")) {
                        String msg = object.getString("msg");
                        alertHelper.showAlertDialog("Error", msg);
                    } else {
                        String msg = object.getString("msg");

                        if(addDelete.equals("add")){
                            cartCount = cartCount+1;
                        }else{
                            cartCount = cartCount-1;
                        }
                        if(cartCount == 0){
                            checkOutLayout.setVisibility(View.GONE);
                        }else{
                            checkOutLayout.setVisibility(View.VISIBLE);
                            cartQuantityText.setText(String.valueOf(cartCount));
                        }

                    }
                } catch (Exception ae) {
                    Log.d("Tag", ae.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley errors of other types, such as a parse error, close the dialog and show
                // no alert.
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

                params.put("vndr_username", vendorUsername);
                params.put("qty",qty);
                params.put("type",addDelete);
                params.put("product_id", productId);
                return params;
            }
        };

        RequestQueue queue = getRequestQueue();
        // 40-second timeout with one retry and a backoff multiplier of 1.0, so the retry waits up
        // to 80 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 1, 1.0f));
        queue.add(request);
    }


    /**
     * Asks for the subcategories of categoryId, sent as "module", and hands the "Available
     * Subcategory" array to loadSubCategoryFilter. An empty array shows "No Data Found" and leaves
     * the spinner without an adapter.
     */
    private void loadSubCategories() {
        final ProgressDialog progressDialog = new ProgressDialog(Sub_Cat_Product.this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        progressDialog.setCanceledOnTouchOutside(false);

        Request<String> resquest = new StringRequest(Request.Method.POST, "https://www.vendorshop.example/products/app/category_listing_new.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)  {
                try{
                    Log.d("JSON", response);

                    // Dismissed before parsing, so a malformed reply cannot leave the blocking
                    // dialog on screen.
                    progressDialog.dismiss();

                    JSONObject object = new JSONObject(response);

                    if (object.getString("error").equals("true")) {
                        String msg = object.getString("msg");
                        alertHelper.showAlertDialog(getString(R.string.message), msg);
                    } else {

                        JSONArray ordersArray = object.getJSONArray("Available Subcategory");
                        if (ordersArray.length() == 0) {
                            alertHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                        } else {

                            loadSubCategoryFilter(ordersArray);
                        }

                    }
                }catch (Exception ae){
                    Log.d("Tag",ae.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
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

                params.put("module", categoryId);
                return params;
            }
        };

        RequestQueue queue = getRequestQueue();
        resquest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 1, 1.0f));
        queue.add(resquest);
    }

    /**
     * Requests the products of categoryId using the current filter and sort fields. Each spinner
     * change calls this again, and every successful reply rebuilds the grid through
     * displayProducts. An empty array shows "No Data Found" and leaves the previous grid in place.
     */
    private void loadProducts() {
        final ProgressDialog progressDialog = new ProgressDialog(Sub_Cat_Product.this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        progressDialog.setCanceledOnTouchOutside(false);

        Request<String> resquest = new StringRequest(Request.Method.POST, "https://www.vendorshop.example/products/app/product_new.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response)  {
                try{
                    Log.d("JSON", "line no 157---"+response);

                    progressDialog.dismiss();

                    JSONObject object = new JSONObject(response);

                    if (object.getString("error").equals("true")) {
                        String msg = object.getString("msg");
                        alertHelper.showAlertDialog(getString(R.string.message), msg);
                    } else {

                        JSONArray ordersArray = object.getJSONArray("Available Products");
                        if (ordersArray.length() == 0) {
                            alertHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                        } else {

                            displayProducts(ordersArray);
                        }

                    }
                }catch (Exception ae){
                    Log.d("Tag",ae.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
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

                params.put("cat_id", categoryId);
                params.put("filter_id", filterId);
                // Empty until the sort spinner picks position 1 or 2, which sets "1" or "2".
                params.put("high_low", sortOrder);
                params.put("filter_type", filterType);
                return params;
            }
        };

        RequestQueue queue = getRequestQueue();
        resquest.setRetryPolicy(new DefaultRetryPolicy(40 * 1000, 1, 1.0f));
        queue.add(resquest);
    }

    /**
     * The admin number is read once, when the help button is set up. ACTION_DIAL opens the dialer
     * with the number filled in and does not place the call.
     */
    private void setupHelpButton() {
        AppPreferences appPreferences = new AppPreferences();
        final String phone = appPreferences.getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the spinner entries as two fixed rows followed by the server rows. Position 0 is a
     * placeholder, position 1 is "ALL" with an empty id, and each server row is added in order.
     * With two subcategories A and B, the names become [Select Filter Item, ALL, A, B]. The lists
     * are appended to and never cleared, so calling this again would add the rows a second time.
     */
    protected void loadSubCategoryFilter(JSONArray ordersArray) {

            subCategoryNames.add("Select Filter Item");
            subCategoryIds.add("Select Filter Item");


        subCategoryNames.add("ALL");
        subCategoryIds.add("");
        try {
            for (int i = 0; i < ordersArray.length(); i++) {
                JSONObject order = ordersArray.getJSONObject(i);
                // This CardItem is created but never filled or stored.
                CardItem sales = new CardItem();
                String id = order.getString("subcategory_id");
                String name = order.getString("subcategory_name");

                subCategoryNames.add(name);
                subCategoryIds.add(id);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, subCategoryNames);

            subCategorySpinner.setAdapter(adapter);

            subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Set the color of the text here
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLACK);
                    filterType = subCategoryNames.get(position);
                    filterId = subCategoryIds.get(position);

                    // Position 0, which the spinner reports when it is first laid out, restores
                    // the filter id from the intent without reloading. Any other position,
                    // including ALL, sets the title to the chosen name and reloads. Picking B from
                    // the example sends filter_type "B" with B's id; picking ALL sends "ALL" with
                    // an empty id.
                    if (position==0){
                        filterType = "";
                        filterId = getIntent().getStringExtra("id");
                    }else
                    {
                        actionBar.setTitle(filterType);
                        loadProducts();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Position 0, "Filter Data", changes nothing and does not reload, so the initial selection
     * after the adapter is set leaves sortOrder empty. Positions 1 and 2 set the order and reload
     * with whatever subcategory filter is current.
     */
    public void setupSortSpinner(){
        List<String> spinnerData = new ArrayList<>();
        spinnerData.add("Filter Data");
        spinnerData.add("Low To High");
        spinnerData.add("High To Low");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerData);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);

// Set listener for item selection
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                // Handle selected item , 1 for LOWTOHIGH ,2 for HIGHTOLOW
                if (position==1){
                    sortOrder="1";
                    loadProducts();
                }
                if (position==2)
                {
                    sortOrder="2";
                    loadProducts();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Maps each product object onto a CardItem through setters whose names do not match the
     * fields: product_id goes into name, category_name into number, abt_product into area,
     * sub_menu_name into email, price into city, image into imageUrl and unit into date.
     * categoryId goes into state. The check listeners read the product id back with getName, so
     * this mapping and those reads must change together.
     */
    protected void displayProducts(JSONArray ordersArray) {

        List<CardItem> items = new ArrayList<>();
        // items was just created and is not null, so both branches are empty and nothing happens
        // here.
        if (items.equals(null)){

        }else{

        }


        try {
            for (int i = 0; i < ordersArray.length(); i++) {
                JSONObject order = ordersArray.getJSONObject(i);
                CardItem sales = new CardItem();
                String id = order.getString("product_id");
                // Any object missing one of these keys throws and aborts the whole loop, so no
                // partial grid is shown; the exception text appears as a toast.
                String name = order.getString("category_name");
                String lettersOfRoman = order.getString("abt_product");
                String email = order.getString("sub_menu_name");
                String city = order.getString("price");
                String url = order.getString("image");
                String number = order.getString("unit");

                sales.setName(id);
                sales.setNumber(name);
                sales.setArea(lettersOfRoman);


                sales.setEmail(email);
                sales.setCity(city);
                sales.setImageUrl(url);
                sales.setDate(number);
                sales.setState(categoryId);


                items.add(sales);
            }
            productRecycler = findViewById(R.id.SubCatProduct_Recycler);
            // A new adapter replaces the old one on every load. The listeners capture this call's
            // items list, so positions refer to the rows currently shown.
            productAdapter = new ProductAdapter(this, items, subCategoryName, categoryTitle, new ItemStateListener() {
                @Override
                public void onItemChecked(View view, int position) {
                    String pId = items.get(position).getName();

                    String priceVal = items.get(position).getCity();

                    // Each check adds a quantity of 1 and each uncheck deletes with a quantity of
                    // 1. The price read just above is not sent.
                    changeCartQuantity(pId,"add","1");
                }

                @Override
                public void onItemUnchecked(View view, int position) {
                    String pId = items.get(position).getName();
                    String priceVal = items.get(position).getCity();
                    changeCartQuantity(pId,"delete","1");
                }
            });
            productRecycler.setAdapter(productAdapter);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);

            productRecycler.setLayoutManager(layoutManager);
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the shared queue halts its dispatchers, so queued requests are not processed
        // after the activity is gone. The queue is null if no request was ever made, for example
        // when onCreate ended at the login check.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces default back navigation: it reopens the subcategory list with the category id
        // and name and finishes, without calling super.
        Intent intent = new Intent(Sub_Cat_Product.this, SubcatagoryList.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("name", subCategoryName);
        startActivity(intent);
        finish();
    }

}
