package com.garrolin.mjunoon.TV.Player.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Fragment hosting the player, with its fullscreen volume, brightness and
 * gesture controls, ad tag building, and the message handling that hides
 * the overlay controls.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    public PlayerView simpleExoPlayerView;
    public LinearLayout lyReverse, lyPlayControl, lyForward, lyParentControl;
    public AdsLoader adsLoader;
    public SimpleExoPlayer player;
    boolean isLive = false;
    LinearLayout ly_liveOrRewind;
    public TextView retryMsg;
    public RelativeLayout lyRetry;
    private PrefManager prefManager;
    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    private View rootViewMain;
    private ImageView ivVolume, ivMute;
    private LinearLayout volumeBOX;
    private LinearLayout brightnessBOX;
    private ProgressBar pBPlayer;
    private Dialog mFullScreenDialog;
    Window window;
    private TextView volumeTEXT;
    private SeekBar volumeSeekbar;
    private SeekBar brightnessSeekbar;
    private TextView brightnessTEXT;
    private PlaybackControlView controlView;
    private AudioManager audioManager;
    private Handler handlerBrightnessVolume;
    protected int volume = -1;
    private int maxVolume = 15;
    private boolean isMute = false;
    private float brightness;
    Handler liveViewsHandler;
    private boolean isShowing;

    private void askPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            // Request code 2084 identifies this request's result. Any exception, such as no
            // activity handling the intent, is ignored.
            startActivityForResult(intent, 2084);
        } catch (Exception ex) {
        }
    }

    // The placement type is taken from the isLive field, not from the flag passed in.
    String createAD_TAG_URL(String AD_TAG_2, boolean isLiveItem, String chNameOrSec, String getGenre, String getKeywords) {
        // Any exception while building the params is logged, and AD_TAG_2 is returned exactly as
        // passed in.
        try {
            String channel_id = isLive ? "placement_channel=" + chNameOrSec : "placement_program=" + chNameOrSec;
            String userGender = "";
            String userAge = "";

            // With no user, gender and age are left empty instead of being set to Unknown.
            if (FrontEngine.getInstance().user != null) {
                if (FrontEngine.getInstance().user.getGender() != null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null")) {
                    userGender = "&user_gender=" + FrontEngine.getInstance().user.getGender();
                } else {
                    userGender = "&user_gender=Unknown";
                }
                if (FrontEngine.getInstance().user.getDob() != null) {
                    userAge = "&user_age=" + new CustomEventsHelper(getActivity()).getAge(FrontEngine.getInstance().user.getDob());
                } else {
                    userAge = "&user_age=Unknown";
                }
            }

            // The joined params are escaped as a single value: &, comma and = become %26, %2C and
            // %3D, spaces become +, and line breaks are removed.
            String cust_params = "&cust_params=" + ((channel_id) + "&placement_genre=" + (getGenre.replaceAll("\"", ""))
                    + userGender + userAge
                    + "&user_type=" + FrontEngine.getInstance().user.getType()
                    + "&user_behavior=" + (System.currentTimeMillis() / 1000)
                    + "&user_interest=" + getKeywords.substring(1, getKeywords.length() - 1).substring(0, 100).replaceAll("\"", "")
            ).replaceAll("&", "%26")
                    .replaceAll(",", "%2C")
                    .replaceAll("=", "%3D")
                    .replaceAll(" ", "+")
                    .replaceAll("\\\\n", "")
                    .replaceAll("\\r", "");
            AD_TAG_2 += cust_params;
            Log.e("AD_formate", AD_TAG_2);
        } catch (Exception e) {
            Log.e("Ex-createAD_TAG_URL", e + "");
        }

        return AD_TAG_2;
    }

    /**
     * Releases the ad loader, then clears whatever ad views were left in the player's overlay
     * frame.
     */
    public void stopADs() {
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader.stop();
            if (simpleExoPlayerView != null)
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null token removes every pending message and runnable on this handler, so none runs
        // after the fragment stops.
        if (liveViewsHandler != null)
            liveViewsHandler.removeCallbacksAndMessages(null);
    }

    public void setOnSlidingPanelPlayPauseButton(slidingPanelPlayPauseButton slidingPanelPlayPauseButton) {
        this.slidingPanelPlayPauseButton = slidingPanelPlayPauseButton;
    }

    /**
     * Shows the retry layout with the given message and hides the loading spinner.
     */
    private void lyRetry(String newsDetailsV) {
        retryMsg.setText(newsDetailsV);
        lyRetry.setVisibility(View.VISIBLE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
    }

    /**
     * Play and pause are hidden so only the live/rewind layout is offered, and the controller is
     * shown so it is visible at once.
     */
    private void lyLiveRewind() {
        ly_liveOrRewind.setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
        controlView.findViewById(R.id.exo_play).setVisibility(View.GONE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
        simpleExoPlayerView.showController();
    }


    public void initLyVolume() {

        AspectRatioFrameLayout ratioFrameLayout = rootViewMain.findViewById(R.id.exo_content_frame);
        lyReverse = ratioFrameLayout.findViewById(R.id.ly_brightness_control);
        lyForward = ratioFrameLayout.findViewById(R.id.ly_volume_control);
        lyParentControl = ratioFrameLayout.findViewById(R.id.ly_parent_control);
        lyPlayControl = ratioFrameLayout.findViewById(R.id.ly_play_control);

        final GestureDetector gdVolume = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null) {
                    // 10 s in milliseconds. It fits in a short, whose maximum is 32767.
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() + duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        final GestureDetector gdPlayPause = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between playing and paused without changing the position.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        final GestureDetector gdBrightness = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null && player.getCurrentPosition() < 10000) {
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() - duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        lyForward.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdVolume.onTouchEvent(event);
            }
        });

        lyReverse.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdBrightness.onTouchEvent(event);
            }
        });

        lyPlayControl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdPlayPause.onTouchEvent(event);
            }
        });
    }

    void initBrightnessVolumeControl(View rootView) {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = rootView.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = rootView.findViewById(R.id.app_video_brightness_box);
        volumeBOX = rootView.findViewById(R.id.app_video_volume_box);
        volumeTEXT = rootView.findViewById(R.id.app_video_volume);
        volumeSeekbar = rootView.findViewById(R.id.volume_seekbar);
        brightnessSeekbar = rootView.findViewById(R.id.brightness_seekbar);
        brightnessTEXT = rootView.findViewById(R.id.app_video_brightness);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText(currentVolume + "");
        try {
            // This is the raw system setting, shown as read and not as a percentage.
            float brightnessLevel = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText(brightnessLevel + "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);
        // The seekbar max equals the stream's max index, so progress is the stream volume one to
        // one.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ivVolume.setImageResource(R.mipmap.ic_mute);
            volumeSeekbar.setProgress(0);
            isMute = true;
        } else {
            ivVolume.setImageResource(R.mipmap.ic_ummute);
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            isMute = false;
        }

        // Clicks within 400 ms of the previous one are ignored, so a double tap cannot mute and
        // unmute at once.
        ivVolume.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                if (!isMute) {
                    // The volume is stored before muting so it can be restored when unmuting.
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
                // A flags value of 0 changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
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

        // Needs mFullScreenDialog already created. The brightness seekbar and the slides change
        // this window, not the activity's.
        window = mFullScreenDialog.getWindow();
        // Progress maps to screenBrightness as progress / 100, so 50 gives 0.5.
        brightnessSeekbar.setProgress(50);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedBrightness: " + progress);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = progress / 100f;
                window.setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    void initGesture(View rootView, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                // ACTION_MASK strips the pointer index, so multi-touch up and cancel events also
                // end the gesture.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        endGesture();
                        break;
                }
                // Every touch is consumed, so the view keeps receiving the rest of each gesture.
                return true;
            }
        });

    }

    void initForwardDoubleTap(View rootView, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                simpleExoPlayerView.hideController();
                if (player != null) {
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() + duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
     * Called when a touch ends. It resets both baselines to their sentinels so the next slide
     * re-reads them, and hides the indicator boxes after 500 ms.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        // Drop any pending hide first, so a quick new gesture restarts the 500 ms delay rather
        // than adding a second message.
        handlerBrightnessVolume.removeMessages(4);
        handlerBrightnessVolume.sendEmptyMessageDelayed(4, 500);
    }

    private void onBrightnessSlide(float percent) {
        brightnessBOX.setVisibility(View.VISIBLE);
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness + percent;
        // Negative screenBrightness means "use the system setting". Clamping at 0.01 keeps a
        // manual override, and the -1 left by endGesture cannot reach the window.
        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        brightnessBOX.setVisibility(View.VISIBLE);
        brightnessTEXT.setText(((int)  (layoutParams.screenBrightness * 100)) + "%");
        Log.e("Brightness", (int)  (layoutParams.screenBrightness * 100) + "%");
        window.setAttributes(layoutParams);
    }

    private void onVolumeSlide(float percent) {
        // -1 marks the start of a new gesture, so the baseline is read once and stays fixed until
        // endGesture resets it. Because percent is measured from the down event, this keeps
        // repeated scroll callbacks from compounding.
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        // Percent is a fraction of full range, so it scales by maxVolume and is added to the
        // volume read at gesture start. With maxVolume 15, start volume 5 and percent 0.2, index
        // is 3 + 5 = 8, clamped to 0..maxVolume.
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Percentage shown to the user. Index 8 of 15 gives 53%, and 0 shows "off" with the mute
        // icons.
        int i = (int) (index * 1.0 / maxVolume * 100);
        String text = i + "%";
        if (i == 0) {
            text = "off";
        }


        Log.e("Volume", text + "");
        ivVolume.setImageResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        ivMute.setBackgroundResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);

        volumeTEXT.setText(text);
    }

    /**
     * force clears the pending message even when the controls are not marked as showing.
     */
    protected void hide(boolean force) {
        if (force || isShowing) {
            handlerBrightnessVolume.removeMessages(1);
            isShowing = false;
        }

    }

    /**
     * Message 2 hides the controls after timeout ms. Any earlier pending 2 is removed so the
     * latest call sets the deadline, and a timeout of 0 leaves them shown with no auto-hide.
     */
    protected void show(int timeout) {
        if (!isShowing) {
            isShowing = true;
        }
        handlerBrightnessVolume.sendEmptyMessage(1);
        handlerBrightnessVolume.removeMessages(2);
        if (timeout != 0) {
            Message message = handlerBrightnessVolume.obtainMessage(2);
            handlerBrightnessVolume.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * what 2 is the delayed hide posted by show, and what 4 is the delayed box hide posted by
     * endGesture. Every message is reported as handled.
     */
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
        return true;
    }

    public interface slidingPanelPlayPauseButton {
        public void buttonPlayPause(boolean status);
    }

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
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (mExoPlayerFullscreen) {
                    float mOldY = e1.getY();
                    float y = e2.getY();
                    if (firstTouch) {
                        firstTouch = false;
                    }
                    // Measured from the original down event, so the value is cumulative for the
                    // whole drag. Upward swipes are positive: dragging up 120 px on a 600 px view
                    // gives 0.2.
                    float percent = (mOldY - y) / simpleExoPlayerView.getHeight();
                    onVolumeSlide(percent);
                }
            } catch (Exception e) {
            }
            return true;
        }
    }
}
