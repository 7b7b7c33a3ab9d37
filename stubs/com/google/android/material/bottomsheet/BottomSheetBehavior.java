// Stand-in for Material's BottomSheetBehavior (stubs/): the sheet is always shown whole at the bottom
// of its dialog, so there is no state to change.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {

    public static final int STATE_EXPANDED = 3;

    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        return new BottomSheetBehavior<>();
    }

    public void setState(int state) {
    }

    public abstract static class BottomSheetCallback {

        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }
}
