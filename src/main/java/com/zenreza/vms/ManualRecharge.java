/*
 * Collects a recharge amount and a proof picture, then posts both with the stored user name as
 * form fields and reacts to the JSON reply. onCreate reads the user name, wires the image tap to
 * Crop's picker and wires the button to onClick. onActivityResult turns the picked image into
 * Base64 JPEG in proofImageData. onClick copies the trimmed amount into rechargeAmount, checks
 * both values and only then calls sendRecharge, whose getParams reads those fields when Volley
 * builds the body. On success the user must tap Ok, which opens ManualRechargeList and finishes
 * this screen; Back and Up do the same.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.soundcloud.android.crop.Crop;
import com.zenreza.vms.helper.DialogHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Manual recharge. Opened from ManualRechargeList ("Recharge Now") after paying by QR code or bank
 * transfer: the amount paid and a picture of the payment proof go to make_recharge.php, and the
 * request then shows in the manual-recharge history as Pending.
 */
public class ManualRecharge extends AppCompatActivity implements View.OnClickListener {
    EditText amountField;
    ImageView proofImage;
    Button submitButton;
    DialogHelper dialogHelper;
    /**
     * Static, so every instance of this activity shares it. onCreate overwrites it from
     * preferences each time, and getParams reads it when the request is sent.
     */
    public static String userName;
    /** The proof as Base64 JPEG, "" until a picture is chosen; read with the amount when the request is sent. */
    String proofImageData = "", rechargeAmount = "";
    /**
     * Created lazily on the first send and reused for later sends, so repeated submits share one
     * queue; onDestroy stops it.
     */
    private RequestQueue requestQueue;

    private void sendRecharge() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // A tap outside the dialog does not close it; only the two Volley callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/vendor/app/make_recharge.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the dialog also closes when the reply is not
                    // valid JSON and the catch branch runs.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("msg");
                    // error is compared with the string "true"; any other value, including
                    // "false", takes the success branch. Both branches need "msg", so a reply
                    // without it lands in the catch.
                    if (jsonObject.getString("error").equals("true")) {
                        dialogHelper.showAlertDialog("Manual Recharge", message);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ManualRecharge.this, R.style.Theme_AlertDialog));
                        builder.setTitle("Manual Recharge");
                        builder.setMessage(message);
                        // Not cancelable, so Ok is the only way out, and it always leads to the
                        // history list.
                        builder.setCancelable(false);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(ManualRecharge.this, ManualRechargeList.class));
                                finish();
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    // Reached when the body is not JSON or lacks "msg" or "error". The server may
                    // still have stored the request, so the text asks for a history check instead
                    // of a resend.
                    dialogHelper.showAlertDialog("Manual Recharge", "Could not read the server reply. Please check your recharge history before trying again.");
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Every Volley failure (timeout, no connection, HTTP error status) ends here with
                // one generic message.
                dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The values are read when Volley calls getParams, so they are whatever onClick
                // and onActivityResult last stored. For example, " 500 " typed in the field is
                // sent as "500" because onClick trims it.
                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);
                params.put("recharge_amount", rechargeAmount);
                params.put("image", proofImageData);
                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_recharge);
        dialogHelper = new DialogHelper(this);
        // Refreshes the shared static user name for this screen.
        userName = new AppPreferences().getUserName(this);
        amountField = findViewById(R.id.manualAmount);
        proofImage = findViewById(R.id.manualProof);
        submitButton = findViewById(R.id.manualSubmit);
        proofImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back to onActivityResult under Crop.REQUEST_PICK.
                Crop.pickImage(ManualRecharge.this);
            }
        });
        submitButton.setOnClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        // Shows the Up arrow; its tap is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Manual Recharge");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled. A cancelled pick leaves any earlier
        // proof in place.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            Uri selectedUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Re-encoded as JPEG at quality 90 whatever the source format. NO_WRAP keeps line
                // breaks out of the Base64 string sent as a form value.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                proofImageData = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
                // The preview is set only after encoding succeeds, so the picture shown matches
                // the data that will be sent.
                proofImage.setImageBitmap(bitmap);
            } catch (IOException e) {
                // On a read failure proofImageData keeps its earlier value. With no earlier pick
                // it stays "", and onClick keeps refusing to send.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Stored in the field so that getParams sends this trimmed value.
        rechargeAmount = amountField.getText().toString().trim();
        // Checks run in order: an empty amount first, with the error shown on the field, then a
        // missing proof. Only when both pass is the request sent. The amount is not checked as a
        // number here.
        if (rechargeAmount.equals("")) {
            amountField.setError("Please enter the amount you paid");
        } else if (proofImageData.equals("")) {
            dialogHelper.showAlertDialog("Payment Proof", "Please add a picture of the payment proof");
        } else {
            sendRecharge();
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers so that no queued request is processed after the
            // screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh ManualRechargeList and finishes, instead of returning to whatever lies
        // below in the stack.
        startActivity(new Intent(this, ManualRechargeList.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up does what Back does; every other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, ManualRechargeList.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
