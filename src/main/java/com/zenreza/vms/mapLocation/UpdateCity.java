/*
 * Lets a vendor pick cities within the states chosen on the previous screen and submit that
 * choice. onCreate reads the joined state names and a username from the intent. If a network is
 * available it fetches the cities for those states and binds the list and the update button.
 * Fetched cities become ListItem rows in a CityAdapter. A tap on the update button joins the
 * selected rows' city ids into cityIds, which submitLocation posts. A success reply shows a dialog
 * that returns to NewSplashActivity; an error reply or network failure shows an alert and leaves
 * this screen open.
 */
package com.zenreza.vms.mapLocation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.ListItem;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.CityAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comma-joined state names from the VENUE_NAME extra, sent as the state parameter when cities
     * are fetched.
     */
    String venueName;
    Button updateButton;
    RecyclerView cityRecyclerView;
    String username;
    /**
     * Stays null until the city reply carries at least one row; onClick does nothing while it is
     * null.
     */
    CityAdapter cityAdapter;
    DialogHelper dialogHelper;
    ImageView backImage;
    ArrayList<ListItem>cities;

    /**
     * City ids of the selected rows, each followed by a comma (ids 12 and 15 give "12,15,").
     * onClick rebuilds it just before submitLocation, whose getParams reads it.
     */
    String cityIds = "";

    /** Shared by every location submission; stopped in onDestroy. */
    private RequestQueue requestQueue;

    /**
     * Shown only after a successful submission. Back presses and outside touches cannot cancel the
     * dialog, so its OK button is the only way out, and that button leaves this screen for
     * NewSplashActivity.
     */
    private void showThanksDialog(String txt) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.thnaks_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView msgText = (TextView) dialog.findViewById(R.id.textMessage);
        msgText.setText(txt);

        final TextView alertButton = (TextView) dialog.findViewById(R.id.alertButton);
        alertButton.setText("OK");
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(UpdateCity.this, NewSplashActivity.class);
                // If a NewSplashActivity is already in the task, CLEAR_TOP finishes the activities
                // above it instead of stacking a new copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Blocks the screen with a progress dialog, which both listeners dismiss before doing anything
     * else, then posts the vendor name and cityIds.
     */
    private void submitLocation() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // 40000 ms timeout, one retry, backoff multiplier 1. Volley adds timeout × multiplier
        // before retrying, so the second attempt waits up to 80000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                40 * 1000,
                1,
                1f
        );

        Request<String> stringRequest = new StringRequest(Request.Method.POST, "https://www.vendorhub.example/vendor/app/add_location.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            Log.d("JSON", response);

                            JSONObject jObj = new JSONObject(response);
                            // A missing error or msg key throws JSONException, which the catch
                            // below turns into the could-not-confirm toast. Any error value other
                            // than "true" counts as success.
                            String error = jObj.getString("error");
                            if (error.equals("true")) {
                                String msg = jObj.getString("msg");
                                ContextThemeWrapper ctw = new ContextThemeWrapper(UpdateCity.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle("Detail");
                                alertDialogBuilder.setMessage(msg);
                                // The empty handler means Ok only closes the alert, leaving the
                                // selection on screen so the user can tap update again.
                                alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } else {
                                String msg = jObj.getString("msg");
                                showThanksDialog(msg);
                            }
                        } catch (Exception e) {
                            Toast.makeText(UpdateCity.this, "Could not confirm the update, please try again", Toast.LENGTH_LONG).show();
                            Log.d("Tag", String.valueOf(e.getMessage()));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every VolleyError kind ends here with the same no-internet alert,
                        // whether the cause was connectivity, a timeout or a server status.
                        progressDialog.dismiss();
                        ContextThemeWrapper ctw = new ContextThemeWrapper(UpdateCity.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                        alertDialogBuilder.setTitle("No internet connection");
                        alertDialogBuilder.setMessage("Connection error please try again");
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vndr_name", username);
                params.put("cityId", cityIds);

                return params;
            }
        };

        // Created on the first submission and reused for later taps, so onDestroy has a single
        // queue to stop.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    private void setClickListeners() {
        updateButton.setOnClickListener(this);
    }

    private void bindViews() {
        cityRecyclerView = findViewById(R.id.cityListMap);
        updateButton = findViewById(R.id.updateCity);
    }

    /**
     * Fetches cities for the states in venueName and fills the RecyclerView. onCreate calls this
     * before bindViews, which works because Volley delivers the reply on the main thread. That
     * thread cannot run the reply until onCreate has returned and cityRecyclerView is set.
     */
    private void loadCities(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest allCitiesFetchingRequest = new StringRequest(Request.Method.POST, "https://www.vendorhub.example/vendor/app/all_cities.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON",response);
                    progressDialog.dismiss();
                    JSONObject jObj = new JSONObject(response);
                    // The value is not used for branching, but reading it makes a reply without an
                    // error key throw into the outer catch.
                    String error = jObj.getString("error");
                    JSONArray msg = jObj.getJSONArray("Cities of selected states");
                    // An empty array leaves cityAdapter null and the list empty, with no message
                    // to the user.
                    if(msg.length()!=0){
                        cities = new ArrayList<>();
                        try {
                            // Marks the first city of each state so the adapter can show a state header
                            HashMap<String,Boolean> stateHashMap = new HashMap<>();
                            for (int i = 0; i < msg.length(); i++) {

                                JSONObject menuObj = msg.getJSONObject(i);
                                ListItem listItem = new ListItem();
                                String cityName = menuObj.getString("city_name");
                                String cityId = menuObj.getString("city_id");
                                String state = menuObj.getString("state");

                                // Field roles read elsewhere: note holds the city id that onClick
                                // joins into cityIds, code holds the state, and detail starts as
                                // "unselected".
                                listItem.setLabel(cityName);
                                listItem.setDetail("unselected");
                                listItem.setCode(state);
                                listItem.setNote(cityId);
                                // Example: rows in states X, X, Y get extra X, nothing, Y. A state
                                // that reappears later in the array gets no second marker, because
                                // the check follows response order.
                                if(!stateHashMap.containsKey(state)){
                                    stateHashMap.put(state,true);
                                    listItem.setExtra(state);
                                }
                                cities.add(listItem);
                            }

                            cityAdapter = new CityAdapter(cities, getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            cityRecyclerView.setLayoutManager(mLayoutManager);
                            cityRecyclerView.setAdapter(cityAdapter);
                        } catch (JSONException e) {
                            Toast.makeText(UpdateCity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(UpdateCity.this, "Could not load cities, please try again", Toast.LENGTH_LONG).show();
                    Log.d("Tag", String.valueOf(e.getMessage()));
                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Other error types, such as a parse failure, only dismiss the progress dialog and
                // show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));

                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor", username);
                params.put("state",venueName);

                return params;
            }
        };

        // A new queue is made for each call and not kept in a field, so onDestroy does not stop
        // it.
        RequestQueue cityRequestQueue = Volley.newRequestQueue(UpdateCity.this);

        cityRequestQueue.add(allCitiesFetchingRequest);
    }

    @Override
    public void onClick(View view) {
        if(cityAdapter!=null){
            ArrayList<ListItem> checkList = cityAdapter.getSelectedCities();

            if(checkList != null){

                cityIds = "";
                for (int i = 0; i < checkList.size(); i++) {
                    ListItem item = checkList.get(i);

                    if(item.isSelected()){
                        cityIds += (item.getNote().toString()+",");
                    }
                }

                submitLocation();
            }else{
                Toast.makeText(UpdateCity.this,"Please Select atleast one city",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_city);

        dialogHelper = new DialogHelper(this);
        backImage = findViewById(R.id.image_back);
        final EditText ToDate1 = (EditText) findViewById(R.id.ToDate1);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Filled by UpdateState's onClick with the selected state names, each followed by a comma,
        // such as "A,B,".
        venueName = bundle.getString("VENUE_NAME");

        SharedPreferences sp1= PreferenceManager.getDefaultSharedPreferences(this);
        // This preference value is only a fallback. Bundle.getString with a default returns it
        // when the username extra is absent or null, as happens when UpdateState itself was opened
        // without one.
        username = sp1.getString("username","");
        // The username its opener forwards wins (from UpdateState: the signed-in vendor).
        username = bundle.getString("username", username);

        // When offline, no views are bound, so the update button gets no listener and no fetch is
        // retried from this screen.
        if(ConnectivityChecker.getInstance(this).isNetworkAvailable()){
            loadCities();
            // bindViews must run before setClickListeners, which dereferences updateButton.
            bindViews();
            setClickListeners();
        }else{
            dialogHelper.showAlertDialog(getString(R.string.no_network),getString(R.string.please_check_internet));
        }

    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
