/*
 * Lists InvoiceItem entries as punch rows from punch_layout, showing each entry's date and its
 * source; the source goes into the view named for a company id. The holder finds both text views
 * once, and onBindViewHolder fills them for the position. The count follows the list passed in,
 * which is kept by reference.
 */
package com.zenreza.vms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.rechargeInvoice.InvoiceItem;

import java.util.ArrayList;

public class PunchAdapter extends RecyclerView.Adapter<PunchAdapter.PunchViewHolder> {


    private ArrayList<InvoiceItem> items;

    public PunchAdapter(ArrayList<InvoiceItem> items) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(PunchViewHolder holder, int position) {
        // ArrayList.get throws IndexOutOfBoundsException if the list shrank without the adapter
        // being notified.
        final InvoiceItem item = items.get(position);

        holder.dateText.setText(item.getDate());
        holder.companyIdText.setText(item.getSource());
    }

    @Override
    public PunchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.punch_layout, parent, false);
        PunchViewHolder viewHolder = new PunchViewHolder(v);
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PunchViewHolder extends RecyclerView.ViewHolder {


        TextView dateText,companyIdText;

        public PunchViewHolder(View itemView) {
            super(itemView);

            dateText =itemView.findViewById(R.id.punchDate);
            companyIdText =itemView.findViewById(R.id.punchCompId);
        }
    }
}
