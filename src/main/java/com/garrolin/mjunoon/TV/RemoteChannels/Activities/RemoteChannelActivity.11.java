package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.lukedeighton.wheelview.adapter.WheelArrayAdapter;

import customfont.views.CustomFontTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    private PlayerView simpleExoPlayerView;
    private boolean mExoPlayerFullscreen = false;
    private PlaybackControlView controlView;
    private boolean isShowing;
    private ImageView ivMute;
    private ImageView ivVolume;
    private LinearLayout volumeBOX, brightnessBOX;
    private SeekBar volumeSeekbar;
    private boolean isMute;
    private AudioManager audioManager;
    private ImageView ivArrowDown;
    RelativeLayout lyAdsLandscape;
    CustomFontTextView playerMsg;
    private TextView tvNamePlayerLandscape;
    private static PlayerContainerFragment fragment;
    private MainResponse streamURLResponse;
    public ToggleButton toggleRecord;

    private ArrayList<Drawable> arrayListDrawable;
    private ImageView adClose;

    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    private void recordingMethodNew() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(RemoteChannelActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasRecordAudioPermission = ContextCompat.checkSelfPermission(RemoteChannelActivity.this, Manifest.permission.RECORD_AUDIO);

            // checkSelfPermission returns 0 when granted and -1 when denied, so the sum equals
            // PERMISSION_GRANTED only when both are granted. One denial gives -1 and two give -2,
            // and either case shows the explanation dialog.
            if (hasWriteStoragePermission + hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteChannelActivity.this, R.style.AlertDialogTheme);
                builder.setMessage("You need to give record audio and storage permission to use Recording feature.");

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancelling unchecks the toggle so it does not show a recording that
                        // never started.
                        toggleRecord.setChecked(false);
                    }
                });

                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Ads are stopped as soon as the user proceeds, before the permission
                        // result is known.
                        stopADs();
                        TedPermission.with(RemoteChannelActivity.this).setPermissionListener(new PermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                // startRecordingScreen is called only on API 21 and above.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ivArrowDown.setVisibility(View.GONE);
                                    // In fullscreen the recording name gets a "-Landscape" suffix.
                                    // streamURLResponse and its data must already be loaded before
                                    // recording can start.
                                    startRecordingScreen(mExoPlayerFullscreen ? streamURLResponse.getData().getName() + "-Landscape" : streamURLResponse.getData().getName());
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        })
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();
                    }
                });
                builder.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startRecordingScreen(mExoPlayerFullscreen ? streamURLResponse.getData().getName() + "-Landscape" : streamURLResponse.getData().getName());
                    ivArrowDown.setVisibility(View.GONE);
                }
            }
        } else {
            // On API 19 and below, recording is refused. The toggle is unchecked so it matches
            // that state.
            toggleRecord.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not available in current android version");
            builder.setIcon(R.mipmap.delete);
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    void initPlayerMsg(View v) {
        playerMsg = v.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }

    void hidePlayerMsg() {
        if (playerMsg != null) {
            playerMsg.setVisibility(View.GONE);
        }
    }

    void showPlayerMsg(String msg) {
        if (playerMsg != null) {
            playerMsg.setText(msg);
            playerMsg.setVisibility(View.VISIBLE);
            // The text is set both before and after the view becomes visible.
            playerMsg.setText(msg);
        }
    }

    private void initLyAdLandscape(View v) {
        lyAdsLandscape = v.findViewById(R.id.lyAdsLandscape);
        adClose = v.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);
        // Premium users get no ad fragment. Their ad container and close button stay hidden.
        if (!new UserSubscription(this).isPremium()) {
            AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(),false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ad_frame_layout, adManagerFragment);
            transaction.commit();
        }
        // The 400 ms debounce stops repeated taps from scheduling several reshow timers at once.
        adClose.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
                if (mExoPlayerFullscreen) {
                    // Each close replaces the handler and runnable fields. Cancelling through
                    // these fields reaches only the most recently scheduled reshow.
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fullscreen state is checked again when the timer fires,
                                // because the user may have left fullscreen during the 60 000 ms
                                // wait. Outside fullscreen the ad stays hidden.
                                if (mExoPlayerFullscreen) {
                                    lyAdsLandscape.setVisibility(View.VISIBLE);
                                    adClose.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1000 * 60);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The landscape ad is shown only if all three hold: the user is not premium, isAdMod equals
     * "true" ignoring case, and the player is fullscreen. In every other case the ad and its close
     * button are hidden at once.
     */
    private void visibilityAdOnLandscape(boolean isFullScreen) {
        if (!new UserSubscription(this).isPremium()) {
            if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                if (isFullScreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } catch (Exception ignored) {
                            }
                        }
                    };
                    // The ad appears 60 s after this call, not immediately.
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1000 * 60);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }
            } else {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
            }
        } else {
            lyAdsLandscape.setVisibility(View.GONE);
            adClose.setVisibility(View.GONE);
        }
    }

    private void initTvNamePlayerLandscape(View v) {
        tvNamePlayerLandscape = v.findViewById(R.id.tvNamePlayer);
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
     * JSONObject.put with a null value removes the key instead of storing null. A null user_id
     * therefore leaves "user_id" out of the JSON string. With these fixed non-null keys the catch
     * is not reached for string values.
     */
    private String apiParamAddFav(String user_id, String id, String type) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_id", user_id);
            jsonObj.put("id", id);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public void onFailure(String message, String end_point) {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    class MaterialColorAdapter extends WheelArrayAdapter<Map.Entry<String, Integer>> {
        MaterialColorAdapter(List<Map.Entry<String, Integer>> objects) {
            super(objects);
        }

        @Override
        public Drawable getDrawable(int position) {
            // arrayListDrawable must be filled before the wheel draws. It needs at least one entry
            // per wheel position, or get(position) throws.
            Log.e("size-poistion", arrayListDrawable.size() + " " + position);
            return arrayListDrawable.get(position);
        }
    }


    /**
     * Keeps the mute icons, the mute flag and the volume seek bar in step with the STREAM_MUSIC
     * volume, including changes made outside the app such as hardware keys.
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

            if (audioManager != null && ivMute != null) {
                // A stream volume of 0 counts as mute.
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
                        // The progress is the raw stream volume index, not a percentage, so it
                        // lines up only if the seek bar max matches the stream maximum.
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }

                    isMute = false;
                }
            }
        }
    }


    /**
     * In fullscreen, a vertical drag adjusts brightness. Taps toggle the player controller and
     * this activity's overlay.
     */
    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;

        @Override
        public boolean onDown(MotionEvent e) {
            // onDown must return true, or GestureDetector delivers no scroll or tap events for the
            // rest of this gesture. It also arms firstTouch again for each new gesture.
            firstTouch = true;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The double tap is consumed so that it does nothing.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (mExoPlayerFullscreen) {
                    float oldX = e1.getX(), oldY = e1.getY();
                    float newX = e2.getX(), newY = e2.getY();

                    // The controller is shown once per gesture, on its first scroll event, not on
                    // every scroll step.
                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }


                    // e1 is the down event of the gesture, so this is the total vertical drag
                    // since the finger went down, not the step since the last callback. It is a
                    // fraction of the player height and is positive when dragging upward. For
                    // example, a 270 px upward drag on a 1080 px tall player gives 0.25, and the
                    // same drag downward gives -0.25.
                    float newScrollValue = (oldY - newY) / (float) simpleExoPlayerView.getHeight();

                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(newScrollValue);
                }
            } catch (Exception e) {
                Log.e("Remote_Channel_Activity", "mExoPlayerFullscreen");
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                // The controller and the isShowing overlay are toggled separately, so each flips
                // from its own current state.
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
                Log.e("Remote_Channel_Activity", "controlView.isVisible()");
            }
            return true;
        }
    }

    /**
     * This is the volume version of the drag handling. Unlike the brightness listener, it does not
     * show the controller on the first scroll.
     */
    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean toSeek;
        private boolean volumeControl;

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
                    float oldX = e1.getX(), oldY = e1.getY();
                    float newX = e2.getX(), newY = e2.getY();

                    if (firstTouch) {
                        this.firstTouch = false;
                    }

                    float newScrollValue = (oldY - newY) / (float) simpleExoPlayerView.getHeight();

                    volumeBOX.setVisibility(View.VISIBLE);
                    onVolumeSlide(newScrollValue);
                }
            } catch (Exception e) {
                Log.e("Remote_Channel_Activity", "mExoPlayerFullscreen2");
            }
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                if (controlView.isVisible()) {
                    controlView.hide();
                } else {
                    controlView.show();
                    // After a tap, the controller hides itself after 3000 ms.
                    simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                }
                if (isShowing) {
                    hide(false);
                } else {
                    show(3000);
                }
            } catch (Exception e1) {
                Log.e("Remote_Channel_Activity", "onSingleTapUp");
            }
            return true;
        }
    }

}
