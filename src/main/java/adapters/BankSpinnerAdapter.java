/*
 * Supplies spinner rows for a list of bank names, building each row from plain views in code
 * rather than inflating a layout. The collapsed spinner (getView) shows hintText for position 0
 * and the item text for other positions. The drop-down (getDropDownView) shows every item,
 * including item 0, inside a padded LinearLayout.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mellalix.payment.kit.ColorIds;

import java.util.ArrayList;

public class BankSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private ArrayList<String> items;
    private String hintText;
    private final Context context;

    public BankSpinnerAdapter(Context context, ArrayList<String> asr, String hintText) {
        this.items = asr;
        this.context = context;
        this.hintText = hintText;
    }

    /**
     * The count comes straight from items, so position 0 is counted even though the collapsed view
     * shows only the hint for it.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Builds a new LinearLayout and TextView on every call; convertView is not used.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(this.context);
        layout.setPadding(4, 10, 4, 10);
        layout.setGravity(Gravity.LEFT);

        TextView view = new TextView(this.context);
        view.setPadding(5, 5, 5, 5);
        view.setTextSize(16);
        view.setWidth(220);
        view.setText(items.get(position));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(context.getResources().getColor(ColorIds.pwe_text_color));
        layout.addView(view);

        return layout;
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * With items ["Choose", "Bank A"], position 0 gives an empty TextView whose hint is hintText,
     * and position 1 shows "Bank A"; item 0's own text never appears in the collapsed view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(this.context);
        view.setGravity(Gravity.LEFT);
        view.setPadding(4, 5, 4, 5);
        view.setTextSize(14);
        view.setWidth(200);

        // the first entry acts as the hint
        if(position == 0) {
            view.setHint(hintText);
        }
        else {
            view.setText(items.get(position));
        }

        view.setHintTextColor(context.getResources().getColor(ColorIds.pwe_hint_color));
        view.setTextColor(context.getResources().getColor(ColorIds.pwe_text_color));
        return view;
    }
}
