/*
 * Builds a vertical list: the first row is a horizontal strip of related channels, and the
 * remaining rows come from episodeList. getItemViewType picks each row's kind from its position
 * and from whether that episode entry is null. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it. The channel row hosts a RelatedFragmentChannelAdapter and passes
 * its clicks outward through channelClickListener. Episode rows report row clicks and options-icon
 * clicks through episodeClickListener and optionsClickListener. The row count equals episodeList's
 * size, so channelList adds no rows, and the channel row takes the slot of episode index 0.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class RelatedFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts and for resource lookups inside the inner view holder classes.
     */
    Activity activity;
    private final List<Episode> episodeList;
    private final List<Channel> channelList;

    /**
     * Holds only the episode bound most recently; each bind of an episode row replaces it.
     */
    private Episode episodeModel;

    /**
     * All three listeners stay null until their setters run. Each is checked at click time, so a
     * missing listener just swallows the click.
     */
    channelClickListener channelClickListener;
    episodeClickListener episodeClickListener;
    optionsClickListener optionsClickListener;

    public interface optionsClickListener{
        void onOptionsClickListener(int position, List<Episode>episodes, View view);
    }

    public interface episodeClickListener{
        void onEpisodeClickListener(int position, List<Episode>episodes, ImageView imageView);
    }

    public interface channelClickListener{
        void onChannelClickListener(int position, List<Channel> channelArrayList, ImageView imageView);
    }

    /**
     * onCreateViewHolder dispatches on these codes. Any view type other than 0 or 1 falls through
     * to the load-more layout, so the three values must stay distinct.
     */
    private final int EPISODE_ITEMVIEW_TYPE = 1;
    private final int CHANNEL_ITEMVIEW_TYPE = 0;
    private final int TYPE_LOAD = 2;


    public RelatedFragmentAdapter(Activity activity, List<Episode> episodeList, List<Channel> channelList) {
        this.activity = activity;
        this.episodeList = episodeList;
        this.channelList = channelList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // For example, position 0 gives type 0 and the channel strip layout, a non-null later
        // entry gives type 1 and the episode layout, and a null later entry gives type 2 and the
        // load-more layout.
        if (viewType == CHANNEL_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_channel, parent, false);
            return new ChannelViewHolder(view);
        } else if (viewType == EPISODE_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
            return new ViewHolder(view);
        } else
            {
            View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new LoadMore(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Type 2 rows have no branch here, so load-more rows are inflated but never bound.
        if (getItemViewType(position) == CHANNEL_ITEMVIEW_TYPE) {

            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;

            // Every time the channel row is bound, it gets a new horizontal layout manager and a
            // new inner adapter. The manager is set before the list check, so an empty or null
            // channelList leaves the strip with no adapter and nothing shown.
            channelViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));

            if (channelList != null && channelList.size() > 0){


                RelatedFragmentChannelAdapter adapter = new RelatedFragmentChannelAdapter(activity, channelList);

                channelViewHolder.recyclerView.setAdapter(adapter);

                // Keeps the inner horizontal strip out of nested scrolling with the outer list.
                channelViewHolder.recyclerView.setNestedScrollingEnabled(false);

                // Passes inner clicks straight on. The position passed here is an index into
                // channelList, not a position in this outer list.
                adapter.setOnChannelClickListener(new RelatedFragmentChannelAdapter.channelClickListener() {
                    @Override
                    public void onChannelClickListener(int position, List<Channel> channelArrayList, ImageView imageView) {
                        if (channelClickListener != null){
                            channelClickListener.onChannelClickListener(position,channelArrayList,imageView);
                        }
                    }
                });
            }


        } else if (getItemViewType(position) == EPISODE_ITEMVIEW_TYPE) {

            // Reads episodeList with the outer position and no offset, so row 3 shows
            // episodeList.get(3) and the entry at index 0 is never shown as an episode.
            episodeModel = episodeList.get(position);

            Log.e("Episode",episodeModel.getEpisodeName());

            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvTitle.setText(episodeModel.getEpisodeName());
            viewHolder.tvDuration.setText(episodeModel.getDuration());
            viewHolder.tvDuration.setText(episodeModel.getDuration());

            // This icon is given 500 while the row itself is given 1000. It reports the options
            // ImageView itself to the listener.
            viewHolder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {

                    if (optionsClickListener!=null){
                        optionsClickListener.onOptionsClickListener(position,episodeList,((ViewHolder)holder).ivOption);
                    }
                }
            });

            // The views value and the date are joined with " views ." and no space after the dot.
            // A views value of 1200 gives "1200 views ." with the date straight after it.
            String views_number = episodeList.get(position).getViews() + " views ." + episodeList.get(position).getEpisode_date();

            viewHolder.tvDesc.setText(views_number);


            ImageUtils.loadImage(episodeModel.getEpisode_banner(), viewHolder.imageView , R.mipmap.iv_episode_loader, viewHolder.ivLoader);

            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (episodeClickListener != null){
                        episodeClickListener.onEpisodeClickListener(position,episodeList,((ViewHolder)holder).imageView);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The channel row counts as one of these rows, so an episodeList with one entry shows only
        // the channel strip.
        return episodeList.size();
    }



    @Override
    public int getItemViewType(int position) {

        // When this method is called, size() is at least one, because getItemCount is
        // episodeList.size(). Position 0 returns the channel type in both branches. Later
        // positions return the episode type for non-null entries and the load type for null ones.
        if (episodeList.get(position) != null && episodeList.size() > 0){
            if (position == 0) {
                return CHANNEL_ITEMVIEW_TYPE;
            }
        }else{
            if (position == 0) {
                return CHANNEL_ITEMVIEW_TYPE;
            }else{
                return TYPE_LOAD;
            }
        }

        return EPISODE_ITEMVIEW_TYPE;
    }

    public void setOnChannelClickListener(channelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    public void setOnOptionsClickListener(optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }


    /**
     * Has no fields and is never bound; only its inflated layout is shown.
     */
    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of an episode row. The separator colour is applied once when the holder is
     * created, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CustomFontTextView tvTitle,tvDuration,tvDesc;
        private final RoundedImageView imageView;
        private final LinearLayout lyMain;
        private final LoaderImageView ivLoader;
        private final View seperator;
        private final ImageView ivOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.title);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            imageView = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            seperator = itemView.findViewById(R.id.v_seperator);
            seperator.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            ivOption = itemView.findViewById(R.id.iv_options);
        }
    }

    /**
     * Holds the channel strip row. It hides ly_main when the holder is created and sets padding on
     * main.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        RelativeLayout lyMain, main;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            lyMain = itemView.findViewById(R.id.ly_main);
            main = itemView.findViewById(R.id.main);

            lyMain.setVisibility(View.GONE);

            recyclerView = itemView.findViewById(R.id.recyclerView);

            // Each dimension is cast from float to int, which drops the fraction. The top gets
            // _8sdp, the bottom gets _16sdp, and left and right get zero.
            main.setPadding(0,(int)activity.getResources().getDimension(R.dimen._8sdp),0,
                    (int)activity.getResources().getDimension(R.dimen._16sdp));


        }
    }
}
