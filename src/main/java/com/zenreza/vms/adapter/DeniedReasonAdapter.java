/*
 * Shows denial reasons from SessionCredentials records as radio buttons and keeps a single choice
 * across the list. Clicking a button stores its index and rebinds every row so only that index
 * stays checked. The click also copies the record's password value into the static selectedReason
 * and shows the username in a toast. The choice is exposed through that public static field rather
 * than through a getter.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;
import com.zenreza.vms.model.SessionCredentials;

import java.util.ArrayList;

public class DeniedReasonAdapter extends RecyclerView.Adapter<DeniedReasonAdapter.DeniedReasonViewHolder> {

    private ArrayList<SessionCredentials> reasons = new ArrayList<>();
    /**
     * -1 means nothing is chosen, so no row is checked until the first click; it is not reset when
     * the list contents change.
     */
    private int selectedPosition = -1;
    /**
     * Static: shared by every instance and kept after the adapter is gone; it starts as an empty
     * string and each new list starts with nothing chosen.
     */
    public static String selectedReason = "";
    Context context;

    public DeniedReasonAdapter(ArrayList<SessionCredentials> categories, Context context) {
        this.reasons = categories;
        this.context = context;
        // Because of this reset, creating a second adapter clears a choice made in the first.
        selectedReason = "";
    }

    @Override
    public DeniedReasonAdapter.DeniedReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.denied_reson_list, parent, false);
        // create a new view holder
        return new DeniedReasonAdapter.DeniedReasonViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DeniedReasonViewHolder holder, final int position) {
        // Set the text of each item
        final SessionCredentials category = reasons.get(position);
        // The username is the text shown; the password is the value kept when the row is chosen.
        holder.radioButton.setText(category.getUsername());
        // Checked state comes only from selectedPosition, so recycled rows never keep a stale
        // check mark.
        holder.radioButton.setChecked(selectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Checks each record's active flag, not selectedPosition, and returns null when no record is
     * active.
     */
    public ArrayList<SessionCredentials> getSelectedReasons() {
        ArrayList<SessionCredentials> selectedCategories = null;
        for (int i = 0; i < reasons.size(); i++) {
            if (reasons.get(i).isActive()) {
                if (selectedCategories == null)
                    selectedCategories = new ArrayList<>();
                selectedCategories.add(reasons.get(i));
            }
        }
        return selectedCategories;
    }

    public class DeniedReasonViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;

        public DeniedReasonViewHolder(View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioBtnOption1);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Update the selection
                    selectedPosition = g();
                    // Rebinding every row is what unchecks the previously chosen button; without
                    // it the old one would stay checked beside the new one.
                    notifyDataSetChanged();
                    selectedReason = reasons.get(selectedPosition).getPassword();
                    Toast.makeText(context, reasons.get(selectedPosition).getUsername(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
