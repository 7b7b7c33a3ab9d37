/*
 * Lets a vendor pick cities within a state and submit them. onCreate reads the vendor name from
 * default shared preferences and the state from the VENUE_NAME extra. When the network is
 * available, it starts loadCities, which POSTs the state and fills a selectable list through
 * showCities. Pressing the show-city button collects the selected items' ids in onClick and sends
 * them with submitCities, whose success opens a non-cancelable thank-you dialog that returns to
 * NewSplashActivity. Both requests share one queue from getSharedQueue, which onDestroy stops.
 */
package com.zenreza.vms;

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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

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
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySelection extends AppCompatActivity implements View.OnClickListener {

    ListView cityListView;
    Button showCityButton;
    SelectableItemAdapter<ListItem> cityAdapter;
    ArrayList<ListItem> cities;
    String stateName;
    String vendorName;
    /**
     * A comma-terminated id list sent as cityId, rebuilt from cityIdBuilder on every button press.
     */
    String selectedCityIds = "";
    /**
     * Reused across presses; onClick resets its length to zero before appending, so earlier
     * selections are not carried over.
     */
    StringBuilder cityIdBuilder = new StringBuilder();
    ImageView backImage;
    /**
     * Created by getSharedQueue on first use and stopped in onDestroy; it is null until the first
     * request.
     */
    private RequestQueue sharedQueue;

    /**
     * Back presses and outside taps cannot close the dialog, so OK is the only way out. OK clears
     * the activities above NewSplashActivity in the task and finishes this one.
     */
    private void showThankYouDialog(String msg) {
        final Dialog dialog = new Dialog(CitySelection.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.thnaks_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView textMessage = dialog.findViewById(R.id.textMessage);

        textMessage.setText(msg);

        TextView alertbutton = (TextView) dialog.findViewById(R.id.alertButton);
        alertbutton.setText("OK");

        alertbutton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent mainIntent = new Intent(CitySelection.this, NewSplashActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                CitySelection.this.startActivity(mainIntent);
                CitySelection.this.finish();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Posts vndr_name and the selected ids. Only an error value equal to the string true counts as
     * failure and shows the server's msg in a plain dialog. Any other value, false included,
     * counts as success and opens the thank-you dialog, while a reply that is not JSON or lacks a
     * key shows a toast.
     */
    private void submitCities() {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.show();
        // Sets a 40-second timeout with one retry and a backoff multiplier of 1.0. loadCities sets
        // no policy, so it uses Volley's default.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(40000, 1, 1.0f);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/add_location.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    pd.dismiss();
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    if (error.equals("true")) {
                        String errorMsg = jsonObject.getString("msg");
                        ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                        builder.setTitle("Detail");
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();

                    } else {
                        String msg = jsonObject.getString("msg");

                        showThankYouDialog(msg);
                    }

                } catch (Exception e) {
                    Toast.makeText(CitySelection.this, "Something went wrong please try again", Toast.LENGTH_LONG).show();
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure type, server and auth errors included, shows this same
                // no-connection dialog, unlike loadCities, which tells them apart.
                pd.dismiss();
                ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                builder.setTitle("No internet connection");
                builder.setMessage("Connection error please try again");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vndr_name", vendorName);
                params.put("cityId", selectedCityIds);
                return params;
            }
        };
        RequestQueue requestQueue = getSharedQueue();
        //Adding the policy to the request
        stringRequest.setRetryPolicy(retryPolicy);
        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    private void setupClickListener() {
        showCityButton.setOnClickListener(this);
    }

    /**
     * Creates the queue on the first call and returns the same one afterwards, so loadCities and
     * submitCities share its dispatcher threads.
     */
    private RequestQueue getSharedQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    private void bindViews() {
        cityListView = findViewById(R.id.list_city);
        showCityButton = findViewById(R.id.btnShowCity);
    }

    /**
     * Posts the state name; a reply whose error value is not the string true goes to showCities.
     */
    private void loadCities() {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait...");
        pd.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/all_cities.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON", response);
                    pd.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    if (error.equals("true")) {
                        String errorMsg = jsonObject.getString("msg");
                    } else {

                        showCities(jsonObject);

                    }

                } catch (Exception e) {
                    Toast.makeText(CitySelection.this, "Something went wrong please try again", Toast.LENGTH_LONG).show();
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();


                // Four groups of errors each get their own dialog text; a VolleyError of any other
                // subtype closes the progress dialog without telling the user.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                    builder.setTitle("No connection");
                    builder.setMessage(" Connection network timeout  error please try again ");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if (error instanceof AuthFailureError) {
                    ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                    builder.setTitle("Connection Error");
                    builder.setMessage(" Connection authentication failure error please try again");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if (error instanceof ServerError) {
                    ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Connection error please try again");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                } else if (error instanceof NetworkError) {
                    ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Network connection error please try again");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }


            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("state", stateName);
                return params;
            }
        };
        //Creating a Request Queue
        RequestQueue requestQueue = getSharedQueue();
        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a fresh list on each call: each element's city_name becomes the visible name, and its
     * city_id is kept in the note for onClick to send. The adapter is replaced only after every
     * element has parsed; a missing key stops the loop, prints the stack trace and leaves the list
     * view as it was.
     */
    public void showCities(JSONObject response) {
        cities = new ArrayList<>();
        try {
            JSONArray request = response.getJSONArray("Cities of selected states");
            for (int i = 0; i < request.length(); i++) {
                JSONObject jsonObject = request.getJSONObject(i);
                ListItem item = new ListItem();
                item.name = jsonObject.getString("city_name");
                item.setNote(jsonObject.getString("city_id"));
                cities.add(item);
            }

            cityAdapter = new SelectableItemAdapter<>(this, cities);
            cityListView.setAdapter(cityAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with cities whose notes are 4 and 9 selected, the builder holds 4, then 4,9, and
     * selectedCityIds ends as 4,9, with a trailing comma. With nothing selected, the loop never
     * runs and an empty cityId is submitted.
     */
    @Override
    public void onClick(View v) {
        // A null adapter means showCities has not yet succeeded, so there are no items to read.
        if (cityAdapter != null) {
            // start a fresh id list for every submission
            cityIdBuilder.setLength(0);
            selectedCityIds = "";
            for (ListItem item : cityAdapter.getSelectedItems()) {
                String Cityid = item.getNote();
                cityIdBuilder.append(Cityid);
                cityIdBuilder.append(",");
                selectedCityIds = cityIdBuilder.toString();
            }
            submitCities();


        } else {
            //Cities have not been loaded yet
            Toast.makeText(this, "Please Select atleast One City", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);

        // getExtras returns null for an intent with no extras, so this screen must be started with
        // a VENUE_NAME extra.
        Bundle getBundle = getIntent().getExtras();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty vendor name when no username has been stored.
        vendorName = sharedPreferences.getString("username", "");
        stateName = getBundle.getString("VENUE_NAME");

        backImage = (ImageView) findViewById(R.id.image_back);
        EditText toDate = (EditText) findViewById(R.id.ToDate1);


        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // loadCities runs before bindViews, but Volley delivers its response on the main thread
        // after onCreate returns, so cityListView is bound by the time showCities uses it. When
        // offline, the views are not bound and the button listener is never set, so the button
        // does nothing.
        if (ConnectivityChecker.getInstance(CitySelection.this).isNetworkAvailable()) {
            loadCities();
            bindViews();
            setupClickListener();
        } else {

            ContextThemeWrapper thememedContext = new ContextThemeWrapper(CitySelection.this, R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(thememedContext);
            builder.setTitle("No internet connection");
            builder.setMessage("Check your internet connection or try again");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }
}
