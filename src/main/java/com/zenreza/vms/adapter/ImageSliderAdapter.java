/*
 * Feeds image slides to an auto image slider, loading each slide's value as an image URL with
 * Picasso and falling back to the bundled logo. The slide list is held by reference and read by
 * both getCount and binding.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreza.vms.R;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SlideHolder> {
    ArrayList<ValueHolder> slides;

    public ImageSliderAdapter(Context context,ArrayList<ValueHolder> images){
        this.slides=images;
    }
    @Override
    public void onBindViewHolder(SlideHolder vh, int pos) {
        // Appending an empty string turns the value into a String. An empty result cancels any
        // Picasso load still aimed at this reused view, so a late image cannot replace the logo
        // set next.
        String url=slides.get(pos).getValue()+"";
        if(url.equals("")){
            Picasso.get().cancelRequest(vh.image);
            vh.image.setImageResource(R.drawable.logo);
        }else{
            // The logo shows as a placeholder until the download finishes.
            RequestCreator requestCreator= Picasso.get().load(url);
            requestCreator.placeholder(R.drawable.logo);
            requestCreator.b();
            requestCreator.into(vh.image);
        }
    }
    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public SlideHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent view, so the layout_ attributes on the item's root are not
        // applied at inflate time.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new ImageSliderAdapter.SlideHolder(inflate);
    }

    class SlideHolder extends SliderViewAdapter.ViewHolder {

        ImageView image;

        public SlideHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageSlide);
        }

    }
}
