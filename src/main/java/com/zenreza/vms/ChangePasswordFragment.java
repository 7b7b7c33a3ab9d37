/*
 * Shows a dialog where a signed-in user replaces their password. onCreateView reads the stored
 * user name, finds the three input fields and recomputes a strength label on every edit of the new
 * password. onClick trims and checks the entries, then calls changePassword only when the label
 * reads "Very Strong" and a network is available. changePassword checks that the new and confirm
 * entries match before posting all four values with Volley. A server error value of "true" shows
 * the server's message; any other value clears the stored user name and restarts at the splash
 * screen.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.zenreza.vms.helper.AddressHelper;
import com.zenreza.vms.new_activity.NewSplashActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * onClick writes oldPassword, newPassword and confirmPassword before calling changePassword, which
 * reads them. getParams reads them again later, when Volley asks for the request body, so the
 * posted values are the ones current at that moment.
 */
public class ChangePasswordFragment extends DialogFragment implements View.OnClickListener {

    private String oldPassword;
    private String newPassword;
    /**
     * Static, so every instance shares it; onCreateView overwrites it from AppPreferences each
     * time a view is created, and getParams sends it as user_name.
     */
    public static String userName;
    private String confirmPassword;
    private EditText currentPasswordField,newPasswordField,confirmPasswordField;
    private Button submitButton;
    private TextView strengthView;
    /**
     * Static and created lazily in changePassword, so one queue serves every instance. It is built
     * from the application context, so the queue keeps no reference to an activity.
     */
    private static RequestQueue requestQueue;

