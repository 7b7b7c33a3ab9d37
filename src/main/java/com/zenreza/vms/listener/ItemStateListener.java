package com.zenreza.vms.listener;

import android.view.View;

/**
 * Row callback for a value going up (checked) or down (unchecked), with the view and position.
 */
public interface ItemStateListener {
    void onItemChecked(View view, int position);

    void onItemUnchecked(View view, int position);
}
