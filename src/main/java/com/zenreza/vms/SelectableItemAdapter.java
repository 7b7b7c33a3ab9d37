package com.zenreza.vms;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter with one checkbox per row. Checked state lives in each ListItem's selected flag, so
 * a tick stays with its item when setItems shows a filtered list.
 */
public class SelectableItemAdapter<T> extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<ListItem> items = new ArrayList<>();
    /** The full list given to the constructor; getSelectedItems reads it, whatever filter is shown. */
    ArrayList<ListItem> allItems;
    SparseBooleanArray checkedStates;

    public SelectableItemAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        checkedStates = new SparseBooleanArray();
        this.items = new ArrayList<>();
        this.items = items;
        this.allItems = items;
    }

    public ArrayList<ListItem> getSelectedItems() {
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (int x = 0; x < allItems.size(); x++) {
            // Items never toggled read as false, so an untouched list returns an empty result.
            if (allItems.get(x).isSelected()) {
                listItems.add(allItems.get(x));
            }
        }
        return listItems;
    }

    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item, null);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(items.get(i).toString());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkEnable);
        // The tag must be set before setChecked. On a recycled row, setChecked fires the listener
        // already attached, and that listener must write to this row's item, not the old one.
        checkBox.setTag(items.get(i));
        checkBox.setChecked(items.get(i).isSelected());
        checkBox.setOnCheckedChangeListener(checkListener);
        return view;
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
            ((ListItem) compoundButton.getTag()).setSelected(value);
        }
    };
}
