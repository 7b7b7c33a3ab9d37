/*
 * Builds a vertical list of headed sections, each holding a horizontal RecyclerView filled from a
 * NamedStringList. Row 0 is drawn with CategoryAdapter2 at a fixed height, and every later row
 * uses ProductAdapter with the list's inflated layout params. Each holder saves those original
 * params when it is created so that it can restore them after being recycled from row 0.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.data.NamedStringList;

import java.util.ArrayList;

public class MainProductAdapter extends RecyclerView.Adapter<MainProductAdapter.MainProductViewHolder> {
    private ArrayList<NamedStringList> categories;
    Activity activity;

    public MainProductAdapter(Activity activity, ArrayList<NamedStringList> categories) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public MainProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_main_product, parent, false);
        return new MainProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainProductViewHolder holder, int position) {
        // A new horizontal layout manager and a new inner adapter are set on every bind, so a
        // recycled holder never keeps the previous row's list.
        holder.productList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // getName() supplies the heading text and getItems() supplies the nested list's entries.
        holder.headingText.setText(categories.get(position).getName());

        // The first row shows categories, every other row shows products
        if (position == 0){
            // Only row 0 sets this fixed 500-pixel height. Other rows restore the inflated
            // layout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);
            holder.productList.setLayoutParams(params);
            holder.productList.setAdapter(new CategoryAdapter2(activity, categories.get(position).getItems()));
        }
        else{
            // Restoring the saved params undoes the 500-pixel height in a holder that last showed
            // row 0.
            holder.productList.setLayoutParams(holder.defaultListParams);
            holder.productList.setAdapter(new ProductAdapter(activity, categories.get(position).getItems()));
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class MainProductViewHolder extends RecyclerView.ViewHolder {

        TextView headingText;
        RecyclerView productList;
        /**
         * Captured in the constructor, before any bind changes the params, so it always holds the
         * layout's own values.
         */
        ViewGroup.LayoutParams defaultListParams;

        public MainProductViewHolder(View itemView) {
            super(itemView);

            headingText = itemView.findViewById(R.id.text_heading);
            productList = itemView.findViewById(R.id.recyclerView_product_list);
            defaultListParams = productList.getLayoutParams();
        }
    }
}
