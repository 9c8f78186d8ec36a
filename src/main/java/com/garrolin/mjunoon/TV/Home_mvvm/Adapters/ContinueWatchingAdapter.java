/*
 * Binds a list of ContinueWatching entries into a RecyclerView. Each non-null entry gets an
 * episode card and a null entry gets a load-more row. getItemViewType picks the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills the card from the
 * entry at that position. A tap on a card goes through a DebouncedOnClickListener to the listener
 * set by setOnItemClickListener, along with the position, the shared list and the thumbnail view.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class ContinueWatchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, and the adapter reads that
     * same object afterwards.
     */
    private ArrayList<ContinueWatching> list = new ArrayList<>();
    /**
     * View type codes that getItemViewType returns and onCreateViewHolder switches on to choose a
     * layout and holder.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public ContinueWatchingAdapter(Activity activity, ArrayList<ContinueWatching> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stays null until setOnItemClickListener is called, and card taps are dropped while it is
     * null.
     */
    clickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.continue_watiching_item_inner, parent, false);
            return new ProgramViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh listener is set on every bind and returns false, so it never consumes touch
        // events and taps still reach the card's click handling.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Only data rows are filled in; a load-more row keeps its inflated layout unchanged.
        if (getItemViewType(position) == TYPE_DATA) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
            ImageUtils.loadImage(list.get(position).getEpisodeThumbnail(),
                    viewHolder.ivThumbnail,
                    R.mipmap.iv_episode_loader,
                    viewHolder.ivLoader);

            viewHolder.tvDuration.setText(list.get(position).getEpisodeDuration());
            viewHolder.tvTitle.setText(list.get(position).getProgramName());

            // Example: channel "ABC", 120 views and date "2 days ago" give "ABC . 120 views . 2
            // days ago". With no channel name the first part is dropped, giving "120 views . 2
            // days ago".
            if (MyUtils.isNullOrEmpty(list.get(position).getChannelName())) {
                String desc = list.get(position).getEpisodeViews() + " views . " + list.get(position).getEpisodeDate();
                viewHolder.tvDesc.setText(desc);
            } else {
                String desc = list.get(position).getChannelName() + " . " + list.get(position).getEpisodeViews() + " views . " + list.get(position).getEpisodeDate();
                viewHolder.tvDesc.setText(desc);
            }

            // A new listener on each bind captures this bind's position and holder, with 1000
            // passed to DebouncedOnClickListener. Only the overload that takes the thumbnail is
            // called from here.
            viewHolder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickListener(position, list, viewHolder.ivThumbnail);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry makes its row a load-more row. get runs before the size check, so the
        // position must lie inside the list.
        if (list.get(position) != null && list.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the adapter position.
        return position;
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implementers must provide both overloads, even though this adapter invokes only the one that
     * also receives the thumbnail view.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<ContinueWatching> list);

        void onClickListener(int position, ArrayList<ContinueWatching> list, ImageView ivThumbnails);
    }

    /**
     * Looks up the card's child views once per inflated layout, so every later bind reuses them
     * without searching again.
     */
    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout item;
        private final ImageView ivThumbnail;
        private final CustomFontTextView tvDuration;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView ivLoader;

        ProgramViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnails);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);

            // FIT_XY stretches the loaded thumbnail to fill the whole view and ignores its aspect
            // ratio.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
