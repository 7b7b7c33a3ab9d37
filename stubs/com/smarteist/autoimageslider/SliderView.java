// Stand-in for the smarteist image slider's SliderView (stubs/): shows the adapter's first slide; animations and auto-cycling are not drawn.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only position 0 is ever created and bound, once per call, whereas the library pages through
     * every item the adapter counts.
     */
    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        removeAllViews();
        if (adapter.getCount() > 0) addView(firstSlide(adapter));
    }

    private <VH extends SliderViewAdapter.ViewHolder> View firstSlide(SliderViewAdapter<VH> adapter) {
        VH holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {}

    public void setSliderTransformAnimation(SliderAnimations animation) {}

    public void setAutoCycleDirection(int direction) {}

    public void setIndicatorSelectedColor(int color) {}

    public void setIndicatorUnselectedColor(int color) {}

    public void setScrollTimeInSec(int seconds) {}

    public void startAutoCycle() {}
}
