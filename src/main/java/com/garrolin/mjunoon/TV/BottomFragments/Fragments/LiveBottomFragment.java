/*
 * Shows the details area below the player for either a live channel or an episode, using data
 * fetched through ApisClass, which calls this fragment back with each result. onViewCreated
 * requests details by type. onSuccess parses the reply with Gson into ChannelDetailModel, setData
 * fills the header, the info child fragment, the episode playlist and the analytics tags, and a
 * watch-history call follows. The playlist's current position is kept in a static field of
 * PlaylListAdapter that is shared with PlayerContainerFragment callbacks: item taps, the end of a
 * VOD and play/pause changes pass between them. Recording runs through
 * BaseActivity.recordingStartStop once storage and audio permissions are granted. A second path
 * drives a MediaRecorder from a MediaProjection virtual display and needs the screen-capture
 * consent result before it can start.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.PlaylListAdapter;
import com.garrolin.mjunoon.TV.BottomFragments.Models.ChannelDetailModel;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.makeramen.roundedimageview.RoundedImageView;
import com.onesignal.OneSignal;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives ApisClass results for the detail, watch-history and stream requests, and handles clicks
 * from the record row, the record toggle and the share row.
 */
public class LiveBottomFragment extends Fragment implements ApisClass.onResult, View.OnClickListener {


    // Socket
    private Socket mSocket;
    /**
     * Public and read only as the MediaStore description of a file made by initRecorder; no code
     * in this class assigns it.
     */
    public String strChannelSlug;
    private ImageView ivGoLive;

    private LinearLayout lyGoToLive;
    private LinearLayout lyRewind, lyShare;
    private ApisClass apisClass;
    /**
     * Read from the fragment arguments in onCreate and reused by every retry, refresh, share and
     * watch-history call. TYPE selects channel or episode handling throughout, and onDataChanged
     * calls equalsIgnoreCase on it, so it must not be null.
     */
    private String SLUG = "", TYPE = "", TOPIC = "", ID = "";
    /**
     * Sent as the OneSignal user_intrest tag for episodes; it stays empty unless a non-empty
     * key_from argument was given.
     */
    private String strFrom = "";
    RelativeLayout lyMain, rlShimmer;
    LinearLayout lyNoDataError, ly_api_error;
    ProgressBar pbLoader;
    private CustomFontTextView tvChannelName, tvViews;
    private MediaRecorder mMediaRecorder;
    public ToggleButton toggleRecord;
    /**
     * Density in dpi of the default display, passed to the virtual display so it renders at the
     * screen's density.
     */
    private int mScreenDensity;
    private MediaProjectionManager mProjectionManager;
    /**
     * Static, so the values are shared by every instance. onViewCreated sets them to 410 by 730,
     * and both the recorder video size and the virtual display size read them, which keeps the two
     * the same.
     */
    private static int DISPLAY_WIDTH = 720;
    private static int DISPLAY_HEIGHT = 1080;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjectionCallback mMediaProjectionCallback;
    /**
     * Request code for the screen-capture consent activity; onActivityResult goes on only for this
     * code.
     */
    private static final int REQUEST_CODE = 1000;
    /**
     * Last details response whose status was true. The permission callback and recordingMethod
     * take the channel or program name from it.
     */
    private ChannelDetailModel channelDetailModel;
    private boolean isRecording = false;

    /**
     * Read in initRecorder with the key rotation plus 90; SparseIntArray.get returns 0 for a key
     * that has no entry.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    @Override
    public void onPause() {
        super.onPause();
    }

    private final boolean isShare = false;
    private File audiofile = null;
    /**
     * True from a playlist-driven load until its details response succeeds. While it is set,
     * setData does not rebuild the playlist, so the list and its current position survive the
     * reload. onSuccess clears it.
     */
    public boolean playListItemClicked = false;
    /**
     * The current episode at index 0 followed by the latest episodes. Only setUpPlayList builds
     * it, and only for the episode type.
     */
    public ArrayList<Episode> playListArrayList;
    private FrameLayout frameLayoutPlayList;
    private PlaylListAdapter adapter;
    private SlidingUpPanelLayout sliding_layout;
    private RelativeLayout ly_collapsed;
    private LinearLayout ly_expanded;
    private RecyclerView recyclerView;
    ArrayList<String> arrayListCat;
    private RoundedImageView ivThumbnails;
    private CustomFontTextView tvTitlePlay, tvDescPlay;
    private String strCatID;
    /**
     * Name attached to recordings: the channel name for channels and the program name for
     * episodes. initRecorder also uses it as the temp file prefix.
     */
    private String strChannelName;

    private final boolean isRewind = false;

    private final String streamURL = "";

