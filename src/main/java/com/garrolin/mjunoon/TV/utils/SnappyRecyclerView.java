/*
 * A horizontal RecyclerView that replaces fling momentum with one smooth scroll that centres an
 * item on the screen. Both fling and the idle state measure the first and last visible items
 * against the full display width and work out how far to scroll. fling also uses velocity to
 * choose a direction, while the idle pass corrects only when an item edge lies past the middle. It
 * needs a LinearLayoutManager and at least one visible item.
 */
package com.garrolin.mjunoon.TV.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SnappyRecyclerView extends RecyclerView {
    public SnappyRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SnappyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        // Uses the whole display width, not this view's width, so the centring assumes the list
        // spans the screen.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        final View lastItemView = layoutManager
                .findViewByPosition(layoutManager.findLastVisibleItemPosition());
        final View firstItemView = layoutManager
                .findViewByPosition(layoutManager.findFirstVisibleItemPosition());

        // Example: a 1080 px screen and 600 px items give lastItemOffset 240 and firstItemOffset
        // 840, the left and right edges of a centred item.
        int lastItemOffset = (screenWidth - lastItemView.getWidth()) / 2;
        int firstItemOffset = (screenWidth - firstItemView.getWidth()) / 2 + firstItemView
                .getWidth();

        // firstLeft holds the last visible item's left edge, and lastRight holds the first visible
        // item's right edge.
        int firstLeft = lastItemView.getLeft();
        int lastRight = firstItemView.getRight();

        // Scrolling by scrollAmountLeft moves that left edge to lastItemOffset, which centres the
        // last visible item. Scrolling by minus scrollAmountRight moves the first item's right
        // edge to firstItemOffset, which centres it.
        int scrollAmountLeft = firstLeft - lastItemOffset;
        int scrollAmountRight = firstItemOffset - lastRight;

        // For slow flings under 1000 px/s: if the last item starts past the middle, the first item
        // is centred; if the first item ends before the middle, the last item is centred.
        // Otherwise the direction decides.
        if (Math.abs(velocityX) < 1000) {
            if (firstLeft > screenWidth / 2) {
                smoothScrollBy(-scrollAmountRight, 0);
            } else if (lastRight < screenWidth / 2) {
                smoothScrollBy(scrollAmountLeft, 0);
            } else {
                // In this slow tie-break, positive velocity centres the first item, the opposite
                // of the fast branch below.
                if (velocityX > 0) {
                    smoothScrollBy(-scrollAmountRight, 0);
                } else {
                    smoothScrollBy(scrollAmountLeft, 0);
                }
            }
        } else {
            // Fast flings are decided by direction alone: positive velocityX centres the last
            // visible item, and negative centres the first.
            if (velocityX > 0) {
                smoothScrollBy(scrollAmountLeft, 0);
            } else {
                smoothScrollBy(-scrollAmountRight, 0);
            }
        }

        // super.fling is not called, so the default momentum scroll never runs.
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // When scrolling stops, the same snap runs without the direction tie-break. If neither
        // item is past the middle, no further scroll happens.
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            final View lastItemView = layoutManager
                    .findViewByPosition(layoutManager.findLastVisibleItemPosition());
            final View firstItemView = layoutManager
                    .findViewByPosition(layoutManager.findFirstVisibleItemPosition());

            int lastItemOffset = (screenWidth - lastItemView.getWidth()) / 2;
            int firstItemOffset = (screenWidth - firstItemView.getWidth()) / 2 + firstItemView
                    .getWidth();

            int firstLeft = lastItemView.getLeft();
            int lastRight = firstItemView.getRight();

            int scrollAmountLeft = firstLeft - lastItemOffset;
            int scrollAmountRight = firstItemOffset - lastRight;

            // Same edge tests as a slow fling. When neither edge is past the middle, no correction
            // scroll is started.
            if (firstLeft > screenWidth / 2) {
                smoothScrollBy(-scrollAmountRight, 0);
            } else if (lastRight < screenWidth / 2) {
                smoothScrollBy(scrollAmountLeft, 0);
            }
        }
    }
}
