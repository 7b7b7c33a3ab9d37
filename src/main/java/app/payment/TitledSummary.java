/*
 * Holds a public title and summary string, both null until they are set directly or through the
 * setters.
 */
package app.payment;

public class TitledSummary {

    public String title;
    public String summary;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void clearSummary(String token) {
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void resetTitle(String token) {

    }
}
