/*
 * Shows a searchable list of cities in a RecyclerView and reports a tapped row to a listener. The
 * constructor stores the given list as both the displayed list and the search source. Each filter
 * pass scans the source and builds a new list, then swaps it in as the displayed list and redraws.
 * Binding and click handling read the displayed list, so a tap reports the row's place in the
 * current filtered view together with that city's id.
 */
package com.zenreza.vms.new_activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.adapter.ItemActionListener;
import com.zenreza.vms.new_activity.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Rows currently on screen; after a search this points to the filtered list, not the source.
     */
    List<City> cities = new ArrayList<>();
    /**
     * Source list that every search scans, so a later, wider query can bring back cities an
     * earlier, narrower one dropped.
     */
    List<City> allCities;
    /**
     * Receives a row's position, name and id when the row is tapped.
     */
    ItemActionListener clickListener;

    public CityAdapter(Context context, List<City> list, ItemActionListener onItemActionListener) {
        new ArrayList<>();
        this.cities = list;
        // Both fields start as the same list, so until the first search the screen shows exactly
        // what was passed in.
        this.allCities = list;
        this.clickListener = onItemActionListener;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates one row layout per holder without attaching it; RecyclerView attaches it
        // itself.
        return new CityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_city, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CityViewHolder cityViewHolder = (CityViewHolder) holder;
        // Reads from the displayed list, so positions always match the filtered view.
        cityViewHolder.cityName.setText(this.cities.get(position).getName());
        cityViewHolder.cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Looks up the id at tap time in the current displayed list; e.g. after searching
                // "par" over [Paris, Madrid, Parma], tapping the second row sends position 1,
                // "Parma" and Parma's id.
                CityAdapter.this.clickListener.onItemActionDetailed(view, position, cityViewHolder.cityName.getText().toString(), CityAdapter.this.cities.get(position).getId());
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.cities.size();
    }

    /**
     * Case-insensitive substring search on the city names; an empty query shows every city again.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Lowercases both sides, so "PAR" and "par" match the same names.
                String query = charSequence.toString().toLowerCase();
                List<City> filtered = new ArrayList<>();
                // Always walks the full source rather than the last result.
                for (City city : allCities) {
                    if (city.getName().toLowerCase().contains(query)) {
                        filtered.add(city);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after filtering finishes, then redraws every row because
                // the whole list was replaced.
                cities = (List<City>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the name text and the layout that takes the row's clicks.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        LinearLayout cityLayout;

        public CityViewHolder(View view) {
            super(view);
            this.cityName = (TextView) view.findViewById(R.id.text_city);
            this.cityLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
