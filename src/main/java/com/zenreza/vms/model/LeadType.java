package com.zenreza.vms.model;

/**
 * One lead type of the add-lead grid: its name, image URL and id.
 */
public class LeadType {
    private String type;
    private String image;
    private String typeId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
