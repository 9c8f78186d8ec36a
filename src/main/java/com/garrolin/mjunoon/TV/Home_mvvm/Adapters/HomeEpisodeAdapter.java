/*
 * RecyclerView adapter that lists episodes from a caller-supplied list, drawing a load-more row
 * wherever an entry is null. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills episode rows with banner, duration, title and a
 * description line. A debounced tap on an episode row is passed to whichever listener
 * setOnItemClickListener last stored, along with the bound position, the whole list and the
 * thumbnail view.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class HomeEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * Row kinds returned by getItemViewType: TYPE_DATA for a non-null entry, TYPE_LOAD for a null
     * one.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    private ArrayList<Episode> episodeArrayList = new ArrayList<>();
    clickListener clickListener;

    /**
     * Keeps the caller's list object itself rather than a copy, so the adapter sees the caller's
     * later changes once it is notified.
     */
    public HomeEpisodeAdapter(Activity activity, ArrayList<Episode> homeDataModelArrayList) {
        this.activity = activity;
        this.episodeArrayList = homeDataModelArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than TYPE_DATA gets the load-more layout, which is never bound.
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.episode_item_new_home, parent, false);
            return new ProgramViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Returning false leaves the touch unconsumed, so the click listeners set below still
        // receive it.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        if (getItemViewType(position) == TYPE_DATA) {

            ProgramViewHolder holder1 = (ProgramViewHolder) holder;

            // The thumbnail gets the episode banner, with the loader placeholder resource and the
            // shimmer loader view passed along for the loading state.
            ImageUtils.loadImage(episodeArrayList.get(position).getEpisode_banner(), holder1.ivThumbnail, R.mipmap.iv_episode_loader, holder1.ivLoader);

            holder1.tvDuration.setText(episodeArrayList.get(position).getDuration());
            holder1.tvTitle.setText(episodeArrayList.get(position).getEpisodeName());

            // Without a channel name the text is, for example, "10 views . Today"; with channel
            // "News" it becomes "News . 10 views . Today".
            if (MyUtils.isNullOrEmpty(episodeArrayList.get(position).getChannelName())) {

                String string = episodeArrayList.get(position).getViews() + " views . " + episodeArrayList.get(position).getEpisode_date();
                holder1.tvDesc.setText(string);

            } else {

                String string = episodeArrayList.get(position).getChannelName() + " . " + episodeArrayList.get(position).getViews() + " views . " + episodeArrayList.get(position).getEpisode_date();
                holder1.tvDesc.setText(string);
            }

            // Taps within 1000 ms of each other are collapsed into one. The listener field is read
            // at tap time, so a listener set after binding still receives the tap. The position is
            // the one captured when the row was bound.
            holder1.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClickListener(position, episodeArrayList, holder1.ivThumbnail);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a load-more slot, which shows only the loading layout.
        if (episodeArrayList.get(position) != null && episodeArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }


    @Override
    public int getItemCount() {
        // Null load-more entries count as rows too.
        return episodeArrayList.size();
    }

    /**
     * Holds the views of one episode row; FIT_XY stretches the thumbnail to fill its bounds.
     */
    class ProgramViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout item;
        private final ImageView ivThumbnail;
        private final CustomFontTextView tvDuration;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView ivLoader;

        ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnails);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(clickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The adapter itself calls only the three-argument form, which also passes the thumbnail view.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Episode> episodeArrayList);

        void onClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView ivThumbnail);
    }

    /**
     * Uses the position as the item id, so ids follow positions rather than episodes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
