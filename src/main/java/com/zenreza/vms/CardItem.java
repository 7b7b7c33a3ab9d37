/*
 * Carries one record for the card lists as a set of String fields, with no logic beyond getters
 * and setters. ContactAdapter and VideoAdapter both read the same four values (name, number,
 * leadName and email) and put them into different views. VideoAdapter also reads imageUrl.
 */
package com.zenreza.vms;

/**
 * No constructor is declared and no field has an initializer, so a new instance has every field
 * null until something assigns it, and each getter returns that null unchanged.
 */
public class CardItem {
    /**
     * Public fields are assigned directly or through their setters. subject, message, note,
     * reason, comment and fileName are private and can be changed only through their setters.
     */
    public String leadId;
    public String leadName;
    public String address;
    public String owner;
    public String phone;
    public String description;
    public String imageUrl;
    public String type;
    public String duration;
    public String date;
    public String category;
    public String status;
    private String subject;
    public String title;
    private String message;
    public String name;
    public String state;
    public String city;
    public String area;
    public String email;
    public String remark;
    public String number;
    private String note;
    private String reason;
    private String comment;
    private String fileName;
    public String leadType;
    // Read by nothing: the recharge lists fill them only to require their keys.
    public String oldAmount, newAmount, actual_amount, final_amount;
    /**
     * Independent of leadId: getLeadId and getIdLeads each read only their own field, so setting
     * one leaves the other null.
     */
    public String idLeads;
    public String mobile;

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * VideoAdapter calls isEmpty on this result, so video items need it set, at least to an empty
     * string, before they are bound.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getArea() {
        return area;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFileName() {
        return fileName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReason() {
        return reason;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLeadType() {
        return leadType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeadId() {
        return leadId;
    }

    public String getNote() {
        return note;
    }

    public String getSubject() {
        return subject;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public String getRemark() {
        return remark;
    }

    public String getDuration() {
        return duration;
    }

    public String getPhone() {
        return phone;
    }

    public String getOwner() {
        return owner;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Shown as the contact name in ContactAdapter and as the video id in VideoAdapter.
     */
    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Shown as the phone number in ContactAdapter and as the video title in VideoAdapter.
     */
    public String getNumber() {
        return number;
    }

    /**
     * Shown in the area view of ContactAdapter and as the video description in VideoAdapter.
     */
    public String getLeadName() {
        return leadName;
    }

    /**
     * Shown as the contact email, and in VideoAdapter as the link whose text the watch button
     * parses into the address it opens.
     */
    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getIdLeads() {
        return idLeads;
    }

    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
