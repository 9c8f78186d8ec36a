/*
 * Feeds a RecyclerView from the episode list held in a FeedAutoModel, choosing for each row
 * between an auto-playing episode card, an ad slot, an end marker and a load-more placeholder.
 * Episode rows act as Toro players: a container calls initialize, play, pause and release on them,
 * and each one lazily builds an ExoPlayerViewHelper for the URI stored by its last bind. All
 * episode rows share the model's mute flag and one adapter-level Handler and Runnable, which count
 * down the remaining time of whichever row started playing last. Ad rows are filled a second after
 * binding through the loadAds callback and initADFragment, which may drop the row from the list.
 * The adapter must be attached to its RecyclerView before any episode holder is built, because the
 * holder constructor registers a scroll listener on it.
 */
package com.garrolin.mjunoon.TV.Feed.Adapter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.garrolin.mjunoon.TV.Feed.FeedTabFragment;
import com.garrolin.mjunoon.TV.Feed.Model.FeedAutoModel;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerDispatcher;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;
import im.ene.toro.widget.PressablePlayerSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Row types come from each Episode's view_type string. The tag and watch-list callbacks are
 * invoked without a null check, so their setters must be called before those controls are tapped.
 */
public class FeedToroVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_VIDEO = 0;
    private final static int TYPE_TEXT = 1;
    /**
     * Shared by every episode holder. onPlaying cancels the old runnable and installs a fresh
     * pair, and onBuffering, onPaused and onCompleted cancel the pending runnable, so only the
     * most recently started countdown keeps running.
     */
    Handler handler = null;
    Runnable runnable = null;
    Activity activity;
    /**
     * Holds the list that every row reads by position, plus the mute flag shared by all rows.
     * Entries are removed from this same list when an ad fails or the user is premium.
     */
    private FeedAutoModel model;
    /**
     * May be null. In that case episode rows get neither a long-click listener nor a control
     * dispatcher.
     */
    private PressablePlayerSelector selector;
    private List<Topics> topicsList = new ArrayList<>();
    /**
     * Values returned by getItemViewType. TYPE_LOAD marks null entries and falls through to the
     * load-more layout in onCreateViewHolder.
     */
    private int TYPE_EPISODE = 1;
    private int TYPE_LOAD = 2;
    private int TYPE_AD = 0;

    private int TYPE_End = 3;
    private Episode episode;
    episodeClickListener episodeClickListener;
    addToWatchToggleListener addToWatchToggleListener;
    onTagItemCLick onItemCLick;
    private loadAds loadAds;

    public FeedToroVideoAdapter(Activity m_activity, PressablePlayerSelector container_calss, FeedAutoModel model_class) {
        activity = m_activity;
        model = model_class;
        selector = container_calss;
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }


    public void setOnToggleListenerListener(addToWatchToggleListener addToWatchToggleListener) {
        this.addToWatchToggleListener = addToWatchToggleListener;
    }

    public void setOnTagClickListener(onTagItemCLick onItemCLick) {
        this.onItemCLick = onItemCLick;
    }

    public void onLoadAds(loadAds loadAds) {
        this.loadAds = loadAds;
    }

    /**
     * Episode rows are inflated with the parent's context and become Toro players wired to the
     * selector. Ad rows get an AdViewHolder. The end marker and every other type, including
     * TYPE_LOAD, get a bare LoadMore holder that differs only in its layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EPISODE) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_autoplay_feed, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view, selector);
            if (selector != null) myViewHolder.itemView.setOnLongClickListener(selector);
            return myViewHolder;
        } else if (viewType == TYPE_AD) {
            View view = LayoutInflater.from(activity).
                    inflate(R.layout.ads_feed_layout, parent, false);
            AdViewHolder adViewHolder = new AdViewHolder(view);
            return adViewHolder;
        } else if (viewType == TYPE_End) {
            View view = LayoutInflater.from(activity).
                    inflate(R.layout.item_autoplay_feed_empty, parent, false);
            LoadMore loadMore = new LoadMore(view);
            return loadMore;
        } else {
            View view = LayoutInflater.from(activity).
                    inflate(R.layout.load_more_item, parent, false);
            LoadMore loadMore = new LoadMore(view);
            return loadMore;
        }
    }


    /**
     * Only episode and ad rows are bound; load and end rows keep their inflated layout. Episode
     * rows are reset on every bind: the mute icon is hidden until playback starts, and the
     * duration label is shown unless the holder is already playing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderMain, int position) {

        if (getItemViewType(position) == TYPE_EPISODE) {
            MyViewHolder holder = ((MyViewHolder) holderMain);

            // Stores the parsed URI only. The player is built later in initialize, so a new URL
            // takes effect only after the helper is released and recreated.
            holder.bind(model.getListEpisodes().get(position).getEpisodes_video_url());

            Episode episode = model.getListEpisodes().get(position);
            Log.e("Feed Play-->", model.getListEpisodes().get(position).getEpisodeName() + "--" + episode.getEpisodes_video_url() + "--" + episode.getDuration());

            holder.tvChannelName.setText(model.getListEpisodes().get(position).getEpisodeName());

            // Joins channel, view count and date. For example, channel "News", 120 views and date
            // "2 days ago" give "News . 120 views . 2 days ago".
            String views = model.getListEpisodes().get(position).getChannelName() + " . " + model.getListEpisodes().get(position).getViews() + " views . " + model.getListEpisodes().get(position).getEpisode_date();

            holder.tvViewsChannel.setText(views);

            // Shows the stored duration until a playing row overwrites the label with its
            // remaining-time countdown.
            holder.tvDuration.setText("" + model.getListEpisodes().get(position).getDuration());
            // The toggle is set from the model flag on each bind, because holders are reused
            // across positions.
            if (model.getListEpisodes().get(position).isIs_watch_list()) {
                holder.toggleAddToWatch.setChecked(true);
            } else {
                holder.toggleAddToWatch.setChecked(false);
            }
            ImageUtils.loadImage(model.getListEpisodes().get(position).getEpisode_banner(), holder.ivEpisodeThumbnail, R.mipmap.iv_episode_loader);
            holder.icMute.setVisibility(View.INVISIBLE);

            if (holder.isPlaying()) {
                holder.tvDuration.setVisibility(View.GONE);

            } else {
                holder.tvDuration.setVisibility(View.VISIBLE);
            }

            RequestOptions requestOptions = new RequestOptions();

            ImageUtils.loadImage(model.getListEpisodes().get(position).getChannalImage(), holder.ivChannelLogo, R.mipmap.iv_program_loader, holder.ivLoader);

            // A new layout manager and tag adapter are made on every bind, so the tag strip always
            // reflects the episode at this position.
            holder.rvTags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            ArrayList<Topics> topicsArrayList = new ArrayList<>();
            for (Topics topics : model.getListEpisodes().get(position).getTopics()) {
                // Only topics whose status is false become tags. For example, three topics with
                // statuses true, false and false yield two tags.
                if (!topics.getStatus()) {
                    topicsArrayList.add(topics);
                }
            }
            FeedTagAdapter tagAdapter = new FeedTagAdapter(activity, topicsArrayList);
            holder.rvTags.setAdapter(tagAdapter);

            // pos indexes the filtered tag list, not the episode's full topics list.
            tagAdapter.setOnItemClickListener(new FeedTagAdapter.onItemCLick() {
                @Override
                public void setOnItemClick(int pos, List<Topics> topicsList, boolean status) {
                    onItemCLick.setOnItemTagClick(pos, topicsList.get(pos).getName(), status);
                }
            });

            // The 1000 ms debounce ignores a repeated tap within a second. The position passed on
            // is the one captured at bind time.
            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (episodeClickListener != null) {
                        episodeClickListener.onEpisodeClickListener(position, model.getListEpisodes(), holder.ivEpisodeThumbnail);
                    }
                }
            });

            // Temp users are sent to the SMS login flow instead, and their flag is forced to
            // false. When removing, the flag is cleared before the callback runs. When adding, the
            // callback runs first and the flag is set afterwards. In both branches, therefore, the
            // listener receives an episode whose flag is still false at call time.
            holder.toggleAddToWatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                        if (model.getListEpisodes().get(position).isIs_watch_list()) {
                            model.getListEpisodes().get(position).setIs_watch_list(false);
                            addToWatchToggleListener.onToggle(position, model.getListEpisodes().get(position), false);

                        } else {
                            addToWatchToggleListener.onToggle(position, model.getListEpisodes().get(position), true);
                            model.getListEpisodes().get(position).setIs_watch_list(true);
                        }
                    } else {
                        model.getListEpisodes().get(position).setIs_watch_list(false);
                        ((MainActivity) activity).onSMSLoginFlow("");
                    }

                }
            });


        } else if (getItemViewType(position) == TYPE_AD) {
            AdViewHolder holder = (AdViewHolder) holderMain;
            // The ad row is filled one second after binding, at the row's position by then. The
            // posted task is not cancelled if the row is recycled.
            Handler h = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The position is read again because rows may move or disappear during the
                    // delay. NO_POSITION means the holder is no longer bound to any data.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (loadAds != null) {
                        loadAds.setOnLoads(holder, currentPosition);
                    }
                    // Runs after the callback, so the callback still sees the ad row in the list
                    // even if initADFragment then removes it.
                    initADFragment(currentPosition);
                }
            };
            h.postDelayed(r, 1000);
        }
    }

    /**
     * Counts every entry, including ad rows, end markers and null placeholders.
     */
    @Override
    public int getItemCount() {
        return model.getListEpisodes().size();
    }

    /**
     * Null entries map to TYPE_LOAD. Otherwise view_type is compared case-insensitively: "AD" or
     * "ad" gives TYPE_AD, "end" gives TYPE_End, and null or any other string gives TYPE_EPISODE.
     * The size check runs after get, so it never changes the result for an index within the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (model.getListEpisodes().get(position) != null && model.getListEpisodes().size() > 0) {
            if (model.getListEpisodes().get(position).getView_type() != null
                    && model.getListEpisodes().get(position).getView_type().equalsIgnoreCase("ad")) {
                return TYPE_AD;
            } else if (model.getListEpisodes().get(position).getView_type() != null
                    && model.getListEpisodes().get(position).getView_type().equalsIgnoreCase("End")) {
                return TYPE_End;
            } else {
                return TYPE_EPISODE;
            }
        } else {
            return TYPE_LOAD;
        }
    }

    /**
     * Holder for end-marker and load-more rows; it binds nothing.
     */
    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);

        }
    }

    /**
     * Episode card that Toro drives as a player. Its ExoPlayerViewHelper exists only between
     * initialize and release, and the playback methods treat a null helper as not playing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        ExoPlayerViewHelper helper;
        Uri mediaUri;
        /**
         * Bound by ButterKnife in the constructor; the other views are looked up by id.
         */
        @BindView(R.id.player)
        PlayerView playerView;
        @BindView(R.id.tvDuration)
        TextView tvDuration;
        ProgressBar pBPlayer;
        private RecyclerView rvTags;
        private LoaderImageView ivLoader;
        public ImageView icMute;
        private CircleImageView ivChannelLogo;
        private ImageView ivEpisodeThumbnail;
        private ImageView ivAddToWatchList;
        private CustomFontTextView tvChannelName;
        private CustomFontTextView tvViewsChannel;
        private LinearLayout lyMain;

        private ToggleButton toggleAddToWatch;
        ProgressBar pbBuffering;


        public MyViewHolder(@NonNull View itemView, PressablePlayerSelector Container_class) {
            super(itemView);
            // Must run before the dispatcher line, which reads playerView.
            ButterKnife.bind(this, itemView);
            if (Container_class != null) {
                // With a selector present, play and pause presses on the player controls go
                // through an ExoPlayerDispatcher built with that selector.
                playerView.setControlDispatcher(new ExoPlayerDispatcher(Container_class, this));
            }
            // Hides the player layout's own progress bar. If that view is absent, the exception is
            // caught and logged so the holder is still built.
            try {
                pBPlayer = playerView.findViewById(R.id.progress_bar_player);
                pBPlayer.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("Ex-hideLoader", "" + e);
            }

            rvTags = itemView.findViewById(R.id.rv_tags);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            icMute = itemView.findViewById(R.id.icMute);
            ivChannelLogo = itemView.findViewById(R.id.iv_channel_logo);
            ivEpisodeThumbnail = itemView.findViewById(R.id.iv_episode_thumbnail);
            tvChannelName = itemView.findViewById(R.id.tv_channel_name);
            tvViewsChannel = itemView.findViewById(R.id.tv_views_channel);
            lyMain = itemView.findViewById(R.id.ly_main);

            toggleAddToWatch = itemView.findViewById(R.id.toggle_add_to_watch);

            pbBuffering = itemView.findViewById(R.id.pbBuffering);


            // Reads the adapter's mRecyclerView, which onAttachedToRecyclerView sets, so the
            // adapter must be attached first. Each holder that is created registers one more
            // listener here.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // this method is called when something is
                    // scrolled in the recycler view

                    Log.e("DY", "" + dy);
                    // A dy below 350 covers every upward scroll (negative dy) and small downward
                    // steps. In those cases a buffering spinner left on a row that is not playing
                    // is hidden.
                    if (dy < 350) {
                        if (!isPlaying()) {
                            pbBuffering.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }


        /**
         * Uri.parse only wraps the string; nothing is fetched until the helper prepares it.
         */
        public void bind(String mediaUrl) {
            mediaUri = Uri.parse(mediaUrl);
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }


        /**
         * With no helper, Toro gets a default PlaybackInfo instead of a saved one.
         */
        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            return helper != null ? helper.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        /**
         * A helper lives until release, so a second initialize reuses it with the URI it was built
         * with. The mute click listener is set again on each call.
         */
        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            if (helper == null) {
                helper = new ExoPlayerViewHelper(this, mediaUri);
            }
            // Flips the shared model flag, so the choice carries over to every other row the next
            // time it buffers or completes. The icon shows the state after the click, with ic_mute
            // meaning muted.
            icMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (helper != null) {
                            if (model.isMute()) {
                                icMute.setImageResource(R.mipmap.ic_ummute);
                                model.setMute(false);
                                helper.setVolumeInfo(new VolumeInfo(false, 1.0f));
                            } else {
                                icMute.setImageResource(R.mipmap.ic_mute);
                                model.setMute(true);
                                helper.setVolumeInfo(new VolumeInfo(true, 0.0f));
                            }
                        } else {
                            Log.d("MuteCLick", "helper null");
                        }
                    } catch (Exception e) {
                        Log.d("MuteCLick", "Some thing went wrong");

                    }
                }
            });
            // Must follow the helper creation above. Toro's saved playbackInfo, which may be null,
            // is handed over before the event listener is attached.
            helper.initialize(container, playbackInfo);
            // Set Event Listener
            helper.addPlayerEventListener(new EventListener() {
                @Override
                public void onFirstFrameRendered() {
                    pbBuffering.setVisibility(View.GONE);
                }

                @Override
                public void onBuffering() {
                    // Buffering stops any running countdown and reapplies the shared mute state to
                    // this helper, so a row starts with the volume last chosen on any row.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    pbBuffering.setVisibility(View.VISIBLE);
                    icMute.setVisibility(View.INVISIBLE);
                    if (!model.isMute()) {
                        icMute.setImageResource(R.mipmap.ic_ummute);
                        helper.setVolumeInfo(new VolumeInfo(false, 1.0f));
                    } else {
                        icMute.setImageResource(R.mipmap.ic_mute);
                        helper.setVolumeInfo(new VolumeInfo(true, 0.0f));
                    }
                    // Rebinding the neighbouring rows resets their mute icon and duration label
                    // from their own data. The two checks skip the slot before the first row and
                    // after the last row.
                    if (getAdapterPosition() != 0) {
                        notifyItemChanged(getAdapterPosition() - 1);
                    }
                    if (getAdapterPosition() != model.getListEpisodes().size() - 1) {
                        notifyItemChanged(getAdapterPosition() + 1);
                    }
                }

                @Override
                public void onPlaying() {
                    // Playback shows the mute icon, hides the spinner and refreshes the neighbours
                    // before starting a new countdown.
                    icMute.setVisibility(View.VISIBLE);
                    pbBuffering.setVisibility(View.GONE);
                    if (getAdapterPosition() != 0) {
                        notifyItemChanged(getAdapterPosition() - 1);
                    }
                    if (getAdapterPosition() != model.getListEpisodes().size() - 1) {
                        notifyItemChanged(getAdapterPosition() + 1);
                    }
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }

                    // Updates the remaining time label once a second
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The player can be detached between ticks. The loop then stops
                            // without posting itself again.
                            if (playerView.getPlayer() == null) {
                                return;
                            }
                            // Remaining milliseconds are wrapped in a Date and formatted in UTC so
                            // the value reads as a clock. For example, duration 125000 and
                            // position 5000 give 120000 ms, shown as 02:00.
                            Date endDate = new Date(playerView.getPlayer().getDuration() - playerView.getPlayer().getCurrentPosition());
                            Log.e("Feed-adapter", "hour: " + (TimeUnit.MILLISECONDS.toHours(playerView.getPlayer().getDuration())));
                            SimpleDateFormat dateFormat;
                            // The hour field appears only when the whole video is at least an hour
                            // long, judged by duration rather than by time left. For example,
                            // 3723000 ms left shows 01:02:03, and HH wraps after 24 hours.
                            if (TimeUnit.MILLISECONDS.toHours(playerView.getPlayer().getDuration()) != 0)
                                dateFormat = new SimpleDateFormat("HH:mm:ss");
                            else
                                dateFormat = new SimpleDateFormat("mm:ss");
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            final String text = dateFormat.format(endDate);
                            System.out.println("" + text);
                            tvDuration.setText("" + text);

                            // Posts itself again through the adapter fields, so
                            // removeCallbacks(runnable) anywhere stops the loop. The label it
                            // writes is tvDuration of the holder that started it.
                            handler.postDelayed(runnable, 1000);
                        }
                    };
                    handler.post(runnable);
                }

                @Override
                public void onPaused() {
                    // Pausing stops the countdown and leaves the label at its last value.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    pbBuffering.setVisibility(View.GONE);

                }

                @Override
                public void onCompleted() {
                    // Completion also stops the countdown and reapplies the shared mute flag to
                    // the helper.
                    if (handler != null) {
                        handler.removeCallbacks(runnable);
                    }
                    pbBuffering.setVisibility(View.GONE);
                    if (!model.isMute()) {
                        icMute.setImageResource(R.mipmap.ic_ummute);
                        helper.setVolumeInfo(new VolumeInfo(false, 1.0f));
                    } else {
                        icMute.setImageResource(R.mipmap.ic_mute);
                        helper.setVolumeInfo(new VolumeInfo(true, 0.0f));
                    }
                }
            });
        }

        /**
         * Plays only when MainActivity is running, the fragment in R.id.recyclerview is a
         * FeedTabFragment rather than a HomeFragment, the container is not showing
         * PlayerContainerFragment, and the floating player service is not running; otherwise it
         * pauses. Any exception, for example when the activity is not a MainActivity, is swallowed
         * and playback is left as it was.
         */
        @Override
        public void play() {
            try {
                Fragment fragmentById = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.recyclerview);
                Fragment currentFragment = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);

                // Only play while the feed is showing and no other player is active
                if (((MainActivity) activity).isMainActivityRunning && !(fragmentById instanceof HomeFragment)) {
                    if (fragmentById instanceof FeedTabFragment && !(currentFragment instanceof PlayerContainerFragment) &&
                            !FrontEngine.getInstance().isMyServiceRunning(FloatingPlayerLiveService.class, activity)) {
                        if (helper != null) {
                            helper.play();
                        }
                    } else {
                        if (helper != null) {
                            helper.pause();
                        }
                    }

                } else {
                    if (helper != null) {
                        helper.pause();
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void pause() {
            if (helper != null) helper.pause();
        }

        @Override
        public boolean isPlaying() {
            return helper != null && helper.isPlaying();
        }

        /**
         * Dropping the helper makes the next initialize build a new one from the current mediaUri.
         */
        @Override
        public void release() {
            if (helper != null) {
                helper.release();
                helper = null;
            }
        }

        /**
         * Toro plays this row only while at least 85% of it is visible inside its parent.
         */
        @Override
        public boolean wantsToPlay() {
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        /**
         * Returning the adapter position lets Toro rank competing players by list order.
         */
        @Override
        public int getPlayerOrder() {
            return getAdapterPosition();
        }

        @NonNull
        @Override
        public String toString() {
            return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
        }
    }

    /**
     * Keeps the RecyclerView for the scroll listeners that each MyViewHolder adds. This must
     * happen before any holder is created.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    RecyclerView mRecyclerView;


    /**
     * Holder for an ad row. tvLoading is public so the loadAds callback can reach it.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView tvLoading;
        private LinearLayout adContainer;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLoading = itemView.findViewById(R.id.tv_loading);
        }

    }

    /**
     * Called with the ad holder and its current adapter position one second after the row is
     * bound, just before initADFragment runs.
     */
    public interface loadAds {
        void setOnLoads(AdViewHolder adViewHolder, int pos);
    }


    /**
     * Called from the delayed ad runnable with the row's current position. Any exception, such as
     * an index beyond the list, is logged and ignored.
     */
    void initADFragment(int position) {
        try {
            // Only non-premium users get the ad fragment. It replaces whatever the activity finds
            // first under ad_frame_layout. If the ad fails, the ad entry found at the position
            // here is removed and the whole list is refreshed.
            if (!new UserSubscription(activity).isPremium()) {
                // The entry is captured as an object, so a later failure removes it by equality
                // even if rows have shifted since. remove(Object) drops the first equal element.
                Episode adEntry = FeedToroVideoAdapter.this.model.getListEpisodes().get(position);
                AdManagerFragment fragment = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
                FragmentTransaction fragmentTransaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.ad_frame_layout, fragment);
                // commit is asynchronous, so the failure listener set just below is already in
                // place when the fragment is attached.
                fragmentTransaction.commit();
                Log.d("Add--->", "Called");
                fragment.setOnAddFailureListener(new AdManagerFragment.OnAddFailureListener() {
                    @Override
                    public void onAdFail(int i) {
                        FeedToroVideoAdapter.this.model.getListEpisodes().remove(adEntry);
                        FeedToroVideoAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                AdManagerFragment fragment = AdManagerFragment.newInstance(AdConfiguration.getFeedAdUnits(), false);
                ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                Log.d("Add--->", "NOT Called");
                // For premium users the ad row is removed by index at this position, and the whole
                // list is rebound.
                FeedToroVideoAdapter.this.model.getListEpisodes().remove(position);
                FeedToroVideoAdapter.this.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Log.d("Add--->", "Exception");
        }
    }


    /**
     * Receives the bind-time position, the full episode list that position indexes into, and the
     * tapped row's thumbnail view.
     */
    public interface episodeClickListener {
        void onEpisodeClickListener(int position, List<Episode> episodeList, ImageView view);
    }

    /**
     * isAddedWatchList is the requested new state. The episode's own flag is still false whenever
     * this runs.
     */
    public interface addToWatchToggleListener {
        void onToggle(int position, Episode episode, boolean isAddedWatchList);
    }

    /**
     * position indexes one episode's filtered tag list, tagName is that tag's name, and status is
     * passed through from the tag adapter.
     */
    public interface onTagItemCLick {
        void setOnItemTagClick(int position, String tagName, boolean status);
    }


}
