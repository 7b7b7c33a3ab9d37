/*
 * Shows manual recharge requests from a list of CardItem as cards from manual_recharge_item, each
 * with text fields, a Picasso-loaded image and an optional colored status. The holder wires the
 * image to the ItemHoldListener at creation. onBindViewHolder fills the texts, picks the image
 * source and decides whether the status line shows and in which color. The stored context is used
 * only to resolve color resources.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.CardItem;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The empty list is only the initial value; the constructor replaces it.
     */
    List<CardItem> items = Collections.emptyList();
    ItemHoldListener clickListener;


    private Context context;

    public RechargeAdapter(Context context, List<CardItem> items, ItemHoldListener clickListener) {

        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.manual_recharge_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new RechargeViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeViewHolder rechargeViewHolder = (RechargeViewHolder) holder;
        // CardItem fields are reused: name is the order id, number the amount, lead name the date,
        // email the remark, date the recharge status and status the image URL.
        final CardItem item = items.get(position);
        rechargeViewHolder.orderIdText.setText("OrderId : "+item.getName());
        rechargeViewHolder.amountText.setText(item.getNumber());
        rechargeViewHolder.dateText.setText(item.getLeadName());
        rechargeViewHolder.remarkText.setText(item.getEmail());
        String rechargeStatus =item.getDate();
        String imageUrl =item.getStatus();

        RequestCreator rd;
        // An empty URL falls back to the bundled icon_profile drawable instead of a network load.
        if(imageUrl.equals("")){
            rd = Picasso.get().load(R.drawable.icon_profile);
        }else{
            rd = Picasso.get().load(imageUrl);
        }
        rd.b();
        rd.into(rechargeViewHolder.imageView);



        // A missing status covers null, empty and the literal text "null", and hides the view. Any
        // other value makes the view visible again, because a recycled holder may have been hidden
        // while showing an earlier item.
        if(rechargeStatus == null || rechargeStatus.equals("") || rechargeStatus.equals("null")){
            rechargeViewHolder.statusText.setVisibility(View.GONE);
        }else{
            rechargeViewHolder.statusText.setVisibility(View.VISIBLE);
            rechargeViewHolder.statusText.setText(item.getDate());

            // Only these three exact, case-sensitive values get a color. Any other status, such as
            // "approved", keeps the color the view already had, which on a recycled holder comes
            // from a previous item.
            switch (rechargeStatus){
                case "Pending":
                    rechargeViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.button2));
                    break;
                case "Approved":
                    rechargeViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.green));
                    break;
                case "Rejected":
                    rechargeViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.darkRed));
                    break;
            } }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RechargeViewHolder extends RecyclerView.ViewHolder {

        TextView orderIdText,amountText,remarkText,dateText,statusText;
        ImageView imageView;
        Button button;

        public RechargeViewHolder(View itemView) {
            super(itemView);
            CardView card_view= (CardView) itemView.findViewById(R.id.card_view3);
            orderIdText = (TextView) itemView.findViewById(R.id.Order_No);
            amountText = (TextView) itemView.findViewById(R.id.Recharge_Amount);
            remarkText = (TextView) itemView.findViewById(R.id.Remark);
            dateText = (TextView) itemView.findViewById(R.id.RechargeDate);
            statusText = (TextView) itemView.findViewById(R.id.RechargeStatus);
            button = (Button) itemView.findViewById(R.id.RechargeBtn);
            imageView = (ImageView) itemView.findViewById(R.id.maualImage);

            // The image is forced visible and is the tap target; the listener passes the tapped
            // view to onItemHeld.
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemHeld(view, g());
                }
            });

        }
    }
}
