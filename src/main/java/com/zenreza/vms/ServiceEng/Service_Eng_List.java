/*
 * Lists the vendor's service engineers and lets the user add, delete or share an engineer's login.
 * onCreate checks login through AppPreferences and sends logged-out users to the splash screen.
 * Otherwise it calls loadEngineers, which POSTs the user name and hands the returned JSON array to
 * showEngineers, which builds CardItems and an EngineerAdapter. The adapter's callbacks come back
 * here: onItemSelected records selectedEngineerId and, once confirmed, deleteEngineer posts it;
 * onItemDeselected opens showCredentialsDialog. Both requests share one RequestQueue, created on
 * first use and stopped in onDestroy.
 */
package com.zenreza.vms.ServiceEng;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.CardItem;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;
import com.zenreza.vms.listener.ItemEventListener;
import com.zenreza.vms.new_activity.NewSplashActivity;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service_Eng_List extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EngineerAdapter adapter;
    FloatingActionButton editServiceButton;
    /**
     * Static; set in onCreate and read by loadEngineers' getParams when Volley builds the request
     * body.
     */
    public static String userName;
    private TextView messageText;
    /**
     * Download link added to the text shared from the credentials dialog.
     */
    private String appLink;
    /**
     * Created on first use by either request method and shared by both, so only one queue exists
     * per activity.
     */
    private RequestQueue requestQueue;

    /**
     * Goes to Home and finishes instead of returning to whatever screen lies below in the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Service_Eng_List.this, Home.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting are not sent after the activity
        // is gone; the queue may be null if no request was made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service__eng__list);
        AppPreferences sf =new AppPreferences();
        boolean isLogin=sf.isLoggedIn(Service_Eng_List.this);
        userName=sf.getUserName(Service_Eng_List.this);
        appLink=sf.getAppLink(Service_Eng_List.this);

        // userName and appLink are read before this check; the return skips all view setup for a
        // logged-out user.
        if (!isLogin){
            startActivity(new Intent(Service_Eng_List.this, NewSplashActivity.class));
            finish();
            return;
        }

        ActionBar toolbar = getSupportActionBar();
        toolbar.setHomeButtonEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("Service Engg");
        LinearLayout dateFilter = (LinearLayout) findViewById(R.id.dateFilterLayout);
        // Date filtering is not used on this screen, so its row in the layout is hidden.
        dateFilter.setVisibility(View.GONE);

        editServiceButton = (FloatingActionButton) findViewById(R.id.EditServiceEng);
        messageText= (TextView) findViewById(R.id.msgRe);
        editServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Service_Eng_List.this, Add_Service_Eng.class);
                // "new" tells Add_Service_Eng to open in add mode; the adapter's edit button sends
                // "Edit" instead.
                intent.putExtra("Edit","new");
                startActivity(intent);
            }
        });

        // When offline, the dialog's OK still calls loadEngineers without checking the network
        // again; if that request fails, its error listener shows the timeout dialog.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {

            loadEngineers();

        } else {

            ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.Theme_AlertDialog);
            AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
            dialog.setTitle("No internet connection");
            dialog.setMessage("Check your  internet connection or try again");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    loadEngineers();
                }
            });
            dialog.show();
        }


    }

   /**
    * Replaced by a new Dialog on every call to showCredentialsDialog.
    */
   Dialog credentialsDialog;

    /**
     * Shows an engineer's login id and password and offers to share them with the app link through
     * any app that accepts plain text. Inside this method, userName is the local TextView, which
     * hides the static field.
     */
    private void showCredentialsDialog( String userid, String password) {

        credentialsDialog = new Dialog(Service_Eng_List.this);
        credentialsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        credentialsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        credentialsDialog.setContentView(R.layout.se_cred);
        // Unlike the product zoom dialog, this one closes on an outside touch as well as on back.
        credentialsDialog.setCanceledOnTouchOutside(true);
        credentialsDialog.setCancelable(true);
        Button shareAppButton = (Button) credentialsDialog.findViewById(R.id.shareApptoSe);

        TextView passwordText =(TextView)credentialsDialog.findViewById(R.id.se_userId);
        TextView userName =(TextView)credentialsDialog.findViewById(R.id.se_password);

        passwordText.setText(userid);
        userName.setText(password);

        shareAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Vendor Engineer App");
                // The shared message holds the login id, the password and appLink, each on its own
                // line.
                String app_url="\nLet me recommend you Vendor Engineer App application for take leads in your Engineer Application \n\nUserid : "+userid+"\nPassword : "+password
                        +"\n\nClick on below link to download the app and install" +" \n\n" + appLink+"\n\n";
                shareIntent.putExtra(Intent.EXTRA_TEXT, app_url);
                // A chooser is shown so the user picks the target app each time.
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
        });

        credentialsDialog.show();
        credentialsDialog.getWindow().setLayout (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    }



    /**
     * Set by the adapter's onItemSelected callback before deleteEngineer runs, and read when that
     * request's parameters are built.
     */
    private String selectedEngineerId;


    /**
     * Shows a progress dialog and POSTs user_name. On success it reads "error", shows "Remarks
     * Message" in messageText, then shows "msg" in a dialog if there was an error. Otherwise it
     * reads the "Available Service Engineer" array: an empty array gives a "No data found" dialog,
     * and a non-empty one goes to showEngineers. Any missing key or bad JSON ends in the catch
     * toast.
     */
    private void loadEngineers(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.show();
        progress.setCanceledOnTouchOutside(false);

        // method 1 is POST
        StringRequest stringRequestC = new StringRequest(Request.Method.POST, "https://api.example/vendor/app/vndr_se_list.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            // Dismissed before parsing so the spinner closes even when parsing
                            // throws.
                            progress.dismiss();

                            JSONObject jsonObject = new JSONObject(result.toString());
                            // Only the exact text "true" counts as an error; any other value of
                            // the key is treated as success.
                            boolean error = jsonObject.getString("error").equals("true");
                            // Read before the error branch, so a reply without this key goes to
                            // the catch toast even when it carries an error message.
                            String message=jsonObject.getString("Remarks Message");
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(message);


                            if (error) {
                                String msg = jsonObject.getString("msg");
                                ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                                dialog.setTitle("Message");
                                dialog.setCancelable(false);
                                dialog.setMessage(msg);
                                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                dialog.show();
                            } else {
                                JSONArray serviceEngineerArray = jsonObject.getJSONArray("Available Service Engineer");

                                if (serviceEngineerArray.length() == 0) {
                                    ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                                    dialog.setTitle("Message");
                                    dialog.setCancelable(false);
                                    dialog.setMessage("No data found !");
                                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                        }
                                    });
                                    dialog.show();
                                } else {

                                    showEngineers(serviceEngineerArray);
                                }


                            }


                        } catch (Exception e) {
                            Toast.makeText(Service_Eng_List.this, "Unable to load engineers, please try again", Toast.LENGTH_LONG).show();
                            Log.d("Tag", e.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progress.dismiss();
                ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                dialog.setTitle("No connection");
                dialog.setMessage(" Network Timeout error please try again ");
                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                dialog.show();

            }
        }) {
            // Volley calls this when it builds the body, so it sends the userName value current at
            // send time.
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<>();
                params.put("user_name", userName);

                return params;

            }

        };

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Service_Eng_List.this);
        }
        RequestQueue queue =  requestQueue;
        queue.add(stringRequestC);


    }

    /**
     * POSTs selectedEngineerId as se_id. An error reply shows its "msg". A success reply shows
     * "msg", and its OK button reloads the screen. Bad JSON ends in a toast asking the user to
     * refresh.
     */
    private void deleteEngineer(){
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Please Wait...");
        progress.show();
        progress.setCanceledOnTouchOutside(false);
        // method 1 is POST
        Request<String> stringRequestC = new StringRequest(Request.Method.POST, "https://api.example/vendor/app/delete_se.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progress.dismiss();
                        try {
                            Log.d("JSON", response);

                            JSONObject jsonObject = new JSONObject(response.toString());
                            boolean error = jsonObject.getString("error").equals("true");
                            if (error) {
                                String msg = jsonObject.getString("msg");
                                ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder d_name = new AlertDialog.Builder(ctw);
                                d_name.setTitle("Some problem");
                                d_name.setMessage(msg);
                                d_name.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                d_name.show();
                            } else {
                                String msg = jsonObject.getString("msg");
                                ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                                dialog.setTitle("Alert !");
                                dialog.setMessage(msg);
                                dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {


                                        // Restarting with the same intent runs onCreate again, so
                                        // the login check and loadEngineers repeat and the list is
                                        // fetched fresh.
                                        Service_Eng_List.this.finish();
                                        startActivity(getIntent());
                                    }

                                });

                                dialog.show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Service_Eng_List.this, "Unable to confirm deletion, please refresh the list", Toast.LENGTH_LONG).show();
                            Log.d("Tag", e.getMessage());

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progress.dismiss();
                ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                dialog.setTitle("No connection");
                dialog.setCancelable(false);
                dialog.setMessage(" Connection timeout error please try again ");
                dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                dialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("se_id", selectedEngineerId);


                return params;

            }

        };

        // The first attempt times out after 30 seconds and is retried once. With a multiplier of
        // 1.0, Volley raises the retry's timeout to 30000 + 30000 = 60000 ms, so the error
        // listener may fire only after about 90 seconds.
        stringRequestC.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Service_Eng_List.this);
        }
        RequestQueue queue = requestQueue;
        queue.add(stringRequestC);

    }

    /**
     * Converts each JSON object into a CardItem, then attaches a new EngineerAdapter whose
     * callbacks index into the same list. A missing key in any object aborts the whole loop, so no
     * adapter is attached and only a toast appears.
     */
    protected void showEngineers(JSONArray serviceArray) {

        final List<CardItem> engineers = new ArrayList<>();
        engineers.equals(null);

        try {
            for (int i = 0; i < serviceArray.length(); i++) {
                CardItem card = new CardItem();
                JSONObject stateObject = serviceArray.getJSONObject(i);
                // The engineer fields are stored under unrelated CardItem names (id in name, name
                // in number, mobile in leadName, and so on), and EngineerAdapter reads them back
                // in that same mapping, so the two must change together.
                card.name =(stateObject.getString("v_se_id"));
                card.number = stateObject.getString("v_se_name");
                card.leadName = stateObject.getString("v_se_mobile");
                card.email = stateObject.getString("v_se_address");
                card.state = (stateObject.getString("v_se_state"));
                card.city = stateObject.getString("v_se_city");
                card.date = (stateObject.getString("status"));
                card.status = stateObject.getString("v_se_email");
                card.area = stateObject.getString("profile_img");
                // The login id goes in description and the password in title; onItemDeselected
                // reads them back from these fields.
                card.description=stateObject.getString("v_userid");
                card.title=stateObject.getString("v_password");

               engineers.add(card);
            }


            recyclerView = (RecyclerView) findViewById(R.id.my_recycler_LeadsList);
            adapter = new EngineerAdapter(this, engineers, new ItemEventListener() {
                @Override
                public void onItemSelected(View view, int adapterPosition) {

                   // The id comes from the name field, which holds v_se_id. It is stored in a
                   // field because deleteEngineer takes no arguments.
                   selectedEngineerId= engineers.get(adapterPosition).getName().toString();
                    ContextThemeWrapper ctw = new ContextThemeWrapper(Service_Eng_List.this, R.style.Theme_AlertDialog);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
                    dialog.setTitle("Alert !");
                    dialog.setMessage("Are you sure ? You want to delete.");

                    dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            deleteEngineer();

                        }
                    });
                    // "No" only closes the dialog; selectedEngineerId keeps the value just set.
                    dialog.setNeutralButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    dialog.show();
                }

                @Override
                public void onItemDeselected(View view, int adapterPosition) {

                    // Passes description (login id) and title (password) in the order the dialog
                    // expects.
                    showCredentialsDialog(engineers.get(adapterPosition).getDescription().toString(),
                            engineers.get(adapterPosition).getTitle().toString());

                }
            });

            recyclerView.setAdapter(adapter);
            // Rows appear only once both the adapter and a layout manager are set.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

        } catch (JSONException e) {
            // Shows the raw exception text to the user.
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }

    }





    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The up arrow goes to Home and finishes, like onBackPressed, and then still reaches
            // the superclass call.
            case android.R.id.home:

                startActivity(new Intent(Service_Eng_List.this, Home.class));
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
