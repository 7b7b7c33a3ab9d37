/*
 * Shows ListItem rows, each with a title and a checkbox, and tracks which rows are ticked.
 * Selection is stored on the items themselves. The id field holds the marker "selected" or
 * "unselected", which onBindViewHolder turns into the checkbox state and the selected flag, and a
 * tap updates both. getSelectedItems collects items by that flag in list order.
 */
package com.zenreza.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenreza.vms.ListItem;
import com.zenreza.vms.R;

import java.util.ArrayList;

public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.ItemHolder> {

    /**
     * Filled and emptied by checkbox taps; getSelectedItems does not read it.
     */
    ArrayList<ListItem> selectedItems = new ArrayList<>();
    /**
     * The caller's list, held by reference; selection changes are written into its items.
     */
    ArrayList<ListItem> items;

    public SelectableAdapter(ArrayList<ListItem> female, Context context)
    {
        this.items = female;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position)
    {
        final ListItem item = items.get(position);
        holder.checkBox.setTag(items.get(position));
        // Clears any change listener left on this recycled checkbox before setChecked, so
        // restoring the state fires no stale callback.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.title.setText(item.getCode());

        // Any id other than the exact string "selected", including "unselected" or a real id,
        // binds as unchecked.
        if(item.getId().equals("selected")) {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        // Keeps the selected flag in step with the id marker each time the row is bound.
        item.setSelected(holder.checkBox.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox)view;

                // The click has already toggled the box, so isChecked reports the new state.
                if(cb.isChecked()) {
                    selectedItems.add(items.get(position));
                    item.setId("selected");
                }else if(!cb.isChecked()){
                    selectedItems.remove(items.get(position));
                    item.setId("unselected");
                }
                items.get(position).setSelected(cb.isChecked());
            }
        });

    }


    @Override
    public int getItemCount()
    {
        return items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder
    {
        TextView title;
        CheckBox checkBox;

        public ItemHolder(View view)
        {
            super(view);
            title = (TextView) view.findViewById(R.id.tvTitle);
            checkBox = (CheckBox) view.findViewById(R.id.chkEnable);
        }
    }

    // returns null when nothing is selected
    public ArrayList<ListItem> getSelectedItems()
    {
        // The result list is created only on the first match. Example: items A, B and C with B and
        // C selected return [B, C].
        ArrayList<ListItem> items = null;

        for(int i=0; i<this.items.size();i++)
        {
            if(this.items.get(i).isSelected())
            {
                if(items==null)
                    items = new ArrayList<>();
                items.add(this.items.get(i));
            }
        }

        return items;
    }
}
