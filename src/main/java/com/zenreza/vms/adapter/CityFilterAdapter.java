/*
 * Shows a list of city names in a RecyclerView and narrows it with a case-insensitive substring
 * search. The list given to the constructor is kept as the full set. getFilter returns a filter
 * whose background step builds a matching sublist and whose publish step swaps that sublist into
 * filteredCities and redraws. Rows are bound from filteredCities, and a tap hands the row's view,
 * its position and its displayed text to the supplied listener.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import java.util.ArrayList;
import java.util.List;

public class CityFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * The complete set that every search scans; within this class it is assigned only in the
     * constructor.
     */
    List<String> allCities = new ArrayList<>();
    /**
     * Rows currently shown; replaced as a whole by publishResults, and read by getItemCount and
     * binding.
     */
    List<String> filteredCities = new ArrayList<>();
    ItemActionListener clickListener;
    /**
     * Both lists point at the same caller-supplied list, so every city shows before any filtering;
     * the context argument is not stored.
     */
    public CityFilterAdapter(Context context, List<String> cities, ItemActionListener listener) {
        filteredCities = cities;
        allCities = cities;
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_city, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CityHolder cityHolder = (CityHolder) holder;
        cityHolder.cityName.setText(filteredCities.get(position));
        cityHolder.cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city passed on is read back from the row's TextView, so it is the
                    // filtered entry at bind time; position is the index in the filtered list, not
                    // in allCities.
                    String city = cityHolder.cityName.getText().toString();
                    clickListener.onItemAction(v, position, city);
                }
         });
    }

    @Override
    public int getItemCount() {
        return filteredCities.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full list itself. Otherwise each city is lowercased
                // and kept, in its original order, if it contains the lowercased query. Example:
                // query "PUR" against [Jaipur, Pune, Nagpur] keeps Jaipur and Nagpur.
                String v1 = charSequence.toString();
                Log.d("search_value", "s line no 97 "+v1);
                List<String> result;
                if (v1.isEmpty()) {
                    Log.d("search_value", "s line no 99 iffff-- "+v1);
                    result = allCities;
                } else {
                    List<String> filteredList = new ArrayList<>();
                    for (String value : allCities) {
                        Log.d("search_value", "s line no 104 else "+v1+"---"+ " value---"+value);
                        if (value.toLowerCase().contains(v1.toLowerCase())) {
                            filteredList.add(value);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                Log.d("search_value", "s line no 118 "+result);
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The whole list is replaced and every row invalidated, rather than individual
                // rows being updated.
                filteredCities = (ArrayList<String>) filterResults.values;
                Log.d("search_value", "s line no 126 "+filteredCities);
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the city text and the row layout that receives the click listener.
     */
    class CityHolder extends RecyclerView.ViewHolder {
        TextView cityName;
        LinearLayout cityLayout;

        public CityHolder(View view) {
            super(view);
            cityName = view.findViewById(R.id.text_city);
            cityLayout = view.findViewById(R.id.linear_layout);
        }
    }
}
