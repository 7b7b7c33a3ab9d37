/*
 * Binds announcement-style CardItems into popup cards, each with a title, text, date, an optional
 * link and an image loaded by Picasso. onBindViewHolder stores the link in linkView, and the
 * holder's click handlers read it back from there to open it with ACTION_VIEW. If no app can open
 * the link, a toast is shown instead.
 */
package com.zenreza.vms;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * link is one field shared by every row. Each bind and each click overwrites it, while the
     * click handlers take their URL from linkView.
     */
    String link;

    /**
     * Starts as an immutable empty list until the constructor replaces it with the caller's list.
     */
    List<CardItem> items = Collections.emptyList();
    private Context context;

    public PopupAdapter(Context context, List<CardItem> data) {
        this.context = context;
        items = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_up_care, parent, false);

        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PopupViewHolder myHolder = (PopupViewHolder) holder;
        final CardItem item = items.get(position);
        myHolder.titleView.setText(item.getName());
        myHolder.descriptionView.setText(item.getNumber());
        myHolder.dateView.setText("Date : " + item.getLeadName());
        // The link comes from getEmail(). It must be non-null, because equals is called on it.
        link = item.getEmail();

        // The button visibility and the link text are set in both branches, so a recycled row
        // never keeps the previous card's link.
        if (link.equals("")) {
            myHolder.clickButton.setVisibility(View.GONE);
            myHolder.linkView.setText("");
        }else {
            myHolder.clickButton.setVisibility(View.VISIBLE);
            myHolder.linkView.setText(link);
        }

        String imageUrl = item.getImageUrl();
        // With no URL, any pending load for this reused ImageView is cancelled, so a late image
        // from an earlier row cannot replace the logo.
        if (imageUrl.equals("")) {
            Picasso.get().cancelRequest(myHolder.imageView);
            myHolder.imageView.setImageResource(R.drawable.logo);
        } else {
            RequestCreator requestCreator = Picasso.get().load(imageUrl);
            // The logo is shown while the image loads, and also if the load fails.
            requestCreator.placeholder(R.drawable.logo);
            requestCreator.into(myHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PopupViewHolder extends RecyclerView.ViewHolder {

        public PopupViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.PopupDate);
            titleView = (TextView) view.findViewById(R.id.PopupTiatal);
            descriptionView = (TextView) view.findViewById(R.id.PopupDiscription);
            imageView = (ImageView) view.findViewById(R.id.PopUpImage);

            clickButton = (Button) view.findViewById(R.id.ClickMe);
            clickButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the link the row is showing now, not the shared field, which may hold
                    // another row's value.
                    link = linkView.getText().toString().trim();
                    if (link.equals("") || link.equals(null)) {
                        Toast.makeText(context, "Sorry no any click ", Toast.LENGTH_LONG).show();
                        clickButton.setVisibility(View.GONE);

                    }else{
                        // ACTION_VIEW lets the system choose an app for the URI.
                        // ActivityNotFoundException means none can handle it, for example a link
                        // with no scheme.
                        Uri uri = Uri.parse(link);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "Sorry no any click ", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });

            // The click listener above uses linkView only when clicked, so assigning it after
            // attaching that listener still works.
            linkView = (TextView) view.findViewById(R.id.PopupLink);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    link = linkView.getText().toString().trim();
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Sorry no any click ", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        TextView dateView;
        TextView titleView;
        TextView descriptionView ,linkView;
        ImageView imageView;
        Button clickButton;
    }
}
