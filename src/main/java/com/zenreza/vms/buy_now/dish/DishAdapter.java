/*
 * Shows a list of dish names in a RecyclerView, inflating list_order for each row and setting only
 * its dish_name text from the string at that position. The row count and contents come from the
 * list passed to the constructor, and the holder stores no view fields, so the bind step finds the
 * text view again each time.
 */
package com.zenreza.vms.buy_now.dish;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.buy_now.callback.BuyNowCallback;

import java.util.ArrayList;
import java.util.List;

import listeners.NetworkChecker;

public class DishAdapter extends RecyclerView.Adapter<DishAdapter.DishViewHolder> {

    /**
     * The constructor assigns the caller's list to this field and replaces the empty list, so
     * later changes to the caller's list become visible here once the adapter is notified.
     */
    List<String> dishNames = new ArrayList<>(); // Local list for dish names



    public DishAdapter(Activity activity, List<String> dishNames, BuyNowCallback callback) {
        this.dishNames = dishNames;

        // The NetworkChecker instance is built with the activity and is not kept in any field.
        new NetworkChecker(activity);
    }



    /**
     * The holder stores no view references, so the TextView is found through itemView on each
     * bind; position must be below getItemCount or List.get throws.
     */
    @Override
    public void onBindViewHolder(@NonNull DishViewHolder holder, int position) {

        // Get the dish name at the current position
        String dishName = dishNames.get(position);
        ((TextView) holder.itemView.findViewById(R.id.dish_name)).setText(dishName);




    }

    @NonNull
    @Override
    public DishViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_order, parent, false);
        return new DishViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Reads the current size of the shared list, so an empty list gives zero rows and binding
        // never runs.
        return dishNames.size();
    }

    public class DishViewHolder extends RecyclerView.ViewHolder {

        public DishViewHolder(@NonNull View itemView) {
            super(itemView);

            ImageView foodImg = itemView.findViewById(R.id.food_image);
            TextView dishNameS = itemView.findViewById(R.id.dish_name);
            TextView dish_description = itemView.findViewById(R.id.dish_description);
            ImageView plusTextviewS = itemView.findViewById(R.id.plusTextview);
            LinearLayout linearAddS = itemView.findViewById(R.id.linear_add);
            TextView addText = itemView.findViewById(R.id.addTextviewS);
            ImageView availableImg = itemView.findViewById(R.id.available_img);
            TextView offerText = itemView.findViewById(R.id.offer_text);
            TextView rating = itemView.findViewById(R.id.dishrating_texts);

        }
    }
}
