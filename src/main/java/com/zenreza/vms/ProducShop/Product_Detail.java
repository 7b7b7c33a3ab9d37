/*
 * Shows one product's details fetched by its id and lets a logged-in vendor add a chosen quantity
 * of it to the cart. onCreate reads the "id" and "name" extras and checks login and network, then
 * posts the id to the product details endpoint. The reply fills the text views and the image, and
 * stores the image URL for the full-size zoom dialog. The add button posts the vendor name, the
 * quantity, "add" and the id to the cart endpoint, and opens CartView when the reply reports no
 * error. Both requests share one lazily built queue that onDestroy stops.
 */
package com.zenreza.vms.ProducShop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Product_Detail extends AppCompatActivity {
    /**
     * Held as a field so the close icon's listener can dismiss the same dialog that showZoomImage
     * built.
     */
    private Dialog zoomDialog;
    TextView nameView, idView, priceView, descriptionView, categoryView;
    Button addToCartButton;
    ImageView imageView;
    EditText quantityEdit;
    /**
     * productId and productName come from the intent extras; productTitle and subcategoryId are
     * filled from the details reply.
     */
    String productName, productId, subcategoryId, productTitle, quantity;
    /**
     * Stays null until loadProductDetails succeeds, so tapping the image before then opens the
     * zoom dialog with the bundled fallback picture.
     */
    private String imageUrl;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    DialogHelper dialogHelper;

    /**
     * Static, so every instance of this activity shares it; onCreate sets it from the stored user
     * name, even before the login check, and addToCart sends it as vndr_username.
     */
    public static String vendorUsername;

    /**
     * Posts one cart change as form fields and opens CartView when the reply's "error" is not the
     * text true; onCreate's add button is the only caller, always with type "add".
     */
    private void addToCart(final String id, final String type, final String qty) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Log.d("ProductId_value", "prd " + id + " qty " + "1");
        // Tapping outside will not close the spinner while the request is in flight, though the
        // back key can still cancel it.
        progressDialog.setCanceledOnTouchOutside(false);

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/products/app/increase_decrease_delete_cart_product_29may2023.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            Log.d("Increase JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            // getString returns the value as text, so both a JSON boolean true and
                            // the string "true" take the error branch; any other value counts as
                            // success.
                            String error = jsonObject.getString("error");
                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                dialogHelper.showAlertDialog(("Error"), msg);
                            } else {
                                // msg must be present even on success: getString throws
                                // JSONException when the key is missing, which goes to the catch
                                // and shows a connection error instead of opening the cart.
                                String msg = jsonObject.getString("msg");
                                Intent i = new Intent(Product_Detail.this, CartView.class);
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON or lacks "error" ends here and shows an
                            // error alert.
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Only these four VolleyError kinds get a dialog; any other kind, such as
                        // a ParseError, only dismisses the spinner.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            dialogHelper.showAlertDialog(getString(R.string.no_connection),
                                    getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_auth_fail));
                        } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the request body, so vendorUsername is
                // read from the static field at send time, while qty, type and id are the captured
                // arguments.
                Map<String, String> params = new HashMap<>();
                params.put("vndr_username", vendorUsername);
                params.put("qty", qty);
                params.put("type", type);
                params.put("product_id", id);
                return params;
            }
        };

        // Same queue as loadProductDetails, created by whichever of the two calls runs first.
        RequestQueue requestQueue = getRequestQueue();

        // 40 s timeout with no retry, so the same POST body is never sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(40000,
                0,
                1.0f));
        requestQueue.add(request);
    }

    /**
     * Builds a title-less, full-width dialog that shows the product image at full size; a null or
     * empty URL loads the bundled water_purifier drawable instead.
     */
    private void showZoomImage(String imageUrl) {
        zoomDialog = new Dialog(this);
        zoomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zoomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        zoomDialog.setContentView(R.layout.zoom_view);
        // The back key closes the dialog because it is cancelable, but a tap outside does not; the
        // close icon is the other way out.
        zoomDialog.setCanceledOnTouchOutside(false);
        zoomDialog.setCancelable(true);
        ImageView imgBig = zoomDialog.findViewById(R.id.bigImage);
        ImageView imgClose = zoomDialog.findViewById(R.id.closeImg);
        RequestCreator requestCreator;
        if (imageUrl == null || imageUrl.equals("")) {
            requestCreator = Picasso.get().load(R.drawable.water_purifier);
        } else {
            requestCreator = Picasso.get().load(imageUrl);
        }

        requestCreator.b();
        requestCreator.into(imgBig);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomDialog.dismiss();
            }
        });
        zoomDialog.show();
        // Applied after show(), once the dialog window exists, to stretch it to the screen width
        // while the height fits the image.
        zoomDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Posts productId to the details endpoint with Volley's default retry policy, and fills the
     * views from the reply's "Available_Product" object.
     */
    private void loadProductDetails() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/products/app/product_details.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            // A server-side error shows its msg and leaves every view untouched.
                            if (error.equals("true")) {
                                dialogHelper.showAlertDialog(("Error"), jsonObject.getString("msg"));
                                return;
                            }
                            // All ten keys are read before any view is set, so a missing key
                            // throws into the catch and no view changes, though subcategoryId and
                            // productTitle may already hold values read before the failing key.
                            jsonObject = jsonObject.getJSONObject("Available_Product");
                            String f1_product_id = jsonObject.getString("product_id");
                            String f2_category = jsonObject.getString("category");
                            subcategoryId = jsonObject.getString("subcategory_id");
                            String f4_sub_category = jsonObject.getString("subcategory");
                            String f5_product_type = jsonObject.getString("product_type");
                            productTitle = jsonObject.getString("product_name");
                            String f7_product_price = jsonObject.getString("price");
                            String f8_product_feature = jsonObject.getString("product_details");
                            String f3_product_description = jsonObject.getString("description");
                            imageUrl = jsonObject.getString("image");

                            nameView.setText(StringUtils.valueOrDash(productTitle));
                            idView.setText(StringUtils.valueOrDash(f1_product_id));
                            priceView.setText(StringUtils.valueOrDash(f7_product_price));
                            // Joins the three levels with "->  "; category "Water", subcategory
                            // "Filters" and type "RO" give "Water->  Filters->  RO".
                            categoryView.setText(f2_category + "->  " + f4_sub_category + "->  " + f5_product_type);
                            // The product_details text, passed through StringUtils.valueOrDash,
                            // goes on the first line and the raw description on the next.
                            descriptionView.setText(StringUtils.valueOrDash(f8_product_feature) + "\n" + f3_product_description);
                            RequestCreator requestCreator = Picasso.get().load(imageUrl);
                            // The placeholder shows until Picasso finishes loading the image into
                            // the header view.
                            requestCreator.placeholder(R.drawable.ic_perm_identity_white_24dp);
                            requestCreator.into(imageView);


                        } catch (Exception e) {
                            // Also covers a reply that is not JSON or lacks a key; the spinner was
                            // already dismissed at the top of the try.
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                            Log.d("Tag", e.getMessage());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            dialogHelper.showAlertDialog(getString(R.string.no_connection),
                                    getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_auth_fail));
                        } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                            dialogHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("product_id", productId);
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * Reads the admin number once, when the button is wired, and opens the phone dialer with it;
     * ACTION_DIAL only fills in the number, so the user still places the call.
     */
    private void setupHelpButton() {
        AppPreferences appPreferences = new AppPreferences();
        final String phone = appPreferences.getAdminNumber(getApplicationContext());
        FloatingActionButton fabHelp = findViewById(R.id.fabHelp);
        fabHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Just closes this screen and returns to whatever activity started it; the toolbar's up
        // arrow routes here too.
        finish();
    }

    /**
     * Builds the queue on first use with the activity as context, so both requests run on one
     * queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting are not sent
            // after the screen closes.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product__detail);
        setupHelpButton();
        dialogHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        // If not logged in, the splash screen is started and this activity is finished.
        Boolean logedin = appPreferences.isLoggedIn(this);
        vendorUsername = appPreferences.getUserName(this);
        if (!logedin) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }
        // The "id" extra is what loadProductDetails and the add button send as product_id; "name"
        // only titles the action bar.
        productId = getIntent().getStringExtra("id");
        productName = getIntent().getStringExtra("name");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(productName);
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            // The request starts before the views below are looked up; Volley delivers its reply
            // on the main thread only after onCreate returns, so the views are assigned by then.
            loadProductDetails();
        } else {
            // Without a network nothing is fetched, but the views and buttons are still wired
            // below.
            dialogHelper.showAlertDialog(getString(R.string.no_network),
                    getString(R.string.please_check_internet));
        }


        nameView = findViewById(R.id.ProductName);
        idView = findViewById(R.id.ProductID);
        priceView = findViewById(R.id.ProductPrice);
        descriptionView = findViewById(R.id.ProductDis);
        categoryView = findViewById(R.id.CatagryDis);
        imageView = findViewById(R.id.ProductImage);
        quantityEdit = findViewById(R.id.QuantityEdit);
        addToCartButton = findViewById(R.id.AddToCart);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showZoomImage(imageUrl);
            }
        });

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed first, so input of only spaces counts as empty and " 3 " is sent as "3".
                quantity = quantityEdit.getText().toString().trim();
                if (quantity.equals("") || quantity.equals(null)) {
                    // The alert only informs; its Ok button does nothing beyond closing it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Product_Detail.this, R.style.Theme_AlertDialog));

                    builder.setTitle("Quantity");
                    builder.setMessage("Please enter a number of product quantity for your order");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();

                } else {
                    // Any other non-empty text is passed on unchanged as the qty field.
                    addToCart(productId, "add", quantity);
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
