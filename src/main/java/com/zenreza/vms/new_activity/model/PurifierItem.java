/*
 * Holds the strings for one purifier row. The adapter reads the title, name, description, type and
 * image URL to draw the row. It reads and writes the status string that stores the switch state,
 * and reads the two ids sent with each selection update.
 */
package com.zenreza.vms.new_activity.model;

public class PurifierItem {
    private String description;
    /**
     * An empty string means the adapter shows the default image; null is not handled there.
     */
    private String imageUrl;
    private String name;
    private String title;
    /**
     * "selected" turns the row's switch on; the adapter writes "selected" or "unselected" on each
     * tap. It must be set before the row is bound.
     */
    private String status;
    private String subcategoryId;
    /**
     * Compared to "Residential" in any letter case to choose the label colours.
     */
    private String type;
    /**
     * Sent to the server as lead_type_id, next to subcategoryId as subcategory_id.
     */
    private String leadTypeId;

    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatus() {
        return status;
    }
    public void setSelected(boolean selected) {

    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getSubcategoryId() {
        return subcategoryId;
    }

    public void setSubcategoryId(String subcategoryId) {
        this.subcategoryId = subcategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setTypeName(String type) {
    }

    public String getLeadTypeId() {
        return leadTypeId;
    }
    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setLeadTypeId(String leadId) {
        this.leadTypeId = leadId;
    }
    public void setImageHint(String imagehint) {
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
