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
 * List adapter with one checkbox per row. Checked state lives in checkedStates, keyed by position,
 * not in ListItem.selected.
 */
public class SelectableItemAdapter<T> extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    ArrayList<ListItem> items = new ArrayList<>();
    SparseBooleanArray checkedStates;

    public SelectableItemAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        checkedStates = new SparseBooleanArray();
        this.items = new ArrayList<>();
        this.items = items;
    }

    public ArrayList<ListItem> getSelectedItems() {
        ArrayList<ListItem> listItems = new ArrayList<>();
        for (int x = 0; x < items.size(); x++) {
            // Positions never toggled read as false, so an untouched list returns an empty result.
            if (checkedStates.get(x)) {
                listItems.add(items.get(x));
            }
        }
        return listItems;
    }

    /**
     * checkedStates is not cleared here, so earlier ticks apply to whatever items now sit at those
     * positions.
     */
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
        // already attached, and that listener must write to this row's position, not the old one.
        checkBox.setTag(i);
        checkBox.setChecked(checkedStates.get(i));
        checkBox.setOnCheckedChangeListener(checkListener);
        return view;
    }

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
            checkedStates.put((Integer) compoundButton.getTag(), value);
        }
    };
}
