/*
 * Binds each Episode to a history row, showing its title, a views-and-date line, the banner image
 * with a loading placeholder, and its duration. The row's main layout and its delete icon each
 * carry a click listener. Each listener forwards the bind-time position and the adapter's whole
 * episode list to a callback that the parent adapter sets. The receiver indexes that list itself
 * to find the episode. Callbacks are read at click time, so a listener set after binding still
 * takes effect.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class WatchHistoryEpisodeAdapter extends RecyclerView.Adapter<WatchHistoryEpisodeAdapter.ChannelViewHolder> {
    itemClickListener itemClickListener;
    itemDeleteClickListener itemDeleteClickListener;
    /**
     * The list is held as given, not copied, so the parent's list and this adapter's rows stay the
     * same object.
     */
    private final List<Episode> episodeList;
    Activity activity;

    public WatchHistoryEpisodeAdapter(Activity activity, List<Episode> episodeList) {
        this.activity = activity;
        this.episodeList = episodeList;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_episode_item_new, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, final int position) {

        holder.tvTitle.setText(episodeList.get(position).getEpisodeName());

        // Views and date are joined by plain string concatenation. For example, 120 views and a
        // date string d give "120 views . " followed by d.
        String desc = episodeList.get(position).getViews() + " views . " + episodeList.get(position).getEpisode_date();
        holder.tvDesc.setText(desc);
        // The loader view is handed to ImageUtils together with a mipmap placeholder while the
        // banner loads.
        ImageUtils.loadImage(episodeList.get(position).getEpisode_banner(), holder.ivThumbnail, R.mipmap.iv_episode_loader, holder.ivLoader);
        holder.tvDuration.setText(episodeList.get(position).getDuration());
        // The row tap and the delete icon pass different intervals, 1000 and 500, to
        // DebouncedOnClickListener.
        holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (itemClickListener != null) {
                    // The position here is the one captured when this holder was bound. The
                    // thumbnail view is passed so the receiver can read its current image.
                    itemClickListener.onItemClickListener(position, episodeList, holder.ivThumbnail);

                }
            }
        });

        holder.ivDelte.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (itemDeleteClickListener != null) {
                    itemDeleteClickListener.onItemDeleteClickListener(position, episodeList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    public void setOnItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemDeleteClickListener(itemDeleteClickListener itemDeleteClickListener) {
        this.itemDeleteClickListener = itemDeleteClickListener;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDuration;
        private final CustomFontTextView tvDesc;
        private final ImageView ivDelte;
        private final LoaderImageView ivLoader;
        private final LinearLayout lyMain;

        ChannelViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            // The background colour is applied once per holder when it is created, not on every
            // bind.
            lyMain.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            tvTitle = itemView.findViewById(R.id.title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            // The view with id iv_options is used as the delete button.
            ivDelte = itemView.findViewById(R.id.iv_options);


        }
    }

    public interface itemDeleteClickListener {
        void onItemDeleteClickListener(int position, List<Episode> episodeArrayList);
    }

    public interface itemClickListener {
        void onItemClickListener(int position, List<Episode> episodeArrayList, ImageView imageView);
    }
}
