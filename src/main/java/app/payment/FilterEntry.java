/*
 * Search list item, built on SearchItemBase, that keeps a name, code, type and extra string in
 * public fields.
 */
package app.payment;

import listfilter.SearchItemBase;

public class FilterEntry extends SearchItemBase {

    public String name;
    public String code;
    public String type;
    public String extra;

    public FilterEntry(String name, String code, String type, int ignored, String extra, String tag, boolean isLimited) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.extra = extra;
    }
}
