package listeners;

import app.payment.ToggleItem;

/**
 * to get detailed information from the object.
 */

public interface OnModelListener {
    /**
     * Delivers a ToggleItem together with its position.
     */
    void onModel(ToggleItem toggleItem, int position);
}
