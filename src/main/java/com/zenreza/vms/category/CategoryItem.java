/*
 * Holds one selectable sub-category row: its display name, id, the server's flag string, a header
 * label and a selected state. The adapter shows the header only when it is non-empty and sets the
 * check state from the flag.
 */
package com.zenreza.vms.category;

public class CategoryItem {
    private String subCatName;
    private String subCatId;
    private String flag;
    /**
     * Package-private with no initializer, so it starts false until a setter or the adapter sets
     * it.
     */
    boolean  selected;
    /**
     * Stays null for every item except the first of its lead type; a null or empty value hides the
     * header row.
     */
    private String header;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSubCatName() {
        return subCatName;
    }

    public void setSubCatName(String subCatName) {
        this.subCatName = subCatName;
    }
    public String getSubCatId() {
        return subCatId;
    }

    public boolean isSelected(){
        return selected;
    }

    public void setSubCatId(String subCatId) {
        this.subCatId = subCatId;
    }
    public void setLeadTypeName(String leadTypeName) {
        // the lead type name is not stored
    }

    public void setLeadTypeId(String leadTypeId) {
        // the lead type id is not stored
    }

}
