/*
 * Binds a list of Episode items to rows built from the watch_history_program_item layout: each row
 * shows the banner image with a loader placeholder, the duration, the title and a views-and-date
 * line. Taps on a row and on its options icon are debounced and passed to listeners set through
 * two setters. Those listeners get the position, the adapter's list and the tapped view. The
 * adapter keeps the caller's list reference, so entries the caller adds or removes appear after
 * the matching notify call.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter;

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

import java.util.ArrayList;
import java.util.List;

public class ChannelOfProgramLatestVideosAdapter extends RecyclerView.Adapter<ChannelOfProgramLatestVideosAdapter.ProgramViewHolder> {

    /**
     * The empty initializer is always replaced by the constructor argument, so binding and
     * getItemCount read the caller's live list.
     */
    private ArrayList<Episode> episodeArrayList = new ArrayList<>();
    /**
     * Both listeners stay null until their setters run, and taps are silently ignored until then.
     */
    clickListener clickListener;
    private optionsClickListener optionsClickListener;
    Activity activity;

    public ChannelOfProgramLatestVideosAdapter(Activity activity, ArrayList<Episode> episodeArrayList) {
        this.activity = activity;
        this.episodeArrayList = episodeArrayList;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater lInflater = LayoutInflater.from(activity);
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        return new ProgramViewHolder(lInflater.inflate(R.layout.watch_history_program_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProgramViewHolder holder, int position) {

        // Views Setup
        ImageUtils.loadImage(episodeArrayList.get(position).getEpisode_banner(), holder.ivThumbnail, R.mipmap.iv_episode_loader, holder.ivLoader);
        holder.tvDuration.setText(episodeArrayList.get(position).getDuration());
        holder.tvTitle.setText(episodeArrayList.get(position).getEpisodeName());
        // Views and date are joined by concatenation, for example 120 and "2 days ago" give "120
        // views . 2 days ago".
        String text = episodeArrayList.get(position).getViews() + " views . " + episodeArrayList.get(position).getEpisode_date();
        holder.tvDesc.setText(text);

        // The debounce helper gets 1800 here and 500 for the options icon, so row taps use the
        // longer interval.
        holder.item.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    // The position is the one captured when this row was bound, and the thumbnail
                    // view goes along so the receiver can reuse its image.
                    clickListener.onClickListener(position, episodeArrayList, holder.ivThumbnail);
                }
            }
        });
        holder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (optionsClickListener != null) {
                    optionsClickListener.onOptionsClickListener(position, episodeArrayList, holder.ivOption);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes whenever the caller edits that list.
        return episodeArrayList.size();
    }

    public void setOnItemClickListener(ChannelOfProgramLatestVideosAdapter.clickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnOptionsClickListener(ChannelOfProgramLatestVideosAdapter.optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values.
     */
    class ProgramViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final CustomFontTextView tvDuration;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;
        private final LinearLayout item;

        ProgramViewHolder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.lyMain);
            ivThumbnail = (RoundedImageView) itemView.findViewById(R.id.iv_channel_image);
            tvDuration = (CustomFontTextView) itemView.findViewById(R.id.tv_duration);
            tvTitle = (CustomFontTextView) itemView.findViewById(R.id.title);
            tvDesc = (CustomFontTextView) itemView.findViewById(R.id.tv_desc);
            // FIT_XY stretches the banner to fill the view's bounds without keeping its aspect
            // ratio.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);
        }
    }

    /**
     * The row listener receives an ArrayList, while the options listener below accepts any List.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Episode> episodeList, ImageView ivShareThumbnail);
    }

    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<Episode> episodes, View view);
    }
}
