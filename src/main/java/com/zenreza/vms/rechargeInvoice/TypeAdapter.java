/*
 * Adapts a list of InvoiceDetails for the year and month spinners of RechargeInvoice, showing each
 * entry's name. Both the closed spinner and its dropdown go through getTypeView, so they share one
 * row layout and one binding.
 */
package com.zenreza.vms.rechargeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenreza.vms.R;

import java.util.ArrayList;

/**
 * Spinner adapter showing each entry's name. Resource 0 is passed because both views are
 * inflated here from typelist.
 */
public class TypeAdapter extends ArrayAdapter<InvoiceDetails> {
    public TypeAdapter(Context context, ArrayList<InvoiceDetails> tools) {
        super(context, 0, tools);
    }

    /**
     * Reuses the recycled view when given and inflates a new typelist row otherwise; when the item
     * at position is null the text is left alone, so a recycled row keeps its previous name.
     */
    public View getTypeView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.typelist, parent, false);
        }

        TextView typeName = convertView.findViewById(R.id.type);
        InvoiceDetails type = getItem(position);
        if (type != null) {
            typeName.setText(type.getName());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getTypeView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getTypeView(position, convertView, parent);
    }
}
