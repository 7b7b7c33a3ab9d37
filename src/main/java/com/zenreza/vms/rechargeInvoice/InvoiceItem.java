/*
 * Plain holder for one invoice row: four strings set by RechargeInvoice from each allData entry of
 * the server reply and read by InvoiceAdapter to fill a row; any field never set stays null.
 */
package com.zenreza.vms.rechargeInvoice;

public class InvoiceItem {
    private String totalAmount, date, rechargeAmount, source;

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
