/*
 * A linear layout manager that scales each visible child by its distance from the centre of the
 * viewport along the scroll axis, so items near the middle look larger. Each scroll method lets
 * LinearLayoutManager do the actual scrolling and then rescales the children. A scroll along the
 * axis that does not match the orientation is refused by returning 0.
 */
package com.zenreza.vms;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenterZoomLayoutManager extends LinearLayoutManager {
        protected CenterZoomLayoutManager() {
            super(null);
        }


        /**
         * Example: a width of 1000 gives mid 500 and d0 450. A child centred at 725 has d 225, so
         * its scale is 1 − 0.15 × 0.5 ≈ 0.925, while a child centred at 50 or further out is
         * clamped to d0 and gets 0.85.
         */
        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            //is horizontal
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
                //Calculate the distance to the center
                float mid = getWidth() / 2.0f;
                float d0 = 0.9f * mid;
                for (int i = 0; i < getChildCount(); ++i) {
                    final View child = getChildAt(i);
                    final float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                    // Clamping to d0 keeps the scale from dropping below its floor for children
                    // centred beyond 90% of the half-width.
                    final float d = Math.min(d0, Math.abs(mid - childMid));
                    // shrink linearly from 1.0 at the center to 0.85 at d0 and beyond
                    final float scale = -0.14999998f * (d - 0) / (d0 - 0) + 1.0f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                return scrolled;
            } else {
                return 0;
            }
        }

        @Override
        public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
            //is vertical
            if (getOrientation() == LinearLayoutManager.VERTICAL) {
                // Scales are set only inside the scroll methods, so children laid out before the
                // first scroll keep whatever scale they already had.
                int scrolled = super.scrollVerticallyBy(dy, recycler, state);
                //Calculate the distance to the center
                float mid = getHeight() / 2.0f;
                float d0 = 0.9f * mid;
                for (int i = 0; i < getChildCount(); ++i) {
                    final View child = getChildAt(i);
                    final float childMid = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
                    // Uses the same formula as the horizontal case, measured from the decorated
                    // top and bottom against half the height.
                    final float d = Math.min(d0, Math.abs(mid - childMid));
                    // shrink linearly from 1.0 at the center to 0.85 at d0 and beyond
                    final float scale = -0.14999998f * (d - 0) / (d0 - 0) + 1.0f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                return scrolled;
            } else {
                return 0;
            }
        }

    }
