/*
 * Lists Guide entries in the shared row layout, with program over channel, a views-and-end-time
 * line, a duration and a thumbnail. A null entry is drawn as a load-more row. Unlike the episode
 * adapters, this one has only a row-tap listener and hides the options icon on every data row. A
 * null list gives zero rows instead of failing. Entries are read from the caller's list on each
 * bind.
 */
package com.garrolin.mjunoon.TV.DetailsFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class AllGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder chooses a layout
     * from it.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    Activity activity;
    private final List<Guide> episodeList;
    private AllGuideAdapter.itemClickListener itemClickListener;


    /**
     * The list may be null, since getItemCount treats null as empty, and it is kept by reference.
     */
    public AllGuideAdapter(Activity activity, List<Guide> epList) {
        this.activity = activity;
        this.episodeList = epList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType==TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
            return new AllGuideAdapter.ChannelViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        return new AllGuideAdapter.LoadMore(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the position, so only non-null entries reach the cast and
        // the binding below.
        if (getItemViewType(position) == TYPE_DATA) {
            final AllGuideAdapter.ChannelViewHolder viewHolder = (AllGuideAdapter.ChannelViewHolder) holder;

            viewHolder.tvTitle.setText(episodeList.get(position).getProgramName()+"\n"+episodeList.get(position).getChannelName());

            // The second part of the description is the end time, so 300 views ending "22:00" give
            // "300 views . 22:00".
            String description = episodeList.get(position).getViews()+" views . "+episodeList.get(position).getEndTime();
            viewHolder.tvDesc.setText(description);
            // Concatenating with "" turns the duration into its text form, whatever type
            // getDuration returns.
            viewHolder.tvDuration.setText(""+episodeList.get(position).getDuration());

            ImageUtils.loadImage(episodeList.get(position).getThumbnail(), viewHolder.ivThumbnail, R.mipmap.iv_episode_loader, viewHolder.ivLoader);


            // The row tap reports the bound position, the whole guide list and the thumbnail view
            // to the item listener, if set.
            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (itemClickListener!=null){
                        itemClickListener.onItemClickListener(position,episodeList,viewHolder.ivThumbnail);
                    }
                }
            });

           // Guide rows have no options listener, so the shared layout's options icon is removed
           // from view.
           viewHolder.ivOption.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the other methods that index into the list are never
        // reached.
        return episodeList == null ? 0 : episodeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null Guide at this position is shown as a load-more row, and every other entry as
        // data.
        if (episodeList.get(position)!=null && episodeList.size()>0)
            return TYPE_DATA;
        return TYPE_LOAD;
    }

    public void setOnItemClickListener(AllGuideAdapter.itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Holds the load-more layout only, with no data to bind.
     */
    class LoadMore extends RecyclerView.ViewHolder{

        LoadMore(View itemView) {
            super(itemView);

        }
    }

    public interface itemClickListener {
        void onItemClickListener(int position, List<Guide> episodeList, ImageView channel_image);
    }

    /**
     * Sets the same overrides as the other two adapters that share this layout: a transparent row
     * background and a footer_color separator.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView ivThumbnail;
        private final LinearLayout lyMain;
        private final CustomFontTextView tvTitle, tvDuration, tvDesc;
        View seperator;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;

        ChannelViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            lyMain.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
            tvTitle = itemView.findViewById(R.id.title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            seperator = itemView.findViewById(R.id.v_seperator);
            seperator.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption =  itemView.findViewById(R.id.iv_options);
        }
    }


}
