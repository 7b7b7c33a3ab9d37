package com.zenreza.vms.model;

/**
 * Plain String holder. The order screens keep order rows in it: name is the order id, email the
 * product name, zip code the total price, phone the quantity, pan the price, gstin the category,
 * address the sub-category, city the product type, voter id the date, state the status, aadhaar the
 * image URL, reference note the order status and the unused value the product id.
 */
public class ApplicationForm {
    private String name;
    private String email;
    private String zipCode;
    private String phone;
    private String pan;
    private String gstin;
    private String address;
    private String city;
    private String voterId;
    private String state;
    private String aadhaar;
    private String referenceNote;
    private String unusedValue;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVoterId() {
        return voterId;
    }

    public void setVoterId(String voterId) {
        this.voterId = voterId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getReferenceNote() {
        return referenceNote;
    }

    public void setReferenceNote(String referenceNote) {
        this.referenceNote = referenceNote;
    }

    public void setUnusedValue(String unusedValue) {
        this.unusedValue = unusedValue;
    }
}
