package com.zenreza.vms.adapter;

import android.content.Context;

import com.zenreza.vms.listener.OnItemClickListener;
import com.zenreza.vms.model.ContactInfo;
import com.zenreza.vms.model.LeadType;

import java.util.ArrayList;

/**
 * Grid cells of lead types, each its name and image: HomeAdapter's icon and label cells; a tap goes to the
 * listener with the position.
 */
public class LeadTypeAdapter extends HomeAdapter {

    @SuppressWarnings("unchecked")
    public LeadTypeAdapter(Context context, ArrayList<LeadType> leadTypes, OnItemClickListener listener) {
        super(context, (ArrayList<ContactInfo>) (ArrayList<? extends ContactInfo>) leadTypes, listener::onItemClick);
    }
}
