/*
 * Shows image URLs from a JSONArray in a grid and opens a tapped image full-width in a popup.
 * getView loads each cell's "image" value with Picasso into a fresh view and falls back to the
 * profile drawable when the URL is empty. showFullImage repeats the same loading rule in a dialog.
 * getItem returns null and getItemId returns 0 for every position, so callers can rely only on
 * getCount and getView.
 */
package com.zenreza.vms.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenreza.vms.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageGridAdapter extends BaseAdapter {
    Activity activity;
    LayoutInflater inflater;
    JSONArray items = new JSONArray();

    public ImageGridAdapter(Activity activity, JSONArray items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view is ignored, so no state from
        // another cell can carry over.
        view = inflater.inflate(R.layout.gridview_layout, null);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);

        try {
            String imageUrl = items.getJSONObject(i).getString("image");
            // Picasso rejects an empty path, so an empty string loads the profile drawable
            // instead.
            if (imageUrl.equals("")){
                Picasso.get().load(R.drawable.icon_profile).placeholder(R.drawable.icon_profile).into(icon);
            }
            else{
                Picasso.get().load(imageUrl).placeholder(R.drawable.icon_profile).into(icon);
            }

            // The click opens the same URL chosen for this cell, including the empty-string case,
            // which showFullImage handles the same way.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   showFullImage(imageUrl);
                }
            });
        } catch (JSONException e) {
            // A cell whose element lacks "image" is still returned, with no picture and no click
            // listener.
            e.printStackTrace();
        }
        return view;
    }

    private void showFullImage(final String imageUrl) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup_dialog_imageview);

        // The view with id image acts as the close control, while image_view holds the picture.
        ImageView close = dialog.findViewById(R.id.image);
        ImageView image = dialog.findViewById(R.id.image_view);
        
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (imageUrl.equals("")){
            Picasso.get().load(R.drawable.icon_profile).placeholder(R.drawable.icon_profile).into(image);
        }
        else{
            Picasso.get().load(imageUrl).placeholder(R.drawable.icon_profile).into(image);
        }
        // Applied after setContentView so the popup fills the screen width and wraps its height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
