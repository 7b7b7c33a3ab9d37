/*
 * RecyclerView adapter that shows each QrItem as a card with its details text, its payment link
 * text and its QR image loaded by Glide. View holders are inflated from the qr_item layout and
 * attach their click handlers once, when they are created. A tap on the image goes to the
 * ItemHoldListener given to the constructor, and a tap on the link text opens it as a URI.
 */
package com.zenreza.vms.manual;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemHoldListener;

import java.util.Collections;
import java.util.List;

public class QrListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list by plain
     * assignment, so later changes to that list show up here.
     */
    List<QrItem> items = Collections.emptyList();
    ItemHoldListener listener;
    private Context context;

    public QrListAdapter(Context context, List<QrItem> items, ItemHoldListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qr_item, parent, false);

        QrViewHolder vh = new QrViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QrViewHolder viewHolder = (QrViewHolder) holder;
        QrItem item = items.get(position);

        viewHolder.remarkView.setText(item.getDetails());

        String qrCode = item.getQrCode();
        viewHolder.paymentLinkView.setText(item.getPaymentLink());

        // A non-empty qr_code is loaded as an image URL. An empty one still goes through Glide
        // with the pwe_qrcode drawable as a placeholder, so a recycled row's previous image is
        // replaced rather than left showing.
        if (!qrCode.equals("")) {
            Glide.with(context).load(qrCode).into(viewHolder.qrImageView);
        } else {
            Glide.with(context).load("").placeholder(R.drawable.pwe_qrcode).into(viewHolder.qrImageView);
        }
    }

    class QrViewHolder extends RecyclerView.ViewHolder {
        TextView remarkView;
        ImageView qrImageView;
        TextView paymentLinkView;

        public QrViewHolder(View itemView) {
            super(itemView);

            CardView cardView = (CardView) itemView.findViewById(R.id.card_view3);
            remarkView = (TextView) itemView.findViewById(R.id.Remark);
            qrImageView = (ImageView) itemView.findViewById(R.id.maualImage);
            paymentLinkView = (TextView) itemView.findViewById(R.id.paymentLink);

            qrImageView.setVisibility(View.VISIBLE);
            qrImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemHeld(v, g());

                }
            });

            // Non-empty link text is parsed as a URI and opened with ACTION_VIEW through the
            // adapter's context, which lets the system pick an app to handle it. Empty text does
            // nothing.
            paymentLinkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!paymentLinkView.getText().equals("")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentLinkView.getText().toString()));
                        context.startActivity(intent);
                    }
                }
            });
        }

    }
}
