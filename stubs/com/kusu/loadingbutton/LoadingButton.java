// Stand-in for kusu's LoadingButton (stubs/): a plain Button; showLoading and hideLoading draw no spinner.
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

    public void showLoading() {}

    public void hideLoading() {}
}
