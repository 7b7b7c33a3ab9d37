/*
 * Shows category or subcategory cards from CardItem entries, optionally capped at maxItems, with a
 * search filter on the displayed name. Each entry's getEmail value acts as its kind. "Sub" entries
 * get a zoom icon that opens the image in a full-width dialog, and tapping a "Main" card opens
 * SubcatagoryList while tapping a "Sub" card opens Sub_Cat_Product. The fields type, parentId and
 * description are shared scratch state: onBindViewHolder writes them for the last bound row, and
 * the card click handler rewrites them from the clicked entry before it uses them. filter rebuilds
 * the shown list from a copy taken at construction.
 */
package com.zenreza.vms.ProducShop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.CardItem;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    

        /**
         * Holds the caller's list object itself, so filter's clear and add also change the list
         * the caller passed in.
         */
        List<CardItem> items = Collections.emptyList();
        private int lastPosition = -2;
        /**
         * Copy made in the constructor and used as the source for filter; entries the caller adds
         * later are not in it.
         */
        private ArrayList<CardItem> allItems;
        private Context context;
        /**
         * Zero means no cap; any positive value limits how many rows getItemCount reports.
         */
        private int maxItems;
        String categoryId;
        String categoryName;
        String type;
        String parentId;
        String description;
    
        public CategoryAdapter(Context context, List<CardItem> items, int maxItems) {
            this.context = context;
            this.items = items;
            allItems = new ArrayList<>();
            allItems.addAll(items);
            this.maxItems = maxItems;
        }
    
        class CategoryViewHolder extends RecyclerView.ViewHolder {
            TextView categoryName,categoryId,description;
            CardView cardView;
            ImageView categoryImage,zoomIcon;
    
        public CategoryViewHolder(View view) {


            super(view);

            cardView=view.findViewById(R.id.CardView);
            this.categoryName=view.findViewById(R.id.CatgriName);
            this.categoryId=view.findViewById(R.id.CatagriId);
            this.description=view.findViewById(R.id.CategriDis);
            categoryImage =view.findViewById(R.id.Catagriimage);

            zoomIcon = view.findViewById(R.id.zoomIn);

            // Hidden by default; onBindViewHolder shows it only for "Sub" entries.
            zoomIcon.setVisibility(View.GONE);




            zoomIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int id = g();
                    String imageUrl = getOuter().items.get(id).getImageUrl();
                    showZoomImage(imageUrl);
                }
            });


           // The tap chooses its target screen from the clicked entry's kind and carries the id
           // and name read from the card's own TextViews.
           cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent;

                    CardItem clicked = getOuter().items.get(g());
                    // Overwrites the shared fields from the clicked entry, so values left by the
                    // last bound row are never used for navigation.
                    getOuter().type = clicked.getEmail();
                    getOuter().parentId = clicked.getCity();
                    getOuter().description = clicked.getState();

                    if(type.equals("Main"))
                    {
                        AppState.selectedScreen = "3";
                        // Trimmed text of the id and name views, which onBindViewHolder filled
                        // from getName and getNumber.
                        getOuter().categoryId=CategoryViewHolder.this.categoryId.getText().toString().trim();
                        getOuter().categoryName=CategoryViewHolder.this.categoryName.getText().toString().trim();

                        intent= new Intent(context,SubcatagoryList.class);

                        intent.putExtra("id",getOuter().categoryId);
                        intent.putExtra("name",getOuter().categoryName);
                    }
                    else
                    {
                        // Entries whose kind is neither "Main" nor "Sub" ignore the tap.
                        if(!type.equals("Sub"))
                        {
                            return;
                        }

                        AppState.selectedScreen = "3";
                        getOuter().categoryId=CategoryViewHolder.this.categoryId.getText().toString().trim();
                        getOuter().categoryName=CategoryViewHolder.this.categoryName.getText().toString().trim();

                        intent= new Intent(context,Sub_Cat_Product.class);

                        intent.putExtra("id",getOuter().categoryId);
                        intent.putExtra("name",getOuter().categoryName);
                        // For "Sub" entries parentId is the parent category's id, which
                        // SubcatagoryList stores in each card's city field.
                        intent.putExtra("catid",parentId);
                    }

                    // Passes getState of the clicked entry; for subcategory cards that is the
                    // parent category's name.
                    intent.putExtra("s_name",getOuter().description);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);


                }
            });
        }
            final CategoryAdapter getOuter() {
                return CategoryAdapter.this;
            }
    
    }
    
    private void animateItem(View itemView, int position) {
        if (position > lastPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));

            lastPosition = position;
        }
    }


    private void showZoomImage(String imageUrl)
    {
        // custom dialog
        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android only accepts window features before the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.zoom_view);
        // Back still closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        ImageView bigImage = (ImageView) dialog.findViewById(R.id.bigImage);
        ImageView close = (ImageView) dialog.findViewById(R.id.closeImg);

        RequestCreator request;

        // An empty URL falls back to a bundled drawable, so the dialog always has an image to
        // load.
        if (imageUrl.equals("")) {
            request = Picasso.get().load(R.drawable.water_purifier);
        } else {
            request = Picasso.get().load(imageUrl);
        }

        request.b();
        request.into(bigImage);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show() so the dialog window spans the full screen width and fits its
        // content's height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

     // Filter by search
    
    public void filter(String charText) {
        // Matching is case-insensitive by lowercasing both the query and each name in the default
        // locale; for example "pur" matches "Water Purifier".
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores every entry from the construction-time copy.
        if (charText.length() == 0) {
            items.addAll(allItems);
        }
        else
        {
            for (CardItem wp : allItems)
            {
                // Searches getNumber, which is the value bound into the name view, not the id or
                // the description.
                if (wp.getNumber().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    items.add(wp);
                }
            }
    
        }
        // Needed because the list was changed in place and RecyclerView must redraw every row.
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_card, parent, false);
    CategoryViewHolder pvh = new CategoryViewHolder(v);
    return pvh;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            CategoryViewHolder personViewHolder = (CategoryViewHolder) holder;
            CardItem ci = items.get(position);
            personViewHolder.categoryId.setText(StringUtils.valueOrDash(ci.getName()));
            personViewHolder.categoryName.setText(StringUtils.valueOrDash(ci.getNumber()));
            personViewHolder.description.setText(StringUtils.valueOrDash(ci.getLeadName()));
            // Writes the shared fields for this row; they keep the last bound row's values until a
            // click rewrites them.
            type=ci.getEmail();
            parentId=ci.getCity();
            description = ci.getState();


            String imageurl = ci.getImageUrl();

            if (type.equals("Sub")) {
                personViewHolder.zoomIcon.setVisibility(View.VISIBLE);

            } else {

                personViewHolder.zoomIcon.setVisibility(View.GONE);

            }


            if (imageurl.isEmpty()) {
                // Cancels any load still aimed at a recycled view and clears it, so the previous
                // row's picture does not stay on this row.
                Picasso.get().cancelRequest(personViewHolder.categoryImage);
                personViewHolder.categoryImage.setImageDrawable(null);
                Toast.makeText(context, "no image for user", Toast.LENGTH_LONG).show();
            } else {
                RequestCreator request = Picasso.get().load(imageurl);
                request.placeholder(R.drawable.ro);
                // Scales to 120 × 100 pixels; the placeholder shows while loading.
                request.resize(120, 100);
                request.into(personViewHolder.categoryImage);
            }

        animateItem(personViewHolder.itemView, position);
    }
    
    @Override
    public int getItemCount()
    {
        // For example 10 entries with maxItems 6 give 6 rows; with maxItems 0 all 10 are shown.
        if (maxItems == 0) {
            return items.size();
        }

        return Math.min(items.size(), maxItems);
    }
}
