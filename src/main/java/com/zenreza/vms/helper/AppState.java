package com.zenreza.vms.helper;

/**
 * Which payment the shared payment screens are serving: "" lead-wallet recharge, "1" security
 * amount, "2" system charge, "3" product shop. Starts as "" so readers can call equals at once.
 */
public class AppState {
    public static String selectedScreen = "";
}
