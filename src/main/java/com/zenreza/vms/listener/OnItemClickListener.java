package com.zenreza.vms.listener;

import android.view.View;

/**
 * Grid cell tap: the tapped view and the cell's position.
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
