/*
 * Screen where a vendor picks service sub-categories and saves them to a backend. On create it
 * reads the vendor id from preferences and posts it to fetch the list, building CategoryItem
 * objects that the CityAdapter shows grouped under lead-type headers. The submit button gathers
 * the checked items' sub-category ids into one comma-separated string, then posts it with the
 * vendor id to a second endpoint. Both requests share one lazily built Volley queue, which
 * onDestroy stops. A progress dialog is shown on each request, and each callback dismisses it
 * before it parses or reports errors.
 */
package com.zenreza.vms.category;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryUpdate extends AppCompatActivity implements View.OnClickListener  {
    Button submitButton;
    String vendorId;
    RecyclerView categoryList;
    ArrayList<CategoryItem> categories;   //list of category objects built from the json data
    CityAdapter adapter;
    /**
     * Set in onClick just before saveCategories, whose getParams reads it when the request is
     * sent.
     */
    String selectedSubCatIds;
    DialogHelper dialogHelper;
    private RequestQueue queue;

    /**
     * Builds the queue on first use and reuses it afterwards; onDestroy nulls it, so a later call
     * would create a new one.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        return queue;
    }

    /**
     * Posts the vendor id and, on success, replaces the categories list and installs a new
     * CityAdapter on the RecyclerView. If the JSON array is empty, nothing is installed and
     * adapter stays null, so the submit button then does nothing.
     */
    private void loadCategories(){

        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.show();
        StringRequest stringRequest = new  StringRequest(Request.Method.POST,
                "https://www.appbackend.example/vendor/app/view_map_service_category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            Log.d("JSON", response);
                            // Dismissed before parsing so the spinner closes even when the JSON
                            // below throws and the outer catch shows the error dialog.
                            progress.dismiss();
                            JSONObject obj = new JSONObject(response);
                            // The value is discarded, but getString throws JSONException when the
                            // key is absent, sending the flow to the catch block below.
                            obj.getString("error");
                            JSONArray citylist = obj.getJSONArray("selectedCatSubcat");

                            if (citylist.length() != 0) {  //check the json array is not empty
                                categories = new ArrayList<>();
                                try {
                                    // Records which lead type names have already produced a
                                    // header; only the keys are used, and the Boolean value is
                                    // never read.
                                    Map<String, Boolean> errorFragMap = new HashMap<String, Boolean>();
                                    for (int i = 0; i < citylist.length(); i++) {
                                        JSONObject catObj = citylist.getJSONObject(i);   //get the json string at index i from array
                                        String leadTypeName = catObj.getString("lead_type_name");
                                        String subCatName = catObj.getString("sub_cat_name");
                                        String leadTypeId = catObj.getString("lead_type_id");
                                        String subCatId = catObj.getString("sub_cat_id");
                                        String flag = catObj.getString("flag");

                                        CategoryItem formObject = new CategoryItem();
                                        // These two setters store nothing, so the lead type
                                        // reaches the list only through the header below.
                                        formObject.setLeadTypeName(leadTypeName);
                                        formObject.setLeadTypeId(leadTypeId);
                                        formObject.setSubCatName(subCatName);
                                        formObject.setSubCatId(subCatId);
                                        formObject.setFlag(flag);

                                        // only the first item of each lead type gets the header
                                        if (!errorFragMap.containsKey(leadTypeName)) {
                                            errorFragMap.put(leadTypeName, true);
                                            formObject.setHeader(leadTypeName);
                                        }
                                        categories.add(formObject);
                                    }
                                    // The adapter keeps this same list, so check changes it makes
                                    // on items are what getCheckedItems later reads.
                                    adapter = new CityAdapter(categories, getApplicationContext());  //create adapter clase object and pass the array list in to it along with context
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    categoryList.setLayoutManager(linearLayoutManager);
                                    categoryList.setAdapter(adapter);

                                } catch (JSONException ex) {
                                    Toast.makeText(CategoryUpdate.this, ex.toString(), Toast.LENGTH_LONG).show();
                                }
                            }



                        }
                        catch (Exception e) {
                            // Any parse failure, including a missing key or non-JSON text, gives
                            // the same generic connection error dialog.
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                            // Log.d is given the exception message as its text.
                            Log.d("Tag", e.getMessage());
                        }


                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it has to
                        // be tested before the NetworkError branch to get its own message.
                        // Timeouts and missing connections share one message, and error types
                        // matched by none of these branches show no dialog.
                        if (error instanceof TimeoutError) {
                            dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                        } else if (error instanceof NoConnectionError) {
                            dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                        } else if (error instanceof ServerError) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        } else if (error instanceof NetworkError) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }

                    }
                }

        )
        {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("vendor", vendorId);
                return parameters;
            }
        };

        // The request runs off the main thread, and its listeners are called back on the main
        // thread after onCreate has returned.
        getQueue().add(stringRequest);



    }

    /**
     * Sends the selected ids and shows the server's msg in a themed dialog: an "error" value of
     * "true" gives a plain dialog, and any other value gives a success dialog whose OK returns to
     * NewSplashActivity and closes this screen.
     */
    private void saveCategories() {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.show();
        // Timeout of 40000 ms with one retry and backoff multiplier 1: Volley adds timeout times
        // multiplier on each retry, so the second attempt waits 80000 ms.
        DefaultRetryPolicy socketTimeout = new DefaultRetryPolicy(40000, 1, 1f);
        Request<String> request = new StringRequest(Request.Method.POST,
                "https://www.appbackend.example/vendor/app/update_service_category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            progress.dismiss();
                            Log.d("JSON", response);
                            JSONObject obj = new JSONObject(response);
                            AlertDialog.Builder builder;
                            // Only the exact string "true" counts as failure; a missing "error"
                            // key throws and is reported through the catch block.
                            if (obj.getString("error").equals("true")){
                                String errorMsg = obj.getString("msg");
                                Context contextThemeWrapper = new ContextThemeWrapper( CategoryUpdate.this, R.style.Theme_AlertDialog);
                                builder = new AlertDialog.Builder(contextThemeWrapper);
                                builder.setTitle("Detail");
                                builder.setMessage(errorMsg);
                                // The OK handler is empty, so the dialog just closes and the user
                                // stays on this screen to change the selection.
                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });

                            }
                            else{

                                String successMsg= obj.getString("msg");
                                Context contextThemeWrapper = new ContextThemeWrapper( CategoryUpdate.this, R.style.Theme_AlertDialog);
                                builder = new AlertDialog.Builder(contextThemeWrapper);
                                builder.setTitle("Successfully Mapped");
                                builder.setMessage(successMsg);
                                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens NewSplashActivity and finishes this activity, so
                                        // Back does not return to the saved form.
                                        Intent i = new Intent(CategoryUpdate.this,NewSplashActivity.class);
                                        startActivity(i);
                                        finish();

                                    }
                                });

                            }

                            // Both branches assign builder before this point, so exactly one of
                            // the two dialogs is shown.
                            builder.show();
                        }
                        catch (Exception e) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", e.getMessage());
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();

                        // Every Volley error type gets the same no-connection dialog here, unlike
                        // the branching in loadCategories.
                        Context contextThemeWrapper = new ContextThemeWrapper( CategoryUpdate.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                        builder.setTitle("No internet connection");
                        builder.setMessage("Connection error please try again");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        builder.show();



                    }
                }

        )
        {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<>();
                parameters.put("vendor", vendorId);
                parameters.put("sub_cat_id", selectedSubCatIds);
                return parameters;
            }
        };
        RequestQueue requestQueue = getQueue();
        // The retry policy is set before add, so the queue uses the custom timeout instead of
        // Volley's default.
        request.setRetryPolicy(socketTimeout);
        requestQueue.add(request);

    }

    private void setupClickListeners() {
        submitButton.setOnClickListener(this);
    }

    private void bindViews() {
        categoryList = (RecyclerView) findViewById(R.id.categoryList);
        submitButton = (Button) findViewById(R.id.btnShowCheckedItems);
    }

    /**
     * The admin number is read once when the screen is set up; ACTION_DIAL opens the dialer with
     * the number filled in and does not start the call.
     */
    private void setupHelpButton(){
        AppPreferences prefs=new AppPreferences();
        String phoneNo = prefs.getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = (FloatingActionButton) findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNo));
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the id string from the adapter's selected items: starting from a single space, ids 4
     * and 9 give " 4,9,", with the leading space and a trailing comma. A null from getCheckedItems
     * means nothing is selected and shows the toast, and a null adapter, for example before or
     * without a loaded list, ignores the click.
     */
    @Override
    public void onClick(View v) {
        selectedSubCatIds=" ";
        if(adapter!=null) {
            ArrayList<CategoryItem> mSelected = adapter.getCheckedItems();
            if (mSelected != null) {
                for (int n = 0; n < mSelected.size(); n++) {
                    CategoryItem singleItem = mSelected.get(n);
                    // getCheckedItems already returns only selected items, so this test passes for
                    // every element it returns.
                    if (singleItem.isSelected() == true) {
                        selectedSubCatIds = selectedSubCatIds + singleItem.getSubCatId().toString() + ",";
                    }

                }
                saveCategories();
            } else {
                Toast.makeText(this, "Please Select atleast One State", Toast.LENGTH_LONG).show();
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bindViews, or findViewById returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_update);

        // Created before loadCategories because both request callbacks use it to show errors.
        dialogHelper = new DialogHelper(this);

        ActionBar ab = getSupportActionBar();
        AppPreferences prefs=new AppPreferences();
        prefs.load(this);
        // vendorId is filled before loadCategories because that request's getParams reads it.
        vendorId = prefs.getUserName(CategoryUpdate.this);

        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        getIntent().getStringExtra("username");
        ab.setTitle("Category Update");
        // Views are bound before loading so the response handler can set the adapter on
        // categoryList.
        bindViews();
        loadCategories();
        setupClickListeners();
        setupHelpButton();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads so no more requests are processed after
        // the activity is gone; the null lets getQueue build a new one if needed.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }



}
