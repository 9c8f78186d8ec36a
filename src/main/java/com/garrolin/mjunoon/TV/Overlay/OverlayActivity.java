/*
 * Shows a lock-screen overlay made of a fragment built from a locally cached trending-program
 * file, plus a hidden mini player bar driven by the static player held by
 * OverlayNotificationServcie. When an item is clicked, a stream URL is requested through
 * ApisClass, the bar is filled with the stored title and image, and 800 ms later the service is
 * asked to start foreground playback. A broadcast receiver, active only between onResume and
 * onPause, shows or hides the bar and its progress spinner. The isPlayerItemClick flag is set
 * before each player request and cleared when that request finishes or fails, so those requests
 * never show the loader dialog.
 */
package com.garrolin.mjunoon.TV.Overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.LoaderDialog;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.Strings;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Overlay.Models.TrendingProgramModel;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;

import customfont.views.CustomFontTextView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class OverlayActivity extends AppCompatActivity implements ApisClass.onResult {
    private FrameLayout frameLayout;

    /**
     * The tag lets setUpFragment find an already attached fragment, so it reuses that fragment
     * instead of replacing it with a new one.
     */
    private enum FragmentType {
        OVERLAY("overlay");

        private final String tag;

        FragmentType(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private IntentFilter intentFilter;

    /**
     * Static, so its value is shared by every instance and read by all three listeners before they
     * send the stop-foreground request.
     */
    public static boolean isServiceRunning = false;
    private ApisClass apisClass;
    LoaderDialog loaderDialog;
    /**
     * Passed to MainActivity under the "data" extra when the player bar is tapped; createJson is
     * what fills it.
     */
    String JSONDATA = "";
    /**
     * True only while a request started by onPlayerItemClicked is in flight; the progress and
     * failure callbacks check it to skip the loader dialog.
     */
    boolean isPlayerItemClick = false;
    RelativeLayout lyPlayer;
    ProgressBar pbPlayer;
    CustomFontTextView tvChannelName;
    ImageView iv;
    ImageView ivPlayPause, ivClose;
    CustomFontTextView tvDetail;

    /**
     * Dispatches on the "extra" string, ignoring case; both the playing and stopped states hide
     * the spinner, loading shows it, and any other value is ignored.
     */
    private final BroadcastReceiver overlayPlayerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String receiver = intent.getExtras().getString("extra");
            if (receiver.equalsIgnoreCase("showRadio")) {
                showPlayer();
            } else if (receiver.equalsIgnoreCase("hideRadio")) {
                hideplayer();
            } else if (receiver.equalsIgnoreCase("radio_is_playing")) {
                if (pbPlayer != null) {
                    pbPlayer.setVisibility(View.GONE);
                }
            } else if (receiver.equalsIgnoreCase("radio_is_stoped")) {
                if (pbPlayer != null) {
                    pbPlayer.setVisibility(View.GONE);
                }
            } else if (receiver.equalsIgnoreCase("radio_is_loading")) {
                if (pbPlayer != null) {
                    pbPlayer.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        this.apisClass = new ApisClass(this, this);
        this.loaderDialog = new LoaderDialog(this);

        Log.e("Overlay-Service-running", "no");

        // Show above the lock screen and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The file is checked first, so without a cached overlay no fragment is attached and only
        // the player bar can appear.
        if (new File(this.getFilesDir(), Strings.overlay).exists()) {
            TrendingProgramModel overlay = FrontEngine.getInstance().readFile(this, Strings.overlay, TrendingProgramModel.class);
            setUpFragment(overlay);
        }

        this.frameLayout = findViewById(R.id.frame_layout);
        initPlayerView();
        intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, and only while the activity is
        // resumed.
        intentFilter.addAction("com.garrolin.mjunoon.TV.OVERLAY_USER_ACTION");
    }

    void initPlayerView() {
        lyPlayer = findViewById(R.id.ly_player);
        // The bar stays hidden until a "showRadio" broadcast arrives or showPlayer is called.
        lyPlayer.setVisibility(View.GONE);
        pbPlayer = findViewById(R.id.pb_player);
        tvChannelName = findViewById(R.id.tv_channel_name);
        tvDetail = findViewById(R.id.tv_detail);
        iv = findViewById(R.id.iv);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Releases the shared player before hiding the bar, then sends the stop-foreground
                // request to the service only when the static flag is set.
                if (OverlayNotificationServcie.player != null) {
                    OverlayNotificationServcie.player.release();
                }
                hideplayer();
                if (isServiceRunning) {
                    Intent intent = new Intent(OverlayActivity.this, OverlayNotificationServcie.class);
                    intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                    startService(intent);
                }
            }
        });
        ivPlayPause = findViewById(R.id.iv_play_pause);
        ivPlayPause.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (OverlayNotificationServcie.player != null) {
                    // When the player is set to play, it is paused and the play icon is shown;
                    // otherwise playback resumes and the pause icon is shown, so the icon always
                    // matches the new state.
                    if (OverlayNotificationServcie.player.getPlayWhenReady()) {
                        OverlayNotificationServcie.player.setPlayWhenReady(false);
                        ivPlayPause.setImageResource(R.mipmap.ic_play);
                    } else if (!OverlayNotificationServcie.player.getPlayWhenReady()) {
                        OverlayNotificationServcie.player.setPlayWhenReady(true);
                        ivPlayPause.setImageResource(R.mipmap.ic_palyer_collapse_pause);
                    } else {
                        OverlayNotificationServcie.player.setPlayWhenReady(true);
                        ivPlayPause.setImageResource(R.mipmap.ic_palyer_collapse_pause);
                    }
                }
            }
        });
        // Tapping the bar hands JSONDATA to MainActivity and finishes the overlay, stopping the
        // service's foreground state first when the flag is set.
        this.lyPlayer.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (isServiceRunning) {
                    Intent intent = new Intent(OverlayActivity.this, OverlayNotificationServcie.class);
                    intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                    startService(intent);
                }
                Intent intent = new Intent(OverlayActivity.this, MainActivity.class);
                intent.putExtra("data", JSONDATA);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Example: createJson("play", "news", url) yields
     * {"action":"play","channel_slug":"news","channel_stream_url":url}; a JSONException is
     * swallowed, and JSONDATA still gets whatever keys were added before it.
     */
    void createJson(String overlayAction, String slug, String streamURL) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", overlayAction);
            jsonObject.put("channel_slug", slug);
            jsonObject.put("channel_stream_url", streamURL);
        } catch (JSONException e) {
        }
        JSONDATA = jsonObject.toString();
    }

    void showPlayer() {
        this.lyPlayer.setVisibility(View.VISIBLE);
        // Re-layout is requested after the visibility change so the frame is measured again with
        // or without the bar.
        this.frameLayout.requestLayout();
    }

    public void onPlayerItemClicked(String SLUG, String TYPE, String TOPICS, String NAME, String IMAGE) {
        // Title and image are kept in fields because onSuccess needs them and the stream response
        // does not return them.
        this.title = NAME;
        this.imageURL = IMAGE;
        // Set before ApiCall so the onProgressLoading callback for this request already sees it
        // and skips the dialog.
        this.isPlayerItemClick = true;
        this.apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
    }

    /**
     * Builds the stream request body; is_rewind is always "no", and user_id comes from
     * FrontEngine's stored user code.
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS) {
        JSONObject json_object = new JSONObject();
        try {
            json_object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(OverlayActivity.this));
            json_object.put("slug", SLUG);
            json_object.put("type", TYPE);
            json_object.put("topic", TOPICS);
            json_object.put("is_rewind", "no");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
        return json_object;
    }

    void hideplayer() {
        this.lyPlayer.setVisibility(View.GONE);
        this.frameLayout.requestLayout();
    }

    void setUpFragment(TrendingProgramModel trending) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FragmentType.OVERLAY.getTag());
        // A new fragment reads the trending list from body entry 0 and the channels from entry 1,
        // so the cached body must hold at least two entries or get(1) throws.
        fragment = fragment == null ? OverlayLockScreen.newInstance(trending.getData().getBody().get(0).getTrending(), trending.getData().getBody().get(1).getChannels()) : fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment, FragmentType.OVERLAY.getTag());
        transaction.commit();
    }

    private String imageURL;
    private String title;

    @Override
    public void onSuccess(final JSONObject body, String end_point) {
        try {
            // Only the "streaming_url" end point is handled; a false status does nothing, and any
            // parse error is swallowed by the outer catch.
            if (end_point.equalsIgnoreCase("streaming_url")) {
                final MainResponse streamURLResponse = new Gson().fromJson(body.toString(), MainResponse.class);
                if (streamURLResponse.isStatus()) {
                    setUpPlayerViewData(title, imageURL);
                    // Any running service is first told to stop its foreground state, and the
                    // start request is posted 800 ms later so it is sent after that stop request.
                    if (FrontEngine.getInstance().isMyServiceRunning(OverlayNotificationServcie.class, this)) {
                        Intent intent = new Intent(this, OverlayNotificationServcie.class);
                        intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                        startService(intent);
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(OverlayActivity.this, OverlayNotificationServcie.class);
                                Bundle bundle = new Bundle();
                                // The bundle keys come from string resources, so the service has
                                // to read them with the same resource keys.
                                bundle.putString(getResources().getString(R.string.key_stream_url), streamURLResponse.getData().getLive_stream_url());
                                bundle.putString(getResources().getString(R.string.key_image), imageURL);
                                bundle.putString(getResources().getString(R.string.key_title), title);
                                intent.putExtras(bundle);
                                intent.setAction("com.garrolin.mjunoon.TV.action.startforeground");
                                startService(intent);
                            } catch (Exception e) {

                            }
                        }
                    }, 800);
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onProgressLoading() {
        // Player requests skip the dialog; all other requests show it until onProgressFinish or
        // onFailure runs.
        if (!isPlayerItemClick) {
            loaderDialog.show();
        }
    }

    @Override
    public void onProgressFinish() {
        if (!isPlayerItemClick) {
            loaderDialog.dismiss();
        }
        // Cleared after every request so the next non-player request shows the dialog again.
        isPlayerItemClick = false;
    }

    @Override
    public void onFailure(String response, String end_point) {
        if (!isPlayerItemClick) {
            loaderDialog.dismiss();
        }
        isPlayerItemClick = false;
    }

    @Override
    public void onInternetNotConnected(String end_point) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so broadcasts sent while the overlay is
        // paused are missed.
        registerReceiver(overlayPlayerReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver was not registered; the catch only logs that
        // case.
        try {
            if (overlayPlayerReceiver != null) {
                unregisterReceiver(overlayPlayerReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    void setUpPlayerViewData(String NAME, String IMAGE) {
        // The title goes into tvDetail, while tvChannelName is left unchanged; the image loads
        // with iv_episode_loader as its placeholder.
        tvDetail.setText(NAME);
        ImageUtils.loadImage(IMAGE, iv, R.mipmap.iv_episode_loader);
    }
}
