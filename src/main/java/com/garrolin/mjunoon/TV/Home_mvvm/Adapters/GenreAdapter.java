/*
 * Shows GenreModel entries in a RecyclerView as cards with a thumbnail and a genre name, with a
 * load-more row in place of any null entry. getItemViewType picks the layout, onCreateViewHolder
 * inflates it, and onBindViewHolder loads the image and name for data rows. A debounced tap on a
 * card hands the position, the shared list and the thumbnail view to the listener registered
 * through setOnItemClickListener. Card holders also implement AnimateViewHolder and supply the
 * slide-and-fade used when rows are added or removed.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.GenreModel;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * This is the caller's list, held by reference. If it is null, getItemCount reports zero rows.
     */
    ArrayList<GenreModel> list;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public GenreAdapter(Activity activity, ArrayList<GenreModel> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    clickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.new_item_genre_inner, parent, false);
            return new ChannelViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            // The LoaderImageView is passed to ImageUtils together with the target view and the
            // placeholder resource.
            ImageUtils.loadImage(list.get(position).getThumbnail(),
                    viewHolder.ivThumnbnail,
                    R.mipmap.iv_episode_loader,
                    viewHolder.loaderImageView);

            viewHolder.tv_name.setText(list.get(position).getGenreName());

            // Each bind sets a new listener, so a recycled holder reports the position it was last
            // bound to. 1000 is passed to DebouncedOnClickListener.
            viewHolder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound", "yes");

                    if (clickListener != null) {
                        clickListener.onClickListener(position, list, viewHolder.ivThumnbnail);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero, so the RecyclerView asks for no rows and never calls
        // getItemViewType.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a load-more row. get runs first, so the position must be within the
        // list.
        if (list.get(position) != null && list.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    /**
     * Implements AnimateViewHolder so that the item animator can ask each card to run its own add
     * and remove animation.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final ImageView ivThumnbnail;
        private final LoaderImageView loaderImageView;
        private final LinearLayout item;
        private final CustomFontTextView tv_name;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumnbnail = itemView.findViewById(R.id.iv_thumbnails);
            tv_name = itemView.findViewById(R.id.tv_name);
            loaderImageView = itemView.findViewById(R.id.iv_loader);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Example: a card 200 px tall starts 100 px above its resting place, fully
            // transparent, ready for animateAddImpl.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Slides the card back to its resting place and fades it in over 50 ms. The supplied
            // listener is attached so the animator learns when the add has finished.
            itemView.animate()
                    .translationX(0)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Slides the card left by half its height, not its width, and fades it out over 50 ms.
            // For example, a card 200 px tall moves 100 px.
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.5f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped position, the adapter's own list and the thumbnail view of the tapped
     * card.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<GenreModel> list, ImageView imageView);
    }
}
