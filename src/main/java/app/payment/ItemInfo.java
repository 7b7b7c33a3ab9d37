/*
 * Plain holder of an index, title, subtitle and url, all set by the constructor into public
 * fields.
 */
package app.payment;

public class ItemInfo {
    public int index;
    public String title;
    public String subtitle;
    public String url;

    public ItemInfo(int index, String title, String subTitle , String url) {
        this.index=index;
        this.title = title;
        this.subtitle = subTitle;
        this.url = url;
    }
}
