/*
 * Shows the product category grid under an auto-scrolling banner slider, and links to the cart and
 * home screens. After a login check, onCreate sends two POST requests on one shared queue. The
 * banner reply fills a list of ValueHolder items for an ImageSliderAdapter, and the category reply
 * becomes CardItem objects shown in a three-column grid through CategoryAdapter. The toolbar's
 * cart icon opens CartView; both back and up start Home and finish this screen, and onDestroy
 * stops the queue.
 */
package com.zenreza.vms.ProducShop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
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
import com.joanzapata.iconify.widget.IconButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.ImageSliderAdapter;
import com.zenreza.vms.adapter.ValueHolder;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List extends AppCompatActivity {
    private RecyclerView productRecycler;
    /**
     * Rebuilt by showCategories on each successful category reply.
     */
    private CategoryAdapter productAdapter;

    /**
     * Found in onCreateOptionsMenu and hidden there; nothing else in this class shows it.
     */
    TextView cartCountView;
    ImageSliderAdapter bannerAdapter;
    private SliderView sliderView;
    DialogHelper alertHelper;
    /**
     * Reused across banner replies: each reply clears it before refilling, and the slider adapter
     * is built over this same list.
     */
    private ArrayList<ValueHolder> banners = new ArrayList<>();
    private RequestQueue requestQueue;

    /**
     * Posts with no form fields and passes the "Available Brands" array to showCategories, unless
     * the reply reports an error or an empty list.
     */
    private void loadCategories() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Two spinners can be up at once, since onCreate starts this request and loadBanners
        // together; each callback dismisses only its own.
        progressDialog.setCanceledOnTouchOutside(false);

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/products/app/category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg;
                        JSONArray mbName;
                        try {
                            Log.d("JSON", response);
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            // Only an error value that reads exactly true shows the server's msg;
                            // anything else goes on to read the array.
                            if (error.equals("true")) {
                                msg = jsonObject.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message),msg);
                            } else {
                                mbName = jsonObject.getJSONArray("Available Brands");
                                // An empty array is reported as "No Data Found" and leaves the
                                // grid as it was.
                                if (mbName.length() == 0) {
                                    alertHelper.showAlertDialog(getString(R.string.message),"No Data Found");
                                } else {
                                        showCategories(mbName);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and shown as a generic error dialog.
                            Log.d("Tag", String.valueOf(e.getMessage()));
                            alertHelper.showAlertDialog(getString(R.string.error),
                                    getString(R.string.some_thing));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Only these four error kinds get a dialog; any other VolleyError just
                        // dismisses the spinner.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            alertHelper.showAlertDialog(getString(R.string.no_connection),
                                    getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_auth_fail));
                        } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                // Empty map: the category list is requested without any parameters.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        getRequestQueue().add(request);
    }

    /**
     * Creates the queue once per activity, on first use.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Loads the slider banners. Only an "error" of exactly "false" builds the slider; for any
     * other value, no new adapter is set. Parse failures show a generic error dialog, as in
     * loadCategories.
     */
    private void loadBanners() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);


        StringRequest request = new StringRequest(Request.Method.POST,
                "https://api.shop.example/vendor/app/home_product_banner.php",
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            banners.clear();
                            // banners was cleared just before, so each successful reply replaces
                            // the old entries instead of adding to them.
                            if (error.equals("false")) {

                                JSONArray allBanner = jsonObject.getJSONArray("allBanner");
                                // Each entry needs "banner" and "id"; a missing key throws into
                                // the catch after the earlier entries were added, and the slider
                                // is then not rebuilt.
                                for (int i = 0; i < allBanner.length(); i++) {
                                    JSONObject jsonObject1 = allBanner.getJSONObject(i);
                                    String banner = jsonObject1.getString("banner");
                                    String id = jsonObject1.getString("id");

                                    ValueHolder valueHolder = new ValueHolder();
                                    // The banner text becomes the holder's value; the id is passed
                                    // to ignoreValue.
                                    valueHolder.setValue(banner);
                                    valueHolder.ignoreValue(id);
                                    banners.add(valueHolder);
                                }

                                // A new adapter wraps the shared list on every successful reply.
                                bannerAdapter = new ImageSliderAdapter(getApplicationContext(), banners);

                                sliderView.setSliderAdapter(bannerAdapter);
                                sliderView.setIndicatorAnimation(IndicatorAnimations.FILL);
                                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                                sliderView.setAutoCycleDirection(2);
                                sliderView.setIndicatorSelectedColor(Color.RED);
                                sliderView.setIndicatorUnselectedColor(Color.GRAY);
                                // Auto-cycling moves to the next banner every 3 seconds, with red
                                // and gray dots marking the selected banner and the others.
                                sliderView.setScrollTimeInSec(3);
                                sliderView.startAutoCycle();
                            }

                        } catch (Exception e) {
                            // Also reached for replies that are not JSON; the spinner was already
                            // dismissed at the top of onResponse.
                            alertHelper.showAlertDialog(getString(R.string.error),
                                    getString(R.string.some_thing));
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            alertHelper.showAlertDialog(getString(R.string.no_connection),
                                    getString(R.string.network_timeout_error));
                        } else if (error instanceof AuthFailureError) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_auth_fail));
                        } else if ((error instanceof ServerError) || (error instanceof NetworkError)) {
                            alertHelper.showAlertDialog(getString(R.string.connection_error),
                                    getString(R.string.connection_error_try_agaoin));
                        }
                    }
                });

        // The queue is built on the application context and shared with loadCategories.
        getRequestQueue().add(request);

    }

    /**
     * Reads the admin number once, when the button is wired, and opens the dialer with it filled
     * in; ACTION_DIAL never places the call itself.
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


    /**
     * Maps each category JSON object onto a CardItem and shows the list in a three-column grid; 7
     * categories give rows of 3, 3 and 1.
     */
    protected void showCategories(JSONArray array) {
        List<CardItem> list = new ArrayList<>();
        if (list.equals(null)) {
        }
        try {
            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject = array.getJSONObject(i);

                CardItem item = new CardItem();

                // CardItem fields are filled by position, not by meaning: name holds the category
                // id, number the category name and leadName the abt_product text, while email is
                // fixed to "Main" and city left empty.
                item.name = jsonObject.getString("catgory_id");
                item.number = jsonObject.getString("category_name");
                item.leadName = jsonObject.getString("abt_product");
                item.email = "Main";
                item.city = "";
                item.imageUrl = jsonObject.getString("image");
                list.add(item);
            }
            // The RecyclerView and its layout manager are set again on every call, so a second
            // reply swaps in a fresh adapter.
            productRecycler =
                    (RecyclerView) findViewById(R.id.Product_Recycler);
            productAdapter = new CategoryAdapter(Product_List.this, list, 0);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            productRecycler.setLayoutManager(layoutManager);
            productRecycler.setAdapter(productAdapter);

        } catch (JSONException e) {
            // A malformed entry shows the exception text in a toast and leaves the grid as it was,
            // since the adapter is set only after the loop.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts Home and closes this screen instead of returning to the previous one.
        startActivity(new Intent(this, Home.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Halts the queue's dispatchers, so waiting requests are not sent once the screen is
            // gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product__list);
        alertHelper = new DialogHelper(this);
        setupHelpButton();
        com.zenreza.vms.AppPreferences appPreferences = new AppPreferences();
        Boolean logedin = appPreferences.isLoggedIn(this);
        String usrname = appPreferences.getUserName(this);
        // If not logged in, the splash screen is started and this activity is finished before
        // the requests below are sent.
        if (!logedin) {
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }

        // loadBanners runs before sliderView is looked up below; Volley delivers the reply on the
        // main thread after onCreate returns, so sliderView is set by then.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadBanners();
            loadCategories();
        } else {
            // With no network nothing is fetched, and the slider and grid stay empty.
            alertHelper.showAlertDialog(getString(R.string.no_network),
                    getString(R.string.please_check_internet));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Product Categories");
        sliderView = findViewById(R.id.sliderLayout);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shopcart menu and takes the cart item's custom action view so it can be
        // styled and given its own click handling.
        getMenuInflater().inflate(R.menu.shopcart, menu);
        MenuItem menuItem = menu.findItem(R.id.action_Shop_Cart);
        RelativeLayout view = (RelativeLayout) menuItem.getActionView();
        cartCountView = (TextView) view.findViewById(R.id.Cart_Count);
        // The count badge starts hidden.
        cartCountView.setVisibility(View.GONE);
        IconButton iconButton = view.findViewById(R.id.icon_button_cart);
        iconButton.setTextColor(getResources().getColor(R.color.text));
        // The icon sits inside a custom action view, so its own listener opens CartView;
        // onOptionsItemSelected is not involved.
        iconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Product_List.this, CartView.class);
                startActivity(intent);
            }
        });
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    // Up leads to Home the same way the back key does.
                    startActivity(new Intent(this, Home.class));
                    finish();
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
