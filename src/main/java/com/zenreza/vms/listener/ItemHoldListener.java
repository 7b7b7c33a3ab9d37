package com.zenreza.vms.listener;

import android.view.View;

/**
 * Row callback: the tapped view and the row's position.
 */
public interface ItemHoldListener {
    void onItemHeld(View view, int position);
}
