package com.garrolin.mjunoon.TV.Player.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import customfont.views.CustomFontTextView;
import java.util.List;

/**
 * Player fragment: setup of the on-screen controls (forward/rewind, lock, quality,
 * picture-in-picture, rewind date and bottom controls), the layout adjustments for fullscreen
 * and normal modes, and the screen recording flow.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private static PlayerContainerFragment fragment;
    boolean isLive = false;
    public boolean mExoPlayerFullscreen = false;
    /**
     * isShowingTrackSelectionDialog is true from the moment a quality dialog is requested until it
     * is dismissed.
     */
    private boolean isShowingTrackSelectionDialog = false, isRetry = false;
    public String TYPE = "";
    public RelativeLayout lyRecordOverlay, lyParentRecordProgress, lyParentControls;
    public PlayerView simpleExoPlayerView;
    public SimpleExoPlayer player;
    public TextView TotalDuration;
    public CustomFontTextView tvProgressRecod;
    public ProgressBar pbRecord;
    public ImageButton ivLock;
    CustomFontTextView tvPosition;
    private PlaybackControlView controlView;
    private MainResponse streamURLResponse;
    private DefaultTrackSelector trackSelector;
    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    TrackSelectionDialog trackSelectionDialog;
    private ImageView ivRecDone;
    private FrameLayout mFullScreenButton;
    private LinearLayout lyControlBottom, lyQuality, lyPip, lyRewind;
    private LottieAnimationView forwardView, rewView;
    int retryCount;

    boolean isRewind;

    void initExoForwardRewind(View view) {
        forwardView = view.findViewById(R.id.lottieViewForward);
        rewView = view.findViewById(R.id.lottieViewRewind);
        forwardView.setAnimation(R.raw.rew);
        rewView.setAnimation(R.raw.fwd);
        forwardView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                forwardView.playAnimation();
                forwardView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Resetting progress to 0 leaves the animation on its first frame, ready
                        // for the next tap.
                        forwardView.setProgress(0);
                        forwardView.setEnabled(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The view is disabled for the whole animation and re-enabled at its end,
                        // so taps during the animation are ignored even after the 800 ms debounce
                        // has passed.
                        forwardView.setEnabled(false);
                    }
                });
                if (player != null) {
                    // Skips forward 10000 ms from the current position.
                    player.seekTo(player.getCurrentPosition() + 10000 );
                }
            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Rewinding needs more than 10 s played, so the seek never goes below zero: at
                // 25000 ms it goes to 15000 ms; at 8000 ms there is no animation and no seek.
                if (player != null && player.getCurrentPosition() > 10000) {
                    rewView.playAnimation();
                    rewView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rewView.setProgress(0);
                            rewView.setEnabled(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rewView.setEnabled(false);

                        }
                    });
                    if (player != null) {
                        player.seekTo(player.getCurrentPosition() - 10000);
                    }
                }
            }
        });
    }

    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (lyParentControls != null) {
                    // The lock state is read from the controls' visibility, which only changes
                    // when the 500 ms fade ends; the 800 ms debounce keeps a second tap from
                    // landing inside that fade and seeing the old state.
                    if (lyParentControls.getVisibility() == View.VISIBLE) {

                        // Locking pins the screen to landscape and sets the shared isControlsLock
                        // flag before the controls fade out and become GONE.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;
                        lyParentControls.animate().alpha(0.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        FrontEngine.getInstance().isControlsLock = false;

                        // Unlocking gives orientation back to the sensor, and the controller
                        // timeout of 3000 ms is set again only once the fade-in has finished.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls.animate().alpha(1.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);

                            }
                        });
                    }
                }
            }
        });
    }

    void initLyQuality(View view) {
        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // See whether we are already showing a dialog.

                try {
                    // isShowingTrackSelectionDialog blocks a second dialog until onDismiss clears
                    // it, and willHaveContent prevents opening a dialog with no tracks to choose
                    // from.
                    if (v == lyQuality && !isShowingTrackSelectionDialog
                            && trackSelector != null
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        // A new dialog is built only when this is not a retry and the track was
                        // chosen automatically; otherwise the dialog built earlier is shown again.
                        if ((!isRetry) && FrontEngine.getInstance().isAutoSelectedTrack) {
                            trackSelectionDialog =
                                    TrackSelectionDialog.createForTrackSelector(
                                            trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    // Dismissing the dialog clears the open flag and the
                                                    // retry state, so the next tap builds a fresh
                                                    // dialog.
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", FrontEngine.getInstance().isAutoSelectedTrack+"");
                                                }


                                            }, mExoPlayerFullscreen, player.getCurrentTrackSelections().get(0).getSelectedFormat());
                            trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                        } else {
                            trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                        }
                    }
                } catch (Exception e) {
                    Log.e("Ex-clickQuality",e+"");
                }
            }
        });
    }

    void initLyPip(View view) {
        lyPip = view.findViewById(R.id.ly_pip);
        // Picture-in-picture is offered only when TYPE matches the channel type.
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            lyPip.setVisibility(View.VISIBLE);
        } else {
            lyPip.setVisibility(View.GONE);
        }
        lyPip.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                // Fullscreen is left first, and picture-in-picture starts 400 ms later from a
                // posted runnable rather than in the same click.
                closeFullscreenDialog(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A failure to enter picture-in-picture is swallowed, leaving the player
                        // in normal mode.
                        try {
                            Pip(true);
                        } catch (Exception e) {

                        }
                    }
                }, 400);
            }
        });
    }

    void initLyRewind(View view) {
        lyRewind = view.findViewById(R.id.ly_rewind);
        // Hidden at start; the rewind control stays invisible until shown elsewhere.
        lyRewind.setVisibility(View.GONE);
        lyRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // isRewind is set before the date picker opens, and setDurationParams reads it to
                // lay out the position text even on live streams.
                isRewind = true;
                showDatePicker();
            }
        });
    }

    void initLyControlBottom(View view) {
        lyControlBottom = view.findViewById(R.id.ly_controls_bottom);

    }

    void setParamExoForwardRew(boolean isFullScreen) {

        if (isFullScreen) {
            // In fullscreen both skip buttons are 48sdp high and sit 50sdp out from the center
            // view on either side.
            RelativeLayout.LayoutParams paramsRew = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsRew.addRule(RelativeLayout.LEFT_OF, R.id.center);
            paramsRew.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsRew.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._50sdp), 0);

            rewView.setLayoutParams(paramsRew);
            RelativeLayout.LayoutParams paramsFwd = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsFwd.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            paramsFwd.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsFwd.setMargins((int) getActivity().getResources().getDimension(R.dimen._50sdp), 0, 0, 0);

            forwardView.setLayoutParams(paramsFwd);

        } else {
            // Normal mode keeps the same height and sides of the center view but with no gap.
            RelativeLayout.LayoutParams paramsRew = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)

            );
            paramsRew.addRule(RelativeLayout.LEFT_OF, R.id.center);
            paramsRew.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsRew.setMargins(0, 0, 0, 0);

            rewView.setLayoutParams(paramsRew);
            RelativeLayout.LayoutParams paramsFwd = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsFwd.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            paramsFwd.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsFwd.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(paramsFwd);
        }
    }

    void setParamsExoProgress(boolean isFullScreen) {
        DefaultTimeBar exoProgress = controlView.findViewById(R.id.exo_progress);
        // In fullscreen the time bar sits above bottom_view with 55sdp on each side and 50sdp
        // below; in normal mode it spans the full width at the bottom.
        if (isFullScreen) {
            RelativeLayout.LayoutParams paramProgress = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramProgress.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            paramProgress.setMargins(
                    (int) getActivity().getResources().getDimension(R.dimen._55sdp),
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._55sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._50sdp)
            );
            exoProgress.setLayoutParams(paramProgress);
        } else {
            RelativeLayout.LayoutParams paramProgress = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramProgress.setMargins(
                    0,
                    0,
                    0,
                    0);
            paramProgress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exoProgress.setLayoutParams(paramProgress);
        }
        // The 10sdp top and bottom padding is applied in both modes.
        exoProgress.setPadding(
                0,
                (int) getActivity().getResources().getDimension(R.dimen._10sdp),
                0,
                (int) getActivity().getResources().getDimension(R.dimen._10sdp)
        );
    }

    void setFullScreenParam(boolean isFullScreen) {
        if (isFullScreen) {
            // The fullscreen button is a 25sdp square in both modes; only its anchor and margins
            // change.
            RelativeLayout.LayoutParams paramsFullscreen = new RelativeLayout.LayoutParams(
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp)
            );
            // In fullscreen it is placed above bottom_view, 20sdp from the right and 15sdp up.
            paramsFullscreen.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            paramsFullscreen.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsFullscreen.setMargins(
                    0,
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._20sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._15sdp)
            );
            mFullScreenButton.setLayoutParams(paramsFullscreen);
        } else {
            RelativeLayout.LayoutParams paramsFullscreen = new RelativeLayout.LayoutParams(
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp)
            );
            // In normal mode it is placed just above the time bar, 8sdp from the right.
            paramsFullscreen.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            paramsFullscreen.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsFullscreen.setMargins(
                    0,
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._8sdp),
                    0
            );
            mFullScreenButton.setLayoutParams(paramsFullscreen);
        }
    }

    void setDurationParams(boolean isFullScreen) {
        // Live streams keep their position text where it is unless a rewind date has been chosen,
        // in which case it is laid out like on-demand content.
        if (!isLive || isRewind) {
            Log.e(TAG, "setDurationParams: "+isLive );
            if (isFullScreen) {
                RelativeLayout.LayoutParams paramsDuration = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                paramsDuration.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                // The 63sdp left margin is 8sdp past the 55sdp left margin the time bar gets in
                // fullscreen.
                paramsDuration.setMargins(
                        (int) getActivity().getResources().getDimension(R.dimen._63sdp),
                        0,
                        0,
                        (int) getActivity().getResources().getDimension(R.dimen._3sdp)
                );
                tvPosition.setLayoutParams(paramsDuration);
            } else {
                RelativeLayout.LayoutParams paramsDuration = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                paramsDuration.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                paramsDuration.setMargins(
                        0,
                        0, 0,
                        (int) getActivity().getResources().getDimension(R.dimen._3sdp)
                );
                tvPosition.setLayoutParams(paramsDuration);
            }

        }


    }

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
                // The host activity is cast to BaseActivity; recording is stopped only if a
                // recorder exists, and the overlay is hidden either way.
                if (((BaseActivity) getActivity()).hbRecorder != null) {
                    ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                }
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);

                }

            }
        });
    }

    private void initLyRecord(View view) {
        view.findViewById(R.id.ly_rec_land).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Without an internet connection the tap does nothing and no message is shown.
                boolean internetStatus = FrontEngine.getInstance().isInternetOn(getActivity());

                if (internetStatus) recordingMethod();
            }
        });
    }

    private void recordingMethod() {
        // Recording is offered only above KitKat; on KitKat and below an explanation dialog is
        // shown instead.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // Each checkSelfPermission result is 0 when granted and -1 when denied, so the sum of
            // the three equals PERMISSION_GRANTED only when all three are granted; one denial
            // gives -1 and shows the explanation dialog.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("You need to give record audio and storage permission to use Recording feature.");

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
                        TedPermission.with(getContext()).setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                try {


                                    if (getActivity() != null)
                                        ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                                } catch (Exception e) {

                                }
                            }

                            // A denial does nothing here; TedPermission shows the denied message
                            // with the path to settings.
                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        }).setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]").setPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).check();
                    }
                });
                builder.show();
            } else {
                // The outer check admits API 20 and up, but recording here also needs API 21, so
                // on API 20 with all permissions granted a tap does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null)
                    ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not avaiable in current android version");
            builder.setIcon(R.mipmap.delete);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

}
