/*
 * Shows a list of Program entries as thumbnail-and-title cards, and renders any null entry as a
 * load-more row. Each card click is debounced to 1000 ms and forwards the card's position,
 * together with the whole list, to the callback registered through setOnItemClickListener; with no
 * callback registered the click does nothing.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class HomeProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    clickListener clickListener;
    Activity activity;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shows, and
     * hands out, the caller's own list.
     */
    private ArrayList<Program> programArrayList = new ArrayList<>();

    public HomeProgramAdapter(Activity activity, ArrayList<Program> programArrayList) {
        this.activity = activity;
        this.programArrayList = programArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View v = LayoutInflater.from(activity).inflate(R.layout.bottom_related_channel_dramas_item, parent, false);
            return new ProgramViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (getItemViewType(position) == TYPE_DATA) {
            ProgramViewHolder holder = (ProgramViewHolder) h;

            // No loader view is passed here, which matches the holder hiding its LoaderImageView.
            ImageUtils.loadImage(programArrayList.get(position).getThumbnail(), holder.ivThumbnail, R.mipmap.iv_program_loader);

            holder.tvTitle.setText(programArrayList.get(position).getName());

            // position is the value captured at bind time, and the callback gets the full list so
            // it can look up the Program itself.
            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null)
                        clickListener.onClickListener(position, programArrayList);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return programArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries give TYPE_LOAD, so those positions get the load-more layout and are skipped
        // in onBindViewHolder.
        if (programArrayList.get(position) != null && programArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout item;
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final LoaderImageView ivLoader;

        ProgramViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            ivThumbnail = v.findViewById(R.id.imageView1);
            // Thumbnails are stretched to fill the view whatever their aspect ratio.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            tvTitle = v.findViewById(R.id.tv_title);
            ivLoader = v.findViewById(R.id.iv_loader);
            // The loader placeholder is hidden once at creation, and this adapter never shows it
            // again.
            ivLoader.setVisibility(View.GONE);
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View v) {
            super(v);
        }
    }

    /**
     * Receives the tapped position and the adapter's list, from which the receiver reads the
     * Program.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Program> programArrayList);
    }

    public void setOnItemClickListener(HomeProgramAdapter.clickListener clickListener) {
        this.clickListener = clickListener;
    }
}
