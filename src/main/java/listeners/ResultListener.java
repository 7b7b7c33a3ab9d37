package listeners;

import app.payment.FlaggedValue;

/**
 * to specify the result.
 */

public interface ResultListener {
    /**
     * Delivers a FlaggedValue together with a boolean flag and an int.
     */
    void onResult(FlaggedValue failMessage, boolean flag, int positive);
}
