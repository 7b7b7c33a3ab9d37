/*
 * Feeds a list or spinner with one row per BookDetails entry, showing its title and a logo.
 * getView and getDropDownView both delegate to buildBankView. That method inflates the row layout
 * only when no recycled view is given, caches the two child views in a BankHolder tag, and rebinds
 * them on each call. Entry 0 is treated as a search row and gets the platform search icon. Other
 * entries get a logo address built from PaymentConfig.baseUrl and the entry's publisher.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.payment.BookDetails;
import app.payment.PaymentConfig;
import com.mellalix.payment.kit.ErrorReporter;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.ViewIds;

import java.util.ArrayList;

/**
 * Adapter for the list of netbanking banks.
 */
public class NetbankingAdapter extends ArrayAdapter<String> {
    Activity activity;
    ArrayList<BookDetails> banks;
    private ErrorReporter imageLoader;

    public NetbankingAdapter(Activity context,int textViewResourceId, ArrayList<BookDetails> bookDetails) {
        // The superclass is given no item list, so getCount and getItem are overridden to read
        // from banks instead.
        super(context,  textViewResourceId);
        imageLoader = new ErrorReporter(context);

        activity = context;
        banks = bookDetails;
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return buildBankView(position, convertView, parent);
    }

    @Override
    public String getItem(int position) {
        return banks.get(position).getTitle();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public View buildBankView(int position, View view, ViewGroup parent) {
        BankHolder bookHolder = null;
        // A null view means there is no recycled row; the holder is attached with setTag so later
        // calls for a reused row skip the findViewById lookups.
        if (view == null ) {
            LayoutInflater inflator = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(LayoutIds.item_netbanking_child, null);

            bookHolder = new BankHolder();
            bookHolder.nameText = (TextView) view.findViewById(ViewIds.netbaning_bank_name);

            bookHolder.logoImage = (ImageView) view.findViewById(ViewIds.netbaning_bank_logo);
            view.setTag(bookHolder);
        }
        else{
            bookHolder = (BankHolder) view.getTag();
        }

        bookHolder.nameText.setText(banks.get(position).getTitle());

        // the first entry is the search item
        if(position == 0) {
            // Position 0 passes the platform search drawable as the icon argument instead of a
            // bank logo address.
            imageLoader.loadImage("", bookHolder.logoImage, android.R.drawable.ic_menu_search);
        }
        else {
            // The address is plain concatenation: baseUrl followed by getPublisher(), with no
            // separator added.
            String logo_url = PaymentConfig.baseUrl + banks.get(position).getPublisher();
            imageLoader.loadImage(logo_url, bookHolder.logoImage, PaymentConfig.netbankingNewIcon);
        }

        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return buildBankView(position, view, parent);
    }

    /**
     * Holder for one row's name and logo views, stored as that row's tag.
     */
    public class BankHolder
    {

        TextView nameText;
        ImageView logoImage;

    }

}
