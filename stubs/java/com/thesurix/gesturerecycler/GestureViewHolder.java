// Stands in for gesture-recycler's GestureViewHolder (com.thesurix.gesturerecycler, not served):
// a holder that binds one item and says whether its row may be dragged or swiped.
package com.thesurix.gesturerecycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureViewHolder<T> extends RecyclerView.ViewHolder {

    public GestureViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T item) {
    }

    public abstract boolean canDrag();

    public abstract boolean canSwipe();
}
