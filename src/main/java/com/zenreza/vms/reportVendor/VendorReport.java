/*
 * Holds one vendor's report data as eleven String properties, each read and written through a
 * matching getter and setter with no validation or conversion, so every field stays null until
 * set.
 */
package com.zenreza.vms.reportVendor;

/**
 * Instances are mutable and unsynchronized, so anyone holding a reference sees later setter
 * changes.
 */
public class VendorReport {

    private String address;
    private String phone;
    /**
     * Storing zip as a String keeps leading zeros and letters that a numeric type would drop.
     */
    private String zip;
    private String country;
    private String name;
    private String city;
    private String state;
    /**
     * Status is free text, so any string, including null or empty, is accepted.
     */
    private String status;
    private String email;
    private String remark;
    /**
     * The date is kept as text; nothing here parses or checks its format.
     */
    private String date;

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCountry() {
        return country;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getZip() {
        return zip;
    }
    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
}
