/*
 * Holds a token, text, note and index. The no-argument constructor leaves the strings empty and
 * the index at -1.
 */
package app.payment;

public class TokenEntry {
    String token = "";
    String text = "";
    String note = "";
    /**
     * Starts at -1 rather than Java's default 0 when the no-argument constructor is used.
     */
    int index = -1;

    public TokenEntry() {}

    /**
     * Maps featured to token, displayName to text, isActive to index and selectedType to note.
     */
    public TokenEntry(String featured, String count, String displayName, int isActive,String selectedType) {
        this.token = featured;
        this.text = displayName;
        this.index = isActive;
        this.note = selectedType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void clearNote(String token) {

    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
