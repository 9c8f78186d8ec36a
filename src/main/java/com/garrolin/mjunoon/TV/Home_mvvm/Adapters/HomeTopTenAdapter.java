/*
 * Shows a ranked list of Program entries as thumbnail cards numbered from 1, and treats null
 * entries as load-more rows. A click on a card, debounced to 1000 ms, passes the card's position
 * and the whole list to the callback set by setOnItemClickListener, if one is set.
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

public class HomeTopTenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    clickListener clickListener;
    Activity activity;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    /**
     * The constructor replaces this empty list with the caller's list, so ranks follow that list's
     * order.
     */
    private ArrayList<Program> programArrayList = new ArrayList<>();

    public HomeTopTenAdapter(Activity activity, ArrayList<Program> programArrayList) {
        this.activity = activity;
        this.programArrayList = programArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View v = LayoutInflater.from(activity).inflate(R.layout.new_home_item_top_ten_inner, parent, false);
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

            // No loader view is passed, which matches the holder hiding its LoaderImageView.
            ImageUtils.loadImage(programArrayList.get(position).getThumbnail(), holder.ivThumbnail, R.mipmap.iv_program_loader);

            // The rank is the 1-based position, so position 0 shows "1" and position 9 shows "10";
            // it comes from list order, not from any field of the Program.
            holder.tvNum.setText(""+(position+1));

            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // The click is ignored when no callback is registered.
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
        // Null entries give TYPE_LOAD, so they get the load-more layout and are skipped during
        // binding.
        if (programArrayList.get(position) != null && programArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout item;
        private final RoundedImageView ivThumbnail;
        private final LoaderImageView ivLoader;
        private final CustomFontTextView tvNum;

        ProgramViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            ivThumbnail = v.findViewById(R.id.imageView1);
            // Thumbnails are stretched to fill the view whatever their aspect ratio.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ivLoader = v.findViewById(R.id.iv_loader);
            tvNum = v.findViewById(R.id.tvNum);
            // The loader placeholder is hidden at creation and is not shown again by this adapter.
            ivLoader.setVisibility(View.GONE);
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View v) {
            super(v);
        }
    }

    public interface clickListener {
        void onClickListener(int position, ArrayList<Program> programArrayList);
    }

    public void setOnItemClickListener(HomeTopTenAdapter.clickListener clickListener) {
        this.clickListener = clickListener;
    }
}
