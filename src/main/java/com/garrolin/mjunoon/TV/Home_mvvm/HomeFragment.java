/*
 * Drives a home screen whose data arrives in a fixed chain of ViewModel LiveData streams.
 * onViewCreated requests the slider. HomeSliderObserver rebuilds the video slider and asks for the
 * main feed. HomeFavProgramObserVer fills bodyArrayList and asks for topic page 1.
 * HomeTopicBaseObserver appends that page and every later one, and a scroll listener requests the
 * next page when the bottom is reached while hasMore is true and isLoading is false. A second
 * chain turns a device location into a prayer-time child fragment: namazAlert leads to
 * getLastLocation, then requestNewLocationData, mLocationCallback, getAddress, and the
 * userAddressModel observer. bodyArrayList, page, hasMore, isLoading and isFirst are shared by
 * these steps, and onDestroyView resets them for the next view.
 */
package com.garrolin.mjunoon.TV.Home_mvvm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.azan.Time;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BaseClasses.BaseFragment;
import com.garrolin.mjunoon.TV.ChannelOfProgram.ChannelOfProgramFragment;
import com.garrolin.mjunoon.TV.DetailsFragments.ViewAllChannelFragment;
import com.garrolin.mjunoon.TV.DetailsFragments.ViewAllFragment;
import com.garrolin.mjunoon.TV.EpisodicProgram.EpisodicProgramTabFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.AutoScrollViewPager;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.TeamSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Home.CustomSwipeRefresh;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.HomeFavouriteAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.HomeVideoAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.LinearHorizontalSpacingDecorationJava;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.CustomNestedScrollViewNew;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ContinueWatching;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.GenreModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeSlider;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.KheloJeeto.WebViewFragment;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.PlayerModel;
import com.garrolin.mjunoon.TV.Overlay.OverlayService;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.PrayerTime.NamazWidget;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.Retrofit.DataManager;
import com.garrolin.mjunoon.TV.ViewModelFactory.GenericViewModelFactory;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.search_mvvm.SearchFragmentMvvm;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.garrolin.mjunoon.TV.utils.SliderLinearLayoutManager;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.robert.autoplayvideo.CustomRecyclerView;

import customfont.views.CustomFontTextView;

import im.ene.toro.widget.Container;
import im.ene.toro.widget.PressablePlayerSelector;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view fields below are assigned in initViews, initViewsForRadio and viewpagerSettings during
 * onViewCreated, so they are null before the first view exists and are reassigned for every new
 * view.
 */
public class HomeFragment extends BaseFragment<HomeViewModel> {
    /**
     * Holds the most recently created instance: onCreate overwrites it with this, and getInstance
     * only creates a new fragment when none has been stored yet.
     */
    private static HomeFragment fragment;
    public static final int ITEMS_PER_AD = 3;
    /**
     * JSON text of the user topics list from the slider response, built with Gson in
     * HomeSliderObserver and copied into FrontEngine.
     */
    public String USER_TOPICS = "";
    LinearLayout lyNoDataError, ly_api_error;
    private CustomSwipeRefresh mSwipeRefreshLayout;
    private ProgressBar progressBar, pbPlayer;
    private CustomRecyclerView recyclerViewFav;
    private HomeFavouriteAdapter favouriteAdapter;
    public HomeVideoAdapter sliderAdapter;
    private ImageView ivClose, ivRadioBg, ivPlay;
    private Timer timer;
    private CustomNestedScrollViewNew nestedScrollView;
    TabLayout tabLayout;
    private PrefManager prefManager;
    private FrameLayout namazWidget;
    private ImageView ivSearch, ivGame;
    private FrameLayout frameLayout;
    RelativeLayout lySearch;
    ScheduledExecutorService exec;
    @BindView(R.id.player_container)
    Container rvSlider;
    public AutoScrollViewPager viewPager;
    AppBarLayout appBarLayout;
    /**
     * Sections shown by favouriteAdapter. The main feed body replaces it, and topic pages are
     * appended to it. While a further page loads, a trailing null entry serves as the loading row,
     * and the topic observer removes it again when the response arrives.
     */
    ArrayList<Object> bodyArrayList = new ArrayList();

    /**
     * Paging state: hasMore comes from the server, isLoading stays true from the moment the
     * loading row is appended until the page response is handled, and page is the last topic page
     * number requested (1 after refresh or view teardown).
     */
    boolean hasMore = false;
    boolean isLoading = false;
    private int page = 1;
    /**
     * Set to true when a pull-to-refresh starts with a connection available.
     */
    private boolean isSwipe = false;
    FusedLocationProviderClient mFusedLocationClient;
    public HomeFragment() {
    }

    public static HomeFragment getInstance() {
        if (fragment == null) {
            fragment = new HomeFragment();
        }
        return fragment;
    }

