/*
 * Shows a vendor's orders and, when a row is held, that order's line items in a dialog. onCreate
 * reads the stored user name, then fetchOrders posts it to the server, parses the reply into
 * orderItems, and showOrderList binds them. Holding a row calls fetchOrderDetails with that
 * order's id, which fills detailItems and reaches showDetailsDialog through showDetailsOrEmpty.
 * Both requests follow one pattern: a blocking progress dialog, a POST with one form field, a JSON
 * reply whose error field must be the string "false", and alerts for empty data or network
 * failures. A help button dials the stored admin number.
 */
package com.zenreza.vms.orderList;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.OrderAdapter;
import com.zenreza.vms.adapter.OrderDetailsAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.model.ApplicationForm;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListDetails extends AppCompatActivity {

    private RecyclerView orderRecycler, detailsRecycler;
    private OrderAdapter orderAdapter;
    private OrderDetailsAdapter detailsAdapter;
    /**
     * Orders from the last fetchOrders reply; cleared and refilled on each reply, and read by
     * position from the hold callback.
     */
    private ArrayList<ApplicationForm> orderItems = new ArrayList<>();
    /**
     * Line items of the last requested order; cleared on each details reply and handed to the
     * dialog's adapter.
     */
    private ArrayList<ApplicationForm> detailItems = new ArrayList<>();
    /**
     * Read once in onCreate and sent as the vndr_username field of the order list request.
     */
    private String vendorUsername;
    DialogHelper alertHelper;
    Dialog detailsDialog;
    /**
     * Created on the first details request and reused for later ones.
     */
    private RequestQueue detailsQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_details);
        alertHelper =new DialogHelper(OrderListDetails.this);
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.isUserNameSet(OrderListDetails.this);
        vendorUsername=appPreferences.getUserName(OrderListDetails.this);


        orderRecycler = findViewById(R.id.orderView);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Order Details");
        // Only the initial order fetch is gated on connectivity; with no network the list stays
        // empty and an alert is shown instead.
        if(ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            fetchOrders();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
        setupHelpButton();

    }

    private void showOrderList(){
        if(orderItems.size()!=0){
            orderRecycler.setVisibility(View.VISIBLE);
            // Holding a row looks up the order id stored in that order's name field and requests
            // its details.
            orderAdapter = new OrderAdapter(orderItems, new ItemHoldListener() {
                @Override
                public void onItemHeld(View view, int position) {
                    String orderId=orderItems.get(position).getName();
                    fetchOrderDetails(orderId);

                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            orderRecycler.setLayoutManager(linearLayoutManager);
            orderRecycler.setAdapter(orderAdapter);
        }else {
            // An empty order list hides the RecyclerView and shows an alert instead.
            orderRecycler.setVisibility(View.GONE);
            alertHelper.showAlertDialog("Alert !","No Data Fount");
        }
    }

    private void setupHelpButton() {
        // Get the admin phone number dynamically
        String adminPhoneNumber = new AppPreferences().getAdminNumber(getApplicationContext());

        // The number is read once, when the button is set up, not on each tap. ACTION_DIAL opens
        // the dialer with the number filled in and does not place the call.
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + adminPhoneNumber)); // Use dynamic number
            startActivity(intent);
        });
    }

    /**
     * Opens the dialog only when the details reply produced at least one item.
     */
    private void showDetailsOrEmpty(){
        if(detailItems.size()!=0){
            showDetailsDialog();
        }else {
            alertHelper.showAlertDialog("Alert !","No Data Fount");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void showDetailsDialog() {

        // A new dialog and adapter are built on each call, over the shared detailItems list. The
        // no-title feature has to be requested before setContentView. Tapping outside does not
        // close the dialog, while the back button and the close icon do.
        detailsDialog = new Dialog(OrderListDetails.this);
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detailsDialog.setContentView(R.layout.order_details_dialog);
        detailsDialog.setCanceledOnTouchOutside(false);
        detailsDialog.setCancelable(true);
        detailsRecycler = detailsDialog.findViewById(R.id.orderDView);
        detailsAdapter = new OrderDetailsAdapter(detailItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailsRecycler.setLayoutManager(linearLayoutManager);
        detailsRecycler.setAdapter(detailsAdapter);


        ImageView btnAdd = detailsDialog.findViewById(R.id.closeD);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailsDialog.dismiss();
            }
        });

        detailsDialog.show();
        // Background and size are set on the window after show(). The dialog becomes full width
        // with a height that fits its content, and the transparent background lets the layout's
        // own shape show.
        Window window = detailsDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    public void fetchOrders() {
        // Not indeterminate and not cancelable, so the user cannot dismiss it; both response paths
        // dismiss it before doing anything else.
        ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Processing Request.....", false, false);
        String insertUrl = "https://www.orders-portal.example/products/app/order_details.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, insertUrl, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String errorResp = jsonObject.getString("error");
                    // The list is cleared before the error check, so an error reply also drops the
                    // previously loaded orders from orderItems.
                    orderItems.clear();
                    if(errorResp.equals("false")){
                        // Each entry is mapped onto ApplicationForm's generic fields: voterId
                        // holds the order date, name the order id, phone the quantity,
                        // referenceNote the order status, zipCode the total price and state the
                        // status. A missing key or malformed JSON stops the loop and falls through
                        // to the toast, leaving the entries parsed so far in orderItems.
                        JSONArray jsonArray = jsonObject.getJSONArray("Order_List");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject obj_data = jsonArray.getJSONObject(i);
                            String orderDt = obj_data.getString("order_date");
                            String orderId = obj_data.getString("order_id");
                            String proQty = obj_data.getString("qunatity");
                            String proStatus = obj_data.getString("status");
                            String orderStatus = obj_data.getString("order_status");
                            String totalPrice = obj_data.getString("total_price");
                            ApplicationForm orders = new ApplicationForm();
                            orders.setVoterId(orderDt);
                            orders.setName(orderId);
                            orders.setPhone(proQty);
                            orders.setReferenceNote(orderStatus);
                            orders.setZipCode(totalPrice);
                            orders.setState(proStatus);
                            orderItems.add(orders);
                        }
                        // A new adapter is built for every successful reply.
                        showOrderList();
                    }else {
                        orderRecycler.setVisibility(View.GONE);
                        alertHelper.showAlertDialog("Alert !","No Data Fount");
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Volley error types map to three alerts; any other error type, such as a parse
                // error, only dismisses the progress dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley sends these params as a form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put("vndr_username", vendorUsername);
                return params;
            }
        };
        // A new request queue is created on each call to fetchOrders.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 30 second initial timeout, one retry and a backoff multiplier of 1.0, so the retry also
        // waits 30 seconds and a silent server is given up on after about a minute.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Requests one order's line items; called from the order list's hold callback with the order
     * id.
     */
    public void fetchOrderDetails(String orderId) {
        ProgressDialog loading = ProgressDialog.show(this, "Please wait...", "Processing Request.....", false, false);
        String insertUrl = "https://www.orders-portal.example/products/app/order_details_with_products.php";
        Request<String> stringRequest = new StringRequest(Request.Method.POST, insertUrl, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String errorResp = jsonObject.getString("error");
                    // Cleared before the error check, so an error reply leaves the details list
                    // empty.
                    detailItems.clear();
                    if(errorResp.equals("false")){
                        // The details reply reuses the Order_List key. Mapping: voterId holds the
                        // date, name the order id, unusedValue the product id, email the product
                        // name, phone the quantity, pan the price, aadhaar the image, gstin the
                        // category, address the subcategory, city the product type, zipCode the
                        // total price and state the status. Any adapter reading detailItems
                        // depends on this mapping.
                        JSONArray jsonArray = jsonObject.getJSONArray("Order_List");
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject obj_data = jsonArray.getJSONObject(i);
                            String orderDt = obj_data.getString("order_date");
                            String orderId = obj_data.getString("order_id");
                            String productId = obj_data.getString("product_id");
                            String proName = obj_data.getString("product_name");
                            String proQty = obj_data.getString("qunatity");
                            String proPrice = obj_data.getString("price");
                            String proImage = obj_data.getString("image");
                            String proCat = obj_data.getString("category");
                            String proScat = obj_data.getString("subcategory");
                            String proType = obj_data.getString("product_type");
                            String proStatus = obj_data.getString("status");
                            String totalPrice = obj_data.getString("total_price");
                            ApplicationForm details = new ApplicationForm();
                            details.setVoterId(orderDt);
                            details.setName(orderId);
                            details.setUnusedValue(productId);
                            details.setEmail(proName);
                            details.setPhone(proQty);
                            details.setPan(proPrice);
                            details.setAadhaar(proImage);
                            details.setGstin(proCat);
                            details.setAddress(proScat);
                            details.setCity(proType);
                            details.setZipCode(totalPrice);
                            details.setState(proStatus);
                            detailItems.add(details);
                        }
                        // A successful reply with an empty array still reaches the no-data alert
                        // through showDetailsOrEmpty.
                        showDetailsOrEmpty();
                    }else {
                        alertHelper.showAlertDialog("Alert !","No Data Fount");
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                // Volley errors map to the same alerts as in fetchOrders.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The order id from the held row is the only form field.
                params.put("order_id", orderId);
                return params;
            }
        };
        // Unlike fetchOrders, this path keeps one queue for the life of the activity.
        if (detailsQueue == null) {
            detailsQueue = Volley.newRequestQueue(this);
        }
        RequestQueue requestQueue = detailsQueue;
        // Same retry policy as the order list request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

}
