/*
 * Shows a list of ProfileDetails records as assigned complaint rows, mapping the record's fields
 * onto complaint views, and handles two kinds of tap. A tap on the row starts the SEAssignedLead
 * activity with the record's state and email values as the "id" and "s_id" extras. A tap on the
 * cancel view goes to the ItemHoldListener with the view and the index from g(). The cancel view
 * is shown only for rows whose phone value reads active. The list given to the constructor is kept
 * by reference, not copied, so the adapter reads whatever it holds at bind time.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.SEAssignedLead;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.ProfileDetails;
import com.zenreza.vms.utils.StringUtils;

import java.util.ArrayList;

public class AssignedLeadAdapter extends RecyclerView.Adapter<AssignedLeadAdapter.AssignedLeadViewHolder> {


    private ArrayList<ProfileDetails> assignedLeads;
    private Context context;
    /**
     * Set on each row tap from the tapped record's state value and sent as the "id" extra; nothing
     * else in this adapter reads it.
     */
    String selectedId;
    /**
     * Receives only cancel taps; row taps start an activity directly instead.
     */
    ItemHoldListener listener;

    public AssignedLeadAdapter(Context context, ArrayList<ProfileDetails> categories, ItemHoldListener listener) {
        this.assignedLeads = categories;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public AssignedLeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigned_list_item, parent, false);
        // create a new view holder
        return new AssignedLeadAdapter.AssignedLeadViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AssignedLeadViewHolder holder, final int position) {
        final ProfileDetails assignedLead = assignedLeads.get(position);

        // Fields map to views by position, not by name: first name fills the complaint id, last
        // name the name, gender the mobile, city the cost, address the summary and pincode the
        // status.
        holder.leadId.setText("Complaint Id : " + StringUtils.valueOrDash(assignedLead.getFirstName()));
        holder.name.setText(StringUtils.valueOrDash(assignedLead.getLastName()));
        holder.mobile.setText(StringUtils.valueOrDash(assignedLead.getGender()));
        holder.cost.setText(StringUtils.valueOrDash(assignedLead.getCity()));
        holder.summary.setText(StringUtils.valueOrDash(assignedLead.getAddress()));
        holder.status.setText(StringUtils.valueOrDash(assignedLead.getPincode()));
        // getPhone carries the status text; the cancel check below treats null as not active,
        // and the match ignores case ("ACTIVE" counts).
        holder.assignedStatus.setText(StringUtils.valueOrDash(assignedLead.getPhone()));

        // only active leads can be cancelled
        holder.cancelButton.setVisibility("Active".equalsIgnoreCase(assignedLead.getPhone()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list given to the constructor throws here.
        return assignedLeads.size();
    }

    public class AssignedLeadViewHolder extends RecyclerView.ViewHolder {
        TextView status, name, cost, summary, leadId, mobile, assignedStatus;
        TextView cancelButton;

        public AssignedLeadViewHolder(View view) {
            super(view);
            status = view.findViewById(R.id.assigned_status);
            name = view.findViewById(R.id.se_NameS);
            cost = view.findViewById(R.id.se_leadCost);
            summary = view.findViewById(R.id.se_summary);
            leadId = view.findViewById(R.id.se_LeadId);
            mobile = view.findViewById(R.id.se_Mobile);
            assignedStatus = view.findViewById(R.id.se_AssignedStatus);
            cancelButton = view.findViewById(R.id.assigned_cancel);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The record is looked up when the tap happens, through g(), rather than
                    // captured at bind time, because this listener is set once per holder and the
                    // holder is reused for other rows.
                    selectedId = assignedLeads.get(g()).getState();
                    String id = assignedLeads.get(g()).getEmail();

                    Intent intent = new Intent(context, SEAssignedLead.class);
                    intent.putExtra("id", selectedId);
                    intent.putExtra("s_id", id);
                    // setFlags replaces any flags already on the intent; FLAG_ACTIVITY_NEW_TASK
                    // lets startActivity work when the stored context is not an activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter neither removes nor changes the row here; what cancelling does
                    // is left entirely to the listener.
                    listener.onItemHeld(v, g());
                }
            });
        }
    }
}
