/*
 * Backs the horizontal play-history strip inside an OptionsAdapter row, turning each Episode into
 * a tile with its banner image and name. A non-null entry gets a data tile, while a null entry
 * gets a load-more row that is never bound. Taps on a tile are passed to the listener set through
 * setOnItemClickListener. Data tiles also implement the animator library's AnimateViewHolder
 * hooks, giving short fade-and-slide animations when rows are added or removed.
 */
package com.garrolin.mjunoon.TV.Menu.Adapter;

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
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class PlayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: TYPE_DATA marks a non-null episode, and TYPE_LOAD marks a null entry.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    /**
     * Holds the list passed to the constructor by reference, so the caller and this adapter share
     * the same list.
     */
    ArrayList<Episode> list;
    Activity activity;
    clickListener clickListener;

    public PlayHistoryAdapter(Activity activity, ArrayList<Episode> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any type other than TYPE_DATA inflates the load-more layout.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_play_history, parent, false);
            return new ChannelViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            final ChannelViewHolder holder = (ChannelViewHolder) viewHolder;

            // The banner is loaded with a placeholder resource, and the holder's loader view is
            // passed in as well.
            ImageUtils.loadImage(list.get(position).getEpisode_banner(), holder.ivThumnbnail, R.mipmap.iv_episode_loader, holder.loaderImageView);

            holder.tv_name.setText(list.get(position).getEpisodeName());
            // Clicks within 1000 ms of the previous one are ignored. The callback receives the
            // row's current position and the whole list, and the caller looks up the episode by
            // that index.
            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound", "yes");
                    if (clickListener != null) {
                        // Position -1 (NO_POSITION) means the holder is no longer tied to an
                        // adapter row, for example during a removal, so such clicks are skipped.
                        int currentPosition = holder.getAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            clickListener.onClickListener(currentPosition, list, holder.ivThumnbnail);
                        }

                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position maps to its own entry, so a null Episode in the list becomes a load-more
        // row while its neighbours stay data tiles.
        return list.get(position) != null && list.size() > 0 ? TYPE_DATA : TYPE_LOAD;
    }


    public interface clickListener {
        void onClickListener(int position, ArrayList<Episode> list, ImageView imageView);
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Slide-in and slide-out hooks called by the animator library.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final ImageView ivThumnbnail;
        private final CustomFontTextView tv_name;
        private final LinearLayout item;
        private final LoaderImageView loaderImageView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumnbnail = itemView.findViewById(R.id.iv_thumbnails);
            tv_name = itemView.findViewById(R.id.tv_name);
            loaderImageView = itemView.findViewById(R.id.iv_loader);


        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Before an add animation, the tile starts half its height above its slot, fully
            // transparent.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.50f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // It then moves back to its resting offsets and full opacity over 50 ms. The library's
            // listener is passed through so it learns when the animation ends.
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
            // On removal, the tile slides sideways by half its height, measured on the X axis,
            // while fading out over 50 ms.
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.50f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * Holder for null entries. onBindViewHolder binds nothing to it, so it shows its layout as
     * inflated.
     */
    class LoadMore extends RecyclerView.ViewHolder {
        public LoadMore(View itemView) {
            super(itemView);
        }
    }


}
