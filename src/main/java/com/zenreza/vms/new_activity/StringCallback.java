package com.zenreza.vms.new_activity;

/**
 * Hands one text value back to the screen that opened a dialog.
 */
public interface StringCallback {
    void onResult(String value);
}