    //this method will change the password
    private void changePassword() {
        // The progress dialog opens before the match check, so each outcome must dismiss it: the
        // response listener, the error listener and the mismatch branch each do.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        //only send the request when both new password entries match
        if (newPassword.equals(confirmPassword)) {
            //creating a string request to send request to the url
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/change_password.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            try {
                                Log.d("JSON", response);
                                progressDialog.dismiss();
                                // Expects a JSON object with "error" and "msg" keys. Parsing or
                                // getString throws if the body is not JSON or a key is missing,
                                // and the catch below only logs it; the progress dialog is already
                                // dismissed by then.
                                JSONObject obj = new JSONObject(response);
                                final String error = obj.getString("error");
                                String msg = obj.getString("msg");
                                // getString turns a JSON boolean into text, so both {"error":true}
                                // and {"error":"true"} reach the alert; every other value, such as
                                // false, takes the success branch.
                                if(error.equals("true")){
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                                    builder.setTitle("Change Password");
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                }
                                            });
                                    builder.show();
                                }else{
                                    // On success the stored user name is cleared, the server
                                    // message is toasted, the splash screen starts and the host
                                    // activity finishes, so going back does not return to this
                                    // screen.
                                    AppPreferences appPreferences =new AppPreferences();
                                    appPreferences.clearUserName(getActivity());
                                    Intent intent = new Intent(getActivity(), NewSplashActivity.class);
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                    startActivity(intent);
                                    getActivity().finish();
                                }

                            } catch (Exception e) {
                                Log.d("Tag",e.getMessage());
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            // Volley may report failure after the fragment has left its activity.
                            // getActivity is then null and no dialog can be built, so the method
                            // returns, having dismissed the progress dialog first.
                            if (getActivity() == null) {
                                return;
                            }
                            ContextThemeWrapper ctw=new ContextThemeWrapper(getActivity(),R.style.Theme_AlertDialog);
                            AlertDialog.Builder builder=new AlertDialog.Builder(ctw);
                            builder.setTitle("No connection");
                            builder.setMessage(" Network Timeout  error please try again ");
                            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.show();
                        }
                    }
            ) {
                //adding parameters to the request
                @Override
                protected Map<String, String> getParams() {
                    // These are the keys the server script reads; the three password values are
                    // the trimmed texts stored by onClick.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_name", userName);
                    params.put("old_password",oldPassword);
                    params.put("new_password", newPassword);
                    params.put("confirm_password", confirmPassword);
                    return params;
                }
            };

            //adding the request to volley
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
            }
            requestQueue.add(stringRequest);
        }
        else {
            // On a mismatch no request is sent: the progress dialog closes and an AndroidX alert
            // explains why.
            progressDialog.dismiss();
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setMessage("New password and confirm password does not match");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {


                }
            });



            builder.show();
        }

    }


    /**
     * Called on every edit of the new password. The label it writes is what onClick compares with
     * "Very Strong", so the submit path depends on AddressHelper.calculate returning exactly that
     * text.
     */
    private void updateStrength(String password) {
        AddressHelper strength = AddressHelper.calculate(password);
        strengthView.setText(strength.label);
        strengthView.setTextColor(strength.color);
    }
    /**
     * Rejects null and anything under 8 characters. onClick passes the trimmed text, so "  abc1234
     * " counts as 7 characters and fails.
     */
    private boolean isValidPassword(String password) {
        return password != null && password.length() >= 8;
    }



    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_change_password, container, false);
        AppPreferences appPreferences=new AppPreferences();
        Boolean loginStatus=appPreferences.isLoggedIn(getActivity());
        // Read before the login check, so userName is assigned even when the user turns out to be
        // signed out.
        userName = appPreferences.getUserName(getActivity());
        // A signed-out user triggers the splash screen, yet this method still builds and returns
        // the view.
        if(loginStatus==false){
            Intent splash =new Intent(getActivity(),NewSplashActivity.class);
            startActivity(splash);

        }
        strengthView = (TextView) view.findViewById(R.id.textView);
        submitButton = (Button) view.findViewById(R.id.buttion2);
        currentPasswordField=(EditText)view.findViewById(R.id.Current);
        newPasswordField=(EditText)view.findViewById(R.id.newpass);
        confirmPasswordField=(EditText)view.findViewById(R.id.Confirm);
        // These locals reuse the names newPassword and confirmPassword and shadow the String
        // fields inside this method, so here those names mean the layouts.
        TextInputLayout currentPassword=(TextInputLayout)view.findViewById(R.id.TextInput);
        TextInputLayout newPassword=(TextInputLayout)view.findViewById(R.id.TextInput1);
        TextInputLayout confirmPassword=(TextInputLayout)view.findViewById(R.id.TextInput2);

        submitButton.setOnClickListener(this);
        // Only warns at creation; the form stays usable, and onClick checks connectivity again
        // before sending.
        boolean flag = ConnectivityChecker.getInstance(getActivity()).isNetworkAvailable();
        if (!flag) {
            ContextThemeWrapper ctw=new ContextThemeWrapper(getActivity(),R.style.Theme_AlertDialog);
            AlertDialog.Builder builder=new AlertDialog.Builder(ctw);
            builder.setTitle("No internet connection");
            builder.setMessage("Check your  internet connection or try again");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();

        }



        newPasswordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole current text, not just the changed part, so the label always
                // reflects the full entry.
                updateStrength(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown embedded rather than as a dialog.
        // Otherwise the window spans the screen width, keeps its content height and gets a
        // transparent background.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


    }
    @Override
    public void onClick(View v) {
        //validating the input before changing the password


        oldPassword = currentPasswordField.getText().toString().trim();
        newPassword = newPasswordField.getText().toString().trim();
        confirmPassword = confirmPasswordField.getText().toString().trim();

        // An entry of only spaces trims to "" and is stopped here like an empty one.
        if (oldPassword.equals("") ||oldPassword==null ){
            currentPasswordField.setError("Password can't be empty");
        } else if (!isValidPassword(newPassword )) {
            // Length is checked before strength, so a short password gets this message whatever
            // its label says.
            newPasswordField.setError("Password Invalid. Please see password policy.");

        } else if (strengthView.getText().equals("Very Strong")) {

            // Reached only when the label from updateStrength reads "Very Strong"; the
            // confirm-password match is tested later, inside changePassword.
            boolean flag = ConnectivityChecker.getInstance(getActivity()).isNetworkAvailable();
            if (flag) {
                changePassword();
            } else {
                ContextThemeWrapper ctw=new ContextThemeWrapper(getActivity(),R.style.Theme_AlertDialog);
                AlertDialog.Builder builder=new AlertDialog.Builder(ctw);
                builder.setTitle("No internet connection");
                builder.setMessage("Check your internet connection or try again");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.show();
            }
        }else{
            // Any new password of 8 or more characters whose label is not "Very Strong" ends here,
            // so nothing is sent.
            newPasswordField.setError("Your password is Invalid. Please see password policy.");

        }
    }

}
