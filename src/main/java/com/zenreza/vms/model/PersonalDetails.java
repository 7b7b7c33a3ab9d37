/*
 * Holds one lead as mutable String fields, with a getter and setter for each, apart from status,
 * which has only a setter. Nothing is parsed, checked or defaulted: a field never set stays null,
 * and each setter simply replaces the stored value.
 */
package com.zenreza.vms.model;

/**
 * Plain String holder. The lead lists keep one lead in it, each field named after the lead's JSON
 * key; image is the image URL and status is set but never read.
 */
public class PersonalDetails {
    /**
     * Kept as text, so ids are compared with equals and keep any leading zeros or letters they
     * were given.
     */
    private String leadId;
    /**
     * Amount and serviceCharge are strings; any arithmetic must parse them and cope with null or
     * non-numeric text.
     */
    private String amount;
    /**
     * Date and reqTime are stored unparsed, in whatever format the setter was given.
     */
    private String date;
    private String summary;
    private String city;
    private String state;
    private String leadType;
    private String brand;
    private String model;
    /**
     * As a String it keeps leading zeros that a numeric type would drop.
     */
    private String pincode;
    private String reqTime;
    private String serviceCharge;
    /**
     * A URL as text, not loaded here.
     */
    private String image;
    private String modeOfOperation;
    private String serviceType;
    private String problemType;
    private String status;

    public String getLeadId() {
        return leadId;
    }

    /**
     * No trimming or null check: setLeadId(null) clears the id.
     */
    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setLeadType(String leadType) {
        this.leadType = leadType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getReqTime() {
        return reqTime;
    }

    public void setReqTime(String reqTime) {
        this.reqTime = reqTime;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(String modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getProblemType() {
        return problemType;
    }

    public void setProblemType(String problemType) {
        this.problemType = problemType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
