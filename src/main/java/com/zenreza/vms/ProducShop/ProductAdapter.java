/*
 * Shows a list of CardItem products as cards, each with a name, description, price, thumbnail, a
 * zoom button and an add-to-cart quantity stepper. The constructor keeps the caller's list as the
 * displayed data and also copies it into allItems. Each ProductViewHolder wires its click
 * listeners once, when onCreateViewHolder builds it, and onBindViewHolder refills its views for
 * whichever row it is reused for. Cart changes are reported through the ItemStateListener passed
 * in, and a card tap opens Product_Detail with the section names given to the constructor. The
 * quantity lives only in the holder, not in CardItem, so every bind resets it to zero.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.CardItem;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemStateListener;
import com.zenreza.vms.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backs getItemCount, binding and every click handler; the constructor always replaces this
     * empty default with the caller's list.
     */
    List<CardItem> items = Collections.emptyList();
    private Context context;
    /**
     * A separate ArrayList filled from the constructor's items, so later additions to or removals
     * from the caller's list do not change it.
     */
    private ArrayList<CardItem> allItems;


    ItemStateListener quantityListener;
    /**
     * Adapter-level fields shared by all holders: a card tap overwrites productId and productName,
     * and every bind overwrites categoryId with that row's state value.
     */
    String productId, productName, categoryId;
    String sectionName,subSectionName;


    public ProductAdapter(Context context, List<CardItem> items,String sectionName,String subSectionName,ItemStateListener quantityListener) {
        this.context = context;
        this.items = items;
        this.sectionName=sectionName;
        this.subSectionName=subSectionName;
        this.quantityListener =quantityListener;

        allItems =new ArrayList<>();
        allItems.addAll(items);

    }


    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName, productIdText, descriptionText, priceText;
        ImageView productImage,zoomButton;
        TextView addCartButton,quantityText;
        CardView cardView;
        LinearLayout  quantityLayout,plusButton,minusButton;
        /**
         * Cart count for the row this holder currently shows; 0 means the add button is visible,
         * and 1 or more means the plus/minus stepper is visible.
         */
        int quantity=0;
        public ProductViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.CardViewItem);
            categoryName = (TextView) view.findViewById(R.id.CatgriNameItem);
            productIdText = (TextView) view.findViewById(R.id.CatagriIdItem);
            descriptionText = (TextView) view.findViewById(R.id.CategriDisItem);
            priceText = (TextView) view.findViewById(R.id.PriceItem);
            productImage = (ImageView) view.findViewById(R.id.CatagriimageItem);
            // Forces the price label visible whatever the layout's default is.
            priceText.setVisibility(View.VISIBLE);


            addCartButton = (TextView) view.findViewById(R.id.addCart);
            quantityLayout = (LinearLayout) view.findViewById(R.id.plus_minusView);
            plusButton = (LinearLayout) view.findViewById(R.id.plusLayout);
            minusButton = (LinearLayout) view.findViewById(R.id.minusLayout);
            quantityText = (TextView) view.findViewById(R.id.quantityTvCart);
            // The stepper stays hidden until the add button is pressed; onBindViewHolder restores
            // this same state on each reuse.
            quantityLayout.setVisibility(View.GONE);
            zoomButton=(ImageView)view.findViewById(R.id.zoomIn);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        // Id and name are read back from the labels that bind filled (from the
                        // card's name and email fields), trimmed, rather than from CardItem.
                        productId = productIdText.getText().toString().trim();
                        productName = categoryName.getText().toString().trim();


                        Intent i = new Intent(context, Product_Detail.class);
                        i.putExtra("id", productId);
                        i.putExtra("name", productName);
                        // The category id is taken from the CardItem's state field, not from the
                        // shared categoryId field, which only holds the last row bound.
                        i.putExtra("catid", items.get(g()).getState());
                        i.putExtra("s_name", sectionName);
                        i.putExtra("sub_name", subSectionName);
                        context.startActivity(i);


                }
            });

            zoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty URL is handled inside showZoomDialog by falling back to a bundled
                    // drawable.
                    String imageUrl = items.get(g()).getImageUrl();
                    showZoomDialog(imageUrl);

                }
            });

            // Setting click Listener on add cart button
            addCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the add button for the stepper, starts the count at 1 and notifies
                    // onItemChecked.
                    addCartButton.setVisibility(View.GONE);
                    quantityLayout.setVisibility(View.VISIBLE);
                    quantity=1;
                    quantityText.setText(String.valueOf(quantity));
                    quantityListener.onItemChecked(view,m());
                }
            });


            // Setting on click listener plus intent button
            plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // There is no upper limit; each press adds one and notifies onItemChecked
                    // again.
                    quantity++;
                    quantityText.setText(String.valueOf(quantity));
                    quantityListener.onItemChecked(view,m());
                }
            });

            // Setting on click listener minus intent button
            minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Above 1 the count drops by one, e.g. 3 becomes 2. At 1 the stepper is hidden
                    // and the add button comes back, but quantity keeps its value until add sets
                    // it to 1 again. onItemUnchecked is notified in both cases.
                    if(quantity>1){
                        quantity--;
                        quantityText.setText(String.valueOf(quantity));
                    }else {
                        addCartButton.setVisibility(View.VISIBLE);
                        quantityLayout.setVisibility(View.GONE);

                    }
                    quantityListener.onItemUnchecked(view,m());

                }
            });
        }



    }




    /**
     * Opens a borderless, title-less dialog with the zoom_view layout, loads the image into it and
     * closes when the close icon is tapped. The back key closes it, but a touch outside does not.
     */
    private void showZoomDialog( String imageUrl) {

        final Dialog dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.zoom_view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        ImageView ProductimageView = (ImageView) dialog.findViewById(R.id.bigImage);
        ImageView closeImg = (ImageView) dialog.findViewById(R.id.closeImg);

        // An empty URL shows the bundled drawable; a null URL would throw here, because equals is
        // called on it.
        if (imageUrl.equals("")){
            Picasso.get().load(R.drawable.water_purifier)
                    .b()
                    .into(ProductimageView);
        }else {
            Picasso.get().load(imageUrl)
                    .b()
                    .into(ProductimageView);
        }

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.show();
        // Applied after show so the dialog fills the screen width and wraps its height.
        dialog.getWindow().setLayout (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_item_card, parent, false);

        RecyclerView.ViewHolder viewHolder = new ProductViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int i) {

        ProductViewHolder holder = (ProductViewHolder) hold;

        CardItem card = items.get(i);

        // Holders are reused, so the cart state left over from a previous row is cleared before
        // this row's data is filled in.
        holder.quantity = 0;
        holder.quantityText.setText(String.valueOf(holder.quantity));
        holder.addCartButton.setVisibility(View.VISIBLE);
        holder.quantityLayout.setVisibility(View.GONE);

        holder.productIdText.setText(StringUtils.valueOrDash(card.getName()));
        holder.categoryName.setText(StringUtils.valueOrDash(card.getEmail()));
        // Each "&nbsp;" becomes a space plus a line break, e.g. "A&nbsp;B" becomes "A \nB"; a null
        // area value would throw here.
        String desc = card.getArea().replace("&nbsp;", " \n");
        holder.descriptionText.setText(StringUtils.valueOrDash(desc));
        // Shows the city field, passed through valueOrDash, and the date joined by one space, e.g.
        // "A" and "B" give "A B".
        holder.priceText.setText(StringUtils.valueOrDash(card.getCity()) + " " + card.getDate());
        categoryId = card.getState();
        String profileImagePath = card.getImageUrl();
        // An empty path loads the bundled drawable and shows a toast each time the row is bound; a
        // null path would throw on isEmpty.
        if (profileImagePath.isEmpty()) {
            Picasso.get().load(R.drawable.water_purifier).into(holder.productImage);
            Toast.makeText(context, "No image for product",Toast.LENGTH_LONG).show();
        } else {
            // The placeholder shows while the remote image loads, and the result is resized to 80
            // by 80 pixels.
            RequestCreator  requestCreator = Picasso.get().load(profileImagePath);
            requestCreator.placeholder(R.drawable.ro);
            requestCreator.resize(80,80);
            requestCreator.into(holder.productImage);

        }



    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
