/*
 * Shows ContactInfo entries as tappable cards with a loaded icon and a check mark, and lets the
 * user toggle a selection. The selection is stored in each entry's verified flag. Tapping a card
 * flips that flag and the check mark together, so the flag is the only selection state.
 * getSelectedCategories later walks the list and collects the entries still flagged. Because the
 * flag lives on the caller's objects, selections survive view recycling and are seen by anything
 * else holding the same list.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.model.ContactInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {


    private ArrayList<ContactInfo> categories;

    /**
     * The context argument is not kept; only the list reference is stored, not a copy.
     */
    public CategoryAdapter(Context context, ArrayList<ContactInfo> categories) {
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list, parent, false);
        // create a new view holder
        return new CategoryAdapter.CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        final ContactInfo category = categories.get(position);

        holder.text.setText(category.getEmailAddress());
        // Re-applied on every bind so a recycled holder does not keep the previous entry's check
        // mark.
        holder.checkIcon.setVisibility(category.isVerified() ? View.VISIBLE : View.GONE);
        // The reference id serves as the icon URL; an empty one loads the bundled default icon,
        // and a null one throws at equals.
        String iconUrl = category.getReferenceId();
        if (iconUrl.equals("")) {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.default_ic);
            requestCreator.placeholder(R.drawable.default_ic);
            requestCreator.into(holder.icon);
        } else {
            RequestCreator requestCreator = Picasso.get().load(iconUrl);
            requestCreator.placeholder(R.drawable.default_ic);
            requestCreator.into(holder.icon);
        }

        // A new listener is set on each bind, capturing this entry and holder and replacing the
        // listener from the holder's earlier binding.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.isVerified()) {
                    holder.checkIcon.setVisibility(View.GONE);
                    category.setVerified(false);
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    category.setVerified(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView checkIcon, icon;
        TextView text;
        RelativeLayout card;

        public CategoryViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cardList);
            text = view.findViewById(R.id.cardText);
            icon = view.findViewById(R.id.imageIcon);
            checkIcon = view.findViewById(R.id.selectChk);
        }
    }

    /**
     * Returns null, not an empty list, when no entry is flagged, so callers must check for null;
     * with three entries where the first and third are flagged, it returns those two in list
     * order.
     */
    public ArrayList<ContactInfo> getSelectedCategories() {
        ArrayList<ContactInfo> selectedCategories = null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).isVerified()) {
                if (selectedCategories == null)
                    selectedCategories = new ArrayList<>();
                selectedCategories.add(categories.get(i));
            }
        }
        return selectedCategories;
    }
}
