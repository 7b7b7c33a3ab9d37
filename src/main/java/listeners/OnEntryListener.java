package listeners;

import app.payment.CustomerInfo;

/**
 * to know the entry change
 */

public interface OnEntryListener {
    /**
     * onEntryChanged adds a status flag and a position.
     */
    void onEntry(CustomerInfo emailMob);

    void onEntryChanged(CustomerInfo emailMob, boolean status, int position);
}
