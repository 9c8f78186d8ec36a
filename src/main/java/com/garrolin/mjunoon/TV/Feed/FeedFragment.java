/*
 * Shows a paged, pull-to-refresh video feed for one category and keeps it in sync with the view
 * model. onCreate requests page 1. The genre observer then either replaces the whole list (first
 * page, refresh or retry) or appends a scroll-requested page, inserting "ad" episodes at multiples
 * of four for non-premium users when ads are on. The scroll listener appends a null placeholder,
 * sets isLoading and requests the next page after 100 ms, so isLoading, page and the shared
 * FeedAutoModel list must stay consistent across both paths. Adapter callbacks send plays to
 * MainActivity and watchlist or tag changes to the view model, whose results appear as toasts.
 */
package com.garrolin.mjunoon.TV.Feed;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.Feed.Adapter.FeedToroVideoAdapter;
import com.garrolin.mjunoon.TV.Feed.Model.FeedAutoModel;
import com.garrolin.mjunoon.TV.Feed.Model.ResponseGenreBaseModel;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Home.CustomSwipeRefresh;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.UserAddressModel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.onesignal.OneSignal;

import im.ene.toro.widget.Container;
import im.ene.toro.widget.PressablePlayerSelector;

import java.util.ArrayList;
import java.util.List;

// with paging
public class FeedFragment extends BaseFragment<FeedViewModel> {

    private final static String TAG = "FeedFragment";
    private String catSLUG = "";
    /**
     * newInstance overwrites this on every call, so getInstance returns the most recently created
     * instance, which need not be the one on screen.
     */
    public static FeedFragment fragment;
    private String catName = "";
    @BindView(R.id.player_container)
    Container container;
    /**
     * Replaced by a new adapter each time populateRecyclerView runs.
     */
    public FeedToroVideoAdapter feedAdapterToro;
    LoaderDialog loaderDialog;
    CustomSwipeRefresh mSwipeRefreshLayout;
    PressablePlayerSelector selector;
    LinearLayoutManager lm;
    LinearLayout lyNoDataError;
    RelativeLayout rlShimmer;

    /**
     * Holds the episode list the adapter shows; null entries mark a pending page, and "ad" and
     * "End" episodes are markers rather than real videos.
     */
    FeedAutoModel feedAutoModel = new FeedAutoModel();

    /**
     * True while a page request is pending, and also when no more pages should be requested; the
     * scroll listener only requests a page while this is false.
     */
    private boolean isLoading = false;
    /**
     * Number of the most recently requested page: the delayed scroll runnable increments it,
     * dropPendingPage decrements it, and refresh or retry reset it to 1.
     */
    private int page = 1;
    /**
     * Item count, taken before the placeholder is added, at the moment the latest page request was
     * triggered; the append path starts its ad loop here.
     */
    private int lastPosition = 0;

    public static FeedFragment getInstance() {
        return fragment;
    }

    /**
     * Slug and name travel in the arguments bundle so onCreate can read them back.
     */
    public static FeedFragment newInstance(String catSlug, String catName) {

        fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString("cat_slug", catSlug);
        args.putString("cat_name", catName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderDialog = new LoaderDialog(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            catSLUG = bundle.getString("cat_slug");
            catName = bundle.getString("cat_name");
        }
        page = 1;
        // The response reaches the genre observer registered in onViewCreated; LiveData hands the
        // latest value to an observer once it becomes active, so an early response is not lost.
        apiCall(catSLUG, 1);
        OneSignal.sendTag("active_screen","Feed "+catName);

    }

    @Override
    public View onCreateView(LayoutInflater infl, ViewGroup container, Bundle savedInstanceState) {
        View view = infl.inflate(R.layout.fragment_feed, container, false);
        return view;
    }

    @Override
    protected FeedViewModel createViewModel() {
        // The factory wraps a ready-built FeedViewModel; ViewModelProviders returns the existing
        // instance for this fragment if one is already stored.
        return ViewModelProviders.of(this, new GenericViewModelFactory(
                new FeedViewModel(getActivity(), DataManager.getInstance().getApiService())))
                .get(FeedViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initErrorLayout(view);

        viewModel.getIsLoading().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

            }
        });

