/*
 * Runs a vendor document-check screen. onCreate sets up input filters, text watchers and click
 * handlers, then loads an Aadhaar captcha. Filling PAN, GST or voter ID to full length sends that
 * number to a server check, and success sets the matching status field and shows a tick icon.
 * Aadhaar goes through a captcha and OTP round: sending the OTP records which number it went to
 * and starts a 60-second resend timer, and verifying it stores owner details and marks that number
 * verified. Submitting re-reads every field, requires the checks to hold for the current text, and
 * posts everything as a form.
 */
package com.zenreza.vms.verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ContextThemeWrapper;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.kusu.loadingbutton.LoadingButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.ApiClient;
import com.zenreza.vms.listener.ApiService;
import com.zenreza.vms.model.ApiResponse;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import r.d_2;
import r.f_2;
import r.t;

/**
 * Activity that collects PAN, Aadhaar, GST and voter ID numbers. PAN and Aadhaar are required; GST
 * and voter ID only have to pass their check when filled in. Each status field holds "VALID" only
 * after a successful check. Its text watcher sets it to "Invalid" on any edit.
 */
public class DocumentVerification extends AppCompatActivity implements View.OnClickListener {
    private EditText panInput,aadharInput,gstInput,voterIdInput,captchaInput;
    private LoadingButton submitButton;
    /**
     * captchaCode is shared by two writers: fetchCaptcha stores the Base64 image in it, and
     * onClick overwrites it with the typed captcha text before any button action. The owner fields
     * are filled only by a successful verifyOtp and are read when the submit form is built.
     */
    private String panNumber,aadharNumber,gstNumber,voterIdNumber,captchaCode,captchaToken,vendorName,otp,ownerName,ownerAddress,ownerMobile;
    private FrameLayout otpLayout;
    private ImageView captchaImage;
    private EditText otpInput;
    private TextView timerView;
    TextView sendOtpView,verifyOtpView;
    DialogHelper alertHelper;
    /**
     * Written only by the text watchers ("Invalid") and the validate methods ("VALID"); submit
     * compares them to "VALID".
     */
    private String panStatus,gstStatus,voterIdStatus;
    /**
     * otpAadhaar is the number the last successful OTP send went to, and verifiedAadhaar is the
     * number whose OTP was then confirmed. Submit compares the current Aadhaar text with
     * verifiedAadhaar, so editing the number after verification blocks submission.
     */
    private String otpAadhaar,verifiedAadhaar;
    /**
     * Counts down once per timer tick and is reset to 60 each time the timer starts.
     */
    int secondsLeft = 60;

