/*
 * Shows invoice rows in a RecyclerView: each InvoiceItem's date, recharge amount, source and total
 * amount go into four TextViews of one invoiceitemlist row. The adapter keeps the list it is
 * handed, not a copy, so row count and contents follow that list. RechargeInvoice refills its own
 * list and builds a new adapter for each non-empty search. Each view holder looks up its TextViews
 * once, and binding only sets text on them.
 */
package com.zenreza.vms.rechargeInvoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import java.util.ArrayList;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    private ArrayList<InvoiceItem> items;

    public InvoiceAdapter(ArrayList<InvoiceItem> invoices) {
        items = invoices;
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, int position) {
        final InvoiceItem current = items.get(position);
        holder.dateText.setText(current.getDate());
        holder.rechargeAmountText.setText(current.getRechargeAmount());
        holder.sourceText.setText(current.getSource());
        holder.totalAmountText.setText(current.getTotalAmount());

    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invoiceitemlist, parent, false);
        return new InvoiceViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InvoiceViewHolder extends RecyclerView.ViewHolder {

        TextView totalAmountText, rechargeAmountText, dateText, sourceText;

        public InvoiceViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.invoiceDate);
            rechargeAmountText = v.findViewById(R.id.rechargeInvAmt);
            sourceText = v.findViewById(R.id.sourceInvoice);
            totalAmountText = v.findViewById(R.id.totalAmt);
        }
    }
}
