/*
 * Adapter for the reorderable queue list, built on GestureAdapter, which holds the
 * EditYourQueueModel items and passes each one to its holder's bind. The holder finds its views
 * through ButterKnife. On bind, it wires the delete icon to a listener stored on the adapter, so
 * the owning screen decides what deletion does. Rows allow dragging but report that they cannot be
 * swiped.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.watchParty.EditYourQueueModel;
import com.makeramen.roundedimageview.RoundedImageView;
import com.thesurix.gesturerecycler.GestureAdapter;
import com.thesurix.gesturerecycler.GestureViewHolder;

import customfont.views.CustomFontTextView;

public class EditYourQueueAdapters extends GestureAdapter<EditYourQueueModel, GestureViewHolder<EditYourQueueModel>> {

    Activity activity;

    public EditYourQueueAdapters(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public GestureViewHolder<EditYourQueueModel> onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Every row uses the same layout regardless of view type.
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_edit_your_queue_for_watch_party, viewGroup, false));
    }

    public class MyViewHolder extends GestureViewHolder<EditYourQueueModel> {

        @BindView(R.id.ivLive)
        ImageView ivLive;

        @BindView(R.id.ivDelete)
        ImageView ivDelete;

        @BindView(R.id.ivBanner)
        RoundedImageView ivBanner;

        @BindView(R.id.channelName)
        CustomFontTextView tvChannelName;

        @BindView(R.id.tvGenre)
        CustomFontTextView tvGenre;

        @BindView(R.id.tvViews)
        CustomFontTextView tvViews;

        @BindView(R.id.toggle_fav)
        ToggleButton toggleFav;

        @BindView(R.id.lyMain)
        RelativeLayout lyMain;

        @BindView(R.id.ivLogo)
        ImageView ivLogo;

        public MyViewHolder(@NonNull View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @Override
        public void bind(EditYourQueueModel item) {
            // Calls the base bind first, then replaces any earlier delete listener on this
            // recycled row with one that captures the new item.
            super.bind(item);
            ivDelete.setOnClickListener(new DebouncedOnClickListener(400) {
                @Override
                public void onDebouncedClick(View v) {
                    // deleteListener is read at click time, so a listener set after binding still
                    // receives clicks; with none set, the click is ignored.
                    if (deleteListener!=null){
                        deleteListener.onDeleteListener(item);
                    }
                }
            });
        }

        @Override
        public boolean canDrag() {
            return true;
        }

        @Override
        public boolean canSwipe() {
            return false;
        }
    }

    /**
     * Shared by all holders of this adapter; null until setDeleteListener is called.
     */
    deleteListener deleteListener;

    public void setDeleteListener(EditYourQueueAdapters.deleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface deleteListener
    {
        void onDeleteListener(EditYourQueueModel item);
    }
}
