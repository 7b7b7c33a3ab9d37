package com.zenreza.vms.adapter;

import android.view.View;

public interface OnItemActionListener {
    /**
     * Callback for a row action: the view, its position and two string values.
     */
    void onItemSelected(View view, int position, String value, String isHardDrive);
}
