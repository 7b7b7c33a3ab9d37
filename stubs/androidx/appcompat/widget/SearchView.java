// Stand-in for AndroidX AppCompat's SearchView (stubs/): a LinearLayout holding an EditText; typing
// reports the text change and the keyboard's search action submits the query.
package androidx.appcompat.widget;

import android.app.SearchableInfo;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    private final EditText queryText;
    private OnQueryTextListener queryListener;
    private OnCloseListener closeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener gets every search action, blank text included, and nothing follows
                // when it returns false; AppCompat submits only text that is not blank once
                // trimmed, and on false hides the keyboard.
                return queryListener != null && queryListener.onQueryTextSubmit(v.getText().toString());
            }
        });
    }

    /** The field is always shown expanded, so iconified states change nothing. */
    public void setIconified(boolean iconified) {
    }

    public void setIconifiedByDefault(boolean iconifiedByDefault) {
    }

    /** Kept only: there is no close button to report. */
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setSearchableInfo(SearchableInfo searchable) {
        if (searchable != null && searchable.getHintId() != 0) {
            queryText.setHint(searchable.getHintId());
        }
    }

    public interface OnQueryTextListener {

        /**
         * Both methods default to false here, while AppCompat's OnQueryTextListener declares them
         * abstract.
         */
        default boolean onQueryTextSubmit(String query) {
            return false;
        }

        default boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    public interface OnCloseListener {
        boolean onClose();
    }
}
