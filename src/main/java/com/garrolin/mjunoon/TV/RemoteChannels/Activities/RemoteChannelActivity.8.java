package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import customfont.views.CustomFontTextView;
import io.socket.client.Socket;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    public String SLUG, TYPE;
    public String TOPICS;
    public ArrayList<ChannelTypes.Types> arrayList;
    boolean isLive;
    int scrollToPosition;
    NestedScrollView scrollView;
    Runnable adRunnableLandscape;
    Handler adHandlerLandscape;
    Handler liveViewsHandler;
    RelativeLayout lyPlayingRadio;
    ImageView ivPip;
    private Socket mSocket;
    public String ID;
    private boolean mResumeWindow;
    private PlayerView simpleExoPlayerView;
    private MainResponse streamURLResponse;
    private ApisClass apisClass;
    private ProgressBar pBPlayer;
    private RelativeLayout lyParentControls;
    private BroadcastReceiver mHeadsetReceiver;
    private PlaybackControlView controlView;
    private Toolbar toolbar;
    private CustomFontTextView tvCastText, tvLiveViews;
    private LinearLayout lyLiveCount;
    private RelativeLayout lyRetry;
    private LinearLayout ly;
    private LinearLayout lyVolume;
    private LinearLayout lyParentControl;
    public TextView retryMsg;
    RecyclerView rvComments;
    public SimpleExoPlayer player;
    SettingsContentObserver mSettingsContentObserver;

    public void onDataChange(String SLUG, String TYPE, boolean isFistTime, String TOPICS, String ID) {
        this.SLUG = SLUG;
        this.TYPE = TYPE;
        this.TOPICS = TOPICS;
        this.isLive = isLive(TYPE);
        this.ID = ID;
        // A new request clears any earlier error panel.
        if (lyRetry.getVisibility() == View.VISIBLE)
            lyRetry.setVisibility(View.GONE);
        // Both branches request the stream URL as a non-rewind call with an empty date. A
        // first-time load also clears the saved start position first.
        if (!isFistTime)
            apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");

        else {
            clearStartPosition();
            apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");
        }
    }

    /**
     * A JSONException is only logged, and the params put before it are still returned.
     */
    JSONObject streamURLParams(String slug, String type, String TOPICS, String isRewind, String date) {
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
            params.put("slug", slug);
            params.put("type", type);
            params.put("topic", TOPICS);
            params.put("date", date);
            params.put("is_rewind", isRewind);
        } catch (JSONException e) {
            Log.e("Remote_Channel_Activity", "streamURLParams: ");
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mResumeWindow is true only between onPause and onStop. Reaching here with it false means
        // the activity was stopped, so the stream is requested again unless the radio service is
        // playing.
        if (!mResumeWindow) {
            if (RadioNotificationService.isServiceRunning)
                lyPlayingRadio.setVisibility(View.VISIBLE);
            else {
                lyPlayingRadio.setVisibility(View.GONE);
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            }
        }
        try {
            if (caster.getCastSession() != null) {
                FrontEngine.getInstance().setCasting(caster.getCastSession().isConnected());


            } else
                FrontEngine.getInstance().setCasting(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mResumeWindow = true;
        releasePlayer();
        socketDisconnectWatching();
        if (mSettingsContentObserver != null) {
            getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
        if (mHeadsetReceiver != null) {
            unregisterReceiver(mHeadsetReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is a pause without a stop. An existing player just resumes; otherwise the stream
        // URL is fetched again.
        if (mResumeWindow) {

            if (player != null)
                player.setPlayWhenReady(true);
            else
                onDataChange(SLUG, TYPE, false, TOPICS, ID);

            mResumeWindow = false;
            // The live viewer count reconnects only if a socket was created earlier; without one,
            // the count views are hidden.
            if (isLive) {
                if (mSocket != null)
                    connectSocket(SLUG);
                else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
        // Registered here and unregistered in onPause, so the receiver is only active while the
        // activity is in the foreground.
        if (mHeadsetReceiver != null) {
            IntentFilter mFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(mHeadsetReceiver, mFilter);
        }
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            getContentResolver().registerContentObserver(
                    android.provider.Settings.System.CONTENT_URI, true,
                    mSettingsContentObserver);
        }
        setUpMediaRouteButton(controlView);
    }

    void hideLoader() {
        PlaybackControlView view = simpleExoPlayerView.findViewById(R.id.exo_controller);
        pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        pBPlayer.setVisibility(View.GONE);
    }

    void disableSeekBarforCast() {
        PlaybackControlView view = simpleExoPlayerView.findViewById(R.id.exo_controller);
        DefaultTimeBar seekBar = view.findViewById(R.id.exo_progress);
        // INVISIBLE rather than GONE keeps the controller layout from shifting while casting.
        seekBar.setVisibility(View.INVISIBLE);
        TextView static_current_timestamp = view.findViewById(R.id.exo_position);
        TextView static_timestamp = view.findViewById(R.id.exo_duration);
        static_current_timestamp.setVisibility(View.INVISIBLE);
        static_timestamp.setVisibility(View.INVISIBLE);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initCastText(boolean isConnected) {
        controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        tvCastText = controlView.findViewById(R.id.tv_cast_text);
        // While casting, taps on the player view are disabled.
        if (isConnected) {
            tvCastText.setText("Now Playing on TV");
            simpleExoPlayerView.setClickable(false);
        } else {
            tvCastText.setText("");
            simpleExoPlayerView.setClickable(true);
        }
    }

    private void hideWithRevealEffect(final View hideView) {
        // The circle shrinks from the half diagonal of the view to zero around its centre.
        // INVISIBLE is set only at the end so the view stays drawn during the animation and keeps
        // its layout space afterwards.
        Animator hideAnim = ViewAnimationUtils.createCircularReveal(hideView, hideView.getWidth() / 2, hideView.getHeight()
                / 2, (float) Math.hypot(hideView.getWidth(), hideView.getHeight()), 0);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideView.setVisibility(View.INVISIBLE);

            }
        });
        hideAnim.start();
    }

    private void showWithRevealEffect(View showView) {
        Animator showAnim = ViewAnimationUtils.createCircularReveal(showView, showView.getWidth() / 2, showView.getHeight()
                / 2, 0, (float) Math.hypot(showView.getWidth(), showView.getHeight()));
        showAnim.setDuration(500);
        // Made visible before starting, otherwise the growing circle would not be drawn.
        showView.setVisibility(View.VISIBLE);
        showAnim.start();
    }

    public void socketDisconnectWatching() {
        if (mSocket != null)
            mSocket.disconnect();

    }

    private void showSnacbar() {


        Snackbar.make(findViewById(R.id.ly_main), "Please wait for AD to finish", Snackbar.LENGTH_LONG).setDuration(3000).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Configuration", "yes " + newConfig.getLayoutDirection());
        // With the controls locked, rotation is ignored and the screen is forced back to landscape
        // with fullscreen kept on.
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FrontEngine.getInstance().isIsFullScreenPress = true;
                openFullscreenDialog(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FrontEngine.getInstance().isIsFullScreenPress = false;
                closeFullscreenDialog(false);
            }
        } else {
            FrontEngine.getInstance().isIsFullScreenPress = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    void share() {
        shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + SLUG);
    }

    String createAD_TAG_URL(String AD_TAG_URL, boolean islive, String itemName, String genres, String topics) {
        try {
            String _isLive = "";
            String gander = "";
            String age = "";
            String userType = "";

            // Current time in whole seconds, sent as user_behavior.
            long value = (System.currentTimeMillis() / 1000);
            // the placement is chosen by the activity's own live state
            if (isLive) {
                _isLive = "placement_channel=" + itemName;
            } else {
                _isLive = "placement_program=" + itemName;
            }
            // Without a user, gender and age stay empty, so neither key is sent.
            if (FrontEngine.getInstance().user != null) {
                if (FrontEngine.getInstance().user.getGender() != null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null"))
                    gander = "&user_gender=" + FrontEngine.getInstance().user.getGender();
                else
                    gander = "&user_gender=" + "Unknown";
                if (FrontEngine.getInstance().user.getDob() != null)
                    age = "&user_age=" + new CustomEventsHelper(this).getAge(FrontEngine.getInstance().user.getDob());
                else
                    age = "&user_age=" + "Unknown";
            }

            String str = "&placement_genre=" + genres.replaceAll("\"", "");
            userType = "&user_type=" + (FrontEngine.getInstance().user.getType());
            // strip the surrounding brackets and keep at most 100 characters
            String interest = topics.substring(1, topics.length() - 1);
            String str2 = gander + age + userType +
                    "&user_behavior=" + value +
                    "&user_interest=" + (interest.substring(0, Math.min(100, interest.length()))).replaceAll("\"", "");

            // Each custom parameter is escaped so the whole set rides inside the single
            // cust_params value. For example, "placement_channel=abc&placement_genre=x y" becomes
            // "placement_channel%3Dabc%26placement_genre%3Dx+y". The "\\\\n" pattern removes a
            // literal backslash followed by n, not a newline, and "\\r" removes carriage returns.
            AD_TAG_URL = AD_TAG_URL + "&cust_params=" + (_isLive + str + str2).replaceAll("&",


                    "%26")
                    .replaceAll(",",
                            "%2C")
                    .replaceAll("=",
                            "%3D")
                    .replaceAll(" ",

                            "+")
                    .replaceAll("\\\\n",

                            "")
                    .replaceAll("\\r",

                            "");

            Log.e("AD_formate", AD_TAG_URL);
        } catch (Exception e) {

            Log.e("Remote_Channel_Activity", " placement ");

        }
        return AD_TAG_URL;
    }

    private void initPIP() {

        ivPip = controlView.findViewById(R.id.pip);


        // Picture-in-picture is offered only for the "channel" type. Clicks are debounced to 500
        // ms, and the live-count socket is disconnected before leaving.
        if (TYPE.equalsIgnoreCase("channel")) {
            ivPip.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    socketDisconnectWatching();
                    Pip(true);
                }
            });
        } else
            ivPip.setVisibility(View.GONE);
    }

    void Pip(boolean showPermission) {
        Bundle extras = new Bundle();
        // Below API 23 no overlay permission check is made before starting the floating player.
        if (Build.VERSION.SDK_INT < 23) {
            if (streamURLResponse != null)
                new CustomEventsHelper(this).addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", "");

            Intent intent = new Intent(this, FloatingPlayerLiveService.class);
            extras.putString("slug", SLUG);
            intent.putExtras(extras);
            // The activity finishes before the floating player service starts, so it is not left
            // behind the floating player. From API 26 the service must be started as a foreground
            // service.
            finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else startService(intent);

        } else if (Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, FloatingPlayerLiveService.class);
            extras.putString("slug", SLUG);
            intent.putExtras(extras);
            finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else startService(intent);
        } else if (showPermission) {
            askPermission();
            Toast.makeText(RemoteChannelActivity.this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
        }
    }

    private void askPermission() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // 2084 is the request code that identifies the overlay permission screen when its
            // result returns.
            startActivityForResult(intent, 2084);
        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", " Permission ");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pending live-count and landscape ad callbacks are dropped so they cannot run against a
        // stopped activity.
        if (liveViewsHandler != null) {
            liveViewsHandler.removeCallbacksAndMessages(null);
        }
        // Cleared so the next onStart reloads the stream instead of waiting for onResume.
        mResumeWindow = false;

        releasePlayer();

        if (adHandlerLandscape != null)
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
    }

    public void dialogIntro(final Activity mContext) {
        final Dialog dialog = new Dialog(mContext, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.intro_popup);
        ImageView banner = dialog.findViewById(R.id.iv_banner);
        banner.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void slideToCat(int id) {
        try {
            // If no entry matches id, scrollToPosition keeps its previous value.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getId() == id) {
                    scrollToPosition = i;
                    break;
                }
            }

            // getChildAt only covers rows currently laid out. For any other index it returns null,
            // and the resulting exception is caught and logged below.
            View catView = rvComments.getChildAt(scrollToPosition);


            float y = rvComments.getY() + catView.getY();
            // scroll the outer view down to the category's row once layout has settled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    scrollView.fling(0);
                    scrollView.smoothScrollTo(0, (int) y);
                }
            }, 500);

        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", " scrollView.fling( ");

        }

    }

    /**
     * Shows the error text and hides the controls and the loading spinner; pBPlayer may not have
     * been looked up yet.
     */
    private void lyRetry(String description) {
        retryMsg.setText(description);
        lyRetry.setVisibility(View.VISIBLE);
        lyParentControls.setVisibility(View.GONE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);

    }

    private void initPlayingRadio() {
        lyPlayingRadio = controlView.findViewById(R.id.ly_radio_playing);
        lyPlayingRadio.setVisibility(View.GONE);

    }

    String getUserAgent() {
        String userAgent = "";
        try {

            String applicationName = "MjunoonPlayer";


            String packageName = getPackageName();
            String version = "";

            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            String systemVersion = android.os.Build.VERSION.RELEASE;


            // Only the major OS version is kept: a release of "10.0" gives "MjunoonPlayer/1.2
            // (Linux;Android 10)" for app version 1.2.
            if (Build.VERSION.RELEASE.contains("."))
                systemVersion = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf("."));
            else systemVersion = Build.VERSION.RELEASE;

            String OS = "Android " + systemVersion;
            userAgent = applicationName + "/" + version + " (Linux;" + OS + ")";

        } catch (PackageManager.NameNotFoundException e) {
        }
        return userAgent;
    }

    public void initLyVolume() {
        AspectRatioFrameLayout parentView = findViewById(R.id.exo_content_frame);

        ly = parentView.findViewById(R.id.ly_brightness);
        lyVolume = parentView.findViewById(R.id.ly_volume);
        lyParentControl = parentView.findViewById(R.id.ly_parent);
    }


}
