package com.zenreza.vms.model;

/**
 * One payment mode of the payment-mode lists: username holds the mode's name and password its id.
 * setPaymentMode and setPaymentModeId write those same two fields.
 */
public class SessionCredentials {
    private String username;
    private String password;
    private boolean active;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentMode(String paymentMode) {
        this.username = paymentMode;
    }

    public void setPaymentModeId(String paymentModeId) {
        this.password = paymentModeId;
    }

    /**
     * Nothing sets it, so it stays false; the list's choice is kept by the adapter instead.
     */
    public boolean isActive() {
        return active;
    }
}
