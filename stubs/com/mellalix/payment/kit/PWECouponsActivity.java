// Stand-in for the payment kit's checkout screen (stubs/): a gateway that never takes money; every payment answers cancelled.
package com.mellalix.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PWECouponsActivity extends Activity {
    /** Test hook only: when set, returned with RESULT_OK instead of the cancelled answer. */
    public static Intent testResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testResult != null) {
            setResult(RESULT_OK, testResult);
        } else {
            setResult(RESULT_CANCELED, new Intent()
                    .putExtra("result", "user_cancelled")
                    .putExtra("payment_response", cancelledResponse()));
        }
        finish();
    }

    private String cancelledResponse() {
        Intent in = getIntent();
        JSONObject response = new JSONObject();
        try {
            response.put("txnid", in.getStringExtra("txnid") == null ? "" : in.getStringExtra("txnid"));
            response.put("status", "userCancelled");
            response.put("easepayid", "");
            response.put("addedon", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            response.put("amount", String.format(Locale.US, "%.2f", in.getFloatExtra("amount", 0f)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return response.toString();
    }
}
