/*
 * Callbacks for an action on a list item, with an optional extra detail string.
 */
package com.zenreza.vms.adapter;

import android.view.View;

public interface ItemActionListener {
    void onItemAction(View v, int position, String id);

    void onItemActionDetailed(View v, int position, String id, String detail);
}
