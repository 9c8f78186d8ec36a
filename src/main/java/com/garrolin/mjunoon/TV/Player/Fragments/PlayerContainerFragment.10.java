package com.garrolin.mjunoon.TV.Player.Fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import customfont.views.CustomFontTextView;
import java.util.List;

public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    /**
     * This static reference to the current instance is cleared in onDestroyView.
     */
    private static PlayerContainerFragment fragment = null;

    public ImageButton ivLock;
    private LinearLayout brightnessBOX;

    private LinearLayout lyCapture;
    private ImageView ivLogo;

    private ApisClass apisClass;
    CustomFontTextView tvPosition;

    CustomFontTextView playerMsg;

    void initPlayerMsg(View box_list) {
        playerMsg = box_list.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }

    void hidePlayerMsg() {
        if (playerMsg != null)
            playerMsg.setVisibility(View.GONE);
    }

    /**
     * Null-guarded because it can be called before initPlayerMsg has bound the view.
     */
    void showPlayerMsg(String message) {
        if (playerMsg != null) {
            playerMsg.setText(message);
            playerMsg.setVisibility(View.VISIBLE);
            playerMsg.setText(message);
        }

    }

    private void initLyScreenshot(View view, View view2) {
        lyCapture = view.findViewById(R.id.ly_capture);
        ivLogo = view2.findViewById(R.id.logo_capture);

        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
                // both storage permissions are granted. Any denial makes it negative and falls
                // through to the explanation dialog.
                int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    // The controller is hidden and the logo shown before capture so the screenshot
                    // carries the logo instead of the playback controls.
                    simpleExoPlayerView.hideController();
                    ivLogo.setVisibility(View.VISIBLE);
                    try {
                        Instacapture.INSTANCE.capture(getActivity(), new ScreenCaptureListener() {
                            @Override
                            public void onCaptureStarted() {
                                ivLogo.setVisibility(View.VISIBLE);
                                lyParentControls.setVisibility(View.GONE);
                                ivLock.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCaptureFailed(@Nullable Throwable throwable) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControl.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                // This restores a 3000 ms auto-hide timeout on the controller
                                // after a failed capture.
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                Log.e(TAG, "onCaptureFailed: " + throwable);

                            }

                            @Override
                            public void onCaptureComplete(@Nullable Bitmap bitmap) {
                                CustomSharingDialog customSharingDialog = new CustomSharingDialog(getActivity(), mExoPlayerFullscreen, "", true, bitmap);
                                customSharingDialog.show();
                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        // Closing the sharing dialog restores the controls and
                                        // lock button and resumes playback if a player exists.
                                        if (player != null) {
                                            player.setPlayWhenReady(true);
                                        }
                                    }
                                });
                                ivLogo.setVisibility(View.GONE);

                            }
                        });
                    } catch (Exception ex) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                    }

                } else {
                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    dialogBox.setCancelable(false);
                    dialogBox.setMessage("You need to give storage permission to use Capture feature.");
                    dialogBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBox.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ((MainActivity) getActivity()).stopADs();
                            TedPermission.with(getContext())
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            lyParentControls.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.VISIBLE);
                                            try {
                                                // The 200 ms delay gives the visibility changes
                                                // above time to be drawn before the screen is
                                                // captured, so the logo appears and the controls do
                                                // not.
                                                final Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Instacapture.INSTANCE.capture(getActivity(), new ScreenCaptureListener() {
                                                            @Override
                                                            public void onCaptureStarted() {
                                                                ivLogo.setVisibility(View.VISIBLE);
                                                                lyParentControls.setVisibility(View.GONE);
                                                                ivLock.setVisibility(View.GONE);

                                                            }

                                                            @Override
                                                            public void onCaptureFailed(@Nullable Throwable throwable) {
                                                                ivLogo.setVisibility(View.GONE);
                                                                lyParentControls.setVisibility(View.VISIBLE);
                                                                ivLock.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onCaptureComplete(@Nullable Bitmap bitmap) {
                                                                // In this path playback is paused while the sharing
                                                                // dialog is open and resumed only from its close
                                                                // listener.
                                                                if (player != null) {
                                                                    player.setPlayWhenReady(false);
                                                                }
                                                                ivLogo.setVisibility(View.GONE);
                                                                CustomSharingDialog customSharingDialog = new CustomSharingDialog(getActivity(), mExoPlayerFullscreen, "", true, bitmap);
                                                                customSharingDialog.show();
                                                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog) {
                                                                        lyParentControls.setVisibility(View.VISIBLE);
                                                                        ivLock.setVisibility(View.VISIBLE);
                                                                        dialog.dismiss();
                                                                        if (player != null) {
                                                                            player.setPlayWhenReady(true);
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                        });
                                                    }
                                                }, 200);
                                            } catch (Exception ex) {
                                                ivLogo.setVisibility(View.GONE);
                                                lyParentControls.setVisibility(View.VISIBLE);
                                                ivLock.setVisibility(View.VISIBLE);

                                            }
                                        }

                                        // Denial takes no action here; the user sees only the
                                        // denied message set below.
                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission" + "\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE

                                    )
                                    .check();

                        }
                    });
                    dialogBox.show();
                }
            }
        });
    }

    private ImageView ivVolume;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Users of type "temp" never save a continue-watching position. For others, only episodes
        // with a non-empty SLUG send the position shown in tvPosition, converted to seconds.
        if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {

        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            if (!MyUtils.isNullOrEmpty(SLUG)) {
                apisClass.ApiCall(adContinueParms(SLUG,
                        String.valueOf(ManagerTime.timeToSeconds(tvPosition.getText().toString()))).toString(),
                        "add-continued-content");
            } else {
                Log.d("TEst","TEst");
            }

        } else {
            Log.d("TEst","TEst");
        }
        // These steps run after the position is read from tvPosition above. Clearing the static
        // reference stops it holding this fragment. Removing the pending ad runnable keeps it from
        // touching views after they are destroyed.
        mResumeWindow = false;
        releasePlayer();
        fragment = null;
        if (adHandlerLandscape != null && adRunnableLandscape != null)
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
    }


    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    OnVODEnded OnVODEnded;

    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean isPlaying);
    }

    public interface OnVODEnded {
        void OnVODEnded();
    }

    public String SLUG = "";
    public String TYPE = "";
    public RelativeLayout lyParentControls;
    public LinearLayout lyParentControl;
    public PlayerView simpleExoPlayerView;


    private PlaybackControlView controlView;

    public SimpleExoPlayer player;

    private boolean mResumeWindow = false;

    public boolean mExoPlayerFullscreen = false;


    RelativeLayout lyAdsLandscape;
    private ImageView adClose;
    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;

    private void initLyAdLandscape(View view) {
        lyAdsLandscape = view.findViewById(R.id.lyAdsLandscape);
        adClose = view.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);

        // Only non-premium users get an ad fragment placed into ad_frame_layout. Both ad views
        // start hidden either way.
        if (!new UserSubscription(getActivity()).isPremium()) {
            AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(), false);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ad_frame_layout, adManagerFragment);
            fragmentTransaction.commit();
        }


        adClose.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View view) {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
                if (mExoPlayerFullscreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            // This reads mExoPlayerFullscreen when the timer fires, not when it
                            // was set, so leaving fullscreen during the wait keeps the ad hidden.
                            if (mExoPlayerFullscreen) {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);

                            } else {
                                lyAdsLandscape.setVisibility(View.GONE);
                                adClose.setVisibility(View.GONE);

                            }
                        }
                    };
                    // 1 * 60 * 1000 = 60000 ms: a closed ad comes back one minute later while
                    // still in fullscreen. Each close replaces adHandlerLandscape and
                    // adRunnableLandscape, and onDestroyView removes only the latest pair.
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1 * 60 * 1000);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Premium users return at once, leaving the ad views as they are. Others see the ad only when
     * isAdMod is "true", compared ignoring case.
     */
    private void visibilityAdOnLandscape(boolean isFullScreen) {
        if (!new UserSubscription(getActivity()).isPremium()) {


        } else {
            return;
        }

        if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {

            if (isFullScreen) {
                adHandlerLandscape = new Handler();
                adRunnableLandscape = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // isFullScreen is the value captured when the runnable was posted, so
                            // the ad shows after 6 * 1000 = 6000 ms even if fullscreen was left
                            // meanwhile. The adClose handler instead rereads the field.
                            if (isFullScreen) {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } else {
                                lyAdsLandscape.setVisibility(View.GONE);
                                adClose.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {

                        }
                    }
                };
                adHandlerLandscape.postDelayed(adRunnableLandscape, 6 * 1000);
            } else {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
            }
        } else {
            lyAdsLandscape.setVisibility(View.GONE);
            adClose.setVisibility(View.GONE);
        }
    }

    private TextView tvNamePlayerLandscape;

    private void initTvNamePlayerLandscape(View view) {
        tvNamePlayerLandscape = view.findViewById(R.id.tvNamePlayer);
        tvNamePlayerLandscape.setVisibility(View.GONE);
    }

    private void visibilityNameOnLandscape(boolean isFullScreen) {
        if (isFullScreen) {
            tvNamePlayerLandscape.setVisibility(View.VISIBLE);
        } else {
            tvNamePlayerLandscape.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                openFullscreenDialog(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeFullscreenDialog(false);
            }
        } else {
            // Controls are locked: keep the screen in landscape
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void disableSeekBarforCast() {

    }

    private SeekBar volumeSeekbar;
    private ImageView ivMute;
    private boolean isMute = false;
    private AudioManager audioManager;
    private boolean isShowing;

    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Log.v("Audio", "Settings change detected");
            // The observer can fire while the views are not bound, so every view is null-checked.
            // Volume 0 counts as muted and any other level as unmuted.
            if (audioManager != null && ivMute != null) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume == 0) {
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                    if (ivVolume != null)
                        ivVolume.setImageResource(R.mipmap.ic_mute);
                    if (volumeSeekbar != null)
                        volumeSeekbar.setProgress(0);
                    isMute = true;
                } else {
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                    if (ivVolume != null)
                        ivVolume.setImageResource(R.mipmap.ic_ummute);
                    if (volumeSeekbar != null)
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    isMute = false;
                }
            }
            Log.e(TAG, "onChange: " + selfChange);
        }
    }

    public boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        int result = 0;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on. A missing setting leaves result at
        // 0, giving false.
        if (result == 1)
            return true;
        else
            return false;
    }

    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;

        /**
         * Returning true from onDown claims the gesture so the detector goes on to deliver scroll
         * and tap events. firstTouch marks the start of each new gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            // consume double taps without acting on them
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {


                // Brightness changes only in fullscreen. Exceptions from the slide are swallowed
                // and the event is still reported as consumed.
                if (mExoPlayerFullscreen) {
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float newY = mOldY - e2.getY();
                    float newX = mOldX - e2.getX();


                    // Only the first scroll event of a gesture forces the controller visible.
                    // Later events in the same gesture just update brightness.
                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }
                    // Percent is the vertical distance from where the gesture began, not the
                    // per-event distanceY, divided by the view height. An upward swipe is
                    // positive: starting at y=800 and now at y=500 on a 1000 px view gives 0.3.
                    float percent = (newY / simpleExoPlayerView.getHeight());
                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(percent);
                }

            } catch (Exception ex) {

            }
            return true;
        }

        // toggles the controller on a single tap
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                // The two toggles are independent: controlView follows its own visibility, while
                // the custom overlay follows isShowing.
                if (controlView.isVisible()) {
                    controlView.hide();
                } else {
                    controlView.show();
                }

                if (isShowing) {
                    hide(false);
                } else {
                    show(3000);
                }
            } catch (Exception ex) {

            }
            return true;
        }
    }

    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean toSeek;
        private boolean volumeControl;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            // consume double taps without acting on them
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {


                // Volume changes only in fullscreen. firstTouch is reset but has no other effect
                // in this listener.
                if (mExoPlayerFullscreen) {
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float newY = mOldY - e2.getY();
                    float newX = mOldX - e2.getX();


                    if (firstTouch) {
                        firstTouch = false;
                    }
                    // Same cumulative formula as the brightness gesture: the distance from the
                    // gesture's start over the view height, positive when swiping up.
                    float percent = (newY / simpleExoPlayerView.getHeight());
                    onVolumeSlide(percent);
                }

            } catch (Exception ex) {

            }
            return true;
        }

    }


    /**
     * The ApisClass callbacks do nothing, so the continue-content call made in onDestroyView gets
     * no handling of failure, lost connection or progress.
     */
    @Override
    public void onInternetNotConnected(String end_point) {

    }


    @Override
    public void onFailure(String error, String end_point) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }
}
