/*
 * Shows a list of InvoiceItem rows in a RecyclerView, inflating one system_item_charge layout per
 * row. Each view holder looks up its five views once when it is created. onBindViewHolder then
 * fills those views from the item at the bound position and hides the paid row when the item has
 * no source. The adapter reads from the list reference passed to its constructor.
 */
package com.zenreza.vms.systmCharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.rechargeInvoice.InvoiceItem;

import java.util.ArrayList;

public class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.ChargeViewHolder> {

    private ArrayList<InvoiceItem> items;

    public ChargeAdapter(ArrayList<InvoiceItem> items){

        this.items = items;
    }

    @Override
    public void onBindViewHolder(ChargeViewHolder holder, int position) {

        InvoiceItem item = items.get(position);
        holder.dateText.setText(item.getDate());
        // The remarks view is filled from the recharge-amount field, and the year view from the
        // source field, because SystemChargeList stores the remarks and year strings in those
        // fields.
        holder.remarksText.setText(item.getRechargeAmount());
        // The else branch must set VISIBLE again because a recycled holder may still carry GONE
        // from an earlier item whose source was null.
        if(item.getSource() == null){
            holder.paidLayout.setVisibility(View.GONE);
        }else {

            holder.paidLayout.setVisibility(View.VISIBLE);
            holder.yearText.setText(item.getSource());
        }

        holder.amountText.setText(item.getTotalAmount());
    }

    @Override
    public ChargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_item_charge,parent,false);
        return new ChargeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChargeViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView yearText;
        TextView remarksText;
        TextView amountText;
        LinearLayout paidLayout;

        public ChargeViewHolder(View itemView) {
            super(itemView);

            paidLayout = (LinearLayout) itemView.findViewById(R.id.paidLayout);
            dateText = (TextView) itemView.findViewById(R.id.sysDate);
            remarksText = (TextView) itemView.findViewById(R.id.sysRemarks);
            yearText = (TextView) itemView.findViewById(R.id.sysYear);
            amountText = (TextView) itemView.findViewById(R.id.sysAmt);
        }
    }
}
