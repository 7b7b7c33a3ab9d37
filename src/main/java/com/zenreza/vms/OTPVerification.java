/*
 * Collects a mobile number, validates it, posts it to a send-OTP endpoint with Volley, and on a
 * successful reply switches to the OTP-entry layout with a 60-second countdown. onCreate routes
 * both the send and resend views to onClick, which refreshes mobileNumber from the input and then
 * calls sendOtp. The response handler either calls showOtpInput or shows the server's message in a
 * modal dialog. When the countdown ends the resend link appears, and it triggers the same sendOtp
 * path. Back is intercepted so the user must confirm before leaving for the splash screen.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OTPVerification extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used only for the no-network alert on the resend path; the send path builds its own dialogs.
     */
    DialogHelper networkHelper;

    private LinearLayout mobileLayout,otpVerifyLayout;
    private TextView resendOtpView,timerText;
    private EditText mobileInput;
    private String mobileNumber;

    /**
     * Seconds shown by the countdown; reset to 60 each time the OTP view is shown.
     */
    int secondsRemaining = 60;

    private CountDownTimer timer;

    /**
     * Static and created lazily with the application context, so one queue is shared by every
     * instance of this activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Shows the admin number from AppPreferences; ACTION_DIAL only opens the dialer with the
     * number filled in and does not place the call.
     */
    private void setupSupportLink() {
        LinearLayout linear_mobile = (LinearLayout) findViewById(R.id.linear_mobile);
        TextView text_mobile = findViewById(R.id.text_mobile);
        String num = new AppPreferences().getAdminNumber(getApplicationContext());
        text_mobile.setText("Help & Support " + num);
        linear_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phnNumber = num;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phnNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * The dialog cannot be dismissed by Back or an outside touch; only its Ok button closes it.
     * The window is sized to wrap content after it is shown.
     */
    public void showAlertDialog(String message){
        final Dialog dialog = new Dialog(OTPVerification.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView textMessage = dialog.findViewById(R.id.textMessage);
        textMessage.setText(message);
        TextView alertButton = dialog.findViewById(R.id.alertButton);
        alertButton.setText("Ok");
        alertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Does not call super, so Back never closes the screen directly. OK keeps the user here, while
     * Later opens NewSplashActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OTPVerification.this);
        builder.setTitle("OTP Verification");
        builder.setMessage("Please complete your OTP verification");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialingInterface, int which) {
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialingInterface, int which) {
                Intent intent = new Intent(getApplicationContext(), NewSplashActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so a resend posts whatever the hidden input field currently holds.
        mobileNumber = mobileInput.getText().toString().trim();
        int rid = v.getId();
        switch (rid) {
            case R.id.sendOTP:
                if (TextUtils.isEmpty(mobileNumber)) {
                    Context context = new ContextThemeWrapper(OTPVerification.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Alert !");
                    builder.setMessage("Please enter your mobile number");
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                           mobileInput.requestFocus();
                        }
                    };
                    builder.setPositiveButton("Ok",dialogClickListener);
                    builder.show();
                }else if (mobileNumber.length() < 10){
                    Context context = new ContextThemeWrapper(OTPVerification.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Alert !");
                    builder.setMessage("Please enter 10 digit mobile number");
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mobileInput.requestFocus();
                        }
                    };
                    builder.setPositiveButton("Ok",dialogClickListener);
                    builder.show();
                }else if (!ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
                    Context context = new ContextThemeWrapper(OTPVerification.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Internet Alert");
                    builder.setMessage("Please check your internet connection");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }else{
                    sendOtp();
                }
                break;
            // The resend path skips the input checks and only verifies connectivity.
            case R.id.resendOTP:
                if (!ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
                    networkHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
                }else{
                    sendOtp();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otpverification);
        networkHelper = new DialogHelper(this);
        mobileLayout = (LinearLayout) findViewById(R.id.mobileView);
        otpVerifyLayout = (LinearLayout) findViewById(R.id.otpverifyView);
        otpVerifyLayout.setVisibility(View.GONE);
        resendOtpView = (TextView) findViewById(R.id.resendOTP);
        resendOtpView.setVisibility(View.GONE);
        timerText = (TextView) findViewById(R.id.timer);
        mobileInput = (EditText) findViewById(R.id.otpMobile);
        Button sendOtp = (Button) findViewById(R.id.sendOTP);
        resendOtpView.setOnClickListener(this);
        sendOtp.setOnClickListener(this);
        setupSupportLink();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * CountDownTimer delivers its first tick right after start, so the label reads "00:60", then
     * "00:59", and so on. Single digits are not padded, so nine seconds shows as "00:9".
     */
    public void showOtpInput(){
        otpVerifyLayout.setVisibility(View.VISIBLE);
        mobileLayout.setVisibility(View.GONE);
        secondsRemaining = 60;
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("00:"+String.valueOf(secondsRemaining));
                secondsRemaining--;
            }

            @Override
            public void onFinish() {
                // Shown once the 60 seconds elapse; the resend link becomes visible from then on.
                timerText.setText("Didn't receive the OTP?");
                resendOtpView.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * The blocking progress dialog stays up until either the response or the error listener
     * dismisses it.
     */
    public void sendOtp() {
        final ProgressDialog progressDialog = new ProgressDialog(OTPVerification.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/vendor/app/send_otp.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonBody = new JSONObject(response);
                    // The reply must be JSON with "error" and "msg" fields; a missing field or
                    // invalid JSON throws and falls to the generic message. Only an error value of
                    // exactly "false" counts as success.
                    String error = jsonBody.getString("error");
                    String msg = jsonBody.getString("msg");
                    if (error.equals("false")){
                        showOtpInput();
                    }else {
                        showAlertDialog(msg);
                    }
                }catch (Exception e){
                    showAlertDialog("Something went wrong");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error types not listed below close the progress dialog and show a generic message.
                progressDialog.dismiss();
                // Timeouts and missing connections share one message; AuthFailureError and
                // unlisted types get the generic text.
                if (error instanceof TimeoutError|| (error instanceof NoConnectionError)) {
                    showAlertDialog("Time out Error!\n Please check your internet connection");
                } else if (error instanceof AuthFailureError) {
                    showAlertDialog("Something went wrong");
                } else if (error instanceof ServerError) {
                    showAlertDialog("Server Error!\n Please try again");
                } else if (error instanceof NetworkError) {
                    showAlertDialog("Network Problem!\n Please check your internet connection");
                } else {
                    showAlertDialog("Something went wrong");
                }

            }
        }){
            // Volley calls this when building the request body, so the number is read at dispatch
            // time and sent as form field "mobile".
            @Override
            protected Map<String,String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("mobile", mobileNumber);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Allows 30000 ms per attempt with one retry and a multiplier of 1.0, so the retry also
        // waits 30 s, roughly 60 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
