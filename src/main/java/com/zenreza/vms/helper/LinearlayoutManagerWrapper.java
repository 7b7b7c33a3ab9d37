package com.zenreza.vms.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager under the app's own name; the lead list sets it like any other.
 */
public class LinearlayoutManagerWrapper extends LinearLayoutManager {

    public LinearlayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
