/*
 * Shows episodes as rows with a title, a duration and a banner image, and passes taps back to a
 * listener set by the owner. onCreateViewHolder inflates each row, and ProgramViewHolder looks up
 * its views once. onBindViewHolder then fills them from the list entry at that position. A tap
 * goes through DebouncedOnClickListener(1000) and hands the listener the position, the whole list
 * and the row's image view, so the receiver picks the episode itself.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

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

import customfont.views.CustomFontTextView;

import java.util.List;

public class LatestEpisodesAdapter extends RecyclerView.Adapter<LatestEpisodesAdapter.ProgramViewHolder> {
    private final Activity activity;
    private final List<Episode> arrayList;
    /**
     * Holds only the last bound episode; each bind overwrites it and reads it back within the same
     * call.
     */
    private Episode model;

    public LatestEpisodesAdapter(Activity activity, List<Episode> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_latest_episode_item, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        model = arrayList.get(position);
        holder.tvTitle.setText(model.getEpisodeName());
        holder.tvDuration.setText(arrayList.get(position).getDuration());

        // The banner goes to holder.iv, and the placeholder resource and the row's LoaderImageView
        // are also handed to ImageUtils.
        ImageUtils.loadImage(arrayList.get(position).getEpisode_banner(), holder.iv, R.mipmap.iv_episode_loader, holder.loaderImageView);
        // Every bind replaces the row's listener with a new one that captures this bind's
        // position.
        holder.lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // With no listener set, a tap does nothing.
                if (clickListener != null)
                    clickListener.onClickListener(position, arrayList, holder.iv);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    //Set onItemClickListener
    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Package-private, and null until setOnItemClickListener is called.
     */
    clickListener clickListener;

    //Interface for item clicks
    public interface clickListener {
        void onClickListener(int position, List<Episode> arrayList, ImageView imageView);
    }


    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDuration;
        private final LinearLayout lyItem;
        private final ImageView iv;
        private final LoaderImageView loaderImageView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            iv = itemView.findViewById(R.id.imageView1);
            lyItem = itemView.findViewById(R.id.item);
            loaderImageView = itemView.findViewById(R.id.iv_loader);

        }
    }
}
