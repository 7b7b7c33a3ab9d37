/*
 * Pairs a string value with an enabled flag; only the flag has a setter, so the value stays as
 * constructed.
 */
package app.payment;

public class FlaggedValue {

    String value;
    boolean enabled;

    public FlaggedValue(int i ,String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }


    public String getValue() {
        return value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
