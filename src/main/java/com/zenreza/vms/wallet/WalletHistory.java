/*
 * Lists the user's wallet recharge history, with a From/To date filter, a link to the payment
 * screen and a help button that dials the admin. onCreate wires the views and listeners, then
 * calls fetchTransactions once if the network is up. The filter button calls it again after
 * copying both date fields into filterStartDate and filterEndDate. fetchTransactions POSTs the
 * username and those dates, parses the JSON reply into the shared transactions list and hands it
 * to showTransactions. The Volley queue is made by the first fetch and stopped in onDestroy.
 */
package com.zenreza.vms.wallet;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.transactionhistory.Transaction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletHistory extends AppCompatActivity {

    private RecyclerView transactionsView;
    private WalletHistoryAdapter transactionAdapter;
    private String username;
    DialogHelper alertHelper;
    private TextView payView;
    TextView profileNameView,profileBalanceView;
    private EditText startDateInput,endDateInput;
    private Button filterButton;
    private SimpleDateFormat dateFormat;
    /**
     * The same list object is reused by every fetch; the response handler clears it before adding
     * rows, so results from separate fetches never pile up.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();
    /**
     * Null until the first fetch runs, which may never happen if the network is down at start,
     * hence the null check in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Empty until the filter button is pressed, so the first fetch sends both filter dates as
     * empty strings.
     */
    private String filterStartDate = "", filterEndDate = "";

    /** The history this screen lists; TransactionHistory and BonusHistory name their own. */
    protected String historyUrl = "https://service.example/vendor/app/reserve_wallet_recharge_histry.php";

    /**
     * The admin number is read once here, so a number changed later in preferences is used only
     * after the activity is recreated.
     */
    private void setupHelpButton()
    {
        final String phone = new AppPreferences().getAdminNumber(getApplicationContext());;
        FloatingActionButton fab = findViewById(R.id.fabHelp);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(i);
            }
        });
    }

    /**
     * Called only from the success branch of fetchTransactions; each call with rows builds a new
     * adapter and layout manager, and an empty list hides the view and shows a toast instead.
     */
    private void showTransactions()
    {
        if (transactions.size() != 0) {
            transactionsView.setVisibility(View.VISIBLE);
            transactionAdapter = new WalletHistoryAdapter(transactions);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            transactionsView.setLayoutManager(layoutManager);
            transactionsView.setAdapter(transactionAdapter);
        } else {
            transactionsView.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "No transaction found", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);



        alertHelper = new DialogHelper(this);

        //create appreference object
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.init(this);
        //read the username
        username = appPreferences.getUserName(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Wallet History");
        payView = (TextView)findViewById(R.id.pay);
        payView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.viewB);
        linearLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView)findViewById(R.id.PayProfile);

        profileNameView = (TextView)findViewById(R.id.Profile_Name);
        profileBalanceView = (TextView)findViewById(R.id.Profile_Balance);
        profileNameView.setText("Username :   "+username);
        // The balance is read from Home.walletCredit once at creation and is not refreshed while
        // this screen stays open.
        profileBalanceView.setText("Balance : "+Home.walletCredit);


        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WalletHistory.this, WalletOnlinePament.class);
                startActivity(i);
            }
        });


        transactionsView = (RecyclerView)findViewById(R.id.transView);

        startDateInput = findViewById(R.id.transStartDate);
        endDateInput = findViewById(R.id.transEndDate);
        // TYPE_NULL keeps the soft keyboard closed, so dates are entered only through the picker
        // dialogs set up below.
        startDateInput.setInputType(InputType.TYPE_NULL);
        endDateInput.setInputType(InputType.TYPE_NULL);
        startDateInput.requestFocus();
        filterButton = findViewById(R.id.transDateList);

        // Locale.US keeps the digits ASCII whatever the device locale; month and day are
        // zero-padded, so the server always gets a fixed yyyy-MM-dd shape.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        startDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar mcurrentDate = Calendar.getInstance(Locale.getDefault());
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(WalletHistory.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar myCalendar = Calendar.getInstance();
                        // Calendar months and the picker's selectedMonth are both zero-based, so
                        // they pass straight through: picked month 0 is formatted as "01".
                        myCalendar.set(selectedYear, selectedMonth, selectedDay);
                        startDateInput.setText(dateFormat.format(myCalendar.getTime()));
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        endDateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance(Locale.getDefault());
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(WalletHistory.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar myCalendar = Calendar.getInstance();
                        // Same as the start picker: month index 11 is formatted as "12", and only
                        // the date part of myCalendar is printed.
                        myCalendar.set(selectedYear, selectedMonth, selectedDay);
                        endDateInput.setText(dateFormat.format(myCalendar.getTime()));
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is sent as it stands; a field never picked gives an empty string.
                filterStartDate = startDateInput.getText().toString().trim();
                filterEndDate = endDateInput.getText().toString().trim();
                fetchTransactions();
            }
        });


        // With no network the alert shows and the list stays empty until the filter button
        // triggers a fetch.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable())
        {
            fetchTransactions();
        } else {
            // Show connection error
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }


        setupHelpButton();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads when the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public void fetchTransactions()
    {
        // Not cancelable, so it stays up until one of the two listeners below dismisses it, and
        // both do so first thing.
        final ProgressDialog progressDialog = ProgressDialog.show(this,"Please wait...", "Processing Request.....", false,false,null);
        // Volley delivers these callbacks on the main thread, which is why they can touch views
        // and show toasts directly.
        StringRequest fetchTransaction = new StringRequest(Request.Method.POST, historyUrl, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // The flag arrives as a string and only the exact text "false" counts as
                    // success. A missing key throws and lands in the catch.
                    String error = object.getString("error");
                    // Cleared before the branch, so an error reply also drops the old rows even
                    // though that branch only hides the view.
                    transactions.clear();
                    if (error.equals("false")) {
                        JSONArray bookingArray = object.getJSONArray("total_recharge");
                        // Each entry needs all five keys. A missing one throws mid-loop, leaving
                        // the rows added so far in the list without calling showTransactions.
                        for (int i = 0; i < bookingArray.length(); i++) {
                            JSONObject transactionObject = bookingArray.getJSONObject(i);
                            String date = transactionObject.getString("date");
                            String bookingId = transactionObject.getString("recharge_id");
                            String price = transactionObject.getString("amount");
                            String status = transactionObject.getString("status");
                            String procedure = transactionObject.getString("remarks");

                            // Create a transaction object
                            Transaction transaction = new Transaction();
                            transaction.setDate(date);
                            transaction.setId(bookingId);
                            transaction.setAmount(price);
                            transaction.setStatus(status);
                            transaction.setRemarks(procedure);
                            transactions.add(transaction);
                        }
                        // A successful reply with an empty array still reaches showTransactions,
                        // which then hides the list and shows its own toast.
                        showTransactions();
                    } else {
                        // No transactions
                        transactionsView.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "No Transaction found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches any parse failure, such as a reply that is not JSON at all.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // In Volley, NoConnectionError extends NetworkError, so testing it here first
                // gives it the timeout message rather than the generic one below. Error types not
                // matched by any branch only dismiss the dialog.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                    // Show timeout error message
                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // StringRequest form-encodes these into the POST body: filter_date carries the
                // start date and filter_date2 the end date.
                Map<String, String> params = new HashMap<>();
                params.put("user_name", username);
                params.put("filter_date", filterStartDate);
                params.put("filter_date2", filterEndDate);
                return params;
            }
        };
        // The request queue is created on the first fetch and reused afterwards.
        if (requestQueue == null) {
            // Created lazily and kept for later fetches, so repeated filter presses share one
            // queue.
            requestQueue = Volley.newRequestQueue(this);
        }
        // Add the request to request queue
        fetchTransaction.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(fetchTransaction);
    }

}
