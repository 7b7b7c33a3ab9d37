/*
 * Shows vendor leads as RecyclerView cards and lets the vendor act on them. onBindViewHolder
 * writes each CardItem's fields into the card and chooses which sections are shown from its status
 * string. The holder's click handlers read those same TextViews back to choose a screen:
 * LeadsDetail, SEAssignedLead, or only a toast. For a denied lead, the convert button leads
 * through showConvertDialog to sendOngoingRequest. That request posts to the server, and
 * showMessageDialog reports the outcome before reopening DenideLeads.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list itself, because the constructor assigns the reference rather than
     * copying it, so the caller must call notify methods after changing it.
     */
    private List<CardItem> leads = new ArrayList<>();

    /**
     * Both fields are shared by every row and overwritten by each card or assigned-strip click, so
     * they only hold the most recent click.
     */
    String selectedLeadId;
    String selectedStatus;

    private Activity activity;

    /**
     * Static, so every LeadsAdapter instance sends through one queue, built lazily on the first
     * convert request.
     */
    private static RequestQueue sharedRequestQueue;

    public LeadsAdapter(Activity activity, List<CardItem> list) {
        this.activity = activity;
        leads = list;
    }
    /**
     * id and l_id are passed unchanged to sendOngoingRequest, and only the Yes button sends them.
     */
    private void showConvertDialog(String id, String l_id) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog2);
        // Neither back nor an outside touch closes the dialog, so the only exits are its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView title = (TextView) dialog.findViewById(R.id.text_1);
        title.setVisibility(View.GONE);

        TextView text = (TextView) dialog.findViewById(R.id.textMessage);
        text.setText("Do you really want to convert this lead into Re-ongoing?");

        TextView dialogButton = (TextView) dialog.findViewById(R.id.alertButton);
        TextView noButton = (TextView) dialog.findViewById(R.id.noButton);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs on its own progress dialog and reports through
                // showMessageDialog, so dismissing this dialog right after does not affect the
                // callbacks.
                sendOngoingRequest(id,l_id);
                dialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The animation style and wrap-content size are applied to the dialog's window after
        // show().
        dialog.show();
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows a spinner, posts three form fields, then on any response or error closes the spinner
     * and opens showMessageDialog. Whatever the outcome, the user is returned to the DenideLeads
     * screen.
     */
    private void sendOngoingRequest(final String lead_id, final String lead_report) {

        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Please wait....");
        progress.show();

        // The stored user name is sent as vndr_name.
        final String vendor_name = new AppPreferences().getUserName(activity);
        String request_url = "https://www.leads-portal.example/vendor/app/denied_to_ongoing_lead.php";
        Log.d("on_ongoing_request", "email " + vendor_name + " leadid: " + lead_id + " lead_report " + lead_report);

        // method 1 is POST
        Request<String> stringRequest = new StringRequest(Request.Method.POST, request_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progress.dismiss();

                try {
                    //parsing json
                    Log.d("request_product_image", "response  " + response);
                    // A body that is not JSON, or that lacks "error" or "msg", throws here and
                    // ends in the generic catch message.
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.getString("error");
                    String msg = jsonObject.getString("msg");
                    if (error.equals("false")) {
                    }

                    // msg is shown whatever "error" holds. For example,
                    // {"error":"true","msg":"Lead not found"} shows "Lead not found".
                    showMessageDialog(msg);
                } catch (Exception e) {
                    showMessageDialog("Something went wrong");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                // The order of the checks matters. NoConnectionError is a subclass of Volley's
                // NetworkError, so testing it first gives it the time-out text rather than
                // "Network Problem!".
                Log.d("request_product_image", "error -- " + error);
                // Error types with no branch of their own get a generic message once the
                // spinner closes.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    showMessageDialog("Time out Error!\n Please check your internet connection");
                else if (error instanceof AuthFailureError) {
                    showMessageDialog("Something went wrong");
                }
                else if (error instanceof ServerError) {
                    showMessageDialog("Server Error!\n Please try again");
                }
                else if (error instanceof NetworkError)
                    showMessageDialog("Network Problem!\n Please check your internet connection");
                else
                    showMessageDialog("Something went wrong");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // StringRequest sends these as a form-encoded POST body. cld_id is the card's
                // getName() value, and ldnd_id is its getCategory() value.
                Map<String, String> params = new HashMap<>();
                params.put("cld_id", lead_id);
                params.put("ldnd_id", lead_report);
                params.put("vndr_name", vendor_name);
                return params;
            }
        };

        // The queue is built from the application context, so it can outlive the activity that
        // first created it.
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        RequestQueue requestQueue = sharedRequestQueue;
        // Sets a 30 s timeout, one retry and a backoff multiplier of 1. Volley adds timeout ×
        // multiplier before each retry, so the retry waits 60 s and the error listener can be
        // reached after about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        requestQueue.add(stringRequest);
    }

    /**
     * Every path of sendOngoingRequest ends here, errors included. OK starts DenideLeads and
     * finishes the current activity, so the denied list is rebuilt from scratch.
     */
    public void showMessageDialog(String msg){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        //hide title for alert dialog
        TextView title = (TextView) dialog.findViewById(R.id.text_1);
        title.setVisibility(View.GONE);

        //set message for alert dialog
        TextView text = (TextView) dialog.findViewById(R.id.textMessage);
        text.setText(msg);

        //link button for continue
        TextView dialogButton = (TextView) dialog.findViewById(R.id.alertButton);
        dialogButton.setText("Ok");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, DenideLeads.class);
                activity.startActivity(intent);
                activity.finish();

                dialog.dismiss();
            }
        });

        dialog.show();
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leadscards, parent, false);

        return new LeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever returns LeadViewHolder.
        LeadViewHolder cardViewHolder = (LeadViewHolder) holder;
        final CardItem item= leads.get(position);

        String imgURL = item.getImageUrl();
        // The status comes from getDate() and the reassigned flag from getDuration(). Both are
        // compared with equals below, so both must be non-null.
        String status = item.getDate();
        String reassigned_status = item.getDuration();

        // The assigned strip shows only for "Ongoing" or "Complained" with flag "1". For example,
        // "Ongoing" with "0" hides it. The flwup_vndr block below decides it again for that
        // status.
        if ((status.equals("Ongoing") && reassigned_status.equals("1")) ||
                (status.equals("Complained") && reassigned_status.equals("1"))) {
            cardViewHolder.assignedLayout.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.assignedLayout.setVisibility(View.GONE);
        }

        // The click handlers in LeadViewHolder read leadIdView, statusView and reportIdView back,
        // so these texts must stay the raw values they pass on.
        cardViewHolder.leadIdView.setText(item.getName());
        cardViewHolder.costView.setText(item.getNumber() + " credits");
        cardViewHolder.dateView.setText(item.getArea());
        cardViewHolder.descriptionView.setText(item.getEmail());
        cardViewHolder.cityView.setText(item.getCity() + ",");
        cardViewHolder.stateView.setText(item.getState());
        cardViewHolder.statusView.setText(item.getDate());

        // These three layouts are set in both branches because holders are reused. A row recycled
        // from a "Completed" card would otherwise keep its completed sections.
        if (item.getDate().equals("Completed")) {
            cardViewHolder.completedLayout.setVisibility(View.VISIBLE);
            cardViewHolder.completedNameLayout.setVisibility(View.VISIBLE);
            cardViewHolder.hiddenLayout.setVisibility(View.GONE);

            cardViewHolder.customerNameView.setVisibility(View.VISIBLE);
            cardViewHolder.partsView.setText("Parts Replace: " + item.getAddress());
            cardViewHolder.chargedAmountView.setText("Charged Amount: " + item.getOwner());
            cardViewHolder.customerNameView.setText("Name: " + item.getPhone());
            // For example, a getName() value of 512 shows "Complaint Id: CMPL512".
            cardViewHolder.complaintIdView.setText("Complaint Id: CMPL" + item.getName());
        } else {
            cardViewHolder.completedLayout.setVisibility(View.GONE);
            cardViewHolder.hiddenLayout.setVisibility(View.VISIBLE);
            cardViewHolder.completedNameLayout.setVisibility(View.GONE);
        }

        // A follow-up card swaps the plain date for follow-up and action dates. For this status
        // the check above always hides the assigned strip, so here flag "1" alone shows it.
        if (status.equals("flwup_vndr")) {
            cardViewHolder.followUpLayout.setVisibility(View.VISIBLE);
            cardViewHolder.followUpMessageView.setVisibility(View.VISIBLE);

            cardViewHolder.dateView.setVisibility(View.GONE);

            cardViewHolder.followUpDateView.setText("Follow up Date: \n" + item.getLeadId());
            cardViewHolder.actionDateView.setText("Action Date: \n" + item.getRemark());
            cardViewHolder.followUpMessageView.setText("Message: " + item.getLeadType());

            if (reassigned_status.equals("1")) {
                cardViewHolder.assignedLayout.setVisibility(View.VISIBLE);
            } else {
                cardViewHolder.assignedLayout.setVisibility(View.GONE);
            }
        } else {
            cardViewHolder.followUpLayout.setVisibility(View.GONE);
            cardViewHolder.followUpMessageView.setVisibility(View.GONE);
            cardViewHolder.dateView.setVisibility(View.VISIBLE);
        }

        Log.d("leadsadapter", "ad type " + item.getType() + " status " + item.getDate());

        // This is a substring match on the status, so a denied lead gets the convert button.
        // getCategory() is sent as the report id (ldnd_id).
        if (item.getDate().contains("Denied")){
            // A new listener is attached on every bind, so the captured item is always the one now
            // at this position.
            cardViewHolder.ongoingLaterButton.setVisibility(View.VISIBLE);
            cardViewHolder.ongoingLaterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConvertDialog(item.getName(),item.getCategory());
                }
            });
        }
        else {
            cardViewHolder.ongoingLaterButton.setVisibility(View.GONE);
        }
        // getStatus() is shown as the report id, and the card click sends it on as r_id.
        cardViewHolder.reportIdView.setText(item.getStatus());
        cardViewHolder.categoryView.setText("Lead Type : " + item.getType());


    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    /**
     * Listeners are attached once here and read the row's bound TextViews rather than a CardItem,
     * so they follow whatever item the holder shows after recycling.
     */
    class LeadViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        Button ongoingLaterButton;
        LinearLayout followUpLayout, assignedLayout;
        TextView followUpMessageView, followUpDateView, actionDateView;

        public LeadViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.card_view);
            ongoingLaterButton = (Button) itemView.findViewById(R.id.ongoingLater);
            followUpLayout = (LinearLayout) itemView.findViewById(R.id.fllwLayout);
            assignedLayout = (LinearLayout) itemView.findViewById(R.id.assignedView);
            followUpMessageView = (TextView) itemView.findViewById(R.id.flwMsg);
            followUpDateView = (TextView) itemView.findViewById(R.id.flwUpDate);
            actionDateView = (TextView) itemView.findViewById(R.id.actionDate);

            completedLayout = (LinearLayout) itemView.findViewById(R.id.compLayout);
            hiddenLayout = (LinearLayout) itemView.findViewById(R.id.compHide);
            completedNameLayout = (LinearLayout) itemView.findViewById(R.id.completedNameID);

            complaintIdView = (TextView) itemView.findViewById(R.id.cmpIId);
            customerNameView = (TextView) itemView.findViewById(R.id.cName);
            chargedAmountView = (TextView) itemView.findViewById(R.id.chargedAmt);
            partsView = (TextView) itemView.findViewById(R.id.partsR);

            statusView = (TextView) itemView.findViewById(R.id.StatusLeads);
            dateView = (TextView) itemView.findViewById(R.id.Date);
            descriptionView = (TextView) itemView.findViewById(R.id.Description);
            costView = (TextView) itemView.findViewById(R.id.Cost);
            leadIdView = (TextView) itemView.findViewById(R.id.IDLeads);
            cityView = (TextView) itemView.findViewById(R.id.CardCityName);
            stateView = (TextView) itemView.findViewById(R.id.CardStateName);
            reportIdView = (TextView) itemView.findViewById(R.id.IDReport);
            categoryView = (TextView) itemView.findViewById(R.id.categoryType);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The texts are trimmed before comparing and before being sent as extras.
                    selectedLeadId = leadIdView.getText().toString().trim();
                    selectedStatus = statusView.getText().toString().trim();
                    String r_ID = reportIdView.getText().toString().trim();

                    // These are exact matches, so only "Completed" and "Denied" stop at a toast.
                    // For example, "flwup_vndr" or "Ongoing" opens LeadsDetail.
                    if(selectedStatus.equals("Completed")){
                        Toast.makeText(activity," You have complete this leads ",Toast.LENGTH_SHORT).show();
                    }else if(selectedStatus.equals("Denied")){
                        Toast.makeText(activity,"You have Denied this leads",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(activity, LeadsDetail.class);
                        intent.putExtra("id", selectedLeadId);
                        intent.putExtra("status", selectedStatus);
                        intent.putExtra("r_id", r_ID);
                        intent.putExtra("BackId","0");
                        // CLEAR_TASK with NEW_TASK removes the current task's activities, so back
                        // from LeadsDetail does not return to this list. BackId "0" is passed
                        // along unexplained.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                    }

                }
            });

            // The strip is visible only when onBindViewHolder allowed it. It opens SEAssignedLead
            // on top of the current task, keeping this screen underneath.
            assignedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedLeadId = leadIdView.getText().toString().trim();

                    Intent intent = new Intent(activity, SEAssignedLead.class);
                    intent.putExtra("id", selectedLeadId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);

                }
            });

        }

        /**
         * These fields are declared after the constructor, which Java allows, and the constructor
         * fills every one of them.
         */
        TextView categoryView, reportIdView, leadIdView, statusView, costView, dateView, descriptionView, cityView, stateView;
        TextView complaintIdView, customerNameView, chargedAmountView, partsView;
        LinearLayout completedLayout, hiddenLayout, completedNameLayout;
    }
}
