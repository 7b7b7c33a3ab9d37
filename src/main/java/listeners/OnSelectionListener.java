/*
 * Callbacks for selecting, deselecting and highlighting an ItemInfo at a list position, plus a
 * checked toggle.
 */
package listeners;

import app.payment.ItemInfo;

public interface OnSelectionListener {
    void onSelect(ItemInfo contact, int position);

    void onToggle(boolean ischecked);

    void onDeselect(ItemInfo contact, int position);

    void onHighlight(ItemInfo contact, int position);


}
