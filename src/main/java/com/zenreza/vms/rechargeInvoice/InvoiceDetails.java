package com.zenreza.vms.rechargeInvoice;

/**
 * Holds two string values with plain getters and setters; both stay null until set.
 */
public class InvoiceDetails {
    private String first,second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
