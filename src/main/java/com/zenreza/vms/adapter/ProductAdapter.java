/*
 * Lists product names in a horizontal row, each with a Buy Now button. Every button opens
 * OrderListActivity from the given activity with a plain Intent.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.buy_now.OrderListActivity;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
     private ArrayList<String> names;
    Activity activity;

    public ProductAdapter(Activity activity, ArrayList<String> names) {
        this.names = names;
        this.activity = activity;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_product, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        // Text and listener are both set on every bind, so a recycled holder shows only the
        // current row.
        holder.productName.setText(names.get(position));
        holder.buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent carries no extras, so OrderListActivity opens the same way whichever
                // product's button is tapped.
                Intent intent = new Intent(activity, OrderListActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so an empty list shows no
        // products.
        return names.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        Button buyNowButton;

        public ProductViewHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.product_name);
            buyNowButton = itemView.findViewById(R.id.btn_buy_now);

        }
    }
}
