/*
 * Lists purifier items with one on/off switch per row and sends each switch change to the server.
 * Binding sets the switch from the item's status string ("selected" means on), then installs a
 * click handler. When the user taps, the handler updates the item's status, adds or removes it
 * from the selection list, and records "1" or "0" in a shared flag. It then posts the username,
 * lead type id, subcategory id and flag in a Volley POST. A server reply with an error flag, or a
 * timeout, missing connection, authentication, server or network failure, is shown in an alert
 * dialog; any other outcome shows nothing.
 */
package com.zenreza.vms.new_activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.zenreza.vms.listener.ItemHoldListener;
import com.zenreza.vms.new_activity.model.PurifierItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PurifierAdapter extends RecyclerView.Adapter<PurifierAdapter.PurifierViewHolder> {
    /**
     * "1" after the last tap turned a switch on and "0" after it turned one off; read straight
     * away as the status sent to the server.
     */
    String selectionFlag;
    private ArrayList<PurifierItem> items = new ArrayList<>();
    /**
     * Items are added when their switch is turned on and removed when it is turned off.
     */
    private ArrayList<PurifierItem> selectedItems = new ArrayList<>();
    private Context context;
    /**
     * Created on the first send and reused for every later one.
     */
    private RequestQueue requestQueue;

    public class PurifierViewHolder extends RecyclerView.ViewHolder {
        TextView detailText;
        ImageView imageView;
        TextView nameText;
        TextView residentialLabel;
        Switch selectSwitch;
        TextView titleText;

        public PurifierViewHolder(View view) {
            super(view);
            this.titleText = (TextView) view.findViewById(R.id.title);
            this.nameText = (TextView) view.findViewById(R.id.text1);
            this.detailText = (TextView) view.findViewById(R.id.text2);
            this.residentialLabel = (TextView) view.findViewById(R.id.text_residential_water);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            this.selectSwitch = (Switch) view.findViewById(R.id.switch1);
        }
    }

    public PurifierAdapter(Context context, ArrayList<PurifierItem> arrayList, ItemHoldListener itemHoldListener) {
        new ArrayList<>();
        this.items = arrayList;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public PurifierViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PurifierViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_water_purifier, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(PurifierViewHolder purifierViewHolder, final int position) {
        final PurifierItem purifierItem = this.items.get(position);
        purifierViewHolder.selectSwitch.setTag(this.items.get(position));
        // Removes any checked-change listener left on a recycled view, so the setChecked calls
        // below cannot set it off.
        purifierViewHolder.selectSwitch.setOnCheckedChangeListener(null);
        // The status must not be null here, or equals throws; anything other than "selected", such
        // as "unselected", shows the switch off.
        if (purifierItem.getStatus().equals("selected")) {
            purifierViewHolder.selectSwitch.setChecked(true);
            purifierItem.setSelected(true);
        } else {
            purifierViewHolder.selectSwitch.setChecked(false);
            purifierItem.setSelected(false);
        }
        String title = purifierItem.getTitle();
        // Rows with no title hide the title view entirely, so no empty gap is left.
        if (!TextUtils.isEmpty(title)) {
            purifierViewHolder.titleText.setVisibility(View.VISIBLE);
            purifierViewHolder.titleText.setText(title);
        } else {
            purifierViewHolder.titleText.setVisibility(View.GONE);
        }
        purifierViewHolder.detailText.setText(purifierItem.getDescription());
        purifierViewHolder.nameText.setText(purifierItem.getName());
        // Matches any letter case, e.g. "residential"; those rows get a green label with white
        // text, and every other type gets a grey label with black text. The type text is shown
        // either way.
        if (purifierItem.getType().equalsIgnoreCase("Residential")) {
            purifierViewHolder.residentialLabel.setText(purifierItem.getType());
            purifierViewHolder.residentialLabel.setBackgroundResource(R.drawable.rect_green_new);
            purifierViewHolder.residentialLabel.setTextColor(this.context.getResources().getColor(R.color.white));
        } else {
            purifierViewHolder.residentialLabel.setText(purifierItem.getType());
            purifierViewHolder.residentialLabel.setBackgroundResource(R.drawable.greyrectangle);
            purifierViewHolder.residentialLabel.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        String imageUrl = purifierItem.getImageUrl();
        RequestCreator requestCreator;
        // An empty URL loads the bundled default drawable instead of fetching over the network;
        // the URL must not be null.
        if (imageUrl.equals("")) {
            requestCreator = Picasso.get().load(R.drawable.default_ic);
        } else {
            requestCreator = Picasso.get().load(imageUrl);
        }
        // default image for this request
        requestCreator.placeholder(R.drawable.default_ic);
        requestCreator.into(purifierViewHolder.imageView);
        // A click listener, not a checked-change listener, so only user taps send updates; the
        // setChecked calls during binding do not.
        purifierViewHolder.selectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The username comes from default shared preferences, falling back to an empty
                // string when none is stored.
                String string = PreferenceManager.getDefaultSharedPreferences(PurifierAdapter.this.context).getString("username", "");
                Switch switchView = (Switch) view;
                // The switch has already toggled by the time onClick runs, so isChecked gives the
                // new state.
                if (switchView.isChecked()) {
                    PurifierAdapter.this.selectionFlag = "1";
                    PurifierAdapter.this.selectedItems.add(PurifierAdapter.this.items.get(position));
                    switchView.setChecked(true);
                    // Stores the new state on the item, so the row shows the same switch position
                    // when it is bound again.
                    purifierItem.setStatus("selected");
                } else if (!switchView.isChecked()) {
                    PurifierAdapter.this.selectionFlag = "0";
                    PurifierAdapter.this.selectedItems.remove(PurifierAdapter.this.items.get(position));
                    switchView.setChecked(false);
                    purifierItem.setStatus("unselected");
                }
                PurifierAdapter.this.items.get(position).setSelected(switchView.isChecked());
                // For example, turning a switch on posts that item's lead type id and subcategory
                // id with status "1".
                PurifierAdapter.this.sendSubcategoryUpdate(string, PurifierAdapter.this.items.get(position).getLeadTypeId(), PurifierAdapter.this.items.get(position).getSubcategoryId(), PurifierAdapter.this.selectionFlag);
            }
        });
    }

    // Posts the selection state of a subcategory to the server.
    private void sendSubcategoryUpdate(final String username, final String leadTypeId, final String subcategoryId, final String status) {
        // Posts the parameters from getParams as a form body; the reply is expected to be a JSON
        // object.
        Request<String> request = new StringRequest(Request.Method.POST, "https://www.vendor-portal.example/vendor/app/map_subcategory.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jSONObject = new JSONObject(response);
                    // A dialog appears only when "error" is the string "true", showing the
                    // server's "msg". Any other value passes silently.
                    if (jSONObject.getString("error").equals("true")) {
                        ContextThemeWrapper themedContext = new ContextThemeWrapper(PurifierAdapter.this.context, R.style.Theme_AlertDialog);
                        new AlertDialog.Builder(themedContext).setTitle("Error !").setCancelable(false).setMessage(jSONObject.getString("msg")).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override // android.content.DialogInterface.OnClickListener
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    // Bad JSON or a missing key ends up here and is only logged.
                    Log.d("Tag", e.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String okText;
                DialogInterface.OnClickListener listener = null;
                boolean isTimeout = error instanceof TimeoutError;
                AlertDialog.Builder builder = null;
                // Volley's NoConnectionError is a kind of NetworkError, so it must be tested
                // before the NetworkError branch, or it would get the generic network message.
                if (isTimeout || (error instanceof NoConnectionError)) {
                    ContextThemeWrapper themedContext = new ContextThemeWrapper(PurifierAdapter.this.context, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(themedContext);
                    builder.setTitle("No connection");
                    builder.setMessage("Connection time out error please try again ");
                    listener = new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };
                } else if (error instanceof AuthFailureError) {
                    ContextThemeWrapper themedContext2 = new ContextThemeWrapper(PurifierAdapter.this.context, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(themedContext2);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Authentication failure connection error please try again");
                    listener = new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };
                } else if (error instanceof ServerError) {
                    ContextThemeWrapper themedContext3 = new ContextThemeWrapper(PurifierAdapter.this.context, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(themedContext3);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Connection error please try again");
                    listener = new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };
                } else if (error instanceof NetworkError) {
                    ContextThemeWrapper themedContext4 = new ContextThemeWrapper(PurifierAdapter.this.context, R.style.Theme_AlertDialog);
                    builder = new AlertDialog.Builder(themedContext4);
                    builder.setTitle("Connection Error");
                    builder.setMessage("Network connection error please try again");
                    listener = new DialogInterface.OnClickListener() {

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    };
                }
                // Error types not matched above, such as a parse error, leave the builder null, so
                // nothing is shown.
                if (builder != null) {
                    okText = "Ok";
                    builder.setPositiveButton(okText, listener).show();
                }
            }
        }) {

            @Override // com.android.volley.Request
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("username", username);
                hashMap.put("lead_type_id", leadTypeId);
                hashMap.put("subcategory_id", subcategoryId);
                hashMap.put("status", status);
                return hashMap;
            }
        };
        // 30000 ms timeout with one retry; a multiplier of 1.0 doubles the timeout for the retry
        // (30000 + 30000 × 1.0 = 60000 ms), so a failure can take about 90 s to reach the error
        // listener.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, 1, 1.0f);
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.context);
        }
        request.setRetryPolicy(retryPolicy);
        // Sends the request asynchronously; Volley runs both listeners on the main thread, which
        // lets them show dialogs.
        this.requestQueue.add(request);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }
}
