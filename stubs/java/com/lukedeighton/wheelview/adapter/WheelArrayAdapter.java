// Stands in for wheelview's WheelArrayAdapter (com.lukedeighton:wheelview, not served): a list
// of items, each drawn on the wheel by the drawable the subclass gives for its position.
package com.lukedeighton.wheelview.adapter;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class WheelArrayAdapter<T> {

    private final List<T> items;

    public WheelArrayAdapter(List<T> items) {
        this.items = items;
    }

    public abstract Drawable getDrawable(int position);

    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
