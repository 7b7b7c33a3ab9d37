/*
 * Shows a list of payment QR codes fetched from a remote endpoint and lets the user enlarge one.
 * onCreate checks connectivity through ConnectivityChecker and only then calls fetchQrCodes, which
 * sends a Volley GET request. Its response handler parses the JSON and passes the "Available QR
 * Codes" array to showQrList, which builds QrItem objects and binds them to the RecyclerView
 * through QrListAdapter. Tapping a code's image reaches the ItemHoldListener given here, which
 * opens showQrDialog with that item's image URL. Both the back button and the action bar's home
 * button replace this screen with ManualRechargeList.
 */
package com.zenreza.vms.manual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.ManualRechargeList;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paytm_activity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private QrListAdapter adapter;
    /**
     * Holds the most recently built full-screen dialog. Each showQrDialog call replaces it, and
     * the close icon's listener dismisses whatever this field holds at the moment of the click.
     */
    private Dialog qrDialog;


    /**
     * Builds a fresh title-less dialog from the qr_image layout and loads the given image URL into
     * its large ImageView with Glide. The close icon or the back key closes it, since it is
     * cancelable, but touching outside does not. Only the list's hold listener calls it, and only
     * with a non-empty URL.
     */
    private void showQrDialog(String image) {

        qrDialog = new Dialog(this);
        qrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrDialog.setContentView(R.layout.qr_image);
        qrDialog.setCanceledOnTouchOutside(false);
        qrDialog.setCancelable(true);

        ImageView largeImageView = (ImageView) qrDialog.findViewById(R.id.bigImage);
        ImageView closeImg = (ImageView) qrDialog.findViewById(R.id.closeImg);

        Glide.with(Paytm_activity.this).load(image).into(largeImageView);

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrDialog.dismiss();
            }
        });

        qrDialog.show();
        // Specify that the dialog should fill the screen width and height
        qrDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


    }

    /**
     * Sends a GET request for the QR list and keeps a progress dialog up until Volley reports
     * either a response or an error. Both callbacks dismiss it early, the success path right after
     * logging the body. Volley delivers these callbacks on the main thread, so they touch views
     * and dialogs directly.
     */
    private void fetchQrCodes() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        StringRequest postRequest = new StringRequest(Request.Method.GET, "https://api.vendor-portal.example/vendor/app/rci_bank_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Any parse problem, such as invalid JSON or a missing "error", "msg" or
                // "Available QR Codes" key, lands in the catch below. It is logged and the user
                // sees a short message.
                try {
                    Log.d("JSON", response);
                    progressDialog.dismiss();

                    JSONObject jsonObj = new JSONObject(response);
                    // The server signals failure through "error". getString also turns a JSON
                    // boolean into text, so both true and "true" take the first branch. Example:
                    // {"error":true,"msg":"Not allowed"} shows an alert reading Not allowed, while
                    // {"error":false,"Available QR Codes":[]} goes on to the empty-array check.
                    String data = jsonObj.getString("error");

                    if (data.equals("true")) {
                        String message = jsonObj.getString("msg");
                        ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                        alertDialogBuilder.setTitle("Message");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        alertDialogBuilder.show();
                    } else {


                        JSONArray jsonArray = jsonObj.getJSONArray("Available QR Codes");
                        // An empty array produces a "No data found" alert instead of an empty
                        // list, and the RecyclerView is left without an adapter.
                        if (jsonArray.length() == 0) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);
                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            alertDialogBuilder.setTitle("Message");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage("No data found");
                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            alertDialogBuilder.show();
                        } else {
                            showQrList(jsonArray);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(Paytm_activity.this, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                    Log.d("Tag", e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The progress dialog is closed before the error is classified, so it does not
                // stay up after a failed request.
                progressDialog.dismiss();

                // Branch order matters: in Volley NoConnectionError is a subclass of NetworkError,
                // so it must be tested here to get the timeout message rather than the network
                // one. An error matching none of the branches, such as a ParseError, only
                // dismisses the progress dialog and shows nothing.
                if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {

                    ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle("No connection");
                    alertDialogBuilder.setMessage(" Network Timeout  error please try again ");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialogBuilder.show();


                } else if (error instanceof AuthFailureError) {

                    ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle("Connection Error");
                    alertDialogBuilder.setMessage(" Connection authentication failure  error please try again");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialogBuilder.show();

                } else if (error instanceof ServerError) {

                    ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle("Connection Error");
                    alertDialogBuilder.setMessage("Connection error please try again");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialogBuilder.show();

                }else if (error instanceof NetworkError) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                    alertDialogBuilder.setTitle("Connection Error");
                    alertDialogBuilder.setMessage("Network connection error please try again");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    alertDialogBuilder.show();

                }


            }
        }) {
            // Returns an empty map, so the request sends no parameters.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();


                return map;
            }
        };

        // The request is asynchronous: fetchQrCodes returns at once and the listeners above run
        // later.
        Volley.newRequestQueue(this).add(postRequest);
    }


    /**
     * Turns each JSON object into a QrItem by reading its details, qr_code and payment_link keys.
     * If any object lacks one of these, getString throws and the exception text is shown as a
     * toast, with no list bound. On success, each call attaches a new adapter and
     * LinearLayoutManager to the qrListView RecyclerView.
     */
    protected void showQrList(JSONArray jsonArray) {

        final List<QrItem> qrItems = new ArrayList<QrItem>();

        if (qrItems.equals(null)) {
        } else {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    QrItem item = new QrItem();

                    item.setDetails(obj.getString("details"));
                    item.setQrCode(obj.getString("qr_code"));
                    item.setPaymentLink(obj.getString("payment_link"));

                    qrItems.add(item);
                }
                // Show the received QR codes
                recyclerView = (RecyclerView) findViewById(R.id.qrListView);
                // The listener looks the position up in the same qrItems list the adapter
                // displays, so the two must stay in step. An empty qr_code opens no dialog, which
                // matches the placeholder the adapter shows in that case.
                adapter = new QrListAdapter(this, qrItems, new ItemHoldListener() {
                    @Override
                    public void onItemHeld(View v, final int position) {
                        String qrCode = qrItems.get(position).getQrCode();

                        if(!qrCode.equals("")) {
                            showQrDialog(qrCode);
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));

            } catch (JSONException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Instead of popping back, starts ManualRechargeList as a new activity and finishes this one,
     * so this screen does not remain on the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Paytm_activity.this, ManualRechargeList.class);
        startActivity(i);
        finish();
    }

    /**
     * Sets up the layout and the action bar, then fetches only when ConnectivityChecker reports a
     * network. Otherwise it shows an alert and fetchQrCodes is not called, so the list stays
     * empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_activity);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Payment QR List");


        if (ConnectivityChecker.getInstance(Paytm_activity.this).isNetworkAvailable()) {
            fetchQrCodes();
        } else {

            ContextThemeWrapper ctw = new ContextThemeWrapper(Paytm_activity.this, R.style.Theme_AlertDialog);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
            alertDialogBuilder.setTitle("No internet connection");
            alertDialogBuilder.setMessage("Check your internet connection or try again");
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertDialogBuilder.show();

        }

    }

    /**
     * The home arrow does the same as onBackPressed, opening ManualRechargeList and finishing. The
     * item is still passed to the superclass afterwards, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(Paytm_activity.this, ManualRechargeList.class);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
