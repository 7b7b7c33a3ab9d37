/*
 * Backs a grid of UPI options, with one cell per ToggleItem showing an icon, an optional display
 * name and a hidden select icon. The selection is kept as the chosen item's id in selectedId.
 * setSelectedId stores it and calls notifyDataSetChanged, and getView then highlights the cell
 * whose item id matches by calling onOptionSelected, which also reports the item to the
 * OnModelListener. selectedView remembers the last highlighted view, so the next selection can
 * restore its plain background. setModelListener must be called before a matching cell is bound or
 * clicked, since the listener is called without a null check.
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

import app.payment.PaymentConfig;
import app.payment.ToggleItem;
import com.mellalix.payment.kit.DeviceType;
import com.mellalix.payment.kit.DrawableIds;
import com.mellalix.payment.kit.ErrorReporter;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.ViewIds;
import listeners.OnModelListener;

import java.util.ArrayList;

/**
 * Adapter for the grid of UPI options.
 */

public class UpiOptionAdapter extends ArrayAdapter<ToggleItem> {

    private final Activity activity;
    private ArrayList<ToggleItem> options;
    /**
     * Compared with each item's getId() in getView; it changes only through setSelectedId.
     */
    private String selectedId = "";
    private boolean disabled = false;
    private OnModelListener listener;
    private View selectedView;
    private ErrorReporter imageLoader;

    /**
     * Read on each click; a tap changes the selection only when the device type is "NORMAL".
     */
    private DeviceType config;

    /**
     * Caches one cell's four views so a recycled cell is rebound without findViewById.
     */
    private static class UpiOptionHolder {

        private LinearLayout rootLayout;
        private ImageView selectIcon;
        private ImageView optionIcon;
        private TextView nameText;

        public UpiOptionHolder(View v) {

            rootLayout = (LinearLayout) v.findViewById(ViewIds.linear_upi_option_root);
            selectIcon = (ImageView) v.findViewById(ViewIds.img_select_upi);
            optionIcon = (ImageView) v.findViewById(ViewIds.img_upi_option);
            nameText = (TextView) v.findViewById(ViewIds.text_upi_option_display_name);
        }
    }

    public UpiOptionAdapter(Activity upiActivity, ArrayList<ToggleItem> upiList, DeviceType tv_selected) {
        super(upiActivity, LayoutIds.pwe_item_grid_upi_option, upiList);
        activity = upiActivity;
        options = upiList;
        imageLoader = new ErrorReporter(this.activity);
        config = tv_selected;
    }

    private void clearOptionSelection(View selectedView) {
        selectedView.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_custom_card_background));
    }
    private void highlightOption(View selectedView) {
        selectedView.setBackground(activity.getResources().getDrawable(DrawableIds.pwe_selected_item_background));
    }


    /**
     * The listener is told first, then the previous highlight is cleared and the new one applied.
     * If the same view is passed twice, it is cleared and immediately highlighted again.
     */
    public void onOptionSelected(View selectedView, int position) {
        listener.onModel(options.get(position), position);
        if(this.selectedView != null) {
            clearOptionSelection(this.selectedView);
        }
        highlightOption(selectedView);
        this.selectedView = selectedView;
    }

    public String getSelectedId() {
        return selectedId;
    }

    private boolean isDisabled() {
        return disabled;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setModelListener(OnModelListener onModelListener) {
        listener = onModelListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView;
        UpiOptionHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            rowView = inflater.inflate(LayoutIds.pwe_item_grid_upi_option, null, true);
            holder = new UpiOptionHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (UpiOptionHolder) rowView.getTag();
        }

        // The select icon and the default option icon are reset on each bind, so a recycled cell
        // shows nothing left over from its previous item.
        holder.selectIcon.setImageResource(PaymentConfig.selectedIcon);
        holder.selectIcon.setVisibility(View.INVISIBLE);
        holder.optionIcon.setImageResource(PaymentConfig.netbankingNewIcon);
        try {

            // The icon address is baseUrl plus the item's image path; failures are caught so the
            // cell still gets its name and background.
            String image_url = PaymentConfig.baseUrl + options.get(position).getImagePath();
            imageLoader.loadImage(image_url, holder.optionIcon, PaymentConfig.netbankingNewIcon);
        }catch (Exception e) {
        }
        if(options.get(position).hasDisplayName()) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(options.get(position).getDisplayName());
        }
        else {
            holder.nameText.setVisibility(View.INVISIBLE);
        }

        // Because setSelectedId triggers a redraw, a tap reaches onOptionSelected twice: once from
        // the click handler and again here when the matching cell is rebound. As a result,
        // listener.onModel can run more than once per tap.
        if(options.get(position).getId().equals(getSelectedId())) {
            onOptionSelected(holder.rootLayout, position);
        }
        else {
            // Cells that do not match are reset explicitly, because a recycled view may still
            // carry the selected background.
            clearOptionSelection(holder.rootLayout);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap stores the item's id first and then highlights the tapped view directly,
                // so the highlight appears before the redraw runs.
                if(config.getDeviceType().equals("NORMAL")) {
                    setSelectedId(options.get(position).getId());
                    onOptionSelected(v, position);
                }
            }
        });

        // When disabled is set, each bound cell's root view stops accepting clicks.
        if(isDisabled()) {
            holder.rootLayout.setEnabled(false);
        }

        return rowView;
    }
}
