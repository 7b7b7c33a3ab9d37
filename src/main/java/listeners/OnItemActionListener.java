package listeners;

import app.payment.ParamEntry;

/**
 * to know the event of item
 */

public interface OnItemActionListener {
    /**
     * Delivers a ParamEntry and an int for an item action.
     */
    void onItemAction(ParamEntry paramEntry, int i);
}
