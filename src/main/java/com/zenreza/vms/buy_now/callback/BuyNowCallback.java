/*
 * Declares no methods; DishAdapter's constructor accepts an instance of it as a parameter.
 */
package com.zenreza.vms.buy_now.callback;

public interface BuyNowCallback {
}
