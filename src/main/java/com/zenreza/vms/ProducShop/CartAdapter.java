/*
 * Shows the cart as a list of cards, each with name, id, quantity, unit price, total price and a
 * Picasso thumbnail, and lets the user change or remove entries. Plus and minus taps are passed to
 * the ItemStateListener given at construction. The delete icon reads the id and quantity shown in
 * its card and posts them through updateCartItem on one static Volley queue shared by every
 * CartAdapter. The JSON reply is shown in a dialog, and on success confirming it restarts CartView
 * on a cleared task. Rows slide in only the first time a higher position is bound.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemStateListener;
import com.zenreza.vms.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Only a placeholder, since the constructor always replaces it with the caller's list;
         * rows are read from it by position in onBindViewHolder and getItemCount.
         */
        List<CardItem> items = Collections.emptyList();
        ItemStateListener listener;
        /**
         * Highest position animated so far; starting below zero lets position 0 animate on the
         * first bind.
         */
        private int lastPosition = -2;
        private ArrayList<CardItem> allItems;
        private Context context;
        /**
         * Static so one queue serves every adapter instance; it is created lazily on the first
         * update, from the application context rather than the activity.
         */
        private static RequestQueue requestQueue;

        public CartAdapter(Context context, List<CardItem> items, ItemStateListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
            allItems = new ArrayList<>();
            allItems.addAll(items);
        }
        /**
         * Holds the views of one cartlist_cardview row; its click listeners are attached once per
         * holder and work on whatever row the holder is currently bound to.
         */
        class CartViewHolder extends RecyclerView.ViewHolder {
        TextView cardIdText;
        TextView productName,quantity,unitPrice,totalAmount,productId,quantityText;
        ImageView productImage,deleteIcon;
          LinearLayout plusLayout;
           LinearLayout minusLayout;

        public CartViewHolder(View itemView) {

            super(itemView);

            productName = itemView.findViewById(R.id.P_Name);
            totalAmount = (TextView) itemView.findViewById(R.id.P_ToalalAmount);
            quantity = (TextView) itemView.findViewById(R.id.P_Quantity);
            productImage = (ImageView) itemView.findViewById(R.id.P_Image);
            productId = (TextView) itemView.findViewById(R.id.P_cardId);
            unitPrice = (TextView) itemView.findViewById(R.id.P_Price);
            cardIdText= itemView.findViewById(R.id.cardId);

            deleteIcon= itemView.findViewById(R.id.dCart);

            LinearLayout plus_minusLayout= itemView.findViewById(R.id.plus_minusView);

            plusLayout = itemView.findViewById(R.id.plusLayout);

            minusLayout = itemView.findViewById(R.id.minusLayout);

            quantityText = itemView.findViewById(R.id.quantityTvCart);


            // Hands the tapped view and the value of m() to the listener's onItemChecked, and
            // leaves the change entirely to the listener.
            plusLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                     getOuter().listener.onItemChecked(v, m());
                }
            });

            minusLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                     getOuter().listener.onItemUnchecked(v, m());
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The id and quantity come from the TextViews that onBindViewHolder filled, so
                    // the request uses what the row currently shows rather than a list lookup.
                    String ProductId = productId.getText().toString();
                    // quantityText holds the bare value without the "Quantity:" prefix that the
                    // visible quantity view carries, so the server gets just the number.
                    String quantity = quantityText.getText().toString();

                    updateCartItem(ProductId,"delete",quantity);
        }
    });

        }
            /**
             * Lets the anonymous listeners reach the enclosing adapter's listener field.
             */
            final CartAdapter getOuter() {
                return CartAdapter.this;
            }

        }

    /**
     * Only positions beyond the highest one already animated slide in: binding 0, 1 and 2 animates
     * each, but rebinding 1 after scrolling back does not.
     */
    private void animateItem(View itemView, int position) {
        if (position > lastPosition) {
            itemView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));

            lastPosition = position;
        }
    }

    /**
     * Shows a blocking progress dialog, posts the vendor, quantity, action type and product id,
     * then reports the JSON reply. The delete icon is the caller shown here and passes "delete" as
     * the type.
     */
    private void updateCartItem(String productId,String type,String qty) {

        final ProgressDialog loader = new ProgressDialog(context);
        loader.setMessage("Please Wait...");

        loader.show();
        Log.d("ProductId_value","prd "+productId+" qty 1");
        loader.setCanceledOnTouchOutside(false);


        Request<String> stringPostRequest = new StringRequest(Request.Method.POST, "https://shop-api.example/products/app/increase_decrease_delete_cart_product_29may2023.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissed before parsing, so a malformed body, which is caught
                            // below, never leaves the spinner on screen.
                            loader.dismiss();
                            Log.d("Increase JSON", response);

                            JSONObject jsonObject = new JSONObject(response);

                            String ticket_Id;

                            // getString throws if "error" is missing; that lands in the catch
                            // below and shows the generic toast.
                            String Error = jsonObject.getString("error");

                            // The flag is compared as the text "true"; any other value, including
                            // "false", takes the success branch.
                            if (Error.equals("true")) {
                                ticket_Id = jsonObject.getString("msg");

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        new ContextThemeWrapper(context,
                                                R.style.Theme_AlertDialog));

                                builder.setTitle("My Cart List");

                                builder.setCancelable(false);

                                builder.setMessage(ticket_Id);

                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                });


                                builder.show();


                            } else {
                                // On success the server's "msg" is shown and the cart is left
                                // unchanged until the user confirms with OK.
                                ticket_Id= jsonObject.getString("msg");

                                AlertDialog.Builder builder = new AlertDialog.Builder(
                                        new ContextThemeWrapper(context,
                                                R.style.Theme_AlertDialog));

                                builder.setTitle("Message");

                                builder.setCancelable(false);

                                builder.setMessage(ticket_Id);

                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent=new Intent(context,CartView.class);
                                        // NEW_TASK is needed because the adapter's context may not
                                        // be an Activity; CLEAR_TASK removes the existing
                                        // activities, so CartView starts fresh and back does not
                                        // return to the old list.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intent);

                                    }

                                });

                                builder.show();

                            }

                        } catch (Exception e) {
                            Log.d("Tag", String.valueOf(e));
                            Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {

            // Every Volley failure, not only timeouts, ends here and gets the same
            // connection-timeout dialog.
            public void onErrorResponse(VolleyError error) {
                loader.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        new ContextThemeWrapper(context,R.style.Theme_AlertDialog));

                builder.setTitle("No connection");

                builder.setMessage("Connection time out error please try again ");

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.show();

            }
        }) {

            //Pass Your Parameters here

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Read from CartView's static field when Volley builds the request body, not when
                // the request is created.
                params.put("vndr_username", CartView.vendorUsername);
                params.put("qty",qty);
                params.put("type", type);
                params.put("product_id", productId);

                return params;

            }

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        int socketTimeout = 40000;

        // Volley's DefaultRetryPolicy with 40000 ms, one retry and a multiplier of 1.0 gives a
        // second attempt with 40000 + 40000 × 1.0 = 80000 ms, so a dead connection can take up to
        // about two minutes before the error listener runs.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);

        stringPostRequest.setRetryPolicy(policy);

        requestQueue.add(stringPostRequest);

    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartlist_cardview, parent, false);
            CartViewHolder pvh = new CartViewHolder(v);
            return pvh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates CartViewHolder
            // instances.
            CartViewHolder personViewHolder = (CartViewHolder) holder;
            CardItem ci = items.get(position);
            personViewHolder.cardIdText.setText(StringUtils.valueOrDash(ci.getName()));
            // The product id shown here is the value the delete handler later reads back and
            // sends.
            personViewHolder.productId.setText(StringUtils.valueOrDash(ci.getNumber()));
            personViewHolder.productName.setText(StringUtils.valueOrDash(ci.getLeadName()));
            // getEmail supplies the quantity; it is shown with a label here and written again
            // unlabelled into quantityText below.
            personViewHolder.quantity.setText("Quantity:  " + StringUtils.valueOrDash(ci.getEmail()));
            personViewHolder.quantityText.setText(ci.getEmail());
            personViewHolder.unitPrice.setText("Unit Price:  "+StringUtils.valueOrDash(ci.getCity()));
            personViewHolder.totalAmount.setText("Price:  "+StringUtils.valueOrDash(ci.getState()));
            ci.getEmail();

            String imageurl=ci.getImageUrl();
            // An empty URL only raises a toast and no image is requested for this row.
            if(imageurl.isEmpty())
            {
                Toast.makeText(context,"no image for user", Toast.LENGTH_LONG).show();
            }
            else
            {
                // The placeholder shows while Picasso loads, and resize scales the result to 70 ×
                // 70 pixels before it is set.
                RequestCreator request = Picasso.get().load(imageurl);
                request.placeholder(R.drawable.ro);
                request.resize(70,70);
                request.into(personViewHolder.productImage);
            }

            animateItem(personViewHolder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // Counts the whole list, with no cap or filter.
            return items.size();
        }
}
