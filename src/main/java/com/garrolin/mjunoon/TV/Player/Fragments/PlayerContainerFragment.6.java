package com.garrolin.mjunoon.TV.Player.Fragments;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.SingleViewTouchableMotionLayout;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    private Dialog mFullScreenDialog;
    private boolean inErrorState;
    private ProgressBar pBPlayer;
    private LinearLayout volumeBOX, brightnessBOX;
    private ImageView ivMute, ivArrowDown, ivGoLive;
    private ImageButton ivRewind;
    private PlaybackControlView controlView;
    private CustomFontTextView tvGoToLive;
    CustomFontTextView tvDuration, tvPosition;
    private LinearLayout lyGoToLive, lyControlBottom, lyRewind;
    LinearLayout retryLy;
    private View rootViewMain;
    private FrameLayout mFullScreenButton;
    private LinearLayout lyPlayerChannels;
    private static PlayerContainerFragment fragment;
    public PlayerView simpleExoPlayerView;
    public SingleViewTouchableMotionLayout singleMotionLayout;
    public ImageButton ivLock;
    Fragment videoMotionFragment;
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "";
    boolean isLive = false;
    public boolean mExoPlayerFullscreen = false;
    ImageButton ivQuality;
    ImageView ivPip;
    public RelativeLayout lyRetry;
    LinearLayout ly_liveOrRewind;
    LinearLayout tv_live, tv_rewind;
    public TextView retryMsg;
    private boolean isRetry = false;
    RelativeLayout lyWebView;
    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;
    boolean is_playback;
    DatePickerDialog.OnDateSetListener ondate;
    int retryCount;
    boolean isRewind;
    boolean isTvGuideOptionOnScreen;
    boolean isTvGuidePlaying;
    boolean pslDialogShowing;

    public void openFullscreenDialog(boolean isButtonPressed) {
        try {
            if (!inErrorState) {
                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);
                ivPip.setVisibility(View.GONE);
                // The player view is moved into the dialog only after 300 ms, while the dialog is
                // shown and the controls are re-laid out at once below. The view is first removed
                // from its current parent because a View can have only one parent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                        mFullScreenDialog.addContentView(simpleExoPlayerView,
                                                         new ViewGroup.LayoutParams
                                                                 (ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  ViewGroup.LayoutParams.MATCH_PARENT));


                    }
                }, 300);
                mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_skrink));
                mExoPlayerFullscreen = true;

                mFullScreenDialog.show();

                volumeBOX.setVisibility(View.VISIBLE);
                brightnessBOX.setVisibility(View.VISIBLE);
                setParamExoForwardRew(true);
                setParamsExoProgress(true);
                setFullScreenParam(true);
                setDurationParams(true);
                ivLock.setVisibility(View.VISIBLE);
                lyControlBottom.setVisibility(View.VISIBLE);
                ivMute.setVisibility(View.GONE);
                ivQuality.setVisibility(View.GONE);
                ivRewind.setVisibility(View.GONE);
                if (is_playback) {
                    lyRewind.setVisibility(View.VISIBLE);
                }
                if (isLive) {
                    if (isRewind) {
                        lyPlayerChannels.setVisibility(View.GONE);
                    } else {
                        lyPlayerChannels.setVisibility(View.VISIBLE);
                    }
                    showLiveText();
                } else {
                    hideLiveText();
                    lyPlayerChannels.setVisibility(View.GONE);
                    lyRewind.setVisibility(View.GONE);
                }
            }

            // These steps run even in the error state. The screen still turns landscape and the
            // fullscreen flag is set, though the player view stays where it is.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrontEngine.getInstance().isIsFullScreenPress = true;
            if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) // Auto-rotate is enabled: release the forced orientation after a delay.
            {
                // After 2 s the forced landscape is released to UNSPECIFIED so the sensor can
                // rotate again. If the fragment has been detached by then, getActivity() is null
                // and the empty catch absorbs the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        } catch (Exception e) {

                        }
                    }
                }, 2000);
            }
            paramsIVPSL(true);
        } catch (Exception e) {
            Log.e("openFullscreenDialog", "" + e);
        }
    }

    public void closeFullscreenDialog(boolean isButtonPressed) {
        singleMotionLayout.transitionToEnd();
        try {
            // Pending landscape ad callbacks are removed before the ad is hidden, so a queued
            // runnable cannot run after fullscreen is left.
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
            if (is_playback) {
                ivRewind.setVisibility(View.VISIBLE);
            }
            lyRewind.setVisibility(View.GONE);
            if (getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER) != null)
                getChildFragmentManager().beginTransaction().attach(videoMotionFragment);
            FrontEngine.getInstance().isIsFullScreenPress = false;
            // Portrait is forced and then released after 2 s. Unlike the opening path, this
            // release happens whatever the auto-rotate setting is.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    } catch (Exception e) {

                    }
                }
            }, 2000);


            // This has its own try so that a failure while moving the view back still lets the
            // flag reset, the dialog dismiss and the button icon change.
            try {
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                ((FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen)).addView(simpleExoPlayerView);
                singleMotionLayout.transitionToEnd();
                // The PiP button returns only for the channel type, matched without regard to
                // case.
                if (TYPE.equalsIgnoreCase("channel"))
                    ivPip.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                Log.e("exce", "" + ex);
            }
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();
            mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_expand));
            paramsIVPSL(false);
        } catch (Exception e) {
            Log.e("CloseFullDialogEx", "" + e);
        }

    }

    /**
     * If the player view is not set, pBPlayer stays null and both loader methods do nothing.
     */
    void initLoader() {
        try {
            if (simpleExoPlayerView != null)
                pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        } catch (Exception Ex) {
            Log.e("Ex-initLoader", "" + Ex);
        }
    }

    public void showPlayerLoader() {
        try {
            if (pBPlayer != null)
                pBPlayer.setVisibility(View.VISIBLE);
        } catch (Exception Ex) {
            Log.e("Ex-showPlayerLoader", "" + Ex);
        }
    }

    void hidePlayerLoader() {
        try {
            if (pBPlayer != null)
                pBPlayer.setVisibility(View.GONE);
        } catch (Exception Ex) {
            Log.e("Ex-hidePlayerLoader", "" + Ex);
        }
    }

    void hideLiveText() {
        try {
            if (simpleExoPlayerView != null)
                ivGoLive.setVisibility(View.GONE);
        } catch (Exception Ex) {
            Log.e("Ex-hideLiveText", "" + Ex);
        }
    }

    void showLiveText() {
        try {
            if (simpleExoPlayerView != null)
                ivGoLive.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Ex-showLiveText", "" + e);
        }
    }

    private void initDownButton() {
        /**
         * Button back
         */
        try {

            ivArrowDown = controlView.findViewById(R.id.back);
            // In fullscreen the back button first leaves fullscreen. Otherwise it moves the motion
            // layout to its start state. Taps within 1000 ms are ignored.
            ivArrowDown.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View view) {
                    if (!mExoPlayerFullscreen) singleMotionLayout.transitionToStart();
                    else closeFullscreenDialog(false);
                }
            });
        } catch (Exception Ex) {
            Log.e("Ex-initDownButton", "" + Ex);
        }
    }

    void showSeekBar() {
        try {
            if (simpleExoPlayerView != null) {
                controlView.findViewById(R.id.exo_progress).setVisibility(View.VISIBLE);
                CustomFontTextView tvSeperator = controlView.findViewById(R.id.separator);
                // During TV guide playback the time fields are hidden with INVISIBLE, so they keep
                // their space in the layout. That branch reuses the references stored by an
                // earlier call. If none was made, the null access is caught and logged.
                if (!isTvGuidePlaying) {
                    tvPosition = controlView.findViewById(R.id.exo_position);
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText("00:00");
                    tvDuration = controlView.findViewById(R.id.exo_duration);
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText("00:00");
                    tvSeperator.setVisibility(View.VISIBLE);
                } else {
                    tvPosition.setVisibility(View.INVISIBLE);
                    tvDuration.setVisibility(View.INVISIBLE);
                    tvSeperator.setVisibility(View.INVISIBLE);
                }
                // The fields were just reset, so the fullscreen sizing is applied again.
                if (mExoPlayerFullscreen) setDurationParams(true);
            }
        } catch (Exception e) {
            Log.e("Ex-showSeekBar", "" + e);
        }
    }

    void hideSeekBar() {
        try {
            if (simpleExoPlayerView != null) {
                controlView.findViewById(R.id.exo_progress).setVisibility(View.INVISIBLE);
                tvPosition = controlView.findViewById(R.id.exo_position);
                tvPosition.setVisibility(View.INVISIBLE);
                tvDuration.setVisibility(View.INVISIBLE);
                CustomFontTextView tvSeperator = controlView.findViewById(R.id.separator);
                tvSeperator.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideSeekBar", "" + e);
        }
    }

    void initRewind(View viewP) {
        // The rewind button starts hidden. Closing fullscreen shows it only when is_playback is
        // set.
        ivRewind = viewP.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
        ivGoLive = viewP.findViewById(R.id.iv_go_to_live);
        tvGoToLive = viewP.findViewById(R.id.tv_go_to_live);
        lyGoToLive = viewP.findViewById(R.id.ly_go_live);
        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // The rewind flag is set before the date picker is shown.
                isRewind = true;
                showDatePicker();
            }
        });
        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // Going live only acts while rewinding. It reloads the current slug as a channel
                // with false as the third argument, then resets the rewind UI.
                if (isRewind) {
                    isRewind = false;
                    onDataChange(SLUG, getResources().getString(R.string.key_type_channel), false, TOPICS, ID);
                    forRewindHideShowLiveSeekbaar(isRewind);
                    setUpGoLiveRewind(isRewind);
                }

            }
        });

    }

    /**
     * The picker is preset to today. Calendar.MONTH is zero-based, so 15 March is passed as year,
     * month 2, day 15.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // The picker is shown through the activity's framework fragment manager, not this
        // fragment's child manager.
        date.show(getActivity().getFragmentManager(), "Date Picker");
    }


    /**
     * This builds the same body as streamURLParams plus "timeshift": true. is_rewind is sent as a
     * string, not a JSON boolean.
     */
    JSONObject streamURLParamsForRestart(String SLUG, String TYPE, String TOPICS, String isRewind, String date) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("type", TYPE);
            object.put("topic", TOPICS);
            object.put("date", date);
            object.put("is_rewind", isRewind);
            object.put("timeshift", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS, String isRewind, String date) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("type", TYPE);
            object.put("topic", TOPICS);
            object.put("date", date);
            object.put("is_rewind", isRewind);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Request body holding the user code, slug and a time string as given.
     */
    JSONObject adContinueParms(String SLUG, String time) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("time", time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The retry panel starts hidden. Tapping retry hides it again and reloads with the fragment's
     * current SLUG, TYPE, TOPICS and ID.
     */
    void initRetryly() {
        try {
            if (simpleExoPlayerView != null) {
                lyRetry = controlView.findViewById(R.id.ly_retry);
                retryLy = controlView.findViewById(R.id.tv_retry);
                retryMsg = controlView.findViewById(R.id.retry_msg);
            }

            lyRetry.setVisibility(View.GONE);
            retryLy.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {
                    lyRetry.setVisibility(View.GONE);
                    retryStream(SLUG, TYPE, TOPICS, ID);
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    void initLiveRewind() {
        try {
            if (simpleExoPlayerView != null) {
                // The live-or-rewind chooser starts hidden. Both options hide it, clear
                // isTvGuideOptionOnScreen and resume playback.
                ly_liveOrRewind = controlView.findViewById(R.id.ly_liveOrRewind);
                tv_rewind = controlView.findViewById(R.id.tv_rewind);
                tv_live = controlView.findViewById(R.id.tv_live);
            }
            ly_liveOrRewind.setVisibility(View.GONE);
            tv_rewind.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {

                    // The seek to the start runs 500 ms after the tap, after playback has been
                    // resumed below.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleExoPlayerView.getPlayer().seekTo(0L);
                        }
                    }, 500);

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            });
            tv_live.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {
                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }


    /**
     * The order here is: mark the retry, count it, show the loader, release the player, clear the
     * saved start position so the reload does not resume from it, then reload with true as the
     * third argument. The go-live path passes false there. retryCount only grows here.
     */
    private void retryStream(String SLUG, String TYPE, String TOPICS, String ID) {
        isRetry = true;
        retryCount++;
        showPlayerLoader();
        releasePlayer();
        clearStartPosition();
        onDataChange(SLUG, TYPE, true, TOPICS, ID);
    }

}
