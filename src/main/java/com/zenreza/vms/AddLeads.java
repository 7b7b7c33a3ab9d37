/*
 * Lets a logged-in vendor submit a customer lead. On create it checks the stored login, fetches
 * lead types from the server with a GET and shows them in a three-column grid. Tapping a type
 * stores its id and name in static fields and opens a dialog for the customer's details. The
 * dialog's send button is handled by this activity's onClick, which validates the fields and, when
 * a network is available, POSTs them with the stored vendor name. Failed requests and bad
 * responses end in alerts, and several alert buttons restart the activity by relaunching its own
 * intent.
 */
package com.zenreza.vms;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.adapter.LeadTypeAdapter;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.listener.OnItemClickListener;
import com.zenreza.vms.model.LeadType;
import com.zenreza.vms.new_activity.NewSplashActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLeads extends AppCompatActivity implements View.OnClickListener {
    /**
     * Trimmed copies of the dialog inputs, taken in onClick just before validation; getParams
     * reads them when Volley builds the POST body.
     */
    private String customerName;
    private String customerEmail;
    private String customerMobile;
    private String customerAddress;
    /**
     * Set from preferences in onCreate and sent as v_name; being static, it outlives this
     * instance.
     */
    public static String vendorName;
    /**
     * Id and name of the last tapped lead type, written by the grid click listener before the
     * dialog opens. The id goes out as lead_type and the name labels the dialog; both are static,
     * so they persist across restarts of this activity.
     */
    public static String leadTypeId="";
    public static String leadTypeName="";
    /**
     * Inputs of the lead dialog; they are null until showLeadDialog runs and are re-pointed at the
     * new views each time it runs.
     */
    private EditText nameInput;
    private EditText emailInput;
    private EditText mobileInput;
    private EditText addressInput;
    private RecyclerView recyclerView;
    private TextView leadTypeView;
    /**
     * Filled from the lead-type response; the adapter and the click listener both index into this
     * same list by position.
     */
    private ArrayList<LeadType> leadTypes;
    private LeadTypeAdapter leadTypeAdapter;
    /**
     * Most recent lead dialog, replaced on every grid tap.
     */
    private Dialog leadDialog;

    DialogHelper dialogHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leads);

        // The help button is wired before the login check, so it is set up even on the path that
        // finishes immediately.
        setupHelpButton();


        dialogHelper=new DialogHelper(this);//helper for showing dialogs
        AppPreferences prefs= new AppPreferences();
        boolean isLogged=prefs.isLoggedIn(this);
        vendorName= prefs.getUserName(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.addleads));
        Typeface typeface = ResourcesCompat.getFont(this, R.font.metrophobic);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);

        recyclerView=findViewById(R.id.gridView);
        leadTypes=new ArrayList<>();
        // Not logged in: hand over to the splash screen and return, so no lead types are
        // requested.
        if(!isLogged){
            startActivity(new Intent(this, NewSplashActivity.class));
            finish();
            return;
        }
        ConnectivityChecker checker= ConnectivityChecker.getInstance(this);
        // Lead types are requested only when a network is available; otherwise only an alert is
        // shown and the grid stays empty.
        if (checker.isNetworkAvailable()){
            loadLeadTypes();
        }else{
            dialogHelper.showAlert("No Internet",getString(R.string.please_check_internet));
        }

    }

    /**
     * POSTs the lead form through Volley. A progress dialog covers the call, and both listeners
     * dismiss it before reacting.
     */
    private void sendLead() {
        final ProgressDialog  progressDialog= new ProgressDialog(AddLeads.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // First attempt waits 20000 ms; the single retry grows the timeout by 20000 × 1 to 40000
        // ms, so the error listener can fire after about a minute.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000,1,1);
        Request<String> request= new StringRequest(Request.Method.POST, "https://www.leadsportal.example/vendor/app/add_lead.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try{
                    Log.d("JSON",response);
                    JSONObject object= new JSONObject(response);

                    // Failure is signalled by the string "true" in "error"; any other value counts
                    // as success. A missing "error" or "msg" key throws, and the catch below logs
                    // it and shows an alert.
                    String error= object.getString("error");
                    if(error.equals("true")){
                        String msg= object.getString("msg");
                        dialogHelper.showAlert("Alert !", msg);
                    }
                    else {
                        String msg=object.getString("msg");
                        // The success dialog cannot be cancelled; its Ok button is the only way
                        // out, and it moves on to AddLeadsByVender and finishes this screen.
                        AlertDialog.Builder builder= new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                        builder.setTitle("Success !");
                        builder.setCancelable(false);
                        builder.setMessage(msg);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent addLeadByVendorIntent= new Intent(AddLeads.this,AddLeadsByVender.class);
                                startActivity(addLeadByVendorIntent);
                                finish();
                            }
                        });
                        builder.show();
                    }
                }

                catch (Exception e){
                    dialogHelper.showAlert("Alert !", "Something went wrong. Please try again");
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Timeouts and missing connections get the no-connection alert; auth failures,
                // server errors and network errors get a connection-error alert; any other
                // VolleyError closes the progress dialog without any message.
                if (!(error instanceof TimeoutError)&&
                        !(error instanceof NoConnectionError)){
                    if(error instanceof AuthFailureError){
                        dialogHelper.showAlert(getString(R.string.connection_error),getString(R.string.connection_auth_fail));
                    }
                    else if(error instanceof ServerError || error instanceof NetworkError){
                        dialogHelper.showAlert(getString(R.string.connection_error),getString(R.string.connection_error_try_agaoin));
                    }



                }else{
                    dialogHelper.showAlert(getString(R.string.no_connection),getString(R.string.network_timeout_error));
                }
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();

                params.put("lead_type",leadTypeId);
                params.put("v_name",vendorName);
                params.put("c_name",customerName);
                params.put("c_email",customerEmail);
                params.put("c_mobile", customerMobile);
                params.put("c_address",customerAddress);
                // A fixed value sent unchanged with every lead.
                params.put("find_vendor_type","@#%*Uk9DQVJFVkVORE9SQVBQ*%#@");
                return  params;
            }
        };
        // A new request queue is created for each send.
        RequestQueue requestQueue= Volley.newRequestQueue(AddLeads.this);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }
    /**
     * Builds a fresh lead-entry dialog each time a type is tapped and points the input fields at
     * its views, so onClick always reads the dialog that was opened last.
     */
    private void showLeadDialog(){
        leadDialog=new Dialog(this);
        leadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        leadDialog.setContentView(R.layout.addnewleaddialog);
        leadDialog.setCanceledOnTouchOutside(false);
        // Back closes the dialog, but a tap outside it does not.
        leadDialog.setCancelable(true);
        leadTypeView=leadDialog.findViewById(R.id.leadType);
        leadTypeView.setText("Lead Type "+leadTypeName);
        nameInput=leadDialog.findViewById(R.id.CustomerName);
        emailInput=leadDialog.findViewById(R.id.CustomerEmail);
        mobileInput=leadDialog.findViewById(R.id.CustomerMobile);
        addressInput=leadDialog.findViewById(R.id.Address);

        Button SendLeads=leadDialog.findViewById(R.id.SendLeadsBtn);
        // The activity itself is the listener; its onClick serves only this button.
        SendLeads.setOnClickListener(this);




        // The window is widened to full width and given the animation style once the dialog has
        // been shown.
        leadDialog.show();
        Window window = leadDialog.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


    }
    /**
     * GETs all lead types. When error is "false", each array entry becomes a LeadType with its
     * type, type_id and image, and the list is bound to the grid.
     */
    private  void loadLeadTypes(){
        final ProgressDialog progressDialog= new ProgressDialog(AddLeads.this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes this dialog; only the response or error listener
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        Request<String> request= new StringRequest(Request.Method.GET,"https://www.leadsportal.example/vendor/app/get_all_lead_type.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                JSONObject object= null;
                try {
                    object = new JSONObject(response);
                    // The array is read before "error" is checked, so a response without
                    // "Available Category" throws regardless of "error". The catch prints the
                    // trace and shows an alert; the grid stays empty.
                    JSONArray jsonArray=object.getJSONArray("Available Category");
                    String error= object.getString("error");
                    // Any value other than "false", including "true", takes the retry dialog path
                    // instead of filling the grid.
                    if(error.equals("false")){
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject obj= jsonArray.getJSONObject(i);
                            String type=obj.getString("type");
                            String id=obj.getString("type_id");
                            String img=obj.getString("image");
                            LeadType leadType= new LeadType();
                            leadType.setType(type);
                            leadType.setImage(img);
                            leadType.setTypeId(id);
                            leadTypes.add(leadType );

                        }
                        // The click listener copies the tapped type into the static id and name
                        // before opening the dialog, so sendLead uses that type.
                        leadTypeAdapter= new LeadTypeAdapter(getApplicationContext(), leadTypes, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                leadTypeId=leadTypes.get(position).getTypeId();
                                leadTypeName=leadTypes.get(position).getType();
                                showLeadDialog();
                            }
                        });
                        // Three columns per row.
                        GridLayoutManager gridLayoutManager= new GridLayoutManager(getApplicationContext(), 3);

                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(leadTypeAdapter);
                    }else{
                        AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                        alertDialogBuilder.setTitle("Alert !");
                        alertDialogBuilder.setMessage("Something went wrong. Please try again");
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Restarting runs onCreate again, which repeats the login check
                                // and the lead-type request.
                                restartActivity();
                            }
                        });
                        alertDialogBuilder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogHelper.showAlert("Alert !", "Something went wrong. Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder builder;

                // Same split by error type as in sendLead, except that each alert's button
                // restarts the activity to retry the load. Error types that match no branch return
                // before any builder is shown.
                if (!(error instanceof TimeoutError)&&
                        !(error instanceof NoConnectionError)){
                    if(error instanceof AuthFailureError){
                        builder=new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                        builder.setTitle("Connection Error");
                        builder.setMessage("Connection authentication failure  error please try again");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartActivity();
                            }
                        });
                    }
                    else if(error instanceof ServerError){
                        builder=new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                        builder.setTitle("Connection Error");
                        builder.setMessage("Connection error please try again");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                restartActivity();
                            }
                        });
                    }
                    else if(error instanceof NetworkError){
                        builder=new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                        builder.setTitle("Connection Error");
                        builder.setMessage("Network connection error please try again");
                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               restartActivity();
                            }
                        });
                    }else{
                        return;
                    }
                    builder.show();
                }else{
                    builder=new AlertDialog.Builder(new ContextThemeWrapper(AddLeads.this,R.style.Theme_AlertDialog));
                    builder.setTitle("No connection");
                    builder.setMessage(" Network timeout connection error please try again ");
                    builder.setPositiveButton("Try Again !", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            restartActivity();
                        }
                    });
                    builder.show();
                }
            }
        });
        // This queue is built on the application context, whereas sendLead builds its queue on the
        // activity.
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        // Same policy as sendLead: 20000 ms, then one retry at 40000 ms.
        DefaultRetryPolicy retry= new DefaultRetryPolicy(20000,1,1);
        request.setRetryPolicy(retry);
        requestQueue.add(request);
    }
    /**
     * Reads the admin number once, when the screen is created. The help button opens the dialer
     * prefilled with "tel:" plus that number; ACTION_DIAL only fills in the dialer and does not
     * place the call.
     */
    private void setupHelpButton()
    {
        AppPreferences nHelper= new AppPreferences();
        final String adminNumber=nHelper.getAdminNumber(getApplicationContext());
        FloatingActionButton fabButton= (FloatingActionButton) findViewById(R.id.fabHelp);
        fabButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent iCall = new Intent(Intent.ACTION_DIAL);
                iCall.setData(Uri.parse("tel:" + adminNumber));
                startActivity(iCall);
            }
        });
    }

    /**
     * Relaunches this activity with its own starting intent and no transition animation. The new
     * instance starts with empty inputs and a new lead-type list, but the static fields keep their
     * values.
     */
    private void restartActivity() {
        Intent intent= getIntent();
        finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }
    /**
     * Always goes to Home and finishes, instead of returning to whatever screen came before.
     */
    @Override
    public void onBackPressed() {
        Intent backToHome= new Intent(AddLeads.this,Home.class);
        startActivity(backToHome);
        finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow goes through the same Home navigation as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the dialog's send button. It checks, in this order, that the name is not empty, that
     * the mobile is not empty and that the mobile has at least 10 characters, and it flags only
     * the first field that fails. Email and address are never checked and may be sent empty.
     */
    @Override
    public void onClick(View v) {
        customerName=nameInput.getText().toString().trim();
        customerEmail=emailInput.getText().toString().trim();
        customerMobile=mobileInput.getText().toString().trim();
        customerAddress=addressInput.getText().toString().trim();
        if(TextUtils.isEmpty(customerName)){
            nameInput.setError("Customer name can't be empty");
            nameInput.requestFocus();
        }
        else if(TextUtils.isEmpty(customerMobile)){
            mobileInput.setError("Mobile number can't be empty");

            mobileInput.requestFocus();
        }
        else if(customerMobile.length()<10) {
            mobileInput.setError("Plaese enter valid mobile number");
            mobileInput.requestFocus();
        }
        else{
            ConnectivityChecker checker= ConnectivityChecker.getInstance(this);
            // Offline, the alert's Ok button restarts the activity, so anything typed into the
            // dialog is lost.
            if(checker.isNetworkAvailable()){
                sendLead();
            }else{
                ContextThemeWrapper styleBuilder= new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
                AlertDialog.Builder builder= new AlertDialog.Builder(styleBuilder);
                builder.setTitle("No internet connection");
                builder.setCancelable(false);
                builder.setMessage("Check your internet connection or try again");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        restartActivity();
                    }
                });
                builder.show();
            }

        }
    }
}
