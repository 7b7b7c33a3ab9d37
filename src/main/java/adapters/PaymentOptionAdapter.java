/*
 * Backs a grid of payment options, with one cell per FilterEntry showing its name, a logo and a
 * check icon. The adapter tracks one selected cell by index. setSelectedIndex stores it and calls
 * notifyDataSetChanged, so getView redraws every visible cell, painting the matching cell with the
 * selected background and the rest with the plain card background. Cells are recycled through a
 * PaymentOptionHolder kept in each view's tag.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.payment.FilterEntry;
import app.payment.PaymentConfig;
import com.mellalix.payment.kit.DrawableIds;
import com.mellalix.payment.kit.ErrorReporter;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.ViewIds;

import java.util.ArrayList;

/**
 * Adapter for the grid of payment options.
 */
public class PaymentOptionAdapter extends ArrayAdapter<FilterEntry> {

    private final Activity activity;
    /**
     * Index of the highlighted cell. The constructor sets it to -1, which matches no position, so
     * no cell is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;
    private ArrayList<FilterEntry> options;
    private ErrorReporter imageLoader;

    /**
     * Caches the four child views of one cell so rebinding a recycled cell avoids findViewById
     * lookups.
     */
    private class PaymentOptionHolder {
        private TextView labelText;
        private ImageView logoImage;
        private ImageView checkIcon;
        LinearLayout rootLayout;

        public PaymentOptionHolder(View v) {
            checkIcon = (ImageView) v.findViewById(ViewIds.img_select_image);
            labelText = (TextView) v.findViewById(ViewIds.text_payment_option);
            logoImage = (ImageView) v.findViewById(ViewIds.img_payment_option);
            rootLayout = (LinearLayout) v.findViewById(ViewIds.linear_payment_option);
        }
    }

    public PaymentOptionAdapter(Activity optionActivity, ArrayList<FilterEntry> optionList) {
        super(optionActivity, LayoutIds.pwe_item_grid_payment_option, optionList);
        activity = optionActivity;
        selectedIndex = -1;
        options = optionList;
        imageLoader = new ErrorReporter(this.activity);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View optionRowView;
        PaymentOptionHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            optionRowView = inflater.inflate(LayoutIds.pwe_item_grid_payment_option, null, true);
            holder = new PaymentOptionHolder(optionRowView);
            optionRowView.setTag(holder);
        } else {
            optionRowView = convertView;
            holder = (PaymentOptionHolder) optionRowView.getTag();
        }

        holder.labelText.setText(options.get(position).name);
        // The default icon is set first so a recycled cell does not keep the previous option's
        // logo while the new one is requested; the same icon is also passed to loadImage.
        holder.logoImage.setImageResource(PaymentConfig.netbankingNewIcon);

        // The logo address is baseUrl plus the entry's type. Any exception from building it or
        // from loadImage is caught, so the cell still gets its check icon and background.
        try {
            String logo_url = PaymentConfig.baseUrl + options.get(position).type;
            imageLoader.loadImage(logo_url, holder.logoImage, PaymentConfig.netbankingNewIcon);
        }catch (Exception e) {
        }

        // The position is stored on the check icon so code holding only that view can recover its
        // cell's index.
        holder.checkIcon.setTag(position);
        holder.checkIcon.setVisibility(View.VISIBLE);

        // Both branches set a background because cells are reused. With selectedIndex 2, a view
        // that showed cell 2 and is rebound for cell 5 must be reset to the plain card background.
        if (position == getSelectedIndex()) {
            holder.rootLayout.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_selected_item_background));
        } else {
            holder.rootLayout.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_custom_card_background));
        }

        return optionRowView;
    }
}
