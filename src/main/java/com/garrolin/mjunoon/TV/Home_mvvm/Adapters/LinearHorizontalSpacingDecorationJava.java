package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing pixels between the items of a horizontal list: every item but the first gets it on
 * its left.
 */
public class LinearHorizontalSpacingDecorationJava extends RecyclerView.ItemDecoration {
    private final int spacing;

    public LinearHorizontalSpacingDecorationJava(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position > 0) {
            outRect.left = spacing;
        }
    }
}
