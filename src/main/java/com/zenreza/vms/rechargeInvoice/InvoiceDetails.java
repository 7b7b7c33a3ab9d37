package com.zenreza.vms.rechargeInvoice;

/**
 * Holds a spinner entry's name (or label) and id with plain getters and setters; both stay null
 * until set.
 */
public class InvoiceDetails {
    private String name,id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
