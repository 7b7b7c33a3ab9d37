/*
 * Binds CategoryItem rows to a checkbox list with optional section headers and tracks which ones
 * the user checks. Each bind sets the checkbox and the item's selected field from its flag string,
 * and each click writes the new state back to the flag and the selected field. The rows then keep
 * their choice when views are recycled. The activity reads the result through getCheckedItems,
 * which scans all items for the selected field.
 */
package com.zenreza.vms.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.R;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {

    /**
     * Clicks add items to this list and remove them from it, but getCheckedItems builds its result
     * from the items list instead.
     */
    ArrayList<CategoryItem> selectedItems = new ArrayList<>();
    ArrayList<CategoryItem> items;

    /**
     * The context argument is not stored; only the item list is kept.
     */
    public CityAdapter(ArrayList<CategoryItem> items, Context context){

        this.items = items;
    }



    @Override
    public void onBindViewHolder(CityViewHolder holder, final int pos) {

        CategoryItem item = items.get(pos);
        holder.checkBox.setTag(items.get(pos));
        // The old listener is cleared before setChecked so that a recycled view's listener does
        // not fire for this row; clicks are handled by the OnClickListener set below.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.titleView.setText(item.getSubCatName());
        String selectedCat;

        selectedCat =item.getFlag();
        // Only the exact flag "selected" checks the box; any other value, such as "unselected",
        // clears it. The selected field is reset to match on every bind.
        if(selectedCat.equals("selected")){

            holder.checkBox.setChecked(true);
            item.setSelected(true);
        }else{
            holder.checkBox.setChecked(false);
            item.setSelected(false);
        }

        // get the header value from list

        String header = item.getHeader();
        // TextUtils.isEmpty treats both null and "" as empty, so rows after the first of their
        // lead type hide the header with GONE and take no space.
        if (!TextUtils.isEmpty(header)) {  //check header is null or not null
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(header);

        } else {

            holder.headerView.setVisibility(View.GONE);
        }


        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The flag is updated together with selected so that the next bind, after
                // scrolling, restores the same check state.
                if (cb.isChecked()) {
                    selectedItems.add(items.get(pos));
                    item.setFlag("selected");
                } else if (!cb.isChecked()){
                    selectedItems.remove(items.get(pos));
                    item.setFlag("unselected");
                }
                // pos is the position captured when this row was bound, so the update goes to the
                // item this view showed at that time.
                items.get(pos).setSelected(cb.isChecked());
            }
        });

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflates city_item without attaching it, because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        CityViewHolder cityviewHolder = new CityViewHolder(v);
        return cityviewHolder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class CityViewHolder extends RecyclerView.ViewHolder {



        TextView titleView,headerView;
        CheckBox checkBox;

        public CityViewHolder(View itemView) {
            super(itemView);


            headerView = (TextView) itemView.findViewById(R.id.header);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            checkBox = (CheckBox) itemView.findViewById(R.id.chkEnable);

        }
    }

    /**
     * Returns null instead of an empty list when no item is selected, and CategoryUpdate.onClick
     * relies on that null to show its prompt. Otherwise it returns the selected items in list
     * order.
     */
    public ArrayList<CategoryItem> getCheckedItems() {
        ArrayList<CategoryItem> mTempArry = null;

        for (int i=0;i<items.size();i++) {
            if(items.get(i).isSelected()) {
                if(mTempArry == null) {
                    mTempArry = new ArrayList<CategoryItem>();
                }

                mTempArry.add(items.get(i));
            }
        }

        return mTempArry;
    }



}
