/*
 * Bottom sheet that shows terms text with a close button, cached in a static field per context.
 * getInstance returns the cached sheet while it is asked for with the same context object. The
 * constructor builds the views, so setTermText can be called before show(). The close button only
 * hides the sheet, so the cached instance can be shown again.
 */
package com.zenreza.vms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TermsBottomSheet extends BottomSheetDialog implements View.OnClickListener {

    @SuppressLint("StaticFieldLeak")
    private static TermsBottomSheet instance;
    @SuppressLint("StaticFieldLeak")
    private static Context instanceContext;

    private TextView closeButton;
    private TextView termTextView;

    public TermsBottomSheet(Context context) {
        super(context);
        // create() is called here, so termTextView exists before anyone calls setTermText.
        create();
    }

    /**
     * The check compares context references. The same Activity gets the cached sheet and its text
     * back, while a different context builds a fresh sheet and replaces the cache.
     */
    public static TermsBottomSheet getInstance(Context context) {
        if (instance == null || instanceContext != context) {
            instance = new TermsBottomSheet(context);
            instanceContext = context;
        }
        return instance;
    }

    public void setTermText(String str){
        termTextView.setText(str);
    }

    @Override
    public void create() {
        View view = getLayoutInflater().inflate(R.layout.termandcondition, null);
        setContentView(view);
        // BottomSheetBehavior is looked up on the parent container, which setContentView has just
        // created around the inflated view.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallBack = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        };
        closeButton = view.findViewById(R.id.closeBottom);
        TextView titleText = view.findViewById(R.id.tvTitle);
        termTextView = view.findViewById(R.id.termText);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.closeBottom) {
            // hide() keeps the dialog and its views, so a later show() on the same instance brings
            // back the same text.
            hide();
        }
    }
}
