/*
 * Dialog fragment showing a SearchView above a ListView of items passed in through newInstance.
 * The list travels in the fragment arguments, and the adapter's filter narrows it as the query
 * changes. A tap hands the chosen item to the ItemSelectedListener and dismisses the dialog.
 * onCreate must run before onCreateView, because setupViews uses the ErrorReporter that onCreate
 * creates. The listener is kept across recreation through saved instance state, and the dialog is
 * dismissed whenever the fragment pauses.
 */
package listfilter;

import android.app.DialogFragment;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.mellalix.payment.kit.ColorIds;
import com.mellalix.payment.kit.DrawableIds;
import com.mellalix.payment.kit.ErrorReporter;
import com.mellalix.payment.kit.LayoutIds;
import com.mellalix.payment.kit.ViewIds;

import app.payment.PaymentConfig;

import java.io.Serializable;
import java.util.List;

public class SearchDialogFragment extends DialogFragment
        implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, Serializable {
    /**
     * Receives each raw query from onQueryTextChange, but only when queryListener is non-null.
     */
    public interface OnQueryChangedListener {
        void onQueryChanged(String str);
    }

    private ArrayAdapter adapter;
    private ItemSelectedListener itemListener;
    private ListView listView;
    private OnQueryChangedListener queryListener;
    private SearchView searchView;
    private TextView emptyView;
    /**
     * Row count from the most recent finished filter, starting at 0.
     */
    private int resultCount = 0;
    private ErrorReporter searchHelper;

    /**
     * interface to get the selected index of a list
     * @param <T>
     */
    public interface ItemSelectedListener<T> extends Serializable {
        void onItemSelected(T t, int i);
    }

    /**
     * The list must be Serializable at runtime, or the cast throws ClassCastException. It is
     * stored under the "items" key that setupViews reads back.
     */
    public static SearchDialogFragment newInstance(List items) {
        SearchDialogFragment dialog = new SearchDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("items", (Serializable) items);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     *
     * @param v: root view
     */
    private void setupViews(View v) {
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) v.findViewById(ViewIds.search);
        emptyView = (TextView) v.findViewById(ViewIds.txt_no_results_found);
        emptyView.setVisibility(View.GONE);
        final EditText searchText = (EditText) searchView.findViewById(ViewIds.search_src_text);
        // Styling by the ErrorReporter is optional, and any Exception or Error is dropped so the
        // rest of the setup still runs.
        try {
            this.searchHelper.configureEditText(searchText);
        } catch (Exception | Error e) {

        }
        searchText.setHint("Search");
        searchText.setTextColor(getResources().getColor(ColorIds.pwe_text_color));
        searchText.setHintTextColor(getResources().getColor(ColorIds.pwe_hint_color));
        // Minimum height is in pixels, and gravity 17 is Gravity.CENTER.
        searchText.setMinHeight(50);
        searchText.setGravity(17);
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps the field's background only when PaymentConfig.lastError equals
                // "TV".
                if (PaymentConfig.lastError.equals("TV")) {
                    if (hasFocus) {
                        searchText.setBackground(getResources().getDrawable(DrawableIds.pwe_android_tv_image_edit_text));
                    } else {
                        searchText.setBackground(getResources().getDrawable(DrawableIds.custom_background_white));
                    }
                }
            }
        });
        this.searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Both calls keep the query field expanded instead of collapsing it to a search icon.
        this.searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setOnCloseListener(this);
        this.searchView.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInputFromInputMethod(this.searchView.getWindowToken(), 0);
        List items = (List) getArguments().getSerializable("items");
        this.listView = (ListView) v.findViewById(ViewIds.listItems);
        if (PaymentConfig.lastError.equals("TV")) {
            listView.setSelector(getResources().getDrawable(DrawableIds.pwe_listview_item_selector));
        }
        this.adapter = new ArrayAdapter(getActivity(), LayoutIds.spinner_custom_layout, items);
        this.listView.setAdapter(this.adapter);
        this.listView.setTextFilterEnabled(true);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the filtered rows, so the item comes from the adapter's current
                // filtered view. setItemListener must have been called first, or this throws
                // NullPointerException.
                SearchDialogFragment.this.itemListener.onItemSelected(SearchDialogFragment.this.adapter.getItem(position), position);
                SearchDialogFragment.this.getDialog().dismiss();
            }
        });
    }

    public void setItemListener(ItemSelectedListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returning false lets the SearchView run its default close behavior.
     */
    public boolean onClose() {
        return false;
    }

    /**
     * @param query: text used to filter the list.
     */
    public boolean onQueryTextChange(String query) {
        // A null or empty prefix makes ArrayAdapter's filter return the full list. Filtering runs
        // asynchronously and each request cancels an earlier pending one, so the later call with a
        // completion callback is the one whose count reaches resultCount.
        if (TextUtils.isEmpty(query)) {
            ((ArrayAdapter) this.listView.getAdapter()).getFilter().filter(null);
        } else {
            ((ArrayAdapter) this.listView.getAdapter()).getFilter().filter(query);
        }
        ((ArrayAdapter) listView.getAdapter()).getFilter().filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                resultCount = count;
                updateEmptyView();
            }
        });
        if (this.queryListener != null) {
            this.queryListener.onQueryChanged(query);
        }
        // This runs before filtering finishes, so it uses the previous count. For example, going
        // from 3 matches to a query with none keeps the empty text hidden until onFilterComplete
        // reports 0.
        updateEmptyView();
        return true;
    }

    public void updateEmptyView() {
        if (resultCount > 0) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning true marks the submit as handled, so SearchView does not launch a search.
     */
    public boolean onQueryTextSubmit(String query) {
        this.searchView.clearFocus();
        return true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that setupViews, called from onCreateView, has it ready.
        this.searchHelper = new ErrorReporter(getActivity());
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(LayoutIds.searchable_list_dialog, container, false);
        // Restores the listener saved by onSaveInstanceState before the views are wired, so item
        // taps after recreation still reach it.
        if (savedInstanceState != null) {
            this.itemListener = (ItemSelectedListener) savedInstanceState.getSerializable("item");
        }
        setupViews(v);
        return v;
    }

    public void onPause() {
        super.onPause();
        try {
            getDialog().dismiss();
        } catch (Exception e) {
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // This works because ItemSelectedListener extends Serializable.
        outState.putSerializable("item", this.itemListener);
        super.onSaveInstanceState(outState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
