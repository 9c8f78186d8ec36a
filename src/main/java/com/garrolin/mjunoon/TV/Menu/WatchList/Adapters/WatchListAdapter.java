/*
 * Shows a list of Episode objects as RecyclerView rows, each with a title, a views-and-date line,
 * a duration and a banner image that has a loader placeholder. Taps on a row or on its options
 * icon are debounced and passed to whichever listener the host set through the two setters. If no
 * listener is set, the tap does nothing. The adapter stores the caller's list itself rather than a
 * copy, so the host must notify the adapter after changing that list.
 */
package com.garrolin.mjunoon.TV.Menu.WatchList.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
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
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class WatchListAdapter extends RecyclerView.Adapter<WatchListAdapter.ChannelViewHolder> {

    /**
     * The list is shared with the caller and read on every bind and count, so its size must match
     * what the RecyclerView was last told.
     */
    private final List<Episode> episodeList;
    Activity activity;
    itemClickListener itemClickListener;
    private optionsClickListener optionsClickListener;

    public WatchListAdapter(Activity activity, List<Episode> episodeList) {
        this.activity = activity;
        this.episodeList = episodeList;
    }

    @NonNull
    @Override
    public WatchListAdapter.ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here because the RecyclerView attaches it itself. Passing the
        // parent still gives the row its layout params.
        View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
        return new WatchListAdapter.ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchListAdapter.ChannelViewHolder holder, final int position) {

        holder.tvTitle.setText(episodeList.get(position).getEpisodeName());

        // For 120 views and a date of "2 days ago", this builds "120 views . 2 days ago".
        String desc = episodeList.get(position).getViews() + " views . " + episodeList.get(position).getEpisode_date();
        holder.tvDesc.setText(desc);

        // The loader view and mipmap give the image something to show while the banner URL is
        // loading.
        ImageUtils.loadImage(episodeList.get(position).getEpisode_banner(), holder.ivThumbnail, R.mipmap.iv_episode_loader, holder.ivLoader);

        holder.tvDuration.setText(episodeList.get(position).getDuration());

        // The bind-time position and the full list go to the host, which looks up the episode
        // itself. This listener uses a 1000 ms debounce.
        holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClickListener(position, episodeList, holder.ivThumbnail);
                }
            }
        });

        // The options icon uses a shorter 500 ms window. The icon view itself is passed to the
        // host.
        holder.ivOption.setOnClickListener(new DebouncedOnClickListener(500L) {
            @Override
            public void onDebouncedClick(View view) {
                if (optionsClickListener != null) {
                    optionsClickListener.onOptionsClickListener(position, episodeList, holder.ivOption);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        return episodeList.size();
    }

    /**
     * The thumbnail view is passed along so the host can use it when handling the row tap.
     */
    public interface itemClickListener {
        void onItemClickListener(int position, List<Episode> episodeList, ImageView iv_thumbnail);
    }

    public void setOnItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<Episode> episodeList, View iv_options);
    }

    public void setOnOptionsClickListener(WatchListAdapter.optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDuration;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView ivLoader;
        private final LinearLayout lyMain;
        private final ImageView ivOption;

        ChannelViewHolder(View itemView) {
            super(itemView);

            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            // The background is set once when the holder is created, so rebinding never changes
            // it.
            lyMain.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            tvTitle = itemView.findViewById(R.id.title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);
        }
    }
}
