package listeners;

import app.payment.Metrics;

/**
 * to access specific index from the object.
 */

public interface OnItemIndexListener {
    /**
     * Delivers a Metrics object with an int index.
     */
    void onIndexItem(Metrics metrics, int i);
}
