/*
 * Binds a JSONArray of call records to cards inflated from leadscardongoing, one card per array
 * element. onCreateViewHolder inflates a card and its holder looks up the text views;
 * onBindViewHolder then reads the record at the same position and writes its five string fields
 * into them. The item count is the array length, and the array is held by reference, so later
 * changes to it show only after the caller notifies the adapter.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty array, but the constructor always replaces it with its argument.
     */
    private JSONArray items = new JSONArray();
    /**
     * The context argument is not stored; inflation uses the parent view's context instead.
     */
    public LeadsAdapter(Context context, JSONArray items) {


        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.leadscardongoing, parent, false);
        RecyclerView.ViewHolder viewHolder = new LeadsAdapter.LeadsViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If any key is missing, all of the row's texts are cleared, so no recycled holder's old
        // text is shown.
        try {
            // getJSONObject and getString throw JSONException when the element is not an object or
            // a key is absent, which sends the whole row to the catch block; for example
            // {"id":"7"} without call_mode shows every field blank rather than "7".
            JSONObject jsonObject = items.getJSONObject(position);
            String id = jsonObject.getString("id");
            String call_mode = jsonObject.getString("call_mode");
            String call_status = jsonObject.getString("call_status");
            String call_duration = jsonObject.getString("call_duration");
            String call_time = jsonObject.getString("call_time");

            ( (LeadsViewHolder) holder).idText.setText(id);
            ( (LeadsViewHolder) holder).modeText.setText(call_mode);
            ( (LeadsViewHolder) holder).statusText.setText(call_status);
            ( (LeadsViewHolder) holder).durationText.setText(call_duration);
            ( (LeadsViewHolder) holder).timeText.setText(call_time);

        } catch (JSONException e) {
            e.printStackTrace();
            ( (LeadsViewHolder) holder).idText.setText("");
            ( (LeadsViewHolder) holder).modeText.setText("");
            ( (LeadsViewHolder) holder).statusText.setText("");
            ( (LeadsViewHolder) holder).durationText.setText("");
            ( (LeadsViewHolder) holder).timeText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    /**
     * Holds the five text views the binder writes. The field names do not match the layout ids:
     * modeText is the actionDate view, statusText the Date view, durationText the Cost view and
     * timeText the partsR view.
     */
    class LeadsViewHolder extends RecyclerView.ViewHolder {
        TextView  idText, modeText, statusText,
                durationText, timeText;

        public LeadsViewHolder(View itemView) {
            super(itemView);
            CardView card_view= (CardView) itemView.findViewById(R.id.card_view);
            LinearLayout fllnLayout = (LinearLayout) itemView.findViewById(R.id.fllwLayout);
            TextView followMessage =  itemView.findViewById(R.id.flwMsg);
            TextView followDate =  itemView.findViewById(R.id.flwUpDate);
            modeText =  itemView.findViewById(R.id.actionDate);
            LinearLayout compLayout = (LinearLayout) itemView.findViewById(R.id.compLayout);
            LinearLayout compHideLayout = (LinearLayout) itemView.findViewById(R.id.compHide);
            LinearLayout completedName = (LinearLayout) itemView.findViewById(R.id.completedNameID);
            idText =  itemView.findViewById(R.id.cmpIId);
            TextView custName =  itemView.findViewById(R.id.cName);
            TextView chargedAmt =  itemView.findViewById(R.id.chargedAmt);
            timeText =  itemView.findViewById(R.id.partsR);
            TextView leadStatus =  itemView.findViewById(R.id.StatusLeads);
            statusText =  itemView.findViewById(R.id.Date);
            TextView description = itemView.findViewById(R.id.Description);
            durationText =  itemView.findViewById(R.id.Cost);
            TextView leadID =  itemView.findViewById(R.id.IDLeads);
            TextView cityName =  itemView.findViewById(R.id.CardCityName);
            TextView stateame =  itemView.findViewById(R.id.CardStateName);
            TextView reportID =  itemView.findViewById(R.id.IDReport);
            TextView categoryType =  itemView.findViewById(R.id.categoryType);

        }
    }
}
