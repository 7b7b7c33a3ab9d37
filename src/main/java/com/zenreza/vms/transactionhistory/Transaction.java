/*
 * Plain holder for the five values of one history row. Each is kept as the server's text with no
 * parsing or checks, and WalletHistoryAdapter reads them through the getters.
 */
package com.zenreza.vms.transactionhistory;

/**
 * One wallet recharge of the history lists: its date, recharge id, amount, status and remarks.
 */
public class Transaction {
    private String date;
    private String id;
    /**
     * Kept as text, so the amount reaches the screen exactly as received, with no number
     * formatting or rounding.
     */
    private String amount;
    private String status;
    private String remarks;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