    /**
     * Sends the typed OTP with the captcha token from fetchCaptcha, so it depends on
     * sendAadhaarOtp having succeeded with that token. On success it fills the owner fields used
     * by submitDocument.
     */
    private void verifyOtp() {
        ApiService service= ApiClient.buildRetrofit().create(ApiService.class);
        // Snapshot taken before the request, so the number marked verified is the one the OTP was
        // sent for, even if otpAadhaar changes while the call is pending.
        final String pendingAadhaar=otpAadhaar;
        d_2<ApiResponse> call=service.fetchAadhaarXml(otp,captchaToken);
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                // A network failure is only logged; the verify label keeps its text, so submit
                // stays blocked.
                Log.d("response",throwable.getStackTrace().toString());
            }
            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                Log.d("requestOTP","success");
                try{
                    // Only HTTP 200 counts as success; any other code shows the server's message.
                    if (response.code()==200){
                        ownerName=response.body().getDetails().getName();
                        ownerAddress=response.body().getDetails().getAddress();
                        ownerMobile=response.body().getDetails().getMobile();
                        // Example: OTP sent for number A, user edits the field to B, then
                        // verifies; verifiedAadhaar becomes A, and submit with B in the field is
                        // refused.
                        verifiedAadhaar=pendingAadhaar;
                        // Submit checks for this exact label text, so changing it here would break
                        // the submit rule.
                        verifyOtpView.setText("Verified");
                        verifyOtpView.setTextColor(getResources().getColor(R.color.lGreen));

                    }
                    else{
                       // If the body or any part of this chain is missing, the exception goes to
                       // the catch and the generic toast shows instead.
                       Toast.makeText(getApplicationContext(),response.body().getSessionToken().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Keeps the existing filters and appends a length limit.
    private void setMaxLength(EditText editText, int maxLength) {
        InputFilter[] currentFilters = editText.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        // Example: filters [AllCaps] become [AllCaps, LengthFilter(15)]; the earlier filters keep
        // running in their original order.
        newFilters[currentFilters.length] = new InputFilter.LengthFilter(maxLength);
        editText.setFilters(newFilters);
    }

    /**
     * Called by the GST text watcher only when the field holds exactly 15 characters. An HTTP 200
     * marks the status VALID and shows the tick; anything else leaves it "Invalid".
     */
    private void validateGst(String gst) {
        ApiService service=ApiClient.buildRetrofit().create(ApiService.class);
        d_2<ApiResponse> call=service.verifyGstin(gst);
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                // On failure the status stays "Invalid" as set by the watcher, so a filled GST
                // field blocks submit.
                Log.d("response",throwable.getStackTrace().toString());
            }

            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                try{
                    if (response.code()==200){
                        gstStatus="VALID";
                        gstInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tick_mark,0);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please enter valid GST number",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please enter valid GST number",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlike the GST and voter checks, success is judged by the body's status text rather than by
     * the HTTP code.
     */
    private void validatePan(String pan) {
        ApiService service=ApiClient.buildRetrofit().create(ApiService.class);
        d_2<ApiResponse> call=service.verifyPan(pan);
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                Log.d("response",throwable.getStackTrace().toString());
            }

            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                try{
                    // A missing body or details object throws here and lands in the catch, which
                    // shows the same invalid-PAN toast.
                    if (response.body().getDetails().getStatus().equals("VALID")){
                        // Stores the server's own status string, which equals "VALID" because of
                        // the check above.
                        panStatus=response.body().getDetails().getStatus();
                        Toast.makeText(getApplicationContext(),response.body().getDetails().getStatus(),Toast.LENGTH_SHORT).show();
                        panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tick_mark,0);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please enter valid PAN number",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please enter valid PAN number",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called by the voter ID watcher at exactly 10 characters. An HTTP 200 marks the status VALID;
     * any other result keeps it "Invalid".
     */
    private void validateVoterId(String voterId) {
        ApiService service=ApiClient.buildRetrofit().create(ApiService.class);
        d_2<ApiResponse> call=service.verifyVoterId(voterId);
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                Log.d("response",throwable.getStackTrace().toString());
            }

            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                try{
                    if (response.code()==200){
                        voterIdStatus="VALID";
                        voterIdInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tick_mark,0);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please enter valid Voter Id number",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please enter valid Voter Id number",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Loads a fresh captcha when the screen is created. It stores the image data and the token
     * that the later OTP send and OTP verify calls must both pass back.
     */
    private void fetchCaptcha() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // The progress dialog is dismissed in both callbacks, so the screen is never left blocked
        // whichever way the call ends.
        progressDialog.setCanceledOnTouchOutside(false);

        ApiService service=ApiClient.buildRetrofit().create(ApiService.class);
        d_2<ApiResponse> call=service.fetchAadhaarCaptcha();
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                Log.d("response",throwable.getStackTrace().toString());
                // On failure nothing else is done: no captcha image is shown and no token is
                // stored.
                progressDialog.dismiss();
            }
            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                progressDialog.dismiss();
                try{
                    if (response.body()!=null){
                        // This image data is overwritten by onClick with the typed captcha text
                        // before any OTP request uses the field.
                        captchaCode=response.body().getDetails().getCaptchaImage();
                        captchaToken=response.body().getDetails().getCaptchaToken();
                        // The captcha image arrives Base64-encoded.
                        byte[] decodedString = Base64.decode(captchaCode, Base64.DEFAULT);
                        // BitmapFactory returns null for bytes it cannot decode, which leaves the
                        // image view empty.
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        captchaImage.setImageBitmap(decodedByte);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Something went wrong, try again after sometimes",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Posts every document number and the owner details as form fields. Reaching this method
     * requires every check in onClick's submit branch to have passed.
     */
    private void submitDocument() {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/vendor/app/doc_verification_api.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed first, so neither the error alert nor the success dialog
                            // appears on top of the progress dialog.
                            progressDialog.dismiss();
                            Log.d("JSON_response",response);
                            JSONObject jsonObject = new JSONObject(response);
                            // "error" is compared as text. Only "true" counts as failure; any
                            // other value, including "false", takes the success path. A missing
                            // key throws and shows the parse error alert, with the dialog already dismissed.
                            if (jsonObject.getString("error").equals("true")) {
                                String res = jsonObject.getString("msg");
                                alertHelper.showAlert("Error!",res);
                            }
                            else {
                                String res = jsonObject.getString("msg");
                                // Wraps the activity in a dialog theme so the success dialog uses
                                // that style.
                                ContextThemeWrapper ctw = new ContextThemeWrapper( DocumentVerification.this, R.style.Theme_AlertDialog );
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                                alertDialogBuilder.setTitle("Successfully Verified");
                                alertDialogBuilder.setMessage(res);
                                alertDialogBuilder.setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // Closing the dialog with Ok ends the activity, so a
                                                // verified submission leaves the screen.
                                                finish();
                                            }
                                        });
                                alertDialogBuilder.show();
                            }

                        } catch (Exception e) {
                            alertHelper.showAlert(getString(R.string.error),getString(R.string.parse_error));
                            Log.d("Tag",e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors show the same parse-error alert as a malformed
                        // response.
                        progressDialog.dismiss();
                        alertHelper.showAlert(getString(R.string.error),getString(R.string.parse_error));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("vndr_name",vendorName);
                map.put("doc_type1",panNumber);
                map.put("doc_type2",aadharNumber);
                map.put("doc_type3",gstNumber);
                map.put("doc_type4",voterIdNumber);
                map.put("name",ownerName);
                map.put("address",ownerAddress);
                // A null mobile is replaced with an empty string; the other values are put into
                // the map as they are.
                map.put("mobile",(ownerMobile!=null) ? ownerMobile : "");
                return map;
            }
        };
        // A new request queue is created for each submission.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Requests an Aadhaar OTP using the typed captcha text, the entered number and the captcha
     * token. Success reveals the OTP input and starts the resend countdown.
     */
    private void sendAadhaarOtp() {
        ApiService service=ApiClient.buildRetrofit().create(ApiService.class);
        // Captured before the call so that otpAadhaar records the number this OTP was actually
        // sent for, not whatever the field holds when the reply arrives.
        final String requestedAadhaar=aadharNumber;
        // captchaCode holds the user's typed text here, because onClick overwrote it just before
        // this call.
        d_2<ApiResponse> call=service.submitAadhaarOtp(captchaCode,aadharNumber,captchaToken);
        call.enqueue(new f_2<ApiResponse>() {
            @Override
            public void onFailure(d_2<ApiResponse> call, Throwable throwable) {
                Log.d("response",throwable.getStackTrace().toString());
            }
            @Override
            public void onResponse(d_2<ApiResponse> call, t<ApiResponse> response) {
                Log.d("requestCall","Success");
                try{
                    if (response.code()==200){
                        Toast.makeText(getApplicationContext(),response.body().getDetails().getMessage(),Toast.LENGTH_SHORT).show();
                        otpAadhaar=requestedAadhaar;
                        // The timer replaces the send link: the link is hidden and the countdown
                        // label takes its place as the resend control.
                        startResendTimer();
                        timerView.setVisibility(View.VISIBLE);
                        sendOtpView.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);

                    }
                    else{
                        Toast.makeText(getApplicationContext(),"Please enter valid Aadhaar number and captcha",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Please enter valid Aadhaar number and captcha",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        panNumber=panInput.getText().toString();
        gstNumber=gstInput.getText().toString().trim();
        aadharNumber=aadharInput.getText().toString().trim();
        voterIdNumber=voterIdInput.getText().toString().trim();
        // Overwrites the captcha image data from fetchCaptcha with the user's answer, which is
        // what the OTP request sends.
        captchaCode=captchaInput.getText().toString().trim();
        switch (view.getId()){
            case R.id.sendLeadOtp:
                if (TextUtils.isEmpty(aadharNumber)){
                    Toast.makeText(this,"Please enter Aadhaar number",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(captchaCode)){
                    Toast.makeText(this,"Please enter above captcha code",Toast.LENGTH_SHORT).show();
                }else{
                    sendAadhaarOtp();
                }
                break;
            case R.id.otptimer:
                // Resending is allowed only after the countdown's onFinish has set the label to
                // "Resend"; clicks during the countdown do nothing.
                if (timerView.getText().equals("Resend")){
                    if (TextUtils.isEmpty(aadharNumber)){
                        Toast.makeText(this,"Please enter Aadhaar number",Toast.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(captchaCode)){
                        Toast.makeText(this,"Please enter above captcha code",Toast.LENGTH_SHORT).show();
                    }else{
                        sendAadhaarOtp();
                    }
                }
                break;
            case R.id.otpLeadVerify:
                // Only emptiness is checked here; the OTP's format is left to the server.
                otp=otpInput.getText().toString();
                if (TextUtils.isEmpty(otp)){
                    Toast.makeText(this,"Please enter OTP",Toast.LENGTH_SHORT).show();
                }else{
                    verifyOtp();
                }
                break;
            // Checks run in a fixed order and stop at the first failure, so only one toast is
            // shown. PAN and Aadhaar must always pass, while GST and voter ID are checked only
            // when filled.
            case R.id.submitDoc:
                if (TextUtils.isEmpty(panNumber)){
                    Toast.makeText(this,"Please enter Pan number",Toast.LENGTH_SHORT).show();
                }else if (!panStatus.equals("VALID")){
                    Toast.makeText(this,"Please enter valid Pan number",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(aadharNumber)){
                    Toast.makeText(this,"Please enter Aadhaar number",Toast.LENGTH_SHORT).show();
                }else if (TextUtils.isEmpty(captchaCode)){
                    Toast.makeText(this,"Please enter above captcha code",Toast.LENGTH_SHORT).show();
                }else if (!verifyOtpView.getText().toString().equals("Verified") || !aadharNumber.equals(verifiedAadhaar)){
                    Toast.makeText(this,"Please verify your Aadhaar number",Toast.LENGTH_SHORT).show();
                }else if(!TextUtils.isEmpty(gstNumber) && !gstStatus.equals("VALID")){
                    Toast.makeText(this,"Please enter valid GST number",Toast.LENGTH_SHORT).show();
                }else if (!TextUtils.isEmpty(voterIdNumber) && !voterIdStatus.equals("VALID")){
                    Toast.makeText(this,"Please enter valid voter Id number",Toast.LENGTH_SHORT).show();
                }else{
                    submitDocument();
                }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_verification);
        alertHelper=new DialogHelper(this);
        // The vendor name is read once here and sent later as the form's vendor field.
        vendorName=new AppPreferences().getUserName(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Document Verification");

        panInput = findViewById(R.id.panEditText);
        // setFilters replaces every existing filter, so AllCaps must be set before the length
        // filter is appended; the reverse order would drop the limit.
        panInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        InputFilter[] currentFilters = panInput.getFilters();
        InputFilter[] newFilters = new InputFilter[currentFilters.length + 1];
        System.arraycopy(currentFilters, 0, newFilters, 0, currentFilters.length);
        // Same steps as setMaxLength, giving PAN filters of [AllCaps, LengthFilter(10)].
        newFilters[currentFilters.length] = new InputFilter.LengthFilter(10);
        panInput.setFilters(newFilters);

        aadharInput = findViewById(R.id.aadharEditText);
        voterIdInput = findViewById(R.id.voterIDEditText);
        voterIdInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        setMaxLength(voterIdInput,10);

        gstInput = findViewById(R.id.gstEditText);
        gstInput.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        setMaxLength(gstInput,15);

        captchaInput = findViewById(R.id.captchaEditText);
        captchaImage = findViewById(R.id.captchaImg);
        submitButton=findViewById(R.id.submitDoc);

        otpLayout=findViewById(R.id.otpLayoutLead);
        // The OTP entry stays hidden until sendAadhaarOtp succeeds.
        otpLayout.setVisibility(View.GONE);
        otpInput=findViewById(R.id.addLeadOTP);
        sendOtpView=findViewById(R.id.sendLeadOtp);
        sendOtpView.setVisibility(View.VISIBLE);
        verifyOtpView=findViewById(R.id.otpLeadVerify);
        timerView=findViewById(R.id.otptimer);

        // One handler serves all four clickable views and dispatches on the view id.
        sendOtpView.setOnClickListener(this);
        timerView.setOnClickListener(this);
        verifyOtpView.setOnClickListener(this);
        panInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 10 characters, the most the filter allows, starts a server check; every
                // edit that reaches 10 starts a new one. Every edit resets the status and
                // shows the cls icon first.
                if (editable.length()==10){
                    panStatus="Invalid";
                    panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                    // The status is reset to "Invalid" before the request, so submit stays blocked
                    // until this check reports VALID.
                    validatePan(editable.toString());
                }else{
                    panStatus="Invalid";
                    panInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                }

            }
        });
        gstInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 15 is the GST field's length limit, so the check runs only on a full-length
                // entry; shorter text just resets the status.
                if (editable.length()==15){
                    gstStatus="Invalid";
                    gstInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                    validateGst(editable.toString());
                }else{
                    gstStatus="Invalid";
                    gstInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                }

            }
        });
        voterIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as PAN: exactly 10 characters, the filter's limit, starts a check, and
                // any other length only resets the status.
                if (editable.length()==10){
                    voterIdStatus="Invalid";
                    voterIdInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                    validateVoterId(editable.toString());
                }else{
                    voterIdStatus="Invalid";
                    voterIdInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cls,0);
                }

            }
        });
        submitButton.setOnClickListener(this);

        // Fetching the captcha last means every view it touches is already bound.
        fetchCaptcha();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen. The superclass is still called afterward, and
        // that call's result is what this method returns.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Called after each successful OTP send. It resets the counter and starts a 60-second
     * countdown that ticks once per second.
     */
    public void startResendTimer() {
        secondsLeft = 60;
        new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // The label is set before the decrement: the first tick shows 00:60, the next
                // 00:59, and so on, with no zero padding.
                timerView.setText("00:" + String.valueOf(secondsLeft));
                secondsLeft--;
            }

            public void onFinish() {
                // This label text is what onClick checks before allowing a resend.
                timerView.setText("Resend");
            }

        }.start();
    }
}
