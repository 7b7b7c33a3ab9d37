/*
 * Sends a form POST through one app-wide Volley queue while a "Please Wait..." dialog covers the
 * screen, then hands the raw reply text to the caller's listener. The form is the caller's map
 * with vndr_name added when the request is sent. On failure the dialog closes and one of three
 * alerts is shown; any other error only closes the dialog.
 */
package com.zenreza.vms.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.AuthFailureError;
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
import com.zenreza.vms.R;

import java.util.Map;

/** The vendor POST of ProfileAct and Help_Support: params plus vndr_name, a progress dialog, the usual network alerts. */
public class VendorRequest {

    /**
     * Created on first use and then shared by every post call.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two first calls cannot each build a queue; the application context keeps the
     * queue from holding on to the first activity.
     */
    private static synchronized RequestQueue getRequestQueue(Activity activity) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * params must be a mutable map, since getParams writes vndr_name into it and so changes the
     * caller's map, replacing any vndr_name already there.
     */
    public static void post(final Activity activity, final DialogHelper alertHelper, String url, final String userName,
                            final Map<String, String> params, final Response.Listener<String> listener) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Tested before the NetworkError branch because Volley's NoConnectionError is a
                // NetworkError and would otherwise get the generic alert.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    alertHelper.showAlertDialog(activity.getString(R.string.no_connection), activity.getString(R.string.network_timeout_error));
                } else if (error instanceof AuthFailureError) {
                    alertHelper.showAlertDialog(activity.getString(R.string.connection_error), activity.getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    alertHelper.showAlertDialog(activity.getString(R.string.connection_error), activity.getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Runs when Volley builds the body, after post has returned.
                params.put("vndr_name", userName);
                return params;
            }
        };
        getRequestQueue(activity).add(request);
    }
}
