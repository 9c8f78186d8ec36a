/*
 * Shows a list of programs, each row with a Glide-loaded thumbnail and a title. Taps go to one
 * optional listener, together with the tapped position and the whole program list. The adapter
 * keeps the caller's list reference, and both getItemCount and onBindViewHolder read it.
 */
package com.garrolin.mjunoon.TV.Search.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class SearchProgramAdapter extends RecyclerView.Adapter<SearchProgramAdapter.ProgramViewHolder> {
    Activity activity;
    /**
     * The empty initial list is replaced by the constructor argument.
     */
    private ArrayList<Program> programArrayList = new ArrayList<>();

    /**
     * While null, taps on rows are ignored.
     */
    clickListener clickListener;
    public SearchProgramAdapter(Activity activity, ArrayList<Program> programArrayList) {
        this.activity = activity;
        this.programArrayList = programArrayList;
    }

    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_pick_fav_program, parent, false);
        return new ProgramViewHolder(view);
    }

    /**
     * Loads the thumbnail with a placeholder, no transformation, memory cache on and disk caching
     * of the final resource. Both listener callbacks return false, so Glide's default handling of
     * success and failure runs unchanged.
     */
    @Override

    public void onBindViewHolder(ProgramViewHolder holder, int position) {
        Glide.with(activity)
                .load(programArrayList.get(position).getThumbnail())

                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                })
                .placeholder(R.mipmap.iv_program_loader)
                .skipMemoryCache(false)
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.ivThumbnail);

        holder.tvTitle.setText(programArrayList.get(position).getName());


        // Taps go through DebouncedOnClickListener with an interval argument of 1000 and pass the
        // position captured at bind time along with the full list.
        holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener!=null)
                {
                    clickListener.onClickListener(position,programArrayList);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return programArrayList.size();
    }


    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout item;
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        ProgramViewHolder(View itemView) {
            super(itemView);
            item=itemView.findViewById(R.id.ly_main);
            ivThumbnail=itemView.findViewById(R.id.iv_thumbnails);
            // FIT_XY stretches the image to fill both dimensions of the view without keeping its
            // aspect ratio.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            tvTitle=itemView.findViewById(R.id.tv_heading_text);


        }
    }
    /**
     * Receives the tapped position and the list it indexes into.
     */
    public interface clickListener {
        void onClickListener(int position,ArrayList<Program> programArrayList);

    }



    /**
     * Replaces any earlier listener; null disables tap reporting.
     */
    public void setOnItemClickListener(SearchProgramAdapter.clickListener clickListener) {
        this.clickListener =clickListener;
    }
}
