/*
 * Hides the soft keyboard using the window token of the activity's focused view.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * hide keyboard
 */

public class KeyboardHider {

    /**
     * to hide the keyboard by passing the activity.
     * @param activity:Activity context
     */
    public void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            // With no focused view, a new View that is not attached to any window stands in, and
            // any Exception or Error below is swallowed.
            if (currentFocus == null) {
                currentFocus = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        } catch (Exception | Error e) {
        }
    }
}
