/*
 * Shows new service leads from PersonalDetails records as detailed cards and handles two taps per
 * card. Each bind fills the text fields, joins brand and model, and loads the lead image with
 * Picasso, hiding the image view when the URL is empty. The accept button hands the view and the
 * index from f() to the ItemHoldListener. Tapping the image looks the lead up again and opens a
 * full-width dialog showing the image larger. The dialog is kept in a field so its close button
 * can dismiss it.
 */
package com.zenreza.vms.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.PersonalDetails;
import com.zenreza.vms.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class LeadAdapter extends RecyclerView.Adapter<LeadAdapter.LeadViewHolder> {

    private ArrayList<PersonalDetails> leads;
    private Context context;
    /**
     * Holds the most recently opened image dialog; each image tap replaces it, and the close
     * button dismisses whichever dialog is stored at that moment.
     */
    private Dialog dialog;
    /**
     * Written on each image tap and then passed to showImageDialog; the bind code uses its own
     * local variable of the same name.
     */
    private String imageUrl = "";
    ItemHoldListener listener;

    /**
     * The list is kept by reference; the context is also used to build the image dialog, which
     * needs a context able to show windows, such as an activity.
     */
    public LeadAdapter(Context context, ArrayList<PersonalDetails> leads, ItemHoldListener listener) {
        this.leads = leads;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_leads_items, parent, false);
        // create a new view holder
        return new LeadAdapter.LeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LeadViewHolder holder, final int position) {
        final PersonalDetails lead = leads.get(position);
        holder.leadType.setText(StringUtils.valueOrDash(lead.getLeadType()));
        holder.leadCost.setText(StringUtils.valueOrDash(lead.getAmount()));
        // Missing address parts are treated as empty and the "/" is only used between two present
        // parts, so two empty parts fall back to the dash.
        String line1 = lead.getBrand() == null || lead.getBrand().equalsIgnoreCase("null") ? "" : lead.getBrand();
        String line2 = lead.getModel() == null || lead.getModel().equalsIgnoreCase("null") ? "" : lead.getModel();
        // Both null and the text "null" in any letter case count as empty; brand "B1" with model
        // "M2" gives "B1/M2", and brand "NULL" with model "M2" gives "M2".
        holder.brandModel.setText(StringUtils.valueOrDash(line1.isEmpty() || line2.isEmpty() ? line1 + line2 : line1 + "/" + line2));
        holder.modeType.setText(StringUtils.valueOrDash(lead.getModeOfOperation()));
        holder.serviceType.setText(StringUtils.valueOrDash(lead.getServiceType()));
        holder.problemType.setText(StringUtils.valueOrDash(lead.getProblemType()));
        holder.state.setText(StringUtils.valueOrDash(lead.getState()));
        holder.city.setText(StringUtils.valueOrDash(lead.getCity()));
        holder.pincode.setText(StringUtils.valueOrDash(lead.getPincode()));
        holder.serviceCharge.setText(StringUtils.valueOrDash(lead.getServiceCharge()));
        holder.requestTime.setText(StringUtils.valueOrDash(lead.getReqTime()));
        holder.remarks.setText(StringUtils.valueOrDash(lead.getSummary()));
        holder.date.setText(StringUtils.valueOrDash(lead.getDate()));
        // An empty image URL hides the image and a null value throws at equals.
        String imageUrl = lead.getImage();

        if (imageUrl.equals("")) {
            holder.leadImage.setVisibility(View.GONE);
        } else {
            // Visibility is set on both branches so a recycled holder that hid its image shows it
            // again for a lead that has one.
            holder.leadImage.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            requestCreator.placeholder(R.drawable.water_purifier); // Default Image
            requestCreator.b();
            requestCreator.into(holder.leadImage);
        }
    }

    /**
     * Builds a new untitled dialog on every call; an empty URL shows the bundled default image
     * instead, and a null URL throws at equals. The dialog closes with back or the close icon, but
     * not by touching outside it.
     */
    private void showImageDialog(String url) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.manual_image);
        RequestCreator requestCreator;


        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        ImageView bigImage = dialog.findViewById(R.id.bigImage);
        ImageView closeImage = dialog.findViewById(R.id.closeImg);
        if (url.equals(""))
            requestCreator = Picasso.get().load(R.drawable.water_purifier);
        else
            requestCreator = Picasso.get().load(url);
        requestCreator.b();
        requestCreator.into(bigImage);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show() so the dialog spans the full screen width, with its height fitted
        // to the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    public class LeadViewHolder extends RecyclerView.ViewHolder {
        TextView leadType, brandModel, modeType, serviceType, problemType;
        TextView state, city, pincode, serviceCharge, leadCost;
        TextView requestTime, remarks, date;
        ImageView leadImage;
        /**
         * The accept button is the only view whose tap reaches the listener; the card itself has
         * no click handler.
         */
        Button acceptButton;

        public LeadViewHolder(View view) {
            super(view);
            leadImage = view.findViewById(R.id.leadImage);
            date = view.findViewById(R.id.apDate);
            leadType = view.findViewById(R.id.lead_type);
            brandModel = view.findViewById(R.id.brand_model);
            modeType = view.findViewById(R.id.modeType);
            serviceType = view.findViewById(R.id.serviceType);
            problemType = view.findViewById(R.id.problem_type);
            state = view.findViewById(R.id.state);
            city = view.findViewById(R.id.city);
            pincode = view.findViewById(R.id.pincode);
            serviceCharge = view.findViewById(R.id.serviceCharge);
            leadCost = view.findViewById(R.id.leadCost);
            requestTime = view.findViewById(R.id.requestTime);
            remarks = view.findViewById(R.id.remarks);
            acceptButton = view.findViewById(R.id.acceptB);

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemHeld(v, f());
                }
            });

            leadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the image URL again at tap time rather than at bind time, so the
                    // dialog shows the lead at index f() when tapped.
                    imageUrl = leads.get(f()).getImage();
                    showImageDialog(imageUrl);
                }
            });

        }
    }
}
