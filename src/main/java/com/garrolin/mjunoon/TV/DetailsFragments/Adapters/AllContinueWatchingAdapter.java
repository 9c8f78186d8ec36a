/*
 * Lists ContinueWatching entries as rows showing the program and channel, a views-and-date line, a
 * duration and a thumbnail. Any null entry in the list is drawn as a load-more row instead. The
 * list is stored by reference and read on every bind, so the owner changes it in place and then
 * notifies the adapter. Row taps and option-icon taps go to two separate optional listeners. Each
 * listener receives the position, the whole list and the tapped view.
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
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class AllContinueWatchingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * getItemViewType picks one of these two values, and onCreateViewHolder uses it to choose
     * between the data layout and the load-more layout.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    Activity activity;
    private final List<ContinueWatching> episodeList;
    private itemClickListener itemClickListener;
    private optionsClickListener optionsClickListener;

    /**
     * epList must be non-null, because getItemCount calls size() on it without a check.
     */
    public AllContinueWatchingAdapter(Activity activity, List<ContinueWatching> epList) {
        this.activity = activity;
        this.episodeList = epList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than TYPE_DATA gets the load_more_item layout, whose holder binds
        // no data.
        if (viewType==TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
            return new AllContinueWatchingAdapter.ChannelViewHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        return new LoadMore(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position, so load-more rows skip binding and the
        // cast below only ever sees a ChannelViewHolder.
        if (getItemViewType(position) == TYPE_DATA) {
            final ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            // Program and channel go on two lines, e.g. "Evening Show" and "News One" give
            // "Evening Show\nNews One".
            viewHolder.tvTitle.setText(episodeList.get(position).getProgramName()+"\n"+episodeList.get(position).getChannelName());

            // For 1200 views and an episode date of "Yesterday", the row shows "1200 views .
            // Yesterday".
            String description = episodeList.get(position).getEpisodeViews()+" views . "+episodeList.get(position).getEpisodeDate();
            viewHolder.tvDesc.setText(description);
            ImageUtils.loadImage(episodeList.get(position).getEpisodeThumbnail(), viewHolder.ivThumbnail, R.mipmap.iv_episode_loader, viewHolder.ivLoader);
            viewHolder.tvDuration.setText((episodeList.get(position).getEpisodeDuration()));

            // The row tap passes the position with the full list, so the listener reads the entry
            // itself. It also passes the thumbnail view. DebouncedOnClickListener is built with
            // 1000 here and 500 for the options icon.
            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (itemClickListener!=null){
                        itemClickListener.onItemClickListener(position,episodeList,viewHolder.ivThumbnail);
                    }
                }
            });

            // The options tap hands over the icon view itself along with the position and the
            // list.
            viewHolder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (optionsClickListener!=null){
                        optionsClickListener.onOptionsClickListener(position,episodeList,viewHolder.ivOption);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at this position becomes a load-more row, and every non-null entry is a
        // data row.
        if (episodeList.get(position)!=null && episodeList.size()>0)
            return TYPE_DATA;
        return TYPE_LOAD;
    }

    public void setOnItemClickListener(AllContinueWatchingAdapter.itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnOptionsClickListener(AllContinueWatchingAdapter.optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    /**
     * Holds only the inflated load-more layout and has no fields to bind.
     */
    class LoadMore extends RecyclerView.ViewHolder{

        LoadMore(View itemView) {
            super(itemView);

        }
    }

    public interface itemClickListener {
        void onItemClickListener(int position, List<ContinueWatching> episodeList, ImageView channel_image);
    }

    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<ContinueWatching> titleList1, View view);
    }

    /**
     * The constructor overrides the colours of the shared row layout, making the row background
     * transparent and painting the separator in footer_color. This layout is also used by the
     * episode and guide adapters.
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
