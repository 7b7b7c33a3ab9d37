/*
 * Spinner whose dropdown is replaced by a SearchDialogFragment. On touch-up it copies the real
 * adapter's items into the list given to the dialog and shows the dialog, and a choice in the
 * dialog becomes a spinner selection. When the XML hintText attribute is set, a one-row hint
 * adapter is displayed until the first choice, while the real adapter waits in the adapter field.
 * hasLoaded records that swap, and ignoreNextSelection lets init install the hint adapter without
 * storing it as the real adapter.
 */
package listfilter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.mellalix.payment.kit.StyleableIds;

import java.util.ArrayList;
import java.util.List;

/**
 * special class to make spinner searchable.
 */
@SuppressLint("ParcelCreator")
public class SearchableSpinner extends Spinner implements View.OnTouchListener,
        SearchDialogFragment.ItemSelectedListener, Parcelable {

    private List items;
    private SearchDialogFragment dialog;
    private boolean hasLoaded;
    private ArrayAdapter adapter;
    private boolean ignoreNextSelection;
    private String hintText;
    private Context context;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.SearchableSpinner);

        // Only this constructor reads hintText, so spinners built with the other constructors
        // never show a hint.
        final int N = styledAttrs.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = styledAttrs.getIndex(i);

            if (attr == StyleableIds.SearchableSpinner_hintText) {
                hintText = styledAttrs.getString(attr);
            }
        }
        styledAttrs.recycle();
        init();
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public SearchableSpinner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * to initialise the search dialog
     */
    private void init() {
        items = new ArrayList();
        dialog = SearchDialogFragment.newInstance(items);
        dialog.setItemListener(this);
        setOnTouchListener(this);
        adapter = (ArrayAdapter) this.getAdapter();

        if (
                !TextUtils.isEmpty(hintText)) {
            ArrayAdapter spinnerAdapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{hintText});
            // Makes the setAdapter override pass the hint adapter straight through without storing
            // it as the real adapter.
            ignoreNextSelection = true;
            setAdapter(spinnerAdapter);
        }

    }

    /**
     * to find the activity of the passed context
     *
     * @param context : Context
     * @return the activity, or null if none is found
     */
    private Activity findActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (Activity) context;
        else if (context instanceof ContextWrapper)
            return  findActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    @Override
    public void onItemSelected(Object item, int position) {
        // Maps the choice back by equality in the unfiltered list, not by the dialog's filtered
        // position. Duplicates resolve to the first match, and a missing item gives -1.
        setSelection(items.indexOf(item));

        // On the first choice, hasLoaded is set before setAdapter, so the override installs the
        // stored real adapter instead of the hint, and the selection is then reapplied to it.
        if (!hasLoaded) {
            hasLoaded = true;
            setAdapter(adapter);
            setSelection(items.indexOf(item));
        }
        String tempItem = this.getItemAtPosition(position).toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so no spinner state survives parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    ///////////////////// Overrides ///////////////////////

    @Override
    public Object getSelectedItem() {
        // While the hint row shows, callers see no selection: null here and -1 below.
        if (!TextUtils.isEmpty(hintText) && !hasLoaded)
            return null;
        return super.getSelectedItem();
    }

    @Override
    public int getSelectedItemPosition() {
        if (!TextUtils.isEmpty(hintText) && !hasLoaded)
            return -1;
        return super.getSelectedItemPosition();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, so the spinner's own dropdown never opens. Only ACTION_UP acts,
        // and nothing happens until an adapter is set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (adapter != null) {
                items.clear();
                for (int i = 0; i < adapter.getCount(); i++) {
                    items.add(adapter.getItem(i));
                }

                // The isAdded check prevents a second show. Executing pending transactions adds
                // the fragment at once, so an immediate further touch already sees it as added.
                // findActivity must find an Activity here, or this throws NullPointerException.
                if (!dialog.isAdded()) {
                    dialog.show(findActivity(context).getFragmentManager(), "TAG");
                    findActivity(context).getFragmentManager().executePendingTransactions();
                }
            }
        }
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter orig) {
        // This uses up the one-shot flag from init. Otherwise the incoming adapter is stored as
        // the real one, and until hasLoaded is set a hint adapter is shown in its place.
        if (ignoreNextSelection) {
            ignoreNextSelection = false;
        } else {
            this.adapter = (ArrayAdapter) orig;
            if (!TextUtils.isEmpty(hintText) && !hasLoaded) {
                orig = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{hintText});
            }
        }
        super.setAdapter(orig);
    }
}
