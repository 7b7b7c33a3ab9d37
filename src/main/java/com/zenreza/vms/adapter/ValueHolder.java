/*
 * Holds one mutable string that starts null; ignoreValue takes a string without storing it.
 */
package com.zenreza.vms.adapter;

public class ValueHolder {

    private String value;


    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void ignoreValue(String value) {
    }
}
