package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteGridAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;

public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult,
        View.OnClickListener, Handler.Callback {

    public ArrayList<ChannelTypes.Types> arrayList;
    PrefManager prefManager;
    RemoteGridAdapter gridAdapter;
    PlayerChannelAdapter playerChannelAdapter;
    RelativeLayout lyWebView;
    private RelativeLayout lyPlayerChannel;
    boolean isLive;
    private LinearLayout lyPlayerChannels;
    private boolean mExoPlayerFullscreen;
    private PlaybackControlView controlView;
    private RelativeLayout lyParentControls;
    private ImageButton ivLock;
    private ImageView ivPlayerChannel;
    private ImageView ivArrowDown;
    private ImageView ivChannelClose;
    private RecyclerView rvPlayerChannels;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private PlayerView simpleExoPlayerView;
    ImageView ivPSL,ivStats;
    public String SLUG;
    public String TYPE;
    public String TOPICS;
    public String ID;
    private ApisClass apisClass;
    private AudioManager audioManager;
    private boolean isMute;
    private boolean isRewind;
    WebView wbPage;
    ProgressBar pbPage;
    private ImageView ivMute;
    private boolean isRetry;
    int retryCount;
    boolean pslDialogShowing;
    private boolean isShowing;


    /**
     * Fills the horizontal channel strip under the player and wires its close button. SLUG must be
     * set before this runs, because equalsIgnoreCase is called on it for every row.
     */
    void initChannelRv(ArrayList<Channel> bannerChannelList) {
        rvPlayerChannels.setLayoutManager(new LinearLayoutManager(RemoteChannelActivity.this, RecyclerView.HORIZONTAL, false));
        rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
        rvPlayerChannels.setNestedScrollingEnabled(false);
        rvPlayerChannels.setVisibility(View.VISIBLE);
        // The strip container starts hidden. The channels button in initChannelsButton fades it
        // in, and ivChannelClose fades it out again.
        lyPlayerChannel.setVisibility(View.GONE);
        ivChannelClose.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // The lock button is restored only in fullscreen, while the opening handler hides
                // it in every mode.
                if (mExoPlayerFullscreen) {
                    ivLock.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ivLock.setVisibility(View.VISIBLE);

                        }
                    });
                }
                // Visibility changes are applied in onAnimationEnd, so they land 500 ms after the
                // tap, once the fade finishes.
                lyParentControls.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivArrowDown.setVisibility(View.VISIBLE);
                        lyParentControls.setVisibility(View.VISIBLE);
                    }
                });
                lyPlayerChannel.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        lyPlayerChannel.setVisibility(View.GONE);
                    }
                });
            }
        });

        playerChannelAdapter = new PlayerChannelAdapter(RemoteChannelActivity.this, bannerChannelList);
        rvPlayerChannels.setAdapter(playerChannelAdapter);
        // Scans the whole list, so if several rows share the slug the last one is highlighted. If
        // none match, row 0 is marked active.
        int highlight = 0;
        for (int ii = 0; ii < bannerChannelList.size(); ii++) {
            if (SLUG.equalsIgnoreCase(bannerChannelList.get(ii).getSlug())) {
                highlight = ii;
            }
        }
        playerChannelAdapter.setActive(SLUG, highlight);
        playerChannelAdapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, ArrayList<Channel> myTVChannelList, ImageView imageView) {
                // Clears per-channel playback state before the new stream request, so retry
                // counts, remembered track size and the start position of the old channel are not
                // applied to the new one.
                retryCount = 0;
                isRetry = false;
                prefManager.setLastTrackWidth(-1);
                prefManager.setLastTrackHeight(-1);
                FrontEngine.getInstance().isAutoSelectedTrack = true;
                socketDisconnectWatching();
                clearStartPosition();
                initThumnail(imageView);
                stopADs();
                isLive = true;
                isRewind = false;
                SLUG = myTVChannelList.get(position).getSlug();
                // The strip is told the tapped position directly. The grid below gets the index
                // found by slug, which is the last match or 0 when nothing matches.
                playerChannelAdapter.setActive(SLUG, position);
                int highlight = 0;
                for (int ii = 0; ii < myTVChannelList.size(); ii++) {
                    if (SLUG.equalsIgnoreCase(myTVChannelList.get(ii).getSlug())) {
                        highlight = ii;
                    }
                }
                if (gridAdapter != null) {
                    gridAdapter.changePlayingStatus(highlight, SLUG);
                }
                TYPE = getResources().getString(R.string.key_type_channel);
                TOPICS = myTVChannelList.get(position).getTopic();
                ID = myTVChannelList.get(position).getId();
                // The answer arrives through the ApisClass.onResult callback under the tag
                // "streaming_url", so that tag must match what the result handler checks.
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");

            }
        });
    }

    /**
     * Both buttons receive the same LayoutParams instance: 80sdp wide and bottom-aligned with a
     * 10sdp bottom margin. Only the left margin changes, 55sdp in fullscreen and 5sdp otherwise.
     */
    private void paramsIVPSL(boolean isFullScreen) {
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen._80sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isFullScreen) {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getResources().getDimension(R.dimen._55sdp), 0, 0, (int) getResources().getDimension(R.dimen._10sdp));
            } else {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getResources().getDimension(R.dimen._5sdp), 0, 0, (int) getResources().getDimension(R.dimen._10sdp));
            }


            ivPSL.setLayoutParams(params);
            ivStats.setLayoutParams(params);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

    }

    private void initPSLButton() {
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        ivPSL.setVisibility(View.GONE);
    }

    private void initStatsButton() {
        try {
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);
            paramsIVPSL(false);
            // The remote icon is loaded only when STATS_ICON is non-null and non-empty. Otherwise
            // the drawable from the layout stays.
            if (FrontEngine.getInstance().STATS_ICON != null && !FrontEngine.getInstance().STATS_ICON.equalsIgnoreCase("")) {
                Glide.with(this)
                        .asDrawable()
                        .load(FrontEngine.getInstance().STATS_ICON)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                ivStats.setImageDrawable(resource);
                            }
                        });
            }

        } catch (Exception e) {
        }
    }

    /**
     * The button is hidden first. It becomes visible only when PSL_SWITCH is on and the slug
     * equals PSL_SLUG, ignoring case.
     */
    public void showPSL(String slug) {
        Log.e("SLUG-PLAYER", slug);
        if (ivPSL != null) {
            ivPSL.setVisibility(View.GONE);
            ivPSL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In fullscreen a tap toggles the inline web layer, using pslDialogShowing,
                    // which the stats button shares. Outside fullscreen each tap opens a
                    // PslWebview dialog.
                    if (mExoPlayerFullscreen) {
                        if (!pslDialogShowing) {
                            initWebView(simpleExoPlayerView, FrontEngine.getInstance().PSL_URL);
                            simpleExoPlayerView.hideController();
                            ivStats.setVisibility(View.GONE);
                        } else {
                            if (lyWebView != null) {
                                pslDialogShowing = false;
                                lyWebView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        PslWebview pslWebview = new PslWebview(RemoteChannelActivity.this, FrontEngine.getInstance().PSL_URL);
                        pslWebview.show();
                    }
                }
            });

            if (FrontEngine.getInstance().PSL_SWITCH) {
                if (slug.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                    ivPSL.setVisibility(View.VISIBLE);
                    animation(ivPSL);
                    if (lyWebView != null) {
                        lyWebView.setVisibility(View.GONE);
                    }
                } else {
                    ivPSL.setVisibility(View.GONE);
                    if (lyWebView != null) {
                        lyWebView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Unlike showPSL, all work here runs 800 ms later through a Handler created on the calling
     * thread, so that thread needs a Looper. A matching slug also makes lyWebView visible.
     */
    public void showCoronaStats(String slug) {
        Log.e("SLUG-PLAYER", slug);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ivStats != null) {
                        ivStats.setVisibility(View.GONE);
                        ivStats.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mExoPlayerFullscreen) {
                                    if (!pslDialogShowing) {
                                        initWebView(simpleExoPlayerView, FrontEngine.getInstance().STATS_URL);
                                    } else {
                                        if (lyWebView != null) {
                                            pslDialogShowing = false;
                                            lyWebView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    // A new PslWebview is built on every tap, so its isShowing()
                                    // is read on that fresh instance.
                                    PslWebview pslWebview = new PslWebview(RemoteChannelActivity.this, FrontEngine.getInstance().STATS_URL);
                                    if (!pslWebview.isShowing()) {
                                        pslWebview.show();
                                    } else {
                                        pslWebview.hide();
                                    }
                                }
                            }
                        });

                        // With STATS_SWITCH off, the button keeps the GONE state set above.
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (slug.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG)) {
                                ivStats.setVisibility(View.VISIBLE);
                                animation(ivStats);
                                if (lyWebView != null) {
                                    lyWebView.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ivStats.setVisibility(View.GONE);
                                if (lyWebView != null) {
                                    lyWebView.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, 800);

    }

    /**
     * Pulses the view from its current scale to 1.1 and back, 310 ms each way. The view therefore
     * grows for 310 ms, shrinks for 310 ms and repeats.
     */
    void animation(final ImageView tv) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(tv,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        scaleDown.setDuration(310);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();
        // The pulse stops after 5000 ms, which is about 16 one-way passes.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv.clearAnimation();
                    tv.setAnimation(null);
                    // Only cancel() stops the ObjectAnimator. clearAnimation and
                    // setAnimation(null) act on legacy View animations.
                    scaleDown.cancel();
                } catch (Exception e) {

                }

            }
        }, 5000);
    }

    /**
     * Looks up the web layer inside the given view, so that view's layout must contain
     * ly_web_view, webview_player, pbPage and iv_close. pslDialogShowing is set before anything
     * else.
     */
    void initWebView(View view, String URL) {
        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);
        wbPage = view.findViewById(R.id.webview_player);
        // With a plain WebViewClient, links open inside this WebView instead of handing off to a
        // browser app.
        wbPage.setWebViewClient(new WebViewClient());
        pbPage = view.findViewById(R.id.pbPage);
        WebSettings webSettings = wbPage.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport with overview mode makes the page fit the width of the layer.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wbPage.loadUrl(URL);
        wbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.e("Web-Pro", "" + progress);
                // The spinner stays visible until the page reports 100 percent.
                if (progress == 100) {
                    pbPage.setVisibility(View.GONE);
                } else {
                    pbPage.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This hides the layer but leaves pslDialogShowing unchanged.
                lyWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The initial icon and isMute come from the current STREAM_MUSIC volume. A volume of 0 counts
     * as muted.
     */
    void initMuteButton() {
        ivMute = controlView.findViewById(R.id.iv_mute);
        ivMute.setBackgroundResource(R.mipmap.ic_ummute);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            Log.e("mute", "unmute-button");//mute
            ivMute.setBackgroundResource(R.mipmap.ic_mute);
            isMute = true;
        } else {
            Log.e("mute", "mute-button"); //unmute
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            isMute = false;
        }
        ivMute.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (!isMute) {
                    Log.e("mute", "unmute-button");
                    isMute = true;
                    // The volume is stored before being zeroed, so unmuting can restore it. If the
                    // app started at volume 0, unmuting restores whatever value was stored
                    // earlier.
                    prefManager.setLastVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    setMute(true);
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                } else {
                    Log.e("mute", "mute-button");
                    isMute = false;
                    setMute(false);
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                }
            }
        });
    }


    /**
     * Mirrors the strip's close handler: it fades the lock and controls out and the channel strip
     * in. The strip part runs only once rvPlayerChannels exists.
     */
    void initChannelsButton() {
        ivPlayerChannel = controlView.findViewById(R.id.iv_channel);
        ivPlayerChannel.setVisibility(View.VISIBLE);
        lyPlayerChannels = controlView.findViewById(R.id.ly_channel);
        lyPlayerChannels.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                ivLock.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivLock.setVisibility(View.GONE);
                    }
                });
                if (rvPlayerChannels != null) {

                    lyParentControls.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ivArrowDown.setVisibility(View.GONE);
                            lyParentControls.setVisibility(View.GONE);
                        }
                    });
                    lyPlayerChannel.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lyPlayerChannel.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * A true argument mutes and false restores the stored volume. Flag 0 changes the volume
     * without showing the system volume UI.
     */
    public void setMute(boolean sound) {
        if (sound) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    prefManager.getLastVolume(), 0);
        }
    }

    private void initFullscreenButton() {
        try {
            mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
            mFullScreenButton.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!mExoPlayerFullscreen) {
                        // isIsFullScreenPress is set only when entering fullscreen, not when
                        // leaving.
                        FrontEngine.getInstance().isIsFullScreenPress = true;
                        openFullscreenDialog(true);
                    } else {

                        closeFullscreenDialog(true);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same as the two-argument overload with null as the second argument.
     */
    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

}
