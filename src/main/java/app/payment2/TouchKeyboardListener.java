/*
 * Touch listener that forces the soft keyboard open for an EditText. Each press, and each drag,
 * posts a task that waits 25 ms, then focuses the field and shows input with SHOW_FORCED. Presses
 * are consumed and moves are not, and any exception is swallowed.
 */
package app.payment2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TouchKeyboardListener implements View.OnTouchListener {
    /**
     * Time of the last recorded press, or 0. Presses that are not double taps alternate it between
     * a timestamp and 0.
     */
    private long lastTapTime = 0;
    public EditText editText;
private InputMethodManager inputMethodManager;
    public TouchKeyboardListener(InputMethodManager inputMethodManager, EditText editText) {

        this.inputMethodManager = inputMethodManager;
        this.editText = editText;
    }

    private void showKeyboard(
            final InputMethodManager inputMethodManager) {
        try {
        // A no-argument Handler uses the calling thread's Looper, which is the UI thread when this
        // is called from onTouch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setSelected(true);
                editText.requestFocusFromTouch();
                inputMethodManager.showSoftInput(
                        editText,
                        InputMethodManager.SHOW_FORCED);
            }
        }, 25);
        } catch (Exception e) {

        }
    }


    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                long currentTime = System.currentTimeMillis();

                // Presses under 30 ms apart count as a double tap and leave lastTapTime unchanged.
                // For example, presses at 1000 and 1020 ms match, while presses at 1000 and 1100
                // ms do not and reset it to 0.
                if (this.lastTapTime != 0 && (currentTime - this.lastTapTime) < 30) {
                    // It was a double-tap!
                    this.editText.setSelected(false);
                    showKeyboard(this.inputMethodManager);
                    return true;
                } else {
                    if (this.lastTapTime == 0) {
                        this.lastTapTime = currentTime;
                    } else {
                        this.lastTapTime = 0;
                    }
                    showKeyboard(this.inputMethodManager);
                    return true;
                }
            }else if(event.getAction() == MotionEvent.ACTION_MOVE) {

                this.editText.setSelected(false);
                showKeyboard(this.inputMethodManager);
            }
        } catch (Exception e) {
        }
        return false;
    }

}
