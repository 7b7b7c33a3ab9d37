/*
 * Loads the shop's product names over every category and lists them in DishAdapter rows. onCreate
 * sets a vertical LinearLayoutManager and then calls loadProducts once. When the reply arrives,
 * loadProducts collects each product's "sub_menu_name" in array order and sets a new DishAdapter.
 * The adapter also receives this activity, which implements BuyNowCallback. The names are the only
 * product fields the code keeps.
 */
package com.zenreza.vms.buy_now;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.R;
import com.zenreza.vms.buy_now.callback.BuyNowCallback;
import com.zenreza.vms.buy_now.dish.DishAdapter;
import com.zenreza.vms.helper.DialogHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Buy-now order. Opened from a product row's buy-now button: lists the shop's products by name
 * (product_new.php over every category) in DishAdapter rows.
 */
public class OrderListActivity extends AppCompatActivity implements BuyNowCallback {
    private RecyclerView dishList;
    DialogHelper alertHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        getSupportActionBar().setTitle("Buy Now");
        alertHelper = new DialogHelper(this);
        dishList = findViewById(R.id.dishList);
        // The layout manager is set before the request, so rows can show as soon as the adapter is
        // attached.
        dishList.setLayoutManager(new LinearLayoutManager(this));
        loadProducts();
    }

    private void loadProducts() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Left cancelable, so Back can close the dialog while the request keeps running.
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/products/app/product_new.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so it closes on any reply.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only the exact string "true" counts as an error reply.
                            if (jsonObject.getString("error").equals("true")) {
                                alertHelper.showAlertDialog(getString(R.string.message), jsonObject.getString("msg"));
                            } else {
                                // The key contains a space. An empty array still sets an adapter,
                                // with no rows and no message.
                                JSONArray products = jsonObject.getJSONArray("Available Products");
                                List<String> names = new ArrayList<>();
                                for (int i = 0; i < products.length(); i++) {
                                    // Names keep the server's order: three products give three
                                    // rows in that order. A product without "sub_menu_name"
                                    // throws, and no adapter is set.
                                    names.add(products.getJSONObject(i).getString("sub_menu_name"));
                                }
                                dishList.setAdapter(new DishAdapter(OrderListActivity.this, names, OrderListActivity.this));
                            }
                        } catch (Exception e) {
                            alertHelper.showAlertDialog(getString(R.string.message), "Something went wrong. Please try again.");
                            Log.d("Tag", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Every Volley failure shows the same timeout message.
                        alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // An empty cat_id with filter "ALL" asks for the products of every category.
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", "");
                params.put("filter_id", "");
                params.put("high_low", "");
                params.put("filter_type", "ALL");
                return params;
            }
        };
        // A new queue is built for this call; loadProducts runs only once, from onCreate.
        Volley.newRequestQueue(this).add(request);
    }
}
