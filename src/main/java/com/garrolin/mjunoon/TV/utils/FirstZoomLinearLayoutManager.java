/*
 * A RecyclerView layout manager that shrinks items according to their distance from a focus point
 * after every scroll. Vertical lists focus on the middle of the view's height; horizontal lists
 * focus one third of the way across the width. Each override first lets LinearLayoutManager move
 * the items, then rescales the children that are now attached.
 */
package com.garrolin.mjunoon.TV.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FirstZoomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Largest shrink: an item at or beyond the cutoff distance is drawn at 85% of its size.
     */
    private final float mShrinkAmount = 0.15f;
    /**
     * Fraction of the focus offset beyond which items stop shrinking any further.
     */
    private final float mShrinkDistance = 0.9f;

    public FirstZoomLinearLayoutManager(Context context) {
        super(context);
    }

    public FirstZoomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    //Called when vertical scroll orientation is being used
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // In the other orientation it returns 0, so no vertical scroll is consumed and no scaling
        // happens.
        if (getOrientation() == VERTICAL) {
            int filledRange = super.scrollVerticallyBy(dy, recycler, state);
            float mid = getHeight() / 2.0f;
            float d = mShrinkDistance * mid;
            for (int i = 0; i < getChildCount(); i++) {
                // Set scale amount on the centre of the page
                View child = getChildAt(i);
                float childMid = (getDecoratedBottom(child) + getDecoratedTop(child)) / 2.0f;
                float distance = Math.min(d, Math.abs(mid - childMid));
                // The scale falls off linearly. With height 1000, mid is 500 and d is 450, so an
                // item centred 225 px away gets 1 − 0.15 × 0.5 = 0.925.
                float scale = 1 - mShrinkAmount * (distance - 0) / (d - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return filledRange;
        }
        return 0;
    }

    //Called when horizontal scroll orientation is being used
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
            // The focus is a third of the width rather than the centre: for width 900 it sits at
            // 300, and d is 270.
            float mid = getWidth() / 3.0f;
            float d = mShrinkDistance * mid;
            for (int i = 0; i < getChildCount(); i++) {
                // Scale each child by its distance from the focus point
                View child = getChildAt(i);
                float childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.0f;
                float distance = Math.min(d, Math.abs(mid - childMid));
                float scale = 1 - mShrinkAmount * (distance - 0) / (d - 0);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        }
        return 0;
    }
}
