/*
 * Shows complaint history rows built from AccountDetails records, whose fields are mapped onto
 * complaint and reply values. Each bind fills the four complaint lines, each with a fixed label
 * prefix. It then either hides the reply card or fills the card's three lines, depending on
 * whether a reply name is present. The list is kept by reference, and nothing in the rows reacts
 * to taps.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.model.AccountDetails;
import com.zenreza.vms.utils.StringUtils;

import java.util.ArrayList;

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.ComplaintHistoryViewHolder> {


    private ArrayList<AccountDetails> complaints;

    /**
     * The context is ignored; only the list reference is kept.
     */
    public ComplaintHistoryAdapter(Context context, ArrayList<AccountDetails> complaints) {
        this.complaints = complaints;
    }

    @Override
    public ComplaintHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.complaint_history_item, parent, false);
        // create a new view holder
        return new ComplaintHistoryAdapter.ComplaintHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ComplaintHistoryViewHolder holder, final int position) {
        final AccountDetails complaint = complaints.get(position);

        // Field names do not match their use: holder name fills the complaint id, bank name the
        // date, account number the message and branch name the subject.
        holder.complaintId.setText("Complaint Id : " + StringUtils.valueOrDash(complaint.getHolderName()));
        holder.date.setText("Date : " + StringUtils.valueOrDash(complaint.getBankName()));
        holder.comment.setText("Message : " + StringUtils.valueOrDash(complaint.getAccountNumber()));
        holder.subject.setText("Subject : " + StringUtils.valueOrDash(complaint.getBranchName()));

        // Date of birth serves as the reply name and decides whether a reply exists: an empty
        // string hides the whole card, and a null value throws here. Visibility is set on both
        // paths so a recycled holder never shows the previous row's reply.
        if (complaint.getDateOfBirth().equals(""))
            holder.replyCard.setVisibility(View.GONE);
        else {
            holder.replyCard.setVisibility(View.VISIBLE);
            // Mobile fills the reply date and remarks fills the reply message.
            holder.replyDate.setText("Date : " + StringUtils.valueOrDash(complaint.getMobile()));
            holder.replyComment.setText("Message : " + StringUtils.valueOrDash(complaint.getRemarks()));
            holder.replyName.setText("Name : " + StringUtils.valueOrDash(complaint.getDateOfBirth()));
        }
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    public class ComplaintHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView date, comment, complaintId, subject;
        TextView replyDate, replyName, replyComment;
        CardView replyCard;

        public ComplaintHistoryViewHolder(View view) {
            super(view);
            replyCard = view.findViewById(R.id.replyCard);
            date = view.findViewById(R.id.comDat);
            complaintId = view.findViewById(R.id.comId);
            subject = view.findViewById(R.id.comSubject);
            comment = view.findViewById(R.id.compComment);
            replyDate = view.findViewById(R.id.replyDate);
            replyName = view.findViewById(R.id.replyName);
            replyComment = view.findViewById(R.id.replyComment);
        }
    }
}
