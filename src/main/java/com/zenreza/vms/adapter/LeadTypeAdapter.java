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
import com.zenreza.vms.listener.OnItemClickListener;
import com.zenreza.vms.model.LeadType;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

/**
 * Grid cells of lead types, each its name and image; a tap goes to the listener with the position.
 */
public class LeadTypeAdapter extends RecyclerView.Adapter<LeadTypeAdapter.LeadTypeViewHolder> {

    private ArrayList<LeadType> leadTypes;
    private OnItemClickListener listener;

    public LeadTypeAdapter(Context context, ArrayList<LeadType> leadTypes, OnItemClickListener listener) {
        this.leadTypes = leadTypes;
        this.listener = listener;
    }

    @Override
    public LeadTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list, parent, false);
        return new LeadTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LeadTypeViewHolder holder, int position) {
        LeadType leadType = leadTypes.get(position);

        holder.text.setText(leadType.getType());
        // An empty image URL loads the bundled profile icon, as in HomeAdapter.
        String imageUrl = leadType.getImage();
        RequestCreator requestCreator;
        if (imageUrl == null || imageUrl.equals("")) {
            requestCreator = Picasso.get().load(R.drawable.icon_profile);
        } else {
            requestCreator = Picasso.get().load(imageUrl);
        }
        requestCreator.a(R.drawable.icon_profile);
        requestCreator.into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return leadTypes.size();
    }

    public class LeadTypeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout card;
        TextView text;
        ImageView icon;

        public LeadTypeViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.cardList);
            text = view.findViewById(R.id.cardText);
            icon = view.findViewById(R.id.imageIcon);

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, g());
                }
            });
        }
    }
}
