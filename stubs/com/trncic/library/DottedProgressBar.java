// Stand-in for trncic's DottedProgressBar (stubs/): startProgress and stopProgress; the dots are not drawn.
package com.trncic.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DottedProgressBar extends View {
    public DottedProgressBar(Context context) {
        super(context);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {}

    public void stopProgress() {}
}
