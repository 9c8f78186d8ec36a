package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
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
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Player overlay for a watch party: seek by double tap or buttons, volume and brightness slides,
 * and a control lock. As Handler.Callback it handles message 2 (hide) and 4 (hide the volume and
 * brightness boxes).
 */
public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();
    private AudioManager audioManager;
    private ImageView ivVolume, ivMute;
    private LinearLayout volumeBOX;
    private LinearLayout brightnessBOX;
    public LinearLayout lyReverse;
    public LinearLayout lyParentControl;
    public LinearLayout lyPlayControl;
    public LinearLayout lyForward;
    private SeekBar volumeSeekbar;
    private SeekBar brightnessSeekbar;
    private TextView volumeTEXT;
    private TextView brightnessTEXT;
    public ImageButton ivLock;
    Window window;
    /**
     * -1 means "no slide in progress". The next volume slide then reads the current stream volume
     * as its base.
     */
    protected int volume;
    /**
     * Set to -1f by endGesture, in the same way as volume.
     */
    private float brightness;
    public RelativeLayout lyParentControls;
    private Dialog mFullScreenDialog;
    private PrefManager prefManager;
    public PlayerView simpleExoPlayerView;
    public SimpleExoPlayer player;
    private View rootViewMain;
    private LottieAnimationView forwardView;
    private LottieAnimationView rewView;
    private boolean isShowing;
    private Handler handlerBrightnessVolume;
    private int maxVolume;
    private boolean isMute;

    /**
     * Wires three touch areas. A double tap on lyForward (ly_volume_control) skips ahead ten
     * seconds. One on lyReverse (ly_brightness_control) goes back ten seconds. One on
     * lyPlayControl toggles play and pause.
     */
    public void initLyVolume() {
        AspectRatioFrameLayout ly = rootViewMain.findViewById(R.id.exo_content_frame);
        lyReverse = ly.findViewById(R.id.ly_brightness_control);
        lyForward = ly.findViewById(R.id.ly_volume_control);
        lyParentControl = ly.findViewById(R.id.ly_parent_control);
        lyPlayControl = ly.findViewById(R.id.ly_play_control);
        GestureDetector gestureVolume = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null){
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            // Returning false from onDown means a plain first touch is not reported as consumed by
            // the touch listener.
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        GestureDetector gesturePlayAnPause = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        GestureDetector gestureBrightness = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null){
                    // only rewind when at least ten seconds have played
                    if (player.getCurrentPosition() >= 10_000) {
                        player.seekTo(player.getCurrentPosition()-10_000);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        lyForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureVolume.onTouchEvent(motionEvent);
            }
        });
        lyReverse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureBrightness.onTouchEvent(motionEvent);
            }
        });
        lyPlayControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gesturePlayAnPause.onTouchEvent(motionEvent);
            }
        });
    }

    void initBrightnessVolumeControl(View root) {
        // Needs the fragment to be attached, since getActivity() is dereferenced here.
        this.audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Runs on the main looper so handleMessage can change view visibility.
        this.handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = root.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = root.findViewById(R.id.app_video_brightness_box);
        volumeBOX = root.findViewById(R.id.app_video_volume_box);
        volumeTEXT = root.findViewById(R.id.app_video_volume);
        volumeSeekbar = root.findViewById(R.id.volume_seekbar);
        brightnessSeekbar = root.findViewById(R.id.brightness_seekbar);
        brightnessTEXT = root.findViewById(R.id.app_video_brightness);
        int indexVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText(indexVolume + "");
        try {
            // This reads the system brightness setting, not the window override, and shows the raw
            // value. If the setting is missing, the text keeps its layout value.
            float settings = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText(settings + "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);
        // The seekbar maximum equals the stream maximum, so progress maps one to one onto a volume
        // index.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));


        // The seekbar progress is set here before its listener is attached below, so this does not
        // write the volume back.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ivVolume.setImageResource(R.mipmap.ic_mute);
            volumeSeekbar.setProgress(0);
            isMute = true;
        } else {
            ivVolume.setImageResource(R.mipmap.ic_ummute);
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            isMute = false;
        }
        ivVolume.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                if (!isMute) {
                    // Saves the pre-mute volume. prefManager and ivMute must be non-null by the
                    // time of a click.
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
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedVolume: " + progress);
                // Flag 0 sets the volume without the system volume UI. This also runs for
                // programmatic setProgress calls, such as the one in onVolumeSlide, whenever the
                // value changes.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
                    ivVolume.setImageResource(R.mipmap.ic_ummute);
                } else
                    ivVolume.setImageResource(R.mipmap.ic_mute);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Brightness changes go to the full-screen dialog's window, so mFullScreenDialog must
        // exist before this call.
        WatchPartyPlayerFragment.this.window = this.mFullScreenDialog.getWindow();
        // Set before the listener is attached, so starting up does not change brightness.
        brightnessSeekbar.setProgress(50);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedBrightness: " + progress);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Progress is read as a percentage, for example 50 -> 0.5f.
                layoutParams.screenBrightness = ((float)progress / 100);
                window.setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    void initGesture(View view, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The detector gets the event first. Only unconsumed events reach the
                // end-of-gesture check.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action = event.getAction();
                // ACTION_MASK drops the pointer index bits, so multi-touch actions compare
                // correctly.
                int bb = action & MotionEvent.ACTION_MASK;
                if (bb == MotionEvent.ACTION_UP || bb == MotionEvent.ACTION_CANCEL || bb == MotionEvent.ACTION_OUTSIDE) {
                    endGesture();
                }
                // Always consumes, so this view keeps receiving the rest of the gesture.
                return true;
            }
        });
    }

    void initForwardDoubleTap(View view, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Hides the controller so the skip is not covered by the playback controls.
                simpleExoPlayerView.hideController();
                if (player != null){
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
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
     * Resets both slide bases so the next gesture starts from fresh values.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        // Removing the pending message first leaves one hide, 500 ms after the last gesture ends,
        // no matter how many gestures end in a row.
        this.handlerBrightnessVolume.removeMessages(4);
        this.handlerBrightnessVolume.sendEmptyMessageDelayed(4, 500);
    }

    private void onBrightnessSlide(float percent) {
        this.brightnessBOX.setVisibility(View.VISIBLE);
        Log.d(getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);

        WindowManager.LayoutParams lpa = window.getAttributes();
        // Example: brightness 0.5 and percent 0.2 give 0.7, shown as "70%".
        lpa.screenBrightness = brightness + percent;

        // Clamped to [0.01, 1]. A negative window value would mean "use the system brightness"
        // instead of a dim level.
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        this.brightnessBOX.setVisibility(View.VISIBLE);
        this.brightnessTEXT.setText(((int) (lpa.screenBrightness * 100)) + "%");
        Log.e("Brightness", ((int) (lpa.screenBrightness * 100)) + "%");
        window.setAttributes(lpa);

    }

    /**
     * percent is the drag measured from the start of the gesture. The base volume is therefore
     * captured once per gesture and not accumulated.
     */
    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        // Example: maxVolume 15, base 5, percent 0.4 gives 6 + 5 = 11. The result is clamped to
        // [0, maxVolume].
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // Reads the volume back from the system, so the seekbar shows what was actually applied.
        this.volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Example: 11 / 15 gives "73%". Zero shows "off" and the mute icon.
        int i = (int) ((index * 1.0 / maxVolume) * 100);
        String s = i + "%";
        if (i == 0) {
            s = "off";
        }
        Log.e("Volume", s);
        ivVolume.setImageResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        ivMute.setBackgroundResource(i != 0 ? R.mipmap.ic_ummute : R.mipmap.ic_mute);
        this.volumeTEXT.setText(s);
    }

    protected void hide(boolean force) {
        if (force || this.isShowing) {
            this.handlerBrightnessVolume.removeMessages(1);
            this.isShowing = false;
        }
    }

    /**
     * A timeout of 0 keeps the overlay shown. Otherwise any earlier pending hide is replaced by
     * one after the new timeout.
     */
    protected void show(final int timeout) {
        if (!this.isShowing) {
            this.isShowing = true;
        }
        this.handlerBrightnessVolume.sendEmptyMessage(1);
        this.handlerBrightnessVolume.removeMessages(2);
        if (timeout != 0) {
            this.handlerBrightnessVolume.sendMessageDelayed(this.handlerBrightnessVolume.obtainMessage(2), timeout);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                hide(false);
                break;
            case 4:
                volumeBOX.setVisibility(View.GONE);
                brightnessBOX.setVisibility(View.GONE);
                break;
        }
        // Every message is reported handled.
        return true;
    }

    void initExoForwardRewind(View view) {
        forwardView = view.findViewById(R.id.lottieViewForward);
        rewView = view.findViewById(R.id.lottieViewRewind);
        forwardView.setAnimation(R.raw.rew);
        rewView.setAnimation(R.raw.fwd);
        // During the animation the view is disabled, and it is re-enabled with progress reset to 0
        // when the animation ends. The 800 ms debounce also limits repeat taps.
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
                        forwardView.setEnabled(false);
                    }
                });
                if (player != null){
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Needs strictly more than ten seconds played. The double-tap rewind also accepts
                // exactly ten.
                if (player.getCurrentPosition() > 10_000) {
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
                    if (player != null){
                        player.seekTo(player.getCurrentPosition()-10_000);
                    }
                }
            }
        });
    }


    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        // The lock state is read from the controls' visibility. The 800 ms debounce is longer than
        // the 500 ms fade, so a second tap sees the final visibility.
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (lyParentControls != null) {
                    if (lyParentControls.getVisibility() == View.VISIBLE) {
                        // Locking pins landscape and sets the shared isControlsLock flag, then
                        // hides the controls after the fade.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;
                        lyParentControls.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        FrontEngine.getInstance().isControlsLock = false;
                        // Unlocking frees the orientation and shows the controls again with a 3 s
                        // controller timeout.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3_000);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Turns vertical drags over the player into volume changes, only while mExoPlayerFullscreen is
     * true.
     */
    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean volumeControl;
        @SuppressWarnings("unused")
        private boolean toSeek;

        public boolean onDown(MotionEvent e) {
            this.firstTouch = true;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (mExoPlayerFullscreen) {
                    // Uses the down event, not distanceY, so y is the total drag so far. It is
                    // positive when the finger moves up.
                    float y = e1.getY() - e2.getY();
                    if (this.firstTouch) {
                        this.firstTouch = false;
                    }
                    // vertical drag distance as a fraction of the player height
                    float percent = y / simpleExoPlayerView.getHeight();
                    onVolumeSlide(percent);
                }
            } catch (Exception e) {

            }

            return true;
        }
    }

}
