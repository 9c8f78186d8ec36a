/*
 * Renders one shared episode list as a scrolling feed where each entry becomes an episode card, an
 * ad slot or a load-more row, chosen by getItemViewType. Episode cards bind text, images, the
 * video URL and a per-holder mute state. They show the episode's unfollowed topics through a
 * nested FeedTagAdapter and report taps, tag clicks and watch-list toggles to listener interfaces
 * that the host sets through the setters. Ad slots wait one second, pass their holder to the
 * loadAds callback and attach an ad fragment; ad entries are then removed for premium users or
 * when the ad fails, followed by a full refresh. The constructor keeps the caller's list
 * reference, so these removals and watch-list flag changes are visible to the host.
 */
package com.garrolin.mjunoon.TV.Feed.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.robert.autoplayvideo.CustomViewHolder;
import com.robert.autoplayvideo.VideosAdapter;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FeedAutoPlayVideoAdapter extends VideosAdapter {
    private final List<Topics> topicsList = new ArrayList<>();

    private final List<Episode> episodeList;
    Activity activity;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder: 1 inflates an
     * episode card, 0 an ad slot, and any other value, in practice 2, a load-more row.
     */
    private int TYPE_EPISODE = 1;
    private int TYPE_LOAD = 2;
    private int TYPE_AD = 0;
    /**
     * Listeners set by the host; only episodeClickListener is null-checked before use, so the
     * watch-list and tag listeners must be set before a user can toggle the watch list or tap a
     * tag.
     */
    episodeClickListener episodeClickListener;
    addToWatchToggleListener addToWatchToggleListener;
    onTagItemCLick onItemCLick;
    private Episode episode;
    private loadAds loadAds;
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TEXT = 1;

    /**
     * Receives the tapped card's bind-time position, the whole episode list and the card's
     * thumbnail view.
     */
    public interface episodeClickListener {
        public void onEpisodeClickListener(int position, List<Episode> list, ImageView ivPlayVideoEpisode);
    }

    public interface addToWatchToggleListener {
        public void onToggle(int position, Episode episode, boolean isChecked);
    }

    /**
     * Receives the tag's position within the filtered tag list, the topic name and the chip's new
     * selected state.
     */
    public interface onTagItemCLick {
        public void setOnItemTagClick(int pos, String topics, boolean selected);
    }

    /**
     * Gets each ad slot holder one second after it is bound, together with its adapter position at
     * that moment.
     */
    public interface loadAds {
        public void setOnLoads(AdViewHolder adViewHolder, int pos);
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener1) {
        this.episodeClickListener = episodeClickListener1;
    }

    public void setOnToggleListenerListener(addToWatchToggleListener addToWatchToggleListener1) {
        this.addToWatchToggleListener = addToWatchToggleListener1;
    }

    public void setOnTagClickListener(onTagItemCLick onItemCLick1) {
        this.onItemCLick = onItemCLick1;
    }

    public void onLoadAds(loadAds loadAds1) {
        this.loadAds = loadAds1;
    }


    public FeedAutoPlayVideoAdapter(Activity activity, List<Episode> episodeList) {
        this.activity = activity;
        this.episodeList = episodeList;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EPISODE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_autoplay_feed, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.ads_feed_layout, parent, false);
            return new AdViewHolder(view);

        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new LoadMore(view);
        }

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holderMain, final int position) {
        if (getItemViewType(position) == TYPE_EPISODE) {
            final MyViewHolder holder = (MyViewHolder) holderMain;
            final Episode episode = episodeList.get(position);
            Log.e("Feed Play-->", episodeList.get(position).getEpisodeName() + "--" + episode.getEpisodes_video_url());
            holder.tvChannelName.setText(episodeList.get(position).getEpisodeName());
            // For example, channel "News", 1200 views and date "2 days ago" give "News . 1200
            // views . 2 days ago".
            String channelInfo = episodeList.get(position).getChannelName() + " . " + episodeList.get(position).getViews() + " views . " + episodeList.get(position).getEpisode_date();
            holder.tvViewsChannel.setText(channelInfo);
            if (episodeList.get(position).isIs_watch_list()) {
                holder.toggleAddToWatch.setChecked(true);
            } else {
                holder.toggleAddToWatch.setChecked(false);
            }
            // The channel image URL and the video URL are handed to the holder, and looping is
            // turned on for the clip.
            holder.setImageUrl(episodeList.get(position).getChannalImage());
            holder.setVideoUrl(episodeList.get(position).getEpisodes_video_url());
            holder.setLooping(true);

            // The mute flag lives on the holder, not on the episode, so a recycled view carries
            // its last mute choice to whichever episode it shows next; the icon is synced to that
            // flag on every bind.
            if (holder.mute) {
                holder.iv_mute.setImageResource(R.mipmap.ic_mute);

            } else {
                holder.iv_mute.setImageResource(R.mipmap.ic_ummute);

            }
            holder.iv_mute.setTag(R.string.feed_mute, "Mute");
            // The video and icon are changed before the flag is flipped, so the if tests the state
            // from before the tap.
            holder.iv_mute.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (holder.mute) {
                        holder.unmuteVideo();
                        holder.iv_mute.setImageResource(R.mipmap.ic_ummute);
                    } else {
                        holder.muteVideo();
                        holder.iv_mute.setImageResource(R.mipmap.ic_mute);

                    }
                    holder.mute = !holder.mute;
                }
            });


            holder.tvDuration.setText(episodeList.get(position).getDuration());
            // The duration label is shown only when the holder is not playing at the moment of
            // binding.
            if (holder.isPlaying()) {
                holder.tvDuration.setVisibility(View.GONE);
            } else {
                holder.tvDuration.setVisibility(View.VISIBLE);
            }
            RequestOptions requestOptions = new RequestOptions();
            ImageUtils.loadImage(episodeList.get(position).getChannalImage(), holder.ivChannelLogo, R.mipmap.iv_program_loader, holder.ivLoader);
            ImageUtils.loadImage(episode.getEpisode_banner(), holder.getImageView(), R.mipmap.iv_slider_loader, holder.ivLoader);
            // A new layout manager and a new tag adapter are created on each bind, replacing
            // whatever the recycled holder showed before.
            holder.rvTags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Only topics the user has not followed yet are shown as tags
            ArrayList<Topics> topicsArrayList = new ArrayList<>();
            for (Topics topics : episodeList.get(position).getTopics()) {
                if (!topics.getStatus()) {
                    topicsArrayList.add(topics);
                }
            }
            final FeedTagAdapter adapter = new FeedTagAdapter(activity, topicsArrayList);
            holder.rvTags.setAdapter(adapter);
            // pos indexes the filtered list, not the episode's full topic list, so the name is
            // read from topicList and passed on instead of the index.
            adapter.setOnItemClickListener(new FeedTagAdapter.onItemCLick() {
                @Override
                public void setOnItemClick(int pos, List<Topics> topicList, boolean status) {
                    onItemCLick.setOnItemTagClick(pos, topicList.get(pos).getName(), status);
                }
            });

            // Taps within one second of the last accepted one are ignored; each accepted tap
            // toggles playback, records the paused state, then reports the bind-time position to
            // the host.
            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (holder.isPlaying()) {
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } else {
                        holder.playVideo();
                        holder.setPaused(false);
                    }
                    if (episodeClickListener != null) {
                        episodeClickListener.onEpisodeClickListener(position, episodeList, holder.ivEpisodeThumbnail);
                    }
                }
            });
            // position is the value captured at bind time, so it refers to this row only until the
            // next rebind.
            holder.toggleAddToWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users whose type is "temp" in any letter case never reach the listener.
                    if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                        // When removing, the flag is cleared before the callback; when adding, the
                        // callback runs first and the flag is set afterwards, so the listener sees
                        // the flag as false in both cases.
                        if (episodeList.get(position).isIs_watch_list()) {
                            episodeList.get(position).setIs_watch_list(false);
                            addToWatchToggleListener.onToggle(position, episodeList.get(position), false);
                        } else {
                            addToWatchToggleListener.onToggle(position, episodeList.get(position), true);
                            episodeList.get(position).setIs_watch_list(true);
                        }
                    } else {
                        // Temporary users must log in before using the watch list
                        episodeList.get(position).setIs_watch_list(false);
                        ((MainActivity) activity).onSMSLoginFlow("");
                    }
                    // Rebinding every row resets each toggle from its episode's flag, which is why
                    // a temporary user's toggle goes back to unchecked.
                    notifyDataSetChanged();
                }
            });
        } else if (getItemViewType(position) == TYPE_AD) {
            final AdViewHolder holder = (AdViewHolder) holderMain;
            // A Handler built without a looper uses the current thread's looper, the main thread
            // during binding, so the delayed work runs on the UI thread one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position is read again after the delay because entries may have been
                    // removed meanwhile; for example, if one episode above it is removed, an ad
                    // bound at 5 now reports 4. A holder with no position is skipped.
                    final int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (loadAds != null) {
                        loadAds.setOnLoads(holder, currentPosition);
                    }
                    initADFragment(currentPosition);

                }
            }, 1000);
        }
    }

    @Override
    public int getItemCount() {
        return episodeList.size();
    }

    /**
     * Checks run in order: a null entry is a load-more placeholder, a view type of "ad" in any
     * letter case is an ad slot, and every other entry, including one with no view type, is an
     * episode card.
     */
    public int getItemViewType(int position) {
        if (episodeList.get(position) == null || episodeList.size() <= 0) {
            return TYPE_LOAD;
        } else if (episodeList.get(position).getView_type() != null && episodeList.get(position).getView_type().equalsIgnoreCase("ad")) {
            return TYPE_AD;
        } else {
            return TYPE_EPISODE;
        }
    }

    /**
     * Load-more rows bind nothing, since onBindViewHolder has no branch for them.
     */
    class LoadMore extends CustomViewHolder {

        LoadMore(View view) {
            super(view);
        }
    }

    /**
     * Episode card holder; mute starts true, so each newly created card's video begins muted until
     * the user taps the icon.
     */
    public class MyViewHolder extends CustomViewHolder {
        private CustomFontTextView tvChannelName;
        private CustomFontTextView tvViewsChannel;
        private ImageView ivAddToWatchList;
        private CircleImageView ivChannelLogo;
        private ToggleButton toggleAddToWatch;
        private LinearLayout lyMain;
        private LoaderImageView ivLoader;
        public ImageView iv_mute;
        private ImageView ivEpisodeThumbnail;
        private CustomFontTextView tvDuration;
        private RecyclerView rvTags;
        public boolean mute;

        public MyViewHolder(View view) {
            super(view);
            rvTags = view.findViewById(R.id.rv_tags);
            ivLoader = view.findViewById(R.id.iv_loader);
            iv_mute = view.findViewById(R.id.iv_mute);
            ivChannelLogo = view.findViewById(R.id.iv_channel_logo);
            ivEpisodeThumbnail = view.findViewById(R.id.iv_episode_thumbnail);
            tvChannelName = view.findViewById(R.id.tv_channel_name);
            tvViewsChannel = view.findViewById(R.id.tv_views_channel);
            lyMain = view.findViewById(R.id.ly_main);
            toggleAddToWatch = view.findViewById(R.id.toggle_add_to_watch);
            tvDuration = view.findViewById(R.id.tv_duration);
            mute = true;
        }

        @Override
        public void videoStarted() {
            super.videoStarted();
            if (mute) {
                muteVideo();
            } else {
                unmuteVideo();
            }
        }
    }


    /**
     * Ad slot holder; tvLoading is public so the loadAds callback can reach it.
     */
    public class AdViewHolder extends CustomViewHolder {
        public CustomFontTextView tvLoading;

        public AdViewHolder(View view) {
            super(view);
            tvLoading = (CustomFontTextView) view.findViewById(R.id.tv_loading);
        }
    }

    /**
     * Shows or drops the ad for the entry at position; any exception, such as the activity not
     * being an AppCompatActivity, is caught and only logged.
     */
    void initADFragment(int position) {
        try {
            if (!new UserSubscription(activity).isPremium()) {
                // The entry object, not its index, is captured, so a later failure removes that ad
                // even if earlier removals have moved it; remove(Object) drops the first element
                // equal to it.
                final Episode adEntry = episodeList.get(position);
                AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
                FragmentTransaction ft = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever fragment currently sits in the ad container of the
                // activity's fragment manager.
                ft.replace(R.id.ad_frame_layout, adManagerFragment);
                ft.commit();
                Log.d("Add--->", "Called");
                adManagerFragment.setOnAddFailureListener(new AdManagerFragment.OnAddFailureListener() {
                    @Override
                    public void onAdFail(int code) {
                        // Removal is of the ad entry itself followed by a full refresh, so every
                        // later entry shifts up by one.
                        episodeList.remove(adEntry);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Premium users get no ads, so the ad entry is dropped from the feed
                AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
                (((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction()).remove(adManagerFragment).commit();
                Log.d("Add--->", "NOT Called");
                // Removal here is by index; with entries [E0, ad, E1] and position 1, the list
                // becomes [E0, E1] and E1 moves to index 1.
                episodeList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.d("Add--->", "Exception");
        }
    }


}
