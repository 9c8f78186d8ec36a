package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * This activity hosts the player overlay: gesture volume and brightness, seek buttons, control
 * lock, quality selection and picture-in-picture. As the Handler.Callback, it receives the
 * overlay's delayed show and hide messages.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    private RelativeLayout lyParentControls;
    private boolean mExoPlayerFullscreen = false;
    private LottieAnimationView forwardView;
    private LottieAnimationView rewView;
    public SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private ImageButton ivLock;
    private LinearLayout lyControlBottom;
    private ImageView ivArrowDown;
    private LinearLayout lyQuality;
    TrackSelectionDialog trackSelectionDialog;
    private DefaultTrackSelector trackSelector;
    private LinearLayout lyPip;
    private LinearLayout lyRewind;
    int retryCount;
    private boolean isRetry;
    private boolean isShowingTrackSelectionDialog;
    private boolean isRewind;
    PrefManager prefManager;
    private Dialog mFullScreenDialog;

    //////////////Volume Brightness
    private AudioManager audioManager;
    protected int volume;
    private float brightness;
    private int maxVolume;
    private LinearLayout brightnessBOX, volumeBOX;
    private boolean isMute = false;

    private SeekBar volumeSeekbar, brightnessSeekbar;
    private TextView volumeTEXT, brightnessTEXT;
    private ImageView ivMute;
    private ImageView ivVolume;

    private Handler handlerBrightnessVolume;
    private boolean isShowing;

    /**
     * mFullScreenDialog must already exist, because its window is read below. prefManager and
     * ivMute must be set before the volume icon is tapped.
     */
    void initBrightnessVolumeControl(View view) {
        // Get the max volume
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Messages are posted to the main looper with this activity as the callback, so
        // handleMessage touches views on the UI thread.
        handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = view.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = view.findViewById(R.id.app_video_brightness_box);
        volumeBOX = view.findViewById(R.id.app_video_volume_box);
        volumeTEXT = view.findViewById(R.id.app_video_volume);
        brightnessTEXT = view.findViewById(R.id.app_video_brightness);
        volumeSeekbar = view.findViewById(R.id.volume_seekbar);

        brightnessSeekbar = view.findViewById(R.id.brightness_seekbar);


        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText("" + currentVolume);

        try {
            // This is the system setting, an integer from 0 to 255, not the window's 0.0 to 1.0
            // value. If the setting is missing, the text keeps its layout value.
            float currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText("" + currentBrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);

        // The bar's maximum equals the stream maximum, so its progress is the stream volume index
        // itself.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // A stream volume of 0 at startup is treated as muted.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ivVolume.setImageResource(R.mipmap.ic_mute);
            volumeSeekbar.setProgress(0);
            isMute = true;
        } else {
            ivVolume.setImageResource(R.mipmap.ic_ummute);
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            isMute = false;
        }
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("Remote_Channel_Activity", "onPointsChangedVolume: " + i);
                // A flags value of 0 keeps the system volume panel from appearing over the player.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                if (i > 0) {
                    ivVolume.setImageResource(R.mipmap.ic_ummute);
                } else {
                    ivVolume.setImageResource(R.mipmap.ic_mute);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        final Window window = mFullScreenDialog.getWindow();
        brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            if (brightness <= 0) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        brightness = window.getAttributes().screenBrightness;
        brightnessSeekbar.setProgress(50);

        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("Remote_Channel_Activity", "onPointsChangedBrightness: " + i);
                WindowManager.LayoutParams lp_brightness = window.getAttributes();
                // Progress 0 to 100 maps to 0.0 to 1.0, so 35 becomes 0.35f. This changes only the
                // dialog window's brightness, not the system setting.
                lp_brightness.screenBrightness = (float) i / 100;
                window.setAttributes(lp_brightness);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        ivVolume.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                // The current level is stored as the last volume before muting.
                if (!isMute) {
                    prefManager.setLastVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    isMute = true;
                    setMute(true);
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                    ivVolume.setImageResource(R.mipmap.ic_mute);
                } else {
                    isMute = false;
                    setMute(false);
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                    ivVolume.setImageResource(R.mipmap.ic_ummute);

                }
            }
        });

    }

    void initGesture(View view, Context context) {
        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        endGesture();
                        break;
                }
                // Every event is consumed, so views underneath never receive these touches.
                return true;
            }
        });
    }

    void initVolumeGesture(View view, Context context) {
        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context, createVolumeGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        endGesture();
                        break;
                }
                return true;
            }
        });
    }

    private GestureDetector.OnGestureListener createGestureListener() {
        return new brightnessGestureListener();
    }

    private GestureDetector.OnGestureListener createVolumeGestureListener() {
        return new volumeGestureListener();
    }

    /**
     * Setting volume and brightness to -1 makes the next slide re-read its starting value from
     * AudioManager or the window. Removing the pending hide first restarts the 500 ms timer, so
     * the boxes disappear 500 ms after the last gesture ends rather than the first.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        handlerBrightnessVolume.removeMessages(MESSAGE_last_SHOW_PROGRESS);
        handlerBrightnessVolume.sendEmptyMessageDelayed(MESSAGE_last_SHOW_PROGRESS, 500);
    }

    /**
     * percent is added to a baseline captured once per gesture and kept until endGesture resets
     * it. For example, a baseline of 0.40 and percent 0.25 give 0.65, and percent 0.80 gives 1.20,
     * which is clamped to 1.0.
     */
    private void onBrightnessSlide(float percent) {
        brightnessBOX.setVisibility(View.VISIBLE);
        final Window window = mFullScreenDialog.getWindow();
        if (brightness < 0) {
            brightness = window.getAttributes().screenBrightness;
            // A window with no brightness override reports a negative value, so the gesture starts
            // from 0.50 instead.
            if (brightness <= 0)
                brightness = 0.50f;
            else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness + percent;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        brightnessBOX.setVisibility(View.VISIBLE);
        brightnessTEXT.setText((int) (lp.screenBrightness * 100) + "%");
        Log.e("Brightness", (int) (lp.screenBrightness * 100) + "%");
        window.setAttributes(lp);
    }


    /**
     * percent is scaled by maxVolume and added to the volume captured at gesture start. With
     * maxVolume 15, volume 6 and percent 0.2, this gives 3 + 6 = 9, shown as 60%. The int cast
     * truncates toward zero, so -0.75 of a step changes nothing.
     */
    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0) volume = 0;
        }

        hide(true);

        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) index = maxVolume;
        else if (index < 0) index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int i = (int) ((index * 1.0 / maxVolume) * 100);
        String s = i + "%";
        // A zero level is shown as "off" instead of "0%".
        if (i == 0) {
            s = "off";
        }
        Log.e("Volume", s);
        ivVolume.setImageResource(i == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
        ivMute.setBackgroundResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.VISIBLE);
        volumeTEXT.setText(s);
    }

    protected void hide(final boolean force) {
        // A forced hide cancels the pending progress message even when nothing is showing.
        if (force || isShowing) {
            handlerBrightnessVolume.removeMessages(MESSAGE_LAST_SHOW_PROGRESS);
            isShowing = false;
        }
    }

    protected void show(final int timeout) {
        if (!isShowing) {
            isShowing = true;
        }
        handlerBrightnessVolume.sendEmptyMessage(MESSAGE_LAST_SHOW_PROGRESS);
        handlerBrightnessVolume.removeMessages(MESSAGE_LAST_FADE_OUT);
        // A timeout of 0 keeps the overlay shown until hide is called. Any earlier fade-out is
        // cancelled first, so only one is ever pending.
        if (timeout != 0) {
            Message msg = handlerBrightnessVolume.obtainMessage(MESSAGE_LAST_FADE_OUT);
            handlerBrightnessVolume.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * The two show-progress codes differ only in case and must keep distinct values. Code 1 is
     * posted by show and has no case in handleMessage. Code 4 is the one that hides both boxes.
     */
    private static final int MESSAGE_LAST_SHOW_PROGRESS = 1;
    private static final int MESSAGE_LAST_FADE_OUT = 2;
    // Hides the volume and brightness boxes
    private static final int MESSAGE_last_SHOW_PROGRESS = 4;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LAST_FADE_OUT:
                hide(false);
                break;
            case MESSAGE_last_SHOW_PROGRESS:
                volumeBOX.setVisibility(View.GONE);
                brightnessBOX.setVisibility(View.GONE);
                break;
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    void initExoForwardRewind(View view) {
        forwardView = (LottieAnimationView) view.findViewById(R.id.lottieViewForward);
        rewView = (LottieAnimationView) view.findViewById(R.id.lottieViewRewind);


        forwardView.setAnimation(R.raw.rew);
        rewView.setAnimation(R.raw.fwd);

        // The 800 ms debounce drops repeated taps that arrive during that window.
        forwardView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                forwardView.playAnimation();
                forwardView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        forwardView.setProgress(0);
                        forwardView.setEnabled(true);

                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The button stays disabled while its animation plays. On end it is reset
                        // to frame 0 and re-enabled.
                        forwardView.setEnabled(false);
                    }
                });
                // Each tap seeks 10 000 ms, which is 10 seconds, from the current position.
                if (player != null)
                    player.seekTo(player.getCurrentPosition() + 10000);

            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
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
                if (player != null)
                    player.seekTo(player.getCurrentPosition() - 10000);

            }
        });
    }


    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                // Visibility changes only when the 500 ms fade ends, so a tap during a fade still
                // sees the old state.
                if (lyParentControls != null) {
                    if (lyParentControls.getVisibility() == View.VISIBLE) {
                        // Locking forces landscape and sets the shared isControlsLock flag.
                        // Unlocking below returns orientation to the system and restores the 3 s
                        // controller timeout.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;

                        ivArrowDown.setVisibility(View.GONE);

                        // Animate the controls hiding
                        lyParentControls
                                .animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        lyParentControls.setVisibility(View.GONE);

                                    }
                                });
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        FrontEngine.getInstance().isControlsLock = false;

                        ivArrowDown.setVisibility(View.VISIBLE);

                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls
                                .animate()
                                .alpha(1.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                    }
                                });
                    }
                } else {
                    Log.d("Test", "Test");
                }
            }
        });
    }

    void initLyQuality(View view) {
        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    // isShowingTrackSelectionDialog blocks a second dialog. Only the dismiss
                    // listener of a dialog built below clears it.
                    if (v == lyQuality && !isShowingTrackSelectionDialog
                            && trackSelector != null
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        // This branch reuses the dialog built on an earlier click, so one must
                        // already exist.
                        if (isRetry || !FrontEngine.getInstance().isAutoSelectedTrack) {
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
                            Log.e("v == lyQuality ", "454");
                        } else {
                            trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(
                                    trackSelector,
                                    (DialogInterface dialogInterface) -> {
                                        isShowingTrackSelectionDialog = false;
                                        isRetry = false;
                                        retryCount = 0;
                                        Log.e("---", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    },
                                    mExoPlayerFullscreen,
                                    player.getCurrentTrackSelections().get(0).getSelectedFormat());
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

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
        lyPip.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Picture-in-picture starts 400 ms after the fullscreen dialog is closed, and
                // exceptions from Pip are discarded.
                closeFullscreenDialog(true);

                // The Handler is bound to the looper of the thread handling the click, which is
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
        lyRewind.setVisibility(View.GONE);
        lyRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // The flag is set before the picker opens.
                isRewind = true;
                showDatePicker();
            }
        });
    }

    void initLyControlBottom(View view) {
        lyControlBottom = view.findViewById(R.id.ly_controls_bottom);

    }

}
