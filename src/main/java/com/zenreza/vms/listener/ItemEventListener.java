package com.zenreza.vms.listener;

import android.view.View;

/**
 * Two row actions, each with the tapped view and the row's position.
 */
public interface ItemEventListener {
    void onItemSelected(View view, int position);

    void onItemDeselected(View view, int position);
}
