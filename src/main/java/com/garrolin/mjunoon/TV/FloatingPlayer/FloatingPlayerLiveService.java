/*
 * Runs a live channel in a draggable overlay window, as a foreground service, so playback
 * continues outside the app. onCreate posts the ongoing notification and adds the inflated player
 * view to the WindowManager. onStartCommand depends on that view: it reads the "url" and "slug"
 * extras, restyles the controller, shows the spinner and requests the stream URL. onSuccess then
 * builds or reuses the static ExoPlayer, plays the HLS URL, sets up muting and joins a socket
 * namespace whose "counter" events update the viewer count. The close and expand buttons remove
 * the window and stop the service; onDestroy releases the player and drops the socket.
 */
package com.garrolin.mjunoon.TV.FloatingPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlViewNew;
import com.google.android.exoplayer2.ui.PlayerControlViewNew;
import com.google.android.exoplayer2.ui.SimpleExoPlayerViewNew;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * Implements ApisClass.onResult so the "streaming_url" request started in apiCall reports back
 * through onSuccess, which is where playback actually begins.
 */
public class FloatingPlayerLiveService extends Service implements ApisClass.onResult {

    private DefaultTrackSelector trackSelector;
    CustomFontTextView tvPosition;
    private EventLogger eventLogger;
    public SimpleExoPlayerViewNew mExoPlayerView;
    private TextView tvPollText;
    /**
     * Static, so one player is shared by every instance and outlives a single onStartCommand;
     * initializePlayer creates it only while it is null, and each teardown path releases it and
     * sets it back to null.
     */
    public static SimpleExoPlayer player;
    private PlaybackControlViewNew controlView;
    private TextView tvLiveFloat;
    private FrameLayout lyBottomFloat;
    LinearLayout lyGoLive;
    private ImageButton ivRewind;
    private ImageView ivFullScreenFloatingplayer;
    private LottieAnimationView ivExoForward, ivExoRewind;

    private ImageButton ivLock;
    private CustomFontTextView tvLive;

    private LinearLayout lyQuality, lyRewind, lyControlBottom, lyBottomPlayer, lyLiveCount;
    private ImageView ivCloseFloat, ivMute, ivMuteHide, ivLogo, ivLOGO, ivPip, ivRLChannel;
    private FrameLayout ivFullScreenPlayer, ivFullScreen;

    private View mFloatingView;

    /**
     * Drag anchors: the raw touch point and the window offset captured at the last ACTION_DOWN or
     * ACTION_UP on the video view; both touch listeners compute moves relative to these.
     */
    private float initialTouchX;
    private float initialTouchY;
    private int initialX;
    private int initialY;
    private WindowManager mWindowManager;
    /**
     * Layout of the overlay window, created in onCreate; its x and y are changed in place while
     * dragging and pushed back with updateViewLayout.
     */
    WindowManager.LayoutParams params;

    /**
     * Last viewer count received from the socket, kept as the decimal string of the "count"
     * integer; empty until the first event.
     */
    String liveView = "";
    private ApisClass apisClass;
    ImageView ivClose;
    String slugStr;
    String url;
    /**
     * Set to the running service at the start of each onStartCommand and returned by getInstance,
     * so other classes can reach it.
     */
    static FloatingPlayerLiveService floatingPlayerLiveService;
    CastContext castContext;
    Activity activity;

