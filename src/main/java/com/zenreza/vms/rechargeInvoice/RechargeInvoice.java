/*
 * Lets a vendor pick a year and month, list that month's recharge invoices and download the tax
 * invoice PDF. onCreate fetches years and months into two spinners. The search button posts
 * vendor, month and year for invoice rows, and a non-empty result chains into a second request for
 * the PDF link. A non-empty link reveals the download button, which checks storage permission
 * below Android 11, copies the file into a ROCARE folder on a background task and opens it in a
 * PDF viewer. Changing either spinner hides the results and the button until the next search.
 */
package com.zenreza.vms.rechargeInvoice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.gson.Gson;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeInvoice extends AppCompatActivity implements View.OnClickListener{

    private Spinner yearSpinner,monthSpinner;
    private ArrayList<InvoiceDetails> monthList = new ArrayList<>();
    private ArrayList<InvoiceDetails> yearList = new ArrayList<>();
    /**
     * selectedYear holds the chosen year's label and selectedMonth the chosen month's id; both
     * stay null until the spinners are filled, and the search button treats null the same as the
     * placeholder.
     */
    private String selectedYear, selectedMonth;
    /**
     * Both loaders assign a new TypeAdapter here before handing it to their spinner, so this field
     * only refers to whichever list loaded last; each spinner keeps its own adapter.
     */
    private TypeAdapter typeAdapter;
    DialogHelper dialogHelper;
    private RecyclerView invoiceList;
    private TextView searchButton, downloadButton;
    private InvoiceAdapter invoiceAdapter;
    /**
     * Filled by fetchInvoices and handed to InvoiceAdapter as the same list object, so clearing
     * and refilling it changes what the adapter reads.
     */
    private ArrayList<InvoiceItem> invoices = new ArrayList<>();
    /**
     * pdfLink is written by fetchPdfLink and read by startDownload when the download button is
     * pressed.
     */
    String vendorId, pdfLink;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use so all four requests share one queue, which onDestroy
     * stops.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers so queued requests stop running once the activity
        // is gone; the null check covers a session where no request was ever made, as when offline
        // at start.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_invoice);
        // Created before any request is queued, because the loaders' failure paths show their
        // dialogs through it.
        dialogHelper = new DialogHelper(this);
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.isUserNameSet(this);
        // Read once here; every invoice and PDF-link request posts it as the vendor field.
        vendorId = appPreferences.getUserName(this);
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle("Recharge Invoice");

        yearSpinner = findViewById(R.id.yearSpinner);
        monthSpinner = findViewById(R.id.monthSpinner);
        invoiceList = findViewById(R.id.invoiceList);
        searchButton = findViewById(R.id.invoiceSearchButton);
        downloadButton = findViewById(R.id.invDowload);
        // Stays hidden until fetchPdfLink gets a non-empty link.
        downloadButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        // The spinner lists load only when the network is up; offline, both spinners stay empty,
        // selectedYear stays null and a search only shows "Please select year".
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            // The two GET requests run in parallel, each with its own progress dialog dismissed in
            // its own callbacks.
            loadYears();
            loadMonths();
        } else {
            dialogHelper.showAlertDialog(getString(R.string.no_network),getString(R.string.please_check_internet));

        }
        setupHelpButton();
    }

    private void setupHelpButton() {
        FloatingActionButton fab = findViewById(R.id.fabHelp);

        AppPreferences appPreferences = new AppPreferences();
        // Read once and captured by the listener, so the number dialled is the one stored when
        // this activity was created.
        String helpNumber = appPreferences.getAdminNumber(getApplicationContext());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + helpNumber));
                startActivity(callIntent);
            }
        });
    }

    private void showInvoices() {
        // An empty result shows a toast and hides the download button instead of a list.
        if (invoices.size() != 0) {
            invoiceList.setVisibility(View.VISIBLE);
            // A fresh adapter over the same invoices list is attached on every non-empty search,
            // and only then is the PDF link fetched, so a month without rows never gets a download
            // button.
            invoiceAdapter = new InvoiceAdapter(invoices);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            invoiceList.setLayoutManager(layoutManager);
            invoiceList.setAdapter(invoiceAdapter);
            fetchPdfLink();
        } else {
            Toast.makeText(getApplicationContext(), "No data found in this month", Toast.LENGTH_SHORT).show();
            downloadButton.setVisibility(View.GONE);
        }

    }

    /**
     * Shared with PdfDownloadTask: startDownload fills downloadUrl and fileName before execute,
     * and doInBackground reads them on the worker thread.
     */
    private String downloadUrl = "", fileName = "";
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
     */
    private ProgressDialog progressDialog;
    private Context context;


    /**
     * Copies the file at downloadUrl into a ROCARE folder and then opens it; file ends non-null
     * only when every step of the copy completed without an exception.
     */
    private class PdfDownloadTask extends AsyncTask<Void, Void, Void> {

        File directory = null;
        File file = null;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("Download Task","Server returned HTTP " + urlConnection.getResponseCode()
                            + " " + urlConnection.getResponseMessage());
                }

                StorageChecker storageChecker = new StorageChecker();
                if(storageChecker.isExternalStorageMounted()){
                    // From Android 11 (API 30) the folder goes under the public Downloads
                    // directory, earlier versions put it at the external storage root; a file
                    // inv5.pdf thus lands in Download/ROCARE/inv5.pdf or ROCARE/inv5.pdf.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                .toString()+"/ROCARE");
                    }else{
                        directory = new File(Environment.getExternalStorageDirectory().toString() + "/" +
                                "ROCARE");
                    }
                }else{
                    Toast.makeText(context,"Oops!! There is no SD Card.",Toast.LENGTH_SHORT).show();
                }

                // mkdirs also creates any missing parent folders.
                if (!directory.exists()){
                    directory.mkdirs();
                    Log.e("Download Task","Directory Created.");
                }
                file = new File(directory, fileName);

                // An existing file is kept and then overwritten from the start, because
                // FileOutputStream opens it truncated.
                if (!file.exists()) {
                    file.createNewFile();
                    Log.e("Download Task","File Created");
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                InputStream inputStream = urlConnection.getInputStream();

                // Copies in 1024-byte chunks; read returns the count actually read, or -1 at end
                // of stream, and only that many bytes are written, so a short last chunk is not
                // padded.
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len1);
                }
                fileOutputStream.close();
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the connection, folder, file or copy steps clears file, so
                // onPostExecute reports the failure instead of opening a partial download.
                file = null;
                Log.e("Download Task","Download Error Exception " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // openPdf can throw, for example when the file lies outside the paths the FileProvider
            // is set up to share; this catch keeps that from crashing the activity.
            try {

                // Dismissed first so the dialog closes whether the file opens or not.
                progressDialog.dismiss();
                if (file != null) {
                    openPdf(file.toString());
                }
                else {
                    Log.e("Download Task","Download Failed");
                    Toast.makeText(getApplicationContext(),"Downloaded Failed",Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Download Task",
                        "Download Failed with Exception - " + e.getLocalizedMessage());

            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts.
            progressDialog = new ProgressDialog(RechargeInvoice.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }
    }

    public class StorageChecker {
        /**
         * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and
         * counts as not mounted.
         */
        public boolean isExternalStorageMounted() {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Builds a content URI through the app's FileProvider, whose authority must be the package
     * name plus ".provider", and offers it to a PDF viewer; with no app able to handle
     * application/pdf a toast is shown instead.
     */
    public void openPdf(String appPath) {
        PackageManager packageManager = getPackageManager();
        File file = new File(appPath);
        Uri apkURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkURI, "application/pdf");
        // Checking first avoids the ActivityNotFoundException startActivity throws when nothing
        // matches the intent.
        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this grant the viewer app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "Your device not don't have pdf viewer.", Toast.LENGTH_LONG).show();
        }
    }


    //The download task method

    private void startDownload() {
        // Takes the name from the link's last slash to its end, slash included: a link ending in
        // /files/inv5.pdf gives "/inv5.pdf", which new File(directory, fileName) still resolves
        // inside directory.
        downloadUrl = pdfLink;
        fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'),downloadUrl.length());
        Log.e("Download Task",fileName);
        // A new task per click, since an AsyncTask instance can run only once.
        new PdfDownloadTask().execute();
    }

    @Override
    public void onClick(View v) {
        // isOk and msg record the first failed check; the year is tested before the month, so with
        // neither chosen only "Please select year" appears.
        boolean isOk = true;
        String msg = "";
        switch (v.getId()) {
            case R.id.invoiceSearchButton:
                // The year placeholder is recognised by its label and the month placeholder by its
                // id "0", matching how loadYears and loadMonths build them.
                if(selectedYear == null || selectedYear.equals("--Select--")){
                    msg = "Please select year";
                    isOk = false;
                }else if(selectedMonth == null || selectedMonth.equals("0")){
                    msg = "Please select month";
                    isOk = false;
                }
                if (isOk) {
                    if (ConnectivityChecker.getInstance(this).isNetworkAvailable()){
                        fetchInvoices();
                    }else{
                        Toast.makeText(this, "Check your Internet connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
                break;
                case R.id.invDowload:
                    // Below Android 11 both storage permissions must be granted at runtime before
                    // writing to external storage; from 11 on the download starts without asking.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                || !(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                                // Request code 1 is the case onRequestPermissionsResult switches
                                // on to resume the download after a grant.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE
                                        },
                                        1);
                                Toast.makeText(this, "Please allow phone permission", Toast.LENGTH_LONG).show();
                            } else {

                                // This branch opens the app's system settings page so permissions
                                // can be granted by hand; this click downloads nothing.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName())
                                );
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);

                            }
                        } else {
                            //Otherwise already we have the permission so just continue
                            startDownload();
                        }
                    } else {
                        startDownload();
                    }
                    break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 1:
                // Only the first result, WRITE_EXTERNAL_STORAGE in the request order, is checked;
                // an empty array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startDownload();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please allow Storage permission", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void fetchInvoices() {
        // The dialog can't be cancelled, so the screen stays blocked until the success or error
        // listener dismisses it.
        final ProgressDialog pDialog = ProgressDialog.show(RechargeInvoice.this, "Please wait...", "Processing Request.....", false, false, null);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.vendorportal.example/vendor/app/recharge_details_for_invoice.php",
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so a failure inside the try still leaves the
                        // screen usable.
                        pDialog.dismiss();
                        try {

                            // The body must be a JSON object with a string "error"; bad JSON or a
                            // missing key lands in the catch and shows "Something went wrong".
                            JSONObject jsonObject = new JSONObject(response);
                            String errorMsg = jsonObject.getString("error");


                            // Cleared before the flag is checked, so a reply whose error is not
                            // "false" also drops the previous rows.
                            invoices.clear();
                            // Only the exact string "false" counts as success; every allData entry
                            // must carry date, source, totalAmount and rechargeAmount, or the
                            // parse stops in the catch.
                            if (errorMsg.equals("false")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("allData");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject details = jsonArray.getJSONObject(i);
                                    String date = details.getString("date");
                                    String source = details.getString("source");
                                    String totalAmount = details.getString("totalAmount");
                                    String rechargeAmount = details.getString("rechargeAmount");

                                    InvoiceItem item = new InvoiceItem();
                                    item.setDate(date);
                                    item.setSource(source);
                                    item.setTotalAmount(totalAmount);
                                    item.setRechargeAmount(rechargeAmount);

                                    invoices.add(item);
                                }

                                // showInvoices picks between listing rows and the empty-month
                                // toast, and starts the PDF-link request.
                                showInvoices();

                            } else {
                                Toast.makeText(getApplicationContext(), "No data found in this month", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // NoConnectionError is a NetworkError subclass in Volley, so testing it
                        // first gives it the time-out message instead of the generic one; other
                        // types, such as a parse error, only close the dialog.
                        if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                            dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));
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
                // Sent as form fields: month is the chosen month's id and year the chosen year's
                // label, as set by the spinner listeners.
                Map<String, String> params = new HashMap<String, String>();
                //Adding Parameters
                params.put("vendor", vendorId);
                params.put("month", selectedMonth);
                params.put("year", selectedYear);

                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        // 30 s per attempt with one retry; with a 1.0 backoff multiplier Volley adds 100% to the
        // timeout for the retry, giving it 60 s.
        int socketTimeout = 30000;//30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0f);
        request.setRetryPolicy(policy);
        requestQueue.add(request);
    }

    public void fetchPdfLink() {
        final ProgressDialog pDialog = ProgressDialog.show(RechargeInvoice.this, "Please wait...", "Processing Request.....", false, false, null);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.vendorportal.example/vendor/app/tax_invoice.php",
                new Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            // The keys error, msg and pdf_link must all be present; if one is
                            // missing the catch shows "PDF not found" and pdfLink keeps its
                            // earlier value.
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            Log.e("PDF URL",gson.toJson(jsonObject));
                            String errorMessage = jsonObject.getString("error");
                            String successMessage = jsonObject.getString("msg");
                            pdfLink = jsonObject.getString("pdf_link");

                            // In both branches the button shows only when pdf_link is non-empty;
                            // an error flag other than "false" also shows msg in a dialog.
                            if (errorMessage.equals("false")) {
                                if(!pdfLink.equals("")){
                                    downloadButton.setVisibility(View.VISIBLE);
                                }else{
                                    downloadButton.setVisibility(View.GONE);
                                }


                            } else {
                                if(pdfLink.equals("")){
                                    downloadButton.setVisibility(View.GONE);
                                }else{
                                    downloadButton.setVisibility(View.VISIBLE);
                                }

                                // The dialog is themed through a ContextThemeWrapper, can't be
                                // cancelled by back or outside touch, and its OK button only
                                // closes it.
                                ContextThemeWrapper QuitContext = new ContextThemeWrapper(RechargeInvoice.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(QuitContext);
                                alertDialogBuilder.setTitle("Message");
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder
                                        .setMessage(successMessage)

                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });

                                alertDialogBuilder.show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "PDF not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Every Volley error here shows the same time-out toast, whatever its
                        // type.
                        Toast.makeText(getApplicationContext(), "Time Out Error !", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //Adding Parameters
                params.put("vendor", vendorId);
                params.put("month", selectedMonth);
                params.put("year", selectedYear);


                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        int socketTimeout = 30000;//30 seconds
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                1, 1.0f);
        request.setRetryPolicy(policy);//overide policy
        requestQueue.add(request);
    }

    public void loadMonths () {
        // Puts a placeholder with id "0" first, so position 0 of the month spinner means no month
        // chosen.
        final ProgressDialog pDialog = ProgressDialog.show(RechargeInvoice.this, "Please wait...", "Processing Request.....", false, false, null);
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.vendorportal.example/vendor/app/months.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String errorMsg = jsonObject.getString("error");
                            // When error is not "false", monthList and the spinner stay untouched.
                            if (errorMsg.equals("false")) {
                                monthList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("allMonth");
                                InvoiceDetails firstData = new InvoiceDetails();
                                firstData.setName("---Select---");
                                firstData.setId("0");
                                monthList.add(firstData);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject details = jsonArray.getJSONObject(i);
                                    String id = details.getString("id");
                                    String name = details.getString("name");

                                    InvoiceDetails invoiceDetails = new InvoiceDetails();
                                    invoiceDetails.setName(name);
                                    invoiceDetails.setId(id);
                                    monthList.add(invoiceDetails);
                                }
                                typeAdapter = new TypeAdapter(getApplicationContext(), monthList);
                                // Setting the adapter makes the spinner select position 0, which
                                // fires onItemSelected with the placeholder and sets selectedMonth
                                // to "0".
                                monthSpinner.setAdapter(typeAdapter);
                                // Already closed when the reply arrived, whatever it holds.
                                pDialog.dismiss();
                                // Any change of month hides the old rows and the download button,
                                // so they never belong to a month other than the one last
                                // searched.
                                monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Stores the entry's server id, not the spinner position;
                                        // position 0 gives the placeholder's "0".
                                        selectedMonth = monthList.get(position).getId();
                                        invoiceList.setVisibility(View.GONE);
                                        downloadButton.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Bad JSON or a missing key shows the connection-error dialog and
                            // leaves the spinner as it was.
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only closes the dialog; the month spinner stays empty
                        // and, once a year is chosen, a search stops at "Please select month".
                        pDialog.dismiss();
                    }
                });
        getRequestQueue().add(request);
    }

    /**
     * Loads years from the "state" key of each allYear entry. The placeholder has no id,
     * so the year is kept by its label.
     */
    public void loadYears () {
        final ProgressDialog pDialog = ProgressDialog.show(RechargeInvoice.this, "Please wait...", "Processing Request.....", false, false, null);
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.vendorportal.example/vendor/app/years.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String errorMsg = jsonObject.getString("error");
                            if (errorMsg.equals("false")) {
                                yearList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("allYear");
                                // onClick recognises this entry by the label "--Select--", so the
                                // two strings must stay identical.
                                InvoiceDetails firstData = new InvoiceDetails();
                                firstData.setName("--Select--");
                                yearList.add(firstData);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject details = jsonArray.getJSONObject(i);
                                    String name = details.getString("state");

                                    InvoiceDetails invoiceDetails = new InvoiceDetails();
                                    invoiceDetails.setName(name);
                                    yearList.add(invoiceDetails);
                                }
                                typeAdapter = new TypeAdapter(getApplicationContext(), yearList);
                                yearSpinner.setAdapter(typeAdapter);
                                yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The shown label is what fetchInvoices and fetchPdfLink
                                        // post as year; with the placeholder it is "--Select--"
                                        // and the search is refused.
                                        selectedYear = yearList.get(position).getName();
                                        invoiceList.setVisibility(View.GONE);
                                        downloadButton.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Bad JSON or a missing key shows the connection-error dialog and
                            // leaves yearList and the spinner unchanged.
                            dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                    }
                });
        getRequestQueue().add(request);
    }

}
