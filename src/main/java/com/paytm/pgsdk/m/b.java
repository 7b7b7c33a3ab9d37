/*
 * Holds one private reference of type a and returns it unchanged from a().
 */
package com.paytm.pgsdk.m;

public class b {

    private a a;

    public a a() {
        return a;
    }
}
