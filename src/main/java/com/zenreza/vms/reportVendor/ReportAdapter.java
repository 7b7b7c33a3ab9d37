/*
 * Displays a list of ReportItem rows in a RecyclerView, where the text fields shown depend on the
 * static Report.reportType read at bind time. onCreateViewHolder inflates report_item, and the
 * holder's constructor looks up all eleven TextViews and hides them. onBindViewHolder then makes
 * the subset for the current report type visible and fills the text of every field. The adapter
 * keeps the list reference it was given, so the size and contents are read from that same list on
 * each count and bind.
 */
package com.zenreza.vms.reportVendor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    /**
     * The same list object the caller passed in, so changes made to it elsewhere show up here. It
     * must not be null, because getItemCount calls size on it.
     */
    private ArrayList<ReportItem> items;

    public ReportAdapter(ArrayList<ReportItem> items) {
        this.items  = items;
    }


    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        // RecyclerView passes a position in 0..getItemCount()-1, so this get stays in bounds as
        // long as the list is not changed without notifying the adapter.
        ReportItem item  = items.get(position);

        // Show only the fields that belong to the selected report type
        if(Report.reportType.equals("current_ongoing") || Report.reportType.equals("Ongoing") ||
                Report.reportType.equals("Completed") || Report.reportType.equals("denied")){
            // Report.reportType must be non-null, because equals is called on it. The four status
            // types share the basic lead fields, while revenue, deducted and refunded each add one
            // amount field, and recharge shows its own set. Any other value leaves every field in
            // the GONE state set by the holder constructor, since this method only ever switches
            // fields to VISIBLE.
            holder.date.setVisibility(View.VISIBLE);
            holder.leadType.setVisibility(View.VISIBLE);
            holder.complaint.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.VISIBLE);
            holder.city.setVisibility(View.VISIBLE);

        }else if(Report.reportType.equals("revenue")){
            holder.date.setVisibility(View.VISIBLE);
            holder.leadType.setVisibility(View.VISIBLE);
            holder.complaint.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.VISIBLE);
            holder.city.setVisibility(View.VISIBLE);
            holder.chargedAmount.setVisibility(View.VISIBLE);

        }else if(Report.reportType.equals("recharge")) {
            holder.date.setVisibility(View.VISIBLE);
            holder.recharge.setVisibility(View.VISIBLE);
            holder.credit.setVisibility(View.VISIBLE);
            holder.remarks.setVisibility(View.VISIBLE);

        }else if(Report.reportType.equals("deducted")) {
            holder.date.setVisibility(View.VISIBLE);
            holder.leadType.setVisibility(View.VISIBLE);
            holder.complaint.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.VISIBLE);
            holder.city.setVisibility(View.VISIBLE);
            holder.deducted.setVisibility(View.VISIBLE);

        }else if(Report.reportType.equals("refunded")) {
            holder.date.setVisibility(View.VISIBLE);
            holder.leadType.setVisibility(View.VISIBLE);
            holder.complaint.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.VISIBLE);
            holder.city.setVisibility(View.VISIBLE);
            holder.refunded.setVisibility(View.VISIBLE);
        }

        // Every field's text is set whether it is visible or not. String concatenation turns a
        // null value into the text "null", for example "Date : null". The complaint view carries
        // the lead id.
        holder.date.setText("Date : "+item.getDate());
        holder.leadType.setText("Lead Type : "+item.getLeadType());
        holder.complaint.setText("Lead Id : "+item.getLeadId());
        holder.state.setText("State : "+item.getState());
        holder.city.setText("City : "+item.getCity());
        holder.recharge.setText("Recharge : "+item.getRecharge());
        holder.credit.setText("Credit : "+item.getCredit());
        holder.deducted.setText("Deducted : "+item.getDeducted());
        holder.refunded.setText("Refunded : "+item.getRefunded());
        holder.chargedAmount.setText("Charged Amount : "+item.getChargedAmount());
        holder.remarks.setText("Remarks : "+item.getRemarks());
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. Passing
        // parent still lets the row take its layout params from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item,parent,false);
        return new ReportViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        /**
         * All eleven fields of one row are looked up once per holder and reused whenever
         * RecyclerView recycles the holder.
         */
        TextView leadType, date, complaint,
                state, city, remarks,
                deducted, refunded, recharge,
                chargedAmount, credit;

        public ReportViewHolder(View itemView) {
            super(itemView);

            leadType = itemView.findViewById(R.id.reportleadType);
            date = itemView.findViewById(R.id.reportDate);
            complaint= itemView.findViewById(R.id.reportCMPL);
            state = itemView.findViewById(R.id.reportState);
            city = itemView.findViewById(R.id.reportCity);
            recharge= itemView.findViewById(R.id.reportRecharge);
            credit= itemView.findViewById(R.id.reportNewAmount);
            chargedAmount = itemView.findViewById(R.id.reportChargeAmt);
            deducted = itemView.findViewById(R.id.reportDeducted);
            remarks = itemView.findViewById(R.id.reportRemarks);
            refunded = itemView.findViewById(R.id.reportRefund);

            // Every field starts GONE, so on a fresh holder the fields not listed for the current
            // report type stay hidden.
            leadType.setVisibility(View.GONE);
            date.setVisibility(View.GONE);
            complaint.setVisibility(View.GONE);
            state.setVisibility(View.GONE);
            city.setVisibility(View.GONE);
            remarks.setVisibility(View.GONE);
            recharge.setVisibility(View.GONE);
            credit.setVisibility(View.GONE);
            chargedAmount.setVisibility(View.GONE);
            deducted.setVisibility(View.GONE);
            refunded.setVisibility(View.GONE);
        }
    }
}