        // Routes each page response: no connection shows the error layout, a true status appends
        // or replaces, a false status drops the pending page, and a null status with error "Yes"
        // ends paging.
        viewModel.getGenreBaseModel().observe(getViewLifecycleOwner(), new Observer<ResponseGenreBaseModel>() {
            @Override
            public void onChanged(ResponseGenreBaseModel genreBaseModel) {

                // Connectivity is checked when the response is delivered, not when it was
                // requested.
                if (!FrontEngine.getInstance().isInternetOn(getActivity())) {
                    rlShimmer.setVisibility(View.GONE);
                    container.setVisibility(View.GONE);
                    lyNoDataError.setVisibility(View.VISIBLE);
                    dropPendingPage();

                } else {
                    if (genreBaseModel.getStatus() != null) {
                        if (genreBaseModel.getStatus()) {

                            // While isLoading is true past page 1, this response answers a
                            // scroll-triggered page request, and the last list item is the null
                            // placeholder added in onScrolled.
                            if (isLoading && page > 1) {
                                try {

                                    Log.e("load-more", "" + isLoading);
                                    if (genreBaseModel.getData().getEpisodes().size() > 0) {
                                        isLoading = false;
                                        // Removes the trailing null placeholder first; after
                                        // removal the new size equals the placeholder's old index,
                                        // which is why size() is passed to notifyItemRemoved.
                                        feedAutoModel.getListEpisodes().remove(feedAutoModel.getListEpisodes().size() - 1);
                                        feedAdapterToro.notifyItemRemoved(feedAutoModel.getListEpisodes().size());
                                        feedAutoModel.getListEpisodes().addAll(genreBaseModel.getData().getEpisodes());
                                        Log.e("Last-position", "" + lastPosition);
                                        //background ads set
                                        if (new UserSubscription(getActivity()).isPremium() || !FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                                        } else {
                                            // Indices are absolute positions in the whole list,
                                            // running from lastPosition up to (but not including)
                                            // the new page's episode count; each multiple of 4
                                            // gets an ad.
                                            for (int i = lastPosition; i < genreBaseModel.getData().getEpisodes().size(); i++) {
                                                if (i != 0 && i % 4 == 0) {
                                                    Episode episode = new Episode("ad");
                                                    feedAutoModel.getListEpisodes().add(i, episode);

                                                    Log.e("Ad-item", "" + i);
                                                }
                                            }
                                        }
                                        // A full refresh is used because items were appended and
                                        // ads may be inserted at several positions.
                                        feedAdapterToro.notifyDataSetChanged();

                                    } else {
                                        // An empty page leaves isLoading true, so the scroll
                                        // listener stops asking for more pages.
                                        isLoading = true;
                                        feedAutoModel.getListEpisodes().remove(feedAutoModel.getListEpisodes().size() - 1);
                                        feedAdapterToro.notifyItemRemoved(feedAutoModel.getListEpisodes().size());
                                    }


                                } catch (Exception e) {
                                    Log.d("--", "--");
                                }


                            } else {

                                // Replace path for page 1, refresh and retry; the cast needs the
                                // response list to be an ArrayList at runtime.
                                feedAutoModel.getListEpisodes().clear();
                                feedAutoModel.setListEpisodes((ArrayList<Episode>) genreBaseModel.getData().getEpisodes());
                                //background ads set
                                if (new UserSubscription(getActivity()).isPremium() || !FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                                } else {

                                    // An ad goes in before the item at each index 4, 8, 12 and so
                                    // on; every insertion shifts the later items one place to the
                                    // right.
                                    for (int i = 0; i < genreBaseModel.getData().getEpisodes().size(); i++) {

                                        if (i != 0 && i % 4 == 0) {
                                            Episode episode = new Episode("ad");
                                            feedAutoModel.getListEpisodes().add(i, episode);
                                            Log.e("Ad-item", "" + i);
                                        }
                                    }
                                }

                                // Paging is allowed only when the first page has more than 10
                                // episodes; with exactly 10, isLoading becomes true and page 2 is
                                // never requested.
                                if (genreBaseModel.getData().getEpisodes().size() > 10) {

                                    isLoading = false;
                                } else {
                                    isLoading = true;
                                }

                                Log.e("Ad-item", "" + feedAutoModel.getListEpisodes().size());
                                // Builds a fresh adapter over the list, which also returns the
                                // view to the top.
                                populateRecyclerView(feedAutoModel.getListEpisodes());
                            }
                        } else {
                            // A false status removes the placeholder and rolls page back, so the
                            // next scroll retries the same page.
                            dropPendingPage();
                        }
                    } else {
                        // A null status with error "Yes" during a page request past page 1
                        // swaps the placeholder for an "End" marker. isLoading stays true, so no
                        // further pages are requested.
                        if (genreBaseModel.getError().equalsIgnoreCase("Yes")) {
                            if (isLoading && page > 1) {
                                isLoading = true;
                                feedAutoModel.getListEpisodes().remove(feedAutoModel.getListEpisodes().size() - 1);
                                feedAdapterToro.notifyItemRemoved(feedAutoModel.getListEpisodes().size());

                                Episode episode = new Episode("End");

                                feedAutoModel.getListEpisodes().add(episode);
                                feedAdapterToro.notifyDataSetChanged();
                            }

                        }

                    }
                }

            }
        });

