/*
 * Builds the sections of a program channel screen from a slug response: each entry in the body's
 * data list becomes one row, and its type string picks a heading plus a nested list. Episode rows
 * get a vertical ChannelOfProgramLatestVideosAdapter. Channel rows get a horizontal
 * RelatedChannelAdapter. Playlist rows get a horizontal ChannelOfProgramPlaylistAdapter led by a
 * poster header. Taps in the nested lists go back through MainActivity to play an item, open a
 * menu or open the episodic program fragment, so the activity passed in must be a MainActivity;
 * taps on program-status channels go instead to the listener set with setOnChannelClickListener.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.ChannelOfProgram.Models.ChannelProgramBySlugModelNew;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelOfProgramMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept so the click handlers can read the channel name when they build the "Program Channel"
     * source label passed to playback.
     */
    private final ChannelProgramBySlugModelNew model;
    Activity activity;
    private static final int CHANNEL_ITEMVIEW_TYPE = 0;
    private static final int EPISODE_ITEMVIEW_TYPE = 1;
    private static final int PLAYLIST_ITEMVIEW_TYPE = 2;
    /**
     * The section list is read from the body once, in the constructor; getItemCount and every bind
     * look up by index into it, so the sections are fixed once the adapter is built.
     */
    ArrayList<ChannelProgramBySlugModelNew.DataForVodChannel> data;

    /**
     * Optional; while it is null, taps on program-status related channels do nothing.
     */
    channelClickListener channelClickListener;


    public ChannelOfProgramMainAdapter(Activity activity, ChannelProgramBySlugModelNew model) {
        this.activity = activity;
        this.model = model;
        data = model.getBody().getData();

    }

    /**
     * An unknown type (getItemViewType gives -1 for unrecognised strings) gets a holder around a
     * blank View, so that section shows as an empty row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {
            case CHANNEL_ITEMVIEW_TYPE:
                view = LayoutInflater.from(activity).inflate(R.layout.channel_for_vod_channel, parent, false);
                return new ChannelViewHolder(view);

            case EPISODE_ITEMVIEW_TYPE:
                view = LayoutInflater.from(activity).inflate(R.layout.episode_for_vod_channel, parent, false);
                return new EpisodeViewHolder(view);

            case PLAYLIST_ITEMVIEW_TYPE:
                view = LayoutInflater.from(activity).inflate(R.layout.item_for_vod_channel, parent, false);
                return new PlayListViewHolder(view);


        }
        return new RecyclerView.ViewHolder(new View(activity)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The result of this call is discarded; each branch below recomputes the type for its own
        // comparison.
        getItemViewType(position);
        // Each cast relies on onCreateViewHolder having built the holder class that matches the
        // same type value.
        if (getItemViewType(position) == EPISODE_ITEMVIEW_TYPE) {
            EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
            episodeViewHolder.tvHeading.setText(data.get(position).getHeading());
            setUpEpisodes(data.get(position).getEpisodes(), episodeViewHolder.recyclerView);

        } else if (getItemViewType(position) == PLAYLIST_ITEMVIEW_TYPE) {
            PlayListViewHolder playListViewHolder = (PlayListViewHolder) holder;
            playListViewHolder.tvHeading.setText(data.get(position).getHeading());
            // The row position is passed on so the playlist setup can read this section's poster
            // and channel slug from data.
            setUpChannelPlayList(data.get(position).getEpisodes(), playListViewHolder.recyclerView, position);

        } else if (getItemViewType(position) == CHANNEL_ITEMVIEW_TYPE) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            channelViewHolder.tvHeading.setText(data.get(position).getHeading());
            setUpRelatedChannel(data.get(position).getChannels(), channelViewHolder.recyclerView);


        }


    }


    @Override
    public int getItemViewType(int position) {

        // Maps the section's type string to a view type, for example "playlist" gives 2; any other
        // string falls through to -1, which matches no bind branch.
        switch (data.get(position).getType()) {
            case "episodes":
                return EPISODE_ITEMVIEW_TYPE;
            case "channels":
                return CHANNEL_ITEMVIEW_TYPE;
            case "playlist":
                return PLAYLIST_ITEMVIEW_TYPE;
        }
        return -1;
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Vertical list of episodes; a tap plays the episode with the source label "Program Channel "
     * plus the channel name, and the options button opens MainActivity's menu for that episode.
     */
    private void setUpEpisodes(List<Episode> episodes, RecyclerView rvLatestVideos) {
        //latest episodes
        ChannelOfProgramLatestVideosAdapter latestVideosAdapter = new ChannelOfProgramLatestVideosAdapter(activity, (ArrayList<Episode>) episodes);
        // With nested scrolling off, the inner list does not scroll by itself and moves with the
        // outer section list.
        rvLatestVideos.setNestedScrollingEnabled(false);
        rvLatestVideos.setLayoutManager(new LinearLayoutManager(activity));
        rvLatestVideos.setAdapter(latestVideosAdapter);
        latestVideosAdapter.setOnItemClickListener(new ChannelOfProgramLatestVideosAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView imageView) {
                ((MainActivity) activity).playerItemClicked(episodeArrayList.get(position).getEpisodeSlug(), activity.getResources().getString(R.string.key_type_episode), episodeArrayList.get(position).getEpisode_topic(), episodeArrayList.get(position).getVodId(), "Program Channel " + model.getBody().getChannel().getName(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }
        });
        latestVideosAdapter.setOnOptionsClickListener(new ChannelOfProgramLatestVideosAdapter.optionsClickListener() {
            @Override
            public void onOptionsClickListener(int position, List<Episode> episodeList, View view) {
                ((MainActivity) activity).menuOptionClicked(episodeList, position, view);
            }
        });
    }
    /**
     * Horizontal strip of channels; what a tap does depends on the tapped channel's status string.
     */
    private void setUpRelatedChannel(ArrayList<Channel> channelArrayList, RecyclerView rvRelatedChannel) {
        // related channels section
        RelatedChannelAdapter relatedChannelAdapterNew = new RelatedChannelAdapter(activity, channelArrayList);
        rvRelatedChannel.setNestedScrollingEnabled(false);
        rvRelatedChannel.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        rvRelatedChannel.setAdapter(relatedChannelAdapterNew);
        relatedChannelAdapterNew.setOnItemClickListener(new RelatedChannelAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView) {
                // The status is compared, ignoring case, with the live key string. Live channels
                // start playback at once. Program channels are handed to channelClickListener with
                // their slug. Any other status does nothing.
                if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(activity.getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) activity).playerItemClicked(channelArrayList.get(position).getSlug(), activity.getResources().getString(R.string.key_type_channel), channelArrayList.get(position).getTopic(), channelArrayList.get(position).getId(), "Program Channel "+model.getBody().getChannel().getName(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));

                } else if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(activity.getResources().getString(R.string.key_type_program))) {
                   if(channelClickListener!=null){
                       channelClickListener.onChannelClickListener(position,channelArrayList.get(position).getSlug());
                   }

                }
            }
        });
    }

    /**
     * Horizontal playlist strip; pos is the section index, used to read this section's poster and
     * channel slug.
     */
    private void setUpChannelPlayList(ArrayList<Episode> episodeArrayList, RecyclerView rvChannelPlaylist, int pos) {
        // playlist section, first item is the header
        rvChannelPlaylist.setHasFixedSize(true);
        rvChannelPlaylist.setNestedScrollingEnabled(false);
        rvChannelPlaylist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Puts a null placeholder at index 0, which the playlist adapter draws as the poster
        // header. The check stops a rebind of the same section from adding a second null, because
        // the insert changes the section's own list and stays there. First bind: [e1, e2] becomes
        // [null, e1, e2]; a later bind sees the null and leaves the list as it is. An empty list
        // becomes [null], which shows only the header.
        if (episodeArrayList.isEmpty() || episodeArrayList.get(0) != null) {
            episodeArrayList.add(0, null);
        }
        ChannelOfProgramPlaylistAdapter channelOfProgramPlaylistAdapter = new ChannelOfProgramPlaylistAdapter(activity, episodeArrayList, data.get(pos).getPoster());
        rvChannelPlaylist.setAdapter(channelOfProgramPlaylistAdapter);
        channelOfProgramPlaylistAdapter.setOnEpisodeClickListener(new ChannelOfProgramPlaylistAdapter.episodeClickListener() {
            @Override
            public void onEpisodeClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView imageView) {
                ((MainActivity) activity).playerItemClicked(episodeArrayList.get(position).getEpisodeSlug(), activity.getResources().getString(R.string.key_type_episode), episodeArrayList.get(position).getEpisode_topic(), episodeArrayList.get(position).getVodId(), " Playlist", FrontEngine.getInstance().imageViewToGetBitmap(imageView));
            }

        });
        // A tap on the header opens the episodic program fragment for this section's channel slug
        // instead of playing an episode.
        channelOfProgramPlaylistAdapter.setOnprogramClickListener(new ChannelOfProgramPlaylistAdapter.vodChannelClickListener() {
            @Override
            public void onvodChannelClickListener(int position) {
                Bundle bundle = new Bundle();
                bundle.putString(activity.getResources().getString(R.string.key_topic), "");
                // pos is captured from the setup call, so the slug always comes from the section
                // this strip was bound for.
                bundle.putString(activity.getResources().getString(R.string.key_program_slug), data.get(pos).getChannelSlug());
                ((MainActivity) activity).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, bundle);

            }
        });
    }
    /**
     * Holder for related-channel sections; the view-all label is hidden here.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);

            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.tv_view_all);


            ivViewAll.setVisibility(View.GONE);
        }
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);

            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.tv_view_all);


            ivViewAll.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for episode sections; unlike the other two holders, the view-all label keeps the
     * visibility set in the layout.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            //texts view
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Receives the position within the related channel list and the slug of the tapped
     * program-status channel.
     */
    public interface channelClickListener{
        void onChannelClickListener(int position,String slug);
    }
    public void setOnChannelClickListener(channelClickListener channelClickListener){
        this.channelClickListener=channelClickListener;
    }
}
