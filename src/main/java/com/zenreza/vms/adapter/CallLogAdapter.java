/*
 * Lists call-log rows from a JSONArray in a RecyclerView and lets the user ask the server to call
 * a row's customer. The constructor reads the stored user name once into vendorName.
 * onBindViewHolder copies each row's JSON fields into a CallLogViewHolder and points the call icon
 * at callCustomer with that row's number. callCustomer posts the vendor name and number through
 * Volley, shows a progress dialog while it waits, then passes the reply to showCallPopup or, on
 * failure, to an error dialog. One RequestQueue is created on the first call and reused after
 * that.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.cardview.widget.CardView;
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
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.trncic.library.DottedProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's array by reference, so getItemCount and onBindViewHolder always read its
     * current contents.
     */
    private JSONArray items = new JSONArray();
    private Activity activity;
    AppPreferences session;
    /**
     * Set once in the constructor and sent as vndr_name with every call request, so a user-name
     * change made after the adapter is built is not picked up.
     */
    String vendorName;
    /**
     * Stays null until the first callCustomer, then is shared by all later requests from this
     * adapter.
     */
    private RequestQueue requestQueue;

    public CallLogAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
        session = new AppPreferences();
        session.isUserNameSet(activity);
        // Only getUserName's return value is kept; it later feeds getParams in callCustomer.
        vendorName = session.getUserName(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_miss_call, viewGroup, false);
        return new CallLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            // Every field is read before any view is set. If any key is missing, the JSONException
            // clears the row's texts and click listener, so a recycled holder shows or calls no
            // other row's customer.
            JSONObject json = items.getJSONObject(position);
            final String complain_id = json.getString("complain_id");
            String customer_numberX = json.getString("customer_number");
            // Copied into a final local so the click listener below can capture it.
            final String customer_number = customer_numberX;
            String customer_name = json.getString("customer_name");
            String call_mode = json.getString("call_mode");
            String call_status = json.getString("call_status");
            String call_duration = json.getString("call_duration");
            String date_time = json.getString("date_time");
            // The value is discarded, but the lookup still requires the key, so a row without
            // agent_number goes to the catch and is blanked.
            json.getString("agent_number");

            ((CallLogViewHolder) holder).complainId.setText(complain_id);
            ((CallLogViewHolder) holder).callMode.setText(call_mode);
            ((CallLogViewHolder) holder).callStatus.setText(call_status);
            ((CallLogViewHolder) holder).callDuration.setText(call_duration);
            ((CallLogViewHolder) holder).dateTime.setText(date_time);
            ((CallLogViewHolder) holder).customerName.setText(customer_name);
            ((CallLogViewHolder) holder).customerNumber.setText(customer_number);
            ((CallLogViewHolder) holder).serialNumber.setText(String.valueOf(position + 1) + ".");

            ((CallLogViewHolder) holder).callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's number, and each bind replaces the
                    // listener, so a recycled holder never calls the previous row's customer.
                    callCustomer(customer_number);
                }
            });

        } catch (JSONException e) {
            // The serial number is still shown for a bad row, so position 2 displays "3." with
            // every other field empty.
            e.printStackTrace();
            ((CallLogViewHolder) holder).complainId.setText("");
            ((CallLogViewHolder) holder).callMode.setText("");
            ((CallLogViewHolder) holder).callStatus.setText("");
            ((CallLogViewHolder) holder).callDuration.setText("");
            ((CallLogViewHolder) holder).dateTime.setText("");
            ((CallLogViewHolder) holder).customerName.setText("");
            ((CallLogViewHolder) holder).customerNumber.setText("");
            ((CallLogViewHolder) holder).serialNumber.setText(String.valueOf(position + 1) + ".");
            ((CallLogViewHolder) holder).callButton.setOnClickListener(null);
        }
    }

    /**
     * Shows a progress dialog, builds a form POST carrying vendorName and the given number, and
     * queues it. The progress dialog is closed in either listener, and the reply decides whether a
     * popup or an error dialog follows.
     */
    private void callCustomer(final String customerNumber) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        // Shown before the request is queued, so it covers the whole wait until one of the two
        // listeners runs.
        progressDialog.show();

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so they can touch dialogs directly.
        StringRequest callMissRequest = new StringRequest(Request.Method.POST, "https://service-portal.example/vendor/app/click_to_call.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON_respo_call", response);
                            // Dismissed before parsing, so the progress dialog closes even when
                            // the reply is not valid JSON.
                            progressDialog.dismiss();

                            JSONObject jObj = new JSONObject(response);
                            // call_count is compared as text. "1" shows nothing, while any other
                            // value shows the server's msg in a popup. If either key is missing,
                            // the catch below logs the error and shows a toast instead.
                            String status = jObj.getString("call_count");
                            String msg = jObj.getString("msg");
                            if (!status.equals("1")) {
                                showCallPopup(msg);
                            }
                        } catch (Exception e) {
                            Log.d("Tag", String.valueOf(e));
                            Toast.makeText(activity, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                // The themed wrapper makes every error dialog below use Theme_AlertDialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));

                // Order matters because NoConnectionError is a subclass of NetworkError, so
                // testing NetworkError first would give it the generic network message. Any other
                // error type, such as a parse error, only closes the progress dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    builder.setTitle("No connection")
                            .setMessage("Network timeout connection error please try again ")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                // Empty on purpose, because an AlertDialog button already
                                // dismisses the dialog when tapped.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else if (error instanceof AuthFailureError) {
                    builder.setTitle("Connection Error")
                            .setMessage("Connection authentication failure error please try again")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else if (error instanceof ServerError) {
                    builder.setTitle("Connection Error")
                            .setMessage("Connection error please try again")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                } else if (error instanceof NetworkError) {
                    builder.setTitle("Connection Error")
                            .setMessage("Network connection error please try again")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body and sends these pairs form-encoded.
                Map<String, String> params = new HashMap<>();
                params.put("vndr_name", vendorName);
                params.put("customer_number", customerNumber);
                return params;
            }
        };
        // The queue is created lazily from the activity and then reused, so repeated taps share
        // one queue instead of starting a new one each time.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity);
        }
        requestQueue.add(callMissRequest);
    }

    /**
     * Shows the server message in a borderless popup with an animated dotted progress bar. The
     * popup closes either when text_ok is tapped or when the timer fires.
     */
    private void showCallPopup(final String msg) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the shape drawn by popup_dialog_call show without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_dialog_call);

        TextView cancelButton = dialog.findViewById(R.id.text_ok);
        TextView callText = dialog.findViewById(R.id.text_call);

        DottedProgressBar dottedProgressBar = (DottedProgressBar) dialog.findViewById(R.id.progress);
        // The animation starts before the dialog is shown and runs for as long as the popup stays
        // open.
        dottedProgressBar.startProgress();

        callText.setText(msg);
        // The popup closes by itself after five seconds
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        // Scheduled once with no repeat; a later tap on text_ok can close the popup first.
        timer.schedule(timerTask, 5000);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Set after setContentView so the popup spans the full screen width and is only as tall as
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // One row per array element; an empty array shows no rows.
        return items.length();
    }

    /**
     * Maps layout ids to fields whose names differ from the ids: callMode uses actionDate,
     * callStatus uses Date, callDuration uses Cost, dateTime uses partsR and complainId uses
     * cmpIId.
     */
    class CallLogViewHolder extends RecyclerView.ViewHolder {

        TextView serialNumber, callMode,callDuration,complainId, callStatus, dateTime, customerName,customerNumber;
        ImageView callButton;
        
        public CallLogViewHolder(View itemView) {
            super(itemView);
            // Several lookups here go only to local variables; onBindViewHolder reaches only the
            // views stored in fields.
            CardView fllwService = (CardView) itemView.findViewById(R.id.card_view);
            LinearLayout fllwLayout = (LinearLayout) itemView.findViewById(R.id.fllwLayout);
            
            serialNumber = (TextView) itemView.findViewById(R.id.serialNo);
            callButton = (ImageView) itemView.findViewById(R.id.image_call);
            customerNumber = (TextView) itemView.findViewById(R.id.cust_mobile);
            customerName = (TextView) itemView.findViewById(R.id.cust_name_2);
            TextView followMsg = (TextView) itemView.findViewById(R.id.flwMsg);

            TextView followUpDate = (TextView) itemView.findViewById(R.id.flwUpDate);
            
            callMode = (TextView) itemView.findViewById(R.id.actionDate);
            
            LinearLayout completedLayout = (LinearLayout) itemView.findViewById(R.id.compLayout);
            LinearLayout completedHideLayout = (LinearLayout) itemView.findViewById(R.id.compHide);
            LinearLayout completeName2Layout = (LinearLayout) itemView.findViewById(R.id.completedNameID);

            complainId = (TextView) itemView.findViewById(R.id.cmpIId);

            TextView Completed = (TextView) itemView.findViewById(R.id.cName);
            TextView charged = (TextView) itemView.findViewById(R.id.chargedAmt);
            dateTime = (TextView) itemView.findViewById(R.id.partsR);
            TextView StatusLeads = (TextView) itemView.findViewById(R.id.StatusLeads);
            callStatus = (TextView) itemView.findViewById(R.id.Date);
            TextView desctext = (TextView) itemView.findViewById(R.id.Description);
            callDuration = (TextView) itemView.findViewById(R.id.Cost);
            TextView IDLeads = (TextView) itemView.findViewById(R.id.IDLeads);

            TextView CardCityName = (TextView) itemView.findViewById(R.id.CardCityName);
            TextView CardStateName= (TextView) itemView.findViewById(R.id.CardStateName);

            TextView IDReport = (TextView) itemView.findViewById(R.id.IDReport);
            TextView categoryType = (TextView) itemView.findViewById(R.id.categoryType);
        }
    }
}
