/*
 * Renders a home screen as a vertical list of rows, each a HomeModel.Body shown as a heading over
 * its own horizontal RecyclerView and child adapter. getItemViewType maps a row's type string to a
 * layout key, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it,
 * wires the view-all control and forwards item taps to listeners set through the setters. Five row
 * kinds page on scroll: a null placeholder is appended, the row's page counter rises, and apiParam
 * builds the request sent to "topic_base_data", whose items replace the placeholder. The loading
 * flag and page number live on each row's HomeModel.Body.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.GenreModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.FirstZoomLinearLayoutManager;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outer rows come from homeArrayist and item taps leave through the listener fields. Item-click
 * listeners are null-checked before use, so leaving one unset just drops those taps.
 * viewAllClickListener is called without a check in every branch that has a view-all control, so
 * it has to be set before such a control is tapped.
 */
@SuppressWarnings("ALL")
public class HomeFavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Layout keys returned by getItemViewType and read by onCreateViewHolder; only their
     * distinctness matters. Any row type not listed maps to -1, which falls to the hidden
     * NoItemsViewHolder, and a null entry maps to TYPE_LOAD.
     */
    private final int GENRE_ITEMVIEW_TYPE = 10;
    private final int CONTINUE_WATCHING_TYPE = 8;
    private final int CHANNEL_ITEMVIEW_TYPE = 1;
    private final int EPISODE_ITEMVIEW_TYPE = 2;
    private final int TYPE_LOAD = 3;
    private static final int PROGRAM_ITEMVIEW_TYPE = 5;
    private final int CHANNEL_ITEMVIEW_TYPE_NEW = 4;
    private final int GUIDE_LIVE_ITEMVIEW_TYPE = 6;
    private final int GUIDE_UPNEXT_ITEMVIEW_TYPE = 7;
    private final int TOP_TEN_TRENDING_TYPE = 9;
    private final Activity activity;
    /**
     * Outer rows in display order: a HomeModel.Body per row, or null for a load-more row. setItems
     * swaps in the caller's list object itself, so a later setNewItems appends to that same list.
     */
    private ArrayList<Object> homeArrayist = new ArrayList<>();
    /**
     * Rows whose page counter has already been reset, tracked by object identity rather than
     * equals, so two equal-looking rows are still counted apart. Set.add returns true only the
     * first time a row is seen, which lets later binds after recycling leave the counter alone:
     * bind once, counter 1; scroll, counter 2; rebind, add returns false and the counter stays 2.
     * Nothing here removes entries, so a row object passed again through setItems keeps its
     * counter.
     */
    private final Set<Object> pagedRows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /**
     * Tap targets for the child lists; each stays null until its setter runs.
     */
    episodeClickListener episodeClickListener;
    channelClickListener channelClickListener;
    ContinueWatchingClickListener continueWatchingClickListener;
    viewAllClickListener viewAllClickListener;
    programClickListener programClickListener;
    GuideClickListener guideClickListener;
    GenreClickListener genreClickListener;


    /**
     * Receives taps from rows typed "channel"; unlike channelClickListener, which serves
     * "favourite_channel" rows, it is also given the row heading.
     */
    channelClickListenernew channelClickListenernew;

    /**
     * The activity inflates every layout, supplies string resources, and is handed to each child
     * adapter and ApisClass. It is also cast to MainActivity when a guide-up-next shortcut is
     * tapped, so those rows need a MainActivity. The row list starts empty, so getItemCount is 0
     * until setItems or setNewItems runs.
     */
    public HomeFavouriteAdapter(Activity activity) {
        this.activity = activity;
        this.homeArrayist = new ArrayList<>();

    }


    /**
     * Called from guide-live rows; this adapter passes true for add, together with the tapped
     * index, the list the child adapter reports and the tapped thumbnail.
     */
    public interface GuideClickListener {
        void onGuideClickListener(boolean add, int i, ArrayList<Guide> channelArrayList, ImageView iv);
    }

    /**
     * Called from genre rows, also with add set to true, plus the index and list reported by
     * GenreAdapter and the tapped image.
     */
    public interface GenreClickListener {
        void onGenreClickListener(boolean add, int i, ArrayList<GenreModel> channelArrayList, ImageView iv);
    }

    /**
     * Shared by program rows and top-trending rows; both pass the index and list their child
     * adapter reports, with no image.
     */
    public interface programClickListener {
        void onProgramClickListener(int i, ArrayList<Program> favouriteModels);
    }

    /**
     * Reached from every view-all control. i is the outer row position, the list is the row's own
     * backing list cast to ArrayList<Object>, heading is the row title, and type is one of the
     * key_type_* strings from resources.
     */
    public interface viewAllClickListener {
        void onSliderClickListener(int i, ArrayList<Object> channelArrayList, String heading, String type);
    }

    //Click Interface for Continue Watching
    public interface ContinueWatchingClickListener {
        void onContinueWatchingClick(int i, ArrayList<ContinueWatching> favouriteModels, ImageView ivThumbnail);
    }

    //Click Interface for episodes
    public interface episodeClickListener {
        void onEpisodeClickListener(int i, ArrayList<Episode> channelArrayList, ImageView iv);
    }

    //Click Interface for channels
    public interface channelClickListener {
        void onChannelClickListener(int i, ArrayList<Channel> channelArrayList, ImageView iv);
    }

    /**
     * Variant of channelClickListener used by the paged channel row; the extra String carries the
     * row heading.
     */
    public interface channelClickListenernew {
        void onChannelClickListenernew(int i, ArrayList<Channel> channelArrayList, String hesding, ImageView iv);
    }


    /**
     * Inflates one layout per key without attaching it to parent, since RecyclerView attaches the
     * holder itself. Both channel keys share new_item_home_channel but get different holder
     * classes, which onBindViewHolder casts back to. TYPE_LOAD gets load_more_item; -1 and any
     * other key fall to no_items_layout, whose holder hides itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EPISODE_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_home_item_episode, parent, false);
            return new EpisodeViewHolder(view);
        } else if (viewType == CHANNEL_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_channel, parent, false);
            return new ChannelViewHolder(view);
        } else if (viewType == CHANNEL_ITEMVIEW_TYPE_NEW) {
            // Same layout as the favourite-channel row; the holder class is what tells the two
            // apart when binding.
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_channel, parent, false);
            return new favChannelViewHolder(view);
        } else if (viewType == PROGRAM_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_home_item_program, parent, false);
            return new ProgramViewHolder(view);
        } else if (viewType == TOP_TEN_TRENDING_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_home_item_top_ten, parent, false);
            return new TopTenTrendingViewHolder(view);
        } else if (viewType == GUIDE_LIVE_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_guide_live, parent, false);
            return new GuideLiveViewHolder(view);
        } else if (viewType == GUIDE_UPNEXT_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_guide_upnext, parent, false);
            return new GuideUpNextViewHolder(view);
        } else if (viewType == CONTINUE_WATCHING_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_home_item_continue_watching, parent, false);
            return new ContinueWatchingViewHolder(view);
        } else if (viewType == GENRE_ITEMVIEW_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_genre, parent, false);
            return new GenreViewHolder(view);
        } else if (viewType == TYPE_LOAD) {
            View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new LoadMore(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.no_items_layout, parent, false);
            return new NoItemsViewHolder(view);
        }
    }

    /**
     * Each bind recomputes the key and takes the branch whose cast matches the holder made in
     * onCreateViewHolder. Every branch builds a fresh LinearLayoutManager and child adapter over
     * the row's list, sets the heading and attaches mTouchListener. Null rows and unknown types
     * match no branch, so their holders stay as inflated. The final position is captured by the
     * view-all handlers and passed on as the outer row index.
     */
    @SuppressLint({"SetTextI18n", "UtilityClass", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == EPISODE_ITEMVIEW_TYPE) {
            final EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
            // The cast holds because getItemViewType returns this key only for a non-null
            // HomeModel.Body.
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            episodeViewHolder.tvHeading.setText(homeModel.getHeading());
            // The first bind of a row sets the page counter to 1, the page the row arrived with. The
            // first request made from scrolling therefore asks for page 2.
            if (pagedRows.add(homeModel)) {
                homeModel.setCurrentPage(1);
            }
            // Kept in a local so the scroll listener below can read this row's visible range from
            // it.
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            episodeViewHolder.recyclerView.setLayoutManager(layoutManager);
            HomeEpisodeAdapter homeEpisodeAdapter = new HomeEpisodeAdapter(activity, homeModel.getEpisodes());
            episodeViewHolder.recyclerView.setAdapter(homeEpisodeAdapter);
            episodeViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            // Taps on an episode tile arrive here with the index, list and thumbnail, and are
            // passed on unchanged when episodeClickListener is set.
            homeEpisodeAdapter.setOnItemClickListener(new HomeEpisodeAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Episode> favouriteModels, ImageView ivThumbnail) {
                    if (episodeClickListener != null) {
                        episodeClickListener.onEpisodeClickListener(i, favouriteModels, ivThumbnail);
                    }
                }

                // The index-and-list-only callback is left empty, so taps arriving through it do
                // nothing here.
                @Override
                public void onClickListener(int i, ArrayList<Episode> episodeArrayList) {

                }
            });

            // The view-all tap is debounced at 500 ms and passes the row's current episode list,
            // which includes the null placeholder while a page is loading.
            episodeViewHolder.ivViewAll.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // The cast through ArrayList<?> only changes the static type; the listener
                    // receives the same list object the row holds.
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getEpisodes(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_episode));

                }
            });
            // The view-all control shows only for more than four episodes: five shows it, four
            // hides it. Paged channel, program and top-trending rows use more than five instead.
            if (homeModel.getEpisodes().size() > 4) {
                episodeViewHolder.ivViewAll.setVisibility(View.VISIBLE);
            } else {
                episodeViewHolder.ivViewAll.setVisibility(View.GONE);
            }

            // The loading flag doubles as an end-of-data lock. A row with fewer than ten items is
            // taken as complete, so 9 episodes set it true and scrolling never asks for more,
            // while 10 or more clear it. Because this runs on every bind, the count includes pages
            // already loaded and any placeholder still present.
            if (homeModel.getEpisodes().size() < 10) {
                homeModel.setLoading(true);
            } else {
                homeModel.setLoading(false);
            }
            // Fires on every horizontal scroll of this row; the loading flag is what stops a
            // second request while one is pending.
            episodeViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!homeModel.isLoading()) {
                        // The end is reached once the first visible index plus the number of
                        // attached children covers the item count: with 10 items, first visible 7
                        // and 3 children, 7 + 3 = 10 triggers a fetch. The index is -1 when
                        // nothing is laid out, which the second test rejects.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                            // Set before the placeholder and the delayed call so the scroll events
                            // that follow during the 100 ms delay and the request see the row as
                            // busy.
                            homeModel.setLoading(true);
                            // a null entry shows the load-more footer until the next page arrives
                            homeModel.getEpisodes().add(null);
                            // size() - 1 is the index of the placeholder just added, so only that
                            // slot is announced to the child adapter.
                            homeEpisodeAdapter.notifyItemInserted(homeModel.getEpisodes().size() - 1);
                            Log.e("episdoe:", homeModel.getHeading() + " pageIndex " + homeModel.getCurrentPage());
                            // A no-argument Handler posts to the looper of the calling thread,
                            // here the main thread that delivered onScrolled, so the request
                            // starts about 100 ms later on that same thread.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The counter rises before the call, so it names the page
                                        // being fetched: counter 1 becomes 2 for the first fetch,
                                        // then 3 for the next.
                                        homeModel.setCurrentPage(homeModel.getCurrentPage() + 1);
                                        ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
                                            @Override
                                            public void onSuccess(JSONObject jsonObject, String end_point) {
                                                // The reply is parsed into a fresh HomeModel. Only
                                                // the first body entry is read, and only when the
                                                // status is true and that entry's type is "episode";
                                                // for any other reply the row's list and flag are
                                                // left as they were.
                                                HomeModel homeModel1 = new Gson().fromJson(jsonObject.toString(), HomeModel.class);
                                                if (homeModel1.getStatus()) {

                                                    if (homeModel1.getData().getBody().get(0).getType().equalsIgnoreCase("episode")) {
                                                        // A non-empty page ends the pending state: the
                                                        // trailing placeholder is removed and reported at
                                                        // its old index, then the new items are appended and
                                                        // the child list redrawn. With 10 items plus the
                                                        // placeholder, size 11 drops to 10, removal is
                                                        // reported at index 10, and 10 new items make 20.
                                                        if (homeModel1.getData().getBody().get(0).getEpisodes().size() > 0) {
                                                            homeModel.setLoading(false);
                                                            homeModel.getEpisodes().remove(homeModel.getEpisodes().size() - 1);
                                                            homeEpisodeAdapter.notifyItemRemoved(homeModel.getEpisodes().size());
                                                            homeModel.getEpisodes().addAll(homeModel1.getData().getBody().get(0).getEpisodes());
                                                            homeEpisodeAdapter.notifyDataSetChanged();
                                                        } else {
                                                            homeModel.setLoading(true);
                                                            homeModel.getEpisodes().remove(homeModel.getEpisodes().size() - 1);
                                                            homeEpisodeAdapter.notifyItemRemoved(homeModel.getEpisodes().size());
                                                        }
                                                    }


                                                }

                                            }

                                            @Override
                                            public void onFailure(String jsonObject, String end_point) {
                                                // The placeholder is removed only when it is still
                                                // the last entry. The flag is left true, so this row
                                                // makes no further requests until a rebind resets it
                                                // from the item count.
                                                if (homeModel.getEpisodes().get(homeModel.getEpisodes().size() - 1) == null) {
                                                    homeModel.setLoading(true);
                                                    homeModel.getEpisodes().remove(homeModel.getEpisodes().size() - 1);
                                                    homeEpisodeAdapter.notifyItemRemoved(homeModel.getEpisodes().size());
                                                }
                                            }

                                            @Override
                                            public void onProgressLoading() {

                                            }

                                            @Override
                                            public void onProgressFinish() {

                                            }

                                            @Override
                                            public void onInternetNotConnected(String end_point) {

                                            }

                                        });
                                        // Sends the episode type key, the heading as topic, and
                                        // the page number just raised.
                                        apisClass.ApiCall(apiParam(activity.getResources().getString(R.string.key_type_episode), homeModel.getHeading(), homeModel.getCurrentPage()), "topic_base_data");
                                    } catch (Exception e) {
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == CHANNEL_ITEMVIEW_TYPE) {
            // Favourite-channel row: no paging and no page counter. Only channels whose status
            // equals "live", ignoring case, reach the child list; with six channels of which two
            // are live, two tiles show.
            final ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            ArrayList<Channel> filteredChannels = new ArrayList<>();
            for (int i1 = 0; i1 < homeModel.getChannel().size(); i1++) {
                if (homeModel.getChannel().get(i1).getChannelStatus().equalsIgnoreCase("live")) {
                    filteredChannels.add(homeModel.getChannel().get(i1));
                }
            }
            channelViewHolder.tvHeading.setText(homeModel.getHeading());
            channelViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            HomeChannelAdapterForFavourite homeChannelAdapter = new HomeChannelAdapterForFavourite(activity, filteredChannels);
            channelViewHolder.recyclerView.setAdapter(homeChannelAdapter);
            channelViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            channelViewHolder.tvTitle.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // View all gets the row's full channel list, not the live-only copy, and the
                    // visibility test below also counts the full list, so six channels show the
                    // control even when only two are live.
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getChannel(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_channel));


                }
            });
            if (homeModel.getChannel().size() > 4) {
                channelViewHolder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.tvTitle.setVisibility(View.GONE);
            }


            // Taps report the index and list from the child adapter, which was built over the
            // live-only list.
            homeChannelAdapter.setOnItemClickListener(new HomeChannelAdapterForFavourite.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Channel> favouriteModels, ImageView ivThumbnail) {
                    if (channelClickListener != null) {
                        channelClickListener.onChannelClickListener(i, favouriteModels, ivThumbnail);
                    }
                }
            });
        } else if (getItemViewType(position) == GUIDE_LIVE_ITEMVIEW_TYPE) {
            // Guide-live row: a static list with no paging; taps go to guideClickListener with add
            // set to true.
            final GuideLiveViewHolder guideLiveViewHolder = (GuideLiveViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);

            guideLiveViewHolder.tvHeading.setText(homeModel.getHeading());
            guideLiveViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            HomeGuideLiveAdapter homeGuideLiveAdapter = new HomeGuideLiveAdapter(activity, homeModel.getGuideLive());
            guideLiveViewHolder.recyclerView.setAdapter(homeGuideLiveAdapter);
            guideLiveViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            guideLiveViewHolder.tvTitle.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getGuideLive(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_guide));

                }
            });
            // The view-all text and the play icon are shown or hidden together; neither is touched
            // when the guide list is null.
            if (homeModel.getGuideLive() != null) {
                if (homeModel.getGuideLive().size() > 4) {
                    guideLiveViewHolder.tvTitle.setVisibility(View.VISIBLE);
                    guideLiveViewHolder.ivPlay.setVisibility(View.VISIBLE);
                } else {
                    guideLiveViewHolder.tvTitle.setVisibility(View.GONE);
                    guideLiveViewHolder.ivPlay.setVisibility(View.GONE);
                }
            }

            homeGuideLiveAdapter.setOnItemClickListener(new HomeGuideLiveAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Guide> favouriteModels, ImageView ivThumbnail) {
                    if (guideClickListener != null) {
                        guideClickListener.onGuideClickListener(true, i, favouriteModels, ivThumbnail);
                    }
                }
            });
        } else if (getItemViewType(position) == GUIDE_UPNEXT_ITEMVIEW_TYPE) {
            // Guide-up-next row: stale alarms are cleared first, then each program is flagged when
            // a stored reminder matches it, and both the TV-guide text and icon open
            // TvGuideFragmentSimple.
            final GuideUpNextViewHolder guideUpNextViewHolder = (GuideUpNextViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            guideUpNextViewHolder.tvHeading.setText(homeModel.getHeading());
            guideUpNextViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // removeUnusedAlarm runs before the matching loop, so the alarm list read below is
            // what remains after that cleanup.
            ProgramReminderUtil programReminderUtil = new ProgramReminderUtil(activity);
            programReminderUtil.removeUnusedAlarm();
            if (homeModel.getGuideUpNext() != null) {
                ArrayList<Guide> guides = new ArrayList<Guide>();
                // mark programs that already have a reminder set
                for (Guide guide : homeModel.getGuideUpNext()) {
                    // A guide counts as reminded when an alarm's dateTime followed directly by its
                    // name equals, ignoring case, the guide's date, one space, its start time and
                    // its program name joined together. A match sets the flag to true; a non-match
                    // only logs, so a flag already true on the Guide object is not cleared here.
                    for (int j = 0; j < new ProgramReminderUtil(activity).getAlarmList().getModels().size(); j++) {
                        if ((new ProgramReminderUtil(activity).getAlarmList().getModels().get(j).getDateTime()
                                + new ProgramReminderUtil(activity).getAlarmList().getModels().get(j).getName())
                                .equalsIgnoreCase(guide.getDate() + " " + guide.getStartTime() + guide.getProgramName())) {
                            guide.setAlarm(true);
                        } else {
                            Log.d("--", "false");
                        }
                    }
                    // guides holds the same Guide objects as the row, so the alarm flags set above
                    // are also seen through the row's own list.
                    guides.add(guide);
                }

                // The adapter, touch listener and guide shortcuts are set only when the up-next
                // list is non-null.
                HomeGuideUpNextAdapter homeGuideUpNextAdapter = new HomeGuideUpNextAdapter(activity, guides);
                guideUpNextViewHolder.recyclerView.setAdapter(homeGuideUpNextAdapter);
                guideUpNextViewHolder.recyclerView.setOnTouchListener(mTouchListener);
                // Both the label and the icon add the TV-guide fragment through MainActivity with
                // an empty Bundle; the cast throws ClassCastException if the adapter was built
                // with another Activity.
                guideUpNextViewHolder.tvTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
                    @Override
                    public void onDebouncedClick(View v) {
                        ((MainActivity) activity).addFragment(TvGuideFragmentSimple.newInstance(), FragmentTAGS.TAG_TV_GUID, new Bundle());


                    }
                });
                guideUpNextViewHolder.ivTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
                    @Override
                    public void onDebouncedClick(View v) {
                        ((MainActivity) activity).addFragment(TvGuideFragmentSimple.newInstance(), FragmentTAGS.TAG_TV_GUID, new Bundle());

                    }
                });

                // Item taps in this row are received but not forwarded to any listener.
                homeGuideUpNextAdapter.setOnItemClickListener(new HomeGuideUpNextAdapter.clickListener() {
                    @Override
                    public void onClickListener(int i, ArrayList<Guide> favouriteModels, ImageView ivThumbnail) {

                    }
                });
            }
        } else if (getItemViewType(position) == CHANNEL_ITEMVIEW_TYPE_NEW) {
            // Paged channel row. It differs from the episode row in three ways: taps go to
            // channelClickListenernew together with the heading, view all shows above five items,
            // and the scroll test below also requires at least ten channels before fetching.
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            final favChannelViewHolder favChannelViewHolder = (favChannelViewHolder) holder;
            favChannelViewHolder.tvHeading.setText(homeModel.getHeading());
            // Same first-bind reset as in the episode row, so the first channel fetch asks for
            // page 2.
            if (pagedRows.add(homeModel)) {
                homeModel.setCurrentPage(1);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            favChannelViewHolder.recyclerView.setLayoutManager(layoutManager);
            HomeChannelAdapter homeChannelAdapter = new HomeChannelAdapter(activity, homeModel.getChannel());
            favChannelViewHolder.recyclerView.setAdapter(homeChannelAdapter);
            favChannelViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            favChannelViewHolder.tvViewAll.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getChannel(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_channel));

                }
            });
            homeChannelAdapter.setOnItemClickListener(new HomeChannelAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Channel> favouriteModels, ImageView ivThumbnail) {
                    if (channelClickListenernew != null) {
                        channelClickListenernew.onChannelClickListenernew(i, favouriteModels, homeModel.getHeading(), ivThumbnail);
                    }
                }
            });


            if (homeModel.getChannel().size() > 5) {
                favChannelViewHolder.tvViewAll.setVisibility(View.VISIBLE);
            } else {
                favChannelViewHolder.tvViewAll.setVisibility(View.GONE);
            }

            if (homeModel.getChannel().size() < 10) {
                homeModel.setLoading(true);
            } else {
                homeModel.setLoading(false);
            }
            favChannelViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!homeModel.isLoading()) {
                        // Besides the clear flag, the list must hold at least ten entries; a row
                        // that started with nine was already locked by the flag, so this test adds
                        // a second guard against short rows.
                        if (homeModel.getChannel().size() >= 10) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                                homeModel.setLoading(true);
                                homeModel.getChannel().add(null);
                                homeChannelAdapter.notifyItemInserted(homeModel.getChannel().size() - 1);
                                Log.e("episdoe:", homeModel.getHeading() + " pageIndex " + homeModel.getCurrentPage());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Raising the counter here keeps it in step with the
                                            // request below, so a failed fetch still leaves the
                                            // counter one page ahead.
                                            homeModel.setCurrentPage(homeModel.getCurrentPage() + 1);
                                            ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
                                                @Override
                                                public void onSuccess(JSONObject jsonObject, String end_point) {
                                                    HomeModel homeModel1 = new Gson().fromJson(jsonObject.toString(), HomeModel.class);
                                                    if (homeModel1.getStatus()) {

                                                        // The reply type is compared with the
                                                        // key_type_channel resource string rather than a
                                                        // literal, the same value sent as the request type.
                                                        if (homeModel1.getData().getBody().get(0).getType().equalsIgnoreCase(activity.getResources().getString(R.string.key_type_channel))) {
                                                            if (homeModel1.getData().getBody().get(0).getChannel().size() > 0) {
                                                                // Same merge as the episode row: drop the
                                                                // placeholder, report its old index, append the new
                                                                // channels, then redraw the whole child list.
                                                                homeModel.setLoading(false);
                                                                homeModel.getChannel().remove(homeModel.getChannel().size() - 1);
                                                                homeChannelAdapter.notifyItemRemoved(homeModel.getChannel().size());
                                                                homeModel.getChannel().addAll(homeModel1.getData().getBody().get(0).getChannel());
                                                                homeChannelAdapter.notifyDataSetChanged();
                                                            } else {
                                                                homeModel.setLoading(true);
                                                                homeModel.getChannel().remove(homeModel.getChannel().size() - 1);
                                                                homeChannelAdapter.notifyItemRemoved(homeModel.getChannel().size());
                                                            }
                                                        }


                                                    }

                                                }

                                                @Override
                                                public void onFailure(String jsonObject, String end_point) {
                                                    // On failure the placeholder is removed only if it
                                                    // is still last, and the flag stays true so this row
                                                    // stops paging until rebound.
                                                    if (homeModel.getChannel().get(homeModel.getChannel().size() - 1) == null) {
                                                        homeModel.setLoading(true);
                                                        homeModel.getChannel().remove(homeModel.getChannel().size() - 1);
                                                        homeChannelAdapter.notifyItemRemoved(homeModel.getChannel().size());
                                                    }
                                                }

                                                @Override
                                                public void onProgressLoading() {

                                                }

                                                @Override
                                                public void onProgressFinish() {

                                                }

                                                @Override
                                                public void onInternetNotConnected(String end_point) {

                                                }

                                            });
                                            // Requests the next channel page for this heading
                                            // using the page number just raised.
                                            apisClass.ApiCall(apiParam(activity.getResources().getString(R.string.key_type_channel), homeModel.getHeading(), homeModel.getCurrentPage()), "topic_base_data");
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                }
            });

        } else if (getItemViewType(position) == PROGRAM_ITEMVIEW_TYPE) {
            // Program row: the same paging as the paged channel row, with taps forwarded to
            // programClickListener and replies accepted only when the first entry's type is
            // "programs".
            final ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            // First-bind reset; a program row rebound after recycling keeps the page it had
            // reached.
            if (pagedRows.add(homeModel)) {
                homeModel.setCurrentPage(1);
            }
            programViewHolder.tvHeading.setText(homeModel.getHeading());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            programViewHolder.recyclerView.setLayoutManager(layoutManager);
            HomeProgramAdapter homeProgramAdapter = new HomeProgramAdapter(activity, homeModel.getPrograms());
            programViewHolder.recyclerView.setAdapter(homeProgramAdapter);
            programViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            programViewHolder.ivViewAll.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getPrograms(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_program));

                }
            });
            homeProgramAdapter.setOnItemClickListener(new HomeProgramAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Program> favouriteModels) {
                    if (programClickListener != null) {
                        programClickListener.onProgramClickListener(i, favouriteModels);
                    }
                }
            });

            // More than five programs shows view all: six shows it, five hides it.
            if (homeModel.getPrograms().size() > 5) {
                programViewHolder.ivViewAll.setVisibility(View.VISIBLE);
            } else {
                programViewHolder.ivViewAll.setVisibility(View.GONE);
            }

            if (homeModel.getPrograms().size() < 10) {
                homeModel.setLoading(true);
            } else {
                homeModel.setLoading(false);
            }
            programViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!homeModel.isLoading()) {
                        // The ten-entry guard matches the starting flag: fewer than ten programs
                        // never reach the fetch.
                        if (homeModel.getPrograms().size() >= 10) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                                homeModel.setLoading(true);
                                homeModel.getPrograms().add(null);
                                homeProgramAdapter.notifyItemInserted(homeModel.getPrograms().size() - 1);
                                Log.e("episdoe:", homeModel.getHeading() + " pageIndex " + homeModel.getCurrentPage());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The page number is raised before the request, so the
                                            // second fetch of this row asks for page 3.
                                            homeModel.setCurrentPage(homeModel.getCurrentPage() + 1);
                                            ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
                                                @Override
                                                public void onSuccess(JSONObject jsonObject, String end_point) {
                                                    HomeModel homeModel1 = new Gson().fromJson(jsonObject.toString(), HomeModel.class);
                                                    if (homeModel1.getStatus()) {

                                                        if (homeModel1.getData().getBody().get(0).getType().equalsIgnoreCase("programs")) {
                                                            // A non-empty page replaces the placeholder with the
                                                            // new programs; an empty one removes the placeholder
                                                            // and keeps the row locked.
                                                            if (homeModel1.getData().getBody().get(0).getPrograms().size() > 0) {
                                                                homeModel.setLoading(false);
                                                                homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                                homeProgramAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                                homeModel.getPrograms().addAll(homeModel1.getData().getBody().get(0).getPrograms());
                                                                homeProgramAdapter.notifyDataSetChanged();
                                                            } else {
                                                                homeModel.setLoading(true);
                                                                homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                                homeProgramAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                            }
                                                        }


                                                    }

                                                }

                                                @Override
                                                public void onFailure(String jsonObject, String end_point) {
                                                    // Failure clears a trailing placeholder only,
                                                    // leaving the loading flag true.
                                                    if (homeModel.getPrograms().get(homeModel.getPrograms().size() - 1) == null) {
                                                        homeModel.setLoading(true);
                                                        homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                        homeProgramAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                    }
                                                }

                                                @Override
                                                public void onProgressLoading() {

                                                }

                                                @Override
                                                public void onProgressFinish() {

                                                }

                                                @Override
                                                public void onInternetNotConnected(String end_point) {

                                                }

                                            });
                                            // Sends key_type_program as the type with the heading
                                            // as topic.
                                            apisClass.ApiCall(apiParam(activity.getResources().getString(R.string.key_type_program), homeModel.getHeading(), homeModel.getCurrentPage()), "topic_base_data");
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                }
            });

        } else if (getItemViewType(position) == TOP_TEN_TRENDING_TYPE) {
            // Top-trending row: draws the row's programs with HomeTopTenAdapter inside a
            // FirstZoomLinearLayoutManager, pages like the program row, and shares
            // programClickListener.
            final TopTenTrendingViewHolder topTenViewHolder = (TopTenTrendingViewHolder) holder;

            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            // First-bind reset, as for the other paged rows.
            if (pagedRows.add(homeModel)) {
                homeModel.setCurrentPage(1);
            }
            topTenViewHolder.tvHeading.setText(homeModel.getHeading());
            FirstZoomLinearLayoutManager topTenLayoutManager = new FirstZoomLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            topTenViewHolder.recyclerView.setLayoutManager(topTenLayoutManager);
            HomeTopTenAdapter homeTopTenAdapter = new HomeTopTenAdapter(activity, homeModel.getPrograms());
            topTenViewHolder.recyclerView.setAdapter(homeTopTenAdapter);
            topTenViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            topTenViewHolder.recyclerView.smoothScrollBy(1, 1);
            topTenViewHolder.ivViewAll.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // View all sends key_type_program, while the paging request below sends
                    // key_type_top_ten.
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getPrograms(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_program));


                }
            });
            homeTopTenAdapter.setOnItemClickListener(new HomeTopTenAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<Program> favouriteModels) {
                    if (programClickListener != null) {
                        programClickListener.onProgramClickListener(i, favouriteModels);
                    }
                }
            });
            if (homeModel.getPrograms().size() > 5) {
                topTenViewHolder.ivViewAll.setVisibility(View.VISIBLE);
            } else {
                topTenViewHolder.ivViewAll.setVisibility(View.GONE);
            }
            if (homeModel.getPrograms().size() < 10) {
                homeModel.setLoading(true);
            } else {
                homeModel.setLoading(false);
            }
            topTenViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scroll position is read from the FirstZoomLinearLayoutManager captured above
                    // rather than a plain LinearLayoutManager.
                    int visibleItemCount = topTenLayoutManager.getChildCount();
                    int totalItemCount = topTenLayoutManager.getItemCount();
                    int pastVisiblesItems = topTenLayoutManager.findFirstVisibleItemPosition();
                    if (!homeModel.isLoading()) {
                        if (homeModel.getPrograms().size() >= 10) {
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                                homeModel.setLoading(true);
                                homeModel.getPrograms().add(null);
                                homeTopTenAdapter.notifyItemInserted(homeModel.getPrograms().size() - 1);
                                Log.e("episdoe:", homeModel.getHeading() + " pageIndex " + homeModel.getCurrentPage());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Raised before the request, so the first top-trending
                                            // fetch asks for page 2.
                                            homeModel.setCurrentPage(homeModel.getCurrentPage() + 1);
                                            ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
                                                @Override
                                                public void onSuccess(JSONObject jsonObject, String end_point) {
                                                    HomeModel homeModel1 = new Gson().fromJson(jsonObject.toString(), HomeModel.class);
                                                    if (homeModel1.getStatus()) {

                                                        // Only replies whose first entry is typed
                                                        // "top_trending_programs" are merged into this row.
                                                        if (homeModel1.getData().getBody().get(0).getType().equalsIgnoreCase("top_trending_programs")) {
                                                            if (homeModel1.getData().getBody().get(0).getPrograms().size() > 0) {
                                                                homeModel.setLoading(false);
                                                                homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                                homeTopTenAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                                homeModel.getPrograms().addAll(homeModel1.getData().getBody().get(0).getPrograms());
                                                                homeTopTenAdapter.notifyDataSetChanged();
                                                            } else {
                                                                homeModel.setLoading(true);
                                                                homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                                homeTopTenAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                            }
                                                        }


                                                    }

                                                }

                                                @Override
                                                public void onFailure(String jsonObject, String end_point) {
                                                    // Failure clears a trailing placeholder only; the
                                                    // row stays locked until a rebind recomputes the
                                                    // flag.
                                                    if (homeModel.getPrograms().get(homeModel.getPrograms().size() - 1) == null) {
                                                        homeModel.setLoading(true);
                                                        homeModel.getPrograms().remove(homeModel.getPrograms().size() - 1);
                                                        homeTopTenAdapter.notifyItemRemoved(homeModel.getPrograms().size());
                                                    }
                                                }

                                                @Override
                                                public void onProgressLoading() {

                                                }

                                                @Override
                                                public void onProgressFinish() {

                                                }

                                                @Override
                                                public void onInternetNotConnected(String end_point) {

                                                }

                                            });
                                            // The request type for this row is key_type_top_ten,
                                            // unlike its view-all type.
                                            apisClass.ApiCall(apiParam(activity.getResources().getString(R.string.key_type_top_ten), homeModel.getHeading(), homeModel.getCurrentPage()), "topic_base_data");
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 100);
                            }
                        }
                    }
                }
            });
        } else if (getItemViewType(position) == CONTINUE_WATCHING_TYPE) {
            // Continue-watching row: pages like the episode row, with no ten-item check in the
            // scroll listener, so the starting flag alone keeps rows under ten items from
            // fetching.
            final ContinueWatchingViewHolder continueWatchingViewHolder = (ContinueWatchingViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            continueWatchingViewHolder.tvHeading.setText(homeModel.getHeading());
            // First-bind reset, so the first continue-watching fetch asks for page 2.
            if (pagedRows.add(homeModel)) {
                homeModel.setCurrentPage(1);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            continueWatchingViewHolder.recyclerView.setLayoutManager(layoutManager);
            ContinueWatchingAdapter continueWatchingAdapter = new ContinueWatchingAdapter(activity, homeModel.getContineWatching());
            continueWatchingViewHolder.recyclerView.setAdapter(continueWatchingAdapter);
            continueWatchingViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            continueWatchingAdapter.setOnItemClickListener(new ContinueWatchingAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<ContinueWatching> favouriteModels, ImageView ivThumbnail) {
                    if (continueWatchingClickListener != null) {
                        continueWatchingClickListener.onContinueWatchingClick(i, favouriteModels, ivThumbnail);
                    }
                }

                @Override
                public void onClickListener(int i, ArrayList<ContinueWatching> episodeArrayList) {

                }
            });
            continueWatchingViewHolder.ivViewAll.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    viewAllClickListener.onSliderClickListener(position, (ArrayList<Object>) (ArrayList<?>) homeModel.getContineWatching(), homeModel.getHeading(), activity.getResources().getString(R.string.key_type_continue_watching));


                }
            });

            // More than four items shows view all: five shows it, four hides it.
            if (homeModel.getContineWatching().size() > 4) {
                continueWatchingViewHolder.ivViewAll.setVisibility(View.VISIBLE);
            } else {
                continueWatchingViewHolder.ivViewAll.setVisibility(View.GONE);
            }

            if (homeModel.getContineWatching().size() < 10) {
                homeModel.setLoading(true);
            } else {
                homeModel.setLoading(false);
            }
            continueWatchingViewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (!homeModel.isLoading()) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0) {
                            homeModel.setLoading(true);
                            homeModel.getContineWatching().add(null);
                            continueWatchingAdapter.notifyItemInserted(homeModel.getContineWatching().size() - 1);
                            Log.e("episdoe:", homeModel.getHeading() + " pageIndex " + homeModel.getCurrentPage());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The counter is raised before the call so the request
                                        // carries the page being fetched.
                                        homeModel.setCurrentPage(homeModel.getCurrentPage() + 1);
                                        ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
                                            @Override
                                            public void onSuccess(JSONObject jsonObject, String end_point) {
                                                HomeModel homeModel1 = new Gson().fromJson(jsonObject.toString(), HomeModel.class);
                                                if (homeModel1.getStatus()) {

                                                    // Accepted only when the first reply entry is typed
                                                    // "continue_watching"; any other reply leaves the
                                                    // placeholder and flag as they are.
                                                    if (homeModel1.getData().getBody().get(0).getType().equalsIgnoreCase("continue_watching")) {
                                                        if (homeModel1.getData().getBody().get(0).getContineWatching().size() > 0) {
                                                            homeModel.setLoading(false);
                                                            homeModel.getContineWatching().remove(homeModel.getContineWatching().size() - 1);
                                                            continueWatchingAdapter.notifyItemRemoved(homeModel.getContineWatching().size());
                                                            homeModel.getContineWatching().addAll(homeModel1.getData().getBody().get(0).getContineWatching());
                                                            continueWatchingAdapter.notifyDataSetChanged();
                                                        } else {
                                                            homeModel.setLoading(true);
                                                            homeModel.getContineWatching().remove(homeModel.getContineWatching().size() - 1);
                                                            continueWatchingAdapter.notifyItemRemoved(homeModel.getContineWatching().size());
                                                        }
                                                    }


                                                }

                                            }

                                            @Override
                                            public void onFailure(String jsonObject, String end_point) {
                                                // Failure removes a trailing placeholder and keeps
                                                // the row locked.
                                                if (homeModel.getContineWatching().get(homeModel.getContineWatching().size() - 1) == null) {
                                                    homeModel.setLoading(true);
                                                    homeModel.getContineWatching().remove(homeModel.getContineWatching().size() - 1);
                                                    continueWatchingAdapter.notifyItemRemoved(homeModel.getContineWatching().size());
                                                }
                                            }

                                            @Override
                                            public void onProgressLoading() {

                                            }

                                            @Override
                                            public void onProgressFinish() {

                                            }

                                            @Override
                                            public void onInternetNotConnected(String end_point) {

                                            }

                                        });
                                        // Sends key_type_continue_watching as the type with the
                                        // heading as topic.
                                        apisClass.ApiCall(apiParam(activity.getResources().getString(R.string.key_type_continue_watching), homeModel.getHeading(), homeModel.getCurrentPage()), "topic_base_data");
                                    } catch (Exception e) {
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            });


        } else if (getItemViewType(position) == GENRE_ITEMVIEW_TYPE) {
            // Genre row: static list, no view-all control and no paging; taps go to
            // genreClickListener with add set to true.
            final GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);

            genreViewHolder.tvHeading.setText(homeModel.getHeading());
            genreViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            GenreAdapter genreAdapter = new GenreAdapter(activity, homeModel.getGenre());
            genreViewHolder.recyclerView.setAdapter(genreAdapter);
            genreViewHolder.recyclerView.setOnTouchListener(mTouchListener);
            genreAdapter.setOnItemClickListener(new GenreAdapter.clickListener() {
                @Override
                public void onClickListener(int i, ArrayList<GenreModel> favouriteModels, ImageView ivThumbnail) {
                    if (genreClickListener != null) {
                        genreClickListener.onGenreClickListener(true, i, favouriteModels, ivThumbnail);
                    }
                }
            });
        }
    }

    /**
     * Builds the paging request body as a JSON string with keys type, topic and page. For a
     * program row titled Drama on its second fetch it holds the key_type_program string as type,
     * "Drama" as topic and 3 as page.
     */
    private String apiParam(String type, String topic, int page) {
        JSONObject root = new JSONObject();

        try {

            root.put("type", type);
            root.put("topic", topic);
            root.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    // Keeps the parent list from intercepting touches meant for the nested horizontal lists
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };

    /**
     * Counts null load-more entries as rows too.
     */
    @Override
    public int getItemCount() {
        return homeArrayist.size();
    }

    /**
     * Chooses a layout key for each row. A null entry is the load-more row. A HomeModel.Body picks
     * its layout by its type string, compared without regard to case. "favourite_channel" gets the
     * favourites' channel row (live channels only), "channel" the paged channel row. Any other type gives -1, which
     * onCreateViewHolder turns into a hidden row. An entry that is neither null nor a
     * HomeModel.Body throws ClassCastException here.
     */
    @Override
    public int getItemViewType(int position) {
        if (homeArrayist.get(position) != null) {
            HomeModel.Body homeModel = (HomeModel.Body) homeArrayist.get(position);
            if (homeModel.getType().equalsIgnoreCase("episode")) {
                return EPISODE_ITEMVIEW_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("favourite_channel")) {
                return CHANNEL_ITEMVIEW_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("channel")) {
                return CHANNEL_ITEMVIEW_TYPE_NEW;
            } else if (homeModel.getType().equalsIgnoreCase("programs")) {
                return PROGRAM_ITEMVIEW_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("guide_live")) {
                return GUIDE_LIVE_ITEMVIEW_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("guide_up_next")) {
                return GUIDE_UPNEXT_ITEMVIEW_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("continue_watching")) {
                return CONTINUE_WATCHING_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("top_trending_programs")) {
                return TOP_TEN_TRENDING_TYPE;
            } else if (homeModel.getType().equalsIgnoreCase("genre")) {
                return GENRE_ITEMVIEW_TYPE;
            } else {
                return -1;
            }
        } else {
            return TYPE_LOAD;
        }


    }

    /**
     * Two overloads share this name and differ only by parameter type; this one fills
     * channelClickListener for favourite-channel rows. A bare null argument does not compile
     * because both overloads apply.
     */
    public void setOnChannelClickListener(channelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    public void setOnContinueWatchingClick(ContinueWatchingClickListener continueWatchingClickListener) {
        this.continueWatchingClickListener = continueWatchingClickListener;
    }

    /**
     * Needed before any view-all control is tapped, since the bind code calls it without a null
     * check.
     */
    public void setOnViewAllClickListener(viewAllClickListener viewAllClickListener) {
        this.viewAllClickListener = viewAllClickListener;
    }

    /**
     * Fills channelClickListenernew for the paged "channel" rows.
     */
    public void setOnChannelClickListener(channelClickListenernew channelClickListenernew) {
        this.channelClickListenernew = channelClickListenernew;
    }

    public void setOnprogramClickListener(programClickListener programClickListener) {
        this.programClickListener = programClickListener;
    }

    public void setGuideClickListener(GuideClickListener guideClickListener) {
        this.guideClickListener = guideClickListener;
    }

    public void setGenreClickListener(GenreClickListener genreClickListener) {
        this.genreClickListener = genreClickListener;
    }

    /**
     * Uses the caller's list object directly and redraws every row. pagedRows is not cleared, so a
     * row object passed in again keeps its current page.
     */
    public void setItems(ArrayList<Object> homeArrayist) {
        this.homeArrayist = homeArrayist;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which after setItems is the caller's list, then redraws every
     * row, so each visible row is bound again and its loading flag recomputed from its item count.
     */
    public void setNewItems(ArrayList<Object> homeArrayist) {
        this.homeArrayist.addAll(homeArrayist);
        notifyDataSetChanged();
    }

    /**
     * Holder for rows with an unknown type; GONE takes its view out of layout so such rows take no
     * space.
     */
    class NoItemsViewHolder extends RecyclerView.ViewHolder {

        NoItemsViewHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for null outer entries; binding leaves it as inflated from load_more_item.
     */
    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);

        }
    }

    /**
     * The position serves as the id, so an id follows the slot rather than the row object.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the heading, the view-all control and the nested list of an episode row.
     */
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.iv_view_all);
            // Nested scrolling is turned off so the horizontal list does not pass scroll deltas to
            // the vertical parent.
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.iv_view_all);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * tvTitle is bound to iv_view_all and acts as the view-all control of favourite-channel rows.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading;
        CustomFontTextView tvTitle;
        private final RecyclerView recyclerView;


        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvTitle = itemView.findViewById(R.id.iv_view_all);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Same views as ChannelViewHolder, with the control named tvViewAll, for paged channel rows.
     */
    public class favChannelViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading;
        CustomFontTextView tvViewAll;
        private final RecyclerView recyclerView;


        favChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvViewAll = itemView.findViewById(R.id.iv_view_all);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Holder for continue-watching rows, with the same three views as the episode holder.
     */
    public class ContinueWatchingViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public ContinueWatchingViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.iv_view_all);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Holder for top-trending rows; the layout manager is set at bind time, not here.
     */
    public class TopTenTrendingViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading, ivViewAll;
        private final RecyclerView recyclerView;

        public TopTenTrendingViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ivViewAll = itemView.findViewById(R.id.iv_view_all);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Adds ivPlay, shown and hidden alongside the view-all control.
     */
    public class GuideLiveViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading;
        CustomFontTextView tvTitle;
        ImageView ivPlay;
        private final RecyclerView recyclerView;


        public GuideLiveViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvTitle = itemView.findViewById(R.id.iv_view_all);
            ivPlay = itemView.findViewById(R.id.ivPlay);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Holds two shortcuts to the TV guide, tvTvGuide and ivTvGuide, and no view-all control.
     */
    public class GuideUpNextViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvHeading;
        CustomFontTextView tvTvGuide;
        private final RecyclerView recyclerView;
        ImageView ivTvGuide;


        public GuideUpNextViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            tvTvGuide = itemView.findViewById(R.id.tvTvGuide);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            ivTvGuide = itemView.findViewById(R.id.ivTvGuide);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }

    /**
     * Only a heading and a nested list; genre rows have no view-all control.
     */
    public class GenreViewHolder extends RecyclerView.ViewHolder {


        private final RecyclerView recyclerView;
        private final CustomFontTextView tvHeading;


        public GenreViewHolder(@NonNull View itemView) {
            super(itemView);

            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
            ViewCompat.setNestedScrollingEnabled(recyclerView, false);

        }
    }
}
