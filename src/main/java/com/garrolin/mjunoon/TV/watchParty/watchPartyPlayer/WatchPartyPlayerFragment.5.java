package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Player screen for a watch party. It switches the player between portrait and a fullscreen dialog
 * and drives the live, rewind, retry and quality controls.
 */
public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    // UI
    public PlayerView simpleExoPlayerView;
    public RelativeLayout lyRetry;
    public TextView retryMsg;
    LinearLayout retryLy;
    LinearLayout ly_liveOrRewind;
    LinearLayout tv_rewind;
    LinearLayout tv_live;
    private ImageView ivArrowDown;
    ImageView ivPip;
    public ImageButton ivLock;
    ImageButton ivQuality;
    ImageButton ivQualityLandscape;
    private FrameLayout mFullScreenButton;
    private ProgressBar pBPlayer;
    private DefaultTrackSelector trackSelector;
    private boolean isShowingTrackSelectionDialog;
    private View rootViewMain;
    private ImageButton ivRewind;
    private ImageView ivGoLive, ivMute;
    private CustomFontTextView tvGoToLive;
    CustomFontTextView tvPosition;
    CustomFontTextView tvDuration;
    private LinearLayout volumeBOX, brightnessBOX;
    private PlaybackControlView controlView;
    private LinearLayout lyRewind, lyControlBottom, lyGoToLive, lyLiveCount;
    RelativeLayout lyWebView;
    TrackSelectionDialog trackSelectionDialog;
    Fragment videoMotionFragment;

    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;

    public SimpleExoPlayer player;
    private Dialog mFullScreenDialog;

    boolean is_playback;

    private Socket mSocket;
    private static WatchPartyPlayerFragment fragment;

    public String SLUG;
    public String TYPE;
    public String TOPICS;
    public String ID;

    public boolean mExoPlayerFullscreen;
    boolean isLive;
    boolean isRewind;
    boolean isTvGuideOptionOnScreen;
    boolean isTvGuidePlaying;
    boolean pslDialogShowing;
    DatePickerDialog.OnDateSetListener ondate;


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @TargetApi(21)
    public void closeFullscreenDialog(boolean isButtonPressed) {
        try {

            // Pending landscape ad callbacks are removed before the ad is hidden, so a queued
            // runnable cannot show it again after the player is back in portrait.
            if (adHandlerLandscape != null)
                adHandlerLandscape.removeCallbacks(adRunnableLandscape);


            visibilityAdOnLandscape(false);
            visibilityNameOnLandscape(false);

            simpleExoPlayerView.setFocusableInTouchMode(false);
            simpleExoPlayerView.setFocusable(true);
            volumeBOX.setVisibility(View.GONE);
            brightnessBOX.setVisibility(View.GONE);
            // set default param exo forward and rewind
            setParamExoForwardRew(false);
            setParamsExoProgress(false);
            setFullScreenParam(false);

            ivLock.setVisibility(View.GONE);

            lyControlBottom.setVisibility(View.GONE);
            ivMute.setVisibility(View.VISIBLE);
            ivQuality.setVisibility(View.VISIBLE);
            setDurationParams(false);

            // The rewind button returns in portrait only when is_playback is set.
            if (is_playback)
                ivRewind.setVisibility(View.VISIBLE);

            lyRewind.setVisibility(View.GONE);


            if (getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER) != null) {
                getChildFragmentManager().beginTransaction().attach(videoMotionFragment);
            }

            FrontEngine.getInstance().isIsFullScreenPress = false;
            // Portrait is forced first so the screen actually rotates back; the delayed call below
            // hands orientation back to the sensor.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }

            // release the orientation lock after the rotation has settled
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The fragment may be detached after the 2000 ms delay, so a failure here
                        // is ignored.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    } catch (Exception e) {
                    }
                }
            }, 2000);

            // A view can have only one parent, so the player view is detached from the fullscreen
            // dialog before it is added back to the portrait frame; addView would throw otherwise.
            // A failure here is logged and the rest of the close sequence still runs.
            try{
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

                FrameLayout frame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);


                frame.addView(simpleExoPlayerView);
                // The picture-in-picture button is shown again only for channel content.
                if (TYPE.equalsIgnoreCase("channel"))
                ivPip.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                Log.e("exce",""+e);
            }

            // The flag is cleared before dismissing, so code that checks mExoPlayerFullscreen
            // while the dialog closes already sees the portrait state.
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();

            mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_expand));

            paramsIVPSL(false);


        } catch (Exception e) {
            Log.e("CloseFullDialogEx", "" + e);
        }
    }

    void initLoader() {
        try {
            // The loader lives inside the player layout, so it is found only once the player view
            // exists; show and hide do nothing until then.
            if (simpleExoPlayerView != null)
                pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        } catch (Exception e) {
            Log.e("Ex-initLoader", "" + e);
        }
    }

    public void showPlayerLoader() {
        try {
            if (pBPlayer !=null) {
                pBPlayer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-showPlayerLoader", "" + e);
        }
    }

    void hidePlayerLoader() {
        try {
            if (pBPlayer !=null) {
                pBPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Ex-hidePlayerLoader", "" + e);
        }
    }

    void hideLiveText() {
        try {

            if (simpleExoPlayerView != null) {
                ivGoLive.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideLiveText", "" + e);
        }
    }

    void showLiveText() {
        try {

            if (simpleExoPlayerView != null) {
                ivGoLive.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-showLiveText", "" + e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDownButton() {
        try {

            ivArrowDown = controlView.findViewById(R.id.back);

            ivArrowDown.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // The back arrow only leaves fullscreen; in portrait it does nothing. The 1000
                    // ms debounce stops a double tap from closing twice.
                    if (mExoPlayerFullscreen) {
                        closeFullscreenDialog(false);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("Ex-initDownButton", "" + e);
        }
    }

    void showSeekBar() {
        try {
            if (simpleExoPlayerView != null) {

                DefaultTimeBar exo_progress = (DefaultTimeBar) controlView
                        .findViewById(R.id.exo_progress);
                exo_progress.setVisibility(View.VISIBLE);

                CustomFontTextView separator = controlView
                        .findViewById(R.id.separator);

                // When a TV guide item is playing, the position and duration views found earlier
                // are hidden instead of being looked up again. Both texts are reset to "00:00"
                // until the player updates them.
                if (!isTvGuidePlaying) {
                    tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText("00:00");
                    tvDuration = (CustomFontTextView) controlView
                            .findViewById(R.id.exo_duration);
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText("00:00");
                    separator.setVisibility(View.VISIBLE);
                } else {
                    tvPosition.setVisibility(View.INVISIBLE);
                    tvDuration.setVisibility(View.INVISIBLE);
                    separator.setVisibility(View.INVISIBLE);
                }


                // The fullscreen layout for duration is applied only in fullscreen; portrait keeps
                // the default.
                if (mExoPlayerFullscreen)
                    setDurationParams(true);

            }
        } catch (Exception e) {
            Log.e("Ex-showSeekBar", "" + e);
        }
    }

    void hideSeekBar() {
        try {
            if (simpleExoPlayerView != null) {

                DefaultTimeBar exo_progress = (DefaultTimeBar) controlView
                        .findViewById(R.id.exo_progress);
                // INVISIBLE keeps the space of the time bar, so the other controls do not shift.
                exo_progress.setVisibility(View.INVISIBLE);
                tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
                tvPosition.setVisibility(View.INVISIBLE);
                tvDuration.setVisibility(View.INVISIBLE);
                CustomFontTextView separator = controlView
                        .findViewById(R.id.separator);
                separator.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideSeekBar", "" + e);
        }
    }

    void initRewind(View view) {
        // UI
        ivRewind = view.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
        ivGoLive = view.findViewById(R.id.iv_go_to_live);
        tvGoToLive = view.findViewById(R.id.tv_go_to_live);
        lyGoToLive = view.findViewById(R.id.ly_go_live);

        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is set before the picker opens, so the chosen date is handled as a
                // rewind request.
                isRewind = true;
                showDatePicker();

            }
        });

        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                // Go-live acts only while rewinding. It reloads the slug as a channel, and the
                // third argument false marks this as not a retry.
                if (isRewind) {
                    isRewind = false;

                    onDataChange(SLUG, getResources().getString(R.string.key_type_channel), false, TOPICS,ID);

                    forRewindHideShowLiveSeekbaar(false);
                    setUpGoLiveRewind(false);


                }
            }
        });


    }


    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, for example 0 for January; the date picker takes the month
        // in the same form.
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // This uses the platform fragment manager, not the support one used for the quality
        // dialog.
        date.show(getActivity().getFragmentManager(), "Date Picker");

    }


    /**
     * Same payload as streamURLParams plus "timeshift": true. is_rewind is sent as a string.
     * org.json drops a key whose value is null, so "user_id" is absent when no user code exists.
     */
    JSONObject streamURLParamsForRestart(String contentId, String contentByName, String topicName, String is_rewind, String date) {


        JSONObject jsonObjectRestartStream = new JSONObject();
        try {
            jsonObjectRestartStream.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectRestartStream.put("slug", contentId);
            jsonObjectRestartStream.put("type", contentByName);
            jsonObjectRestartStream.put("topic", topicName);
            jsonObjectRestartStream.put("date", date);
            jsonObjectRestartStream.put("is_rewind", is_rewind);
            jsonObjectRestartStream.put("timeshift", true);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRestartStream;
    }

    JSONObject streamURLParams(String contentId, String contentByName, String topicName, String is_rewind, String date) {


        JSONObject jsonObjectRestartStream = new JSONObject();
        try {
            jsonObjectRestartStream.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectRestartStream.put("slug", contentId);
            jsonObjectRestartStream.put("type", contentByName);
            jsonObjectRestartStream.put("topic", topicName);
            jsonObjectRestartStream.put("date", date);
            jsonObjectRestartStream.put("is_rewind", is_rewind);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRestartStream;
    }

    /**
     * The ad id is sent under the "slug" key.
     */
    JSONObject adContinueParms(String ad_id, String time) {


        JSONObject jsonObjectAdContinueParms = new JSONObject();
        try {
            jsonObjectAdContinueParms.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectAdContinueParms.put("slug", ad_id);
            jsonObjectAdContinueParms.put("time", time);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectAdContinueParms;
    }

    void initRetryly() {
        try {

            RelativeLayout ly_retry;
            LinearLayout tv_retry;
            CustomFontTextView retry_msg;

            // The views are looked up only when the player view exists; otherwise the fields keep
            // earlier values and are used as they are.
            if (simpleExoPlayerView != null) {
                ly_retry = controlView
                        .findViewById(R.id.ly_retry);
                tv_retry = controlView
                        .findViewById(R.id.tv_retry);
                retry_msg = controlView.findViewById(R.id.retry_msg);
                this.lyRetry = ly_retry;
                this.retryMsg = retry_msg;
                this.retryLy = tv_retry;
            }

            lyRetry.setVisibility(View.GONE);


            retryLy.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {

                    // The overlay is hidden before retrying with the fragment's current SLUG,
                    // TYPE, TOPICS and ID.
                    lyRetry.setVisibility(View.GONE);
                    retryStream(SLUG, TYPE, TOPICS,ID);
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    void initLiveRewind() {
        try {

            LinearLayout ly_live_rewind;
            LinearLayout tv_rewind, tv_live;


            if (simpleExoPlayerView != null) {
                ly_live_rewind = controlView
                        .findViewById(R.id.ly_liveOrRewind);
                tv_rewind = controlView
                        .findViewById(R.id.tv_rewind);
                tv_live = controlView.findViewById(R.id.tv_live);
                this.ly_liveOrRewind = ly_live_rewind;
                this.tv_rewind = tv_rewind;
                this.tv_live = tv_live;
            }

            ly_liveOrRewind.setVisibility(View.GONE);
            // Rewind seeks to 0 after 500 ms, while playback resumes at once; the options overlay
            // is hidden in both choices.
            this.tv_rewind.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {


                    // set seekbar to 0
                    final android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleExoPlayerView.getPlayer().seekTo(0);
                        }
                    }, 500);

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);

                }
            });

            this.tv_live.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    int retryCount;
    private boolean isRetry;

    /**
     * Order matters: the old player is released and the saved start position cleared before
     * onDataChange, so the reloaded stream starts from its default position. The counter grows on
     * every retry and is reset to 0 only when the quality dialog is dismissed.
     */
    private void retryStream(String SLUG, String TYPE, String TOPICS, String ID) {
        isRetry = true;
        retryCount++;
        showPlayerLoader();
        releasePlayer();
        clearStartPosition();
        onDataChange(SLUG, TYPE, true, TOPICS,ID);

    }


    void showQualityDialog() {
        try {

            if (simpleExoPlayerView != null) {
                ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
                ivQualityLandscape = simpleExoPlayerView.findViewById(R.id.ivQualityLandscape);
                ivQuality.setVisibility(View.VISIBLE);
                ivQuality.setOnClickListener(new DebouncedOnClickListener(1000) {
                    @Override
                    public void onDebouncedClick(View v) {

                        try {

                            // isShowingTrackSelectionDialog blocks a second dialog while one is
                            // open; it is cleared only by the dismiss listener.
                            if (v == ivQuality && !isShowingTrackSelectionDialog && trackSelector != null && TrackSelectionDialog.willHaveContent(trackSelector)) {


                                isShowingTrackSelectionDialog = true;

                                // A new dialog is built only when not retrying and the track was
                                // auto-selected; otherwise the dialog built earlier is shown
                                // again.
                                if (!isRetry && FrontEngine.getInstance().isAutoSelectedTrack) {

                                    trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    // Dismissal also ends the retry state, so the next
                                                    // tap builds a fresh dialog.
                                                    isShowingTrackSelectionDialog = false;

                                                    isRetry = false;

                                                    retryCount = 0;
                                                    Log.e("---1", "" + FrontEngine.getInstance().isAutoSelectedTrack);


                                                }
                                            }, mExoPlayerFullscreen, player.getCurrentTrackSelections().get(0).getSelectedFormat());

                                    trackSelectionDialog.show(getChildFragmentManager(), null);
                                } else {
                                    trackSelectionDialog.show(getChildFragmentManager(), null);
                                    Log.e("---2", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    Toast.makeText(getActivity(), FrontEngine.getInstance().isAutoSelectedTrack + " " + isRetry, Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Log.e("---5", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                Log.e("---5", "" + ivQuality);
                                Log.e("---5", "" + isShowingTrackSelectionDialog);
                                Log.e("---5", "" + trackSelector);
                                Log.e("---5", "" + TrackSelectionDialog.willHaveContent(trackSelector));
                            }

                        } catch (Exception e) {
                            Log.e("---3", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

        } catch (Exception e) {
            Log.e("Ex-showQualityDialog", "" + e);
        }
    }

    void playerControlsComponentsShowHide() {
        try {
            if (controlView != null) {


                // For live content the seek bar appears only while rewinding. The viewer count
                // depends on the socket; when mSocket is null its visibility is left unchanged.
                if (isLive) {

                    if (isRewind) {
                        showSeekBar();
                    } else {
                        hideSeekBar();
                    }

                    showLiveText();

                    // viewer count is shown only while the socket is connected
                    if (mSocket != null) {
                        if (mSocket.connected()) {
                            lyLiveCount.setVisibility(View.VISIBLE);
                        } else {
                            lyLiveCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-live content always has a seek bar, no live badge and no viewer count.
                    showSeekBar();
                    hideLiveText();
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Ex-playerContCompoSH", "" + e);
        }
    }


    /**
     * In rewind mode the go-live control shows the active rewind icon and is enabled. In live mode
     * it is disabled, so taps are ignored while already live. Both SDK branches set the same
     * resource.
     */
    public void setUpGoLiveRewind(boolean isRewind) {
        if (isRewind) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);
            } else
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);

            lyGoToLive.setEnabled(true);
            ivGoLive.setEnabled(true);
            tvGoToLive.setEnabled(true);

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            } else
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);

            lyGoToLive.setEnabled(false);
            ivGoLive.setEnabled(false);
            tvGoToLive.setEnabled(false);
        }
    }


}
