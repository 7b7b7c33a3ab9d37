/*
 * Shows ContactInfo entries as home menu cards with a text label and an icon, and passes card taps
 * to an ItemHoldListener. The email address is the label and the reference id is the icon URL; an
 * empty id loads the bundled profile icon. The adapter keeps no selection state. The listener gets
 * the tapped view and the index from g() and decides what happens.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.ContactInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    private ArrayList<ContactInfo> homeItems;
    private ItemHoldListener listener;

    /**
     * The context is not stored; the list is kept by reference.
     */
    public HomeAdapter(Context context, ArrayList<ContactInfo> items, ItemHoldListener listener) {
        this.homeItems = items;
        this.listener = listener;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list, parent, false);
        // create a new view holder
        return new HomeAdapter.HomeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, final int position) {
        final ContactInfo item = homeItems.get(position);

        holder.text.setText(item.getEmailAddress());
        String iconUrl = item.getReferenceId();
        // A null reference id throws here; while a URL loads, the profile icon is shown as the
        // placeholder.
        if (iconUrl.equals("")) {
            RequestCreator requestCreator = Picasso.get().load(R.drawable.icon_profile);
            requestCreator.placeholder(R.drawable.icon_profile);
            requestCreator.into(holder.icon);
        } else {
            RequestCreator requestCreator = Picasso.get().load(iconUrl);
            requestCreator.placeholder(R.drawable.icon_profile);
            requestCreator.into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return homeItems.size();
    }

    public class HomeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        TextView text;
        ImageView icon;

        public HomeViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cardList);
            text = view.findViewById(R.id.cardText);
            icon = view.findViewById(R.id.imageIcon);

            // The listener is set once per holder, not per bind, so the index is taken at tap time
            // instead of being captured.
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemHeld(v, g());
                }
            });
        }
    }
}
