/*
 * Runs a phone-number login in a bottom sheet over the given activity. The constructor calls
 * create(), which builds and shows a separate BottomSheetDialog, asks Firebase for an instance ID
 * token to use as deviceId, and routes the buttons to onClick. onClick reads every input field,
 * then sends the OTP through sendOtp, verifies it through verifyOtp, or registers the user through
 * registerUser. Each request goes through one shared Volley queue and reports back through its
 * listeners. A success stores the user in SharedPreferences and AppPreferences and opens Home (or
 * SignUpNewActivity). A failure shows a modal dialog, or restarts at NewSplashActivity.
 */
package com.zenreza.vms.new_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kusu.loadingbutton.LoadingButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.ConnectivityChecker;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class LoginDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * One cached dialog per activity. getInstance replaces it as soon as a different activity asks
     * for one.
     */
    @SuppressLint("StaticFieldLeak")
    private static LoginDialog instance = null;
    /**
     * resendOtpView stays hidden while the countdown runs. It appears when the timer ends or when
     * sending the OTP fails.
     */
    private TextView resendOtpView,timerText;
    private TextView enterOtpHint;
    private LinearLayout mobileLayout,otpViewLayout,signUpLayout;
    /**
     * Set together from the input fields at the start of every onClick. The request builders read
     * these values, not the views.
     */
    private String mobileNumber, otp,email,fullName;
    /**
     * Backed by the private "Login_Details" file. registerUser writes the profile here and the
     * Firebase callback writes "device_id".
     */
    private SharedPreferences loginPrefs;
    private SharedPreferences.Editor loginPrefsEditor;
    private LoadingButton getOtpButton, submitOtpButton,signUpButton;
    private EditText mobileEditText,fullNameEditText,emailEditText;
    private ImageView backArrow;
    private OtpTextView otpView;
    /**
     * Holds an empty string until the Firebase token arrives, so a request sent before then
     * carries "" for token and token_id.
     */
    String deviceId = "";
    private Activity activity;
    /**
     * Receives the trimmed text of the mobile field when the googleLogin row is tapped.
     */
    StringCallback callback;
    /**
     * The sheet that is actually shown on screen, separate from this dialog object. The navigation
     * paths dismiss it before leaving the activity.
     */
    private BottomSheetDialog sheetDialog;
    /**
     * Static and built from the application context, so one queue serves all instances and
     * outlives any single activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds a new dialog only when none exists or the activity differs. For example, two calls
     * with the same activity return the same object. Because create() runs only in the
     * constructor, the second call does not show the sheet again.
     */
    public static LoginDialog getInstance(Activity activity, StringCallback callback) {
        if (instance == null || instance.activity != activity) {
            instance = new LoginDialog(activity,callback);
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two queues. The application
     * context keeps the queue from holding on to an activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
    public LoginDialog(Activity activity, StringCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        create();
    }


    /**
     * Shows text in a modal dialog that cannot be cancelled by a back press or an outside touch.
     * Only the OK button closes it.
     */
    private void showMessageDialog(String text){
        final Dialog networkDialog = new Dialog(activity);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(R.layout.alertdialog);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.setCancelable(false);

        TextView textMessage = networkDialog.findViewById(R.id.textMessage);
        textMessage.setText(text);

        TextView okAlertButton = networkDialog.findViewById(R.id.alertButton);
        okAlertButton.setText("OK");
        okAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog.dismiss();
            }
        });
        networkDialog.show();
        // The animation and the WRAP_CONTENT size are set on the window after show().
        networkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        networkDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The string comparison is exact and case-sensitive. "Login" shows the mobile entry, and any
     * other value shows the sign-up form. A null value throws.
     */
    public void toggleLoginLayout(String value){
        if(value.equals("Login")){
            mobileLayout.setVisibility(View.VISIBLE);
            signUpLayout.setVisibility(View.GONE);
        }else {
            mobileLayout.setVisibility(View.GONE);
            signUpLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onClick has already disabled signUpButton. Both listeners hide the spinner and enable the
     * button again, so a finished request always unlocks the form.
     */
    public void registerUser(String userName, String userEmail, String mobile) {
        signUpButton.showLoading();
        Request<String> registerRequest;
        String url = "https://www.backend.example/customer/app/registration_with_otp.php";

        registerRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        signUpButton.hideLoading();
                        signUpButton.setEnabled(true);

                        // Any missing key makes getString throw. The catch then shows the generic
                        // message instead of half-storing the profile.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            String msg = jsonObject.getString("msg");
                            // The server sends the flag as a string, so only the exact text
                            // "false" counts as success.
                            if (error.equals("false")) {
                                String name = jsonObject.getString("user_name");
                                String email = jsonObject.getString("email");
                                String userType = jsonObject.getString("user_type");
                                String mobile = jsonObject.getString("mobile");
                                String corporateId = jsonObject.getString("customerId");


                                // The session flag and the profile go to "Login_Details" in one
                                // apply(). The email also becomes the AppPreferences user name
                                // before Home opens.
                                loginPrefsEditor.putBoolean("login", true);
                                loginPrefsEditor.putString("Name", name);
                                loginPrefsEditor.putString("Email", email);
                                loginPrefsEditor.putString("userType",userType);
                                loginPrefsEditor.putString("userMobile",mobile);
                                loginPrefsEditor.putString("corporateId", corporateId);
                                loginPrefsEditor.apply();
                                AppPreferences appPreferences = new AppPreferences();
                                appPreferences.setUserName(email, activity);
                                navigateToHome();
                            } else {
                                showErrorDialog(msg);
                            }

                        } catch (Exception e) {
                            showMessageDialog("Something went wrong");
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        signUpButton.hideLoading();
                        signUpButton.setEnabled(true);
                        // NoConnectionError is a subclass of NetworkError in Volley. Testing it
                        // first means a missing connection gets the timeout message. Auth failures
                        // and error types that match no branch only reset the button.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            showMessageDialog("Time out Error!\n Please check your internet connection");
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ServerError) {
                            showMessageDialog("Server Error!\n Please try again");
                        } else if (error instanceof NetworkError) {
                            showMessageDialog("Network Problem!\n Please check your internet connection");
                        }

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_name", userName);
                params.put("email", userEmail);
                params.put("mobile", mobile);
                return params;
            }


        };
        RequestQueue mQueue = getRequestQueue(activity);
        // Volley grows the timeout by timeout times multiplier on each retry. Here that gives 30 s
        // for the first try and 60 s for the one retry, about 90 s in the worst case.
        registerRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(registerRequest);
    }


    /**
     * Same modal as showMessageDialog, used for messages returned by the server and for validation
     * errors.
     */
    public void showErrorDialog(String TextMessage) {
        final Dialog networkDialog = new Dialog(activity);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(R.layout.alertdialog);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.setCancelable(false);

        TextView textMessage = networkDialog.findViewById(R.id.textMessage);
        textMessage.setText(TextMessage);

        TextView okAlertButton = networkDialog.findViewById(R.id.alertButton);
        okAlertButton.setText("Ok");
        okAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog.dismiss();
            }
        });
        networkDialog.show();
        networkDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        networkDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The OK button opens NewSplashActivity and then closes both the login sheet and the current
     * activity. The user restarts from the splash screen instead of staying in the sheet.
     */
    public void showErrorAndRestart(String TextMessage) {
        final Dialog networkDialog = new Dialog(activity);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkDialog.setContentView(R.layout.alertdialog);
        networkDialog.setCanceledOnTouchOutside(false);
        networkDialog.setCancelable(false);

        TextView textMessage = networkDialog.findViewById(R.id.textMessage);
        textMessage.setText(TextMessage);
        TextView okAlertButton = networkDialog.findViewById(R.id.alertButton);
        okAlertButton.setText("Ok");

        okAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new activity is started before finish() so that it launches from an activity
                // that is still alive.
                Intent intent = new Intent(activity,NewSplashActivity.class);
                activity.startActivity(intent);
                sheetDialog.dismiss();
                activity.finish();
                networkDialog.dismiss();
            }
        });
        networkDialog.show();
        networkDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Overrides Dialog.create() and is called from the constructor. The inflated layout goes into
     * sheetDialog, not into this dialog, and that sheet is shown right away.
     */
    @Override
    public void create() {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.DialogStyle);
        sheetDialog = dialog;
        View view = getLayoutInflater().inflate(R.layout.login, null);
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Opens the soft keyboard with the sheet so the mobile field can be typed into at once.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setContentView(view);
        // Forces the sheet to full height when it appears, so the form is not cut off at the peek
        // height.
        dialog.setOnShowListener(dialog1 -> {
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(
                    ((BottomSheetDialog) dialog1).findViewById(R.id.design_bottom_sheet));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        dialog.show();

        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };


        // Asynchronous token fetch. On failure it only logs, and deviceId stays "".
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("device_id", "getInstanceId failed", task.getException());
                    return;
                }
                // Get new Instance ID token
                deviceId = task.getResult().getToken();

                // Saves the token under "device_id" so it can be read later without another fetch.
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putString("device_id", deviceId);
                editor.apply();
            }
        });

        loginPrefs = activity.getSharedPreferences("Login_Details", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPrefs.edit();
        // Only the mobile layout starts visible. The OTP and sign-up layouts and the resend link
        // are hidden until a step shows them.
        otpView = view.findViewById(R.id.otp_view);
        getOtpButton = view.findViewById(R.id.getOtp);
        backArrow = view.findViewById(R.id.back_arrow_otp);
        mobileEditText = view.findViewById(R.id.MobileNo_EditText);
        fullNameEditText = view.findViewById(R.id.fullNameEditText);
        emailEditText = view.findViewById(R.id.emailEditText);
        enterOtpHint = view.findViewById(R.id.enterOtpHint);
        mobileLayout = view.findViewById(R.id.mobileLayout);
        otpViewLayout = view.findViewById(R.id.otpViewLayout);
        otpViewLayout.setVisibility(View.GONE);
        signUpLayout = view.findViewById(R.id.signUpLayout);
        signUpLayout.setVisibility(View.GONE);
        resendOtpView = view.findViewById(R.id.resendOTPLogin);
        resendOtpView.setVisibility(View.GONE);
        timerText = view.findViewById(R.id.timer);
        submitOtpButton = view.findViewById(R.id.submitOtp);
        // One shared onClick handles submit, sign-up, get-OTP, resend and the back arrow, and
        // tells them apart by view ID.
        submitOtpButton.setOnClickListener(this);
        signUpButton  = view.findViewById(R.id.signUpButton);
        signUpButton.setOnClickListener(this);
        getOtpButton.setOnClickListener(this);
        resendOtpView.setOnClickListener(this);
        LinearLayout googleLogin = view.findViewById(R.id.googleLogin);
        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onResult(mobileEditText.getText().toString().trim());
            }
        });

        backArrow.setOnClickListener(this);
    }

    /**
     * The clear-task and new-task flags empty the back stack, so pressing back from Home cannot
     * return to this login.
     */
    public void navigateToHome() {
        sheetDialog.dismiss();
        Intent intent = new Intent(activity, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }


    /**
     * Posts mobileNumber with deviceId under both token and token_id. Retries use a 40 s timeout,
     * which doubles to 80 s for the one retry.
     */
    public void sendOtp() {
        getOtpButton.showLoading();
        Request<String> getOtpRequest;
        String url = "https://www.backend.example/vendor/app/send_otp_new.php";

        getOtpRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        getOtpButton.hideLoading();
                        getOtpButton.setEnabled(true);

                        try {
                            Log.d("error_is","response is "+response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            String msg = jsonObject.getString("msg");
                            // The keys error, msg and login_check are all read before anything is
                            // saved. A reply without one of them stores nothing and falls into the
                            // catch.
                            String login_check = jsonObject.getString("login_check");

                            SharedPreferences sharedPreferences =
                                    PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The mobile number goes to the default preferences whenever parsing
                            // succeeds, even when the server reports an error.
                            editor.putString("mobile",mobileNumber);
                            editor.apply();
                            if (error.equals("false")) {
                                // "1" moves the sheet to OTP entry. Any other value sends the user
                                // back through NewSplashActivity and closes this screen.
                                if (login_check.equalsIgnoreCase("1")) {
                                    startOtpTimer();
                                } else {
                                    Intent intent = new Intent(activity,NewSplashActivity.class);
                                    activity.startActivity(intent);
                                    sheetDialog.dismiss();
                                    activity.finish();
                                }
                            } else {
                                // On a server error the resend link appears at once, so the user
                                // can retry without waiting for a countdown.
                                resendOtpView.setVisibility(View.VISIBLE);
                                showErrorDialog(msg);
                            }

                        } catch (Exception e) {
                            showMessageDialog("Something went wrong");
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getOtpButton.hideLoading();
                        getOtpButton.setEnabled(true);
                        Log.d("error_is","error is "+error);
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            showMessageDialog("Time out Error!\n Please check your internet connection");
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ServerError) {
                            showMessageDialog("Server Error!\n Please try again");
                        } else if (error instanceof NetworkError) {
                            showMessageDialog("Network Problem!\n Please check your internet connection");
                        }

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                params.put("token", deviceId);
                params.put("token_id", deviceId);

                return params;
            }


        };
        RequestQueue mQueue = getRequestQueue(activity);
        getOtpRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
        mQueue.add(getOtpRequest);
    }

    /**
     * Switches to the OTP layout with a hint that contains mobileNumber. It then counts down 60 s
     * in 1 s ticks. For example, a tick at 59800 ms left shows "Resend OTP 59 seconds", because
     * the division truncates.
     */
    public void startOtpTimer() {
        otpViewLayout.setVisibility(View.VISIBLE);
        signUpLayout.setVisibility(View.GONE);
        mobileLayout.setVisibility(View.GONE);
        enterOtpHint.setText(String.format(activity.getResources().getString(R.string.enter_otp), mobileNumber));
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick hides the resend link, so it cannot be tapped until onFinish shows it
                // again.
                resendOtpView.setVisibility(View.GONE);
                timerText.setText("Resend OTP " + millisUntilFinished / 1000 + " seconds");
            }

            @Override
            public void onFinish() {
                timerText.setText("Didn't receive the OTP?");
                resendOtpView.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Clears the stored AppPreferences user name before sending. A failed or abandoned
     * verification therefore leaves no previous user name behind.
     */
    public void verifyOtp() {
        AppPreferences appPreferences = new AppPreferences();
        appPreferences.clearUserName(activity);
        submitOtpButton.showLoading();
        Request<String> verifyOtpRequest;
        String url = "https://www.backend.example/vendor/app/verify_otp_new.php";

        verifyOtpRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        submitOtpButton.hideLoading();
                        submitOtpButton.setEnabled(true);

                        try {
                            Log.d("verify_otp","otp data "+response);
                            JSONObject jsonObject = new JSONObject(response);
                            String error = jsonObject.getString("error");
                            String msg = jsonObject.getString("msg");
                            if (error.equals("false")) {
                                String userId = jsonObject.getString("vndruserid");
                                // An empty ID or the literal text "null" means the number has no
                                // account yet. That opens SignUpNewActivity and leaves the sheet
                                // and the activity open.
                                if (userId.equalsIgnoreCase("") || userId.isEmpty() || userId.equalsIgnoreCase(null) || userId.equalsIgnoreCase("null")) {
                                    Intent intent = new Intent(activity, SignUpNewActivity.class);
                                    activity.startActivity(intent);
                                } else {
                                    // A known user is stored as the user name with an empty
                                    // password. The code then opens Home, dismisses the sheet and
                                    // finishes the activity.
                                    AppPreferences appPreferences = new AppPreferences();
                                    appPreferences.setUserName(userId, activity);
                                    appPreferences.setPassword("", activity);

                                    Intent intent = new Intent(activity, Home.class);
                                    activity.startActivity(intent);
                                    sheetDialog.dismiss();
                                    activity.finish();
                                }
                            } else {
                                // A rejected OTP sends the user back through the splash screen
                                // instead of letting them retry in the sheet.
                                showErrorAndRestart(msg);
                            }

                        } catch (Exception e) {
                            showMessageDialog("Something went wrong");
                        }


                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        submitOtpButton.hideLoading();
                        submitOtpButton.setEnabled(true);


                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            showMessageDialog("Time out Error!\n Please check your internet connection");
                        } else if (error instanceof AuthFailureError) {

                        } else if (error instanceof ServerError) {
                            showMessageDialog("Server Error!\n Please try again");
                        } else if (error instanceof NetworkError) {
                            showMessageDialog("Network Problem!\n Please check your internet connection");
                        }

                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobileNumber);
                params.put("otp", otp);
                params.put("token_id", deviceId);

                return params;
            }


        };
        RequestQueue mQueue = getRequestQueue(activity);
        // A 30 s timeout with one retry at 60 s, the same policy as registration.
        verifyOtpRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        mQueue.add(verifyOtpRequest);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Every click reads every field, including ones on hidden layouts. For example, sign-up
        // reads the mobile number still held in the hidden mobile field.
        otp = otpView.getOTP().toString();
        mobileNumber = mobileEditText.getText().toString().trim();
        fullName = fullNameEditText.getText().toString().trim();
        email = emailEditText.getText().toString().trim();
        switch (view.getId()) {

            case R.id.getOtp:

                // Rejects an empty number and any number under 10 characters. "98765" gets the
                // invalid-number toast, while "9876543210" goes on to sendOtp.
                if (TextUtils.isEmpty(mobileNumber)) {
                    Toast.makeText(activity, activity.getResources().
                            getString(R.string.enter_mobile), Toast.LENGTH_SHORT).show();
                }else if(mobileNumber.length()<10){
                    Toast.makeText(activity,
                            activity.getResources().getString(R.string.enter_valid_mobile),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled to block a double submit. The listeners of sendOtp enable it again.
                    getOtpButton.setEnabled(false);
                    sendOtp();
                }
                break;
            case R.id.submitOtp:
                if (TextUtils.isEmpty(otp)) {
                    Toast.makeText(activity, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    submitOtpButton.setEnabled(false);
                    verifyOtp();
                }
                break;
            case R.id.back_arrow_otp:
                // Acts only from the OTP step and returns to mobile entry. Anywhere else the back
                // arrow does nothing.
                if(otpViewLayout.getVisibility()==View.VISIBLE){
                    otpViewLayout.setVisibility(View.GONE);
                    mobileLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.resendOTPLogin:
                ConnectivityChecker networkUtil = ConnectivityChecker.getInstance(activity);

                // Checks connectivity before resending. The resend link is hidden only when a
                // request will actually be sent.
                if(networkUtil.isNetworkAvailable()){
                    resendOtpView.setVisibility(View.GONE);
                    sendOtp();
                }else {
                    showErrorDialog("Please check your Internet connection");
                }

                break;

            case R.id.signUpButton:
                // Validates in order: name, then email present, then email format. The first
                // failure focuses its field and stops the sign-up.
                if(TextUtils.isEmpty(fullName)){
                    fullNameEditText.requestFocus();
                    Toast.makeText(activity,"Please enter your full name",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(email)){
                    emailEditText.requestFocus();
                    Toast.makeText(activity,"Please enter your email id",Toast.LENGTH_SHORT).show();
                }else if(!email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")){
                    emailEditText.requestFocus();
                    showErrorDialog("Please enter valid email Id");

                }else {


                    signUpButton.setEnabled(false);
                    registerUser(fullName,email,mobileNumber);
                }

        }
    }


}
