package com.zenreza.vms.model;

/**
 * One lead type of the sign-up category grid: email address holds its name, reference id its image
 * URL and phone number its id. The verified flag is the grid's tick; isSelected reads the same flag.
 */
public class ContactInfo {
    private String emailAddress;
    private String referenceId;
    private String phoneNumber;
    private boolean verified;

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isSelected() {
        return verified;
    }
}
