package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import customfont.views.CustomFontTextView;
import java.util.List;

/**
 * Player screen that switches between live and rewound playback, records the screen and captures
 * screenshots. The layout helpers reposition controls when fullscreen toggles.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    /**
     * SLUG, TOPICS and ID are what onDataChange needs to reload the channel when returning to
     * live.
     */
    public String SLUG, ID, TOPICS;
    public RelativeLayout lyParentRecordProgress, lyRecordOverlay;
    public CustomFontTextView tvProgressRecod;
    public ProgressBar pbRecord;
    public TextView TotalDuration;
    public SimpleExoPlayer player;
    CountDownTimer cdtRecord;
    ImageView ivStats;
    CustomFontTextView tvPosition;
    /**
     * When true, setDurationParams leaves the position text untouched.
     */
    boolean isLive;
    private PlaybackControlView controlView;
    private LottieAnimationView forwardView;
    private LottieAnimationView rewView;
    private ImageView ivArrowDown;
    private ImageView ivGoLive;
    private ImageButton ivLock;
    private ImageView ivLogo;
    private ImageView ivRecDone;
    private ImageButton ivRewind;
    private LinearLayout lyCapture;
    private LinearLayout lyGoToLive;
    private RelativeLayout lyParentControls;
    private FrameLayout mFullScreenButton;
    private PlayerView simpleExoPlayerView;
    private CustomFontTextView tvGoToLive;
    /**
     * Decides the orientation restored after recording and whether the lock button shows. It is
     * also passed to the sharing dialog.
     */
    private boolean mExoPlayerFullscreen;
    /**
     * True from a rewind tap until go-live is tapped.
     */
    private boolean isRewind;

    //region ======================================= Non User Functions ====================================================
    /**
     * Set Exo forward and rewind buttons layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setParamExoForwardRew(boolean isFullScreen) {
        // Both buttons are 48sdp tall and centred vertically beside the center view. Fullscreen
        // adds a 50sdp gap toward the center, and portrait uses no gap. getDimension returns
        // pixels as a float, and the cast truncates, so 50.7 px becomes 50.
        if (isFullScreen) {
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params_.addRule(RelativeLayout.LEFT_OF, R.id.center);
            params_.addRule(RelativeLayout.CENTER_VERTICAL);
            params_.setMargins(0, 0, (int) getResources().getDimension(R.dimen._50sdp), 0);
            rewView.setLayoutParams(params_);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.setMargins((int) getResources().getDimension(R.dimen._50sdp), 0, 0, 0);
            forwardView.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params_.addRule(RelativeLayout.LEFT_OF, R.id.center);
            params_.addRule(RelativeLayout.CENTER_VERTICAL);
            params_.setMargins(0, 0, 0, 0);
            rewView.setLayoutParams(params_);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(params1);
        }
    }

    /**
     * Set Exo seekbar layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setParamsExoProgress(boolean isFullScreen) {
        // The time bar is looked up inside the control view on each call, so it always matches the
        // controller currently attached.
        DefaultTimeBar exoProgress = controlView.findViewById(R.id.exo_progress);
        // Fullscreen lifts the bar above bottom_view, with 55sdp side margins and a 50sdp bottom
        // margin. Portrait pins it to the bottom edge with no margins.
        if (isFullScreen) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen._10sdp));
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            params.setMargins((int) getResources().getDimension(R.dimen._55sdp),
                    0, (int) getResources().getDimension(R.dimen._55sdp), (int) getResources().getDimension(R.dimen._50sdp));
            exoProgress.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen._10sdp));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exoProgress.setLayoutParams(params);
        }
    }

    /**
     * Set fullscreen button layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setFullScreenParam(boolean isFullScreen) {
        // The button is a 25sdp square on the right edge. In fullscreen it sits above bottom_view,
        // and in portrait above the time bar.
        if (isFullScreen) {
            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen._25sdp),
                    (int) getResources().getDimension(R.dimen._25sdp));
            fullScreenParams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullScreenParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen._20sdp), (int) getResources().getDimension(R.dimen._15sdp));
            mFullScreenButton.setLayoutParams(fullScreenParams);
        } else {
            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen._25sdp),
                    (int) getResources().getDimension(R.dimen._25sdp));
            fullScreenParams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullScreenParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen._8sdp), 0);
            mFullScreenButton.setLayoutParams(fullScreenParams);
        }
    }

    /**
     * Set Duration position text according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setDurationParams(boolean isFullScreen) {

        // Only non-live content gets its position text moved. For live playback tvPosition keeps
        // whatever layout params it already has.
        if (!isLive) {
            Log.e("Remote_Channel_Activity", "setDurationParams: "+isLive );
            // Fullscreen indents the text by 63sdp to line up with the inset time bar. Portrait
            // starts it at the left edge. Both keep it 3sdp above the bar.
            if (isFullScreen) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                params.setMargins((int) getResources().getDimension(R.dimen._63sdp), 0, 0, (int) getResources().getDimension(R.dimen._3sdp));
                tvPosition.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._3sdp));
                tvPosition.setLayoutParams(params);
            }
        }
    }
//endregion

    //region ======================================= View Functions =======================================================

    void initRewind(View view) {
        ivRewind = view.findViewById(R.id.iv_rewind);
        // Rewind starts hidden. It is enabled elsewhere when the channel supports it.
        ivRewind.setVisibility(View.GONE);
        ivGoLive = view.findViewById(R.id.iv_go_to_live);
        tvGoToLive = view.findViewById(R.id.tv_go_to_live);
        lyGoToLive = view.findViewById(R.id.ly_go_live);
        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is set before the date picker opens, so go-live knows it must reload
                // the live stream.
                isRewind = true;
                showDatePicker();
            }
        });
        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Tapping go-live while already live does nothing. The channel is reloaded with
                // SLUG, TOPICS and ID only when leaving rewind, then the seekbar and buttons
                // switch back to live mode.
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
     * New params carry no placement rules, so any earlier rules on lyGoToLive are dropped. Only
     * the 40sdp left and 10sdp top margins remain.
     */
    void setLyLiveParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen._40sdp),
                (int) getResources().getDimension(R.dimen._10sdp), 0, 0);
        lyGoToLive.setLayoutParams(params);
    }


    /**
     * Finishing a recording reverses the overlay state. It stops the recorder, cancels the
     * countdown and restores the arrow, the controls and, in fullscreen, the lock.
     */
    void initRecordOverlay(View view) {
        lyRecordOverlay = view.findViewById(R.id.ly_record_overlay);
        lyParentRecordProgress = view.findViewById(R.id.ly_parent_record_progress);
        ivRecDone = view.findViewById(R.id.iv_rec_done);
        pbRecord = view.findViewById(R.id.progressBar);
        TotalDuration = view.findViewById(R.id.tv_duration);
        tvProgressRecod = view.findViewById(R.id.tv_progress);
        ivRecDone.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Orientation is reset before recording stops. Fullscreen stays landscape, and
                // otherwise the system picks the orientation again.
                if (mExoPlayerFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                // The recorder may never have been created if recording did not start. The overlay
                // and timer are null-checked for the same reason.
                if (hbRecorder != null)
                    hbRecorder.stopScreenRecording();
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);
                }
                if (cdtRecord != null) {
                    cdtRecord.cancel();
                }
                ivArrowDown.setVisibility(View.VISIBLE);
                lyParentControls.setVisibility(View.VISIBLE);
                // The lock button is only shown in fullscreen, matching where it is available.
                if (mExoPlayerFullscreen) {
                    ivLock.setVisibility(View.VISIBLE);
                }
                simpleExoPlayerView.showController();
            }
        });
    }

    private void initLyRecord(View view) {
        LinearLayout lyRecord = view.findViewById(R.id.ly_rec_land);
        lyRecord.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Recording starts only with a connection. Without one the tap is ignored and no
                // message is shown.
                if (FrontEngine.getInstance().isInternetOn(RemoteChannelActivity.this))
                    recordingMethodNew();
            }
        });
    }

    private void initLyScreenshot(View view, View view1) {
        lyCapture = view.findViewById(R.id.ly_capture);
        // The logo comes from view1, not from the controls view. It belongs to the area being
        // captured, so it can be stamped into the screenshot.
        ivLogo = view1.findViewById(R.id.logo_capture);
        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum
                // is 0 only when both are granted. For example, write granted and read denied
                // gives 0 + -1 = -1, which takes the explanation dialog path.
                if (ContextCompat.checkSelfPermission(RemoteChannelActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(RemoteChannelActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The dialog cannot be cancelled, so the user must choose Cancel or Proceed.
                    AlertDialog.Builder builder_ = new AlertDialog.Builder(RemoteChannelActivity.this, R.style.AlertDialogTheme);
                    builder_.setCancelable(false);
                    builder_.setMessage("You need to give storage permission to use Capture feature.");
                    builder_.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder_.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            stopADs();
                            // Both storage permissions are requested together. TedPermission shows
                            // the denied message below when either is refused.
                            TedPermission.with(RemoteChannelActivity.this)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            // Controls are hidden and the logo shown before the
                                            // delayed capture, so the captured frame has the logo
                                            // and no controls.
                                            lyParentControls.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.VISIBLE);
                                            try {
                                                // The 200 ms delay lets the hidden controls and the
                                                // shown logo be laid out and drawn before the screen
                                                // is captured. Without it the capture can still show
                                                // the controls.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //capture
                                                        Instacapture.INSTANCE.capture(RemoteChannelActivity.this, new ScreenCaptureListener() {
                                                            @Override
                                                            public void onCaptureStarted() {
                                                                ivLogo.setVisibility(View.VISIBLE);
                                                                lyParentControls.setVisibility(View.GONE);
                                                                ivLock.setVisibility(View.GONE);
                                                                ivArrowDown.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onCaptureFailed(Throwable throwable) {
                                                                // On failure every view hidden for the capture is
                                                                // shown again, so the player stays usable.
                                                                ivLogo.setVisibility(View.GONE);
                                                                lyParentControls.setVisibility(View.VISIBLE);
                                                                ivLock.setVisibility(View.VISIBLE);
                                                                // After a failed capture the controller auto-hide
                                                                // timeout is set to 3000 ms, so the restored
                                                                // controls fade again.
                                                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                                                ivArrowDown.setVisibility(View.VISIBLE);
                                                                Log.e("Remote_Channel_Activity", "onCaptureFailed: " + throwable);
                                                            }

                                                            @Override
                                                            public void onCaptureComplete(Bitmap bitmap) {
                                                                CustomSharingDialog customSharingDialog =
                                                                        new CustomSharingDialog(
                                                                                RemoteChannelActivity.this, mExoPlayerFullscreen,
                                                                                "", true, bitmap);
                                                                customSharingDialog.show();
                                                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog) {
                                                                        lyParentControls.setVisibility(View.VISIBLE);
                                                                        ivLock.setVisibility(View.VISIBLE);
                                                                        ivArrowDown.setVisibility(View.VISIBLE);
                                                                        dialog.dismiss();
                                                                        // The player may already be released when the dialog
                                                                        // closes, so playback resumes only if one exists.
                                                                        if (player != null)
                                                                            player.setPlayWhenReady(true);
                                                                    }
                                                                });
                                                                // The bitmap is already taken, so the logo is hidden
                                                                // again. It is only meant to appear in the captured
                                                                // image, not on the live screen.
                                                                ivLogo.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    }
                                                }, 200);
                                            } catch (Exception e) {
                                                ivLogo.setVisibility(View.GONE);
                                                lyParentControls.setVisibility(View.VISIBLE);
                                                ivLock.setVisibility(View.VISIBLE);
                                                ivArrowDown.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .check();
                        }
                    });
                    builder_.show();
                } else {
                    //perform screenshot without asking any permission
                    simpleExoPlayerView.hideController();
                    ivLogo.setVisibility(View.VISIBLE);
                    ivStats.setVisibility(View.GONE);
                    // This try covers starting the capture. Failures reported later arrive through
                    // onCaptureFailed, which restores the same views as the catch block.
                    try {
                        Instacapture.INSTANCE.capture(RemoteChannelActivity.this, new ScreenCaptureListener() {
                            @Override
                            public void onCaptureStarted() {
                                ivLogo.setVisibility(View.VISIBLE);
                                lyParentControls.setVisibility(View.GONE);
                                ivLock.setVisibility(View.GONE);
                                ivArrowDown.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCaptureFailed(Throwable throwable) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControls.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                ivArrowDown.setVisibility(View.VISIBLE);
                                Log.e("Remote_Channel_Activity", "onCaptureFailed: " + throwable);
                            }

                            @Override
                            public void onCaptureComplete(Bitmap bitmap) {
                                CustomSharingDialog customSharingDialog =
                                        new CustomSharingDialog(
                                                RemoteChannelActivity.this, mExoPlayerFullscreen,
                                                "", true, bitmap);
                                customSharingDialog.show();
                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                        ivArrowDown.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        // The player may already be released when the dialog
                                        // closes, so playback resumes only if one exists.
                                        if (player != null)
                                            player.setPlayWhenReady(true);
                                    }
                                });
                                ivLogo.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                        ivArrowDown.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
//endregion
}
