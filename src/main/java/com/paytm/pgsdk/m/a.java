/*
 * Declares a type whose only method never returns normally, because throwing null raises a
 * NullPointerException.
 */
package com.paytm.pgsdk.m;

public class a {

    public Object a() {
        throw null;
    }

}
