/*
 * Binds a list of City entries to list_city rows and forwards each row tap to
 * BusinessInfoFragment.onItemSelected. The list is held by reference, so changes the caller makes
 * show only after the adapter is notified. The context argument is not kept.
 */
package com.zenreza.vms.new_activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.City;
import com.zenreza.vms.new_activity.business.BusinessInfoFragment;

import java.util.List;

/**
 * Lists business types (City pairs of id and name). Tapping a row gives the fragment the position,
 * the type's name and its id.
 */
public class BusinessTypeAdapter extends RecyclerView.Adapter<BusinessTypeAdapter.TypeViewHolder> {
    private List<City> types;
    private BusinessInfoFragment fragment;

    public BusinessTypeAdapter(Context context, List<City> types, BusinessInfoFragment fragment) {
        this.types = types;
        this.fragment = fragment;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_city, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, final int position) {
        // The City and position are captured when the row is bound, so a tap reports the values
        // from that row's most recent bind.
        final City type = types.get(position);
        holder.typeName.setText(type.getName());
        holder.typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment receives the tapped view, the position, the display name and the
                // id, e.g. position 2 with that type's name and id.
                fragment.onItemSelected(view, position, type.getName(), type.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        TextView typeName;
        LinearLayout typeLayout;

        public TypeViewHolder(View view) {
            super(view);
            // Both ids must exist in list_city, or the casts and the later setText and click
            // wiring fail.
            typeName = (TextView) view.findViewById(R.id.text_city);
            typeLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        }
    }
}
