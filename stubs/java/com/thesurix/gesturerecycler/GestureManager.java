// Stands in for gesture-recycler's GestureManager (com.thesurix.gesturerecycler, not served):
// attaches an ItemTouchHelper that drags and swipes the rows of a GestureAdapter.
package com.thesurix.gesturerecycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * build() attaches an ItemTouchHelper whose callback reads the builder on each gesture, so setters
 * called later still apply. A row that canDrag gets the drag flags even without long-press drag;
 * swiping needs swipeEnabled and canSwipe. Moves and swipes go to a GestureAdapter; other adapters
 * refuse moves and ignore swipes.
 */
public class GestureManager {

    private GestureManager(Builder builder) {
        new ItemTouchHelper(new Callback(builder)).attachToRecyclerView(builder.recyclerView);
    }

    public static class Builder {

        private final RecyclerView recyclerView;
        private boolean swipeEnabled;
        private boolean longPressDragEnabled;
        private int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder setSwipeEnabled(boolean enabled) {
            swipeEnabled = enabled;
            return this;
        }

        public Builder setLongPressDragEnabled(boolean enabled) {
            longPressDragEnabled = enabled;
            return this;
        }

        /** Drag started from a handle view; the holders here give none, so it has no effect. */
        public Builder setManualDragEnabled(boolean enabled) {
            return this;
        }

        public Builder setSwipeFlags(int flags) {
            swipeFlags = flags;
            return this;
        }

        public Builder setDragFlags(int flags) {
            dragFlags = flags;
            return this;
        }

        public GestureManager build() {
            return new GestureManager(this);
        }
    }

    private static class Callback extends ItemTouchHelper.Callback {

        private final Builder builder;

        Callback(Builder builder) {
            this.builder = builder;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int drag = 0;
            int swipe = 0;
            if (viewHolder instanceof GestureViewHolder) {
                GestureViewHolder<?> holder = (GestureViewHolder<?>) viewHolder;
                if (holder.canDrag()) {
                    drag = builder.dragFlags;
                }
                if (builder.swipeEnabled && holder.canSwipe()) {
                    swipe = builder.swipeFlags;
                }
            }
            return makeMovementFlags(drag, swipe);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return builder.longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return builder.swipeEnabled;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            if (!(recyclerView.getAdapter() instanceof GestureAdapter)) {
                return false;
            }
            ((GestureAdapter<?, ?>) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            if (builder.recyclerView.getAdapter() instanceof GestureAdapter) {
                ((GestureAdapter<?, ?>) builder.recyclerView.getAdapter()).onItemSwiped(viewHolder.getAdapterPosition());
            }
        }
    }
}
