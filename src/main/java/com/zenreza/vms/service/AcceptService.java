/*
 * Handles a background request to accept a lead. It cancels the notification whose id arrives in
 * the intent, then either opens the splash screen when no user name is stored, or posts the lead
 * id and the stored user name to the lead-accept endpoint. onHandleIntent copies the intent data
 * into the leadId and vendorName fields. sendLeadAccept copies those fields into final locals
 * before building the request, so the request's getParams sends the values of this call. All
 * requests go through one static Volley queue, which is created on first use.
 */
package com.zenreza.vms.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AcceptService extends IntentService {
    private String leadId,vendorName;
    private static RequestQueue sharedQueue;

    public AcceptService() {
        super("AcceptService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The notification id defaults to 0 when the "Not_id" extra is absent, so cancel then
        // targets the notification with id 0.
        int id= intent.getIntExtra("Not_id",0);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);


        leadId = intent.getStringExtra("id");
        Log.d("AcceptService", "click: " + leadId);

        AppPreferences appPreferences = new AppPreferences();
        boolean loggedIn = appPreferences.isUserNameSet(this);
        vendorName = appPreferences.getUserName(this);
        // When no user name is stored, no request is sent and the splash activity is started
        // instead. FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task of
        // its own to start an activity from.
        if(!loggedIn){
            Intent splashIntent = new Intent(AcceptService.this, NewSplashActivity.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        }else {
            sendLeadAccept();
        }
    }

    private void sendLeadAccept(){
        final String requestLeadId = leadId;
        final String requestVendorName = vendorName;
        int socketTimeout = 40000; // 40 seconds
        // With a 40000 ms timeout, one retry and a backoff multiplier of 1.0, Volley waits 40 s on
        // the first try. The retry timeout grows by 40000 * 1.0, so the single retry waits 80 s
        // before the error listener runs.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        // method 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.backend.example/vendor/app/lead_accept.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON",response);
                            JSONObject jsonObject = new JSONObject(response);
                            // A toast appears only when "error" is not "true". Error replies and
                            // parse failures give the user no feedback; network errors toast below.
                            if(!jsonObject.getString("error").equals("true")){

                                String message = jsonObject.getString("msg");
                                Toast.makeText(AcceptService.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a timeout after the retry, ends here with a short
                // toast; the lead is not resent.
                Toast.makeText(AcceptService.this, R.string.connection_error_try_agaoin, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("l_id",requestLeadId);
                params.put("vndr_name", requestVendorName);
                params.put("find_vendor_type","@#%*Uk9DQVJFVkVORE9SQVBQ*%#@");
                return params;
            }};
        // The queue is static and built from the application context, so later intents handled by
        // new service instances reuse it instead of creating another queue.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue requestQueue = sharedQueue;
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
