// Stand-in for kusu's LoadingButton (stubs/): a plain Button; c() = showLoading, a() = hideLoading (no spinner drawn).
package com.kusu.loadingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoadingButton extends Button {
    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void c() {}

    public void a() {}
}
