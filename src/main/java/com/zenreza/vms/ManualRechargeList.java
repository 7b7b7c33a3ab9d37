/*
 * Shows the user's manual recharge history and a payment QR panel, both fetched from the backend
 * with Volley. onCreate binds the views, reads the stored user name into the static userName,
 * wires the date pickers and buttons, and then fires both requests if a network is available. The
 * history request posts userName together with the two filter dates held in fields; the filter
 * button copies the picked dates into those fields and fetches again. History rows go to a
 * RechargeAdapter whose hold callback opens a full-screen image dialog. The entry at index 1 of
 * the QR list fills the profile name and image views.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.adapter.RechargeAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.manual.Paytm_activity;
import com.zenreza.vms.manual.QrItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Response;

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

public class ManualRechargeList extends AppCompatActivity {
    Button RechargeNow;
    ImageView Profile_Image;
    TextView Profile_Name;
    TextView Profile_Balance;
    TextView Order_History;
    /**
     * Static, so every instance shares it. onCreate sets it from AppPreferences before any
     * request, and getParams reads it when the request body is built.
     */
    public static String userName;
    private EditText followUpStartDate;
    private EditText followUpEndDate;
    private Button followUpDateList;
    private SimpleDateFormat dateFormatter;
    private Dialog image_dialog;
    /**
     * Sent as filter_date and filter_date2. They change only when the filter button copies the
     * picked text into them.
     */
    private String filter_date;
    private String filter_date2;
    /**
     * Looked up, and given a new adapter, on each successful history fetch rather than in
     * onCreate.
     */
    private RecyclerView manualListView;
    private RechargeAdapter mAdapter;
    DialogHelper alertDialogHelper;

    /**
     * Both filters start as empty strings, so the first history request from onCreate sends empty
     * values rather than null.
     */
    public ManualRechargeList() {
        getSupportFragmentManager();
        filter_date = "";
        filter_date2 = "";
    }

    /**
     * Opens a title-less dialog that shows one image loaded by Picasso. An empty string loads the
     * bundled profile icon instead. A null argument would throw at equals, but showRecharges
     * passes values from getString, which returns a string or throws. Touching outside the dialog
     * does not close it; back and the close icon do.
     */
    private void showImageDialog(String docDetails) {

        image_dialog = new Dialog(this);
        image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        image_dialog.setContentView(R.layout.manual_image);
        image_dialog.setCanceledOnTouchOutside(false);
        image_dialog.setCancelable(true);
        final ImageView bigImage1 = (ImageView) image_dialog.findViewById(R.id.bigImage);
        ImageView closeBtn1 = (ImageView) image_dialog.findViewById(R.id.closeImg);

        RequestCreator requestCreator = null;
        if (docDetails.equals("")) {
            requestCreator = Picasso.get().load(R.drawable.icon_profile);
        } else {
            requestCreator = Picasso.get().load(docDetails);
        }

        requestCreator.b();
        requestCreator.into(bigImage1);

        closeBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_dialog.dismiss();
            }
        });

        image_dialog.show();
        // The animation style and the layout are applied to the dialog's window after show. The
        // layout stretches the dialog to full width, with its height fitting the content.
        image_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        image_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Posts userName and the two filter fields, showing a progress dialog until a response or
     * error arrives. If the error field reads "true", its msg is shown. An empty total_recharge
     * array shows No Data Found and leaves any list already on screen unchanged. Otherwise the
     * rows go to showRecharges. Any exception while parsing, such as a missing key or a body that
     * is not JSON, shows the generic connection error.
     */
    private void fetchRechargeHistory() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/vendor/app/manual_recharge_histry.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);

                            // Dismissed before parsing, so the spinner closes even if parsing
                            // throws.
                            progressDialog.dismiss();
                            JSONObject jsonObj = new JSONObject(response);

                            // Android's getString returns a JSON boolean as its text, so both true
                            // and "true" from the server take this branch.
                            String err = jsonObj.getString("error");
                            if (err.equals("true")) {
                                String msg = jsonObj.getString("msg");
                                alertDialogHelper.showAlertDialog(getString(R.string.message), msg);
                            } else {
                                JSONArray jsonArray = jsonObj.getJSONArray("total_recharge");
                                if (jsonArray.length() == 0) {

                                    alertDialogHelper.showAlertDialog(getString(R.string.message), "No Data Found");

                                } else {

                                    showRecharges(jsonArray);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            alertDialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // In Volley, NoConnectionError is a subclass of NetworkError, so it must
                        // be tested before the NetworkError branch to get the no-connection
                        // message. Error types that match none of these branches, such as a parse
                        // error, only close the progress dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            alertDialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));

                        } else if (error instanceof AuthFailureError) {
                            alertDialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                        } else if (error instanceof ServerError) {
                            alertDialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        } else if (error instanceof NetworkError) {
                            alertDialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                params.put("filter_date", filter_date);
                params.put("filter_date2", filter_date2);
                return params;
            }
        };
        // Volley.newRequestQueue builds and starts a fresh queue on each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * The admin number is read once here, so a later change in preferences is not seen until the
     * activity is created again. ACTION_DIAL only opens the dialer with the number filled in, so
     * no call permission is needed.
     */
    private void setupCallButton() {
        AppPreferences appPreferences= new AppPreferences();
        String adminNumber=appPreferences.getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + adminNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the QR list with a GET and no progress dialog. A server-reported error and an empty
     * list each show a short toast. A parsing exception shows the shared alert. Network failures
     * show themed AlertDialogs built here rather than through DialogHelper.
     */
    private void fetchBankDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://backend.example/vendor/app/rci_bank_details.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);
                            JSONObject jsonObj = new JSONObject(response);
                            String err = jsonObj.getString("error");

                            if (err.equals("true")) {
                                String msg = jsonObj.getString("msg");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                JSONArray bankarray = jsonObj.getJSONArray("Available QR Codes");
                                if (bankarray.length() == 0) {
                                    Toast.makeText(getApplicationContext(), "No data Found", Toast.LENGTH_SHORT).show();
                                } else {
                                    showBankDetails(bankarray);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            alertDialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The type order matches fetchRechargeHistory: timeout and no-connection
                        // are tested before NetworkError, which NoConnectionError extends. Any
                        // other error type shows nothing.
                        AlertDialog.Builder builder;
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            //This indicates that the reuest has either time out or there is no connection

                            Context dialogContext = new ContextThemeWrapper(ManualRechargeList.this, R.style.Theme_AlertDialog);
                            builder = new AlertDialog.Builder(dialogContext);
                            builder.setTitle("No connection");
                            builder.setMessage(" Network Timeout  error please try again ");

                            // The empty handler is enough, because an AlertDialog button closes
                            // the dialog by default.
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();

                        } else if (error instanceof AuthFailureError) {
                            //Indicates that there was an authentication failure when performing arequest

                            Context dialogContext = new ContextThemeWrapper(ManualRechargeList.this, R.style.Theme_AlertDialog);
                            builder = new AlertDialog.Builder(dialogContext);
                            builder.setTitle("Connection Error");
                            builder.setMessage(" Connection authentication failure  error please try again");

                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else if (error instanceof ServerError) {
                            //Indicates that there was a network error when performing a Volley request
                            Context dialogContext = new ContextThemeWrapper(ManualRechargeList.this, R.style.Theme_AlertDialog);
                            builder = new AlertDialog.Builder(dialogContext);
                            builder.setTitle("Connection Error");
                            builder.setMessage("Connection error please try again");

                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        } else if (error instanceof NetworkError) {
                            Context dialogContext = new ContextThemeWrapper(ManualRechargeList.this, R.style.Theme_AlertDialog);
                            builder = new AlertDialog.Builder(dialogContext);
                            builder.setTitle("Connection Error");
                            builder.setMessage("Network connection error please try again");

                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Turns each history object into a CardItem and installs a new RechargeAdapter, replacing any
     * adapter set by an earlier fetch. Every listed key must be present. A missing key throws
     * JSONException, which is shown as a long toast, and the adapter is then never replaced, so
     * the earlier list stays.
     */
    protected void showRecharges(JSONArray j) {
        final List<CardItem> rchlist = new ArrayList<CardItem>();
        rchlist.equals(null);
        try {
            for (int i = 0; i < j.length(); i++) {
                JSONObject jsonObject = j.getJSONObject(i);
                CardItem rchitem = new CardItem();
                rchitem.name = jsonObject.getString("recharge_id");
                // Note the field mapping, as adapter.RechargeAdapter reads it: the server's "date"
                // goes into leadName, "status" into date and "image" into status.
                rchitem.actual_amount = jsonObject.getString("old_amount");
                rchitem.number = jsonObject.getString("recharge_amount");
                rchitem.final_amount = jsonObject.getString("new_amount");
                rchitem.email = jsonObject.getString("remarks");
                rchitem.leadName = jsonObject.getString("date");
                rchitem.date = jsonObject.getString("status");
                rchitem.status = jsonObject.getString("image");
                rchlist.add(rchitem);
            }
            manualListView = (RecyclerView) findViewById(R.id.manualListView);
            mAdapter = new RechargeAdapter(this, rchlist, new ItemHoldListener() {
                @Override
                public void onItemHeld(View view, int position) {
                    // The list is final and is the one given to the adapter, so the position from
                    // the hold callback indexes the same items the user sees. An empty value opens
                    // the default icon.
                    String a = rchlist.get(position).getStatus();
                    showImageDialog(a);
                }
            });
            manualListView.setAdapter(mAdapter);
            manualListView.setLayoutManager(new LinearLayoutManager(this));
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Parses the QR array into QrItems but shows only the item at index 1, the second in the
     * array. Its details go into Profile_Name, and its qr_code URL is loaded into Profile_Image by
     * Glide. A missing key throws JSONException, which is shown as a long toast.
     */
    protected void showBankDetails(JSONArray j) {
        final List<QrItem> qrlist = new ArrayList<QrItem>();
        qrlist.equals(null);
        try {
            for (int i = 0; i < j.length(); i++) {
                JSONObject jsonObject = j.getJSONObject(i);
                QrItem qr_info = new QrItem();
                qr_info.setPlaceholder(jsonObject.getString("id"));
                qr_info.setDetails(jsonObject.getString("details"));
                qr_info.setQrCode(jsonObject.getString("qr_code"));
                qr_info.setPaymentLink(jsonObject.getString("payment_link"));
                qrlist.add(qr_info);
            }
            Log.e("PLInk",qrlist.get(1).getQrCode());

            Profile_Name.setText(qrlist.get(1).getDetails());

            Glide.with(this)
                    .load(qrlist.get(1).getQrCode())
                    .b()
                    .into( Profile_Image);
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {

        //Send user to Home page
        Intent main = new Intent(ManualRechargeList.this, Home.class);
        startActivity(main);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DialogHelper and userName are set before any request is fired, since both response
        // handlers and getParams use them.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manual_recharge_list);


        alertDialogHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.isUserNameSet(this);
        userName = appPreferences.getUserName(this);
        this.Profile_Image = (ImageView) findViewById(R.id.PayProfile);
        this.Profile_Name = (TextView) findViewById(R.id.Profile_Name);
        this.Profile_Balance = (TextView) findViewById(R.id.Profile_Balance);
        this.RechargeNow = (Button) findViewById(R.id.RechargeNow);
        this.Order_History=(TextView) findViewById(R.id.OrderHistory);
        Order_History.setVisibility(View.VISIBLE);
        this.Profile_Image.setVisibility(View.VISIBLE);
        this.Profile_Name.setVisibility(View.VISIBLE);
        this.Profile_Balance.setVisibility(View.VISIBLE);
        this.RechargeNow.setVisibility(View.VISIBLE);
        RechargeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent e=new Intent(ManualRechargeList.this,ManualRecharge.class);
                startActivity(e);
                // Finishing here removes this screen from the back stack; ManualRecharge opens a
                // fresh list when it is sent or left.
                finish();

            }
        });
        Profile_Balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent k=new Intent(ManualRechargeList.this,Paytm_activity.class);
                startActivity(k);
                // Finishing removes this list from the back stack, as RechargeNow does.
                finish();

            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("My Recharges");

        followUpStartDate = (EditText) findViewById(R.id.followUpStartDate);
        followUpEndDate = (EditText) findViewById(R.id.followUpEndDate);
        // TYPE_NULL keeps the soft keyboard from opening, so these fields are filled only from the
        // date pickers.
        followUpStartDate.setInputType(InputType.TYPE_NULL);
        followUpEndDate.setInputType(InputType.TYPE_NULL);
        followUpStartDate.requestFocus();
        followUpEndDate.requestFocus();
        followUpDateList = (Button) findViewById(R.id.followUpDateList);
        // The pattern yyyy-MM-dd with Locale.US always gives a four-digit year and a two-digit
        // month and day in ASCII digits, whatever the device locale.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        followUpStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dialog = new DatePickerDialog(ManualRechargeList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are zero-based, as Calendar.set expects, so month
                        // index 2 comes out as 03 from the formatter.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        followUpStartDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        followUpEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start picker but writes into the end field.
                Calendar newCalendar = Calendar.getInstance(Locale.getDefault());
                DatePickerDialog dialog = new DatePickerDialog(ManualRechargeList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        followUpEndDate.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        followUpDateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and copied into the fields that getParams reads. An
                // untouched field sends an empty string, and nothing checks that the start date
                // comes before the end date.
                filter_date = followUpStartDate.getText().toString().trim();
                filter_date2 = followUpEndDate.getText().toString().trim();
                fetchRechargeHistory();
            }
        });

        // Both requests start together and complete independently, in either order. Without a
        // network neither is sent; only this dialog appears, and nothing retries.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            fetchBankDetails();
            fetchRechargeHistory();
        } else {
            Context dialogContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
            builder.setTitle("No internet connection");
            builder.setCancelable(false);
            builder.setMessage("Check your internet connection or try again");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }

        // Wired whatever the connectivity, since dialling does not need the network.
        setupCallButton();
    }
    @Override
    public boolean onOptionsItemSelected(
            MenuItem menuItem)  // Handle menu item selection
    {
        switch (menuItem.getItemId()) {
            // The up arrow opens Home and finishes this screen. The method still returns the
            // superclass result afterwards.
            case android.R.id.home: {

                Intent foodMenu = new Intent(ManualRechargeList.this, Home.class);
                startActivity(foodMenu);
                finish();

                break;
            }

            default:
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
