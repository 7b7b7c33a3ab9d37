/*
 * Groups a title, subtitle and footer with a list of Metrics entries. The list starts empty, so
 * getItems does not return null unless setItems is given null.
 */
package app.payment;

import java.util.ArrayList;

public class ContentBlock {
    String title;
    String subtitle;
    private String footer;
    ArrayList<Metrics> items = new ArrayList<>();


    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getItems.
     */
    public void setItems(ArrayList<Metrics> items) {
        this.items = items;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFooter() {
        return footer;
    }

    public void clearFooter(String noteText) {

    }

    public ArrayList<Metrics> getItems() {
        return items;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void clearSubtitle(String noteText) {

    }
}