        // Only a true status shows a toast here; a false status shows nothing.
        viewModel.getAddWatchListModel().observe(getViewLifecycleOwner(), new Observer<UserAddressModel>() {
            @Override
            public void onChanged(UserAddressModel loginModel) {
                if (loginModel.getStatus()) {
                    try {
                        if (loginModel.getStatus()) {
                            Toast.makeText(getActivity(), "This video is now added into your Watchlist", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getActivity(), "Network Issue! Please Try Again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        viewModel.getRemoveWatchListModel().observe(getViewLifecycleOwner(), new Observer<UserAddressModel>() {
            @Override
            public void onChanged(UserAddressModel loginModel) {
                try {
                    if (loginModel.getStatus()) {
                        Toast.makeText(getActivity(), "This video is now removed from your Watchlist", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "Network Issue! Please Try Again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Result of following a topic through the tag click callback.
        viewModel.getAddFavTag().observe(getViewLifecycleOwner(), new Observer<UserAddressModel>() {
            @Override
            public void onChanged(UserAddressModel loginModel) {
                try {
                    if (loginModel.getStatus()) {
                        Toast.makeText(getActivity(), "You are now following this topic", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Result of unfollowing a topic through the tag click callback.
        viewModel.getRemoveFavTag().observe(getViewLifecycleOwner(), new Observer<UserAddressModel>() {
            @Override
            public void onChanged(UserAddressModel loginModel) {
                try {
                    if (loginModel.getStatus()) {
                        Toast.makeText(getActivity(), "You are no more following this topic", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getActivity(), "Network Issue! Please Try Again", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //refresh
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    // The spinner is hidden at once; with page set to 1, the response takes the
                    // replace path even if a scroll request is pending.
                    mSwipeRefreshLayout.setRefreshing(false);
                    page = 1;
                    apiCall(catSLUG, page);
                } catch (Exception e) {

                }


            }
        });

        container.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                try {
                    // Pull-to-refresh only when the first item is fully visible
                    if (lm.findFirstCompletelyVisibleItemPosition() == 0) {
                        mSwipeRefreshLayout.setEnabled(true);
                    } else if (mSwipeRefreshLayout.isEnabled()) {
                        mSwipeRefreshLayout.setEnabled(false);
                    }


                    int visibleItemCount = lm.getChildCount();

                    int totalItemCount = lm.getItemCount();
                    int pastVisibleItem = lm.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Triggers when the last item is on screen, e.g. 5 children visible with
                        // the first at 16 gives 21, which is at least 21 items in total, so a page
                        // is requested.
                        if ((visibleItemCount + pastVisibleItem) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out,
                            // which blocks a request on an empty list.
                            if (pastVisibleItem >= 0) {
                                // Set before the delay so repeated scroll events cannot queue a
                                // second request.
                                isLoading = true;

                                // The null entry stands for the pending page until the response
                                // removes it.
                                feedAutoModel.getListEpisodes().add(null);
                                feedAdapterToro.notifyItemInserted(feedAutoModel.getListEpisodes().size() - 1);


                                Log.e("pagination:", "pageIndex" + page);

                                // The Handler is bound to the calling thread's looper; page is
                                // incremented only inside the runnable, so it keeps its old value
                                // for those 100 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            page++;
                                            apiCall(catSLUG, page);
                                        } catch (Exception e) {
                                            Log.e("scroll", "" + e);
                                        }


                                    }
                                }, 100);

                                lastPosition = totalItemCount;

                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("feed", "onScrolled: " + e);
                }


            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * ButterKnife must bind container before the layout manager and adapter are set on it.
     */
    private void initViews(View view) {
        ButterKnife.bind(this, view);
        rlShimmer = view.findViewById(R.id.rlShimmer);

        mSwipeRefreshLayout = (CustomSwipeRefresh) view.findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.yellow_new));

        lm = new LinearLayoutManager(getActivity());

        container.setLayoutManager(lm);

        selector = new PressablePlayerSelector(container);
        container.setPlayerSelector(selector);
        // The first adapter gets a fresh, empty FeedAutoModel, not the field, so nothing is listed
        // until populateRecyclerView runs.
        feedAdapterToro = new FeedToroVideoAdapter(getActivity(), selector, new FeedAutoModel());
        container.setAdapter(feedAdapterToro);

    }

    /**
     * Each call replaces the selector and adapter and binds them to feedAutoModel, muted; the
     * episodes argument is the same list.
     */
    void populateRecyclerView(ArrayList<Episode> episodes) {

        selector = new PressablePlayerSelector(container);
        container.setPlayerSelector(selector);


        feedAutoModel.setMute(true);
        feedAdapterToro = new FeedToroVideoAdapter(getActivity(), selector, feedAutoModel);
        container.setAdapter(feedAdapterToro);

        container.setVisibility(View.VISIBLE);
        rlShimmer.setVisibility(View.GONE);
        lyNoDataError.setVisibility(View.GONE);
        //Adapter Interface

        //Item Click
        feedAdapterToro.setOnEpisodeClickListener(new FeedToroVideoAdapter.episodeClickListener() {
            @Override
            public void onEpisodeClickListener(int position, List<Episode> episodeList, ImageView img) {
                // Adapter holders are rebound before playback is handed to MainActivity.
                resetToroPlayer();
                ((MainActivity) getActivity()).playerItemClicked(episodeList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), episodeList.get(position).getEpisode_topic(),
                        episodeList.get(position).getVodId(), episodeList.get(position).getProgram_name(), FrontEngine.getInstance().imageViewToGetBitmap(img));
            }
        });

        //Watchlist Item Click
        feedAdapterToro.setOnToggleListenerListener(new FeedToroVideoAdapter.addToWatchToggleListener() {
            @Override
            public void onToggle(int position, Episode episode, boolean isToggle) {
                if (isToggle) {
                    ArrayList<String> list = new ArrayList<>();
                    // ArrayList.toString joins the names, so "News" and "Sport" are sent as
                    // "[News, Sport]".
                    for (int i = 0; i < episode.getTopics().size(); i++) {
                        list.add(episode.getTopics().get(i).getName());
                    }
                    // ArrayList.toString joins the topic names, so "News" and "Sport" are sent as
                    // "[News, Sport]".
                    viewModel.addWatchList(episode.getVodId(), "vod", list.toString());

                } else {
                    viewModel.removeWatchList(episode.getVodId());
                }

            }
        });


        //Tag Item Click
        feedAdapterToro.setOnTagClickListener(new FeedToroVideoAdapter.onTagItemCLick() {
            @Override
            public void setOnItemTagClick(int pos, String tag, boolean isFav) {
                // Users of type "temp" are sent to the SMS login flow instead of changing follows.
                if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    ((MainActivity) getActivity()).onSMSLoginFlow("");
                } else {

                    if (isFav) {
                        viewModel.addFavTag(tag);
                    } else {
                        viewModel.removeFavTag(tag);
                    }

                }

            }
        });

    }


    /**
     * catID receives the category slug.
     */
    private void apiCall(String catID, int page) {
        viewModel.loadGenereBaseData(catID, page);
    }

    /**
     * Undoes a pending scroll request only when isLoading is set and the last item is the null
     * placeholder. Example: a failed page 3 sets page back to 2 and isLoading to false, so the
     * next scroll asks for page 3 again. On an empty list, last is -1 and nothing happens.
     */
    private void dropPendingPage() {
        ArrayList<Episode> list = feedAutoModel.getListEpisodes();
        int last = list.size() - 1;
        if (isLoading && last >= 0 && list.get(last) == null) {
            list.remove(last);
            feedAdapterToro.notifyItemRemoved(last);
            page--;
            isLoading = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The analytics event fires at most once per instance, and only while the fragment is
        // already visible. The page reset here also depends on visibility and an empty list.
        if (this.isVisible()) {
            if (feedAutoModel.getListEpisodes().isEmpty()) {
                page = 1;
            }
            if (isVisibleToUser && !isFragmentLoaded) {
                new CustomEventsHelper(getActivity()).addAnalytics("Feed", catName, catName + " Feed", "");
                isFragmentLoaded = true;
            }

        }
        // The superclass always receives true, whatever isVisibleToUser is.
        super.setUserVisibleHint(true);
    }

    /**
     * Set once the analytics event has fired, so later visibility changes do not send it again.
     */
    private boolean isFragmentLoaded = false;

    void initErrorLayout(View rootView) {
        lyNoDataError = rootView.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);

        Button btnRetry = rootView.findViewById(R.id.btn_try_again);
        // The 1000 ms debounce drops rapid repeat taps; the shimmer stays visible until the page 1
        // response takes the replace path.
        btnRetry.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                rlShimmer.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                lyNoDataError.setVisibility(View.GONE);
                page = 1;
                viewModel.loadGenereBaseData(catSLUG, page);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // resetToroPlayer also runs on stop and on view destruction, so the adapter is rebound
        // each time the fragment leaves the screen.
        resetToroPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resetToroPlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        resetToroPlayer();
    }

    /**
     * Rebinds every holder through notifyDataSetChanged; the null check covers calls made before
     * initViews has created an adapter.
     */
    public void resetToroPlayer() {
        if (feedAdapterToro != null) {
            feedAdapterToro.notifyDataSetChanged();
        }
    }

}
