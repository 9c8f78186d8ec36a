/*
 * Lists episodes in a now-and-next strip where position 0 is labeled as the one being watched.
 * Each row shows the episode name and banner; row 0 reads Watching and every other row reads Watch
 * now. Taps on row 0 are ignored. Taps on other rows pass through DebouncedOnClickListener(1000)
 * to the owner's listener, with the position, the full list and the row's image view.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class NowAndNextVODAdapter extends RecyclerView.Adapter<NowAndNextVODAdapter.ProgramViewHolder> {
    private final Activity activity;
    private final List<Episode> arrayList;
    /**
     * Holds only the last bound episode; each bind overwrites it.
     */
    private Episode model;

    public NowAndNextVODAdapter(Activity activity, List<Episode> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.now_and_next_item, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        model = arrayList.get(position);
        holder.tvTitle.setText(model.getEpisodeName());

        // Both branches set the label, because a recycled holder could otherwise carry row 0's
        // Watching label to another position.
        if(position==0){
            holder.tvWatch.setText("Watching");
        }else{
            holder.tvWatch.setText("Watch now");
        }

        // The banner goes through ImageUtils, with the loader placeholder resource and the row's
        // LoaderImageView.
        ImageUtils.loadImage(arrayList.get(position).getEpisode_banner(), holder.iv, R.mipmap.iv_episode_loader, holder.loaderImageView);

        holder.lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Row 0 is the one labeled Watching, so tapping it does nothing.
                if(position==0){
                }else{
                    // If no listener is set, taps on the other rows do nothing as well.
                    if (clickListener != null)
                        clickListener.onClickListener(position, arrayList, holder.iv);

                }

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
     * Null until setOnItemClickListener runs.
     */
    clickListener clickListener;

    //Interface for item clicks
    public interface clickListener {
        void onClickListener(int position, List<Episode> arrayList, ImageView imageView);
    }


    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvTitle;
        private final TextView tvWatch;

        private final LinearLayout lyItem;
        private final ImageView iv;
        private final LoaderImageView loaderImageView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvWatch = itemView.findViewById(R.id.tvWatch);

            iv = itemView.findViewById(R.id.imageView1);
            lyItem = itemView.findViewById(R.id.item);
            loaderImageView = itemView.findViewById(R.id.iv_loader);

        }
    }
}