    /**
     * Socket.IO invokes this off the main thread, so the parsed count is handed to the main looper
     * before any view is touched.
     */
    private final Emitter.Listener onLiveViews =
            new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    try {
                        // The "counter" payload is {"count": n}.
                        final String count = "" + new JSONObject("" + args[0]).getInt("count");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The count is stored even when the views are not yet found, so
                                // initLiveViews can later format it.
                                liveView = count;
                                if (tvLiveViews != null) {
                                    tvLiveViews.setVisibility(View.VISIBLE);
                                    lyLiveCount.setVisibility(View.VISIBLE);
                                    Log.e("SCOKET-Live-Views", "" + args[0]);
                                    // Both views are made visible here, and only here;
                                    // initLiveViews and initializePlayer always leave them hidden.
                                    tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble(count)));
                                }
                            }
                        });

                    } catch (Exception e) {
                        // A payload that is not JSON or has no integer "count" lands here, and the
                        // count views are hidden.
                        Log.e("SCOKET-Ex", "" + e);
                        if (tvLiveViews != null){
                            tvLiveViews.setVisibility(View.GONE);
                            lyLiveCount.setVisibility(View.GONE);
                        }

                    }
                }
            };


    public static FloatingPlayerLiveService getInstance() {
        return floatingPlayerLiveService;
    }

    private ProgressBar pBPlayer;
    String JSONDATA = "";
    String AD_TAG_URI = "";

    /**
     * Registered on the player in initializePlayer; only state changes are acted on, driving the
     * screen-on flag, the spinner and the controller timeout.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Do nothing.
        }

        @Override
        public void onTracksChanged(
                TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Do nothing.
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Keeps the screen on only while playback is wanted and the state is BUFFERING or
            // READY; IDLE, ENDED or a paused player let it sleep.
            mExoPlayerView.setKeepScreenOn(
                    !(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) && playWhenReady);

            if (playbackState == Player.STATE_BUFFERING) {
                // pBPlayer stays null until showLoader or hideLoader first looks it up, hence the
                // check.
                if (FloatingPlayerLiveService.this.pBPlayer != null) {
                    FloatingPlayerLiveService.this.pBPlayer.setVisibility(View.VISIBLE);
                }
                // While buffering, the controller is forced visible and auto-hides after 3000 ms.
                mExoPlayerView.setControllerShowTimeoutMs(3000);
                controlView.setVisibility(View.VISIBLE);

            } else if (playbackState == Player.STATE_READY) {

                // READY hides the spinner that onSuccess shows right after starting the player, so
                // the spinner covers the whole first buffering phase.
                if (FloatingPlayerLiveService.this.pBPlayer != null) {
                    FloatingPlayerLiveService.this.pBPlayer.setVisibility(View.GONE);
                }

                mExoPlayerView.setControllerAutoShow(true);
                mExoPlayerView.setControllerShowTimeoutMs(3000);

            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // Do nothing.
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // Do nothing.
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Do nothing.
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Do nothing.
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }
    }

    String errorCaseStreamUrl = "";

    /**
     * Static, so bandwidth estimates are shared by every data source factory this class builds.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    String streamUrl = "";
    boolean isLive = true;
    private MainResponse streamURLResponse;

    private ImageView ivPlay, ivPause;
    private long resumePosition;
    /**
     * C.INDEX_UNSET means there is no saved position, which makes initializePlayer skip its seek.
     */
    private int resumeWindow = C.INDEX_UNSET;
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;


    /**
     * Saves where playback is so a later initializePlayer can seek back; a negative content
     * position is clamped, so -200 is stored as 0.
     */
    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = Math.max(0, player.getContentPosition());
    }

    // Internal methods

    private void clearResumePosition() {
        // Resets both values to ExoPlayer's unset markers, so the next initializePlayer starts
        // from the stream's default position.
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private CustomFontTextView tvLiveViews;

    @SuppressLint({"WrongConstant", "InflateParams"})
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Published before the null-intent check, so getInstance returns this service even when it
        // then stops itself.
        floatingPlayerLiveService = FloatingPlayerLiveService.this;
        // A sticky restart delivers no intent, so there is no channel to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Reads the "url" and "slug" extras; slugStr later selects both the stream request and the
        // socket namespace, and both values are passed on when expanding to full screen.
        Bundle bundle = intent.getExtras();
        url = bundle.getString("url");
        slugStr = bundle.getString("slug");

        apisClass = new ApisClass(getApplicationContext(), FloatingPlayerLiveService.this);

        // Music stream volume is read here because the mute button changes the system volume, not
        // the player's; its maximum replaces the default of 15 used when unmuting from 0.
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        system_max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);


        // mFloatingView is inflated in onCreate, which Android always runs before the first
        // onStartCommand, so these lookups find the attached overlay.
        mExoPlayerView = mFloatingView.findViewById(R.id.videoView);
        controlView = mFloatingView.findViewById(R.id.exo_controller_new);
        mExoPlayerView.setControllerAutoShow(true);
        // true passes the shared bandwidth meter to the factory that later feeds the HLS source.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();

        tvPosition = controlView.findViewById(R.id.exo_position);

        ivPlay = controlView.findViewById(R.id.exo_play);
        ivPause = controlView.findViewById(R.id.exo_pause);
        // Controls that make no sense in the small window are hidden: quality, back, picture in
        // picture, channel button and the time bar.
        ImageView ivQuality = controlView.findViewById(R.id.iv_quality);
        ivQuality.setVisibility(View.GONE);


        ivCloseFloat = mFloatingView.findViewById(R.id.iv_close_float);
        ivBack = controlView.findViewById(R.id.back);
        ivPip = controlView.findViewById(R.id.pip);
        ivPip.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);

        lyBottomPlayer = controlView.findViewById(R.id.bottom_lay);
        lyBottomPlayer.setVisibility(View.GONE);
        // The bottom bar is hidden and then shown straight away, so it ends visible.
        lyBottomPlayer.setVisibility(View.VISIBLE);

        ivRLChannel = controlView.findViewById(R.id.iv_channel);
        tvLive = controlView.findViewById(R.id.tv_live_text);
        lyGoLive = controlView.findViewById(R.id.ly_go_live);

        // Both fields refer to the same view id, so the restyling through ivFullScreen and the
        // click listener on ivFullScreenPlayer act on one button.
        ivFullScreenPlayer = controlView.findViewById(R.id.exo_fullscreen_button);
        ivFullScreen = controlView.findViewById(R.id.exo_fullscreen_button);

        DefaultTimeBar timeBar = controlView.findViewById(R.id.exo_progress);
        timeBar.setVisibility(View.INVISIBLE);
        ivRLChannel.setVisibility(View.GONE);
        ivLogo = mExoPlayerView.findViewById(R.id.logo);

        // Layout params take raw pixels, so the logo is 150 px wide with a 15 px left margin
        // whatever the screen density.
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(150
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        logoParams.leftMargin = 15;
        logoParams.gravity = Gravity.TOP;
        ivLogo.setLayoutParams(logoParams);

        RelativeLayout.LayoutParams liveWMParams = new RelativeLayout.LayoutParams(70, 30);
        liveWMParams.setMargins(10, 20, 0, 0);
        tvLive.setLayoutParams(liveWMParams);
        // The live label stays visible and the "go live" control is hidden, since this window only
        // plays live channels.
        tvLive.setVisibility(View.VISIBLE);
        lyGoLive.setVisibility(View.GONE);

        ivFullScreen.setBackground(getApplicationContext().getResources().getDrawable(R.mipmap.ic_pip_expand));


        new LinearLayout.LayoutParams(60, 60);
        // The expand button becomes a 60 by 60 px icon in the bottom right corner, 10 px from the
        // right and 20 px from the bottom.
        RelativeLayout.LayoutParams fsparams = new RelativeLayout.LayoutParams(60, 60);
        fsparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        fsparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fsparams.setMargins(0, 0, 10, 20);
        ivFullScreen.setLayoutParams(fsparams);

        // Play and pause share one params object, so both 70 px buttons sit in the same centred
        // spot and only one is shown at a time.
        RelativeLayout.LayoutParams pPpauLayoutParams = new RelativeLayout.LayoutParams(70, 70);
        pPpauLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivPlay.setLayoutParams(pPpauLayoutParams);
        ivPause.setLayoutParams(pPpauLayoutParams);


        // These only find and hide controller parts; initExoForwardRewind also sets the seek
        // animations and click handlers.
        initRewind(controlView);
        initExoForwardRewind(controlView);
        initLockScreen(controlView);
        initLyControlBottom(controlView);

        setParamExoForwardRew();
        // The spinner is shown before the request so it covers the network wait; onSuccess hides
        // and reshows it around player creation.
        showLoader();
        apiCall();

        // Closing removes the overlay and releases the shared player before stopSelf; the 500 ms
        // debounce blocks a second tap from removing the view twice.
        ivCloseFloat.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
                if (player != null) {

                    player.release();

                }
                player = null;
                stopSelf();
                try {
                    // Tells the home screen to reset its own player; any exception from that call
                    // is ignored so closing still completes.
                    HomeFragment.getInstance().resetToroPlayer();
                } catch (Exception e) {

                }
            }
        });

        // Expanding tears down the overlay the same way as closing, but first hands the channel to
        // MainActivity so playback can continue in the app.
        ivFullScreenPlayer.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
                if (player != null) {
                    player.release();
                }
                player = null;
                Intent intent1 = new Intent(FloatingPlayerLiveService.this, MainActivity.class);
                // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                // together with CLEAR_TOP starts MainActivity in a fresh task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Bundle bundle1 = new Bundle();
                // The extra is JSON such as
                // {"action":"Floating_Live","channel_slug":slug,"channel_stream_url":url}, built
                // by createJson.
                bundle1.putString("floating_data", createJson("Floating_Live", slugStr, url));
                intent1.putExtras(bundle1);
                getApplicationContext().startActivity(intent1);
                stopSelf();
            }
        });


        // The controller sits above the video view, so touches that reach it are handled here
        // instead of by the drag listener set in onCreate.
        controlView
                .setOnTouchListener(
                        new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:

                                        // A tap toggles the controller; returning true claims the
                                        // gesture so the following ACTION_MOVE events arrive here.
                                        if (controlView.getVisibility() == View.VISIBLE) {
                                             mExoPlayerView.hideController();
                                        } else {
                                            mExoPlayerView.showController();
                                            mExoPlayerView.setControllerShowTimeoutMs(3000);
                                        }

                                        return true;
                                    case MotionEvent.ACTION_MOVE:
                                        // ACTION_DOWN here does not store anchors, so a drag that
                                        // starts on the controller uses those last saved by the
                                        // video view's listener; with initialX 0, initialTouchX
                                        // 300 and rawX 350, params.x becomes 50.
                                        params.x =
                                                initialX + (int) (event.getRawX() - initialTouchX);
                                        params.y =
                                                initialY + (int) (event.getRawY() - initialTouchY);
                                        mWindowManager.updateViewLayout(mFloatingView, params);
                                        return false;
                                }
                                return false;
                            }
                        });

        // START_STICKY lets the system recreate the service after it is killed; that restart
        // carries a null intent, which the check at the top turns into an immediate stop.
        return START_STICKY;
    }

    public void apiCall() {
        // Body is {"user_id", "slug", "type":"channel", "topic":"", "is_rewind":"no"}; the
        // "streaming_url" tag is how onSuccess recognises the reply.
        String jsonDataStreamUrl = streamURLParams(slugStr, "channel", "").toString();
        apisClass.ApiCall(jsonDataStreamUrl, "streaming_url");
    }


    /**
     * Finds the viewer-count views and pre-formats any stored count, but always leaves both hidden
     * until the next socket event calls onLiveViews.
     */
    void initLiveViews(View view) {
        tvLiveViews = view.findViewById(R.id.tv_live_views);
        tvLiveViews.setVisibility(View.GONE);
        lyLiveCount = view.findViewById(R.id.ly_live_count);
        lyLiveCount.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(liveView)
                && liveView != null) {
            tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble(liveView)));
        }
        tvLiveViews.setVisibility(View.GONE);
        lyLiveCount.setVisibility(View.GONE);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // On Android 8 and later a channel must exist before startForeground; on older versions
        // the returned id is simply carried by the builder.
        String channelId = createNotificationChannel("mjunoon_channel_id");

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle("streamhub.example is playing in PiP Mode")
                        .setContentText("You can close the app and still enjoy streamhub.example streaming.")
                        .setSmallIcon(R.drawable.app_launcher_icon_trans);

        // Promotes the service to the foreground with notification id 1, so the system is far less
        // likely to kill it while the overlay plays.
        startForeground(1, notificationBuilder.build());

        // No parent is given because the view becomes the root of its own window through addView
        // below.
        mFloatingView =
                ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.floating_player, null);

        int LAYOUT_FLAG;
        // TYPE_PHONE is not allowed for apps from Android 8 on, which require
        // TYPE_APPLICATION_OVERLAY; either way the app needs overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // FLAG_NOT_FOCUSABLE lets key events and the keyboard keep going to whatever app is behind
        // the window, and the transparent format lets rounded or empty parts show through.
        params =
                new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        LAYOUT_FLAG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        PixelFormat.TRANSPARENT);

        // With CENTER gravity x and y are offsets from the screen centre, so the window first
        // appears centred horizontally and 100 px below the middle.
        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 100;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingView, params);

        // Lets the floating window be dragged around the screen
        mFloatingView
                .findViewById(R.id.videoView)
                .setOnTouchListener(
                        new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        // Anchors are saved on both press and release, so the next
                                        // drag always measures from where the window stopped.
                                        initialX = params.x;
                                        initialY = params.y;
                                        initialTouchX = event.getRawX();
                                        initialTouchY = event.getRawY();
                                        return true;
                                    case MotionEvent.ACTION_UP:
                                        initialX = params.x;
                                        initialY = params.y;
                                        initialTouchX = event.getRawX();
                                        initialTouchY = event.getRawY();
                                        // Lifting the finger also shows the controller, so a tap
                                        // on the video brings up the controls.
                                        controlView.setVisibility(View.VISIBLE);
                                        return true;
                                    case MotionEvent.ACTION_MOVE:
                                        // New position equals the saved offset plus the finger's
                                        // travel in raw screen coordinates; moving from rawY 800
                                        // to 740 with initialY 100 gives params.y 40.
                                        params.x =
                                                initialX + (int) (event.getRawX() - initialTouchX);
                                        params.y =
                                                initialY + (int) (event.getRawY() - initialTouchY);
                                        mWindowManager.updateViewLayout(mFloatingView, params);
                                        return true;
                                }
                                return false;
                            }
                        });
    }

    /**
     * Hides the elapsed and total time labels; the time bar itself was already made invisible in
     * onStartCommand, so the controller shows no seek UI for live playback.
     */
    void hideSeekBar() {
        PlaybackControlViewNew controlView = mExoPlayerView.findViewById(R.id.exo_controller_new);
        tvPosition.setVisibility(View.INVISIBLE);
        TextView tvDuration = controlView.findViewById(R.id.exo_duration);
        tvDuration.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes hideSeekBar and also hides the live label.
     */
    void showSeekBar() {
        PlaybackControlViewNew controlView = mExoPlayerView.findViewById(R.id.exo_controller_new);
        DefaultTimeBar timeBar = controlView.findViewById(R.id.exo_progress);
        timeBar.setVisibility(View.VISIBLE);
        TextView tvDuration = controlView.findViewById(R.id.exo_position);
        tvDuration.setVisibility(View.VISIBLE);

        TextView tvDuration1 = controlView.findViewById(R.id.exo_duration);
        tvDuration1.setVisibility(View.VISIBLE);

        TextView tvLive = controlView.findViewById(R.id.tv_live_text);
        tvLive.setVisibility(View.GONE);


    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void initLyQuality(View view) {
        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setVisibility(View.GONE);
    }

    void initLyControlBottom(View view) {
        lyControlBottom = view.findViewById(R.id.ly_controls_bottom);
        lyControlBottom.setVisibility(View.GONE);
    }

    void initLyRewind(View view) {
        lyRewind = view.findViewById(R.id.ly_rewind);
        lyRewind.setVisibility(View.GONE);
    }

    /**
     * Both seek buttons start hidden; their clicks seek 10 s forward or back and play a Lottie
     * animation, with an 800 ms debounce.
     */
    void initExoForwardRewind(View view) {
        ivExoForward = view.findViewById(R.id.lottieViewForward);
        ivExoForward.setVisibility(View.GONE);
        ivExoRewind = view.findViewById(R.id.lottieViewRewind);
        ivExoRewind.setVisibility(View.GONE);
        ivExoForward.setAnimation(R.raw.forward_animation);
        ivExoRewind.setAnimation(R.raw.rewind_animation);
        ivExoForward.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                ivExoForward.playAnimation();
                // The button is disabled while its animation runs and, at the end, re-enabled and
                // rewound to frame 0 so it can play again.
                ivExoForward.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivExoForward.setProgress(0.f);
                        ivExoForward.setEnabled(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ivExoForward.setEnabled(false);
                    }
                });

                // player can be null after close or expand, so the seek is skipped then.
                if (player != null)
                    player.seekTo(player.getCurrentPosition() + 10000);

            }
        });
        ivExoRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                ivExoRewind.playAnimation();
                ivExoRewind.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivExoRewind.setProgress(0.f);
                        ivExoRewind.setEnabled(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ivExoRewind.setEnabled(false);
                    }
                });
                // Seeks 10000 ms back from the current position.
                if (player != null)
                    player.seekTo(player.getCurrentPosition() - 10000);
            }
        });

    }


    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
    }

    void initRewind(View view) {
        ivRewind = view.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
    }


    private final String channelId = "StreamHub";
    private final String channelName = "Picture in picture mode";
    NotificationManager notificationManager;
    Notification status;
    private final int notificationId = 787;

    @Override
    public void onDestroy() {
        // Runs after either button calls stopSelf or when the system stops the service.
        super.onDestroy();

        // Releasing frees the decoder and network resources, and nulling the static field makes
        // the next initializePlayer build a fresh player.
        if (player != null) {
            player.release();
            player = null;
        }
        // The close and expand buttons already remove the view before stopSelf, and removeView on
        // a detached view throws IllegalArgumentException, hence the catch.
        try {
            if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Removes the count listener before disconnecting, so no late "counter" event reaches
        // views of a destroyed service.
        FloatingPlayerLiveService.this.socketDisconnectWatching();

        stopSelf();

    }

    private boolean isMute = false;
    private AudioManager audioManager;
    private int system_max_volume = 15;
    private int volumeBeforeMute = 0;

    /**
     * Called from onSuccess after audioManager is set in onStartCommand; it places a 50 px mute
     * toggle in the bottom left corner.
     */
    void initMuteButton() {
        ivMute = controlView.findViewById(R.id.iv_mute);
        RelativeLayout.LayoutParams muteLayoutParams = new RelativeLayout.LayoutParams(50, 50);
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        muteLayoutParams.setMargins(10, 0, 0, 20);
        ivMute.setLayoutParams(muteLayoutParams);
        ivMute.setVisibility(View.VISIBLE);
        ivMute.setBackgroundResource(R.mipmap.ic_ummute);

        // The first icon reflects the real system volume, so a device already at 0 starts in the
        // muted state.
        int currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVol == 0) {
            ivMute.setBackgroundResource(R.mipmap.ic_mute);
            isMute = true;
        } else {
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            isMute = false;
        }

        ivMute.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {

                // isMute is flipped before setMute, and the icon follows the new state.
                if (!isMute) {
                    isMute = true;
                    FloatingPlayerLiveService.this.setMute(true);
                    FloatingPlayerLiveService.this.ivMute.setBackgroundResource(R.mipmap.ic_mute);
                } else {
                    isMute = false;
                    FloatingPlayerLiveService.this.setMute(false);
                    FloatingPlayerLiveService.this.ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                }

            }
        });


    }

    /**
     * Changes the system music stream, so it affects every app. Unmuting restores the level held
     * before muting, or the maximum volume if that level was 0.
     */
    public void setMute(boolean check) {
        if (check) {
            volumeBeforeMute = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    0, 0);
        } else {
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    volumeBeforeMute > 0 ? volumeBeforeMute : system_max_volume, 0);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String enpoint) {
        try {
            if (enpoint.equalsIgnoreCase("streaming_url")) {

                Gson gson = new Gson();
                // Gson maps the whole response; the stream URL is read from data.live_stream_url.
                streamURLResponse = gson.fromJson(jsonObject.toString(), MainResponse.class);

                // A false status leaves the spinner from onStartCommand showing and no player is
                // created.
                if (streamURLResponse != null && streamURLResponse.isStatus()) {

                    // The URL has "/live/" replaced by "/app/" before playing; initializePlayer
                    // runs the same replacement, which then changes nothing.
                    initializePlayer(false, streamURLResponse.getData().getLive_stream_url().replace("/live/", "/app/"));
                    // initializePlayer ends by hiding the spinner, so it is shown again here and
                    // stays until PlayerEventListener sees STATE_READY.
                    showLoader();
                    hideSeekBar();
                    initMuteButton();
                    // Joined only after playback starts, so the viewer count is requested only for
                    // a stream that is actually playing.
                    socketConnectWatching();

                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(String jsonObjectError, String enpoint) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String endPoint) {

    }


    /**
     * Looks up the spinner each time and stores it in pBPlayer, which PlayerEventListener also
     * uses.
     */
    void hideLoader() {
        PlaybackControlViewNew controlView = mExoPlayerView.findViewById(R.id.exo_controller_new);
        pBPlayer = controlView.findViewById(R.id.progress_bar_player);
        pBPlayer.setVisibility(View.GONE);
    }

    void showLoader() {
        // The spinner is re-laid out as a 100 px centred ring tinted with the app's yellow before
        // it is shown.
        PlaybackControlViewNew controlView = mExoPlayerView.findViewById(R.id.exo_controller_new);
        pBPlayer = controlView.findViewById(R.id.progress_bar_player);
        RelativeLayout.LayoutParams pBPlayerParams = new RelativeLayout.LayoutParams(100, 100);
        pBPlayerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pBPlayer.setProgressTintList(ColorStateList.valueOf(
                ContextCompat.getColor(getApplicationContext(), R.color.yellow_new)));
        pBPlayer.setLayoutParams(pBPlayerParams);
        pBPlayer.setVisibility(View.VISIBLE);
    }


    private void initializePlayer(boolean errorCall, String url) {
        // Resets the count views on every call, so a replayed stream starts with the viewer count
        // hidden.
        initLiveViews(mExoPlayerView);

        // The player is built once and reused on later calls; only the media source is replaced
        // below.
        if (player == null) {


            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(getApplicationContext(), trackSelectionFactory);

            // Create the player.
            eventLogger = new EventLogger(trackSelector);

            // AdaptiveTrackSelection lets the track selector switch HLS variants as the measured
            // bandwidth changes.
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
            player.addListener(new PlayerEventListener());
            mExoPlayerView.setPlayer(player);


        }

        // Every visibility change restores auto show and the 3000 ms timeout, so other code cannot
        // leave the controller stuck on screen.
        mExoPlayerView.setControllerVisibilityListener(new PlayerControlViewNew.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                try {
                    mExoPlayerView.setControllerAutoShow(true);
                    mExoPlayerView.setControllerShowTimeoutMs(3000);
                } catch (Exception e) {
                }

            }


        });

        if (url.contains("/live/")) {
            url = url.replace("/live/", "/app/");
        }
        String urlType = url.substring(url.lastIndexOf("."));
        // The source is always built as HLS, whatever the URL's extension.
        HlsMediaSource mainSource =
                new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(Uri.parse(url));
        // resetPosition true starts from the default live position unless the seek below overrides
        // it; resetState false keeps the current playlist state.
        player.prepare(mainSource, true, false);

        // resumeWindow starts at C.INDEX_UNSET, so this seek runs only after
        // updateResumePosition has recorded a position.
        boolean haveStartPosition = resumeWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player.seekTo(resumeWindow, resumePosition);
        }

        // Starts playback as soon as enough is buffered; the spinner is then controlled by
        // PlayerEventListener.
        player.setPlayWhenReady(true);
        hideLoader();
        tvLiveViews.setVisibility(View.GONE);
        lyLiveCount.setVisibility(View.GONE);



    }


    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether the bandwidth meter is passed to the factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Requires the app's Application class to be FrontEngine; the bandwidth meter is passed
        // only when asked for.
        return ((FrontEngine) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    public PackageInfo info = null;

    public FloatingPlayerLiveService() {
    }

    /**
     * Builds {"channel_slug", "socket_id"}; the object is created before the puts, so it is
     * returned even if a put fails.
     */
    JSONObject socketJsonParams(String channel_slug, String socketid) {

        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("channel_slug", channel_slug);
            object.put("socket_id", socketid);

        } catch (JSONException ignored) {

        }

        return object;
    }

    private String userAgent;

    /**
     * Builds a string like "StreamHubPlayer/<versionName> (Linux;Android 9)", keeping only the
     * major part of the Android release, so "9.0" becomes "9" and "10" stays "10".
     */
    String getUserAgent() {
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;

            String ua = "StreamHubPlayer";
            String ver = "/" + versionName;
            String os = " (Linux;Android";
            String release;
            if (Build.VERSION.RELEASE.contains(".")) {
                release = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf("."));
                os = os + " " + release + ")";
            } else {
                os = os + " " + Build.VERSION.RELEASE + ")";
            }

            userAgent = ua + ver + os;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return userAgent;
    }

    /**
     * Both seek views get 20sdp squares centred vertically beside R.id.center: rewind to its left,
     * forward to its right, each pulled toward the centre by a negative 20sdp margin.
     */
    void setParamExoForwardRew() {
        RelativeLayout.LayoutParams exoForward = new RelativeLayout.LayoutParams((int) getApplicationContext().getResources().getDimension(R.dimen._20sdp),
                (int) getApplicationContext().getResources().getDimension(R.dimen._20sdp));

        exoForward.addRule(RelativeLayout.LEFT_OF, R.id.center);
        exoForward.addRule(RelativeLayout.CENTER_VERTICAL);
        exoForward.setMargins(0, 0, (int) getApplicationContext().getResources().getDimension(R.dimen._minus20sdp), 0);
        ivExoRewind.setLayoutParams(exoForward);

        RelativeLayout.LayoutParams exoRewind = new RelativeLayout.LayoutParams((int) getApplicationContext().getResources().getDimension(R.dimen._20sdp),
                (int) getApplicationContext().getResources().getDimension(R.dimen._20sdp));

        exoRewind.addRule(RelativeLayout.RIGHT_OF, R.id.center);
        exoRewind.addRule(RelativeLayout.CENTER_VERTICAL);
        exoRewind.setMargins((int) getApplicationContext().getResources().getDimension(R.dimen._minus20sdp), 0, 0, 0);
        ivExoForward.setLayoutParams(exoRewind);


    }


    private ImageView ivBack;

    /**
     * user_id comes from FrontEngine's stored user code, and is_rewind is always "no" because only
     * live playback is requested.
     */
    JSONObject streamURLParams(String slug, String type, String topic) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
            object.put("slug", slug);
            object.put("type", type);
            object.put("topic", topic);
            object.put("is_rewind", "no");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private Socket socket;

    /** Joins the channel's viewer-count namespace "/" + slug; its "counter" events feed onLiveViews. */
    void socketConnectWatching() {
        try {
            // Any earlier socket is detached first, so a repeated onSuccess never leaves two
            // connections feeding onLiveViews.
            socketDisconnectWatching();
            socket = new Manager(new URI(FrontEngine.SOCKET_URL)).socket("/" + slugStr);
            socket.on("counter", onLiveViews);
            socket.connect();
        } catch (Exception e) {
            Log.e("SCOKET-Ex", "" + e);
        }
    }

    public void socketDisconnectWatching() {
        // off() with no arguments removes every listener on the socket before it disconnects; the
        // field keeps the old socket, so a second call repeats both steps on it.
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }

    /**
     * Returns channelID on every API level, so the caller's builder uses one id; IMPORTANCE_HIGH
     * lets the notification make sound and pop up.
     */
    private String createNotificationChannel(String channelID) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "streamhub.example Floating Player Channel";
            NotificationChannel notificationChannel = new NotificationChannel(channelID, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelID;
        } else {
            return channelID;
        }
    }

    /**
     * Maps null to an empty string and returns other values unchanged.
     */
    String formatStreamUrl(String streamUrl) {
        return streamUrl == null ? "" : streamUrl;
    }

    /**
     * Also keeps the JSON in JSONDATA; string keys and values never make put fail, so the catch
     * does not fire in practice.
     */
    String createJson(String action, String slug, String streamUrlLink) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("channel_slug", slug);
            jsonObject.put("channel_stream_url", streamUrlLink);
        } catch (JSONException ignored) {

        }
        JSONDATA = jsonObject.toString();
        return JSONDATA;
    }
}