    /**
     * String forms of the last location fix and its geocoded address line; they stay empty strings
     * until getAddress runs, and the userAddressModel observer reports them only when lat,
     * longitude and city are all non-empty.
     */
    String lat = "", longitude = "", address = "";
    /**
     * Set when the user is sent to the system location settings, so that onResume retries the
     * lookup exactly once on return.
     */
    private boolean isFromSettingGPS = false;
    /**
     * Provider states captured once in onViewCreated; isLocationEnabled queries the providers
     * fresh each time instead of using these.
     */
    boolean isGPS,isNetwork;
    private final int currentPage = 0;
    /**
     * Adapter position of the slide the PagerSnapHelper last settled on, mirrored into tabLayout.
     */
    int currentSliderPosition=0;
    View dialogLayout;
    /**
     * isFirst gates observer registration in onViewCreated; onCreate and onDestroyView set it to
     * true, and registration clears it.
     */
    boolean isFirst, isTouchOnSlider=false;
    LocationManager locationManager;
    /**
     * Location permissions wanted by the screen; findUnAskedPermissions filters them into
     * permissionsToRequest.
     */
    ArrayList<String> permissions = new ArrayList<>();
    ArrayList permissionsToRequest;
    CustomFontTextView tvRadioChannelName;
    public RelativeLayout lyRadio;
    /**
     * Set to true once showRadioLayout has scheduled the mini-player bar.
     */
    public boolean isRadioLayoutShown = false;
    PressablePlayerSelector selector;
    /**
     * Attached to the slider: it stops the parent scroll containers from intercepting the gesture,
     * and returning false still lets the slider itself scroll and handle taps.
     */
    private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Disallow the touch request for parent scroll on touch of child view
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_new_home, container, false);
        CollapsingToolbarLayout collapsingToolbar = root.findViewById(R.id.collapsing_toolbar);
        // A single space gives the collapsing header no visible title text.
        collapsingToolbar.setTitle(" ");
        appBarLayout = root.findViewById(R.id.appBarLayout);
        // Ties the app bar's collapse state to the refresh control, the search bar colour and the
        // slider playback. The listener relies on mSwipeRefreshLayout, lySearch and
        // nestedScrollView, which initViews assigns during onViewCreated.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("-------", "" + verticalOffset);
                // Fully collapsed when the absolute offset equals the scroll range, e.g. a range
                // of 600 with an offset of -600 gives 0: refresh is disabled, the search bar gets
                // a solid background and the slider pauses.
                if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) == 0) {
                    mSwipeRefreshLayout.setEnabled(false);
                    lySearch.setBackgroundColor(getActivity().getResources().getColor(R.color.footer_color));
                    pauseToroPlayer();
                } else if (nestedScrollView.getScaleY() < 10) {
                    mSwipeRefreshLayout.setEnabled(true);
                    lySearch.setBackgroundColor(Color.parseColor("#00000000"));
                }
            }
        });
        return root;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the next onViewCreated as the first for this view, so observers get registered and
        // the slider gets loaded; fragment = this makes getInstance return this instance.
        isFirst = true;
        fragment = this;
    }

    @Override
    protected HomeViewModel createViewModel() {
        // A HomeViewModel built with the API service and the activity is wrapped in
        // GenericViewModelFactory. ViewModelProviders scopes the result to this fragment, so an
        // existing HomeViewModel for this fragment is returned instead of the newly constructed
        // one.
        return ViewModelProviders.of(this, new GenericViewModelFactory(new HomeViewModel(DataManager.getInstance().getApiService(), getActivity()))).get(HomeViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).currentFragment(fragment);
        ((MainActivity) getActivity()).activeHome();
        // Covers the return from the location settings screen opened by getLastLocation. The flag
        // is cleared first so the retry happens once, and it only runs if both permissions are
        // held and a provider is now enabled.
        if (isFromSettingGPS) {
            isFromSettingGPS = false;
            if (checkPermissions() && isLocationEnabled()) {
                getLastLocation();
            }
        }
        // Radio callbacks are installed again on every resume so that they update this fragment's
        // mini-player views.
        if (getActivity() != null)
            ((BaseActivity) getActivity()).setOnRadioListeners(new BaseActivity.radioThings() {
                @Override
                public void playingRagdio() {
                    if (pbPlayer != null)
                        pbPlayer.setVisibility(View.GONE);
                    // Playing and buffering both show the pause icon, because in both states the
                    // stream is active; only buffering keeps the spinner visible.
                    ivPlay.setBackground(getResources().getDrawable(R.mipmap.ic_pause_trans));

                }

                @Override
                public void buffering() {
                    if (pbPlayer != null)
                        pbPlayer.setVisibility(View.VISIBLE);
                    ivPlay.setBackground(getResources().getDrawable(R.mipmap.ic_pause_trans));
                }

                @Override
                public void stopRadio() {
                    if (pbPlayer != null)
                        pbPlayer.setVisibility(View.GONE);
                    // When the radio stops, the spinner is hidden and the play icon comes back, so
                    // the next tap on ivPlay sends the play action again.
                    ivPlay.setBackground(getResources().getDrawable(R.mipmap.ic_play_trans));

                }

                @Override
                public void hideRadio() {
                    lyRadio.setVisibility(View.GONE);
                }

                @Override
                public void showRadio() {
                }

            });
    }

    /**
     * Binds the radio mini-player views and hides the bar until showRadioLayout runs. It also
     * binds dialogLayout, the loading overlay that refresh, showLayout and the topic observer show
     * and hide.
     */
    public void initViewsForRadio(View root) {
        lyRadio = root.findViewById(R.id.ly_radio);
        lyRadio.setVisibility(View.GONE);
        ivPlay = root.findViewById(R.id.iv_play);
        ivClose = root.findViewById(R.id.iv_close);
        tvRadioChannelName = root.findViewById(R.id.tv_channel_name);
        pbPlayer = root.findViewById(R.id.progress_bar_player);
        ivRadioBg = root.findViewById(R.id.ivRadio);
        ivPlay = root.findViewById(R.id.iv_play);
        ivClose = root.findViewById(R.id.iv_close);
        dialogLayout = root.findViewById(R.id.dialogLayout);
    }

    public void showRadioLayout() {
        // The bar becomes visible 1000 ms later, on a Handler bound to the calling thread's
        // looper. Any exception at that point, for example when the view is already gone, is
        // swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    lyRadio.setVisibility(View.VISIBLE);
                    Log.e("Radio","show");
                } catch (Exception ex) {
                }
            }
        }, 1000);
        isRadioLayoutShown = true;
        // Channel name and logo come from the FrontEngine singleton. The spinner is hidden right
        // away only if the service already reports playback.
        tvRadioChannelName.setText(FrontEngine.getInstance().strFmChannelName);
        if (RadioNotificationService.isRadioPlaying) {
            pbPlayer.setVisibility(View.GONE);
        }
        ImageUtils.loadImage(FrontEngine.getInstance().strFmLogo, ivRadioBg, R.mipmap.iv_episode_loader);
        // An empty click listener makes the bar clickable, so taps on it are consumed and do not
        // reach the content underneath.
        lyRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback control is delegated to RadioNotificationService through an action
                // intent. The icon and spinner change later through the radio callbacks installed
                // in onResume.
                Intent serviceIntent = new Intent(getActivity(), RadioNotificationService.class);
                serviceIntent.setAction("com.garrolin.mjunoon.TV.action.play");
                getActivity().startService(serviceIntent);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stop-foreground action to the service; hiding the bar is left to the
                // hideRadio callback.
                Intent serviceIntent = new Intent(getActivity(), RadioNotificationService.class);
                serviceIntent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                getActivity().startService(serviceIntent);
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** Add Analytics */
        CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
        customEventsHelper.addAnalytics("Home", "Home", "Home Screen", "Home Screen");
        // Provider states are read once here. The permission list is then filtered to those not
        // yet granted on API 23 and above.
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionsToRequest = findUnAskedPermissions(permissions);

        // Order matters: initViews binds tabLayout and recyclerViewFav, which viewpagerSettings
        // and initFavRecyclerView then use.
        initViews(view);
        initViewsForRadio(view);
        viewpagerSettings(view);
        initFavRecyclerView();
        // Observers are added and the slider loaded once for each new view; isFirst is cleared
        // below and set again in onDestroyView.
        if (isFirst) {
            // Only the slider is requested directly. The main feed and the topic pages are
            // requested by the observers further down the chain once each earlier response
            // arrives.
            viewModel.loadHomeSliderData();
            viewModel.getLoadingStatus().observe(getViewLifecycleOwner(), new LoadingObserver());
            viewModel.getHomeSlider().observe(getViewLifecycleOwner(), new HomeSliderObserver());

            viewModel.getHomeFavProgram().observe(getViewLifecycleOwner(), new HomeFavProgramObserVer());

            viewModel.getHomeTopicBase().observe(getViewLifecycleOwner(), new HomeTopicBaseObserver());

            // Runs after viewModel.addUserAddress has reported to the server. On success it
            // records the location as analytics user properties, but only if all three values are
            // non-empty. It then shows the prayer widget with whatever lat, longitude, city and
            // address this fragment currently holds, which are empty strings if the user declined
            // in namazAlert.
            viewModel.getUserAddressModel().observe(getViewLifecycleOwner(), new Observer<UserAddressModel>() {
                @Override
                public void onChanged(UserAddressModel userAddressModel) {
                    if (userAddressModel.getStatus()) {
                        if (!lat.equalsIgnoreCase("") && !longitude.equalsIgnoreCase("") && !city.equalsIgnoreCase("")) {
                            new CustomEventsHelper(getActivity()).addEventUserProperty("user_location", lat + "," + longitude);
                            new CustomEventsHelper(getActivity()).addEventUserProperty("user_city", city);
                        }
                        initNamzWidgetFragment(lat, longitude, city, address);
                    }
                }
            });
            isFirst = false;
        }

        if (nestedScrollView != null) {
            // Scrolling the page back to the very top resets the slider player.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY == 0) {
                        resetToroPlayer();
                    }
                }
            });
        }

        // Bottom detection: diff is the last child's bottom minus the visible bottom edge.
        // Example: child bottom 3000, view height 1800, scrollY 1200 gives diff 0, so the end is
        // reached. Only then, and only with hasMore true and no page in flight, does the next page
        // get requested.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int diff = (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()
                        - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()));
                if (diff == 0) {
                    if (hasMore && !isLoading) {
                        // The null entry is the loading row at the end of the list. isLoading
                        // tells HomeTopicBaseObserver to remove this row before appending the new
                        // page.
                        bodyArrayList.add(null);
                        favouriteAdapter.notifyItemInserted(bodyArrayList.size() - 1);
                        isLoading = true;
                        // Refresh is disabled while a page loads; the topic observer enables it
                        // again once the page response is handled.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(false);
                        page++;
                        // page was already incremented, so the delayed call asks for the next
                        // page. Example: after page 1, the first bottom-reach loads page 2. Any
                        // exception from the call is swallowed.
                        new android.os.Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    viewModel.loadHomeTopicBase(page);
                                } catch (Exception exception) {

                                }
                            }
                        }, 100);
                    }
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the gesture only stops the spinner. Online, the loading overlay is
                // shown, paging is reset to page 1 with no more pages, the list is cleared, and
                // the whole chain restarts from the slider.
                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                    dialogLayout.setVisibility(View.VISIBLE);
                    hasMore = false;
                    isSwipe = true;
                    page = 1;
                    bodyArrayList.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Refresh stays disabled until HomeTopicBaseObserver handles the first topic
                    // page again.
                    mSwipeRefreshLayout.setEnabled(false);
                    viewModel.loadHomeSliderData();
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // Restores the mini-player bar when the radio service is already running as the view is
        // created.
        if (RadioNotificationService.isServiceRunning)
            this.showRadioLayout();
    }

    /**
     * Configures the slider container, a toro Container, with a horizontal layout manager and a
     * PressablePlayerSelector. It starts with an adapter built from an empty HomeSlider body;
     * HomeSliderObserver later replaces both the selector and the adapter with real data. Any
     * exception is swallowed, which leaves the slider partly configured.
     */
    private void viewpagerSettings(View view) {
        try {
            rvSlider = view.findViewById(R.id.rvImageSlider);
            SliderLinearLayoutManager lm = new SliderLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            rvSlider.setLayoutManager(lm);
            selector = new PressablePlayerSelector(rvSlider);
            rvSlider.setPlayerSelector(selector);
            sliderAdapter = new HomeVideoAdapter(getActivity(), selector, new HomeSlider().new Body(), new HomeVideoAdapter.onItemClick() {
                @Override
                public void onItemClicked(int position, List<HomeModel.Slider> arrayList) {
                    // Slider taps are routed by item type: a live item plays the channel through
                    // MainActivity, and a program item opens the episodic tabs with the program
                    // slug. Other types only reset the player.
                    if (arrayList.get(position).getType().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel), "", arrayList.get(position).getid(), "Slider Playlist");
                    } else if (arrayList.get(position).getType().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                        Bundle bundle = new Bundle();
                        bundle.putString(getResources().getString(R.string.key_program_slug), arrayList.get(position).getSlug());
                        ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, bundle);
                    }
                    resetToroPlayer();
                }

                @Override
                public void onItemLongClicked() {

                }

                @Override
                public void onItemPressed() {

                }

            });
            rvSlider.setAdapter(sliderAdapter);
            rvSlider.setOnTouchListener(mTouchListener);

            rvSlider.addItemDecoration(new LinearHorizontalSpacingDecorationJava(0));
            rvSlider.setAdapter(sliderAdapter);

            // Makes the slider settle on one whole slide after each fling. findSnapView below uses
            // this to tell which slide is centred.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvSlider);

            rvSlider.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Once scrolling stops, the centred slide's position is mirrored into the tab
                    // dots. HomeSliderObserver creates one tab per slide, so the positions map one
                    // to one.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View centerView = snapHelper.findSnapView(lm);
                        int pos = lm.getPosition(centerView);
                        currentSliderPosition=pos;
                        tabLayout.getTabAt(currentSliderPosition).select();
                        Log.e("Snapped Item Position:",""+pos);
                    }
                }
            });

            sliderAdapter.setOnNextPosition(new HomeVideoAdapter.OnNextPosition() {
                @Override
                public void onNextPosition(int position) {
                    // Only a reported position of 0 is mirrored here; other positions reach the
                    // dots through the idle-scroll listener above.
                    if (position == 0) {
                        tabLayout.getTabAt(position).select();
                    }
                }
            });

            // Selecting a dot scrolls the slider to that slide. When the scroll listener selects
            // the dot for the slide already centred, this smooth scroll targets the item already
            // shown.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    rvSlider.smoothScrollToPosition(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } catch (Exception exception) {

        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Resets the slider player whenever the fragment stops, as onPause also does.
        resetToroPlayer();
    }

    /**
     * For non-premium users, the ad frame is filled with an AdManagerFragment built from the home
     * ad units, and replace drops any earlier ad fragment in that frame. Any exception is only
     * logged. Callers are HomeSliderObserver, when ads are switched on, and
     * checkSubscriptionAgain.
     */
    void initADFragment() {
        try {
            if (!new UserSubscription(getActivity()).isPremium()) {
                AdManagerFragment adFragment = AdManagerFragment.newInstance(AdConfiguration.getHomeAdUnits(), true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.ad_frame_layout, adFragment);
                transaction.commit();

                Log.d("Add--->", "Called");
            } else {
                AdManagerFragment adFragment = AdManagerFragment.newInstance(AdConfiguration.getHomeAdUnits(), true);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction().remove(adFragment);
                transaction.commit();

                Log.d("Add--->", "NOT Called");
            }
        } catch (Exception ex) {
            Log.d("Add--->", "Exception");
        }
    }

    private void launchOverlayService() {
        // Starts OverlayService only while the fragment is attached to an activity.
        if (getActivity() != null) {
            Intent mServiceIntent = new Intent(getActivity(), OverlayService.class);
            getActivity().startService(mServiceIntent);
        }
    }

    /**
     * Binds the layout that showLayout(1) shows, which the observers choose when there is no
     * connection. Its retry button is debounced to 1000 ms and first reloads packages or
     * subscription details depending on premium status.
     */
    void initErrorLayout(View root) {
        lyNoDataError = root.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button button = lyNoDataError.findViewById(R.id.btn_try_again);
        button.setOnClickListener(new DebouncedOnClickListener(1000) {

            @Override
            public void onDebouncedClick(View view) {
                if (!new UserSubscription(getActivity()).isPremium()) {
                    ((MainActivity) getActivity()).LoadPackages();
                } else {
                    ((MainActivity) getActivity()).loadSubscriptionDetail();
                }
                // Retry starts a fresh, empty section list, shows the content layout again and
                // reruns the whole load chain from the slider.
                bodyArrayList = new ArrayList<>();
                showLayout(0);
                viewModel.loadHomeSliderData();
            }
        });
    }

    /**
     * Binds the layout that showLayout(2) shows, which the observers choose when a request failed
     * while online. Its retry works the same way as the no-data retry.
     */
    void initApiErrorLayout(View root) {
        ly_api_error = root.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button button = ly_api_error.findViewById(R.id.btn_try_again);
        button.setOnClickListener(new DebouncedOnClickListener(1000) {

            @Override
            public void onDebouncedClick(View view) {
                if (!new UserSubscription(getActivity()).isPremium()) {
                    ((MainActivity) getActivity()).LoadPackages();
                } else {
                    ((MainActivity) getActivity()).loadSubscriptionDetail();
                }
                bodyArrayList = new ArrayList<>();
                showLayout(0);
                viewModel.loadHomeSliderData();
            }
        });
    }

    private void initViews(View root) {
        nestedScrollView = root.findViewById(R.id.nested_scroll);
        tabLayout = root.findViewById(R.id.layoutDots);
        nestedScrollView.setVisibility(View.VISIBLE);
        lySearch = root.findViewById(R.id.ly_search);
        // On API 23 and below, the search bar starts hidden; HomeSliderObserver shows it again on
        // those versions once MainActivity's isSetHome is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            lySearch.setVisibility(View.GONE);
        } else {
            lySearch.setVisibility(View.VISIBLE);
        }
        recyclerViewFav = root.findViewById(R.id.recyclerView_fav);
        // The feed list does not scroll on its own, so the outer NestedScrollView scrolls
        // everything. The bottom-detection listener measures that outer view.
        recyclerViewFav.setNestedScrollingEnabled(false);
        mSwipeRefreshLayout = (CustomSwipeRefresh) root.findViewById(R.id.swiperefresh);
        // Refresh starts disabled; it is first enabled when a topic page has been handled.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.yellow_new));
        initErrorLayout(root);
        initApiErrorLayout(root);
        prefManager = new PrefManager(getActivity());
        ivSearch = root.findViewById(R.id.iv_search);
        ivGame = root.findViewById(R.id.iv_game);
        // The game icon stays hidden until the slider response turns GAME_SWITCH on.
        ivGame.setVisibility(View.GONE);
        ivGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).addFragment(new WebViewFragment(), "Ye_Khel_Junoon_Ka", new Bundle());
            }
        });
        // A single Bundle is reused for every search tap; the key_search value "initSearch" is
        // written into it again before each launch.
        final Bundle bundle = new Bundle();
        ivSearch.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View view) {
                bundle.putString(getActivity().getResources().getString(R.string.key_search), "initSearch");
                ((MainActivity) getActivity()).addFragment(new SearchFragmentMvvm(), FragmentTAGS.TAG_SEARCH_FRAGMENT, bundle);
                // The slider video is paused while the search screen covers it.
                pauseToroPlayer();
            }
        });

        namazWidget = root.findViewById(R.id.namaz_widget);
        // The prayer widget stays hidden until initNamzWidgetFragment fills it.
        namazWidget.setVisibility(View.GONE);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // A Date is a single instant, so the Calendar's GMT zone does not affect the output. The
        // formatter uses the device's default zone, and pattern "z" logs that zone's short name.
        Date currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        DateFormat date = new SimpleDateFormat("z", Locale.getDefault());
        String localTime = date.format(currentLocalTime);
        Log.e("GMT", "" + localTime);
    }

    /**
     * Sets up the vertical feed list and one listener per kind of section item. The adapter
     * decides which listener fires, and this method turns each tap into navigation or playback
     * through MainActivity.
     */
    public void initFavRecyclerView() {
        recyclerViewFav.setLayoutManager(new LinearLayoutManager(getActivity()));
        ViewCompat.setNestedScrollingEnabled(recyclerViewFav, false);
        favouriteAdapter = new HomeFavouriteAdapter(getActivity());
        recyclerViewFav.setAdapter(favouriteAdapter);
        // Channel taps are routed by channel status: live plays the channel, passing a thumbnail
        // bitmap; program opens the channel's programme list by slug. Any other status does
        // nothing. This listener type carries a section heading, and the one below does not.
        favouriteAdapter.setOnChannelClickListener(new HomeFavouriteAdapter.channelClickListenernew() {
            @Override
            public void onChannelClickListenernew(int position, ArrayList<Channel> channelArrayList, String heading, ImageView ivThumbnail) {
                if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) getActivity()).playerItemClicked(channelArrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel), channelArrayList.get(position).getTopic(), channelArrayList.get(position).getId(), "Favourite Channel", FrontEngine.getInstance().imageViewToGetBitmap(ivThumbnail));
                } else if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.key_slug), channelArrayList.get(position).getSlug());
                    ((MainActivity) getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(), FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, bundle);
                }
            }
        });

        favouriteAdapter.setOnChannelClickListener(new HomeFavouriteAdapter.channelClickListener() {
            @Override
            public void onChannelClickListener(int position, ArrayList<Channel> channelArrayList, ImageView iv) {
                if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    ((MainActivity) getActivity()).playerItemClicked(channelArrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel), channelArrayList.get(position).getTopic(), channelArrayList.get(position).getId(), "Favourite Channel", FrontEngine.getInstance().imageViewToGetBitmap(iv));
                } else if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.key_slug), channelArrayList.get(position).getSlug());
                    ((MainActivity) getActivity()).itemClicked(ChannelOfProgramFragment.newInstance(), FragmentTAGS.TAG_CHANNEL_OF_PROGRAM_FRAGMENT, bundle);
                }
            }
        });
        // View-all taps match TYPE against five resource strings. Each branch passes the section
        // list as a Serializable under the matching key, together with the heading as "from" and
        // the type. Channels open ViewAllChannelFragment; programs, episodes, continue watching
        // and guide items open ViewAllFragment. An unmatched TYPE does nothing.
        favouriteAdapter.setOnViewAllClickListener(new HomeFavouriteAdapter.viewAllClickListener() {
            @Override
            public void onSliderClickListener(int position, ArrayList<Object> ArrayList, String heading, String TYPE) {
                Bundle bundle = new Bundle();
                if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                    bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_channel), ArrayList);
                    bundle.putString("from", heading);
                    bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_channel));
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addFragment(new ViewAllChannelFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
                } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_program))) {
                    bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_program), ArrayList);
                    bundle.putString("from", heading);
                    bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_program));
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addFragment(new ViewAllFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
                } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                    bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_episode), ArrayList);
                    bundle.putString("from", heading);
                    bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_episode));
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addFragment(new ViewAllFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
                } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_continue_watching))) {
                    bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_continue_watching), ArrayList);
                    bundle.putString("from", heading);
                    bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_continue_watching));
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addFragment(new ViewAllFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
                } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_guide))) {
                    bundle.putSerializable(getActivity().getResources().getString(R.string.key_type_guide), ArrayList);
                    bundle.putString("from", heading);
                    bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_guide));
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addFragment(new ViewAllFragment(), FragmentTAGS.TAG_VIEW_ALL_FRAGMENT, bundle);
                }
            }
        });
        // Episode taps play the episode by slug, passing its topic and VOD id and " Playlist" as
        // the source label.
        favouriteAdapter.setOnEpisodeClickListener(new HomeFavouriteAdapter.episodeClickListener() {
            @Override
            public void onEpisodeClickListener(int position, ArrayList<Episode> episodeArrayList, ImageView ivThumbnail) {
                ((MainActivity) getActivity()).playerItemClicked(episodeArrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), episodeArrayList.get(position).getEpisode_topic(), episodeArrayList.get(position).getVodId(), " Playlist", FrontEngine.getInstance().imageViewToGetBitmap(ivThumbnail));
            }
        });
        favouriteAdapter.setGuideClickListener(new HomeFavouriteAdapter.GuideClickListener() {
            @Override
            public void onGuideClickListener(boolean isProgram, int position, ArrayList<Guide> channelArrayList, ImageView iv) {
                // A guide entry is played through a PlayerModel built from its start time, date,
                // channel slug, program name and the key_tv_guide source string.
                PlayerModel playerModel = new PlayerModel(channelArrayList.get(position).getStartTime(),
                        channelArrayList.get(position).getDate(),
                        channelArrayList.get(position).getSlug(),
                        getResources().getString(R.string.key_type_channel), channelArrayList.get(position).getProgramName(),
                        getActivity().getResources().getString(R.string.key_tv_guide));
                ((MainActivity) getActivity()).playerItemClicked(playerModel, FrontEngine.getInstance().imageViewToGetBitmap(iv));
                Log.d("Test","Test");
            }
        });
        favouriteAdapter.setOnprogramClickListener(new HomeFavouriteAdapter.programClickListener() {
            @Override
            public void onProgramClickListener(int position, ArrayList<Program> channelArrayList) {
                // Program taps open the episodic tabs with both the program's topic and its slug.
                Bundle bundle = new Bundle();
                bundle.putString(getResources().getString(R.string.key_topic), channelArrayList.get(position).getPrograms_topic());
                bundle.putString(getResources().getString(R.string.key_program_slug), channelArrayList.get(position).getSlug());
                ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, bundle);
            }
        });
        favouriteAdapter.setGenreClickListener(new HomeFavouriteAdapter.GenreClickListener() {
            @Override
            public void onGenreClickListener(boolean isGenre, int position, ArrayList<GenreModel> models, ImageView imageView) {
                // Genre taps open search with the genre name as the query.
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getResources().getString(R.string.key_search), models.get(position).getGenreName());
                ((MainActivity) getActivity()).addFragment(SearchFragmentMvvm.newInstance(), FragmentTAGS.TAG_SEARCHED_FRAGMENT, bundle);
            }
        });
        favouriteAdapter.setOnContinueWatchingClick(new HomeFavouriteAdapter.ContinueWatchingClickListener() {
            @Override
            public void onContinueWatchingClick(int position, ArrayList<ContinueWatching> episodeArrayList, ImageView ivThumbnail) {

                ((MainActivity) getActivity()).playerItemClicked(episodeArrayList.get(position).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), episodeArrayList.get(position).getChannelName(), "", " Playlist", FrontEngine.getInstance().imageViewToGetBitmap(ivThumbnail));
            }
        });
    }

    private void getLastLocation() {
        // Turns location on and off into different paths. With a provider on but neither location
        // permission granted, it asks for permissions and returns; onRequestPermissionsResult
        // calls back here once one is granted. With both providers off, the user is sent to the
        // settings screen and onResume retries.
        if (isLocationEnabled()) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions();
                return;
            }
            // The cached last location is not used: every completion goes on to request one fresh
            // fix.
            mFusedLocationClient.getLastLocation().addOnCompleteListener(
                    new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(@NonNull Task<Location> task) {
                            Location location = task.getResult();
                            requestNewLocationData();
                        }
                    }
            );
        } else {
            Toast.makeText(getActivity(), "Turn on location", Toast.LENGTH_LONG).show();
            isFromSettingGPS = true;
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Asks for exactly one high-accuracy fix with zero intervals, delivered to mLocationCallback
     * on the calling thread's looper. The permission check is repeated so the request never runs
     * without a location permission. Any exception is swallowed, so no address is produced.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {
        try {
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(0);
            mLocationRequest.setFastestInterval(0);
            mLocationRequest.setNumUpdates(1);
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mFusedLocationClient.requestLocationUpdates(
                    mLocationRequest, mLocationCallback,
                    Looper.myLooper()
            );
        } catch (Exception ex) {

        }
    }

    private final LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // The single fix is handed straight to geocoding.
            Location mLastLocation = locationResult.getLastLocation();
            getAddress(mLastLocation);
        }
    };
    /**
     * Locality of the last geocoded fix; it stays empty until getAddress succeeds.
     */
    private String city = "";

    /**
     * Requires both coarse and fine permission, which is stricter than getLastLocation: that
     * method proceeds when either one is granted.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        // Requests both location permissions at once under PERMISSION_ID.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_ID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // The location lookup is retried once if any requested permission was granted. Example:
        // results [GRANTED, DENIED] hit GRANTED first, call getLastLocation and break, so there is
        // no second call.
        if (requestCode == PERMISSION_ID) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    getLastLocation();
                    break;
                }
            }
        }
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on, checked fresh on each call.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    void getAddress(final Location location) {
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            try {
                // lat and longitude are stored before geocoding, so they keep the new fix even if
                // the address lookup then fails.
                lat = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                // Asks the Geocoder for at most one address; the call does blocking I/O on the
                // calling thread. An empty result makes get(0) throw, and the outer catch swallows
                // it, so nothing is saved or sent.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1
                );
                String address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName();
                Log.e("Location", " " + location.getLatitude() + " " + location.getLongitude());
                Log.e("Location", " " + address + " " + city + " " + state + " " + country + " " + postalCode + " " + knownName);
                // The fix and address are persisted in preferences and reported as analytics user
                // properties. addUserAddress then sends them to the server, and its response
                // reaches the userAddressModel observer, which builds the prayer widget.
                prefManager.setUserLat(lat);
                prefManager.setUserLong(longitude);
                prefManager.setUserCity(city);
                prefManager.setUserAddress(address);
                new CustomEventsHelper(getActivity()).addEventUserProperty("user_location", lat + "," + longitude);
                new CustomEventsHelper(getActivity()).addEventUserProperty("user_city", city);
                viewModel.addUserAddress(city, lat, longitude, address);
                // The local address shadows the field, so the field is only updated here, after
                // the server call has been started.
                this.address = address;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
        }
    }

    void initNamzWidgetFragment(String lat, String longitude, String city, String address) {
        try {
            // The container is made visible before the child fragment is built. Any exception in
            // the transaction is swallowed and leaves the container visible.
            namazWidget.setVisibility(View.VISIBLE);
            NamazWidget NamzWidget = new NamazWidget();
            Bundle bundle = new Bundle();
            Log.e("in-Wid-lat", lat);
            Log.e("in-Wid-long", longitude);
            Log.e("in-Wid-city", city);
            Log.e("in-Wid-add", address);
            // The widget receives its location as four strings under the user_lat, user_long,
            // user_city and user_address argument keys.
            bundle.putString("user_lat", lat);
            bundle.putString("user_long", longitude);
            bundle.putString("user_city", city);
            bundle.putString("user_address", address);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            NamzWidget.setArguments(bundle);
            // replace swaps out any previous widget, so repeated calls leave a single NamazWidget
            // in the container.
            transaction.replace(R.id.namaz_widget, NamzWidget);
            transaction.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the wanted permissions that hasPermission reports as not granted; the list is raw
     * and holds permission strings.
     */
    private ArrayList findUnAskedPermissions(ArrayList<String> wanted) {
        ArrayList result = new ArrayList();
        for (String perm : wanted) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }
        return result;
    }

    private boolean hasPermission(String permission) {
        // Before API 23, runtime permissions do not exist, so every permission counts as granted
        // and nothing is reported as unasked.
        if (canAskPermission()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return (getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
            }
        }
        return true;
    }

    private boolean canAskPermission() {
        // True from API 23 upward.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Sends the chosen team to the "user_team" endpoint and closes the team dialog on success for
     * that endpoint or on any failure. With no connection, the callback does nothing and the
     * dialog stays open.
     */
    void apiCallPSL(String team, Dialog dialog) {
        new ApisClass(getActivity(), new ApisClass.onResult() {
            @Override
            public void onSuccess(JSONObject objData, String end_points) {
                if (end_points.equalsIgnoreCase("user_team")) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(String error, String end_points) {
                    dialog.dismiss();
            }

            @Override
            public void onInternetNotConnected(String end_point) {

            }

            @Override
            public void onProgressFinish() {

            }

            @Override
            public void onProgressLoading() {

            }
        }).ApiCall(userTeamParams(team), "user_team");
    }

    /**
     * Builds the request body from the user code and the team, e.g. team "A" gives
     * {"user_id":<code>,"team":"A"}. A JSONException is ignored, which returns whatever fields
     * were added before it.
     */
    private String userTeamParams(String team) {
        String strParams = "";
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            json.put("team", team);
        } catch (JSONException e) {
        }
        strParams = json.toString();
        return strParams;
    }

    /**
     * Keeps exactly one of content, no-data error and API error visible, and always hides the
     * loading overlay. Any other type value hides all of them. Observers pass 1 when offline and 2
     * when a request failed while online.
     */
    public void showLayout(int type/* 0:default , 1: no data error, 2: api error*/) {

        if (type == 0) {
            lyNoDataError.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.GONE);
            ly_api_error.setVisibility(View.GONE);
        } else if (type == 1) {
            ly_api_error.setVisibility(View.GONE);
            lyNoDataError.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            ly_api_error.setVisibility(View.VISIBLE);
            lyNoDataError.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.GONE);
        } else {
            lyNoDataError.setVisibility(View.GONE);
            ly_api_error.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.GONE);
        }
    }

    private void namazAlert(HomeModel homeModel) {
        // Runs 15 seconds after the main feed response. With the login config popup switch on, the
        // dialog is shown until the user answers once, and either answer marks it as shown in
        // preferences.
        if (FrontEngine.getInstance().loginConfig.isRamzan_user_popup()) {
            if (!prefManager.isRamadaPopUp()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                builder.setMessage(Html.fromHtml(FrontEngine.getInstance().loginConfig.getRamazan_user_msg()))
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                prefManager.setRamadaPopUp(true);
                                // Yes starts the location chain, which ends in the widget once the
                                // address reaches the server.
                                getLastLocation();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                prefManager.setRamadaPopUp(true);
                                // No reports an empty address to the server. If the server reports
                                // success, the userAddressModel observer still builds the widget
                                // with the location fields this fragment holds.
                                viewModel.addUserAddress("", "", "", "");
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("");
                alert.setCancelable(false);
                alert.show();
            } else {
                // Once the popup has been answered, the widget is built from the location the
                // server returned in the home data, with no new location lookup.
                initNamzWidgetFragment(homeModel.getData().getUser_lat(), homeModel.getData().getUser_long(), homeModel.getData().getUser_city(), homeModel.getData().getUser_address());
            }
        } else {
            // With the popup switch off, the widget is hidden and five prayer entries, Fajr to
            // Isha numbered 1 to 5, are stored in preferences; Fajr and Maghrib carry the Sehri
            // and Iftar labels.
            namazWidget.setVisibility(View.GONE);
            ArrayList<Data> arrayList = new ArrayList();
            arrayList.add(new Data(new Time(), "Fajr", "Sehri Time", false, "", 1));
            arrayList.add(new Data(new Time(), "Dhuhr", "", false, "", 2));
            arrayList.add(new Data(new Time(), "Asr", "", false, "", 3));
            arrayList.add(new Data(new Time(), "Maghrib", "Iftar Time", false, "", 4));
            arrayList.add(new Data(new Time(), "Isha", "", false, "", 5));
            prefManager.setAzanData(arrayList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the slider player whenever the fragment pauses.
        resetToroPlayer();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d("-----", "Came to old home");
    }

    public void checkSubscriptionAgain() {
        // Re-evaluates the ad fragment against the current premium state.
        initADFragment();
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        Log.e("isHidden", "" + isHidden);
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fresh LiveData objects replace the old ones, so no value from the old view is replayed
        // to the observers the next view registers. Paging state and the section list are reset,
        // and isFirst makes the next onViewCreated register observers and reload the slider.
        resetToroPlayer();
        viewModel.homeSlider = new MutableLiveData<>();
        viewModel.homeFavProgram = new MutableLiveData<>();
        viewModel.homeTvGuide = new MutableLiveData<>();
        viewModel.homeTopicBase = new MutableLiveData<>();
        viewModel.isLoading = new MutableLiveData<>();
        viewModel.userAddressModel = new MutableLiveData<>();
        hasMore = false;
        page = 1;
        bodyArrayList.clear();
        isFirst = true;
    }

    /**
     * Delegates to the slider adapter's playPause; this runs on pause, stop, view teardown, scroll
     * to top and slider taps, and does nothing but log before an adapter exists.
     */
    public void resetToroPlayer() {
        if (sliderAdapter != null) {
            sliderAdapter.playPause();
            Log.e("DebugVoid--->", "ResetIf");
        } else
            Log.e("DebugVoid--->", "ResetElse");
    }

    public void pauseToroPlayer() {
        if (sliderAdapter != null) {
            // Pauses only the current slide's player; the app bar collapse and the search tap use
            // this.
            sliderAdapter.pauseCurrent();
            Log.e("DebugVoid--->", "ResetIf");
        } else
            Log.e("DebugVoid--->", "ResetElse");
    }

    public void playToroPlayer() {
        if (sliderAdapter != null) {
            // Resumes the current slide's player; the guard makes calls before the slider is built
            // harmless.
            sliderAdapter.playCurrent();
            Log.e("DebugVoid--->", "ResetIf");
        } else
            Log.e("DebugVoid--->", "ResetElse");
    }

    /**
     * Registered in onViewCreated, but does nothing with the value; loading is shown through
     * dialogLayout instead.
     */
    private class LoadingObserver implements Observer<Boolean> {
        @Override
        public void onChanged(Boolean isLoading) {

        }
    }

    private class HomeSliderObserver implements Observer<HomeSlider> {
        @Override
        public void onChanged(HomeSlider homeSlider) {
            // A null status means the response carries no result, and only an error value of "Yes"
            // (any case) leads to an error layout. If neither holds, nothing happens and the chain
            // stops here.
            if (homeSlider.getStatus() != null) {
                if (homeSlider.getStatus()) {
                    // On API 23 and below, the search bar is shown again only when MainActivity's
                    // isSetHome is set, and the activity is told that home is active.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        if (((MainActivity) getActivity()).isSetHome) {
                            lySearch.setVisibility(View.VISIBLE);
                        }
                        ((MainActivity) getActivity()).setHomeFragment();
                    }
                    // Server-side switches and URLs are copied into the FrontEngine singleton for
                    // other screens to read. The ad fragment is only added when isAdMod is "true"
                    // and the feed list is idle, since scroll state 0 is SCROLL_STATE_IDLE.
                    FrontEngine.getInstance().isAdMod = homeSlider.getData().getIsAdMod();
                    FrontEngine.getInstance().isAdDFP = homeSlider.getData().getIsAdDFP();
                    FrontEngine.getInstance().app_sharing_link = homeSlider.getData().getAPP_SHARE_URL();
                    if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true") && recyclerViewFav.getScrollState() == 0) {
                        initADFragment();
                    }
                    FrontEngine.getInstance().AD_HOME = homeSlider.getData().getAD_HOME();
                    FrontEngine.getInstance().isAdSdk = homeSlider.getData().getIsAdSdk();
                    FrontEngine.getInstance().PSL_SLUG = homeSlider.getData().getPSL_SLUG();
                    FrontEngine.getInstance().PSL_URL = homeSlider.getData().getPSL_URL();
                    FrontEngine.getInstance().PSL_SWITCH = homeSlider.getData().isPSL_SWITCH();
                    FrontEngine.getInstance().GAME_URL = homeSlider.getData().getGAME_URL();
                    FrontEngine.getInstance().GAME_SWITCH = homeSlider.getData().isGAME_SWITCH();
                    Log.e("Ad-sdk", homeSlider.getData().getIsAdSdk());
                    FrontEngine.getInstance().AD_SDK_URL = homeSlider.getData().getAD_SDK_URL();
                    FrontEngine.getInstance().SHARE_CONTENT_BASE_URL = homeSlider.getData().getSHARE_CONTENT_BASE_URL();
                    FrontEngine.getInstance().isPslPopup = homeSlider.getData().isPSL_TEAMS_DIALOGUE();

                    FrontEngine.getInstance().STATS_ICON = homeSlider.getData().getIcStatsBtn();
                    FrontEngine.getInstance().STATS_SLUG = homeSlider.getData().getSTATS_SLUG();
                    FrontEngine.getInstance().STATS_URL = homeSlider.getData().getSTATS_URL();
                    FrontEngine.getInstance().STATS_SWITCH = homeSlider.getData().isSTATS_SWITCH();
                    USER_TOPICS = new Gson().toJson(homeSlider.getData().getUser_topics());
                    FrontEngine.getInstance().USER_TOPICS = USER_TOPICS;
                    Log.e("VALUE", USER_TOPICS);
                    // A null mast head URL keeps the value FrontEngine already holds; showMastHead
                    // then applies the isMast flag.
                    if (homeSlider.getData().getMast_head_url() != null) {
                        FrontEngine.getInstance().MAST_URL = homeSlider.getData().getMast_head_url();
                    }
                    FrontEngine.getInstance().isMast = homeSlider.getData().isIs_mast();
                    ((MainActivity) getActivity()).showMastHead();
                    if (homeSlider != null) {
                        FrontEngine.getInstance().homeSlider = homeSlider;
                    }
                    // The game shortcut follows GAME_SWITCH from this response.
                    if (FrontEngine.getInstance().GAME_SWITCH) {
                        ivGame.setVisibility(View.VISIBLE);
                    } else {
                        ivGame.setVisibility(View.GONE);
                    }
                    // Replaces the placeholder slider from viewpagerSettings with a new selector
                    // and adapter. Only the first body entry is shown, and the click routing
                    // matches the placeholder's except that it pauses the current slide.
                    selector = new PressablePlayerSelector(rvSlider);
                    rvSlider.setPlayerSelector(selector);
                    sliderAdapter = new HomeVideoAdapter(getActivity(), selector, homeSlider.getData().getBody().get(0), new HomeVideoAdapter.onItemClick() {

                        @Override
                        public void onItemClicked(int position, List<HomeModel.Slider> arrayList) {
                            if (arrayList.get(position).getType().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                                ((MainActivity) getActivity()).playerItemClicked(arrayList.get(position).getSlug(), getResources().getString(R.string.key_type_channel), "", arrayList.get(position).getid(), "Slider Playlist");
                            } else if (arrayList.get(position).getType().equalsIgnoreCase(getResources().getString(R.string.key_type_program))) {
                                Bundle bundle = new Bundle();
                                bundle.putString(getResources().getString(R.string.key_program_slug), arrayList.get(position).getSlug());
                                ((MainActivity) getActivity()).itemClicked(EpisodicProgramTabFragment.newInstance(), FragmentTAGS.TAG_EPISODIC_FRAGMENT, bundle);
                            }
                            if (sliderAdapter != null) {
                                sliderAdapter.pauseCurrent();
                            }
                        }

                        @Override
                        public void onItemLongClicked() {

                        }

                        @Override
                        public void onItemPressed() {

                        }
                    });
                    rvSlider.setAdapter(sliderAdapter);
                    // One tab per slide keeps the dots and the snap positions aligned. Example: 5
                    // slides give tabs 0 to 4, which is the range the idle-scroll listener selects
                    // from.
                    tabLayout.removeAllTabs();
                    for (int i = 0; i < homeSlider.getData().getBody().get(0).getSlider().size(); i++) {
                        tabLayout.addTab(tabLayout.newTab());
                    }

                    // The main feed is requested whether or not the status was true, so a false
                    // status still continues the chain.
                    viewModel.loadHomeFavProgramData();
                } else {
                    viewModel.loadHomeFavProgramData();
                }
            } else if (homeSlider.getError().equalsIgnoreCase("Yes")) {
                // Offline maps to the no-data layout (1), and online to the API error layout (2).
                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                    showLayout(2);
                } else {
                    showLayout(1);
                }
            }
        }
    }

    private class HomeFavProgramObserVer implements Observer<HomeModel> {
        @Override
        public void onChanged(HomeModel homeModel) {
            // equalsIgnoreCase makes "no"/"No" and "yes"/"Yes" equivalent, so the error field
            // decides the branch and the status decides the content. Any exception inside the
            // success path is swallowed.
            if (homeModel.getError().equalsIgnoreCase("no")) {
                try {
                    if (homeModel.getStatus() != null) {
                        if (homeModel.getStatus()) {
                            FrontEngine.getInstance().current_date = homeModel.getData().getCurrent_date();
                            // On the first launch only, the overlay preference is set from the
                            // server's lock-screen flag; after that, the stored preference wins.
                            if (prefManager.isFirstTimeServiceLaunch()) {
                                prefManager.setFirstTimeServiceLaunch(false);
                                if (homeModel.getData().getLock_screen()) {
                                    prefManager.setOverlayTrue(true);
                                } else if (!homeModel.getData().getLock_screen()) {
                                    prefManager.setOverlayTrue(false);
                                }
                            }
                            // With the preference on, the overlay service is started. With it off,
                            // the service is stopped: for a lock_screen of true the preference is
                            // left off, and for false it is cleared and the service is stopped
                            // only if it is running.
                            if (prefManager.isOverlay()) {
                                launchOverlayService();
                            } else {
                                if (homeModel.getData().getLock_screen()) {
                                    Log.e("Lock-Screen", "Yes");
                                    if (prefManager.isOverlay()) {
                                        launchOverlayService();
                                    } else if (!prefManager.isOverlay()) {
                                        prefManager.setOverlayTrue(false);
                                        Intent mServiceIntent = new Intent(getActivity(), OverlayService.class);
                                        getActivity().stopService(mServiceIntent);
                                    }

                                } else if (!homeModel.getData().getLock_screen()) {
                                    Log.e("Lock-Screen", "No");
                                    prefManager.setOverlayTrue(false);
                                    if (getActivity() != null) {
                                        Intent mServiceIntent = new Intent(getActivity(), OverlayService.class);
                                        if (FrontEngine.getInstance().isMyServiceRunning(OverlayService.class, getActivity()))
                                            getActivity().stopService(mServiceIntent);
                                    }
                                }
                            }
                            // The section list is replaced with a new one holding the main feed
                            // body. Any topic pages or loading row from before are dropped, and
                            // topic page 1 will be appended after this body.
                            bodyArrayList = new ArrayList<>();
                            bodyArrayList.clear();
                            bodyArrayList.addAll(homeModel.getData().getBody());
                            favouriteAdapter.setItems(bodyArrayList);
                            // Non-temp users whose server flag userPslPopup is "no" get the team
                            // selection dialog. Picking a team posts it, and the negative button
                            // posts an empty team.
                            if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                                if (homeModel.getData().getUserPslPopup() != null) {
                                    if (homeModel.getData().getUserPslPopup().equalsIgnoreCase("no")) {
                                        TeamSelectionDialog dialog = new TeamSelectionDialog(getActivity());
                                        dialog.show();
                                        dialog.setListener(new TeamSelectionDialog.listener() {
                                            @Override
                                            public void positiveListener(Dialog dialog, String team) {
                                                apiCallPSL(team, dialog);
                                            }

                                            @Override
                                            public void negaticeListener(Dialog dialog) {
                                                apiCallPSL("", dialog);
                                            }
                                        });
                                    }
                                }
                            }
                            // Starts topic paging at page 1 in both status branches; isLoading is
                            // false here, so the response is appended without removing a loading
                            // row.
                            viewModel.loadHomeTopicBase(1);
                            Log.e("-----", "loadHomeTopicBase 1");
                        } else {
                            Log.e("-----", "loadHomeTopicBase 1");
                            viewModel.loadHomeTopicBase(1);
                        }
                    } else {
                        if (homeModel.getError().equalsIgnoreCase("Yes")) {
                            if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                                showLayout(2);
                            } else {
                                showLayout(1);
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            } else if (homeModel.getError().equalsIgnoreCase("yes")) {
                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                    showLayout(2);
                } else {
                    showLayout(1);
                }
            }

            // Runs for every main feed response, error or not. After 15000 ms the prayer popup or
            // widget is handled, and any exception hides the widget.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        namazAlert(homeModel);
                    } catch (Exception ex) {
                        namazWidget.setVisibility(View.GONE);
                    }
                }
            }, 15000);
        }
    }

    private class HomeTopicBaseObserver implements Observer<HomeModel> {
        @Override
        public void onChanged(HomeModel homeModel) {
            try {
                if (homeModel.getError().equalsIgnoreCase("no")) {
                    if (homeModel.getStatus() != null) {
                        if (homeModel.getStatus()) {
                            // hasMore is only overwritten when the server sends it; otherwise the
                            // previous value stays.
                            if (homeModel.getData().getHasMore() != null)
                                hasMore = homeModel.getData().getHasMore();
                            // isLoading separates a fresh page 1, which is appended as is, from a
                            // further page requested by the scroll listener, whose loading row
                            // must be removed first.
                            if (!isLoading) {
                                // With AD_HOME set to "false", "ads" sections are dropped by
                                // index. Example: [A, ads, B] removes index 1 and leaves [A, B].
                                if (FrontEngine.getInstance().AD_HOME.equalsIgnoreCase("false")) {
                                    for (int i = 0; i < homeModel.getData().getBody().size(); i++) {
                                        if (homeModel.getData().getBody().get(i).getType().equalsIgnoreCase("ads")) {
                                            homeModel.getData().getBody().remove(i);
                                        }
                                    }
                                }
                                bodyArrayList.addAll(homeModel.getData().getBody());
                                favouriteAdapter.setItems(bodyArrayList);
                            } else {
                                try {
                                    hasMore = homeModel.getData().getHasMore();
                                    // Removes the null loading row. After the removal, the size
                                    // equals its former index, e.g. 8 entries with the row at
                                    // index 7 become 7, so notifyItemRemoved(7) names the right
                                    // row.
                                    bodyArrayList.remove(bodyArrayList.size() - 1);
                                    favouriteAdapter.notifyItemRemoved(bodyArrayList.size());
                                    if (FrontEngine.getInstance().AD_HOME.equalsIgnoreCase("false")) {
                                        for (int i = 0; i < homeModel.getData().getBody().size(); i++) {
                                            if (homeModel.getData().getBody().get(i).getType().equalsIgnoreCase("ads")) {
                                                homeModel.getData().getBody().remove(i);
                                            }
                                        }
                                    }
                                    bodyArrayList.addAll(homeModel.getData().getBody());
                                    favouriteAdapter.setItems(bodyArrayList);
                                    isLoading = false;
                                } catch (Exception exception) {
                                    // The next page could not be applied: drop the loading placeholder
                                    isLoading = false;
                                    bodyArrayList.remove(bodyArrayList.size() - 1);
                                    favouriteAdapter.notifyItemRemoved(bodyArrayList.size());
                                }
                            }
                            // Refresh is enabled again only after a successful topic page, which
                            // re-opens the gesture that refresh and page loading disabled.
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                        // A new layout manager is set and the loading overlay hidden for any
                        // response with a status, true or false.
                        recyclerViewFav.setLayoutManager(new LinearLayoutManager(getActivity()));
                        ViewCompat.setNestedScrollingEnabled(recyclerViewFav, false);
                        recyclerViewFav.setVisibility(View.VISIBLE);
                        dialogLayout.setVisibility(View.GONE);
                    } else {
                        if (homeModel.getError().equalsIgnoreCase("Yes")) {
                            // A failed further page only drops the loading row; a failed first
                            // page shows an error layout instead.
                            if (isLoading) {
                                isLoading = false;
                                bodyArrayList.remove(bodyArrayList.size() - 1);
                            } else {
                                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                                    showLayout(2);
                                } else {
                                    showLayout(1);
                                }
                            }
                        }
                    }
                } else if (homeModel.getError().equalsIgnoreCase("yes")) {
                    // For a failed further page, the loading row is removed and announced, refresh
                    // is enabled again, and the content stays in place; a failed first page shows
                    // the no-data or API error layout depending on connectivity.
                    if (isLoading) {
                        isLoading = false;
                        bodyArrayList.remove(bodyArrayList.size() - 1);
                        favouriteAdapter.notifyItemRemoved(bodyArrayList.size());
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                            showLayout(2);
                        } else {
                            showLayout(1);
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

}
