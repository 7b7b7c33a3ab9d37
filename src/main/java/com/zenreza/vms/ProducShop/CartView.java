/*
 * Shows the logged-in vendor's cart as a list and lets the user add more of a product, remove a
 * product, or go on to checkout. onCreate reads the stored user name into the static
 * vendorUsername and, when the network is up, calls loadCart, which posts that name and fills the
 * total and the list through showCartItems. Row actions reach this activity through the adapter's
 * ItemStateListener, going to showAddMoreDialog or straight to updateCart. Every successful update
 * calls loadCart again, so the list and total are rebuilt from the server. Both requests share one
 * lazily created Volley queue, and each shows a progress dialog until its response or error
 * arrives.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemStateListener;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.utils.StringUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartView extends AppCompatActivity {

    /**
     * Shows server messages and connection failures as dialogs; it is created in onCreate before
     * any request is sent, so both response paths can use it.
     */
    DialogHelper alertHelper;
    private RecyclerView recyclerView;
    private CartAdapter adapter;
    /**
     * Static, so it is shared by every instance of this activity; set from AppPreferences in
     * onCreate and read by each request's getParams when Volley builds the body.
     */
    public static String vendorUsername;
    FloatingActionButton fabAddCart;
    Button checkOutButton;
    TextView finalAmount;
    private Dialog addMoreDialog;
    private RequestQueue requestQueue;
    /**
     * Guards showCartItems so the FAB-hiding scroll listener is attached to the RecyclerView once,
     * even though every cart reload builds a new adapter.
     */
    private boolean scrollListenerAdded;

    /**
     * Creates the Volley queue on first use and reuses it after that, so cart updates and reloads
     * go through one queue owned by this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Posts a change for one product. type is "add" with a quantity from showAddMoreDialog, or
     * "delete" with quantity "1" from the row listener. The reply is JSON whose "error" field is
     * compared as text; on success the cart is reloaded rather than patched locally, so the list
     * and total shown always come from the server.
     */
    private void updateCart(String prd, String type, String quantity) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Log.d("ProductId_value", "prd " + prd + " qty " + "1");
        progressDialog.setCanceledOnTouchOutside(false);

        Request<String> stringRequestHelt =
                new StringRequest(Request.Method.POST, "https://shop.example/products/app/increase_decrease_delete_cart_product_29may2023.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Dismissed first so the dialog closes even when the response
                                    // fails to parse. Parse errors are logged and shown.
                                    progressDialog.dismiss();
                                    Log.d("Increase JSON", response);
                                    JSONObject object = new JSONObject(response);
                                    // error is read as a string, so only the exact text true
                                    // counts as a failure; a missing "error" or "msg" key throws
                                    // and lands in the catch below.
                                    if (object.getString("error").equals("true")) {
                                        String msgx = object.getString("msg");
                                        alertHelper.showAlertDialog("Error", msgx);

                                    } else {
                                        String masg = object.getString("msg");
                                        // Success is shown only by the reload, which opens its own
                                        // progress dialog and redraws the list and total.
                                        loadCart();
                                    }

                                } catch (Exception e) {
                                    Log.d("Tag", e.getMessage());
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));

                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                // Only these four Volley error families raise a dialog; any other
                                // VolleyError, such as a ParseError, just closes the progress
                                // dialog.
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                                } else if (error instanceof AuthFailureError) {
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                                } else if (error instanceof ServerError || error instanceof NetworkError) {
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                                }

                            }

                        }
                ) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("vndr_username", vendorUsername);
                        params.put("qty", quantity);
                        params.put("type", type);
                        params.put("product_id", prd);

                        return params;
                    }
                };
        RequestQueue requestQueue = getRequestQueue();

        int Time_Out = 40000;
        // With one retry and backoff multiplier 1.0, Volley's DefaultRetryPolicy doubles the
        // timeout on the retry: the first try waits 40000 ms and the retry 80000 ms, so the error
        // listener can run about 120 seconds after the tap.
        stringRequestHelt.setRetryPolicy(new DefaultRetryPolicy(Time_Out, 1, 1.0f));
        requestQueue.add(stringRequestHelt);

    }

    /**
     * Builds a fresh dialog for product prd on each call and keeps it in addMoreDialog so both
     * click handlers can close it before the request starts.
     */
    private void showAddMoreDialog(String prd) {
        addMoreDialog = new Dialog(this);
        addMoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addMoreDialog.setContentView(R.layout.add_more_products);
        addMoreDialog.setCanceledOnTouchOutside(false);
        // Back still closes the dialog while taps outside it do not, so a stray tap does not
        // discard the quantity being typed.
        addMoreDialog.setCancelable(true);
        final EditText numberQ = (EditText) addMoreDialog.findViewById(R.id.numberQ);
        TextView addMultiple = (TextView) addMoreDialog.findViewById(R.id.addMultiple);
        TextView onlyOne = (TextView) addMoreDialog.findViewById(R.id.onlyOne);


        onlyOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMoreDialog.dismiss();

                // The single-item choice sends quantity "1" with type "add", the same request the
                // multiple path sends with the typed number.
                updateCart(prd, "add", "1");


            }
        });

        addMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked here; any other text is sent as the qty value exactly
                // as typed, and the server's reply decides whether it is accepted.
                if (TextUtils.isEmpty(numberQ.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Please enter quantity", Toast.LENGTH_SHORT).show();
                } else {
                    addMoreDialog.dismiss();
                    updateCart(prd, "add", numberQ.getText().toString());

                }

            }
        });


        addMoreDialog.show();
        Window window = addMoreDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the whole cart for vendorUsername and redraws it; called from onCreate and after
     * every successful updateCart. On success the total goes to finalAmount and the products_List
     * array goes to showCartItems, or, when that array is empty, to a dialog that leads back to
     * Home.
     */
    private void loadCart() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        Request<String> stringRequestHelt =
                new StringRequest(Request.Method.POST, "https://shop.example/products/app/product_list.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.d("JSON", response);
                                    progressDialog.dismiss();
                                    JSONObject object = new JSONObject(response);
                                    // An error reply here is shown under the generic message title
                                    // rather than Error, and the list and total keep whatever they
                                    // showed before.
                                    if (object.getString("error").equals("true")) {
                                        String msgx = object.getString("msg");
                                        alertHelper.showAlertDialog(getString(R.string.message), msgx);

                                    } else {
                                        String total_price = object.getString("total_price");
                                        finalAmount.setText(StringUtils.valueOrDash(total_price));
                                        JSONArray jsonArray = object.getJSONArray("products_List");
                                        // An empty cart cannot be dismissed while staying here:
                                        // the dialog is not cancelable and its only button opens
                                        // Home and finishes this activity.
                                        if (jsonArray.length() == 0) {
                                            ContextThemeWrapper wrapper = new ContextThemeWrapper(CartView.this, R.style.Theme_AlertDialog);
                                            AlertDialog.Builder alert = new AlertDialog.Builder(wrapper);
                                            alert.setTitle("Message");
                                            alert.setCancelable(false);
                                            alert.setMessage("No Data Found");
                                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent home = new Intent(getApplicationContext(), Home.class);
                                                    startActivity(home);
                                                    finish();
                                                }
                                            });

                                            alert.show();
                                        } else {
                                            showCartItems(jsonArray);

                                        }

                                    }

                                } catch (Exception e) {
                                    Log.d("Tag", e.getMessage());
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Log.d("no_connection", "error " + error);
                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                                } else if (error instanceof AuthFailureError) {
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                                } else if (error instanceof ServerError || error instanceof NetworkError) {
                                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                                }

                            }

                        }
                ) {


                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("vndr_username", vendorUsername);

                        return params;
                    }
                };
        RequestQueue requestQueue = getRequestQueue();

        int Time_Out = 30000;
        // Same retry shape as updateCart but with 30000 ms: 30 seconds for the first try and 60
        // seconds for the one retry.
        stringRequestHelt.setRetryPolicy(new DefaultRetryPolicy(Time_Out, 1, 1.0f));
        requestQueue.add(stringRequestHelt);

    }

    /**
     * Maps each JSON row to a CardItem and installs a new CartAdapter over that list. The CardItem
     * fields keep their own names, so name holds order_detail_id, number the product_id, leadName
     * the product name, email the quantity, city the unit price and state the row total. A
     * JSONException on any row stops the loop before the adapter is set, so the earlier list stays
     * on screen and the exception text appears in a toast.
     */
    protected void showCartItems(JSONArray response) {
        List<CardItem> cardItems = new ArrayList<>();
        cardItems.equals(null);
        try {

            for (int i = 0; i < response.length(); i++) {
                JSONObject jObj = response.getJSONObject(i);
                CardItem item = new CardItem();
                //prd_id refer number
                item.name = jObj.getString("order_detail_id");
                item.number = jObj.getString("product_id");
                item.leadName = jObj.getString("product_name");
                item.email = jObj.getString("qunatity");
                item.city = jObj.getString("price");
                item.state = jObj.getString("total_price");
                item.imageUrl = jObj.getString("image");
                cardItems.add(item);

            }
            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_CartList);
            // The listener captures this call's cardItems, so pos indexes the list this adapter
            // was built with; both callbacks pass the product_id from getNumber to the cart
            // request.
            adapter = new CartAdapter(this, cardItems, new ItemStateListener() {
                @Override
                public void onItemChecked(View view, int pos) {
                    String num = cardItems.get(pos).getNumber();
                    String city = cardItems.get(pos).getCity();
                    // A checked row opens the quantity dialog instead of sending a request, so
                    // nothing changes on the server until the user picks an option there.
                    showAddMoreDialog(num);


                }

                @Override
                public void onItemUnchecked(View view, int pos) {
                    String num = cardItems.get(pos).getNumber();
                    String city = cardItems.get(pos).getCity();
                    // Removal needs no confirmation; the row leaves the screen only when the
                    // reload after a successful reply redraws the list.
                    updateCart(num, "delete", "1");

                }
            });

            // The layout manager is replaced along with the adapter on every reload, so the list
            // is laid out again from the top each time.
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            if (!scrollListenerAdded) {
                scrollListenerAdded = true;
            recyclerView.addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // A positive dy (scrolling down) hides the add button; scrolling up,
                            // or a callback with zero dy, shows it again.
                            if (dy > 0)
                                fabAddCart.hide();
                            else
                                fabAddCart.show();
                            super.onScrolled(recyclerView, dx, dy);
                        }
                    });
            }


        } catch (JSONException ex) {
            Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Back always opens Home and finishes this screen, unlike the up arrow in
     * onOptionsItemSelected, which only finishes.
     */
    @Override
    public void onBackPressed() {


        Intent i = new Intent(CartView.this, Home.class);

        startActivity(i);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_view);
        alertHelper = new DialogHelper(this);
        AppPreferences shp = new AppPreferences();
        // When no user name is stored the splash screen is started, but this method carries on and
        // still starts the cart load.
        Boolean isUserLogedIn = shp.isUserNameSet(this);
        vendorUsername = shp.getUserName(this);

        if (isUserLogedIn != true) {
            Intent i = new Intent(this, NewSplashActivity.class);

            startActivity(i);
        }

        // loadCart is started before finalAmount and fabAddCart are looked up; this works because
        // Volley delivers responses on the main thread, which can only happen after onCreate
        // returns, so those lookups must stay inside onCreate.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadCart();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
        checkOutButton = findViewById(R.id.CheckOutBtn);
        checkOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checkout is refused only when the shown total equals "----" ignoring case; any
                // other text, including a total left from an earlier load, is passed to Check_Out
                // as the "amount" extra.
                String amount = finalAmount.getText().toString().trim();
                if (amount.equalsIgnoreCase("----")) {
                    Toast.makeText(CartView.this.getApplicationContext(), "Please select atleast one Product", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(CartView.this, Check_Out.class);
                    i.putExtra("amount", amount);
                    startActivity(i);
                    finish();
                }


            }
        });
        finalAmount = findViewById(R.id.finalAmount);
        fabAddCart = findViewById(R.id.fabAddCart);
        // The add button leaves the cart for Home and finishes this activity, so the next CartView
        // runs onCreate again and loads the cart afresh.
        fabAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CartView.this, Home.class);

                startActivity(i);
                finish();

            }
        });

        ActionBar actionBar = getSupportActionBar();
        // Both calls are needed for the up arrow to appear and send android.R.id.home to
        // onOptionsItemSelected.
        actionBar.setHomeButtonEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Checkout");


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();
        switch (menuItemId) {
            // The up arrow only finishes, returning to whatever screen is below this one in the
            // back stack without starting Home.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
