/*
 * Shows a list of strings, one list_category row per entry, with each string placed in
 * product_name. The Activity argument is accepted but not stored.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import java.util.ArrayList;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    /**
     * Held by reference, so changes to the caller's list appear only after the adapter is
     * notified.
     */
    private ArrayList<String> names;
    

    public CategoryAdapter2(Activity activity, ArrayList<String> names) {
        this.names = names;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        // Binding only sets text, so nothing from a recycled holder carries over to the next row.
        holder.productName.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView productName;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.product_name);
        }
    }
}
