/*
 * LinearLayout that estimates soft keyboard visibility on each measure pass and reports it to a
 * listener. It subtracts the visible frame's top and the height offered by the parent from the
 * display height, and a gap over 300 px means the keyboard is shown. The context must be an
 * AppCompatActivity, or the cast throws.
 */
package listeners;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * to detect whether the soft keyboard is shown.
 */

public class DetectSoftKeyboardHelper extends LinearLayout {
    private OnKeyboardVisibilityListener listener;

    public DetectSoftKeyboardHelper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
        Rect rect = new Rect();
        appCompatActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Example: a display of 1920, a frame top of 72 and a height of 1000 give 848, reported as
        // true, while a height of 1848 gives 0, reported as false.
        int diff = (((appCompatActivity.getWindowManager().getDefaultDisplay().getHeight() - rect.top) - height));
        OnKeyboardVisibilityListener onKeyboardVisibilityListener = this.listener;

        if (onKeyboardVisibilityListener != null) {
            boolean z = true;
            if (diff <= 300) {
                z = false;
            }
            // This is called on every measure, not only when the state changes, so listeners may
            // receive the same value repeatedly.
            onKeyboardVisibilityListener.onKeyboardVisibilityChanged(z);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setListener(OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        this.listener = onKeyboardVisibilityListener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean z);
    }
}
