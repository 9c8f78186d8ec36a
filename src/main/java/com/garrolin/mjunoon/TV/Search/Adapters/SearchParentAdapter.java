/*
 * Builds the search results screen as one RecyclerView whose row count comes from the episode list
 * of a SearchedModelTemp. When channels or programs exist, getItemViewType turns position 0 (and
 * position 1 when both exist) into whole-section rows that host their own nested RecyclerView. The
 * remaining positions become single episode rows, or a load-more row where the episode entry is
 * null. onCreateViewHolder inflates a layout per view type, and onBindViewHolder fills it from the
 * same shared model, creating the nested adapters on each bind. Taps from the nested adapters and
 * from episode rows are forwarded to optional callbacks registered through the setters.
 */
package com.garrolin.mjunoon.TV.Search.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.HomeProgramAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Search.Models.SearchedModelTemp;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class SearchParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared result model: the length of its episode list sets getItemCount, and its channel and
     * program lists decide which leading positions become section rows.
     */
    private final SearchedModelTemp obj;
    private final Activity activity;
    /**
     * View type codes returned by getItemViewType; TYPE_LOAD and the -1 fallback both end up with
     * the load-more layout in onCreateViewHolder.
     */
    private final int TYPE_LOAD = 0;
    private final int TYPE_CHANNEL_RECYCLERVIEW = 1;
    private final int TYPE_PROGRAM_RECYCLERVIEW = 2;
    private final int TYPE_EPISODE_RECYCLERVIEW = 3;
    /**
     * Optional callbacks set through the setters below; while one is null, the matching taps are
     * dropped.
     */
    channelClickListener channelClickListener;
    programClickListener programClickListener;
    episodeClickListener episodeClickListener;
    public SearchParentAdapter(SearchedModelTemp obj,Activity activity) {
        this.obj = obj;
        this.activity = activity;
    }

    /**
     * Picks a layout per view type: channel section, program section, single episode, or the
     * load-more layout for TYPE_LOAD and any other value such as -1. The load-more row reuses
     * MyViewHolder, and onBindViewHolder binds nothing for it, so the inflated layout is shown as
     * it is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType==TYPE_CHANNEL_RECYCLERVIEW)
        {
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_outer, parent, false);
            vh = new ChannelViewHolder(itemView);

        }
        else if (viewType==TYPE_PROGRAM_RECYCLERVIEW)
        {
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.new_home_item_program, parent, false);
            vh = new ProgramViewHolder(itemView);
        }
        else if (viewType==TYPE_EPISODE_RECYCLERVIEW)
        {
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_episode, parent, false);
            vh = new MyViewHolder(itemView);
        }
        else
        {
            View itemView= LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            vh = new MyViewHolder(itemView);

        }
        return vh;
    }


    /**
     * Rows of TYPE_LOAD or -1 fall through every branch and keep their inflated content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == TYPE_CHANNEL_RECYCLERVIEW) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            viewHolder.tvHeading.setText("Channels");

            // Each bind builds a fresh vertical layout manager and a fresh SearchChannelAdapter
            // over the current channel list. These replace whatever the nested list held before,
            // including the manager set in the ChannelViewHolder constructor.
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            viewHolder.recyclerView.setLayoutManager(llm);

            SearchChannelAdapter searchChannelAdapter = new SearchChannelAdapter(activity, obj.getLiveChannelsArrayList());
            viewHolder.recyclerView.setAdapter(searchChannelAdapter);

            // Relays a nested channel tap outward with the channel's index within the channel
            // list, that list and the tapped image view.
            searchChannelAdapter.setOnItemClickListener(new SearchChannelAdapter.clickListener() {
                @Override
                public void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView) {
                    if (channelClickListener!=null)
                    {
                        channelClickListener.onChannelClickListener(position,channelArrayList,imageView);
                    }
                }
            });

        }
        else if (holder.getItemViewType()==TYPE_EPISODE_RECYCLERVIEW)
        {
            MyViewHolder viewHolder=(MyViewHolder)holder;
            // position indexes the episode list directly. An entry at a position claimed by a
            // section row is therefore never shown as an episode.
            viewHolder.tvTitle.setText (obj.getEpisodeArrayList().get(position).getEpisodeName());
            // The subtitle joins view count and date; for example, 120 views gives "120 views . "
            // followed by the episode date string.
            String desc = obj.getEpisodeArrayList().get(position).getViews() + " views . " + obj.getEpisodeArrayList().get(position).getEpisode_date();


            // The heading shows only on the row at position 1; for example, with channels but no
            // programs, position 0 is the channel section and position 1 is the first episode row.
            // The else branch matters because recycled holders may still carry VISIBLE from
            // position 1.
            if (position == 1) {
                viewHolder.ly_ep_heading.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ly_ep_heading.setVisibility(View.GONE);
            }

            viewHolder.tvDesc.setText(desc);

            // Loads the banner with a placeholder image, no transformation, memory caching left on
            // and disk caching of the final resource.
            Glide.with(activity)
                    .load(obj.getEpisodeArrayList().get(position).getEpisode_banner())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolder.ivLoader.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .placeholder(R.mipmap.iv_episode_loader)
                    .skipMemoryCache(false)
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(viewHolder.ivThumbnail);
            // Taps go through DebouncedOnClickListener with an interval argument of 200 and pass
            // the bound position, the whole episode list and the thumbnail view.
            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(200) {
                @Override
                public void onDebouncedClick(View v) {
                    if (episodeClickListener!=null)
                    {

                        episodeClickListener.onEpisodeClickListener(position,obj.getEpisodeArrayList(),viewHolder.ivThumbnail);
                    }

                }
            });

        }
        else if (holder.getItemViewType() == TYPE_PROGRAM_RECYCLERVIEW) {
            ProgramViewHolder viewHolder = (ProgramViewHolder) holder;

            viewHolder.tvHeading.setText("Programs");

            // Programs scroll horizontally; as with channels, a new layout manager and
            // HomeProgramAdapter are created on every bind from the current program list.
            LinearLayoutManager llm = new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);

            viewHolder.recyclerView.setLayoutManager(llm);

            HomeProgramAdapter radioProgramAdapter = new HomeProgramAdapter(activity, obj.getProgramArraylist());
            viewHolder.recyclerView.setAdapter(radioProgramAdapter);
            // The program section hides its view-all control here, while ChannelViewHolder hides
            // its own in its constructor.
            viewHolder.ivViewAll.setVisibility(View.GONE);

            // Relays a nested program tap with the program's index in that list and the list
            // itself.
            radioProgramAdapter.setOnItemClickListener(new HomeProgramAdapter.clickListener() {
                @Override
                public void onClickListener(int position, ArrayList<Program> programArrayList) {
                    if (programClickListener!=null)
                    {
                        programClickListener.onProgramClickListener(position,programArrayList);
                    }

                }
            });

        }

    }

    /**
     * A null episode list yields zero rows, so no section rows appear either, because every row
     * comes from a position in the episode list.
     */
    @Override
    public int getItemCount() {
        return obj.getEpisodeArrayList() == null ? 0 : obj.getEpisodeArrayList().size();
    }
    /**
     * Decides the row type from the episode entry at this position and from which lists are
     * non-empty. A null entry marks a load-more slot, and a non-null entry marks an episode row,
     * unless a section claims the position. With channels and programs both present, position 0 is
     * channels and 1 is programs; with only one of them, position 0 is that section. Example: 5
     * episodes, 3 channels and 0 programs give a channel row, then four episode or load rows. If
     * no branch matches, -1 is returned.
     */
    @Override
    public int getItemViewType(int position) {
        if (obj.getEpisodeArrayList().get(position) == null || obj.getEpisodeArrayList().size() <= 0){
            if (obj.getEpisodeArrayList().size() > 0 && obj.getProgramArraylist().size()>0 && obj.getLiveChannelsArrayList().size()>0){
                if (position == 0) {
                    return TYPE_CHANNEL_RECYCLERVIEW;
                }
                  else if (position == 1) {
                      return TYPE_PROGRAM_RECYCLERVIEW;
                  }
                    else {
                      return TYPE_LOAD;
                    }
            } else if (obj.getEpisodeArrayList().size()>0 && (obj.getLiveChannelsArrayList().size()>0 || obj.getProgramArraylist().size()>0)){
                if (position == 0 && obj.getLiveChannelsArrayList().size()>0) {
                    return TYPE_CHANNEL_RECYCLERVIEW;
                }
                 else if (position == 0 && obj.getProgramArraylist().size()>0) {
                    return TYPE_PROGRAM_RECYCLERVIEW;
                }
                else {
                    return TYPE_LOAD;
                }
            }
            else if (obj.getEpisodeArrayList().size()>0){
               return TYPE_LOAD;
            }


        }
        else {
            if (obj.getEpisodeArrayList().size() > 0 && obj.getProgramArraylist().size()>0 && obj.getLiveChannelsArrayList().size()>0){
                if (position == 0) {
                    return TYPE_CHANNEL_RECYCLERVIEW;
                }
                else if (position == 1) {
                    return TYPE_PROGRAM_RECYCLERVIEW;
                }
                else {
                    return TYPE_EPISODE_RECYCLERVIEW;
                }
            } else if (obj.getEpisodeArrayList().size()>0 && (obj.getLiveChannelsArrayList().size()>0 || obj.getProgramArraylist().size()>0)){
                if (position == 0 && obj.getLiveChannelsArrayList().size()>0) {
                    return TYPE_CHANNEL_RECYCLERVIEW;
                }
                else if (position == 0 && obj.getProgramArraylist().size()>0) {
                    return TYPE_PROGRAM_RECYCLERVIEW;
                }

                else {
                    return TYPE_EPISODE_RECYCLERVIEW;
                }
            }

            else if (obj.getEpisodeArrayList().size()>0){
                return TYPE_EPISODE_RECYCLERVIEW;
            }
        }
        return -1;
    }


    /**
     * Holder for episode rows and for load-more rows, with every view looked up once at creation.
     * On episode rows lyMain takes the tap and ly_ep_heading is the heading toggled in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView ivLoader;
        private final LinearLayout lyMain;
        RelativeLayout ly_ep_heading;

        private MyViewHolder(View v) {
            super(v);
            ivThumbnail = v.findViewById(R.id.iv_channel_image);
            lyMain = v.findViewById(R.id.lyMain);
            tvTitle = v.findViewById(R.id.title);
            tvDesc = v.findViewById(R.id.tv_desc);
            ivLoader = v.findViewById(R.id.iv_loader);
            ly_ep_heading = v.findViewById(R.id.ly_ep_heading);

        }

    }
    /**
     * Holder for the channel section: a heading, a view-all control hidden at creation, and a
     * nested vertical list with nested scrolling disabled.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        private final CustomFontTextView tvHeading;
        private final CustomFontTextView ivViewAll;

        public ChannelViewHolder(View v) {
            super(v);

            tvHeading = v.findViewById(R.id.tv_heading);
            ivViewAll = v.findViewById(R.id.iv_view_all);
            ivViewAll.setVisibility(View.GONE);

            recyclerView = v.findViewById(R.id.recyclerView);
            recyclerView.setNestedScrollingEnabled(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

    }
    /**
     * Holder for the program section; the visibility of the view-all control is set in
     * onBindViewHolder rather than here.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final CustomFontTextView tvHeading;
        private final CustomFontTextView ivViewAll;
        public ProgramViewHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.recyclerView);
            tvHeading = v.findViewById(R.id.tv_heading);
            ivViewAll = v.findViewById(R.id.iv_view_all);

        }
    }
    /**
     * Replaces any earlier channel listener; passing null makes channel taps no-ops.
     */
    public void setOnChannelClickListener(SearchParentAdapter.channelClickListener channelClickListener) {

        this.channelClickListener = channelClickListener;
    }
    /**
     * Receives the channel's index within the channel list, that list and the image view that was
     * tapped.
     */
    public interface channelClickListener {
        void onChannelClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView);

    }

    public void setOnprogramClickListener(SearchParentAdapter.programClickListener programClickListener) {

        this.programClickListener = programClickListener;
    }
    /**
     * Receives the program's index within the program list and that list.
     */
    public interface programClickListener {
        void onProgramClickListener(int position, ArrayList<Program> programArrayList);

    }

    public void setOnEpisodeClickListener(SearchParentAdapter.episodeClickListener episodeClickListener) {

        this.episodeClickListener = episodeClickListener;
    }
    /**
     * Receives the adapter position, the whole episode list and the episode's thumbnail view.
     */
    public interface episodeClickListener {
        void onEpisodeClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView imageView);

    }
    /**
     * Ids equal positions, so an id follows the slot rather than the item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
