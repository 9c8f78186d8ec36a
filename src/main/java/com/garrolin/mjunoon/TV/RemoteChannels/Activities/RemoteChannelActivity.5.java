package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;
import io.socket.client.Socket;

/**
 * Hosts one ExoPlayer view that moves between the portrait container and a full-screen dialog,
 * with live-view counts, quality selection and a time-limited screen recording overlay.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    private PlayerView simpleExoPlayerView;
    private DefaultTrackSelector trackSelector;
    boolean isLive;
    private ImageView ivGoLive, ivArrowDown;
    public TextView TotalDuration;
    private Dialog mFullScreenDialog;
    private FrameLayout mFullScreenButton;
    private ProgressBar pBPlayer;
    private boolean mExoPlayerFullscreen = false;
    private boolean inErrorState;
    private ApisClass apisClass;
    private Socket mSocket;
    private RelativeLayout lyPlayerChannel;
    private LinearLayout lyPlayerChannels;
    private ImageView ivMute, ivChannelClose;
    private CustomFontTextView tvLiveViews;
    private LinearLayout lyLiveCount, volumeBOX, brightnessBOX;
    private boolean isShowingTrackSelectionDialog;
    TrackSelectionDialog trackSelectionDialog;
    public ToggleButton toggleRecord;
    public CustomFontTextView tvProgressRecod;
    public ProgressBar pbRecord;
    public RelativeLayout lyRecordOverlay;
    public SimpleExoPlayer player;
    CountDownTimer cdtRecord;

    RelativeLayout lyWebView;

    boolean pslDialogShowing;

    ImageButton ivQuality, ivQualityLandscape;
    private RecyclerView rvPlayerChannels;
    private PlaybackControlView controlView;
    private LinearLayout lyControlBottom, lyRewind;
    public String SLUG;
    private RelativeLayout lyParentControls;
    private ImageButton ivLock, ivRewind;
    ImageView ivPip;
    boolean is_playback;
    private boolean isRewind, isRetry;
    public String TYPE;
    int retryCount;
    int liveView;
    Handler liveViewsHandler;

    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;


    void showQualityDialog() {
        if (simpleExoPlayerView != null) {
            ivQualityLandscape = simpleExoPlayerView.findViewById(R.id.ivQualityLandscape);
            ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
            ivQuality.setVisibility(View.VISIBLE);
            ivQuality.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    try {
                        // The flag stops a second track dialog from opening until the first is
                        // dismissed. Any exception here, such as a missing first track selection,
                        // is swallowed and no dialog opens.
                        if (v == ivQuality && !isShowingTrackSelectionDialog && trackSelector != null && TrackSelectionDialog.willHaveContent(trackSelector)) {
                            isShowingTrackSelectionDialog = true;
                            trackSelectionDialog =
                                    TrackSelectionDialog.createForTrackSelector(
                                            trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    // Dismissing clears the flag and resets the retry
                                                    // state, so playback retries start from zero after a
                                                    // manual quality change.
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", FrontEngine.getInstance().isAutoSelectedTrack + "");

                                                }
                                            }, mExoPlayerFullscreen, player.getCurrentTrackSelections().get(0).getSelectedFormat());
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

                        }

                    } catch (Exception ignored) {
                    }


                }

            });
        } else
            Log.d("Remote_Channel_Activity", "player  null on quality click");
    }


    private void initDownButton() {
        try {
            ivArrowDown = controlView.findViewById(R.id.back);
            ivArrowDown.setVisibility(View.VISIBLE);
            ivArrowDown.setRotation(90);

            ivArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While controls are locked the arrow does nothing. In full screen it only
                    // leaves full screen; otherwise it closes the activity.
                    if (!FrontEngine.getInstance().isControlsLock) {
                        if (mExoPlayerFullscreen)
                            closeFullscreenDialog(true);
                        else
                            finish();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    void initLoader() {
        if (simpleExoPlayerView != null)
            pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
    }

    void showPlayerLoader() {
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.VISIBLE);
    }

    void hidePlayerLoader() {
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
    }

    void hideLiveText() {
        if (simpleExoPlayerView != null)
            ivGoLive.setVisibility(View.GONE);
    }

    void showLiveText() {
        if (simpleExoPlayerView != null)
            ivGoLive.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes openFullscreenDialog. Any exception ends the method silently, and the steps after it
     * are not applied.
     */
    public void closeFullscreenDialog(boolean isButtonPressed) {
        try {
            // Drops a pending landscape ad callback so it cannot run after leaving full screen.
            if (adHandlerLandscape != null)
                adHandlerLandscape.removeCallbacks(adRunnableLandscape);
            visibilityAdOnLandscape(false);
            visibilityNameOnLandscape(false);
            simpleExoPlayerView.setFocusableInTouchMode(false);
            simpleExoPlayerView.setFocusable(true);
            volumeBOX.setVisibility(View.GONE);
            brightnessBOX.setVisibility(View.GONE);
            setParamExoForwardRew(false);
            setParamsExoProgress(false);
            setFullScreenParam(false);
            ivLock.setVisibility(View.GONE);
            lyControlBottom.setVisibility(View.GONE);
            ivMute.setVisibility(View.VISIBLE);
            ivQuality.setVisibility(View.VISIBLE);
            setDurationParams(false);
            if (is_playback)
                ivRewind.setVisibility(View.VISIBLE);
            lyRewind.setVisibility(View.GONE);
            FrontEngine.getInstance().isIsFullScreenPress = false;

            // Forces portrait first. If the system auto-rotate setting is on, the lock is released
            // after 2000 ms so the sensor can rotate the screen again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        } catch (Exception ignored) {
                        }
                    }
                }, 2000);
            }
            ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

            ((FrameLayout) findViewById(R.id.videoView)).addView(simpleExoPlayerView);

            // Picture-in-picture is offered only for the "channel" type.
            if (TYPE.equalsIgnoreCase("channel"))
                ivPip.setVisibility(View.VISIBLE);

            ImageButton ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
            ivQuality.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();
            mFullScreenButton.setBackground(ContextCompat.getDrawable(this,
                    R.mipmap.ic_fullscreen_expand));
            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }
            paramsIVPSL(false);

            // The channel strip shows only for live content that is not rewinding. The go-live
            // indicator shows for live content or while rewinding.
            if (isLive) {
                if (!isRewind)
                    lyPlayerChannels.setVisibility(View.VISIBLE);
                else
                    lyPlayerChannels.setVisibility(View.GONE);
                showLiveText();
            } else {
                if (isRewind)
                    showLiveText();
                else
                    hideLiveText();
                lyPlayerChannels.setVisibility(View.GONE);
                lyRewind.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    public void openFullscreenDialog(boolean isButtonPressed) {
        try {
            // Full screen is refused while the player is in an error state, but paramsIVPSL(true)
            // below still runs.
            if (!inErrorState) {

                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);

                // Forces landscape, then, with auto-rotate on, hands orientation back to the
                // sensor after 2000 ms.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                if (android.provider.Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            } catch (Exception ignored) {
                            }
                        }
                    }, 2000);
                }
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

                mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFullScreenButton.setBackground(ContextCompat.getDrawable(this,
                        R.mipmap.ic_fullscreen_skrink));
                mExoPlayerFullscreen = true;
                mFullScreenDialog.show();


                volumeBOX.setVisibility(View.VISIBLE);
                brightnessBOX.setVisibility(View.VISIBLE);
                setParamExoForwardRew(true);
                setParamsExoProgress(true);
                setFullScreenParam(true);
                setDurationParams(true);
                // The lock button stays hidden during a recording; recordingFinish shows it again
                // only in full screen.
                if (!hbRecorder.isBusyRecording())
                    ivLock.setVisibility(View.VISIBLE);

                lyControlBottom.setVisibility(View.VISIBLE);
                ivMute.setVisibility(View.GONE);
                ivQuality.setVisibility(View.GONE);
                ivRewind.setVisibility(View.GONE);
                if (is_playback)
                    lyRewind.setVisibility(View.VISIBLE);
                ivPip.setVisibility(View.GONE);
                if (isLive) {
                    if (!isRewind)
                        lyPlayerChannels.setVisibility(View.VISIBLE);
                    else
                        lyPlayerChannels.setVisibility(View.GONE);
                    showLiveText();
                } else {
                    if (isRewind)
                        showLiveText();
                    else
                        hideLiveText();
                    lyPlayerChannels.setVisibility(View.GONE);
                    lyRewind.setVisibility(View.GONE);
                }


            }
            paramsIVPSL(true);
        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", "openFullscreenDialog: " + e);
        }
    }


    /**
     * The full-screen dialog's own back press. It is ignored while controls are locked or a
     * recording is running, and in full screen it returns to portrait instead of dismissing the
     * dialog.
     */
    private void initFullscreenDialog() {
        try {
            mFullScreenDialog =
                    new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                        public void onBackPressed() {
                            if (!FrontEngine.getInstance().isControlsLock && !hbRecorder.isBusyRecording()) {
                                if (mExoPlayerFullscreen)
                                    closeFullscreenDialog(true);
                                else
                                    super.onBackPressed();
                            }
                        }
                    };
        } catch (Exception e) {
            Log.e("PlayLive FullScreen", e + "");
        }
    }

    /**
     * Only "channel" (any case) gives true. "episode" and every other value give false, and a null
     * TYPE throws.
     */
    boolean isLive(String TYPE) {
        boolean isLive = false;
        if (TYPE.equalsIgnoreCase("channel"))
            isLive = true;
        else if (TYPE.equalsIgnoreCase("episode"))
            isLive = false;
        return isLive;
    }


    /**
     * controlView must be looked up first, because most of the init calls below take it as their
     * root.
     */
    void initializeExoControlView() {
        controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        controlView.setVisibility(View.GONE);
        lyPlayerChannel = simpleExoPlayerView.findViewById(R.id.ly_player_channel);
        lyParentControls = simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
        ivChannelClose = simpleExoPlayerView.findViewById(R.id.iv_close_channel);
        rvPlayerChannels = simpleExoPlayerView.findViewById(R.id.rv_channel);
        initFullscreenDialog();
        initFullscreenButton();
        initLoader();
        initDownButton();
        initRetryly();
        initPlayingRadio();
        showQualityDialog();
        initMuteButton();
        initChannelsButton();
        initLiveViews(simpleExoPlayerView);
        initPSLButton();
        initStatsButton();
        // brightness and volume update controls
        initBrightnessVolumeControl(simpleExoPlayerView);
        // rewind button control click listener
        initRewind(controlView);

        // forward rewind control click listeners
        initExoForwardRewind(controlView);

        // handle lock screen button
        initLockScreen(controlView);

        // initLyControlBottom
        initLyControlBottom(controlView);


        initLyRewind(controlView);
        initLyQuality(controlView);

        initLyPip(controlView);

        setLyLiveParams();

        initRecordOverlay(simpleExoPlayerView);
        initLyScreenshot(controlView, simpleExoPlayerView);
        initLyRecord(controlView);
        initPlayerMsg(controlView);

        initLyAdLandscape(simpleExoPlayerView);
        initTvNamePlayerLandscape(controlView);


        // get_channels
        apisClass.ApiCall("", "get_channels");

        simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A touch toggles the controller. Returning false lets the player view handle the
                // touch as well.
                if (controlView.getVisibility() == View.VISIBLE) {
                    controlView.setVisibility(View.GONE);
                    initPSLButton();
                } else {
                    // The controller is not shown while both the record overlay and the channel
                    // strip are visible.
                    if (!(lyRecordOverlay.getVisibility() == View.VISIBLE && lyPlayerChannels.getVisibility() == View.VISIBLE)) {

                        controlView.setVisibility(View.VISIBLE);
                        // Once shown, the controller hides itself after 3000 ms without
                        // interaction.
                        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                        showPSL(SLUG);
                    }
                }
                return false;
            }
        });


        // While recording, the normal controls and lock are hidden, and a countdown overlay tracks
        // the elapsed time.
        setRecordingListners(new recordingListeners() {
            @Override
            public void recordingFinish() {
                if (mExoPlayerFullscreen)
                    ivLock.setVisibility(View.VISIBLE);
                lyRecordOverlay.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.VISIBLE);
                toggleRecord.setChecked(false);
                simpleExoPlayerView.showController();
                if (cdtRecord != null) cdtRecord.cancel();
                pbRecord.setProgress(0);

                if (cdtRecord != null)
                    cdtRecord.cancel();
            }

            @Override
            public void recordingStart() {
                ivLock.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.GONE);
                lyRecordOverlay.setVisibility(View.VISIBLE);
                // The time limit is in milliseconds: 60 000 by default, or 300 000 for premium.
                // The progress bar max is in seconds, so 60 or 300.
                int totalTime = 60 * 1000;
                if (new UserSubscription(RemoteChannelActivity.this).isPremium()) {
                    totalTime = 5 * 60 * 1000;
                    pbRecord.setMax((totalTime / 1000));
                    TotalDuration.setText("5m");
                } else {
                    pbRecord.setMax((totalTime / 1000));
                    TotalDuration.setText("60s");
                }
                // Ticks once per second. onFinish stops the recording when the limit is reached.
                cdtRecord = new CountDownTimer(totalTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Elapsed seconds are the limit minus the remaining seconds. For example,
                        // 45 000 ms left on the 60 s limit gives 45, so progress is 15 and the
                        // label reads "15s".
                        long countdown = millisUntilFinished / 1000;
                        if (new UserSubscription(RemoteChannelActivity.this).isPremium()) {
                            // 300 is the premium limit of 5 × 60 seconds. Premium status is read
                            // again on every tick.
                            pbRecord.setProgress((int) (300 - countdown));
                            tvProgressRecod.setText((int) (300 - countdown) + "s");
                        } else {
                            pbRecord.setProgress((int) (60 - countdown));
                            tvProgressRecod.setText((int) (60 - countdown) + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        hbRecorder.stopScreenRecording();
                        if (lyRecordOverlay != null) {
                            lyRecordOverlay.setVisibility(View.GONE);
                        }
                        lyParentControls.setVisibility(View.VISIBLE);
                        simpleExoPlayerView.showController();
                    }
                };
                cdtRecord.start();
            }

            @Override
            public void recordingError() {
                lyRecordOverlay.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.VISIBLE);
                toggleRecord.setChecked(false);
                if (cdtRecord != null) cdtRecord.cancel();
                pbRecord.setProgress(0);
                if (mExoPlayerFullscreen)
                    ivLock.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * The live-view count is hidden by default. It appears only when the socket exists, is
     * connected and the content is live.
     */
    void initLiveViews(View v) {
        tvLiveViews = v.findViewById(R.id.tv_live_views);
        tvLiveViews.setVisibility(View.GONE);
        lyLiveCount = v.findViewById(R.id.ly_live_count);
        lyLiveCount.setVisibility(View.GONE);
        liveViewsHandler = new Handler();
        // Runs once, 5000 ms after setup, and writes the current liveView count formatted by
        // formatVIEWS. It does not repeat by itself.
        liveViewsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble(liveView + "")));
                } catch (Exception ignored) {
                }
            }
        }, 5000);

        // With no socket, both views stay GONE from the lines above.
        if (mSocket != null) {
            if (mSocket.connected()) {
                tvLiveViews.setVisibility(View.VISIBLE);
                lyLiveCount.setVisibility(View.VISIBLE);
                if (!isLive) {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                } else {
                    tvLiveViews.setVisibility(View.VISIBLE);
                    lyLiveCount.setVisibility(View.VISIBLE);
                }
            } else {
                tvLiveViews.setVisibility(View.GONE);
                lyLiveCount.setVisibility(View.GONE);
            }
        }

    }
}
