/*
 * Shows one playlist as a horizontal strip. Slot 0 may hold a null placeholder, drawn as a
 * tappable poster header, and every other slot is an episode card. getItemViewType picks header or
 * card by checking whether index 0 is null, and creation and binding follow that choice. Card taps
 * and header taps are reported through two listener interfaces; while a listener is unset, its
 * taps are ignored.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter;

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

import java.util.ArrayList;

public class ChannelOfProgramPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_DATA = 1;
    /**
     * The constructor replaces this empty list with the caller's list and uses it directly, so the
     * header placeholder the caller inserted counts as an item.
     */
    private ArrayList<Episode> episodeArrayList = new ArrayList<>();
    Activity activity;
    /**
     * Image source loaded into the header slot; only the header binding uses it.
     */
    String headerImage;
    episodeClickListener episodeClickListener;
    vodChannelClickListener vodChannelClickListener;

    public ChannelOfProgramPlaylistAdapter(Activity activity, ArrayList<Episode> episodeArrayList, String poster) {
        this.activity = activity;
        this.episodeArrayList = episodeArrayList;
        this.headerImage = poster;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any type but TYPE_HEADER inflates an episode card.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_channel_playlist_header, parent, false);
            return new HeaderViewHolder(view);

        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_channl_playlist, parent, false);
            return new EpisodeViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
            // The loader view is passed with the thumbnail so it can be shown while the banner
            // image loads.
            ImageUtils.loadImage(episodeArrayList.get(position).getEpisode_banner(), episodeViewHolder.ivThumbnail, R.mipmap.iv_episode_loader, episodeViewHolder.ivLoader);

            episodeViewHolder.tvDuration.setText(episodeArrayList.get(position).getDuration());
            episodeViewHolder.tvTitle.setText(episodeArrayList.get(position).getEpisodeName());

            // Joins the view count and the date, for example views 120 gives "120 views . "
            // followed by the episode date.
            String desc = episodeArrayList.get(position).getViews() + " views" + " . " + episodeArrayList.get(position).getEpisode_date();
            episodeViewHolder.tvDesc.setText(desc);

            // Taps go through DebouncedOnClickListener with an argument of 1000, so close repeat
            // taps on the card are not all delivered.
            episodeViewHolder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (episodeClickListener != null) {
                        // The full list, header placeholder included, is passed on, so position
                        // indexes the same list the receiver reads from.
                        episodeClickListener.onEpisodeClickListener(position, episodeArrayList, episodeViewHolder.ivThumbnail);
                    }
                }
            });
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // The header loads the poster with the episode loader image and has no loader view,
            // unlike the cards.
            ImageUtils.loadImage(headerImage, headerViewHolder.header, R.mipmap.iv_episode_loader);
            headerViewHolder.header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vodChannelClickListener != null) {
                        vodChannelClickListener.onvodChannelClickListener(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only index 0 can be a header, and only while it is null; every later index must hold an
        // episode, because cards read its fields.
        if (position == 0) {
            if (episodeArrayList.get(position) == null) {
                return TYPE_HEADER;
            }
        }
        return TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        // The count includes the header slot, so a list holding only the placeholder shows one
        // header and no cards.
        return episodeArrayList.size();
    }


    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivThumbnail;
        private LinearLayout item;
        private final LoaderImageView ivLoader;
        private final CustomFontTextView tvTitle, tvDesc, tvDuration;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnails);
            //texts
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivLoader = itemView.findViewById(R.id.iv_loader);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView header;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    public interface episodeClickListener {
        void onEpisodeClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView ivThumbnail);
    }

    public interface vodChannelClickListener {
        void onvodChannelClickListener(int position);
    }

    public void setOnprogramClickListener(vodChannelClickListener vodChannelClickListener) {
        this.vodChannelClickListener = vodChannelClickListener;
    }

}
