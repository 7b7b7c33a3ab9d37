/*
 * Holds four strings and an active flag through getters and setters. All fields start as empty
 * strings or false, so a new instance returns no null values.
 */
package app.payment;

public class ToggleItem {
    /**
     * The empty-string defaults keep the getters' results non-null until a setter is passed null.
     */
    String title = "",name = "",code = "",url = "";
    boolean active = false;

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public void setActive(boolean isActive) {
        this.active = isActive;
    }

    public String getName() {
        return code;
    }

    public void setName(String name) {
        this.code = name;
    }

    public String getCode() {
        return title;
    }

    public void setCode(String code) {
        this.title = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getActive() {
        return active;
    }
}
