/*
 * Plain data holder for a selectable list row. It stores id, code, label, detail, extra and note
 * strings, a display name and a selected flag.
 */
package com.zenreza.vms;

public class ListItem {

    private String id;
    private String code;
    /**
     * name has no setter and is package-private, so only code in com.zenreza.vms assigns it.
     */
    String name;
    boolean selected;
    private String label;
    private String detail;
    private String extra;
    private String note;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * SelectableItemAdapter keeps its ticks in this flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns name, so any adapter that shows a row by calling toString displays the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
