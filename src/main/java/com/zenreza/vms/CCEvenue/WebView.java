/*
 * Runs a two-step online payment inside an embedded browser view. onCreate keeps the launching
 * intent and calls requestPayment, which POSTs the access code and order id to the intent's
 * rsa_key_url and stores the reply in rsaKey. If that reply is usable, PaymentRequestTask encrypts
 * amount and currency with it off the UI thread. Then, on the UI thread, the task posts the
 * encrypted value and the intent's order and billing extras to the gateway page. When a
 * response-handler page finishes loading, a JavaScript bridge reads its HTML, maps it to a status
 * and returns the user to Home.
 */
package com.zenreza.vms.CCEvenue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.utils.StringUtils;
import com.zenreza.vms.utils.LoadingDialog;
import com.zenreza.vms.utils.RsaEncryptor;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Fields carry state between the network callback and the background task. paymentIntent is set in
 * onCreate before any other method reads it. rsaKey is written by requestPayment's listener.
 * encryptedRequest is written by the task's background step and read by its UI-thread step.
 */
public class WebView extends AppCompatActivity {
    Intent paymentIntent; 
    String rsaKey; 
    String encryptedRequest; 
    /**
     * Shows a modal error whose only button closes this activity, so every failure in the key
     * request ends the payment screen instead of offering a retry in place.
     */
    public void showErrorDialog(String errorMessage) {
        AlertDialog alert;
        alert = new AlertDialog.Builder(WebView.this).create();
        alert.setTitle("Error!!!");
        // Line breaks are removed rather than shown: the regex of an escaped newline matches every
        // newline, so "Key\nmissing" becomes "Keymissing". Text without a newline passes through
        // untouched.
        alert.setMessage(errorMessage.contains("\n") ? errorMessage.replaceAll("\\\n","") : errorMessage );
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alert.show();
    }

