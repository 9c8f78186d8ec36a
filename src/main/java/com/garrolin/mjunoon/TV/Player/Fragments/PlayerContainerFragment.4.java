package com.garrolin.mjunoon.TV.Player.Fragments;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.LiveBottomFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.SingleViewTouchableMotionLayout;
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
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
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
 * This hosts the ExoPlayer for channels and episodes. It loads stream URLs through ApisClass,
 * drives the live-viewer socket, and attaches the bottom list fragment.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private static PlayerContainerFragment fragment = null;
    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    private ApisClass apisClass;
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "", KEY_FROM = "";
    private TextView tvNamePlayerLandscape;
    private CustomFontTextView tvLiveViews;
    private LinearLayout lyLiveCount;

    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private Handler mainHandler;
    private LottieAnimationView forwardView;
    private LottieAnimationView rewView;

    private MediaSource mediaSource;

    public SimpleExoPlayer player;

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    public PlayerView simpleExoPlayerView;
    private boolean startAutoPlay;
    private boolean shouldAutoPlay, mResumeWindow = false;
    private int startWindow;
    private long resumePosition;
    private DataSource.Factory mediaDataSourceFactory;
    private byte[] playerThumnailBytrArray;
    boolean isLive = false;
    public boolean mExoPlayerFullscreen = false;
    private ImageButton ivRewind;
    private LinearLayout lyRewind;
    private BroadcastReceiver mHeadsetReceiver;
    public SingleViewTouchableMotionLayout singleMotionLayout;
    SettingsContentObserver mSettingsContentObserver;
    private Socket mSocket;
    private MainResponse streamURLResponse;
    CustomFontTextView tvPosition;
    String dateTime;
    boolean is_playback;
    String previoudSlug;
    boolean isRewind;
    boolean isTvGuideOptionOnScreen;
    boolean isTvGuidePlaying;

    public RelativeLayout lyRetry;
    private boolean isRetry = false;

    Fragment videoMotionFragment;

    /**
     * Live items are tagged as channels and all others as episodes for the bottom fragment.
     */
    void initBottomFragment(boolean isLive, String SLUG, String TYPE, String ID, String TOPICS, boolean is_playback) {
        try {
            videoMotionFragment = LiveBottomFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getResources().getString(R.string.key_slug), SLUG);
            bundle.putString(getActivity().getResources().getString(R.string.key_id), ID);
            bundle.putString(getActivity().getResources().getString(R.string.key_topic), TOPICS);
            bundle.putBoolean(getActivity().getResources().getString(R.string.key_is_playback), is_playback);
            if (isLive) {
                bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_channel));
            } else {
                bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_episode));
            }

            // If the shared bottom fragment is already attached, it is kept as is and the new
            // arguments are not applied.
            if (videoMotionFragment.isAdded()) {
                return;
            } else {
                videoMotionFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.videoRecyclerView, videoMotionFragment, FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER);
                transaction.commit();
            }
        } catch (Exception e) {
            Log.e("Ex-initBottomFragment", "" + e);
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    @SuppressWarnings("unchecked")
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The stream type is taken from the URI or its extension. Only DASH, HLS and progressive
        // sources are built, and any other type, such as SmoothStreaming, throws.
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private void initPlayerVariables() {
        try {
            shouldAutoPlay = true;
            clearStartPosition();
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            mediaDataSourceFactory = buildDataSourceFactory(true);
            mainHandler = new Handler();
            // One cookie manager is installed process-wide. The identity check avoids resetting it
            // on every init.
            if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
        } catch (Exception e) {
            Log.e("Ex-initPlayerVariables", "" + e);
        }
    }

    /**
     * The unset index and time make the next player start from its default position with autoplay.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passing false gives the application's factory a null meter, so no bandwidth is measured.
        return ((FrontEngine) getActivity().getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    TranslateAnimation animate(float toPosition) {
        // This moves the view vertically from 0 to toPosition pixels over 200 ms. fillAfter keeps
        // it at the end position afterwards.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, toPosition, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);
        return animate;
    }

    public void releasePlayer() {
        try {
            if (player != null) {
                // While mResumeWindow is true, the player is only paused and kept alive, so
                // onResume can continue the same instance. onPause sets the flag before calling
                // here. The full teardown below runs only when the flag is false.
                if (mResumeWindow) {
                    player.setPlayWhenReady(false);
                } else {
                    // Track parameters and position are read before release() because the player
                    // is nulled right after. Once nulled, later reads find no player.
                    updateTrackSelectorParameters();
                    updateStartPosition();
                    player.release();
                    player = null;
                    mediaSource = null;
                }
            }
        } catch (Exception e) {
            Log.e("Ex-releasePlayer", "" + e);
        }
    }

    private void updateTrackSelectorParameters() {
        try {

            if (trackSelector != null) {
                trackSelectorParameters = trackSelector.getParameters();
            }
        } catch (Exception e) {
            Log.e("Ex-updTrackSelcParam", "" + e);
        }
    }

    private void updateStartPosition() {
        try {
            if (player != null) {
                startAutoPlay = player.getPlayWhenReady();
                startWindow = player.getCurrentWindowIndex();
                // The position is clamped at 0, so an unknown (negative) position is never stored
                // as the resume point.
                resumePosition = Math.max(0, player.getContentPosition());
            }
        } catch (Exception e) {
            Log.e("Ex-updateStartPosition", "" + e);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String url) {
        try {
            if (url.equalsIgnoreCase("streaming_url")) {
                streamURLResponse = new Gson().fromJson(jsonObject.toString(), MainResponse.class);
                is_playback = streamURLResponse.getData().isIs_playback();
                if (streamURLResponse.isStatus()) {
                    if (tvNamePlayerLandscape != null) {
                        tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                    }
                    if (!mExoPlayerFullscreen) {
                        // PORTRAIT
                        if (is_playback) {
                            ivRewind.setVisibility(View.VISIBLE);
                        } else {
                            ivRewind.setVisibility(View.GONE);
                        }
                    } else {
                        // LANDSCAPE
                        if (is_playback) {
                            lyRewind.setVisibility(View.VISIBLE);
                        } else {
                            lyRewind.setVisibility(View.GONE);
                        }
                    }

                    // Rewind responses go to the rewind player with go-live controls. Every other
                    // response builds the normal player.
                    if (isRewind) {
                        setUpGoLiveRewind(true);
                        playRewind(streamURLResponse.getData().getLive_stream_url(), true);
                    } else {
                        setUpGoLiveRewind(false);
                        // A retry plays the stream with an empty ad tag, and the flag is reset so
                        // the next load uses the ad tag again.
                        if (isRetry) {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                            isRetry = false;
                        } else {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                        }
                    }
                    if (isLive) {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                    } else {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                    }
                    showPSL(SLUG);
                    showCoronaStats(SLUG);
                }
            } else if (url.equalsIgnoreCase("get_channels")) {
                PlayerChannelsModel channelsModel = new Gson().fromJson(jsonObject.toString(), PlayerChannelsModel.class);
                ArrayList<Channel> arrayList = new ArrayList<>();
                for (int i = 0; i < channelsModel.getData().getArrayList().size(); i++) {
                    // Only channels whose status matches the live key are passed to the channel
                    // list.
                    if (channelsModel.getData().getArrayList().get(i).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        arrayList.add(channelsModel.getData().getArrayList().get(i));
                    }
                }
                initChannelRv(arrayList);
            } else if (url.equalsIgnoreCase("add-continued-content")) {
                Log.d("Added", "ContinueWatching");
            }
            // The control visibility is refreshed after every response, including the
            // continue-watching acknowledgement.
            playerControlsComponentsShowHide();
        } catch (Exception e) {
            Log.e(TAG + " " + url, "" + e);
        }
    }

    String gettingGenres(ArrayList<GenreForAnalytics> arrayList) {
        ArrayList<Integer> arrayListTopic = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            arrayListTopic.add(arrayList.get(i).getGenre());
        }

        String s = "";
        if (arrayListTopic.size() > 0) {
            JSONArray jsonArray = new JSONArray(arrayListTopic);
            // The JSON array brackets are stripped, so genres [3, 7] become "3,7". An empty genre
            // list returns "".
            s = jsonArray.toString().substring(1, jsonArray.toString().length() - 1);
        }

        Log.e("Genre-ArrayList", s);
        return s;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A start after a pause is left to onResume, which reuses the paused player. Only a fresh
        // start reloads the stream, after a 400 ms delay.
        if (!mResumeWindow) {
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
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must be set before releasePlayer() so that pausing keeps the player instead of
        // releasing it.
        mResumeWindow = true;
        releasePlayer();
        if (mSettingsContentObserver != null) {
            // The observer is nulled after unregistering so that onResume registers a fresh one.
            // Registering and unregistering stay paired across pause and resume.
            getActivity().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
            mSettingsContentObserver = null;
        }
        // The headset receiver is registered in onResume and unregistered here, and only when one
        // exists.
        if (getActivity() != null && mHeadsetReceiver != null) {

            getActivity().unregisterReceiver(mHeadsetReceiver);
        }
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mResumeWindow) {
            if (player != null) {
                // Playback resumes only when the radio notification service is not running, so the
                // two never play at once.
                player.setPlayWhenReady(RadioNotificationService.isServiceRunning ? false : true);
            } else {
                // With no surviving player, the current slug is reloaded from the stream URL call.
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            }
            mResumeWindow = false;
            if (isLive) {
                // The socket reconnects only if one was created earlier. Otherwise the live viewer
                // count views stay hidden.
                if (mSocket != null) {
                    connectSocket(SLUG);
                } else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
        if (getActivity() != null && mHeadsetReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(mHeadsetReceiver, intentFilter);
        }
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            // This observes all system settings, including descendants, for as long as the
            // fragment is resumed.
            getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        }
    }

    /**
     * This builds the socket payload from the channel slug and socket id.
     */
    JSONObject socketJsonParams(String slug, String socketId) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("channel_slug", slug);
            object.put("socket_id", socketId);
        } catch (JSONException e) {
        }
        return object;
    }

    public void onDataChange(String SLUG, String TYPE, boolean clicked, String TOPICS, String ID) {
        isTvGuidePlaying = false;
        // Progress is posted only for non-temp users watching an episode. The first such call only
        // records previoudSlug, and later calls send the time shown in tvPosition, converted to
        // seconds.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp") && TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            if (!MyUtils.isNullOrEmpty(previoudSlug)) {
                apisClass.ApiCall(adContinueParms(SLUG, "" + ManagerTime.timeToSeconds(tvPosition.getText().toString())).toString(), "add-continued-content");
            } else {
                previoudSlug = SLUG;
            }
        }
        try {
            this.SLUG = SLUG;
            this.TYPE = TYPE;
            this.TOPICS = TOPICS;
            isLive = isLive(TYPE);
            this.ID = ID;

            ((MainActivity) getActivity()).stopADs();
            // A connected socket is dropped and reconnected for the new slug. A socket that exists
            // but is disconnected is left alone. Only a missing socket is created here.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(SLUG);
                }
            } else {
                connectSocket(SLUG);
            }

            if (forwardView != null && rewView != null) {
                if (isLive) {
                    forwardView.setVisibility(View.GONE);
                    rewView.setVisibility(View.GONE);
                } else {
                    forwardView.setVisibility(View.VISIBLE);
                    rewView.setVisibility(View.VISIBLE);
                }
            }
            // KEY_FROM is cleared at once, so the TV guide path runs for only one load, and later
            // calls take the normal branch.
            if (KEY_FROM.equalsIgnoreCase("TV_Guide")) {
                KEY_FROM = "";
                if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                    // If either a date or a time argument is present, the channel restarts at that
                    // point in rewind mode without autoplay. Otherwise it loads like a normal
                    // channel.
                    if (getArguments().getString(getResources().getString(R.string.key_date)) != null || getArguments().getString(getResources().getString(R.string.key_time)) != null) {
                        dateTime = getArguments().getString(getResources().getString(R.string.key_date)) + " " + getArguments().getString(getResources().getString(R.string.key_time));
                        isRewind = true;
                        shouldAutoPlay = false;
                        isTvGuideOptionOnScreen = true;
                        isTvGuidePlaying = true;
                        apisClass.ApiCall(streamURLParamsForRestart(SLUG, TYPE, "", "yes", dateTime).toString(), "streaming_url");
                    } else {
                        apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                    }
                } else {
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            } else {
                // On a click, the motion layout expands after 200 ms, and the saved start position
                // is cleared so the new item does not resume at the old item's position.
                if (!clicked) {
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                singleMotionLayout.transitionToEnd();
                            } catch (Exception e) {
                            }

                        }
                    }, 200);
                    clearStartPosition();
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            }

            // The bottom list is rebuilt only outside rewind. It is skipped during a retry and
            // when a playlist item was clicked, so the current list stays in place.
            if (!isRewind) {
                if (LiveBottomFragment.getInstance() != null) {
                    if (isRetry) {

                    } else {
                        if (!LiveBottomFragment.getInstance().playListItemClicked) {
                            initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                        }
                    }
                } else {
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            } else {
                // In rewind, the bottom list is rebuilt only when the fragment was opened from the
                // TV guide.
                if(getArguments().getString(getResources().getString(R.string.key_from)).equalsIgnoreCase("TV_Guide")){
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            }
            playerControlsComponentsShowHide();
            if (lyRetry != null) {
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * This overload also shows a thumbnail after 200 ms and shows the controller. It skips the
     * continue-watching post and the TV guide branch.
     */
    public void onDataChange(String SLUG, String TYPE, boolean clicked, String TOPICS, String ID, byte[] thumnailPlayer) {
        isTvGuidePlaying = false;

        try {
            this.SLUG = SLUG;
            this.TYPE = TYPE;
            this.TOPICS = TOPICS;
            isLive = isLive(TYPE);
            this.ID = ID;
            this.playerThumnailBytrArray = thumnailPlayer;

            ((MainActivity) getActivity()).stopADs();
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
                    connectSocket(SLUG);
                }
            } else {
                connectSocket(SLUG);
            }

            if (!clicked) {
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            singleMotionLayout.transitionToEnd();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
                clearStartPosition();
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
            }

            if (!isRewind) {
                if (LiveBottomFragment.getInstance() != null) {
                    if (!LiveBottomFragment.getInstance().playListItemClicked) {
                        initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                    }
                } else {
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            }
            playerControlsComponentsShowHide();
            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.showController();
            }

            if (lyRetry != null) {
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * Only "channel", in any case, counts as live. "episode", any other type, and a null type (the
     * exception is caught) all give false.
     */
    boolean isLive(String TYPE) {
        boolean isLive = false;
        try {
            if (TYPE.equalsIgnoreCase("channel")) {
                isLive = true;
            } else if (TYPE.equalsIgnoreCase("episode")) {
                isLive = false;
            }
        } catch (Exception e) {
            Log.e("Ex-isLive", "" + e);
        }
        return isLive;
    }
}