    /**
     * Stopping the fragment ends any recording held by the activity's hbRecorder, so capture does
     * not continue after the screen is left. Exceptions are only logged.
     */
    @Override
    public void onStop() {
        super.onStop();
        isRecording = false;
        // Recording is offered only above KitKat, the same check recordingMethod makes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Stop a running recording when the fragment stops
            try {
                // The toggle is unchecked first so its state matches the stopped recorder.
                // stopScreenRecording runs only when hbRecorder reports it is busy.
                if (toggleRecord.isChecked()) {
                    toggleRecord.setChecked(false);
                    if (getActivity() != null && ((BaseActivity) getActivity()).hbRecorder != null
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (((BaseActivity) getActivity()).hbRecorder.isBusyRecording()) {
                            ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                        }
                    }
                }
            } catch (Exception ee) {
                Log.e("Log Stop Record", "" + ee);
            }
        }

    }

    /**
     * Holds the instance most recently made by getInstance or set in onCreate.
     */
    private static LiveBottomFragment fragment;

    public LiveBottomFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new fragment on every call rather than reusing one; onCreate later stores the live
     * instance in the same field.
     */
    public static LiveBottomFragment getInstance() {
        return fragment = new LiveBottomFragment();
    }

    private static final int REQUEST_PERMISSIONS = 10;

    /**
     * Argument keys are resource strings, so callers must build the bundle with the same strings.
     * A missing string argument reads as null, and a missing key_is_playback reads as false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SLUG = getArguments().getString(getActivity().getResources().getString(R.string.key_slug));
            TYPE = getArguments().getString(getActivity().getResources().getString(R.string.key_type));
            TOPIC = getArguments().getString(getActivity().getResources().getString(R.string.key_topic));
            ID = getArguments().getString(getActivity().getResources().getString(R.string.key_id));
            is_playback = getArguments().getBoolean(getActivity().getResources().getString(R.string.key_is_playback));
            // strFrom is overwritten only by a non-empty value, so it keeps "" when the argument
            // is absent or empty.
            if (!TextUtils.isEmpty(getArguments().getString(getActivity().getResources().getString(R.string.key_from))))
                strFrom = getArguments().getString(getActivity().getResources().getString(R.string.key_from));
        }
        fragment = this;
        // ApisClass gets this fragment as its result callback, so every response arrives in
        // onSuccess, onFailure or onInternetNotConnected tagged with its endpoint name.
        apisClass = new ApisClass(getActivity(), this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_bottom, container, false);
    }


    private boolean is_playback;

    /**
     * initViews must bind the views before onDataChanged is called, because the responses update
     * those views.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        onDataChanged(TYPE, SLUG, ID);
        // Metrics are read for the density. The measured width and height are only logged, and the
        // capture size is fixed at 410 by 730 whatever the screen is.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        int mHeight = metrics.heightPixels;
        int mWidth = metrics.widthPixels;
        DISPLAY_HEIGHT = 730;
        DISPLAY_WIDTH = 410;
        Log.e("P-width", "" + mWidth);
        Log.e("P-height", "" + mHeight);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The MediaRecorder is created once here and reused. onToggleScreenShare and the info
            // listener reset it after each stop so it can be configured again.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.reset();
            mProjectionManager = (MediaProjectionManager) getContext().getSystemService
                    (Context.MEDIA_PROJECTION_SERVICE);
        }

        ((MainActivity) getActivity()).updateApi(new BaseActivity.UpdateFrag() {
            @Override
            public void updatefrag() {

                // Skips the refresh when detached. The player container result is used without a
                // null check, so that fragment must be present when this fires.
                if (getActivity() != null) {
                    onDataChanged(TYPE, SLUG, ID);
                    PlayerContainerFragment f = (PlayerContainerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
                    f.onDataChange(SLUG, TYPE, false, "", ID);
                }
            }
        });
    }


    /**
     * Picks the endpoint by type: channel sends user_id and slug to channel_details, and episode
     * adds episode_id for episode_detail. Any other type sends nothing and the screen stays as it
     * is. The reply arrives later in onSuccess, which builds the watch-history call from the
     * fields TYPE, SLUG and TOPIC, not from these arguments.
     */
    public void onDataChanged(String type, String slug, String id) {
        if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            apisClass.ApiCall(apiParams(slug).toString(), "channel_details");
        } else if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            apisClass.ApiCall(apiParamsEpisode(slug, id).toString(), "episode_detail");
        }


    }


    /**
     * Error layouts are bound and hidden before anything can show them. The record row and the
     * toggle share this fragment as their click listener.
     */
    private void initViews(View view) {
        lyMain = view.findViewById(R.id.ly_main);
        rlShimmer = view.findViewById(R.id.rlShimmer);
        initErrorLayout(view);
        initApiErrorLayout(view);
        lyRecord = view.findViewById(R.id.ly_record);
        lyRecord.setOnClickListener(this);
        lyShare = view.findViewById(R.id.ly_share);
        lyShare.setOnClickListener(this);
        toggleRecord = view.findViewById(R.id.toggle_record);
        toggleRecord.setOnClickListener(this);
        tvChannelName = view.findViewById(R.id.tv_channel_name);
        tvViews = view.findViewById(R.id.tv_views);
        pbLoader = view.findViewById(R.id.pb);
        initSlidingPanel(view);

    }

    /**
     * Layout shown by onInternetNotConnected. Its retry button, wrapped in
     * DebouncedOnClickListener with 1000, hides this layout and the shimmer, shows the main layout
     * and requests the details again.
     */
    void initErrorLayout(View view) {
        lyNoDataError = view.findViewById(R.id.ly_no_data_error);
        lyNoDataError.setVisibility(View.GONE);
        Button btntryAgain = (Button) lyNoDataError.findViewById(R.id.btn_try_again);
        btntryAgain.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                rlShimmer.setVisibility(View.GONE);
                onDataChanged(TYPE, SLUG, ID);
            }
        });
    }

    /**
     * Layout shown by onFailure for channel_details. Its retry also hides the no-data layout
     * before requesting again, so both error layouts end up hidden.
     */
    void initApiErrorLayout(View view) {
        ly_api_error = view.findViewById(R.id.ly_api_error);
        ly_api_error.setVisibility(View.GONE);
        Button btntryAgain = (Button) ly_api_error.findViewById(R.id.btn_try_again);
        btntryAgain.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                lyMain.setVisibility(View.VISIBLE);
                lyNoDataError.setVisibility(View.GONE);
                ly_api_error.setVisibility(View.GONE);
                rlShimmer.setVisibility(View.GONE);
                onDataChanged(TYPE, SLUG, ID);
            }
        });
    }

    /**
     * Binds the collapsed strip, the expanded list and the strip's play/pause icon, then attaches
     * the slide listener. This must run before setData or setUpPlayList touch sliding_layout.
     */
    void initSlidingPanel(View view) {
        frameLayoutPlayList = view.findViewById(R.id.frame_layout_playlist);
        sliding_layout = view.findViewById(R.id.sliding_layout);
        ly_collapsed = view.findViewById(R.id.ly_collapsed);
        ly_expanded = view.findViewById(R.id.ly_expanded);
        recyclerView = view.findViewById(R.id.recyclerView);
        ivThumbnails = view.findViewById(R.id.iv_thumbnail_play);
        tvTitlePlay = view.findViewById(R.id.tv_title_play);
        tvDescPlay = view.findViewById(R.id.tv_desc_play);
        ivSlidingPlayPause = view.findViewById(R.id.iv_play_pause);

        slidingPanelListener();
    }

    /**
     * Fills the screen from a details response. setupViewPager catches its own exceptions, so a
     * failure there does not stop the header from being filled. Any exception in the remaining
     * steps is swallowed. Making lyMain visible is the last step, so after a failure it keeps its
     * previous visibility.
     */
    void setData(ChannelDetailModel data) {
        try {
            setupViewPager(data);

            if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                tvChannelName.setText(data.getData().getChannelDetail().getChannelname() + " ");
                tvViews.setText(data.getData().getChannelDetail().getChannel_views() + " views");

                // Panel height 0 with the COLLAPSED state hides the collapsed strip. The panel
                // opens only when InfoFragmentNew's view-all handler expands it.
                sliding_layout.setPanelHeight(0);
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                sliding_layout.setPanelHeight(0);
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                tvChannelName.setText(data.getData().getEpisodeDetails().getChannelname() + " ");
                tvViews.setText(data.getData().getEpisodeDetails().getEpisodeViews() + " views");
                // The playlist is rebuilt only for a fresh episode load. After a playlist tap or
                // an auto-advance the existing list and position are kept.
                if (!playListItemClicked) {
                    setUpPlayList(data);
                }
            }
            // On each setData, registers what happens when the player reports that a VOD has
            // ended.
            if (PlayerContainerFragment.getInstance() != null) {
                PlayerContainerFragment.getInstance().setOnVODEndedListener(new PlayerContainerFragment.OnVODEnded() {
                    @Override
                    public void OnVODEnded() {
                        // Move on to the next playlist item, if there is one
                        if (playListArrayList.size() > 0 && PlaylListAdapter.currentPlayingItemPosition + 1 < playListArrayList.size()) {
                            playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).setPlaying(false);
                            PlaylListAdapter.currentPlayingItemPosition = PlaylListAdapter.currentPlayingItemPosition + 1;
                            playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).setPlaying(true);
                            // The reload is posted 500 ms later on a Handler tied to the current
                            // thread's Looper; any exception inside it is ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        adapter.notifyDataSetChanged();
                                        // Set before the reload so setData keeps this list instead
                                        // of rebuilding it from the new episode's details.
                                        playListItemClicked = true;
                                        if (getActivity() != null) {
                                            PlayerContainerFragment f = (PlayerContainerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
                                            if (f != null) {
                                                f.onDataChange(playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).getEpisodeSlug(),
                                                        getResources().getString(R.string.key_type_episode), true, "", playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).getVodId());
                                            }
                                            // The main content stays hidden until the new
                                            // episode's details arrive, and setData shows it
                                            // again.
                                            lyMain.setVisibility(View.GONE);
                                            onDataChanged(getResources().getString(R.string.key_type_episode),
                                                    playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).getEpisodeSlug(), playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).getVodId());
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, 500);
                        }
                    }
                });
            }

            // Channels log a Live TV event and set active_screen to the channel name. Everything
            // else logs a Program Episode event, sets user_intrest from strFrom and sets
            // active_screen to the episode name.
            if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                new CustomEventsHelper(getActivity()).addAnalytics("Live TV", data.getData().getChannelDetail().getChannelname(), data.getData().getChannelDetail().getChannelname() + " - TV Channel", "");
                OneSignal.sendTag("active_screen", data.getData().getChannelDetail().getChannelname());

            } else {
                new CustomEventsHelper(getActivity()).addAnalytics("Program Episode", data.getData().getEpisodeDetails().getProName(), data.getData().getEpisodeDetails().getEpisodeName() + " Episode", "");
                OneSignal.sendTag("user_intrest", strFrom);
                OneSignal.sendTag("active_screen", data.getData().getEpisodeDetails().getEpisodeName());
            }
            lyMain.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    /**
     * Cross-fades between the expanded list and the collapsed strip when the panel settles. Slide
     * offsets and other states such as dragging are ignored.
     */
    void slidingPanelListener() {
        sliding_layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    Log.e("sliding", "Expand");
                    FrontEngine.getInstance().fadeIn(ly_expanded);
                    FrontEngine.getInstance().fadeOut(ly_collapsed);
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    Log.e("sliding", "Collapse");
                    FrontEngine.getInstance().fadeIn(ly_collapsed);
                    FrontEngine.getInstance().fadeOut(ly_expanded);
                }
            }
        });

    }

    private ImageView ivSlidingPlayPause;

    /**
     * Builds an Episode from the current details with its playing flag true and places it at index
     * 0, ahead of the latest episodes. The shared static position is reset to 0 to match.
     * PlayerContainerFragment.getInstance() must be non-null here, because its play/pause listener
     * is set without a check.
     */
    private void setUpPlayList(ChannelDetailModel data) {

        Episode episode = new Episode(data.getData().getEpisodeDetails().getEpisodeId(),
                data.getData().getEpisodeDetails().getEpisodeName(),
                data.getData().getEpisodeDetails().getEpisodeThumbnail(),
                data.getData().getEpisodeDetails().getEpisodeFav(),
                data.getData().getEpisodeDetails().getEpisodeTopic(),
                data.getData().getEpisodeDetails().getEpisodeViews(),
                data.getData().getEpisodeDetails().getProName(),
                data.getData().getEpisodeDetails().getEpisodeHashtags(),
                true);
        playListArrayList = new ArrayList<>();
        playListArrayList.addAll(data.getData().getLastestEpisode());
        playListArrayList.add(0, episode);
        PlaylListAdapter.currentPlayingItemPosition = 0;
        adapter = new PlaylListAdapter(getActivity(), playListArrayList);

        // Registering the RecyclerView as the panel's scrollable view lets the sliding panel tell
        // list scrolling apart from panel dragging.
        sliding_layout.setScrollableView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


        sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        sliding_layout.setPanelHeight(0);

        adapter.setOnItemClickListener(new PlaylListAdapter.clickListener() {
            @Override
            public void onClickListener(int pos, List<Episode> arrayList, ImageView imageView) {
                // Set first so the details response for the tapped episode does not rebuild the
                // list under the user.
                playListItemClicked = true;
                PlayerContainerFragment f = (PlayerContainerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
                if (f != null) {
                    // The player loads the tapped episode and also receives the bitmap taken from
                    // the tapped row's thumbnail.
                    f.onDataChange(arrayList.get(pos).getEpisodeSlug(), getResources().getString(R.string.key_type_episode), true, "",
                            arrayList.get(pos).getVodId(), FrontEngine.getInstance().imageViewToGetBitmap(imageView));
                    try {
                        // A recording in progress is stopped when switching episodes, in the same
                        // way onStop does it.
                        if (toggleRecord.isChecked()) {
                            toggleRecord.setChecked(false);
                            if (getActivity() != null && ((BaseActivity) getActivity()).hbRecorder != null
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                if (((BaseActivity) getActivity()).hbRecorder.isBusyRecording()) {
                                    ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                                }
                            }
                        }
                    } catch (Exception ee) {
                        Log.e("Log Stop Record", "" + ee);
                    }
                }
                // The details are requested even when no player container was found.
                onDataChanged(getResources().getString(R.string.key_type_episode),
                        arrayList.get(pos).getEpisodeSlug(), arrayList.get(pos).getVodId());
            }
        });


        // Called by the player so the strip icon and the current item's playing flag follow actual
        // playback.
        PlayerContainerFragment.getInstance().setOnSlidingPanelPlayPauseButton(new PlayerContainerFragment.slidingPanelPlayPauseButton() {
            @Override
            public void buttonPlayPause(boolean isPlaying) {
                if (isPlaying) {
                    ivSlidingPlayPause.setImageResource(R.drawable.exo_icon_pause);
                } else {
                    ivSlidingPlayPause.setImageResource(R.drawable.exo_icon_play);
                }
                if (adapter != null) {
                    playListArrayList.get(PlaylListAdapter.currentPlayingItemPosition).setPlaying(isPlaying);
                    adapter.notifyDataSetChanged();
                }

            }

        });

        // Toggles playWhenReady on the shared player and updates the icon at once; the listener is
        // wrapped in DebouncedOnClickListener with 500. Nothing happens while the player is null.
        ivSlidingPlayPause.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (PlayerContainerFragment.getInstance().player != null) {
                    if (PlayerContainerFragment.getInstance().player.getPlayWhenReady()) {
                        PlayerContainerFragment.getInstance().player.setPlayWhenReady(false);
                        ivSlidingPlayPause.setImageResource(R.drawable.exo_icon_play);
                    } else {
                        PlayerContainerFragment.getInstance().player.setPlayWhenReady(true);
                        ivSlidingPlayPause.setImageResource(R.drawable.exo_icon_pause);
                    }
                }
            }
        });
    }

    /**
     * Puts one bundle, holding the serialized details, the type and the slug, into a fresh
     * InfoFragmentNew that replaces whatever is in infoContainer, and into the RelatedLiveFragment
     * instance. It then fills the collapsed strip from the episode details. An exception, for
     * example from a null detail section, is caught and the remaining steps are skipped.
     */
    private void setupViewPager(ChannelDetailModel data) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            bundle.putString(getActivity().getResources().getString(R.string.key_type), TYPE);
            bundle.putString(getActivity().getResources().getString(R.string.key_slug), SLUG);
            InfoFragmentNew infoFragment = InfoFragmentNew.getInstance();
            infoFragment.setArguments(bundle);
            infoFragment.setOnViewAllClickListener(new InfoFragmentNew.OnViewAllCLick() {
                @Override
                public void onViewAllClickListener(boolean isVIewAll) {
                    // View all expands the sliding panel so the playlist shows.
                    sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
            });
            RelatedLiveFragment.getInstance().setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.infoContainer, infoFragment).commit();
            tvTitlePlay.setText(data.getData().getEpisodeDetails().getEpisodeName());
            // For program P with 1200 views and duration 45:00, the text is "P.1200 views.45:00".
            String desc = "" + data.getData().getEpisodeDetails().getProName() + "." + data.getData().getEpisodeDetails().getEpisodeViews() + " views." + data.getData().getEpisodeDetails().getEpisodeDuration();
            tvDescPlay.setText(desc);
            Log.e("LiveBottomFragment", "setupViewPager: " + data.getData().getEpisodeDetails().getEpisodeThumbnail());
            ImageUtils.loadImage(data.getData().getEpisodeDetails().getEpisodeThumbnail(), ivThumbnails, R.mipmap.iv_episode_loader);
        } catch (Exception e) {
        }
    }

    /**
     * Runs for every endpoint. The panel is shown and the shimmer hidden first, but only
     * channel_details and episode_detail replies are parsed. A false status leaves the rest of the
     * screen unchanged. The watch-history reply also returns here under add_watch_history and gets
     * only the visibility steps.
     */
    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            sliding_layout.setVisibility(View.VISIBLE);
            rlShimmer.setVisibility(View.GONE);
            if (end_point.equalsIgnoreCase("channel_details") || end_point.equalsIgnoreCase("episode_detail")) {
                channelDetailModel = new Gson().fromJson(data.toString(), ChannelDetailModel.class);
                if (channelDetailModel.getStatus()) {
                    setData(channelDetailModel);

                    // The watch-history id comes from the response: the channel id for channels
                    // and the episode id otherwise.
                    if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                        apisClass.ApiCall(AddWatchHistoryParams(FrontEngine.getInstance().getUserCodeIfExist(getActivity()),
                                SLUG, TYPE, TOPIC, channelDetailModel.getData().getChannelDetail().getId()).toString(), "add_watch_history");
                    } else {
                        apisClass.ApiCall(AddWatchHistoryParams(FrontEngine.getInstance().getUserCodeIfExist(getActivity()),
                                SLUG, TYPE, TOPIC, channelDetailModel.getData().getEpisodeDetails().getEpisodeId()).toString(), "add_watch_history");
                    }
                    // Cleared after setData so the next fresh episode load builds the playlist
                    // again.
                    playListItemClicked = false;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onProgressLoading() {
        pbLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressFinish() {
        pbLoader.setVisibility(View.GONE);
    }

    /**
     * Only a channel_details failure swaps in the API-error layout; other endpoints just hide the
     * loader.
     */
    @Override
    public void onFailure(String msg, String end_point) {
        pbLoader.setVisibility(View.GONE);
        if (end_point.equalsIgnoreCase("channel_details")) {
            ly_api_error.setVisibility(View.VISIBLE);
            lyNoDataError.setVisibility(View.GONE);
            lyMain.setVisibility(View.GONE);
            rlShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Only channel_details shows the no-connection layout. For other endpoints nothing changes,
     * and the loader is not touched.
     */
    @Override
    public void onInternetNotConnected(String end_point) {
        if (end_point.equalsIgnoreCase("channel_details")) {
            lyNoDataError.setVisibility(View.VISIBLE);
            ly_api_error.setVisibility(View.GONE);
            lyMain.setVisibility(View.GONE);
            rlShimmer.setVisibility(View.GONE);
        }
    }

    private LinearLayout lyRecord;

    /**
     * The player container is looked up on every click. Recording needs it to exist; sharing does
     * not.
     */
    @Override
    public void onClick(View view) {
        PlayerContainerFragment f = (PlayerContainerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(FragmentTAGS.TAG_PLAYER_CONTAINER);
        switch (view.getId()) {

            case R.id.ly_record:
                // performClick on a ToggleButton flips its checked state and calls this listener
                // again with toggle_record, so both controls take the same path.
                toggleRecord.performClick();
                break;

            case R.id.toggle_record:
                if (f != null) {
                    recordingMethod();
                }
                break;
            case R.id.ly_share:
                share();
                break;
        }
    }

    /**
     * Channels share base plus slug, and episodes share base plus "watch/" plus slug; slug abc
     * gives base + "watch/abc". The host must be MainActivity.
     */
    void share() {
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            ((MainActivity) getActivity()).shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + SLUG);
        } else {
            ((MainActivity) getActivity()).shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + "watch/" + SLUG);
        }
    }

    /**
     * Body for streaming_url. The rewind flow sends is_rewind "yes", an empty topic and a date
     * formatted like 2000-03-05 09:07.
     */
    JSONObject streamURLParams(String slug, String type, String topic, String is_rewind, String date) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            params.put("slug", slug);
            params.put("type", type);
            params.put("topic", topic);
            params.put("date", date);
            params.put("is_rewind", is_rewind);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Body for channel_details: the user code from FrontEngine and the slug.
     */
    JSONObject apiParams(String slug) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            params.put("slug", slug);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Body for episode_detail: the same as apiParams plus episode_id.
     */
    JSONObject apiParamsEpisode(String slug, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            params.put("slug", slug);
            params.put("episode_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Body for add_watch_history; onSuccess passes the id taken from the parsed response.
     */
    private JSONObject AddWatchHistoryParams(String user_id, String slug, String type, String topic, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", user_id);
            params.put("slug", slug);
            params.put("type", type);
            params.put("id", id);
            params.put("topic", topic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Opens DatePickerFragment preset to today through year, month and day arguments, with the
     * month in the zero-based form of Calendar.MONTH. The chosen date goes to ondate.
     */
    private void showDatePicker() {
        // Dialog used to pick a date
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        Calendar cal = Calendar.getInstance();
        Bundle currentDate = new Bundle();
        currentDate.putInt("year", cal.get(Calendar.YEAR));
        currentDate.putInt("month", cal.get(Calendar.MONTH));
        currentDate.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
        datePickerFragment.setArguments(currentDate);
        datePickerFragment.setCallBack(ondate);
        datePickerFragment.show(getActivity().getFragmentManager(), "Date Picker");
    }

    /**
     * After a date is picked, asks for a time, then requests a rewind stream URL for that date and
     * time.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, final int year,
                              final int monthOfYear, final int dayOfMonth) {
            // The logged month is shifted by one because DatePicker months are zero-based.
            Log.e("date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            Calendar c = Calendar.getInstance();
            // hour and min seed the time picker's start value.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int min = c.get(Calendar.MINUTE);
            int month = c.get(Calendar.MONTH);
            int date = c.get(Calendar.DAY_OF_MONTH);
            final TimePickerDialog.OnTimeSetListener ontimer = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    // Builds a zero-padded yyyy-MM-dd HH:mm string. Month index 2 becomes 03, day
                    // 5 becomes 05, and hour 9 with minute 7 gives 09:07. Values above 9 are
                    // written as they are.
                    String date_time = "" + year + "-" + ((monthOfYear + 1 <= 9) ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1)) + "-" + ((dayOfMonth <= 9) ? "0" + dayOfMonth : String.valueOf(dayOfMonth)) + " " + (hour <= 9 ? "0" + hour : String.valueOf(hour)) + ":" + (minute <= 9 ? "0" + minute : String.valueOf(minute));
                    Log.e("date-dvr", "" + date_time);
                    new CustomEventsHelper(getActivity()).addAnalytics("Rewind", date_time, SLUG + " " + date_time, "");
                    // The reply comes back through onSuccess under streaming_url.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", date_time).toString(), "streaming_url");
                }
            };

            // Preset one hour before the current hour and 15 minutes after the current minute, in
            // 12-hour mode because of the false. setCancelable(false) means the dialog cannot be
            // dismissed without choosing.
            final CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(
                    getActivity(), ontimer, hour - 1, min + 15, false);
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();

        }
    };

    /*
     * Starts or stops recording once the record audio and storage permissions are granted
     */
    PermissionListener permissionlistener = new PermissionListener() {
        // Checks the toggle, because the grant arrives after the dialog has run. Reads the name
        // from the latest details, skipping it while no response has loaded, and hands the toggle
        // and name to BaseActivity.recordingStartStop. Exceptions are ignored.
        @Override
        public void onPermissionGranted() {
            try {
                toggleRecord.setChecked(true);
                if (getActivity() != null) {
                    if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                        if (channelDetailModel != null && channelDetailModel.getData() != null) {
                            strChannelName = channelDetailModel.getData().getChannelDetail().getChannelname();
                        }
                    } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                        if (channelDetailModel != null && channelDetailModel.getData() != null) {
                            strChannelName = channelDetailModel.getData().getEpisodeDetails().getProName();
                        }
                    }
                    ((BaseActivity) getActivity()).recordingStartStop(toggleRecord, strChannelName);

                }
            } catch (Exception ee) {
            }
        }

        // A denial unchecks the toggle so the UI does not show recording.
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            toggleRecord.setChecked(false);
        }
    };

    /**
     * Takes one of three routes. Above KitKat with a permission missing, it shows an explanation
     * dialog and then the TedPermission request. Above KitKat with everything granted, it records
     * at once on Lollipop and up. On KitKat or below, it unchecks the toggle and shows a
     * not-available dialog.
     */
    private void recordingMethod() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all
            // three are granted; a single denial gives -1.
            if ((ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)) != PackageManager.PERMISSION_GRANTED) {
                // Not cancelable, so the user must pick Cancel, which unchecks the toggle, or
                // Proceed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("You need to give record audio and storage permission to use Recording feature.");

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        toggleRecord.setChecked(false);
                    }
                });

                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ((MainActivity) getActivity()).stopADs();
                        TedPermission.with(getContext())
                                .setPermissionListener(permissionlistener)
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();
                    }
                });
                builder.show();

            } else {

                // The name is chosen as in onPermissionGranted. The toggle, already flipped by the
                // click, goes with the name to recordingStartStop. Exceptions are swallowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                    try {
                        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                            strChannelName = channelDetailModel.getData().getChannelDetail().getChannelname();
                        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                            strChannelName = channelDetailModel.getData().getEpisodeDetails().getProName();
                        }
                        ((BaseActivity) getActivity()).recordingStartStop(toggleRecord, strChannelName);

                    } catch (Exception ee) {
                    }
                }

            }
        } else {
            toggleRecord.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not avaiable in current android version");
            builder.setIcon(R.mipmap.delete);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    /**
     * Drives this fragment's own MediaRecorder path from a ToggleButton. When checked, it disables
     * the toggle, configures the recorder, then either asks for capture consent or starts on the
     * existing projection, and re-enables the toggle 1000 ms later. When unchecked, it stops and
     * resets the recorder, then releases the display and projection.
     */
    public void onToggleScreenShare(View view) {
        try {
            if (((ToggleButton) view).isChecked()) {
                toggleRecord.setEnabled(false);
                initRecorder();
                shareScreen();


                Timer timer = new Timer();
                // Timer runs its task on its own thread, so enabling the view is posted to the UI
                // thread. getActivity() must still return the activity at that moment.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toggleRecord.setEnabled(true);
                            }
                        });
                    }
                }, 1000);
            } else {
                // stop comes before reset; reset returns the recorder to its idle state so
                // initRecorder can configure it on the next start.
                if (mMediaRecorder != null) {
                    mMediaRecorder.stop();
                    mMediaRecorder.reset();
                }
                Log.v("LiveFragment", "Stopping Recording");
                stopScreenSharing();
            }
        } catch (Exception ee) {
            Log.e("Screen Sharing", "" + ee);
        }

    }

    /**
     * Configures mMediaRecorder for one capture. MediaRecorder requires the sources first, then
     * the output format, then the file, encoders and size, and prepare last, so these calls must
     * keep their order. isRecording is set before any step can fail.
     */
    private void initRecorder() {
        Log.e("P-W", "" + DISPLAY_WIDTH);
        Log.e("P-H", "" + DISPLAY_HEIGHT);
        isRecording = true;
        // A subfolder of the app-specific external Downloads directory; mkdirs does nothing when
        // it already exists.
        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "MJunoon-tv");
        dir.mkdirs();
        try {
            // createTempFile puts random characters between the prefix and .mp4. On a storage
            // error a toast shows and the method returns before any recorder setting is made.
            audiofile = File.createTempFile(strChannelName + ":", ".mp4", dir);
        } catch (IOException e) {
            Log.e("LiveFragment", "external storage access error");
            Toast.makeText(getActivity(), "Storage Error", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // A SURFACE video source takes frames from getSurface, which createVirtualDisplay
            // renders into.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setOutputFile(audiofile.getAbsolutePath());

            // Registers the file with MediaStore. BUCKET_ID is the hash of the lowercased path,
            // BUCKET_DISPLAY_NAME is the lowercased file name, and _data is the absolute path.
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, getString(R.string.app_name));
            values.put(MediaStore.Video.Media.DESCRIPTION, strChannelSlug);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.BUCKET_ID, audiofile.toString().toLowerCase(Locale.US).hashCode());
            values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, audiofile.getName().toLowerCase(Locale.US));
            values.put("_data", audiofile.getAbsolutePath());

            getActivity().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            // 410 by 730 H.264 video at 2,024,000 bit/s, with AAC audio at 128,000 bit/s.
            mMediaRecorder.setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncodingBitRate(2024000);
            mMediaRecorder.setAudioEncodingBitRate(128000);

            mMediaRecorder.setVideoFrameRate(60);
            // getRotation returns 0 for ROTATION_0, so the lookup key becomes 90 and the hint is
            // whatever ORIENTATIONS holds there.
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            int orientation = ORIENTATIONS.get(rotation + 90);
            mMediaRecorder.setOrientationHint(orientation);
            // When the recorder reports its max duration, the toggle is unchecked, the recorder
            // stopped and reset, and mMediaProjection set to null before stopScreenSharing, so
            // destroyMediaProjection inside it skips the projection.
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        toggleRecord.setChecked(false);

                        if (mMediaRecorder != null) {
                            try {
                                mMediaRecorder.stop();
                                mMediaRecorder.reset();
                                Toast.makeText(getActivity(), "Recorded successfully and saved in Recordings", Toast.LENGTH_LONG).show();
                            } catch (Exception ee) {
                            }

                        }
                        Log.v("LiveFragment", "Stopping Recording");
                        mMediaProjection = null;
                        stopScreenSharing();
                    }
                }
            });
            // prepare must come before start and before getSurface; an IOException from it is only
            // printed.
            mMediaRecorder.prepare();
            OneSignal.sendTag("recording", "recording");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use there is no projection, so the consent screen is launched with REQUEST_CODE and
     * onActivityResult completes the start. Later calls reuse the projection and start at once.
     */
    private void shareScreen() {
        if (mMediaProjection == null) {
            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
            return;
        }
        mVirtualDisplay = createVirtualDisplay();
        mMediaRecorder.start();
    }

    /**
     * Mirrors the screen at 410 by 730 and the measured density into the recorder's input surface,
     * with no callbacks or handler.
     */
    private VirtualDisplay createVirtualDisplay() {
        return mMediaProjection.createVirtualDisplay("LiveFragment",
                DISPLAY_WIDTH, DISPLAY_HEIGHT, mScreenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mMediaRecorder.getSurface(), null /*Callbacks*/, null /*Handler*/);
    }

    /**
     * Clears isRecording first, even when there is no display to release. When a display exists,
     * it releases it, ends the projection and shows the saved toast; exceptions are logged.
     */
    public void stopScreenSharing() {
        isRecording = false;

        try {
            if (mVirtualDisplay == null) {
                return;
            }
            mVirtualDisplay.release();
            destroyMediaProjection();
            Toast.makeText(getActivity(), "Recorded successfully and saved in Recordings", Toast.LENGTH_LONG).show();

        } catch (Exception ee) {
            Log.e("Ex stopsharign", "" + ee);
        }

    }

    /**
     * Unregisters the callback before stopping so MediaProjectionCallback.onStop is not delivered
     * for this stop. Setting the field to null makes shareScreen ask for consent again next time.
     */
    public void destroyMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        Log.i("destroyMediaProjection", "MediaProjection Stopped");
    }

    /**
     * Any request code other than REQUEST_CODE, or any result other than RESULT_OK, unchecks the
     * toggle and shows the denied toast. On consent, the projection is built from the result
     * intent and the callback is registered to catch outside stops. Then the display is created
     * and recording started, the steps shareScreen takes when a projection already exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            Toast.makeText(getActivity(), "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            toggleRecord.setChecked(false);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            Toast.makeText(getActivity(), "Screen Cast Permission Denied", Toast.LENGTH_SHORT).show();
            toggleRecord.setChecked(false);
            return;
        }
        mMediaProjectionCallback = new MediaProjectionCallback();
        mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        mMediaProjection.registerCallback(mMediaProjectionCallback, null);

        mVirtualDisplay = createVirtualDisplay();
        mMediaRecorder.start();

    }

    /**
     * Runs when the projection stops from outside this flow. If the toggle is still checked, it
     * unchecks it and stops and resets the recorder. It then sets the projection to null before
     * stopScreenSharing so destroyMediaProjection leaves the stopped projection alone.
     */
    private class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            try {
                if (toggleRecord.isChecked()) {
                    toggleRecord.setChecked(false);
                    if (mMediaRecorder != null) {
                        mMediaRecorder.stop();
                        mMediaRecorder.reset();
                        Log.v("LiveFragment", "Recording Stopped");
                    }
                }
                mMediaProjection = null;
                stopScreenSharing();
            } catch (Exception ee) {
                Log.e("Record", "" + ee);
            }

        }
    }

    /**
     * Holds fragments and titles in two lists that addFragment keeps index-aligned. getItem and
     * getPageTitle throw IndexOutOfBoundsException for a position outside the added range.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists at once so a position always maps to a matching fragment and title.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


}
