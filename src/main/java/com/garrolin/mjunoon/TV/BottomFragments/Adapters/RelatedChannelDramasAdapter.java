/*
 * Shows a list of Program objects as RecyclerView rows built from
 * bottom_related_channel_dramas_item. Each row shows the program name as a title and loads the
 * thumbnail into a rounded image, with a loader view passed along. A click on a row's layout gives
 * the listener set through setOnItemClickListener the row position and the whole program list. No
 * view is passed, unlike the channel adapters. With no listener set, clicks do nothing, and the
 * row count follows the caller's list.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class RelatedChannelDramasAdapter extends RecyclerView.Adapter<RelatedChannelDramasAdapter.ProgramViewHolder>{

    private final Activity activity;
    private final List<Program> programList;
    /**
     * Overwritten on every bind, so it only ever holds the program bound last, not the program of
     * any particular row.
     */
    private Program program;

    /**
     * Null until setOnItemClickListener runs. It is checked when the click happens, not when the
     * row is bound.
     */
    clickListener clickListener;

    public interface clickListener {
        /**
         * Gives only the position and the list, so the receiver must read
         * programList.get(position) itself to get the clicked program.
         */
        void onClickListener(int position, List<Program> programList);
    }

    public RelatedChannelDramasAdapter(Activity activity, List<Program> programList) {
        this.activity = activity;
        this.programList = programList;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_related_channel_dramas_item,parent,false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {

        // Row position maps straight to the list index, with no header offset: row 0 is
        // programList.get(0).
        program = programList.get(position);

        holder.tvTitle.setText(program.getName());

        // Unlike the channel adapters, this call also passes the row's LoaderImageView to
        // ImageUtils.loadImage, along with the thumbnail URL, the image view and a mipmap
        // resource.
        ImageUtils.loadImage(program.getThumbnail(),holder.iv,R.mipmap.iv_program_loader,holder.ivLoader);

        // The listener is replaced on every bind, so a recycled holder reports the position of the
        // data it was most recently bound to.
        holder.lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null){
                    clickListener.onClickListener(position,programList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the live size of the caller's list, so the list must not shrink without the
        // adapter being told.
        return programList.size();
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv;
        private final LinearLayout lyItem;
        private final CustomFontTextView tvTitle;
        private final LoaderImageView ivLoader;


        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.imageView1);
            lyItem = itemView.findViewById(R.id.item);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivLoader = itemView.findViewById(R.id.iv_loader);
        }
    }
    /**
     * Can be called before or after the adapter is attached, because every click reads the field
     * again.
     */
    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }
}
