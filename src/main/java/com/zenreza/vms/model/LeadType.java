package com.zenreza.vms.model;

/**
 * One lead type of the add-lead grid: its name, image URL and id, held in the fields ContactInfo keeps
 * for the same data of get_all_lead_type.php, so that HomeAdapter shows it.
 */
public class LeadType extends ContactInfo {

    public String getType() {
        return getEmailAddress();
    }

    public void setType(String type) {
        setEmailAddress(type);
    }

    public String getImage() {
        return getReferenceId();
    }

    public void setImage(String image) {
        setReferenceId(image);
    }

    public String getTypeId() {
        return getPhoneNumber();
    }

    public void setTypeId(String typeId) {
        setPhoneNumber(typeId);
    }
}
