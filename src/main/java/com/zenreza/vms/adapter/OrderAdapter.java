/*
 * Shows a list of ApplicationForm objects as order rows from the order_list layout, and reports
 * taps on a row's details view to an ItemHoldListener. Each bind copies five getters into five
 * text views. The list is held by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.zenreza.vms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.ApplicationForm;

import java.util.ArrayList;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {


    private ArrayList<ApplicationForm> items;
    ItemHoldListener clickListener;
    public OrderAdapter(ArrayList<ApplicationForm> items,ItemHoldListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;

    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // ApplicationForm fields are reused for order data: name fills the order id, phone the
        // quantity, zip code the price, reference note the status and state the status detail.
        final ApplicationForm item = items.get(position);

        holder.orderIdText.setText(item.getName());
        holder.quantityText.setText(item.getPhone());
        holder.priceText.setText(item.getZipCode());
        holder.statusText.setText(item.getReferenceNote());
        holder.statusDetailText.setText(item.getState());

    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list, parent, false);
        OrderViewHolder viewHolder = new OrderViewHolder(v);
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {


        TextView detailsView,orderIdText, quantityText,
                priceText, statusText, statusDetailText;

        public OrderViewHolder(View itemView) {
            super(itemView);

            statusText =itemView.findViewById(R.id.orderStatus);
            orderIdText =itemView.findViewById(R.id.nOrderId);
            quantityText =itemView.findViewById(R.id.nProdQty);
            priceText =itemView.findViewById(R.id.nProdPrice);
            statusDetailText =itemView.findViewById(R.id.nStatus);
            detailsView = itemView.findViewById(R.id.clickD);

            // One listener is set per holder at creation and serves every item the holder is later
            // bound to, so nothing from a particular item is captured here.
            detailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemHeld(view, g());

                }
            });
        }
    }
}
