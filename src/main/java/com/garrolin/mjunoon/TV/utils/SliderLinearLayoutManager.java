/*
 * A layout manager that scales items down according to their distance from the centre of the list
 * after every scroll, and that slows smooth scrolling. Both orientations measure from the centre.
 * In horizontal mode the child at attached index 0 keeps whatever scale it already has.
 * smoothScrollToPosition builds a LinearSmoothScroller that takes its direction from this manager
 * and moves at a fixed time per inch.
 */
package com.garrolin.mjunoon.TV.utils;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SliderLinearLayoutManager extends LinearLayoutManager {

    /**
     * Items at or beyond the cutoff shrink to 80% of their size.
     */
    private final float mShrinkAmount = 0.2f;
    private final float mShrinkDistance = 0.9f;

    public SliderLinearLayoutManager(Context context) {
        super(context);
    }

    public SliderLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    //Called when vertical scroll orientation is being used
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int filledRange = super.scrollVerticallyBy(dy, recycler, state);
            float mid = getHeight() / 2.0f;
            // Example: height 800 gives mid 400 and d 360, so a child centred 180 px away gets 1 −
            // 0.2 × 0.5 = 0.9.
            float d = mShrinkDistance * mid;
            for (int i = 0; i < getChildCount(); i++) {
                // Set scale amount on the centre of the page
                View child = getChildAt(i);
                float childMid = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f;
                float distance = Math.min(d, Math.abs(mid - childMid));
                float scale = 1 - mShrinkAmount * (distance - 0) / (d - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return filledRange;
        }
        // Returns 0 in the other orientation, so that axis never scrolls.
        return 0;
    }

    //Called when horizontal scroll orientation is being used
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // Example: width 1000 gives mid 500 and d 450, so a child 450 px or more from the
            // centre is scaled to 0.8.
            float mid = getWidth() / 2.0f;
            float d = mShrinkDistance * mid;
            for (int i = 0; i < getChildCount(); i++) {
                // Determine the scale amount of a view depending on its distance from the center of the screen
                View child = getChildAt(i);
                float childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
                float distance = Math.min(d, Math.abs(mid - childMid));
                float scale = 1 - mShrinkAmount * (distance - 0) / (d - 0);
                // Index 0 means the first attached child, not adapter position 0, so the leftmost
                // view on screen is left at its previous scale.
                if (i != 0) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
            }
            return scrolled;
        }
        return 0;
    }

    /**
     * Scrolls the input recycler view to the position selected.
     * We need to override this method so that we can combine it with a smooth scroller
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // At 160 dpi, calculateSpeedPerPixel returns 100 / 160 = 0.625 ms per pixel, so a
            // larger value means a slower scroll.
            private static final float MILLISECONDS_PER_INCH = 100f;

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates direction to LinearLayoutManager, so the scroller knows whether the
                // target lies before or after the visible items.
                return SliderLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
