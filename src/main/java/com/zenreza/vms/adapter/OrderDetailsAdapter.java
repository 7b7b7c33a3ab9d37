/*
 * Renders ApplicationForm objects as detailed order cards from order_h_details, with labelled text
 * lines and a product image loaded by Glide. The holder looks up its eleven views once.
 * onBindViewHolder then fills them for the item at the position, reusing ApplicationForm getters
 * for order fields.
 */
package com.zenreza.vms.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenreza.vms.R;
import com.zenreza.vms.model.ApplicationForm;

import java.util.ArrayList;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.OrderDetailsViewHolder> {


    private ArrayList<ApplicationForm> items;

    public OrderDetailsAdapter(ArrayList<ApplicationForm> items) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(OrderDetailsViewHolder holder, int position) {
        // Mapping: name is the order id, email the product name, zip code the total price, phone
        // the quantity, pan the price, gstin the category, address the sub-category, city the
        // product type, voter id the date and state the status.
        final ApplicationForm item = items.get(position);

        holder.orderIdText.setText("Order Id : "+item.getName());
        holder.productNameText.setText(item.getEmail());
        holder.totalPriceText.setText("Total Price : "+item.getZipCode());
        holder.quantityText.setText("Quantity : "+item.getPhone());
        // These labels have no space after the colon, unlike "Order Id : ", so a price of "250"
        // shows as "Price :250".
        holder.priceText.setText("Price :"+item.getPan());
        holder.categoryText.setText("Category :"+item.getGstin());
        holder.subCategoryText.setText("Sub-Category :"+item.getAddress());
        holder.productTypeText.setText("Product Type :"+item.getCity());
        holder.dateText.setText("Date : "+item.getVoterId());
        holder.statusText.setText("Status : "+item.getState());
        // Concatenating with "" turns a null Aadhaar value into the string "null", so Glide always
        // receives a non-null string.
        String imgURL = ""+item.getAadhaar();
        // Glide is tied to the item view and shows drawable ro until the load finishes. Loading
        // into the same ImageView replaces any earlier request a recycled holder still had.
        Glide.with(holder.itemView).load(imgURL).placeholder(R.drawable.ro).into(holder.productImage);

    }

    @Override
    public OrderDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_h_details, parent, false);
        OrderDetailsViewHolder viewHolder = new OrderDetailsViewHolder(v);
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OrderDetailsViewHolder extends RecyclerView.ViewHolder {


        TextView productNameText,orderIdText,totalPriceText, quantityText,
                priceText, subCategoryText,categoryText, productTypeText,dateText, statusText;
        ImageView productImage;

        public OrderDetailsViewHolder(View itemView) {
            super(itemView);

            productNameText =itemView.findViewById(R.id.prodName);
            orderIdText =itemView.findViewById(R.id.pOrderId);
            totalPriceText =itemView.findViewById(R.id.totalP);
            quantityText =itemView.findViewById(R.id.prodQty);
            priceText =itemView.findViewById(R.id.prodPrice);
            subCategoryText =itemView.findViewById(R.id.prodSubCat);
            categoryText =itemView.findViewById(R.id.prodCat);
            productTypeText =itemView.findViewById(R.id.prodTyp);
            dateText =itemView.findViewById(R.id.prodDate);
            productImage =itemView.findViewById(R.id.prodImage);
            statusText =itemView.findViewById(R.id.prodStatus);
        }
    }
}
