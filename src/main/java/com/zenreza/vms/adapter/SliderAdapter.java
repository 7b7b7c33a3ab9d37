/*
 * Feeds a home-screen image slider from a list of CardItem banners: each slide shows the banner
 * image and opens a destination when tapped. onCreateViewHolder inflates home_slider_item, and
 * onBindViewHolder loads the image and sets a click listener that routes by the banner's fields. A
 * non-empty email value is opened as a URI. Otherwise city, state and date act as ids, with "0"
 * meaning unset, and choose the sub-category list, the category product list, product detail or a
 * notification pop-up.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreza.vms.CardItem;
import com.zenreza.vms.PopUp_Notification;
import com.zenreza.vms.ProducShop.Product_Detail;
import com.zenreza.vms.ProducShop.Sub_Cat_Product;
import com.zenreza.vms.ProducShop.SubcatagoryList;
import com.zenreza.vms.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

    ArrayList<CardItem> items;

    /**
     * Starts every destination; each intent adds FLAG_ACTIVITY_NEW_TASK so the start also works
     * when this is not an activity context.
     */
    private Context context;


    public SliderAdapter(Context context, ArrayList<CardItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, final int position) {
       final CardItem item = items.get(position);
       // The values are copied into finals so the click listener captures this item's data, not
       // whatever the holder is bound to later.
       final String email = item.getEmail();
       final String city = item.getCity();
       final String state = item.getState();
       final String date = item.getDate();
       final String status = item.getStatus();
        String imageUrl =item.getImageUrl();

        if(imageUrl.equals("")){
            // Cancelling stops a pending load for a recycled view from later replacing the logo
            // set here.
            Picasso.get().cancelRequest(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.logo);
        }else{
             Picasso.get().load(imageUrl).placeholder(R.drawable.logo).b().into(viewHolder.image);
        }


        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (email.equals("")) {

                    // No link: open the category, sub-category or product the ids point to ("0" means unset)
                    if (!city.equals("0") && state.equals("0") && date.equals("0")) {
                        Intent intent = new Intent(context, SubcatagoryList.class);
                        intent.putExtra("id", city);
                        intent.putExtra("name",status);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if (!city.equals("0") && !state.equals("0") && date.equals("0")) {
                        Intent intent = new Intent(context, Sub_Cat_Product.class);
                        intent.putExtra("catid", city);
                        intent.putExtra("id", state);
                        intent.putExtra("name",status);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if (!city.equals("0") && !state.equals("0") && !date.equals("0")) {
                        Intent intent = new Intent(context, Product_Detail.class);
                        intent.putExtra("catid", city);
                        intent.putExtra("id", state);
                        intent.putExtra("name",status);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if (!city.equals("0") && state.equals("0") && !date.equals("0")) {
                        Intent intent = new Intent(context, Product_Detail.class);
                        intent.putExtra("id", date);
                        intent.putExtra("name",status);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if (city.equals("0") && state.equals("0") && !date.equals("0")) {
                        Intent intent = new Intent(context, Product_Detail.class);
                        intent.putExtra("id", date);
                        intent.putExtra("name",status);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    else{
                        Intent intent=new Intent(context, PopUp_Notification.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                } else {
                    // Any non-empty string is parsed. If no installed app handles the resulting
                    // URI, startActivity throws ActivityNotFoundException.
                    Uri uri = Uri.parse(email);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });


    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so the item root's layout parameters are not applied from a
        // parent here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_slider_item, null);
        return new SliderViewHolder(inflate);
    }

    class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        public View view;
        ImageView image;

        public SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageSlideHome);
            view = itemView;
        }
    }

}
