/*
 * Shows ListItem entries as a checkbox list with optional section headers and tracks which ones
 * are ticked. The stored state is each entry's detail string: "selected" ticks the box on bind. A
 * click writes "selected" or "unselected" back, keeps the selected flag in step and adds or
 * removes the entry in selectedItems. getSelectedCities builds its answer from the selected flags
 * over the whole list, not from selectedItems.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.ListItem;
import com.zenreza.vms.R;
import com.zenreza.vms.utils.StringUtils;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    ArrayList<ListItem> cities;
    /**
     * Only clicks change this list; entries that arrive with detail "selected" are not added here,
     * and getSelectedCities does not read it.
     */
    ArrayList<ListItem> selectedItems = new ArrayList<>();

    /**
     * The context is not stored; the list is kept by reference.
     */
    public CityAdapter(ArrayList<ListItem> models, Context ctx) {
        this.cities = models;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        // create a new view holder
        return new CityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, final int position) {
        final ListItem item = cities.get(position);

        holder.checkBox.setTag(cities.get(position));
        // Clears the old checked-change listener before setChecked below so a recycled box does
        // not report the programmatic change; user changes are recorded by the click listener set
        // later.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.title.setText(StringUtils.valueOrDash(item.getLabel()));

        // The detail string, not the selected flag, decides the box: anything other than exactly
        // "selected" unticks it, and a null detail throws. The flag is then overwritten to match,
        // so a flag set elsewhere without that detail is lost on the next bind.
        if (item.getDetail().equals("selected")) {
            holder.checkBox.setChecked(true);
            item.setSelected(true);
        } else {
            holder.checkBox.setChecked(false);
            item.setSelected(false);
        }

        // show header text label if we have a valid header string
        String header = item.getExtra();
        if (!TextUtils.isEmpty(header)) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(header);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                // By the time the click listener runs the box has already toggled, so isChecked
                // gives the new state.
                if (checkBox.isChecked()) {
                    // Uses the position captured at bind time; cities.get(position) is the same
                    // object as item here.
                    selectedItems.add(cities.get(position));
                    item.setDetail("selected");
                } else if (!checkBox.isChecked()) {
                    selectedItems.remove(cities.get(position));
                    item.setDetail("unselected");
                }
                cities.get(position).setSelected(checkBox.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView title, header;
        CheckBox checkBox;

        public CityViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
            title = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.chkEnable);
        }
    }

    /**
     * Returns null rather than an empty list when no entry's flag is set; matching entries keep
     * list order.
     */
    public ArrayList<ListItem> getSelectedCities() {
        ArrayList<ListItem> selectedCities = null;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).isSelected()) {
                if (selectedCities == null)
                    selectedCities = new ArrayList<>();
                selectedCities.add(cities.get(i));
            }
        }
        return selectedCities;
    }
}
