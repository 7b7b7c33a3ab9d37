/*
 * Runs the vendor home screen. onCreate binds every view and wires each card, menu and drawer
 * entry to the screen it opens. When the network is available, it then fires five Volley requests
 * whose listeners fill the screen in. The credit reply does most of the work: it stores billing
 * details, sets the static charge and wallet values, chooses between the normal, suspended and
 * forced-logout paths, and starts two self-repeating blink loops for pending charges. Three flags
 * shared by the notification, banner and credit listeners decide when the blocking loader goes
 * away. A drawer entry checks storage permissions, downloads a PDF letter to external storage and
 * opens it through a FileProvider.
 */
package com.zenreza.vms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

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
import com.github.anastr.speedviewlib.SpeedView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.joanzapata.iconify.widget.IconButton;
import com.zenreza.vms.CCEvenue.StatusActivity;
import com.zenreza.vms.ProducShop.CategoryAdapter;
import com.zenreza.vms.ProducShop.Product_List;
import com.zenreza.vms.ServiceEng.Service_Eng_List;
import com.zenreza.vms.activity.MissCallListActivity;
import com.zenreza.vms.adapter.ImageSliderAdapter;
import com.zenreza.vms.adapter.MainProductAdapter;
import com.zenreza.vms.adapter.PunchAdapter;
import com.zenreza.vms.adapter.SliderAdapter;
import com.zenreza.vms.adapter.ValueHolder;
import com.zenreza.vms.bonusHistory.BonusHistory;
import com.zenreza.vms.category.CategoryUpdate;
import com.zenreza.vms.data.NamedStringList;
import com.zenreza.vms.helper.AddressHelper;
import com.zenreza.vms.helper.AppState;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.helper.GPSTracker;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.zenreza.vms.orderList.OrderListDetails;
import com.zenreza.vms.rechargeInvoice.InvoiceItem;
import com.zenreza.vms.rechargeInvoice.RechargeInvoice;
import com.zenreza.vms.reportVendor.Report;
import com.zenreza.vms.securityCharge.SecurityAmount;
import com.zenreza.vms.systmCharge.SystemChargeList;
import com.zenreza.vms.transactionhistory.TransactionHistory;
import com.zenreza.vms.wallet.WalletHistory;
import com.zenreza.vms.wallet.WalletOnlinePament;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bound when the activity is constructed and used only to show ChangePasswordFragment from the
     * drawer.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    Toolbar toolbar;
    TextView walletText, bonusWalletView, rechargeText, balanceView;
    public static String vendorName;
    /**
     * Static, so the last values outlive this instance. onCreate overwrites all three from
     * GPSTracker and AddressHelper, and loadVendorCredit sends them as lat, long and address.
     */
    public static String address = "", latitude = "0.0", longitude = "0.0";
    /**
     * Filled by the credit reply. The blink loop reads minSecurityStatus on every tick, so its
     * current text is what appears between the brackets of the blinking label.
     */
    public static String systemCharge, systemChargeStatus, minSecurityAmount="", minSecurityStatus="";
    /**
     * Also filled by the credit reply. bonusWallet appears in the bonus greeting and is compared
     * as an integer with the stored bonus, so a non-numeric value ends the credit handler in its
     * catch.
     */
    public static String bonusWallet, walletCredit, walletMinLimit, areaManagerNo;
    RecyclerView productListRecycler;
    TextView paySysText, paySecText;
    NavigationView navigationView;
    private String fileName = "";
    private String downloadUrl = "";
    TextView badgeText;
    AppPreferences session;
    private SwipeRefreshLayout swipeRefresh;
    private TextView userText, systemChargeText, systemStatusText, balanceText, statusPText;
    DialogHelper alertHelper;
    private Dialog offerDialog, rechargeDialog, performanceDialog;
    private String totalUsers;
    private CircularProgressButton performanceButton, punchesButton;
    private TextView punchesHideText;
    private SliderView homeSlider, productSlider;

    private TextView sliderTitle;
    private String notificationDescription, sliderTime;
    private String docVerificationStatus;
    private RelativeLayout disableView;
    private Handler pendingHandler, statusHandler;
    /**
     * Cleared and refilled on each banner reply whose error is "false", then wrapped in a new
     * ImageSliderAdapter for the lower slider.
     */
    private ArrayList<ValueHolder> bannerList = new ArrayList<>();
    private SliderAdapter notificationAdapter;
    private ImageSliderAdapter bannerAdapter;
    private ProgressDialog progressDialog, loadingDialog;
    private TextView strikeMessageView;
    private RecyclerView productRecycler;
    private RecyclerView topProductRecycler;
    private CategoryAdapter productAdapter, topProductAdapter;
    private RecyclerView punchesList;
    private PunchAdapter punchAdapter;
    /**
     * Reused across strike requests. loadPunches clears it before checking the error field, so an
     * error reply leaves it empty.
     */
    private ArrayList<InvoiceItem> punchList = new ArrayList<>();
    private SpeedView homeSpeedView, performanceSpeedView;
    /**
     * Holds the last integer percentage from either the credit reply or the performance reply.
     * Only the performance reply passes its value on to showPerformance.
     */
    private int completePercent=0;
    /**
     * One flag for each startup request the loader waits for. The success and error listeners of
     * that request both set it to true, and nothing resets it. A swipe refresh gets fresh false
     * flags only because it restarts the activity.
     */
    private Boolean notificationsLoaded = false, bannersLoaded = false, creditLoaded = false;
    /**
     * Read from the default shared preferences in onCreate, with "0" as the fallback, and sent as
     * token_id on logout.
     */
    private String deviceId = "";
    private GPSTracker gpsTracker;
    private ImageView secImage, sysImage;
    private RequestQueue requestQueue;

    /**
     * Created on first use and then shared by the banner, notification, category, performance and
     * strike requests, so onDestroy can stop them all through one queue. loadAppLink,
     * loadVendorCredit and logout build their own queues instead, and onDestroy does not reach
     * those.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    // Blinks the security amount status once a second.
    private void startBlinkingPending() {
        // Each tick starts a new thread that sleeps one second off the main thread and then posts
        // the toggle to statusHandler, which belongs to the main thread, because views can only be
        // changed there. The posted runnable calls startBlinkingPending again, so the loop keeps
        // itself going with a fresh short-lived thread each second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }
                statusHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick that arrives after onDestroy ends the loop.
                        if (isDestroyed()) return;
                        // The text is rewritten on every tick, so a new status from a later credit
                        // reply shows within a second. Flipping between VISIBLE and INVISIBLE,
                        // rather than GONE, keeps the label's space in the layout, so the views
                        // around it do not jump.
                        statusPText.setText("[ " + minSecurityStatus + "* ]");
                        if (statusPText.getVisibility() == View.VISIBLE)
                            statusPText.setVisibility(View.INVISIBLE);
                        else
                            statusPText.setVisibility(View.VISIBLE);

                        startBlinkingPending();
                    }
                });
            }
        }).start();
    }

    /**
     * Unlike hideLoaderIfDone, this ignores the three flags and takes the loader down at once. The
     * error listeners and onDestroy use it. When the dialog is already hidden, the refresh spinner
     * is not reset either.
     */
    private void dismissLoader() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * onPreExecute shows progressDialog on the main thread. doInBackground downloads downloadUrl
     * into fileName under external storage, and onPostExecute dismisses the dialog and opens the
     * file. downloadedFile doubles as the result: it stays set on success and any exception nulls
     * it, which is how onPostExecute tells the two outcomes apart.
     */
    private class PdfDownloadTask extends AsyncTask<Void, Void, Void> {
        File storageDir = null, downloadedFile = null;

        @Override
        protected Void doInBackground(Void... unused) {
            int count;
            try {
                // The URL and file name come from the activity fields, so downloadLetter must set
                // both before calling execute.
                URL url = new URL(downloadUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                int response = connection.getResponseCode();
                connection.getResponseMessage();
                // A non-200 status is only logged and does not stop the task. For error statuses
                // such as 404, HttpURLConnection.getInputStream throws further down, which sends
                // the task to the catch and so to the failure toast.
                if (response != HttpURLConnection.HTTP_OK) {
                    Log.e("Download Task", "Server returned HTTP " + connection.getResponseCode()  + " " + connection.getResponseMessage());
                }

                // The letter is saved in a folder at the external storage root, and only when that
                // storage reports MEDIA_MOUNTED.
                StorageChecker sc = new StorageChecker();
                if (sc.isStorageMounted()) {
                    storageDir = new File(Environment.getExternalStorageDirectory() + "/EXAMPLECO");
                } else {
                    Toast.makeText(getApplicationContext(), "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                }

                // mkdir creates just this one level, which is enough because its parent is the
                // storage root itself.
                if (!storageDir.exists()) {
                    storageDir.mkdir();
                    Log.e("Download Task", "Directory Created.");
                }
                // An existing file with the same name is kept and then overwritten by the
                // FileOutputStream below, so a repeated download replaces the earlier copy.
                downloadedFile = new File(storageDir, fileName);
                if (!downloadedFile.exists()) {
                    downloadedFile.createNewFile();
                    Log.e("Download Task", "File Created");
                }
                FileOutputStream fileOutputStream = new FileOutputStream(downloadedFile);

                InputStream input = connection.getInputStream();

                // Copies in 1 KB chunks. read returns -1 at the end of the stream, and only count
                // bytes of each chunk are written, so a final chunk of 300 bytes writes 300, not
                // 1024.
                byte data[] = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    fileOutputStream.write(data, 0, count);
                }

                fileOutputStream.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Nulling the file here is the failure signal for onPostExecute, whichever step
                // threw.
                downloadedFile = null;
                Log.e("Download Task", "Download Error Exception " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            try {
                // Runs on the main thread after doInBackground. The dialog is dismissed on both
                // paths, and an exception from opening the PDF is caught and logged here.
                progressDialog.dismiss();
                if (downloadedFile != null) {
                    progressDialog.dismiss();
                    openPdf(downloadedFile.toString());
                } else {
                    Log.e("Download Task", "Download Failed");
                    Toast.makeText(getApplicationContext(), "Downloaded Failed", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Download Task", "Download Failed with Exception - " + e.getLocalizedMessage());
            }
            super.onPostExecute(unused);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Shown before the worker starts, on the main thread, so it covers the whole download.
            // onPostExecute dismisses it through the same field.
            progressDialog = new ProgressDialog(Home.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

    //open pdf
    public void openPdf(String bill) {
        // Takes an absolute path, as PdfDownloadTask passes downloadedFile.toString(). The viewer
        // is started only when queryIntentActivities finds at least one activity for
        // application/pdf; otherwise only a toast appears.
        PackageManager packageManager = getPackageManager();
        File file = new File(bill);
        // A content URI from FileProvider is needed because a raw file URI cannot be handed to
        // another app on recent Android versions. The authority, the package name plus
        // ".provider", has to match the provider declared in the manifest.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(uri, "application/pdf");
        List<ResolveInfo> list = packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {

            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving viewer open the content URI without holding
            // storage permission itself.
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(it);

        } else {
            Toast.makeText(this, "Your device not don't have pdf viewer.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fixes the document to a single letter URL, derives the local file name from it and starts
     * the download task. The drawer calls it when both storage permissions are held, and
     * onRequestPermissionsResult calls it once they are granted.
     */
    private void downloadLetter() {
        String fullPath = "https://www.partnerdocs.example/permission_letter/PAN-INDIA/permission_pan_india.pdf";
        downloadUrl = fullPath;
        // lastIndexOf finds the last slash and substring keeps it, so a URL ending in /letter.pdf
        // gives "/letter.pdf". new File(storageDir, fileName) still places that file inside
        // storageDir.
        fileName = fullPath.substring(fullPath.lastIndexOf('/'), downloadUrl.length());
        Log.e("Download Task", fileName);
        new PdfDownloadTask().execute();
    }

    public class StorageChecker {
        public boolean isStorageMounted() {
            // Returns true only for MEDIA_MOUNTED. Read-only media and every other state count as
            // not mounted.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Fetches the product banners for the lower slider with no parameters. Only a reply whose
     * error is exactly "false" rebuilds the slider. A parse failure shows a dialog whose Ok
     * restarts the whole activity.
     */
    private void loadBanners() {
        String url = "https://www.vendorportal.example/vendor/app/home_product_banner.php";
        StringRequest bannerRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        // The flag is set before parsing, so a malformed reply still counts toward
                        // hiding the loader.
                        bannersLoaded = true;
                        hideLoaderIfDone();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            // Cleared before the error check, so an error reply empties the list
                            // while the slider keeps its current adapter.
                            bannerList.clear();

                            if (error.equals("false")) {
                                JSONArray allBanner = jsonObject.getJSONArray("allBanner");
                                for (int i = 0; i < allBanner.length(); i++) {
                                    JSONObject object = allBanner.getJSONObject(i);
                                    String banner = object.getString("banner");
                                    String bannerId = object.getString("id");

                                    ValueHolder valueHolder = new ValueHolder();
                                    valueHolder.setValue(banner);
                                    valueHolder.ignoreValue(bannerId);

                                    bannerList.add(valueHolder);
                                }

                                // A new adapter is built on every reply rather than refreshing the
                                // old one, and auto-cycling restarts with a 3 second step.
                                bannerAdapter = new ImageSliderAdapter(getApplicationContext(), bannerList);
                                productSlider.setSliderAdapter(bannerAdapter);

                                productSlider.setIndicatorAnimation(IndicatorAnimations.FILL);
                                productSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

                                productSlider.setAutoCycleDirection(2);
                                productSlider.setIndicatorSelectedColor(Color.RED);
                                productSlider.setIndicatorUnselectedColor(Color.GRAY);
                                productSlider.setScrollTimeInSec(3);
                                productSlider.startAutoCycle();
                            }
                        } catch (Exception e) {
                            // The themed wrapper gives the dialog the app's alert style.
                            // Restarting on Ok reruns onCreate, so every startup request is sent
                            // again.
                            final ContextThemeWrapper context = new ContextThemeWrapper(Home.this, R.style.Theme_AlertDialog);
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle("Error !");
                            alertDialog.setMessage("Something went wrong");
                            alertDialog.setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            restartActivity();
                                        }
                                    });

                            alertDialog.show();

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these VolleyError types get a dialog. Others, such as a ParseError, end
                // silently. Every failure counts as loaded and takes the loader down.
                bannersLoaded = true;
                dismissLoader();
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        });

        // Goes on the shared queue, so the stop in onDestroy also drops a banner request that is
        // still pending.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(bannerRequest);
    }

    /**
     * Fetches the vendor's work percentage when the performance button is pressed. The button
     * spins while the request runs and reverts on both outcomes. A failure shows disableView and
     * the button again, with the raw Volley error as a toast.
     */
    private void loadPerformance() {
        performanceButton.startAnimation();
        String url = "https://www.vendorportal.example/vendor/app/vendor_performance_meter.php";
        StringRequest performanceRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        performanceButton.revertAnimation();
                        // disableView is hidden for every reply that arrives, even one with error
                        // "true" or one that fails to parse.
                        disableView.setVisibility(View.GONE);
                        try {
                            Log.d("JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            if (!error.equals("true")) {
                                // These values are dropped, but getString throws when a key is
                                // missing, so a reply without performance_message or total_punches
                                // also ends in the catch.
                                jsonObject.getString("performance_message");
                                String percentage = jsonObject.getString("complete_percentage");
                                jsonObject.getString("total_punches");

                                // A non-integer percentage throws NumberFormatException, the catch
                                // logs it and shows a toast, and no dialog appears.
                                completePercent = Integer.parseInt(percentage);
                                showPerformance(completePercent);
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                performanceButton.revertAnimation();
                disableView.setVisibility(View.VISIBLE);
                performanceButton.setVisibility(View.VISIBLE);
                Toast.makeText(Home.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //should match with api field
                params.put("vndr_name", vendorName);
                return params;

            }
        };

        getRequestQueue().add(performanceRequest);
    }

    /**
     * The admin number is read once, when the screen is built. ACTION_DIAL only fills in the
     * dialer and the user places the call, so no call permission is needed.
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
     * Delegates to DialogHelper. The credit reply calls it whenever doc_verification_status is
     * exactly "Pending".
     */
    private void showDocPending() {
        alertHelper.showDocVerifyDialog("Document Verification", "Your document verification is pending. Please verify your document.");
    }

    /**
     * Builds a new dialog on each call with two choices. The online option opens StatusActivity
     * and the manual option opens ManualRechargeList, each after dismissing the dialog. Back
     * cancels the dialog, but a touch outside does not.
     */
    private void showRechargeDialog() {
        rechargeDialog = new Dialog(Home.this);
        rechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rechargeDialog.setContentView(R.layout.recharge_dialog);
        rechargeDialog.setCanceledOnTouchOutside(false);
        rechargeDialog.setCancelable(true);

        LinearLayout onlineOption = rechargeDialog.findViewById(R.id.NormalLayout);
        LinearLayout manualOption = rechargeDialog.findViewById(R.id.manualLayout);

        onlineOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
                Intent intent = new Intent(Home.this, StatusActivity.class);
                startActivity(intent);
            }
        });

        manualOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rechargeDialog.dismiss();
                Intent intent = new Intent(Home.this, ManualRechargeList.class);
                startActivity(intent);
            }
        });

        rechargeDialog.show();
        // The animation style and the full-width layout are applied after show. setLayout makes
        // the dialog span the screen width while its height follows the content.
        rechargeDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        rechargeDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fetches the strike list, sending vendorName as user_name. The button reverts either way. On
     * any reply the button is hidden and the hide text shown, even when the reply carries error
     * "true" or fails to parse. Only an error of exactly "false" rebuilds the list.
     */
    private void loadPunches() {
        punchesButton.startAnimation();
        //Loading the json data
        String url = "https://www.vendorportal.example/vendor/app/vndr_punch_list.php";
        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        punchesButton.revertAnimation();
                        punchesButton.setVisibility(View.GONE);
                        punchesHideText.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            // message is dropped, but a reply missing it throws here and goes to
                            // the catch.
                            jsonObject.getString("message");

                            punchList.clear();

                            if (error.equals("false")) {

                                 // The key contains a space and must match the server exactly.
                                 // Each entry's date_time becomes the item's date, and its
                                 // complain_id becomes the item's source.
                                 JSONArray allPunches = jsonObject.getJSONArray("Total Punches");
                                for (int i = 0; i < allPunches.length(); i++) {
                                    JSONObject object = allPunches.getJSONObject(i);
                                    String dateTime = object.getString("date_time");
                                    String complainId = object.getString("complain_id");

                                    InvoiceItem item = new InvoiceItem();
                                    item.setDate(dateTime);
                                    item.setSource(complainId);

                                    punchList.add(item);
                                }

                                loadPunchesList();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure type shows the same time-out toast, and the button stays visible
                // so it can be pressed again.
                Log.d("on_response", "error " + error);
                punchesButton.revertAnimation();
                Toast.makeText(getApplicationContext(), "Time Out Error !", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", vendorName);
                return params;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // A 30 second timeout with one retry and a backoff multiplier of 1. Volley grows the
        // timeout by itself times the multiplier, so the retry waits 60 seconds, and the worst
        // case is about 90 seconds before the error listener runs.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(myRequest);
    }

    /**
     * Reuses the launching intent, so the restarted screen gets the same extras.
     * FLAG_ACTIVITY_NO_ANIMATION keeps the swap from showing a transition.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * Asks for the current app link with an empty parameter map. A reply with error "true" shows
     * the server's msg; otherwise the link is stored through AppPreferences. Parse failures are
     * only logged, and the request uses its own new queue rather than the shared one.
     */
    private void loadAppLink() {
        String url = "https://www.vendorportal.example/vendor/app/vndr_se_app/app_link.php";

        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message), msg);
                            } else {
                                String link = jsonObject.getString("app_link");
                                AppPreferences session = new AppPreferences();
                                session.setAppLink(link, Home.this);

                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(myRequest);
    }

    /**
     * Builds a new PunchAdapter and a vertical layout on each call and shows the list. With an
     * empty list it only shows a toast and leaves the list's visibility as it was.
     */
    private void loadPunchesList() {
        if (punchList.size() != 0) {
            punchesList.setVisibility(View.VISIBLE);
            punchAdapter = new PunchAdapter(punchList);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            punchesList.setLayoutManager(layoutManager);
            punchesList.setAdapter(punchAdapter);
        } else {
            Toast.makeText(getApplicationContext(), "No data found", Toast.LENGTH_SHORT).show();
        }
    }

    // Blinks the pending system charge status once a second.
    private void showPunches(){
        // The credit reply starts this loop whenever systemChargeStatus is anything other than
        // "paid". When a later reply says "paid", removeCallbacksAndMessages on pendingHandler
        // clears any toggle still waiting in the queue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{ Thread.sleep(1000); }catch(Exception e) { }
                // pendingHandler runs on the main looper, like statusHandler. This loop flips
                // systemStatusText once per second and re-arms itself the same way, until onDestroy.
                pendingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        systemStatusText.setText("[ Pending* ]");
                        if(systemStatusText.getVisibility()==View.VISIBLE) systemStatusText.setVisibility(View.INVISIBLE);
                        else systemStatusText.setVisibility(View.VISIBLE);
                        showPunches();
                    }
                });
            }
        }).start();
    }

    /**
     * Posts vendorName and deviceId to the logout endpoint behind a progress dialog. Only a reply
     * whose error is not "true" clears the stored user name, opens NewSplashActivity and finishes
     * this screen. An error reply shows the server message and keeps the session.
     */
    private void logout() {

        Log.d("token_id", "token_id <hidden> email " + vendorName);
        Log.d("device_id", "device home screen--- <hidden>");
        // Local to this call and captured by both listeners, each of which dismisses it first.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        String url = "https://www.vendorportal.example/vendor/app/logout.php";

        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            dialog.dismiss();
                            Log.d("JSON_response", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");

                                final ContextThemeWrapper context = new ContextThemeWrapper(Home.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setTitle("Logout");
                                alertDialog.setMessage(msg);
                                alertDialog.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                            }
                                        });

                                alertDialog.show();

                            } else {
                                // msg is not shown on success, but a missing msg throws and sends
                                // the reply to the catch before the session is cleared.
                                jsonObject.getString("msg");

                                new AppPreferences().clearUserName(Home.this);
                                Intent intent = new Intent(Home.this, NewSplashActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure gets the same time-out dialog, and the user stays logged
                // in.
                dialog.dismiss();

                final ContextThemeWrapper context = new ContextThemeWrapper(Home.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("No connection");
                alertDialog.setMessage("Connection timeout error please try again ");
                alertDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                alertDialog.show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vndr_name", vendorName);
                params.put("token_id", deviceId);
                return params;

            }
        };

        // A new queue is made for each logout, separate from the shared one.
        RequestQueue requestQueue = Volley.newRequestQueue(Home.this);
        requestQueue.add(myRequest);

    }

    /**
     * Builds the gauge dialog for a value from 0 to 100. The needle sweeps from 180 to 360
     * degrees, so each percent is 1.8 degrees: a complete of 50 lands at 270, the top of the arc.
     */
    private void showPerformance(int complete) {
        performanceDialog = new Dialog(Home.this);
        performanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        performanceDialog.setContentView(R.layout.work_performance);
        performanceDialog.setCanceledOnTouchOutside(false);
        performanceDialog.setCancelable(true);

        performanceSpeedView = (SpeedView) performanceDialog.findViewById(R.id.dspeedView);
        performanceSpeedView.setStartDegree(180);
        performanceSpeedView.setEndDegree(360);
        performanceSpeedView.setMaxSpeed(100f);

        ImageView img_close = (ImageView) performanceDialog.findViewById(R.id.pClose);
        // speedTo animates the needle to the value. Turning tremble off keeps the needle still
        // once it arrives, so the reading stays exact.
        performanceSpeedView.speedTo(complete);
        performanceSpeedView.setWithTremble(false);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performanceDialog.dismiss();
            }
        });

        performanceDialog.show();
        performanceDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        performanceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the offer dialog. An empty imgString means a bonus greeting showing the animation and
     * the bonusWallet amount; any other value is loaded with Picasso as the image. The offer is
     * marked as shown at once, before the delayed show, so the offerShown check in the credit
     * reply holds it back until onBackPressed resets the flag.
     */
    private void showOffer(String imgString) {
        offerDialog = new Dialog(Home.this);
        offerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offerDialog.setContentView(R.layout.offer_view);
        offerDialog.setCanceledOnTouchOutside(false);
        offerDialog.setCancelable(true);

        session.setOffer("true", Home.this);

        ImageView bigImage = (ImageView) offerDialog.findViewById(R.id.offBigImage);
        ImageView img_close = (ImageView) offerDialog.findViewById(R.id.offCloseImg);
        TextView message = (TextView) offerDialog.findViewById(R.id.cmsg);
        RelativeLayout animationView = offerDialog.findViewById(R.id.animation_view);
        animationView.setVisibility(View.GONE);
        // The animation is hidden first and shown again only in the greeting case, so the image
        // and the greeting do not appear together.
        if (imgString.equals("")) {
            animationView.setVisibility(View.VISIBLE);
            message.setText("You earned bonus amount " + bonusWallet);
            bigImage.setVisibility(View.GONE);
        } else {
            RequestCreator requestCreator = Picasso.get().load(imgString);
            requestCreator.b();
            requestCreator.into(bigImage);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDialog.dismiss();
            }
        });

        final Handler handler = new Handler();
        // The offer appears one second after the credit response is handled. The dialog built
        // here is shown, even when a bonus greeting replaces offerDialog within that second.
        final Dialog dialog = offerDialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 1000);

        // Dialog creates its window in the constructor, so the full-screen size can be set here,
        // before the delayed show.
        offerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Loads the brand categories for the two home grids behind a local progress dialog. An error
     * reply shows its msg, and an empty "Available Brands" array shows No Data Found. Anything
     * else goes to loadProductLists, which splits it into the top three and the rest.
     */
    private void loadCategories() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        String url = "https://www.vendorportal.example/products/app/category.php";
        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message), msg);
                            } else {
                                JSONArray categories = jsonObject.getJSONArray("Available Brands");
                                if (categories.length() == 0) {
                                    alertHelper.showAlertDialog(getString(R.string.message), "No Data Found");
                                } else {
                                    loadProductLists(categories);
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                            alertHelper.showAlertDialog(getString(R.string.error), getString(R.string.some_thing));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };

        getRequestQueue().add(myRequest);
    }

    private void loadNotifications() {
        // Fetches the home slider notifications. slider_time is read before the error check, so an
        // error reply without it throws and skips the msg dialog. An empty notifications array
        // hides the slider entirely.
        String url = "https://www.vendorportal.example/vendor/app/notification_new_with_products.php";
        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        notificationsLoaded = true;
                        hideLoaderIfDone();
                        try {
                            Log.d("JSON", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            sliderTime = jsonObject.getString("slider_time");


                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                alertHelper.showAlertDialog(getString(R.string.message), msg);
                            } else {
                                JSONArray notifications = jsonObject.getJSONArray("notifications");
                                notificationDescription = jsonObject.getString("notifications_description");

                                if (notifications.length() == 0) {
                                    homeSlider.setVisibility(View.GONE);
                                } else {
                                    loadSliderItems(notifications);
                                    // Both branches leave sliderTitle GONE. The non-empty branch
                                    // still sets the text and selects the view, which a marquee
                                    // title needs in order to scroll once it is made visible.
                                    if (notificationDescription.equals("")) {
                                        sliderTitle.setVisibility(View.GONE);
                                    } else {
                                        sliderTitle.setVisibility(View.GONE);
                                        sliderTitle.setText(notificationDescription);
                                        sliderTitle.setSelected(true);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notificationsLoaded = true;
                dismissLoader();
                if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                    alertHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }
        };
        RequestQueue requestQueue = getRequestQueue();
        // A 20 second timeout with one retry. With a multiplier of 1, the retry waits 40 seconds.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
        requestQueue.add(myRequest);
    }

    /**
     * Fetches the vendor's balances, charges, status flags and profile, and applies them to the
     * screen, the drawer and the stored preferences. It sends vendorName with the position and
     * address taken in onCreate. A missing key or a non-numeric number throws and ends the handler
     * in its catch, which only logs, so the screen keeps whatever was set before the throw.
     */
    private void loadVendorCredit() {
        String url = "https://www.vendorportal.example/vendor/app/vndr_credit.php";
        Request<String> myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        creditLoaded = true;
                        hideLoaderIfDone();
                        try {
                            // The reply holds the vendor's password, so it is not logged.
                            Log.d("JSON", "credit <hidden>");
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");

                            // Every value except "true" is treated as success.
                            if (!error.equals("true")) {
                                JSONObject credit = jsonObject.getJSONObject("Vendor Current Credit is");
                                String balance = credit.getString("vndr_credit");
                                minSecurityAmount = credit.getString("min_security_amnt");
                                minSecurityStatus = credit.getString("min_security_status");
                                systemCharge = credit.getString("system_charge");
                                systemChargeStatus = credit.getString("system_charg_details_status");
                                credit.getString("vndr_password");
                                String blockStatus = credit.getString("vndr_block_status");
                                credit.getString("percentage");
                                String percent_complete = credit.getString("complete_percentage");
                                totalUsers = credit.getString("total_users");
                                Log.e("Total Users", totalUsers);
                                String strikes = credit.getString("total_strikes");
                                String strikeMessage = credit.getString("strike_message");
                                areaManagerNo = credit.getString("area_manager_no");
                                walletCredit = credit.getString("vndr_wallet_credit");
                                walletMinLimit = credit.getString("vndr_wallet_min_limit");
                                String offer = credit.getString("offer_url");
                                String blockMsg = credit.getString("vndr_block_msg");
                                bonusWallet = credit.getString("bonus_wallet");
                                docVerificationStatus = credit.getString("doc_verification_status");
                                // The minimum recharge amount goes into a static of
                                // StatusActivity, so that screen has the value from the latest
                                // credit reply when it is opened.
                                StatusActivity.minRechargeLimit = credit.getString("min_recharge_limit");

                                // The vendor name from the reply becomes the toolbar title. Along
                                // with the address, city, state, phone and email, it is saved as
                                // billing details. vendor_pincode is saved both as the zip and as
                                // the pincode.
                                toolbar.setTitle(credit.getString("vendor_nm"));
                                AppPreferences appPreferences = new AppPreferences();
                                appPreferences.setBillingName(credit.getString("vendor_nm"), Home.this);
                                appPreferences.setBillingAddress(credit.getString("vendor_address"), Home.this);
                                appPreferences.setBillingZip(credit.getString("vendor_pincode"), Home.this);
                                appPreferences.setBillingCity(credit.getString("vendor_city"), Home.this);
                                appPreferences.setBillingCityId(credit.getString("vendor_city_id"), Home.this);
                                appPreferences.setBillingState(credit.getString("vendor_state"), Home.this);
                                appPreferences.setBillingPincode(credit.getString("vendor_pincode"), Home.this);
                                appPreferences.setBillingTel(credit.getString("vendor_mobile"), Home.this);
                                appPreferences.setBillingEmail(credit.getString("vendor_email"), Home.this);
                                appPreferences.setCourierMsg(credit.getString("courier_msg"), Home.this);

                                // The key is optional. Code 2 clears the stored user and opens the
                                // splash screen. finish only marks the activity to close, so the
                                // rest of this handler still runs.
                                if (credit.has("logout_from_all_devices")) {
                                    int code = credit.getInt("logout_from_all_devices");
                                    if (code == 2) {
                                        new AppPreferences().clearUserName(Home.this);
                                        Intent intent = new Intent(Home.this, NewSplashActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                                // badgeText is bound in onCreateOptionsMenu. It receives the
                                // balance but stays hidden.
                                balanceView.setText(balance);
                                badgeText.setText(balance);
                                badgeText.setVisibility(View.GONE);

                                userText.setText(totalUsers);

                                bonusWalletView.setText("Bonus Wallet: " + bonusWallet);
                                walletText.setText("Reserve Wallet: " + walletCredit);
                                rechargeText.setText("Leads Wallet: " + balance);


                                // A non-integer complete_percentage throws here, after the wallets
                                // are shown but before the strike message, offer and status
                                // sections run.
                                completePercent=Integer.parseInt(percent_complete);
                                strikeMessageView.setText(strikeMessage);

                                // The server sends the button label itself. Only the exact label
                                // "View Strikes (0)" hides the button, and any other label becomes
                                // its text.
                                if (strikes.equals("View Strikes (0)")) {
                                    punchesButton.setVisibility(View.GONE);
                                } else {
                                    punchesButton.setVisibility(View.VISIBLE);
                                    punchesButton.setText(strikes);
                                }

                                String offerShown = session.getOffer(Home.this);
                                // The offer appears only when offer_url is neither empty nor the
                                // text "null", and the stored flag is not "true". showOffer sets
                                // that flag, so the same session does not show the offer again.
                                if (!offer.equals("") && !offer.equals("null") && offer != null && !offerShown.equals("true")) {
                                    showOffer(offer);
                                }

                                // Only the exact value "Pending" triggers the prompt.
                                if (docVerificationStatus.equals("Pending"))
                                    showDocPending();

                                // A blockStatus of "0" is the active-account path that draws both
                                // charge cards. Any other value shows the suspended dialog, which
                                // only Ok can close, and Ok clears the stored user and returns to
                                // the splash screen.
                                if (blockStatus.equals("0")) {
                                    // A "Pending" security amount swaps the check image for the
                                    // pay text and starts the blink loop. Any other status hides
                                    // the pay text and the blinking label and shows the image. The
                                    // amount is drawn the same way in both cases.
                                    if (minSecurityStatus.equals("Pending")) {
                                        secImage.setVisibility(View.GONE);
                                        paySecText.setVisibility(View.VISIBLE);
                                        Spannable spannable = new SpannableString("Security\nAmount:\n");
                                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        balanceText.setText(spannable);
                                        Spannable ss = new SpannableString(minSecurityAmount);
                                        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        balanceText.append("₹ " + ss);
                                        startBlinkingPending();
                                    }else {
                                        // Clears any toggle still queued on statusHandler, then
                                        // hides statusPText so it does not stay in whichever state
                                        // the last tick left it.
                                        statusHandler.removeCallbacksAndMessages(null);
                                        paySecText.setVisibility(View.GONE);
                                        statusPText.setVisibility(View.GONE);
                                        secImage.setVisibility(View.VISIBLE);
                                        Spannable spannable = new SpannableString("Security\nAmount:\n");
                                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        balanceText.setText(spannable);
                                        Spannable ss = new SpannableString(minSecurityAmount);
                                        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        balanceText.append("₹ " + ss);
                                    }
                                    // Only "paid" shows the system charge as settled. Every other
                                    // value shows the pay text and starts the pending blink
                                    // through showPunches.
                                    if (systemChargeStatus.equals("paid")) {
                                        pendingHandler.removeCallbacksAndMessages(null);
                                        paySysText.setVisibility(View.GONE);
                                        systemStatusText.setVisibility(View.GONE);
                                        sysImage.setVisibility(View.VISIBLE);
                                        Spannable spannable = new SpannableString("System\nCharge:\n");
                                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        systemChargeText.setText(spannable);
                                        Spannable ss = new SpannableString(systemCharge);
                                        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        systemChargeText.append("₹ " + ss);
                                    }
                                    else {
                                        sysImage.setVisibility(View.GONE);
                                        paySysText.setVisibility(View.VISIBLE);
                                        Spannable spannable = new SpannableString("System\nCharge:\n");
                                        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        systemChargeText.setText(spannable);
                                        Spannable ss = new SpannableString(systemCharge);
                                        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        systemChargeText.append("₹ " + ss);
                                        showPunches();
                                    }
                                } else {

                                    final ContextThemeWrapper context = new ContextThemeWrapper(Home.this, R.style.Theme_AlertDialog);
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                    alertDialog.setTitle("Suspended!");
                                    alertDialog.setMessage(blockMsg);
                                    alertDialog.setCancelable(false);
                                    alertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    new AppPreferences().clearUserName(Home.this);
                                                    Intent intent = new Intent(Home.this, NewSplashActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            });
                                    alertDialog.show();
                                }
                                // Drawer items are reached by position, so reordering the menu
                                // resource moves these values. Position 3 shows walletCredit,
                                // position 2 bonusWallet and position 4 the leads balance, each in
                                // its action view's wallet_value text.
                                Menu menu = navigationView.getMenu();
                                TextView securityAmountText = menu.getItem(3).getActionView().findViewById(R.id.wallet_value);
                                securityAmountText.setText(walletCredit);

                                TextView bonusText = menu.getItem(2).getActionView().findViewById(R.id.wallet_value);
                                bonusText.setText(bonusWallet);

                                TextView leadWalletText = menu.getItem(4).getActionView().findViewById(R.id.wallet_value);
                                leadWalletText.setText(balance);

                                // The stored bonus is compared as an integer, with a stored "null"
                                // read as 0. A stored "50" and a new "80" saves 80 and shows the
                                // bonus greeting. An equal or lower value does nothing.
                                String oldBonus=session.getBonusAmt(Home.this);
                                if(Integer.parseInt(bonusWallet)>Integer.parseInt(oldBonus.equals("null") ? "0" : oldBonus)) {
                                    appPreferences.setBonusAmt(bonusWallet, Home.this);
                                    showOffer("");
                                }
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed credit request still counts as loaded and takes the loader down at
                // once, then shows the raw Volley error as a toast.
                creditLoaded = true;
                dismissLoader();
                Toast.makeText(Home.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("vndr_name", vendorName);
                params.put("lat", latitude);
                params.put("long", longitude);
                params.put("address", address);
                return params;

            }
        };

        // Uses its own new queue. The 30 second timeout with one retry means the retry waits 60
        // seconds.
        RequestQueue requestQueue = Volley.newRequestQueue(Home.this);
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(myRequest);
    }

    /**
     * Turns each notification into a CardItem for the home slider, reusing CardItem's general
     * fields. The link goes into email, product_cat_id into city, product_subcat_id into state,
     * product_id into date and product_name into status, so SliderAdapter has to read them under
     * those names.
     */
    protected void loadSliderItems(JSONArray notificationArray) {
        ArrayList<CardItem> notificationsList = new ArrayList<>();
        try {

            for (int i = 0; i < notificationArray.length(); i++) {
                JSONObject jsonObject = notificationArray.getJSONObject(i);
                CardItem categories = new CardItem();
                categories.title = jsonObject.getString("title");
                // description is not kept, but a missing one throws JSONException. The catch below
                // shows that as a long toast, and no slider is set up.
                jsonObject.getString("description");
                categories.email = jsonObject.getString("link");
                categories.imageUrl = jsonObject.getString("image");
                categories.city = jsonObject.getString("product_cat_id");
                categories.state = jsonObject.getString("product_subcat_id");
                categories.date = jsonObject.getString("product_id");
                categories.status = jsonObject.getString("product_name");

                notificationsList.add(categories);
            }
            notificationAdapter = new SliderAdapter(getApplicationContext(), notificationsList);

            homeSlider.setSliderAdapter(notificationAdapter);
            homeSlider.setIndicatorAnimation(IndicatorAnimations.FILL);
            homeSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);

            homeSlider.setAutoCycleDirection(2);
            homeSlider.setIndicatorSelectedColor(Color.WHITE);
            homeSlider.setIndicatorUnselectedColor(Color.GRAY);
            // slider_time sets the seconds per slide. A non-integer value throws
            // NumberFormatException, which the catch here does not handle, so it reaches the catch
            // in loadNotifications and is logged there.
            homeSlider.setScrollTimeInSec(Integer.parseInt(sliderTime));
            homeSlider.startAutoCycle();
            Log.d("on_touch", "touch event ");

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Splits the category array between the top grid and the lower grid. Both grids use three
     * columns and get a new CategoryAdapter on each call.
     */
    protected void loadProductLists(JSONArray categoryArray) {
        List<CardItem> topList = new ArrayList<>();
        List<CardItem> restList = new ArrayList<>();
        topList.clear();
        restList.clear();
        try {
            // The top grid takes the first three categories. With 5 categories, topList holds
            // indices 0-2 and restList indices 3 and 4. With 3 or fewer, restList is empty.
            for (int i = 0; i < categoryArray.length() && i < 3; i++) {
                JSONObject jsonObject = categoryArray.getJSONObject(i);
                CardItem item = new CardItem();
                // The server's catgory_id is stored in the name field, and city (the parent id) is
                // left empty for both grids.
                item.name = jsonObject.getString("catgory_id");
                item.number = jsonObject.getString("category_name");
                item.leadName = jsonObject.getString("abt_product");
                item.email = "Main";
                item.city = "";
                item.imageUrl = jsonObject.getString("image");
                topList.add(item);
            }
            // Layout managers and adapters are rebuilt on each call. setHasFixedSize tells
            // RecyclerView that content changes do not change the view's own size, so it can skip
            // relaying out the parent.
            topProductRecycler = (RecyclerView) findViewById(R.id.product_RecyclerHomeTop);
            topProductAdapter = new CategoryAdapter(this, topList, 3);
            GridLayoutManager topLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            topProductRecycler.setLayoutManager(topLayoutManager);
            topProductRecycler.setHasFixedSize(true);
            topProductRecycler.setAdapter(topProductAdapter);

            // the lower grid starts from the fourth category
            for (int i = 3; i < categoryArray.length(); i++) {
                JSONObject jsonObject = categoryArray.getJSONObject(i);
                CardItem item = new CardItem();
                item.name = jsonObject.getString("catgory_id");
                item.number = jsonObject.getString("category_name");
                item.leadName = jsonObject.getString("abt_product");
                item.email = "Main";
                item.city = "";
                item.imageUrl = jsonObject.getString("image");
                restList.add(item);
            }
            productRecycler = (RecyclerView) findViewById(R.id.product_RecyclerHome);
            productAdapter = new CategoryAdapter(this, restList, 0);
            GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
            productRecycler.setLayoutManager(layoutManager);
            productRecycler.setHasFixedSize(true);
            productRecycler.setAdapter(productAdapter);
        } catch (JSONException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Setup order matters. alertHelper and session are created before anything that uses them, the
     * views that the response listeners write to are bound next, and the network requests start
     * last, after the layout's views and the toolbar are in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        alertHelper = new DialogHelper(this);
        setupHelpButton();

        session = new AppPreferences();
        session.isUserNameSet(this);
        // The name is read once here. From here on, the static vendorName is
        // the only copy sent in the vndr_name and user_name parameters.
        vendorName = session.getUserName(this);

        // The position and address are read once, when the screen is created, and kept in the
        // static fields that loadVendorCredit sends. A later move is not reported until the
        // activity is recreated.
        gpsTracker = new GPSTracker(this);
        latitude = String.valueOf(gpsTracker.getLatitude());
        longitude = String.valueOf(gpsTracker.getLongitude());
        address = AddressHelper.getAddress(this);
        deviceId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("device_id", "0");

        // Handler() with no argument binds to the current thread's looper, here the main thread.
        // This is what lets the worker threads of the blink loops post view changes to it.
        pendingHandler = new Handler();
        statusHandler = new Handler();
        // The loader is shown as not cancelable, so tapping or pressing back cannot close it. Only
        // hideLoaderIfDone and dismissLoader dismiss it.
        loadingDialog = ProgressDialog.show(this, "Please Wait", "Processing...", false, false, null);

        balanceView = (TextView) findViewById(R.id.rBalance);
        bonusWalletView = (TextView) findViewById(R.id.bonus_textView);
        walletText = (TextView) findViewById(R.id.wm_textView);
        rechargeText = (TextView) findViewById(R.id.rc_textView);
        strikeMessageView = (TextView) findViewById(R.id.strikeMessage);
        punchesList = (RecyclerView) findViewById(R.id.punchesListView);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.refreshHome);
        punchesList.setVisibility(View.GONE);
        homeSpeedView = (SpeedView) findViewById(R.id.speedView);
        homeSpeedView.setStartDegree(180);
        homeSpeedView.setEndDegree(360);
        homeSpeedView.setMaxSpeed(100f);

        punchesButton = (CircularProgressButton) findViewById(R.id.punchesText);
        punchesButton.setVisibility(View.GONE);

        punchesHideText = (TextView) findViewById(R.id.punchesHide);

        productListRecycler = findViewById(R.id.recyclerView_product_list);
        // Nested scrolling is off, so this list moves with the outer page instead of scrolling on
        // its own.
        productListRecycler.setNestedScrollingEnabled(false);
        productListRecycler.setLayoutManager(new LinearLayoutManager(this));

        // The product list is built locally. Five fixed group titles are each paired with the same
        // six-item child list and passed to MainProductAdapter.
        ArrayList<NamedStringList> mainList = new ArrayList<>();

        ArrayList<String> groups = new ArrayList<>();
        groups.add("Shop By Categories");
        groups.add("Buy Water Purifier Products");
        groups.add("Ro Plant Products");
        groups.add("Water Softner Products");
        groups.add("Water Ionizer Products");


        for (int i = 0; i < groups.size(); i++) {
            ArrayList<String> childs = new ArrayList<>();
            childs.add("Example Brand RO water");
            childs.add("Example Brand Ozone Food Guard Plastic Fruit Purifier");
            childs.add("Example Brand Water Softener");
            childs.add("Example Brand Ozone food Guard");
            childs.add("Example Brand Lift Veda RO+UV");
            childs.add("Example Brand Water Softener");

            mainList.add(new NamedStringList(groups.get(i), childs));
        }
        productListRecycler.setAdapter(new MainProductAdapter(this, mainList));


        disableView = (RelativeLayout) findViewById(R.id.disableView);
        performanceButton = (CircularProgressButton) findViewById(R.id.viewPerformance);
        sliderTitle = (TextView) findViewById(R.id.titleHomeSlide);
        sliderTitle.setVisibility(View.GONE);
        userText = (TextView) findViewById(R.id.textUser);

        LinearLayout cardOngoingLeads = (LinearLayout) findViewById(R.id.cardOngoingLeads);
        LinearLayout cardFollowLeads = (LinearLayout) findViewById(R.id.cardFollowLeads);
        LinearLayout cardDenied = (LinearLayout) findViewById(R.id.cardDenied);
        LinearLayout cardNewLeads = (LinearLayout) findViewById(R.id.cardNewLeads);
        LinearLayout cardLeads = (LinearLayout) findViewById(R.id.cardLeads);
        LinearLayout cardAddLead = (LinearLayout) findViewById(R.id.cardAddLead);
        LinearLayout cardAddByMe = (LinearLayout) findViewById(R.id.cardAddByMe);
        LinearLayout cardComplaint = (LinearLayout) findViewById(R.id.cardcomplaint);
        LinearLayout cardReport = (LinearLayout) findViewById(R.id.cardReport);
        LinearLayout cardServiceEng = (LinearLayout) findViewById(R.id.cardServiceEngg);
        TextView allProductText = (TextView) findViewById(R.id.allProducts);
        CardView cardRecharge = (CardView) findViewById(R.id.cardRecharge);
        LinearLayout cardComplete = (LinearLayout) findViewById(R.id.cardCompleted);
        LinearLayout cardLearning = (LinearLayout) findViewById(R.id.cardLearning);
        LinearLayout cardHelp = (LinearLayout) findViewById(R.id.cardHelp);
        homeSlider = (SliderView) findViewById(R.id.sliderHome);
        productSlider = (SliderView) findViewById(R.id.sliderProduct);
        CardView secView = (CardView) findViewById(R.id.secView);
        CardView secBalance = findViewById(R.id.secBalance);
        systemChargeText = (TextView) findViewById(R.id.systemCharge);
        balanceText = (TextView) findViewById(R.id.balance);
        statusPText = findViewById(R.id.statusP);
        systemStatusText = (TextView) findViewById(R.id.systemStatus);

        // Pull to refresh restarts the activity instead of re-sending requests. It calls finish,
        // suppresses the transition and starts the same intent, so all state, including the loaded
        // flags, starts over.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                finish();
                overridePendingTransition(0, 0);
                startActivity(getIntent());
            }
        });

        performanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performanceButton.setWidth(150);
                loadPerformance();
            }
        });

        punchesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punchesButton.setWidth(150);
                loadPunches();
            }
        });

        // Returns the strike area to its starting state: the list and the hide text are hidden,
        // and the button is shown so the list can be fetched again.
        punchesHideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punchesList.setVisibility(View.GONE);
                punchesHideText.setVisibility(View.GONE);
                punchesButton.setVisibility(View.VISIBLE);
            }
        });

        paySecText = findViewById(R.id.paySec);
        paySysText = findViewById(R.id.paySys);
        secImage = findViewById(R.id.secImage);
        sysImage = findViewById(R.id.sysImage);
        // The security and system charge cards set AppState.selectedScreen to "1" and "2". Most
        // controls here finish Home after starting their screen. The report card, the recharge
        // card and the bonus, wallet and leads wallet texts leave Home on the back stack.
        secBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedScreen = "1";
                Intent intent = new Intent(getApplicationContext(), SecurityAmount.class);
                startActivity(intent);
                finish();
            }
        });
        secView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedScreen = "2";
                Intent intent = new Intent(getApplicationContext(), SystemChargeList.class);
                startActivity(intent);
                finish();
            }
        });

        cardLeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, NewLeads.class);
                startActivity(intent);
                finish();
            }
        });

        cardNewLeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, ActiveLeads.class);
                startActivity(intent);
                finish();
            }
        });
        cardOngoingLeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, OnGolingLeads.class);
                startActivity(intent);
                finish();
            }
        });

        cardDenied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, DenideLeads.class);
                startActivity(intent);
                finish();
            }
        });

        cardFollowLeads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, FollowUp.class);
                startActivity(intent);
                finish();
            }
        });

        cardComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, CompleteLeads.class);
                startActivity(intent);
                finish();
            }
        });

        cardComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Complaint_list.class);
                startActivity(intent);
                finish();
            }
        });

        cardAddLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AddLeads.class);
                startActivity(intent);
                finish();
            }
        });

        cardAddByMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, AddLeadsByVender.class);
                startActivity(intent);
                finish();
            }
        });

        cardReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Report.class);
                startActivity(intent);
            }
        });

        cardRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedScreen = "";
                showRechargeDialog();
            }
        });

        allProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedScreen = "3";
                Intent intent = new Intent(Home.this, Product_List.class);
                startActivity(intent);
                finish();
            }
        });

        cardServiceEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Service_Eng_List.class);
                startActivity(intent);
                finish();
            }
        });

        cardHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Help_Support.class);
                startActivity(intent);
                finish();
            }
        });

        cardLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, Elearnig.class);
                startActivity(intent);
                finish();
            }
        });

        bonusWalletView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, BonusHistory.class);
                startActivity(intent);
            }
        });

        walletText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Home.this, WalletOnlinePament.class);
                startActivity(intent);
            }
        });

        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.selectedScreen = "";
                Intent intent = new Intent(Home.this, Recharge_Wallet.class);
                startActivity(intent);
            }
        });

        // Set as the action bar here. loadVendorCredit later replaces the title with the vendor
        // name.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the drawer to the toolbar's navigation icon. syncState draws the icon
        // to match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The requests start only when the network is available. Each of the three flagged ones
        // must end, in a reply or a failure, before the loader is hidden for good.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            hideLoaderIfDone();
            loadAppLink();
            loadNotifications();
            loadVendorCredit();
            loadBanners();
            loadCategories();

        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    /**
     * Binds badgeText, which the credit reply writes to. The icon in the other item's action view
     * opens PopUp_Notification.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_notification);
        MenuItem item_number = menu.findItem(R.id.action_noti);
        RelativeLayout notifiCount = (RelativeLayout) item.getActionView();
        RelativeLayout notifiCOunt = (RelativeLayout) item_number.getActionView();
        badgeText = notifiCount.findViewById(R.id.badge_textView);
        badgeText.setVisibility(View.GONE);
        // The badge item is hidden, so the balance written to badgeText does not show.
        item.setVisible(false);

        TextView countNO = (TextView) notifiCOunt.findViewById(R.id.notifi_textView);

        IconButton badgeIconButton = (IconButton) notifiCOunt.findViewById(R.id.badge_icon_button);
        badgeIconButton.setTextColor(getResources().getColor(R.color.text));
        // The click goes to the icon button inside the action view, so onOptionsItemSelected is
        // not involved.
        badgeIconButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Home.this, PopUp_Notification.class);
                startActivity(intent);

            }
        });

        return true;
    }

    /**
     * Closes the loader if it is still showing, then stops the shared queue so its pending
     * requests are dropped before the activity goes away.
     */
    @Override
    public void onDestroy() {
        dismissLoader();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Only the missed call item is handled here. It opens MissCallListActivity and finishes Home,
     * and every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.miss_call) {
            Intent intent = new Intent(this, MissCallListActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen for the tapped drawer entry and closes the drawer. Online pay and change
     * password show a dialog over Home, close the drawer themselves and return early. The others
     * fall through to the shared close at the end. Some entries finish Home and some leave it on
     * the back stack.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent intent;

        int id = item.getItemId();

        // The letter entry matches none of the branches below, so after the permission handling it
        // reaches the shared drawer close.
        if (id == R.id.nav_letter) {
            //Check if you have WRITE_EXTERNAL_STORAGE permission
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    == (PackageManager.PERMISSION_GRANTED)) {
                //If you have already permitted the permission
                downloadLetter();
            } else {
                // When no rationale is due, both storage permissions are requested with code 1,
                // which onRequestPermissionsResult matches in order to start downloadLetter.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    //Opening the app settings screen
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } else {
                    //Asking the permission
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    Toast.makeText(this, "Please allow phone permission", Toast.LENGTH_LONG).show();
                }
            }

        }

        if (id == R.id.nav_Profile) {
            intent = new Intent(Home.this, ProfileAct.class);
            startActivity(intent);
        } else if (id == R.id.nav_AddLeads) {
            intent = new Intent(Home.this, AddLeads.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_NewLeads) {
            intent = new Intent(Home.this, NewLeads.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Ongoing) {
            intent = new Intent(Home.this, OnGolingLeads.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Denied) {
            intent = new Intent(Home.this, DenideLeads.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_follow) {
            intent = new Intent(Home.this, FollowUp.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_assigned) {
            intent = new Intent(Home.this, AssignedActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_Complet) {
            intent = new Intent(Home.this, CompleteLeads.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_AddByMe) {
            intent = new Intent(Home.this, AddLeadsByVender.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Complaint) {
            intent = new Intent(Home.this, Complaint_list.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.nav_Report) {
            intent = new Intent(Home.this, Report.class);
            startActivity(intent);
        } else if(id == R.id.nav_bonuswallet){
            intent = new Intent(Home.this, BonusHistory.class);
            startActivity(intent);
        } else if(id == R.id.nav_wallet){
            intent = new Intent(Home.this, WalletHistory.class);
            startActivity(intent);
        } else if(id == R.id.nav_lead_wallet){
            // The leads wallet and online pay entries clear AppState.selectedScreen first, as the
            // matching controls on the home screen do.
            AppState.selectedScreen = "";
            intent = new Intent(Home.this, Recharge_Wallet.class);
            startActivity(intent);
        } else if (id == R.id.nav_Onlinepay) {
            AppState.selectedScreen = "";
            showRechargeDialog();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.nav_category) {
            intent = new Intent(Home.this, CategoryUpdate.class);
            startActivity(intent);
        } else if (id == R.id.nav_rechargeInvoice) {
            intent = new Intent(this, RechargeInvoice.class);
            startActivity(intent);
        } else if (id == R.id.nav_transaction) {
            intent = new Intent(this, TransactionHistory.class);
            startActivity(intent);
        } else if (id == R.id.nav_order) {
            intent = new Intent(this, OrderListDetails.class);
            startActivity(intent);
        } else if (id == R.id.nav_contact) {
            intent = new Intent(this, Contact.class);
            startActivity(intent);
        } else if (id == R.id.nav_ChangePassword) {
            // Shown as a dialog through the fragment manager bound when the activity was
            // constructed.
            new ChangePasswordFragment().show(fragmentManager, "Dialog Fragment");
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;
        } else if (id == R.id.nav_Share) {
            // Sends a plain-text recommendation with the app's store listing through the system
            // chooser.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you " + "Example Co Partner " + "application for take leads in your area \n\n" + " https://play.google.com/store/apps/details?id=com.zenreza.vms&hl=en\n\n");
            intent = Intent.createChooser(sharingIntent, "choose one");
            startActivity(intent);


        } else if (id == R.id.nav_LogOut) {
            // Logout is offered only when the network is available. Yes runs logout, and Cancel
            // does nothing.
            if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
                final ContextThemeWrapper context = new ContextThemeWrapper(Home.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Logout !");
                alertDialog.setMessage("Are you sure? You want to logout.");
                alertDialog.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                logout();
                            }
                        });
                alertDialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });

                alertDialog.show();
            } else {
                alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
            }
        }

        // Shared drawer close for every entry that did not return early.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * With the drawer open, back only closes it. Otherwise the device home screen is brought up
     * and Home finishes. The stored offer flag is then reset to "false", so the offer can show
     * again the next time the credit reply runs.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            super.onBackPressed();
            session.setOffer("false", Home.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only grantResults[0], the write permission that was requested first, decides the
                // outcome. On a grant the download starts straight away.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadLetter();
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow Storage permission", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    // Hides the loader once notifications, banners and credit have all loaded.
    public void hideLoaderIfDone() {

        // Called once in onCreate, while all flags are false, and then by each success listener.
        // Until all three flags are true it shows the loader again. For example, if banners fail
        // first, dismissLoader hides the loader; if notifications then succeed while credit is
        // still pending, this shows it again until the credit reply arrives.
        if (notificationsLoaded && bannersLoaded && creditLoaded) {
            loadingDialog.dismiss();
            swipeRefresh.setRefreshing(false);
        } else {
            loadingDialog.show();
        }
    }
}
