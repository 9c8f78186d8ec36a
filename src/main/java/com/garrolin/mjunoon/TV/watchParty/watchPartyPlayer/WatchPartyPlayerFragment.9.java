package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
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

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    OnVODEnded OnVODEnded;
    /**
     * getName() gives the fully qualified class name, which is longer than 23 characters, hence
     * the LongLogTag suppression where it is logged.
     */
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();

    public String TYPE;
    public String SLUG;

    private static WatchPartyPlayerFragment fragment = null;
    public ImageButton ivLock;

    private ApisClass apisClass;


    /*Screenshot function initialization*/
    private ImageView ivLogo;
    private LinearLayout lyCapture;

    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;
    RelativeLayout lyAdsLandscape;
    private ImageView adClose;


    /*CUSTOM CONTROL VARS*/
    private boolean mResumeWindow;
    public boolean mExoPlayerFullscreen;
    private PlaybackControlView controlView;
    private LinearLayout brightnessBOX;
    private boolean isShowing;

    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;


    CustomFontTextView playerMsg;


    private void initLyScreenshot(View view, View layoutParent) {
        lyCapture = view.findViewById(R.id.ly_capture);
        ivLogo = layoutParent.findViewById(R.id.logo_capture);
        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a non-zero sum means at
                // least one of the two storage permissions is missing.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("You need to give storage permission to use Capture feature.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            ((MainActivity) getActivity()).stopADs();



                            PermissionListener permissionlistener = new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    // Controls are hidden and the logo shown before capture so
                                    // they are not in, or are in, the image respectively.
                                    lyParentControls.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.VISIBLE);

                                    try {
                                        // The 200 ms delay lets the hidden controls and the shown
                                        // logo be drawn before the screen is captured, so the
                                        // image carries the logo and not the controls.
                                        new Handler().postDelayed(new Runnable() {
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
                                                    public void onCaptureFailed(Throwable e) {
                                                        // On failure the logo is hidden and the controls and
                                                        // lock button come back, the same restore as in the
                                                        // catch below.
                                                        ivLogo.setVisibility(View.GONE);
                                                        lyParentControls.setVisibility(View.VISIBLE);
                                                        ivLock.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onCaptureComplete(Bitmap bitmap) {

                                                        // Playback is paused while the share dialog is open
                                                        // and resumed only from the dialog's close listener.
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

                                    } catch (Exception e) {
                                        ivLogo.setVisibility(View.GONE);
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                    }


                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {

                                }

                            };
                            TedPermission.with(getContext())
                                    .setPermissionListener(permissionlistener)
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
                        }
                    });
                    builder.show();

                } else {
                    // Permissions are already granted here, so capture starts at once without the
                    // permission flow or the delay.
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

                            // TAG is longer than the 23-character limit lint checks for log tags.
                            @SuppressLint("LongLogTag")
                            @Override
                            public void onCaptureFailed(Throwable e) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControl.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                Log.e(TAG, "onCaptureFailed: " + e);
                            }

                            @Override
                            public void onCaptureComplete(Bitmap bitmap) {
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

                                ivLogo.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                    }


                }
            }
        });
    }

    void initPlayerMsg(View view) {
        playerMsg = view.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }


    void hidePlayerMsg() {
        // Both playerMsg methods do nothing if initPlayerMsg has not run yet.
        if (playerMsg != null) {
            playerMsg.setVisibility(View.GONE);
        }
    }

    void showPlayerMsg(String msg) {
        if (playerMsg != null) {
            playerMsg.setText(msg);
            playerMsg.setVisibility(View.VISIBLE);
            playerMsg.setText(msg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Temp users never save a resume point; for others only episodes with a non-empty SLUG do.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                if (!MyUtils.isNullOrEmpty(SLUG)) {
                    // The position shown in tvPosition is converted to seconds and sent as the
                    // resume point for SLUG.
                    apisClass.ApiCall(adContinueParms(SLUG, "" +
                            ManagerTime.timeToSeconds(tvPosition.getText().toString())).toString(), "add-continued-content");
                } else {
                    Log.d("TEst", "TEst");
                }
            } else {
                Log.d("TEst", "TEst");
            }
        }


        // The resume point is saved above before the player is released here.
        mResumeWindow = false;
        releasePlayer();
        // Clears the static reference so it does not keep the destroyed fragment.
        fragment = null;

        // Cancels the pending ad reveal so it does not touch views after they are destroyed.
        if (adHandlerLandscape != null) {
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
        }
    }


    private void initLyAdLandscape(View view) {
        lyAdsLandscape = view.findViewById(R.id.lyAdsLandscape);
        adClose = view.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);
        // The banner fragment is only attached for non-premium users; the ad views start hidden
        // either way.
        if (!new UserSubscription(getActivity()).isPremium()) {
            /*BANNER AD IMPLEMENTATION */
            AdManagerFragment adManagerFragment;
            adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(), false);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ad_frame_layout, adManagerFragment);
            transaction.commit();
            /*BANNER AD IMPLEMENTATION */
        }
        adClose.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
                // Outside fullscreen closing the ad just hides it with no re-show scheduled.
                if (mExoPlayerFullscreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            // Unlike the runnable in visibilityAdOnLandscape, this reads
                            // mExoPlayerFullscreen when it runs, so the ad stays hidden if
                            // fullscreen was left during the wait.
                            if (mExoPlayerFullscreen) {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } else {
                                lyAdsLandscape.setVisibility(View.GONE);
                                adClose.setVisibility(View.GONE);
                            }

                        }
                    };
                    // 1 * 60 * 1000 = 60000 ms: a closed landscape ad comes back after one minute
                    // if the player is still fullscreen.
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1 * 60 * 1000);

                } else {

                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }

            }
        });
    }

    private void visibilityAdOnLandscape(boolean isFullscreen) {
        // Premium users get no change here, so the ad views keep whatever visibility they already
        // have.
        if (!new UserSubscription(getActivity()).isPremium()) {
            // isAdMod is a string flag; only "true", in any letter case, enables the timed ad.
            if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                if (isFullscreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // isFullscreen is the value passed when the runnable was posted,
                                // so this branch always shows the ad if it was posted in
                                // fullscreen, even if the player has left fullscreen since.
                                if (isFullscreen) {
                                    lyAdsLandscape.setVisibility(View.VISIBLE);
                                    adClose.setVisibility(View.VISIBLE);
                                } else {
                                    lyAdsLandscape.setVisibility(View.GONE);
                                    adClose.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    // 6 * 1000 = 6000 ms after entering fullscreen before the landscape ad is
                    // shown.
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

    /**
     * Reports whether the system auto-rotate setting is on.
     */
    public boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        boolean canRotate = false;
        int value = 0;
        try {
            value = android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; if the setting is missing, value
        // stays 0 and this returns false.
        if (value == 1) {
            canRotate = true;
        }

        return canRotate;
    }

    public PlayerView simpleExoPlayerView;
    public SimpleExoPlayer player;

    CustomFontTextView tvPosition;

    public LinearLayout lyParentControl;
    public RelativeLayout lyParentControls;


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While controls are locked, rotation is undone by forcing landscape again; otherwise
        // landscape opens fullscreen and portrait closes it.
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                openFullscreenDialog(false);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeFullscreenDialog(false);

            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /*changing brightness of screen using scroling up and down*/
    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean firstTouch;

        /**
         * Double taps are consumed and do nothing.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is what makes GestureDetector go on to report scrolls and
            // taps for this gesture; firstTouch marks the start of each new gesture.
            firstTouch = true;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {

                // Toggles the player's own control view and, separately, this fragment's overlay
                // through isShowing.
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
            } catch (Exception e1) {

            }
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Brightness and volume swipes act only in fullscreen; elsewhere the scroll is
                // consumed and ignored.
                if (mExoPlayerFullscreen) {
                    //              e1 是按下的点  e2是 move 或者up时的点
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float x = e2.getX();
                    float y = e2.getY();
                    // Shows the controls once per gesture, on its first scroll event, instead of
                    // on every move.
                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }
                    // e1 is the down event of the gesture, so this is the total fraction of the
                    // view height moved since touch-down, not the step since the last call. Upward
                    // is positive: height 1000, down at y 800, now at y 500 gives (800 - 500) /
                    // 1000 = 0.3.
                    float percent = (mOldY - y) / simpleExoPlayerView.getHeight();
                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(percent);
                }

            } catch (Exception e) {

            }
            return true;
        }
    }


    /**
     * Swipes over the player change volume in fullscreen.
     */
    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean firstTouch;

        private boolean volumeControl;

        private boolean toSeek;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (mExoPlayerFullscreen) {
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float x = e2.getX();
                    float y = e2.getY();
                    if (firstTouch) {
                        firstTouch = false;
                    }
                    // Same cumulative fraction as the brightness gesture: upward swipes are
                    // positive, downward negative.
                    float percent = (mOldY - y) / simpleExoPlayerView.getHeight();
                    onVolumeSlide(percent);
                }
            } catch (Exception e) {

            }

            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    public void disableSeekBarforCast() {

    }


    /**
     * Called back when the video on demand has ended.
     */
    public interface OnVODEnded {
        void OnVODEnded();
    }

    /**
     * Lets a sliding panel mirror the play or pause state; isPlay is true for playing.
     */
    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean isPlay);
    }

    /*##############################################
        ## Start Audio impl ##
        #############################################*/

    private AudioManager audioManager;
    private ImageView ivMute;
    private ImageView ivVolume;
    private boolean isMute;
    private SeekBar volumeSeekbar;

    /*##############################################
        ## Stop Audio impl ##
        #############################################*/

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onFailure(String data, String end_point) {
    }

    /**
     * Watches system settings so the mute icons and volume seek bar follow volume changes made
     * outside the player, such as the hardware keys.
     */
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
            // Nothing is updated until both the audio manager and the mute icon exist.
            if (audioManager != null && ivMute != null) {
                // A stream volume of 0 is treated as mute: mute icons, seek bar at 0 and isMute
                // set.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                    if (ivVolume != null) {
                        ivVolume.setImageResource(R.mipmap.ic_mute);
                    }
                    if (volumeSeekbar != null) {
                        volumeSeekbar.setProgress(0);
                    }
                    isMute = true;
                } else {


                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                    if (ivVolume != null) {
                        ivVolume.setImageResource(R.mipmap.ic_ummute);
                    }
                    if (volumeSeekbar != null) {
                        // The seek bar takes the raw STREAM_MUSIC volume index, not a percentage,
                        // so its range must match that stream's volume range.
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }


                    isMute = false;
                }
            }
            Log.e(TAG, "onChange: " + selfChange);

        }
    }

}
