/*
 * Shows a list of CardItem leads in a RecyclerView, one addbymecard card per entry.
 * onCreateViewHolder inflates a card and LeadViewHolder finds its text views once;
 * onBindViewHolder then fills those views from the lead at the given position, so a recycled card
 * is refilled rather than looked up again.
 */
package com.zenreza.vms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class LeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<CardItem> leads = Collections.emptyList();

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list
     * appear once the adapter is notified; the context argument is not stored.
     */
    public LeadAdapter(Context context,List<CardItem> list){
        leads=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.addbymecard, parent, false);

        return new LeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // this method is binding the data on the views
        //get the data according to position
        final LeadViewHolder leadViewHolder= (LeadViewHolder) holder;
        // RecyclerView passes a position from 0 to getItemCount()-1, and getItemCount is the size
        // of this same list.
        CardItem currentLead = leads.get(position);
        // Only the title gets no label prefix; every other line is built as a label plus a value,
        // e.g. "Status: " followed by getStatus().
        leadViewHolder.titleText.setText(currentLead.getIdLeads());
        leadViewHolder.nameText.setText("Name: "+currentLead.getName());
        leadViewHolder.typeText.setText("Lead Type: "+currentLead.getLeadType());
        leadViewHolder.leadIdText.setText("Lead Id: "+currentLead.getLeadId());
        leadViewHolder.dateText.setText("Date: "+currentLead.getDate());
        leadViewHolder.statusText.setText("Status: "+currentLead.getStatus());
        leadViewHolder.mobileText.setText("Mobile: "+currentLead.getMobile());

    }

    @Override
    public int getItemCount() {
        return leads.size();
    }


    class LeadViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView titleText;
        TextView leadIdText;
        TextView mobileText;
        TextView typeText;
        TextView dateText;
        TextView statusText;


        /**
         * Runs once per inflated card; these findViewById lookups are the work the holder saves on
         * every later bind.
         */
        public LeadViewHolder(View v) {
            super(v);
            CardView cardView = (CardView)v.findViewById(R.id.card_view1);
            nameText=(TextView)v.findViewById(R.id.cardName);
            titleText=(TextView)v.findViewById(R.id.IDLeads);
            leadIdText =(TextView)v.findViewById(R.id.cardLeadId);
            mobileText=(TextView)v.findViewById(R.id.cardMobile);
            typeText=(TextView)v.findViewById(R.id.cardLeadName);
            dateText=(TextView)v.findViewById(R.id.cardDate);
            statusText=(TextView)v.findViewById(R.id.cardStatus);




        }
    }




}
