/*
 * Collects a shipping address and delivery type, submits the order to the backend, and then opens
 * the payment screen. On creation it fills the form from saved billing preferences and, if a
 * network is available, loads states into one spinner. Picking a state loads its cities into a
 * second spinner. The order button validates the fields, saves them back to preferences and posts
 * the order with Volley, using one request queue that is created lazily and stopped in onDestroy.
 * The back and up buttons both go to Home instead of returning to the previous screen.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Check_Out extends AppCompatActivity {
    /**
     * Courier notice read from preferences in onCreate and shown as the dialog text when the
     * "Courier" option is checked.
     */
    private String deliveryInfo;
    DialogHelper dialogHelper;

    /**
     * Reads the admin number once, when the button is set up, so a number changed in preferences
     * later is not picked up until the activity is recreated.
     */
    private void setupHelpButton() {
        AppPreferences prefs = new AppPreferences();
        final String adminNumber = prefs.getAdminNumber(getApplicationContext());
        FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to start the call.
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:" + adminNumber));
                    startActivity(dial);
                }
            });
    }

    /**
     * stateList holds the spinner labels, and index 0 is the saved state; the city lists are
     * parallel, so index i of cityList is the name and index i of cityIdList is the id for the
     * same spinner row.
     */
    List<String> stateList;
    List<String> cityList;
    List<String> cityIdList;
    /**
     * Static, so the last order's amount, order-id message and shipping charge stay visible to
     * other code after this activity is gone; the success dialog copies them into the Make_Payment
     * intent.
     */
    public static  String totalAmount,  orderIdMessage, shippingCharge;
    /**
     * selectedCity holds a city id, not a name, and selectedState holds a state name; both are
     * sent as they are in the order parameters and checked against placeholder labels before
     * ordering.
     */
    public static String selectedState = "", selectedCity = "";
    String name, mobile, email, address, remarks, pincode, vendorUsername;
    EditText nameInput, mobileInput, emailInput, addressInput, notesInput, pincodeInput;
    TextView finalAmountView;
    Spinner stateSpinner, citySpinner;
    /**
     * deliveryType starts as "" so the order button can tell that no delivery option has ever been
     * read.
     */
    private String deliveryType = "", transportMessage;
    private RadioGroup deliveryGroup;
    private RadioButton selectedDeliveryButton;
    private TextView transportMessageView;
    /**
     * Billing state and city loaded from preferences; they become row 0 of the spinners, so the
     * saved choice is preselected when the lists arrive.
     */
    private String savedState, savedCity, savedCityId;
    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use, so fetchStates, fetchCities and placeOrder all share a
     * single queue per activity instance.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still waiting are not processed after
     * the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    Button orderButton;

    /**
     * Posts the validated form fields, which must already be set by the order button's handler,
     * and shows a blocking progress dialog until Volley calls back on either listener.
     */
    private void placeOrder(){

        // Create a progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(Check_Out.this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        int socketTimeout = 40000;// 40 seconds
        // One retry with a backoff multiplier of 1: the first attempt waits 40000 ms, and Volley
        // then grows the timeout by 40000 × 1, so the retry waits 80000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);

        Request<String> request = new StringRequest(Request.Method.POST, "https://www.appbackend.example/products/app/checkout.php", new Response.Listener<String>() {
            // Dismisses the progress dialog first, so it closes even when parsing fails and the
            // catch block shows the generic error.
            @Override
            public void onResponse(String response) {
                try {

                    progressDialog.dismiss();
                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server signals failure with an "error" field whose text is "true"; any
                    // other value counts as success.
                    if (jsonObject.getString("error").equals("true")) {
                        String message = jsonObject.getString("msg");
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Check_Out.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder adb = new AlertDialog.Builder(themedContext);
                        adb.setTitle("Error !");
                        adb.setCancelable(false);
                        adb.setMessage(message);
                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        adb.show();

                    } else {

                        String message = jsonObject.getString("msg");
                        // Stored in the static fields so the OK handler below, which runs later,
                        // can read them when it builds the intent.
                        orderIdMessage = jsonObject.getString("orderid_msg");
                        shippingCharge = jsonObject.getString("shipping_charge");
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Check_Out.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder adb = new AlertDialog.Builder(themedContext);
                        adb.setTitle("Message !");
                        adb.setCancelable(false);
                        adb.setMessage(message);
                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            // The payment screen opens only when the user taps OK. This activity
                            // is not finished, so it stays on the back stack.
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Check_Out.this, Make_Payment.class);
                                intent.putExtra("rs", totalAmount);
                                intent.putExtra("orderid_msg", orderIdMessage);
                                intent.putExtra("charge", shippingCharge);
                                startActivity(intent);
                            }
                        });
                        adb.show();


                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    dialogHelper.showAlertDialog(getString(R.string.error), getString(R.string.some_thing));
                }
            }
        }, new Response.ErrorListener() {
            // Only timeout, no-connection, auth, server and network errors get a dialog; other
            // VolleyError types, such as a parse error, just close the progress dialog.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }){
            // Volley calls this when it sends the POST. It therefore reads the field values at
            // send time, and also on a retry, not when the request object is built.
            @Override
            protected Map<String, String> getParams(){

                Map<String,String> params = new HashMap<String, String>();
                params.put("vndr_username",vendorUsername);
                params.put("name",name);
                params.put("email",email);
                params.put("mobile",mobile);
                params.put("address",address);
                params.put("pincode",pincode);
                params.put("deliveryType",deliveryType);
                params.put("transMsg",transportMessage);
                params.put("remarks",remarks);
                params.put("city",selectedCity);
                params.put("state",selectedState);
                // total_price is the amount string passed in by the caller's "amount" extra,
                // unchanged.
                params.put("total_price",totalAmount);

                return params;

            }

        };
        // All requests of this screen share one queue.
        RequestQueue requestQueue = getRequestQueue();
        // The retry policy must be set before add, since the queue may dispatch the request at
        // once.
        request.setRetryPolicy(policy);
        requestQueue.add(request);



    }


    /**
     * Loads the list of states with a GET; on success populateStates fills the state spinner, and
     * a server-side error is shown only as a toast.
     */
    private void fetchStates(){

        // Create a progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(Check_Out.this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.GET, "https://www.appbackend.example/vendor/app/state.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {


                    Log.d("JSON", response);
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error").equals("true")) {
                        String toastMsge = jsonObject.getString("msg");
                        Toast.makeText(Check_Out.this,toastMsge, Toast.LENGTH_SHORT).show();

                    } else {
                        populateStates(jsonObject);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    dialogHelper.showAlertDialog(getString(R.string.error), getString(R.string.some_thing));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }){
            @Override
            protected Map<String, String> getParams(){

                // A GET carries no body, so this empty parameter map has no effect on the request.
                Map<String,String> params = new HashMap<String, String>();
                return params;

            }

        };
        RequestQueue requestQueue = getRequestQueue();
        // One retry with multiplier 1: 30000 ms for the first attempt and 60000 ms for the retry.
        int socketTimeout = 30000;// 30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }


    /**
     * Posts the state name and, on success, hands the reply to populateCities, which rebuilds the
     * city spinner. It is called once for the saved state and again each time the user picks
     * another state.
     */
    private void fetchCities(final String stateName){

        // Create a progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(Check_Out.this);

        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.appbackend.example/leadpartner/app/city.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.d("JSON", response);
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("error").equals("true")) {
                        String toastMsge = jsonObject.getString("msg");
                        Toast.makeText(Check_Out.this,toastMsge, Toast.LENGTH_SHORT).show();

                    } else {
                        populateCities(jsonObject);
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    dialogHelper.showAlertDialog(getString(R.string.error), getString(R.string.some_thing));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }){
            @Override
            protected Map<String, String> getParams(){

                Map<String,String> params = new HashMap<String, String>();
                // The key is "state" and the value is the state name as shown in the spinner, not
                // an id.
                params.put("state", stateName);

                return params;

            }

        };
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;// 30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    /**
     * Rebuilds both city lists from scratch on each call, so cities from a previously selected
     * state do not remain; row 0 is always the saved city.
     */
    public void populateCities(JSONObject object) {

        cityList.clear();
        cityIdList.clear();
        // Resets the selection to the saved city id, so a state change without a city pick still
        // carries the saved city id into the order.
        selectedCity = savedCityId;
        cityList.add(savedCity);
        cityIdList.add(savedCityId);


        try {
            // If the key is missing or an entry lacks a field, the loop stops at that point, but
            // the adapter is still built from whatever rows were added.
            JSONArray jsonArray = object.getJSONArray("Available City");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String cityName = jsonObject.getString("city_name");
                String cityId = jsonObject.getString("city_id");
                Log.d("Number", cityName);
                cityList.add(cityName);
                cityIdList.add(cityId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> stateSpin = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, cityList);

        citySpinner.setAdapter(stateSpin);
        citySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Recolors the visible spinner text; getChildAt(0) is the single view the closed
                // spinner shows.
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                // Keeps the id for the order and the name for preferences; both come from the same
                // index of the parallel lists.
                selectedCity = cityIdList.get(i);
                savedCity = cityList.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



    }


    /**
     * Adds the saved state and then the server's states to stateList without clearing it first;
     * fetchStates runs once, from onCreate, which keeps one copy of each entry.
     */
    public void populateStates(JSONObject object) {

        try {
            JSONArray jsonArray = object.getJSONArray("Available State");

            // Set before the loop, so the saved state counts as selected even if the array cannot
            // be parsed.
            selectedState = savedState;
            stateList.add(savedState);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String stateName = jsonObject.getString("state");
                Log.d("name", stateName);
                stateList.add(stateName);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> stateSpin = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, stateList);

        stateSpinner.setAdapter(stateSpin);
        // Setting the adapter makes the spinner report row 0 once, which only sets selectedState
        // to the saved state; the i != 0 check keeps that from starting a second city request.
        stateSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                TextView selectedText = (TextView) adapterView.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                String stateName = stateList.get(i);

                selectedState = stateName;
                if (i != 0) {
                    fetchCities(stateName);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Cities for the saved state are requested here, because the row 0 selection above does
        // not request them.
        if (savedState != null) {
            fetchCities(savedState);
        }

    }

    /**
     * Back starts a fresh Home activity and closes this one, so the user does not return to the
     * cart or previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Check_Out.this, Home.class));
        finish();
    }


    /**
     * Setup order matters: dialogHelper must exist before fetchStates, whose callbacks use it, and
     * the list fields must be created before any reply calls populateStates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check__out);
        dialogHelper = new DialogHelper(this);
        setupHelpButton();

        // Prefills the form from stored billing details; the state, city and city id go into
        // fields used later by the spinners.
        AppPreferences pref = new AppPreferences();
        pref.getUserName(Check_Out.this);
        String billing_address = pref.getBillingAddress(Check_Out.this);
        String billing_name = pref.getBillingName(Check_Out.this);
        pref.getBillingZip(Check_Out.this);
        savedCity = pref.getBillingCity(Check_Out.this);
        savedCityId = pref.getBillingCityId(Check_Out.this);
        savedState = pref.getBillingState(Check_Out.this);
        String billing_tel = pref.getBillingTel(Check_Out.this);
        String billing_email = pref.getBillingEmail(Check_Out.this);
        String billing_pincode = pref.getBillingPincode(Check_Out.this);
        deliveryInfo = pref.getCourierMsg(Check_Out.this);

        vendorUsername  = pref.getUserName(Check_Out.this);






        // The amount comes from the launching intent's "amount" extra; if it is missing, the text
        // view is blank and a null total is posted.
        totalAmount = getIntent().getStringExtra("amount");
        finalAmountView = (TextView) findViewById(R.id.TextFinalAnount);
        finalAmountView.setText(totalAmount);

        nameInput = (EditText)findViewById(R.id.Shipping_UserName);
        nameInput.setText(billing_name);
        mobileInput = (EditText)findViewById(R.id.Shipping_Mobil);
        mobileInput.setText(billing_tel);
        emailInput = (EditText)findViewById(R.id.Shipping_Email);
        emailInput.setText(billing_email);
        addressInput = (EditText)findViewById(R.id.Shipping_Address);
        addressInput.setText(billing_address);
        pincodeInput = (EditText)findViewById(R.id.Shipping_PinCode);
        pincodeInput.setText(billing_pincode);
        notesInput = (EditText)findViewById(R.id.Shipping_notes);


        stateSpinner = (Spinner)findViewById(R.id.OrderState);

        citySpinner = (Spinner)findViewById(R.id.OrderCity);

        orderButton = (Button)findViewById(R.id.OrderNow);



        // These lists start empty; the spinners get adapters only after the network replies
        // arrive.
        stateList = new ArrayList<>();
        cityList = new ArrayList<>();
        cityIdList = new ArrayList<>();

        deliveryGroup = (RadioGroup)findViewById(R.id.check_RadioGroup);
        transportMessageView = (TextView)findViewById(R.id.transportMsg);
        // Hidden at first and shown only while "Transport" is checked; its text is still read and
        // sent as transMsg whatever option is chosen.
        transportMessageView.setVisibility(View.GONE);

        deliveryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The checked id comes from the listener, so the lookup finds the radio button
                // that was just checked in this group.
                RadioButton checkedButton = radioGroup.findViewById(i);
                String btnText = checkedButton.getText().toString();
                // The choice is matched by the button's visible label, so changing the label text
                // in the layout changes this behavior.
                if (btnText.equals("Transport")) {
                    transportMessageView.setVisibility(View.VISIBLE);
                } else {
                    transportMessageView.setVisibility(View.GONE);
                    // Choosing "Courier" shows the stored courier notice in a dialog that the user
                    // must close with OK.
                    if (btnText.equals("Courier")) {

                        ContextThemeWrapper themedContext = new ContextThemeWrapper(Check_Out.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder adb = new AlertDialog.Builder(themedContext);
                        adb.setTitle("Delivery Type !");
                        adb.setCancelable(false);
                        adb.setMessage(deliveryInfo);
                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {}
                        });
                        adb.show();

                    }
                }
            }
        });


        // Reads and trims every field, then checks them in a fixed order: name, mobile, email,
        // address, pincode, state, city, delivery type. It stops at the first failure, marking the
        // field or showing a dialog, and places the order only when all of them pass.
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                //get value from field edit text
                //trim() - is used to remove white space

                name = nameInput.getText().toString().trim();
                mobile = mobileInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                address = addressInput.getText().toString().trim();
                pincode = pincodeInput.getText().toString().trim();




                // getCheckedRadioButtonId returns -1 when nothing is checked; findViewById(-1)
                // then gives null and getText throws, which the catch below handles.
                int selectedDeliveryId = deliveryGroup.getCheckedRadioButtonId();
                transportMessage = transportMessageView.getText().toString();
                selectedDeliveryButton = (RadioButton)findViewById(selectedDeliveryId);

                // If nothing is checked, deliveryType keeps its previous value, which is "" on the
                // first click, and the catch shows the delivery-type dialog.
                try {
                    deliveryType = selectedDeliveryButton.getText().toString();
                } catch (Exception e) {
                    if (deliveryType.equals("")) {
                        dialogHelper.showAlertDialog("Select Delivery Type", "Please select an option of delivery type");
                    }
                }

                remarks = notesInput.getText().toString().trim();




                // check user name, email etc empty or not
                if (!name.equals("") && !name.equals(null)) {


                    if (!mobile.equals("") && !mobile.equals(null)) {

                        if (!email.equals("") && !email.equals(null)) {

                            if (!address.equals("") && !address.equals(null)) {

                                if (!pincode.equals("") && !pincode.equals(null)) {

                                    // The state must not equal the literal "Select State"; the
                                    // saved state placed at row 0 counts as a valid choice.
                                    if (!selectedState.equals("Select State") && !selectedState.equals(null)) {

                                        // The comparison is against "Select City", although
                                        // selectedCity holds an id taken from cityIdList or from
                                        // preferences.
                                        if (!selectedCity.equals("Select City") && !selectedCity.equals(null)) {

                                            // A delivery type of "" here means no radio button has
                                            // been read yet, so the order is not sent.
                                            if (deliveryType.equals(""))
                                                dialogHelper.showAlertDialog("Select Delivery Type","Please select an option of delivery type");
                                            else {
                                            // Preferences are written before the request, so they
                                            // change even if the order later fails. The city
                                            // is stored both as the name in savedCity and as the
                                            // id sent to the server.
                                            AppPreferences pref = new AppPreferences();
                                            pref.setBillingName(name, Check_Out.this);
                                            pref.setBillingAddress(address, Check_Out.this);
                                            pref.setBillingCity(savedCity, Check_Out.this);
                                            pref.setBillingCityId(selectedCity, Check_Out.this);
                                            pref.setBillingState(selectedState, Check_Out.this);
                                            pref.setBillingTel(mobile, Check_Out.this);
                                            pref.setBillingEmail(email, Check_Out.this);
                                            placeOrder();
                                            }

                                        } else {
                                            dialogHelper.showAlertDialog("Select City","Please Select City Name");
                                        }

                                    } else {
                                        dialogHelper.showAlertDialog("Select State","Please Select State Name");

                                    }

                                } else {
                                    pincodeInput.setError("Pincode can't be empty");
                                }

                            } else {
                                addressInput.setError("Customer address can't be empty");
                            }

                        } else {
                            emailInput.setError("Customer Email can't be empty");
                        }

                    } else {
                        mobileInput.setError("Customer Mobile can't be empty");
                    }

                } else {
                    nameInput.setError("Customer name can't be empty");
                }
            }
        });

        //check if internet connection is available
        ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(this);


        // Without a network at startup, the states are never requested and both spinners stay
        // empty until the activity is recreated.
        if (connectivityChecker.isNetworkAvailable()) {

            //Call the method to enable customers select their locations
            fetchStates();
        } else {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder adb = new AlertDialog.Builder(themedContext);
            adb.setTitle("No internet connection");
            adb.setCancelable(false);
            adb.setMessage("Check your internet connection or try again");
            adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            adb.show();
        }

        // Shows the up arrow; onOptionsItemSelected sends it to Home in the same way as the back
        // button.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Shipping Address");

    }

    /**
     * The home item starts Home and finishes this activity, then still passes the item on to the
     * superclass, whose return value is used.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(Check_Out.this, Home.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
