/*
 * Key and value pair kept in public fields, usable as a SearchItemBase search list item.
 */
package app.payment;

import listfilter.SearchItemBase;

public class ParamEntry extends SearchItemBase {
    public String key;
    public String value;

    public ParamEntry(String key, String value, String noteText) {
        this.key = key;
        this.value = value;
    }
}
