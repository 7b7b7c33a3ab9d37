/*
 * Shows the states available to the signed-in vendor and passes the chosen ones on to UpdateCity.
 * onCreate binds the views, then loadStates posts the vendor name read from AppPreferences and
 * turns the reply into selectable ListItem rows. The show button joins the selected rows' state
 * names and starts UpdateCity with them and the username extra this screen was opened with.
 * Server-reported errors, parse failures and network errors are shown through DialogHelper.
 */
package com.zenreza.vms.mapLocation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ListItem;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.SelectableAdapter;
import com.zenreza.vms.helper.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateState extends AppCompatActivity implements View.OnClickListener {
    RecyclerView stateRecyclerView;
    Button showButton;
    SelectableAdapter stateAdapter;
    /**
     * Taken from this activity's own intent extra and only forwarded to UpdateCity. It may be
     * null, which UpdateCity treats as absent and replaces with the stored preference.
     */
    String username;
    DialogHelper dialogHelper;

    ArrayList<ListItem> states;

    /**
     * Vendor name from AppPreferences; the only parameter sent to state_map.php.
     */
    String vendor;

    private void setClickListeners() {
        showButton.setOnClickListener(this);
    }

    private void bindViews() {
        stateRecyclerView = findViewById(R.id.stateListMap);
        showButton = findViewById(R.id.btnShowCheckedItems);
    }

    /**
     * onCreate runs bindViews first, so stateRecyclerView is already set when the reply arrives on
     * the main thread.
     */
    private void loadStates(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stateFetchingRequest = new StringRequest(Request.Method.POST, "https://www.vendorhub.example/vendor/app/state_map.php", new Response.Listener<String>() {

            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON",response);
                    progressDialog.dismiss();
                    JSONObject jObj = new JSONObject(response);
                    String error = jObj.getString("error");
                    // An error reply shows the server's msg and returns before the array is read,
                    // leaving stateAdapter null so the show button does nothing.
                    if (error.equals("true")) {
                        dialogHelper.showAlertDialog(getString(R.string.message), jObj.getString("msg"));
                        return;
                    }
                    JSONArray msg = jObj.getJSONArray("Available State");

                    // An empty array leaves stateAdapter null and shows no message.
                    if(msg.length()!=0){
                        states = new ArrayList<>();
                        try {
                            for (int i = 0; i < msg.length(); i++) {

                                JSONObject menuObj = msg.getJSONObject(i);
                                ListItem listItem = new ListItem();
                                // The reply's state field goes into the row's code and its code
                                // field into the id. onClick forwards getCode(), so UpdateCity
                                // receives state names.
                                String cityName = menuObj.getString("state");
                                String cityId = menuObj.getString("code");

                                listItem.setId(cityId);
                                listItem.setCode(cityName);
                                states.add(listItem);
                            }

                            stateAdapter = new SelectableAdapter( states,getApplicationContext());
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            stateRecyclerView.setLayoutManager(mLayoutManager);
                            stateRecyclerView.setAdapter(stateAdapter);
                        } catch (JSONException e) {
                            Toast.makeText(UpdateState.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // The progress dialog was already dismissed at the top of the try, so a parse
                    // failure only needs the error alert.
                    Log.d("Tag", e.toString());
                    dialogHelper.showAlertDialog(getString(R.string.error), getString(R.string.parse_error));
                }
            }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Error types not matched below, such as a parse failure, only dismiss the
                // progress dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    dialogHelper.showAlertDialog(getString(R.string.no_connection), getString(R.string.network_timeout_error));

                } else if (error instanceof AuthFailureError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_auth_fail));
                } else if (error instanceof ServerError || error instanceof NetworkError) {
                    dialogHelper.showAlertDialog(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("vendor", vendor);

                return params;
            }
        };

        // A new queue is made for each call and not kept, so nothing in this activity stops it.
        RequestQueue stateRequestQueue = Volley.newRequestQueue(UpdateState.this);

        stateRequestQueue.add(stateFetchingRequest);
    }

    @Override
    public void onClick(View view) {
        // Does nothing until states have loaded; the toast appears only when the adapter returns
        // null. Example: selected rows A and B send VENUE_NAME "A,B," to UpdateCity.
        if(stateAdapter!=null){
            ArrayList<ListItem> checkList = stateAdapter.getSelectedItems();

            if(checkList != null){

                String exceptions = "";

                for (int i = 0; i < checkList.size(); i++) {
                    ListItem item = checkList.get(i);

                    if(item.isSelected()){
                        exceptions += (item.getCode().toString()+",");
                    }
                }

                Intent i = new Intent(UpdateState.this,UpdateCity.class);
                Bundle bundle = new Bundle();
                bundle.putString("VENUE_NAME", exceptions);
                bundle.putString("username", username);
                i.putExtras(bundle);
                startActivity(i);
            }else{
                Toast.makeText(UpdateState.this,"Please Select atleast One State",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_state);

        dialogHelper = new DialogHelper(this);

        ActionBar actionBar = getSupportActionBar();

        AppPreferences appPreferences = new AppPreferences();
        appPreferences.isUserNameSet(this);
        vendor = appPreferences.getUserName(this);

        // There is no default here, so if the opener supplied no username extra this is null.
        username = getIntent().getStringExtra("username");
        actionBar.setTitle("Select Business State");
        // bindViews must precede setClickListeners, which dereferences showButton, and the reply
        // handler in loadStates, which uses stateRecyclerView.
        bindViews();
        loadStates();
        setClickListeners();
    }
}
