package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.GenreForAnalytics;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen for a watch party. It fetches a stream URL by slug and type through ApisClass,
 * plays it in ExoPlayer, and keeps a socket per slug for the live viewer count. Results for every
 * request arrive in onSuccess, keyed by API name.
 */
public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    private static WatchPartyPlayerFragment fragment;
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();
    public String SLUG, TYPE, TOPICS, ID, KEY_FROM;
    private Socket mSocket;
    private byte[] playerThumnailBytrArray;
    public SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private boolean shouldAutoPlay;
    private DataSource.Factory mediaDataSourceFactory;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    private MainResponse streamURLResponse;
    SettingsContentObserver mSettingsContentObserver;
    private boolean startAutoPlay;
    private int startWindow;
    private long resumePosition;
    private MediaSource mediaSource;
    private LinearLayout lyLiveCount;
    private CustomFontTextView tvLiveViews;
    private BroadcastReceiver mHeadsetReceiver;
    private boolean isRetry;
    private RecyclerView rvPlayerChannels;
    private RelativeLayout lyPlayerChannel;
    public RelativeLayout lyRetry,lyParentControls;
    private TextView tvNamePlayerLandscape;
    private ImageView ivChannelClose;
    private ImageButton ivRewind;
    private LinearLayout lyRewind;
    private LottieAnimationView rewView, forwardView;
    boolean isLive;
    private boolean mResumeWindow;
    private PlaybackControlView controlView;
    private Handler mainHandler;
    private ApisClass apisClass;
    ImageView ivPSL;
    ImageView ivStats;
    boolean is_playback;
    CustomFontTextView tvPosition;
    boolean isRewind, isTvGuideOptionOnScreen, isTvGuidePlaying;
    public boolean mExoPlayerFullscreen;
    String previoudSlug,dateTime;
    public PlayerView simpleExoPlayerView;

    /**
     * Called before the first player is built. The start position is cleared, so the first stream
     * begins at its default window and position.
     */
    private void initPlayerVariables() {
        try {
            shouldAutoPlay = true;
            clearStartPosition();
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            mediaDataSourceFactory = buildDataSourceFactory(true);
            mainHandler = new Handler();
            // The cookie handler is process-wide, so it is replaced only when it is not already
            // this class's shared manager.
            if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
        }catch (Exception e)
        {
            Log.e("Ex-initPlayerVariables",""+e);
        }


    }

    private void clearStartPosition() {
        startAutoPlay = true;
        // The unset markers mean no saved position. A player built after clearStartPosition starts
        // at the default window instead of seeking.
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Needs an attached activity whose application is FrontEngine. Passing the shared meter lets
     * bandwidth estimates carry over between players.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((FrontEngine) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Moves a view vertically from 0 to path pixels over 200 ms. fillAfter keeps the view at the
     * end offset after the animation finishes.
     */
    TranslateAnimation animate(float path) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, path, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);
        return animate;
    }

    /**
     * While mResumeWindow is set (between onPause and onResume), the player is only paused, so
     * onResume can continue it without a new request. Otherwise the track selection and position
     * are saved first, because the player cannot be queried once released.
     */
    public void releasePlayer() {
        try {
            if (player != null) {
                if (mResumeWindow) {
                    player.setPlayWhenReady(false);
                } else {
                    updateTrackSelectorParameters();
                    updateStartPosition();
                    player.release();
                    // With player and mediaSource null, onResume takes the path that requests the
                    // stream again.
                    player = null;
                    mediaSource = null;
                }

            }
        }catch (Exception e)
        {
            Log.e("Ex-releasePlayer",""+e);
        }
    }

    private void updateTrackSelectorParameters() {
        try{
            if (trackSelector != null) {
                trackSelectorParameters = trackSelector.getParameters();
            }
        }catch (Exception e)
        {
            Log.e("Ex-updTrackSelcParam",""+e);
        }
    }


    private void updateStartPosition() {
        try{
            if (player != null) {
                startAutoPlay = player.getPlayWhenReady();
                startWindow = player.getCurrentWindowIndex();
                // Clamped so a negative content position is stored as 0 and never used as a seek
                // target.
                resumePosition = Math.max(0, player.getContentPosition());
            }
        }catch (Exception e)
        {
            Log.e("Ex-updateStartPosition",""+e);
        }
    }

    @Override
    public void onSuccess(JSONObject result, String apiname) {
        try {
            if (apiname.equalsIgnoreCase("streaming_url")) {
                streamURLResponse = new Gson().fromJson(result.toString(), MainResponse.class);
                // is_playback is read before the status check. It decides whether the rewind
                // control is shown.
                is_playback = streamURLResponse.getData().isIs_playback();
                if (streamURLResponse.isStatus()) {
                    if (tvNamePlayerLandscape != null)
                        tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                    // The same flag drives two controls: ivRewind in the normal layout and
                    // lyRewind in fullscreen. Only the one for the current mode is updated.
                    if (!mExoPlayerFullscreen) {
                        if (is_playback) {
                            ivRewind.setVisibility(View.VISIBLE);
                        } else {
                            ivRewind.setVisibility(View.GONE);
                        }
                    } else {
                        if (is_playback) {
                            lyRewind.setVisibility(View.VISIBLE);
                        } else {
                            lyRewind.setVisibility(View.GONE);
                        }
                    }
                    if (isRewind) {
                        setUpGoLiveRewind(true);
                        playRewind(streamURLResponse.getData().getLive_stream_url(), true);
                    } else {
                        setUpGoLiveRewind(false);
                        // A retry builds the player with an empty ad tag, so no ad plays again.
                        // The flag is then reset, and the next load uses the ad tag from the
                        // response.
                        if (isRetry) {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                            isRetry = false;
                        } else {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                        }
                    }
                    if (isLive)

                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(),
                                gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()),HomeFragment.getInstance().USER_TOPICS);
                    else {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(),
                                gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()),HomeFragment.getInstance().USER_TOPICS);
                    }
                    showPSL(SLUG);
                    showCoronaStats(SLUG);
                }

            }  else if (apiname.equalsIgnoreCase("get_channels")) {
                PlayerChannelsModel model = new Gson().fromJson(result.toString(), PlayerChannelsModel.class);
                ArrayList<Channel> arrayList = new ArrayList<>();
                for (int i = 0; i < model.getData().getArrayList().size(); i++) {
                    // Only channels whose status matches the live key are listed. If none match,
                    // the list is empty.
                    if (model.getData().getArrayList().get(i).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        arrayList.add(model.getData().getArrayList().get(i));
                    }

                }
                initChannelRv(arrayList);
            } else if (apiname.equalsIgnoreCase("add-continued-content")) {
                Log.d("Added", "ContinueWatching");
            }
            // Runs after every API result, including unknown names.
            playerControlsComponentsShowHide();
        } catch (Exception e) {
            Log.e(TAG + " " + apiname, "" + e);
        }

    }

    /**
     * Joins genre names as a JSON array with its brackets removed. For example, Drama and News
     * become "Drama","News", quotes kept. An empty list gives "".
     */
    String gettingGenres(ArrayList<GenreForAnalytics> genreForAnalytics) {
        String strGenres = "";
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < genreForAnalytics.size(); i++) {
            arrayList.add(genreForAnalytics.get(i).getGenre());
        }
        if (arrayList.size() > 0) {
            JSONArray array = new JSONArray(arrayList);
            strGenres = array.toString().substring(1, array.toString().length() - 1);
        }
        Log.e("Genre-ArrayList", strGenres);
        return strGenres;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a pause, onResume restores playback, so only a fresh start loads data here. The
        // 400 ms delay is there so the views and fields this relies on are set by the time the
        // load runs.
        if (!mResumeWindow)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        onDataChange(SLUG, TYPE, false, TOPICS, ID);
                    } catch (Exception e) {
                        Log.e("onstart", "" + e);
                    }
                }
            }, 400);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before releasePlayer, so pausing keeps the player instance instead of releasing it.
        mResumeWindow = true;
        releasePlayer();

        if (mSettingsContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
        if (getActivity() != null && mHeadsetReceiver != null) {
            getActivity().unregisterReceiver(mHeadsetReceiver);
        }
        if (mSocket != null)
            mSocket.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumeWindow) {
            if (player != null) {
                // While the radio service is running, the player stays paused so both do not play
                // audio at once.
                if (RadioNotificationService.isServiceRunning)
                    player.setPlayWhenReady(false);
                else
                    player.setPlayWhenReady(true);

            } else
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            mResumeWindow = false;
            // A live channel reconnects its viewer-count socket only if a socket already exists.
            // Otherwise the count views are hidden.
            if (isLive)
                if (mSocket != null) {
                    connectSocket(SLUG);
                } else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
        }

        // Registered here and unregistered in onPause, so the receiver only gets headset events
        // while resumed.
        if (getActivity() != null && mHeadsetReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(mHeadsetReceiver, intentFilter);
        }
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        }


    }


    /**
     * On a JSONException the object is returned with whatever fields were already put.
     */
    JSONObject socketJsonParams(String SLUG, String SOCKET_ID) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("channel_slug", SLUG);
            jsonObject.put("socket_id", SOCKET_ID);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    public void onDataChange(String slug, String type, boolean isDataChanged, String topics, String id) {
        isTvGuidePlaying = false;
        // Only non-temp users report continue-watching, and only for episodes. The first episode
        // records its slug. Once a slug is recorded, each later change posts the time shown in
        // tvPosition, converted to seconds.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                if (!MyUtils.isNullOrEmpty(previoudSlug)) {
                    apisClass.ApiCall((adContinueParms(slug, "" + ManagerTime.timeToSeconds(tvPosition.getText().toString()))).toString(), "add-continued-content");
                } else {
                    previoudSlug = slug;
                }
            }
        }
        try {
            SLUG = slug;
            TYPE = type;
            TOPICS = topics;
            isLive = isLive(TYPE);
            ID = id;
            ((MainActivity) getActivity()).stopADs();
            // An existing connected socket is dropped and reconnected for the new slug. An
            // existing disconnected socket is left as is. A null socket is connected.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(slug);
                }
            } else connectSocket(slug);
            if (forwardView != null && rewView != null){
            if (isLive) {
                forwardView.setVisibility(View.GONE);
                rewView.setVisibility(View.GONE);
            } else {
                forwardView.setVisibility(View.VISIBLE);
                rewView.setVisibility(View.VISIBLE);
            }}

                // The TV guide entry is used once: KEY_FROM is cleared, so later changes take the
                // normal path. If a date or time was passed, the channel is requested as a restart
                // from that moment, in rewind mode and without auto-play.
                if (KEY_FROM.equalsIgnoreCase("TV_Guide")) {
                    KEY_FROM = "";
                    if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                        if (getArguments().getString(getResources().getString(R.string.key_date)) != null || getArguments().getString(getResources().getString(R.string.key_time)) != null) {
                            dateTime = getArguments().getString(getResources().getString(R.string.key_date)) + " " + getArguments().getString(getResources().getString(R.string.key_time));
                            isRewind = true;
                            shouldAutoPlay = false;
                            isTvGuideOptionOnScreen = true;
                            isTvGuidePlaying = true;
                            apisClass.ApiCall(streamURLParamsForRestart(slug, type, "", "yes", dateTime).toString(), "streaming_url");
                        } else
                            apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    } else
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                 } else {
                    if (!isDataChanged)
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    else {
                        // New content must not inherit the old window and position, so the saved
                        // start is cleared before the request.
                        clearStartPosition();
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    }
                }

            playerControlsComponentsShowHide();

            if (lyRetry != null)
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    public void onDataChange(String slug, String type, boolean isDataChanged, String topics, String id, byte[] thumbnail) {
        isTvGuidePlaying = false;

        try {
            SLUG = slug;
            TYPE = type;
            TOPICS = topics;
            isLive = isLive(TYPE);
            ID = id;
            playerThumnailBytrArray = thumbnail;
            ((MainActivity) getActivity()).stopADs();
            // The thumbnail is drawn after a 200 ms delay. Errors from that call are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        initThumnail();
                    } catch (Exception e) {

                    }
                }
            }, 200);

            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(slug);
                }
            } else connectSocket(slug);
            // Unlike the other overload, this one skips continue-watching reporting, the TV guide
            // path, and the forward/rewind icon toggle. It also shows the controller right away.
            if (!isDataChanged)
                apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
            else {
                clearStartPosition();
                apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
            }
            playerControlsComponentsShowHide();
            if (simpleExoPlayerView != null)
                simpleExoPlayerView.showController();
            if (lyRetry != null)
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * Only "channel" counts as live. "episode", any other value, or a null type (caught) gives
     * false.
     */
    boolean isLive(String type) {
        boolean isLiveContent = false;
        try {
            if (type.equalsIgnoreCase("channel"))
                isLiveContent = true;
            else if (type.equalsIgnoreCase("episode"))
                isLiveContent = false;
        } catch (Exception e) {
            Log.e("Ex-isLive", "" + e);
        }
        return isLiveContent;
    }

    void initializeExoControlView() {
        try {
            // The controller starts hidden. The custom views below are looked up inside the player
            // view, so they exist only after its layout is inflated.
            controlView = (PlaybackControlView) simpleExoPlayerView.findViewById(R.id.exo_controller);
            simpleExoPlayerView.hideController();
            lyPlayerChannel = (RelativeLayout) simpleExoPlayerView.findViewById(R.id.ly_player_channel);
            lyParentControls = (RelativeLayout) simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
            ivChannelClose = (ImageView) simpleExoPlayerView.findViewById(R.id.iv_close_channel);
            rvPlayerChannels = (RecyclerView) simpleExoPlayerView.findViewById(R.id.rv_channel);
            ((BaseActivity) getActivity()).setUpMediaRouteButton(controlView);
            initFullscreenDialog();
            initFullscreenButton();
            initLoader();
            initDownButton();
            initRetryly();
            initLiveRewind();
            showQualityDialog();
            initMuteButton();
            initLog();
            initChannelsButton();
            initLiveViews(controlView);
            initPSLButton();
            initStatsButton();
            initBrightnessVolumeControl(controlView);
            initRewind(controlView);
            initLyVolume();
            initExoForwardRewind(controlView);
            initLockScreen(controlView);
            initLyControlBottom(controlView);
            initLyRewind(controlView);
            initLyQuality(controlView);
            initLyPip(controlView);
            initRecordOverlay(simpleExoPlayerView);
            initLyScreenshot(controlView,simpleExoPlayerView);
            initLyRecord(controlView);
            initPlayerMsg(controlView);
            initLyAdLandscape(simpleExoPlayerView);
            initTvNamePlayerLandscape(controlView);

            // The stats and PSL icons are hidden while the controller is visible. When it hides,
            // each icon reappears only if its switch is on and the current SLUG matches its
            // configured slug.
            simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility == View.VISIBLE) {
                        ivStats.setVisibility(View.GONE);
                        ivPSL.setVisibility(View.GONE);
                    } else {
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG))
                                ivStats.setVisibility(View.VISIBLE);
                        }
                        if (FrontEngine.getInstance().PSL_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG))
                                ivPSL.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            // The channel list is requested only once the views it fills exist.
            apisClass.ApiCall("", "get_channels");

            simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A tap toggles the controller. Returning false leaves the event unconsumed
                    // for other handlers.
                    if (controlView.getVisibility() == View.VISIBLE)
                        simpleExoPlayerView.hideController();
                    else {
                        // While the TV guide option is on screen, a tap opens the live/rewind
                        // layout instead, posted 10 ms later.
                        if (isTvGuideOptionOnScreen) {
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lyLiveRewind();
                                }
                            },10);

                        } else {
                            simpleExoPlayerView.showController();
                            // Set each time the controller is shown by a tap, so it hides after 3
                            // seconds.
                            simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                        }

                    }
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initExoControlView", "" + e);
        }

    }
}