    /**
     * Shows a loading dialog, then POSTs access_code and order_id as form fields to the URL in the
     * rsa_key_url extra. The reply body is the key used later for encryption, so the listener
     * chooses between an error dialog and launching PaymentRequestTask.
     */
    public void requestPayment(final String accessCode , final String orderId){
        LoadingDialog.show(WebView.this, "Loading...");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, paymentIntent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before branching so the dialog never outlives the request,
                        // whichever branch follows.
                        LoadingDialog.dismiss();
                        // A null or empty body cannot serve as a key, so it ends the screen
                        // through showErrorDialog.
                        if( response == null || response.equals("") ){
                            showErrorDialog("No response");
                        } else {
                            // Stored before the error check, so on the error path rsaKey holds the
                            // server's error text, which is also what the dialog shows.
                            rsaKey = response;
                            // The server reports failure inside the body with this marker, so a
                            // successful HTTP reply can still be an error.
                            if (response.contains("!ERROR!")) {
                                showErrorDialog(rsaKey);
                            } else {
                                // The task reads rsaKey, which is already set at this point. A
                                // fresh task instance is needed because an AsyncTask can be
                                // executed only once.
                                new PaymentRequestTask().execute();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialog.dismiss();
                        // Reached for timeouts and HTTP errors alike once the retry policy below
                        // is used up.
                        showErrorDialog("Unable to reach the payment server. Please try again.");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("access_code",accessCode);
                params.put("order_id",orderId);
                return params;
            }
        };
        // The first attempt gets a 40 s timeout and there is one retry. With a multiplier of 1.0,
        // Volley adds 40000 × 1.0 to the timeout, so the retry gets 80 s and the error listener
        // can wait about 120 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0F));
        // A new request queue is created on each call rather than shared.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        Context dialogContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
        alertDialogBuilder.setTitle("Online Payment");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you want to cancel your payment");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent i = new Intent(WebView.this, Home.class);
                startActivity(i);
                finish();
            }
        });
        // No only closes the dialog and leaves the payment page as it was.
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


            }
        });
        alertDialogBuilder.show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Must be set before requestPayment below, because both it and the task read extras from
        // this field.
        paymentIntent = getIntent();
        new com.zenreza.vms.helper.DialogHelper(this);


        // getSupportActionBar returns null when the theme provides no action bar, so these calls
        // depend on a theme that has one.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        // Shows the Up arrow, which onOptionsItemSelected turns into a cancel confirmation instead
        // of plain navigation.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Pay Online");

        // The whole payment flow starts here, once per activity creation, so a configuration
        // change that recreates the activity starts it again.
        requestPayment( paymentIntent.getStringExtra("access_code"),paymentIntent.getStringExtra("order_id") );
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only android.R.id.home is handled here. It shows the same Yes/No cancel prompt as
        // onBackPressed, with a different title, and returns true to consume the event.
        switch (item.getItemId()) {
            case android.R.id.home:


                Context dialogContext = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
                alertDialogBuilder.setTitle("Pay Online");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setMessage("Do you want to cancel your payment");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(WebView.this, Home.class);
                        startActivity(i);
                        finish();
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                alertDialogBuilder.show();

                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }
    // Encrypts the payment parameters and posts them to CCAvenue
    private class PaymentRequestTask extends AsyncTask<Void, Void, Void> {
        
        /**
         * Runs off the UI thread and only builds and encrypts data; all WebView work is left to
         * onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            // Encryption is skipped when the key is empty or contains "ERROR" anywhere, a broader
            // match than the "!ERROR!" check in requestPayment. When skipped, encryptedRequest
            // keeps whatever value it had.
            if (! (StringUtils.nullToEmpty((Object)rsaKey).equals("")))
            {

                if (!((StringUtils.nullToEmpty((Object)rsaKey)).toString().indexOf("ERROR") != -1)) {

                    StringBuffer vEncVal = new StringBuffer("");
                    // The plaintext holds only amount and then currency, each formatted by
                    // toQueryParam; the order of these appends sets their order in the encrypted
                    // string.
                    vEncVal.append( StringUtils.toQueryParam( "amount", paymentIntent.getStringExtra("amount") )  );
                    vEncVal.append( StringUtils.toQueryParam( "currency", paymentIntent.getStringExtra("currency") ));
                    // The last character of the joined text is cut off before encryption, so
                    // whatever the final toQueryParam call ends with is not in the encrypted
                    // payload.
                    String encryptedRequestString = vEncVal.substring(0,vEncVal.length()-1);
                    // Kept in a field because it is used only after this method returns, in
                    // onPostExecute.
                    encryptedRequest = RsaEncryptor.rsaEncrypt(encryptedRequestString, rsaKey);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismisses the dialog shown in onPreExecute; the page load below shows it again
            // through onPageStarted.
            LoadingDialog.dismiss();
            android.webkit.WebView webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);  // Setting JavaScript enable
            // Defining an inner class to get the Transaction Status from the CCAvenue server
            class ResponseJsBridge {
                /**
                 * This annotation exposes the method to page script. Without it, the call injected
                 * in onPageFinished would find no processHTML on HTMLOUT.
                 */
                @JavascriptInterface
                public void processHTML(String html){
                    // Called on the WebView's JavaScript thread; the toast and dialog need the UI thread.
                    runOnUiThread(() -> {
                    String status = null;
                    // Checks run in a fixed order and the first match wins, so markup containing
                    // both "Failure" and "Success" is reported as declined. Each check is a
                    // case-sensitive substring search over the whole markup, including text that
                    // is not visible.
                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                    } else if (html.indexOf("Aborted") != -1) {

                        status = "Transaction Cancelled!";

                    } else {

                        // Reached when none of the three words appears anywhere in the markup.
                        status = "Status Not Known!";
                    }

                    // The status appears twice, once as a long toast and once as a dialog with the
                    // same text.
                    Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();
                    Context dialogContext = new ContextThemeWrapper(WebView.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(dialogContext);
                    alertDialogBuilder.setTitle("Online Payment!");
                    alertDialogBuilder.setMessage(status);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After OK, the result page stays for 5 s before Home opens and this
                            // activity finishes; the 1 s ticks do nothing. Dismissing the
                            // cancelable dialog without OK leaves the user on the result page.
                            new CountDownTimer(5000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                    Intent i = new Intent(WebView.this, Home.class);
                                    startActivity(i);
                                    finish();
                                }
                            }.start();
                        }
                    });
                    alertDialogBuilder.show();
                    });
                }
            }
            // Registered before any page loads. The name must match window.HTMLOUT in the script
            // injected by onPageFinished.
            webView.addJavascriptInterface(new ResponseJsBridge(), "HTMLOUT");
            // Using anonymous class to override the webview default client
            webView.setWebViewClient(new WebViewClient(){

                // Every finished page dismisses the loading dialog. Only a URL containing the
                // response-handler path triggers the HTML read-back, so other gateway pages are
                // left alone.
                public void onPageFinished(android.webkit.WebView view, String url) {
                    super.onPageFinished(webView, url);
                    LoadingDialog.dismiss();


                    if(url.indexOf("/ccavResponseHandler") != -1){
                        // The script wraps the html element's innerHTML in head tags and passes it
                        // to processHTML. The JavaScript literals use single quotes, so the Java
                        // string needs no escaping.
                        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Paired with the dismiss in onPageFinished, so the loading dialog covers each
                    // page load in this view.
                    LoadingDialog.show(WebView.this, "Loading...");

                }
            });
            
            // Each value is URL-encoded as UTF-8 and joined with & into a form body.
            // URLEncoder.encode throws NullPointerException on null, so every extra read here, and
            // encryptedRequest, must be present.
            try {
                // Preparing post params

                String postData = "access_code=" + URLEncoder.encode(paymentIntent.getStringExtra("access_code"), "UTF-8") + "&"
                                + "merchant_id=" + URLEncoder.encode(paymentIntent.getStringExtra("merchant_id"), "UTF-8") + "&"
                                + "order_id=" + URLEncoder.encode(paymentIntent.getStringExtra("order_id"), "UTF-8") + "&"
                                + "redirect_url=" + URLEncoder.encode(paymentIntent.getStringExtra("redirect_url"), "UTF-8") + "&"
                                + "cancel_url=" + URLEncoder.encode(paymentIntent.getStringExtra("cancel_url"), "UTF-8") + "&"
                                + "enc_val=" + URLEncoder.encode(encryptedRequest,"UTF-8") + "&"
                                + "billing_name=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_name"),"UTF-8") + "&"
                                + "billing_zip=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_zip"), "UTF-8") + "&"
                                + "billing_address=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_address"), "UTF-8") + "&"
                                + "billing_city=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_city"), "UTF-8") + "&"
                                + "billing_state=" +URLEncoder.encode(paymentIntent.getStringExtra("billing_state"), "UTF-8") + "&"
                                + "billing_email=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_email"), "UTF-8") + "&"
                                + "billing_tel=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_tel"), "UTF-8") + "&"
                                + "billing_country=" + URLEncoder.encode(paymentIntent.getStringExtra("billing_country"), "UTF-8");

                // getBytes uses the platform charset, which gives the same bytes here because
                // URL-encoded text is plain ASCII.
                webView.postUrl("https://secure.ccavenue.com/transaction/initTrans", postData.getBytes());
                
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run; if it did,
                // no form would be posted.
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground and covers the encryption step with a
            // loading dialog.
            LoadingDialog.show(WebView.this, "Loading...");
        }
    }
}
