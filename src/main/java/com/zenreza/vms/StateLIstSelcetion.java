/*
 * Lets the user pick states from a server-supplied list and hands the choice to UpdateCity.
 * onCreate binds the views and posts the state request, and showStates parses the reply into
 * stateList and a SelectableItemAdapter. The search box narrows the adapter through filterStates,
 * and the submit button reads the adapter's selections. filterStates and onClick both do nothing
 * until showStates has created the adapter, so typing or tapping submit before the reply has no
 * effect.
 */
package com.zenreza.vms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.mapLocation.UpdateCity;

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

public class StateLIstSelcetion extends AppCompatActivity implements View.OnClickListener {
    ListView listView;
    /**
     * Null until a non-empty state array has been shown; the filter and submit paths use it as the
     * "loaded" flag.
     */
    SelectableItemAdapter<ListItem> stateAdapter;
    /**
     * The full, unfiltered list; filterStates always searches this list, not the adapter's current
     * items.
     */
    ArrayList<ListItem> stateList;
    Button submitButton;
    String username;
    ImageView backButton;
    DialogHelper dialogHelper;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_list_selcetion);

        dialogHelper = new DialogHelper(this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(StateLIstSelcetion.this);
      // The username comes from the "username" key of the default SharedPreferences, with "" when
      // absent, and is forwarded to UpdateCity.
      username = sharedPreferences.getString("username","");

        backButton = (ImageView) findViewById(R.id.image_back);
        EditText editText = findViewById(R.id.ToDate1);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // bindViews must run before the reply from loadStates and before setupListeners, since
        // both use listView or submitButton.
        bindViews();
        loadStates();
        setupListeners();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("search_value","s line no 997 "+s);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("search_value","s line nooo 1002"+"  "+s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only afterTextChanged filters; the other two callbacks just log.
                Log.d("search_value","s line no 1009 "+s);

                filterStates(s.toString());

            }
        });

    }

    private void setupListeners() {
        submitButton.setOnClickListener(this);
    }

    private void bindViews() {
        listView = (ListView) findViewById(android.R.id.list);
        submitButton = (Button) findViewById(R.id.btnShowCheckedItems);
    }

    private void loadStates(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.vendor-portal.example/vendor/app/state.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON", response);
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "error" or "Available State" key throws into the catch, which
                    // shows the generic connection error dialog.
                    String error_false = jsonObject.getString("error");

                    // Creating JSONArray from JSONObject
                    JSONArray jsonArray = jsonObject.getJSONArray("Available State");
                    // An empty array leaves the adapter unset, so the list stays blank and search
                    // and submit do nothing.
                    if (jsonArray.length() != 0) {
                     showStates(jsonArray);
                    }
                } catch (Exception e) {
                    dialogHelper.showAlert(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                    Log.d("Tag", String.valueOf(e.getMessage()));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();

                // The order matters: Volley's NoConnectionError is a subclass of NetworkError, so
                // it must be tested first to get the timeout message. Error types not listed here
                // show no dialog.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    dialogHelper.showAlert(getString(R.string.no_connection), getString(R.string.network_timeout_error));

                } else if (error instanceof AuthFailureError) {

                    dialogHelper.showAlert(getString(R.string.connection_error), getString(R.string.connection_auth_fail));

                } else if (error instanceof ServerError) {

                    dialogHelper.showAlert(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));

                } else if (error instanceof NetworkError) {

                    dialogHelper.showAlert(getString(R.string.connection_error), getString(R.string.connection_error_try_agaoin));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends no form parameters.
                HashMap<String, String> hashMap = new HashMap<String, String>();


                return hashMap;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        RequestQueue q = requestQueue;
        q.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads of the queue that loadStates built lazily when the activity
        // goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    protected void showStates(JSONArray j) {

        // Builds a fresh list on each call, one ListItem per array element, named from that
        // element's "state" field. A bad element stops the loop and shows the exception in a toast
        // without setting a new adapter.
        stateList = new ArrayList<>();
        try {
            //Traversing through all the objects
            for (int i = 0; i < j.length(); i++) {
                //Getting json object

                JSONObject jo = j.getJSONObject( i );
                ListItem item = new ListItem();
                //Adding the state name to the array list
                item.name = jo.getString( "state" );

                stateList.add(item);

            }

            stateAdapter = new SelectableItemAdapter<>(this,stateList);
            listView.setAdapter(stateAdapter);


        } catch (JSONException e) {
            Toast.makeText( this, e.toString(), Toast.LENGTH_LONG ).show();
        }
    }
    void filterStates(String text) {
        // the list may not be loaded yet
        if (stateAdapter == null) {
            return;
        }
        ArrayList<ListItem> temp = new ArrayList<>();
        // Case-insensitive substring match: "kar" keeps "Karnataka", and an empty query matches
        // every name, which restores the full list.
        String query = text.toLowerCase();
        for (ListItem d : stateList) {
            if (d.getName().toLowerCase().contains(query)) {
                temp.add(d);
            }
        }
        // setItems replaces what the adapter shows, while stateList keeps every entry for the next
        // search.
        stateAdapter.setItems(temp);
    }
    @Override
    public void onClick(View v) {
       // we  know that only the submit button is clickable
        if(stateAdapter != null) {
            // Each selected item's toString() is appended with a trailing comma, so picks that
            // render as A and B give "A,B,", and no picks give "", which is still sent.
            ArrayList<ListItem> selectedList = stateAdapter.getSelectedItems();
            StringBuilder buffer = new StringBuilder();
            for (ListItem item : selectedList) {
                buffer.append(item);
                buffer.append(",");
            }

            // The joined text travels as VENUE_NAME together with username; this activity stays
            // open, so Back returns here.
            Intent intent = new Intent(StateLIstSelcetion.this, UpdateCity.class);
            Bundle mBundle = new Bundle();

            mBundle.putString("VENUE_NAME", buffer.toString());
            mBundle.putString("username",username);
            intent.putExtras(mBundle);

            startActivity(intent);

        }
    }
}
