package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import customfont.views.CustomFontTextView;
import java.util.List;

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();

    private static WatchPartyPlayerFragment fragment;
    int retryCount;
    public String TYPE;
    CustomFontTextView tvPosition;
    public CustomFontTextView tvProgressRecod;
    boolean isLive;
    boolean isRewind;

    public boolean mExoPlayerFullscreen;
    private FrameLayout mFullScreenButton;
    private PlaybackControlView controlView;
    private LinearLayout lyQuality, lyRewind, lyPip, lyControlBottom;
    public RelativeLayout lyRecordOverlay;
    public ProgressBar pbRecord;
    public TextView TotalDuration;
    private ImageView ivRecDone;
    public RelativeLayout lyParentRecordProgress;

    /**
     * -----------------------------------------------------------------
     * --------------------------Helper Methods --------------------------
     * ---------------------------------------------------------------------
     */
    TrackSelectionDialog trackSelectionDialog;
    private boolean isRetry;

    private DefaultTrackSelector trackSelector;

    private boolean isShowingTrackSelectionDialog;

    void initLyQuality(View view) {

        lyQuality = view.findViewById(R.id.ly_quality);
        // The 800 ms debounce drops repeated taps before the show-flag check is reached.
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    if (v == lyQuality) {
                        if (!isShowingTrackSelectionDialog
                                && trackSelector != null
                                && TrackSelectionDialog.willHaveContent(trackSelector)) {
                            // The flag is set before the dialog is built so a second click cannot
                            // open another one. Only the dismiss callback clears it.
                            isShowingTrackSelectionDialog = true;
                            // A new dialog is built only on a first, non-retry open while auto
                            // track selection is on. Otherwise the instance from an earlier click
                            // is shown again. If none exists, the exception is caught below and
                            // only logged.
                            if (!isRetry && FrontEngine.getInstance().isAutoSelectedTrack) {
                                trackSelectionDialog =
                                        TrackSelectionDialog.createForTrackSelector(
                                                trackSelector,
                                                dismissedDialog -> {
                                                    // Dismissing the dialog also resets the retry state,
                                                    // so the next open builds a fresh dialog.
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", "" + FrontEngine.getInstance().isAutoSelectedTrack);

                                                }, mExoPlayerFullscreen, player.getCurrentTrackSelections().get(0).getSelectedFormat());

                                trackSelectionDialog.show(getChildFragmentManager(), null);
                            } else {
                                trackSelectionDialog.show(getChildFragmentManager(), null);

                            }
                        }

                    }
                } catch (Exception e) {
                    Log.e("Ex-clickQuality", "" + e);

                }
            }
        });
    }

    void initLyPip(View view) {

        lyPip = view.findViewById(R.id.ly_pip);
        // PiP is offered only for the channel type. TYPE must be set and the fragment attached
        // before this runs, or the call throws.
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            lyPip.setVisibility(View.VISIBLE);
        } else {
            lyPip.setVisibility(View.GONE);
        }

        lyPip.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Fullscreen is closed first, and PiP is entered 400 ms later. Any exception from
                // Pip is swallowed, so a failed entry leaves the player out of fullscreen.
                closeFullscreenDialog(true);
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Pip(true);
                        } catch (Exception ignored) {
                        }
                    }
                }, 400);
            }
        });
    }

    void initLyRewind(View view) {

        lyRewind = view.findViewById(R.id.ly_rewind);
        // Rewind starts hidden. Code that shows it is responsible for making it visible.
        lyRewind.setVisibility(View.GONE);
        lyRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // isRewind must be set before the picker opens, because setDurationParams reads it
                // to decide whether the position text is laid out.
                isRewind = true;

                showDatePicker();

            }
        });
    }

    void initLyControlBottom(View view) {

        lyControlBottom = view.findViewById(R.id.ly_controls_bottom);
    }

    /**
     * Rewind and forward sit on either side of R.id.center. Fullscreen adds a 50sdp gap from the
     * centre, and the normal layout uses none. rewView and forwardView must be assigned before
     * this is called.
     */
    void setParamExoForwardRew(boolean isFullScreen) {
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams.addRule(RelativeLayout.LEFT_OF, R.id.center);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._50sdp), 0);
            rewView.setLayoutParams(rparams);

            RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            rparams1.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams1.setMargins((int) getActivity().getResources().getDimension(R.dimen._50sdp), 0, 0, 0);
            forwardView.setLayoutParams(rparams1);

        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams.addRule(RelativeLayout.LEFT_OF, R.id.center);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams.setMargins(0, 0, 0, 0);
            rewView.setLayoutParams(rparams);

            RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            rparams1.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams1.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(rparams1);

        }
    }

    /**
     * In fullscreen the time bar sits above bottom_view, inset 55sdp at the sides and 50sdp from
     * the bottom. Otherwise it hugs the parent bottom. Both modes get 10sdp vertical padding.
     */
    void setParamsExoProgress(boolean isFullScreen) {

        DefaultTimeBar progress = controlView.findViewById(R.id.exo_progress);
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);

            rparams.setMargins((int) getActivity().getResources().getDimension(R.dimen._55sdp), 0, (int) getActivity().getResources().getDimension(R.dimen._55sdp), (int) getActivity().getResources().getDimension(R.dimen._50sdp));
            progress.setLayoutParams(rparams);
        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, 0, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            progress.setLayoutParams(rparams);

        }
        progress.setPadding(0, (int) getActivity().getResources().getDimension(R.dimen._10sdp), 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
    }


    /**
     * The fullscreen button is anchored to bottom_view in fullscreen and to exo_progress
     * otherwise, so it follows the time bar placement set in setParamsExoProgress.
     */
    void setFullScreenParam(boolean isFullScreen) {
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._25sdp), (int) getActivity().getResources().getDimension(R.dimen._25sdp));
            rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._20sdp), (int) getActivity().getResources().getDimension(R.dimen._15sdp));
            mFullScreenButton.setLayoutParams(rparams);

        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._25sdp), (int) getActivity().getResources().getDimension(R.dimen._25sdp));
            rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._8sdp), 0);
            mFullScreenButton.setLayoutParams(rparams);

        }
    }


    /**
     * The position text is repositioned only for non-live content or while rewinding. For live
     * playback without rewind it keeps its current layout.
     */
    void setDurationParams(boolean isFullScreen) {
        if (!isLive || isRewind) {
            Log.e(TAG, "setDurationParams: " + isLive);
            if (isFullScreen) {
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                rparams.setMargins((int) getActivity().getResources().getDimension(R.dimen._63sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._3sdp));

                tvPosition.setLayoutParams(rparams);
            } else {
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                rparams.setMargins(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen._3sdp));

                tvPosition.setLayoutParams(rparams);
            }

        }

    }

    public SimpleExoPlayer player;


    private MainResponse streamURLResponse;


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
                // The tick stops the screen recording if a recorder exists. The overlay is hidden
                // whether or not one did.
                if (((BaseActivity) getActivity()).hbRecorder != null) { // This is actually for stop the recording..
                    ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                }
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initLyRecord(View view) {
        LinearLayout lyRec = view.findViewById(R.id.ly_rec_land);
        lyRec.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // Without a connection the tap does nothing here.
                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                    recordingMethod();
                }
            }
        });
    }


    private void recordingMethod() {
        // Recording is offered only above API 19. API 19 and below get the "Recording Failed"
        // dialog at the bottom of this method.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Each check returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the sum is 0
            // only when all three are granted. For example, 0 + 0 + (-1) = -1 means one is
            // missing, and the explanation dialog is shown.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                // The dialog cannot be cancelled by tapping outside, so the user must pick Cancel
                // or Proceed.
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                alert.setCancelable(false);
                alert.setMessage("You need to give record audio and storage permission to use Recording feature.");
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((MainActivity) getActivity()).stopADs();
                        TedPermission.with(getContext())
                                .setPermissionListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        try {
                                            // The grant callback can arrive after the fragment is
                                            // detached, so the activity is checked first. Failures
                                            // while starting the recording are swallowed.
                                            if (getActivity() != null) {
                                                ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }

                                    // A denial needs no handling here; the denied message set
                                    // below is left to explain it.
                                    @Override
                                    public void onPermissionDenied(List<String> deniedPermissions) {

                                    }
                                })
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();
                    }
                });

                alert.show();
            } else {
                // Even with all permissions granted, recording starts only on API 21 and up. On
                // API 20 this branch does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                    }

                }
            }
        } else {
            // This is reached only on API 19 and below, where recording is unavailable.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            alertDialog.setTitle("Recording Failed...");
            alertDialog.setMessage("Recording feature is not avaiable in current android version");
            alertDialog.setIcon(R.mipmap.delete);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }

    private LottieAnimationView rewView, forwardView;
}
