/*
 * Gives each item in a RecyclerView grid the offsets that make equal gaps between columns, and
 * optionally around the outer edges. It does this by splitting the spacing between neighbouring
 * cells according to the item's column. Under any other layout manager no offsets are set.
 */
package com.garrolin.mjunoon.TV.Helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getLayoutManager() instanceof GridLayoutManager){
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // The right share of one column plus the left share of the next always add up to
                // spacing. With spacing 10 and 3 columns, columns 0, 1 and 2 get left 10, 7, 4 and
                // right 3, 6, 10.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Here the outer edges get zero. With spacing 10 and 3 columns, left is 0, 3, 6
                // and right is 7, 4, 0, so the inner gaps are 7+3 and 4+6.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only rows after the first get a top gap, so the first row stays flush with the
                // top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
