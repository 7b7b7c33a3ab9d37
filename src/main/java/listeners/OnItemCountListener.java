package listeners;

import app.payment.TokenEntry;

/**
 * to know number of items.
 */

public interface OnItemCountListener {
    /**
     * Delivers a TokenEntry together with a final count.
     */
    void onItemCount(TokenEntry summary, int finalCount);
}
