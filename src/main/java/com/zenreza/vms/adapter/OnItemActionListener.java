package com.zenreza.vms.adapter;

import android.view.View;

public interface OnItemActionListener {
    /**
     * Callback for a row action: the view, its position, the item's value (its name) and its id.
     */
    void onItemSelected(View view, int position, String value, String id);
}
