/*
 * Shows a logged-in user's recharge history in a list, along with their credit balance and profile
 * picture, both fetched from a backend over POST. onCreate checks for a stored user name, wires
 * the views and the date-filter pickers, then starts both requests if a network is available.
 * loadRechargeHistory passes its JSON array to populateRecharges, which builds the list.
 * loadVendorCredit fills the balance text and image and stores two limit values in static fields.
 * Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.zenreza.vms.CCEvenue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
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
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.Recharge_Wallet;
import com.zenreza.vms.RechargeAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.wallet.WalletOnlinePament;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusActivity extends AppCompatActivity
{
    ImageView profileImage;
    TextView profileName, balanceText, orderHistoryText;
    Button rechargeNowButton;
    private EditText startDateInput, endDateInput;
    private Button dateListButton;
    private SimpleDateFormat dateFormat;
    FloatingActionButton filterFab;
    DialogHelper dialogHelper;
    /**
     * Static, so the name outlives this instance; onCreate writes it on every launch, and both
     * request bodies read it when the request is sent.
     */
    public static String userName;
    private RecyclerView recyclerView;
    private RechargeAdapter adapter;
    /**
     * Written only by a successful loadVendorCredit response; until then both hold empty strings.
     */
    public static String minRechargeLimit ="", gstStatus ="";
    String profileImageUrl ="";
    /**
     * Empty on first load, so the startup history request sends two empty filter values; the date
     * list button replaces them with the trimmed text of the two date fields.
     */
    private String filterStartDate ="", filterEndDate = "";
    private RequestQueue requestQueue;

    /**
     * Creates the queue on first use and reuses it for every later request, so both startup calls
     * and each filter press go through the same queue that onDestroy stops.
     */
    private RequestQueue getRequestQueue()
    {
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Sends the user name and the two filter dates, then either shows the server's message, a
     * no-data alert, or hands the array to populateRecharges.
     */
    private void loadRechargeHistory()
    {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        // Taps outside the dialog do not close it, so it stays up until the response or error
        // listener dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/vendor/app/recharge_histry.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            Log.d("JSON",response);
                            // The dialog is dismissed before parsing, so a malformed body still
                            // clears it; the parse exception is only logged.
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String Status  = jsonObject.getString("error");
                            // The server flags failure with the string "true" in the error field,
                            // compared as text, so any other value goes down the success path.
                            if(Status.equals("true"))
                            {
                                String Reason = jsonObject.getString("msg");
                                dialogHelper.showAlertDialog(getString(R.string.message),Reason);
                            }
                            else
                            {
                                JSONArray total_recharge = jsonObject.getJSONArray("total_recharge");
                                // An empty array gets an alert, and populateRecharges is not
                                // called, so the list keeps whatever an earlier load put in it.
                                if(total_recharge.length()==0)
                                {
                                    dialogHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                                }
                                else
                                {
                                    populateRecharges(total_recharge);
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            Log.d("Tag",e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Timeouts and missing connections share one message, auth failures get their own,
                // and server or network errors a third; any other error type only dismisses the
                // progress dialog.
                if(error instanceof TimeoutError ||error instanceof NoConnectionError)
                {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                }
                else if(error instanceof AuthFailureError)
                {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                }
                else if(error instanceof ServerError ||error instanceof NetworkError)
                {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String, String> MyData = new HashMap<>();
                MyData.put("user_name", userName);
                MyData.put("filter_date", filterStartDate);
                MyData.put("filter_date2", filterEndDate);
                return MyData;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches the user's credit record and updates the balance text and profile image; it also
     * sets the two static limit fields.
     */
    private void loadVendorCredit(){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/vendor/app/vndr_credit.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try
                        {
                            dialog.dismiss();
                            Log.d("JSON",response);
                            JSONObject jsonObject = new JSONObject(response);
                            String Status  = jsonObject.getString("error");
                            // When the server reports an error, nothing on screen changes and no
                            // message is shown; only the dismissed dialog signals that the call
                            // finished.
                            if(!Status.equals("true"))
                            {
                                // The credit fields sit in one nested object under a key with
                                // spaces in it; if it is missing, getJSONObject throws and the
                                // catch below only logs.
                                JSONObject oneObject = jsonObject.getJSONObject("Vendor Current Credit is");
                                String vendorCredit = oneObject.getString("vndr_credit");
                                minRechargeLimit = oneObject.getString("min_recharge_limit");
                                gstStatus = oneObject.getString("gst_status");
                                String profileImgServerName = oneObject.getString("profile_img");
                                balanceText.setText("Balance:  \u20b9"+ vendorCredit);
                                // An empty image name loads the bundled profile icon; otherwise
                                // the server's host-and-path value gets a secure-scheme prefix and
                                // is loaded from that address.
                                if(profileImgServerName.equals(""))
                                {
                                    Picasso.get()
                                            .load(R.drawable.icon_profile)
                                            .b()
                                            .into(profileImage);
                                }
                                else
                                {
                                    profileImageUrl = "https://"+ profileImgServerName;
                                    Picasso.get()
                                            .load(profileImageUrl)
                                            .b()
                                            .into(profileImage);
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            Log.d("Tag",e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Unlike the history request, every error type shows the same short toast with the
                // error's text.
                Toast.makeText(StatusActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String, String> MyData = new HashMap<>();
                MyData.put("vndr_name", userName);
                return MyData;
            }

        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Turns each JSON row into a CardItem and installs a fresh adapter, so each successful load
     * replaces the list rather than appending to it.
     */
    protected void populateRecharges(JSONArray total_followups) {
        List<CardItem> rechargeList = new ArrayList<>();
        rechargeList.equals(null);
        try
        {
            // Fields are copied into CardItem members whose names differ from the JSON keys:
            // recharge_id goes to name, recharge_amount to number, remarks to email and date to
            // leadName, which is what RechargeAdapter receives.
            for (int i=0; i<total_followups.length(); i++)
            {
                // A row missing any of the six keys throws, skipping the adapter setup for the
                // whole batch, and the exception text is shown as a long toast.
                JSONObject rechargeRow = total_followups.getJSONObject(i);
                CardItem item = new CardItem();
                item.name = rechargeRow.getString("recharge_id");
                item.oldAmount = rechargeRow.getString("old_amount");
                item.number = rechargeRow.getString("recharge_amount");
                item.newAmount = rechargeRow.getString("new_amount");
                item.email = rechargeRow.getString("remarks");
                item.leadName = rechargeRow.getString("date");
                rechargeList.add(item);
            }
            recyclerView = findViewById(R.id.my_recycler_LeadsList);
            adapter = new RechargeAdapter(this, rechargeList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Toggle the floating button depending on the scroll direction
                    if (dy > 0) {
                        filterFab.hide();
                    }
                    else
                    {
                        filterFab.show();
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
        catch (JSONException e)
        {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        dialogHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        // If no user name is stored the splash screen is started and this screen finishes
        // without running the setup below.
        Boolean userNameSettings = appPreferences.isUserNameSet(this);
        // The name is read before the check, so the static field is overwritten even when no name
        // is stored.
        userName =  appPreferences.getUserName(this);
        if(!userNameSettings)
        {
            startActivity(new Intent(this,NewSplashActivity.class));
            finish();
            // Returning here skips all view setup and both requests, so the request queue is never
            // created and onDestroy's null check is what stops it from touching one.
            return;
        }

        profileImage = findViewById(R.id.PayProfile);
        profileName = findViewById(R.id.Profile_Name);
        balanceText = findViewById(R.id.Profile_Balance);
        rechargeNowButton = findViewById(R.id.RechargeNow);
        orderHistoryText = findViewById(R.id.OrderHistory);
        orderHistoryText.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.VISIBLE);
        profileName.setVisibility(View.VISIBLE);
        balanceText.setVisibility(View.VISIBLE);
        rechargeNowButton.setVisibility(View.VISIBLE);
        // The name shown here is the one just read from preferences, not a value from the server.
        profileName.setText("Profile:   "+userName);

        // The wallet choice dialog opens two different screens: the reserve option keeps this
        // screen on the back stack, while the lead option also finishes it.
        rechargeNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The dialog is built on a themed context wrapper so it takes the alert dialog
                // style rather than this activity's theme.
                ContextThemeWrapper darkContextThemeWrapper = new ContextThemeWrapper( StatusActivity.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder dialog = new AlertDialog.Builder(darkContextThemeWrapper);
                dialog.setTitle("Which wallet do you want to recharge?");
                dialog.setCancelable(true);
                dialog.setMessage("Lead Wallet: You can use credits to buy leads from company.\n\nReserve Wallet: You can use credits to buy spare parts/products and can deposit security amount and pay system charge.");
                dialog.setNegativeButton("Reserve Wallet", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(StatusActivity.this, WalletOnlinePament.class);
                        startActivity(intent);
                    }
                } );
                dialog.setPositiveButton("Lead Recharge", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        Intent intent = new Intent(StatusActivity.this, Recharge_Wallet.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The up arrow is enabled here and handled in onOptionsItemSelected, where it goes to Home
        // like the back button.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Recharges");

        filterFab = findViewById(R.id.fabRechargeFilter);
        // The floating button opens the dialer with the support number
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The number is read from preferences at each tap, so a number stored later is
                // picked up without reopening the screen.
                String supportPhoneNumber = new AppPreferences().getAdminNumber(getApplicationContext());
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+supportPhoneNumber));
                startActivity(callIntent);
            }
        });

        startDateInput = findViewById(R.id.followUpStartDate);
        endDateInput = findViewById(R.id.followUpEndDate);
        // A null input type keeps the soft keyboard from opening, so the fields are filled only
        // through the date pickers below.
        startDateInput.setInputType(InputType.TYPE_NULL);
        endDateInput.setInputType(InputType.TYPE_NULL);
        startDateInput.requestFocus();
        endDateInput.requestFocus();
        dateListButton = findViewById(R.id.followUpDateList);

        // Locale.US keeps the digits and separators fixed whatever the device locale, so the
        // server always gets the same yyyy-MM-dd shape.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        startDateInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar today = Calendar.getInstance(Locale.getDefault());
                // The picker starts on today's date; its zero-based month matches Calendar's, so
                // month index 0 is formatted as 01.
                DatePickerDialog dlg = new DatePickerDialog(StatusActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        // A new Calendar keeps the current time of day, but only the date part
                        // reaches the field because the format has no time fields.
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(year, month, dayOfMonth);
                        startDateInput.setText(dateFormat.format(selectedDate.getTime()));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                dlg.show();

            }
        });

        endDateInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Calendar today = Calendar.getInstance(Locale.getDefault());
                // Same picker logic as the start field; nothing checks that the end date falls on
                // or after the start date.
                DatePickerDialog dlg = new DatePickerDialog(StatusActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(year, month, dayOfMonth);
                        endDateInput.setText(dateFormat.format(selectedDate.getTime()));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                dlg.show();

            }
        });

        dateListButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Empty fields give empty strings, the same values sent on the first load.
                filterStartDate = startDateInput.getText().toString().trim();
                filterEndDate = endDateInput.getText().toString().trim();
                // This request does not go through the connectivity check used at startup; a
                // failure is reported by its error listener.
                loadRechargeHistory();
            }
        });

        // The history and credit requests are queued one after the other and run independently,
        // each with its own progress dialog.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable())
        {
            loadRechargeHistory();
            loadVendorCredit();
        }
        else
        {
            // Only the alert is shown; the views and listeners above are already set, so the
            // filter button can retry the history load later.
            dialogHelper.showAlertDialog(getString(R.string.no_network),getString(R.string.please_check_internet));
        }
    }

    @Override
    protected void onDestroy()
    {
        if (requestQueue != null)
        {
            // Stopping the shared queue halts its dispatchers when the screen goes away.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow is handled; the call to super still runs for every item, and its
        // result is what this method returns.
        if (item.getItemId() == android.R.id.home)
        {
            startActivity( new Intent(this, Home.class) );
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
