package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.LiveBottomFragment;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    private static WatchPartyPlayerFragment fragment;
    boolean isRewind;
    boolean isLive;
    //Views
    public PlayerView simpleExoPlayerView;
    public SimpleExoPlayer player;
    public TextView retryMsg;
    public RelativeLayout lyRetry;
    LinearLayout ly_liveOrRewind;
    //Variables
    public String SLUG, TYPE;

    public AdsLoader adsLoader;
    OnVODEnded OnVODEnded;
    boolean pslDialogShowing;
    ImageView ivPSL, ivStats, ivPip;
    RelativeLayout lyWebView;
    WebView wbPage;
    ProgressBar pbPage;
    private PlaybackControlView controlView;
    private ProgressBar pBPlayer;
    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    private MainResponse streamURLResponse;
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();
    private boolean isShowing;
    private LottieAnimationView forwardView, rewView;
    public boolean mExoPlayerFullscreen;
    private MediaQueueItem[] mediaItems;

    /**
     * Exceptions, including a null url, are logged and swallowed, so callers get no failure
     * signal.
     */
    public void playRewind(String url,boolean isRewind) {
        try {
            clearStartPosition();

            Log.e("Rewind-Url",url);
            url=url.replace("/live/","/app/");
            Log.e("RewindUrl",url+"");
            initializePlayer(url,"");
            forRewindHideShowLiveSeekbaar(isRewind);


        } catch (Exception e) {
            Log.e("Ex-playRewind", "" + e);
        }
    }

    public void forRewindHideShowLiveSeekbaar(boolean flag) {
        try {
            Log.e(TAG, "forRewindHideShowLiveSeekbaar: "+flag );

            if ( flag) {
                this.showSeekBar();
                forwardView.setVisibility(View.VISIBLE);
                rewView.setVisibility(View.VISIBLE);


            } else {
                this.hideSeekBar();
                forwardView.setVisibility(View.GONE);
                rewView.setVisibility(View.GONE);

            }
            // This is assigned only after the views update. If forwardView or rewView is null, the
            // exception skips it and isRewind keeps its previous value.
            this.isRewind = flag;
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    public void playPause(boolean flag) {
        try {
            // No-op until the player exists. true resumes playback and false pauses it.
            if (player != null) {
                player.setPlayWhenReady(flag);
            }
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    /**
     * Removes whatever getInstance() returns, resets orientation to portrait, and calls
     * resetToro(1) only when the current fragment is HomeFragment. A detached fragment or a
     * non-MainActivity host is logged and swallowed.
     */
    void closeCurrentFragment() {
        try {

            WatchPartyPlayerFragment fragment = getInstance();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (((MainActivity) getActivity()).currentFragment instanceof HomeFragment) {
                ((MainActivity) getActivity()).resetToro(1);
            } else {
                ((MainActivity) getActivity()).resetToro(0);
            }

        } catch (Exception e) {
            Log.e("Ex-closeCurrentFragment", "" + e);
        }
    }

    /**
     * There is no try/catch here, so a null activity throws to the caller.
     */
    void closeLiveFragment() {

        LiveBottomFragment fragment = LiveBottomFragment.getInstance();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    public void setOnVODEndedListener(OnVODEnded endedListener) {
        OnVODEnded = endedListener;
    }

    public void setFirstMediaItemforLiveStream(MainResponse model) {
        try{
            // The array is allocated first, so if building the item throws, mediaItems is left as
            // a one-element array holding null.
            mediaItems = new MediaQueueItem[1];
            MediaMetadata movieMetadata = new MediaMetadata(
                    MediaMetadata.MEDIA_TYPE_MOVIE);
            String mediaurl =model.getData().getLive_stream_url();
            Log.e("Cast",mediaurl+"");
             mediaurl=mediaurl.replace("live","cast");
            movieMetadata.putString(MediaMetadata.KEY_TITLE,
                    model.getData().getName());
            movieMetadata.addImage(new
                    WebImage(Uri.parse(model.getData().getThumbnail())));
            Log.e("cast-url",""+mediaurl);
            MediaInfo mediaInfo = new MediaInfo.Builder(mediaurl)
                    .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .setContentType("application/vnd.apple.mpegurl")
                    .setMetadata(movieMetadata)
                    .build();
            // Single HLS live item that autoplays and preloads 20 seconds ahead.
            mediaItems[0] = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20.0).build();
    }catch (Exception ex){
            Log.e("Ex-setFirstMedIt",""+ex);
        }
    }

    private void paramsIVPSL(boolean isFullScreen) {
        try {

            // Width is _80sdp with bottom gravity. The left margin is _55sdp in fullscreen and
            // _5sdp otherwise, and the bottom margin is always _10sdp.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._80sdp), FrameLayout.LayoutParams.WRAP_CONTENT);
            if(isFullScreen){
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getActivity().getResources().getDimension(R.dimen._55sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            }else {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getActivity().getResources().getDimension(R.dimen._5sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            }
             // ivPSL and ivStats share this same LayoutParams instance. If ivPSL is still null,
             // the exception skips ivStats as well, so initPSLButton must run before
             // initStatsButton.
             ivPSL.setLayoutParams(params);
            ivStats.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    private void initPSLButton() {
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        ivPSL.setVisibility(View.GONE);
    }
    private void initStatsButton() {
        try{
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);
            paramsIVPSL(false);
            // The icon is loaded only for a non-null, non-empty STATS_ICON; otherwise the layout's
            // own image stays.
            if(FrontEngine.getInstance().STATS_ICON !=null && !FrontEngine.getInstance().STATS_ICON.equalsIgnoreCase("")){
                Glide.with(this).asDrawable().load(FrontEngine.getInstance().STATS_ICON).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        ivStats.setImageDrawable(resource);
                         }
                });
            }
         } catch (Exception e) {
        }
    }

    public void showPSL(String slug) {

        Log.e("SLUG-PLAYER",slug);
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread. The button setup runs 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ivPSL != null) {
                        ivPSL.setVisibility(View.GONE);

                        ivPSL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // In fullscreen, taps toggle the inline web layer; otherwise a
                                // PslWebview dialog is used.
                                if (mExoPlayerFullscreen) {
                                    if (!pslDialogShowing) {
                                        initWebView(simpleExoPlayerView, FrontEngine.getInstance().PSL_URL);
                                    } else {
                                        if (lyWebView != null) {
                                            pslDialogShowing = false;
                                            lyWebView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    PslWebview pslWebview = new PslWebview(getActivity(), FrontEngine.getInstance().PSL_URL);
                                    if (!pslWebview.isShowing()) {
                                        pslWebview.show();
                                    } else {
                                        pslWebview.hide();
                                    }
                                }
                            }
                        });
                        // When PSL_SWITCH is off, the button stays hidden and lyWebView is left
                        // untouched.
                        if (FrontEngine.getInstance().PSL_SWITCH) {
                            // The slug is compared to PSL_SLUG ignoring case.
                            if ( slug.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                                ivPSL.setVisibility(View.VISIBLE);
                                animation(ivPSL);
                                if (lyWebView != null) {
                                    lyWebView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ivPSL.setVisibility(View.GONE);
                                if (lyWebView != null) {
                                    lyWebView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }, 800);
    }

    /**
     * Mirrors showPSL with the STATS_* settings and ivStats. Both share pslDialogShowing and
     * lyWebView, so they drive the same inline web layer.
     */
    public void showCoronaStats(String slug) {
        Log.e("SLUG-PLAYER",slug);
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
                                    PslWebview pslWebview = new PslWebview(getActivity(), FrontEngine.getInstance().STATS_URL);
                                    if (!pslWebview.isShowing()) {
                                        pslWebview.show();
                                    } else {
                                        pslWebview.hide();
                                    }
                                }
                            }
                        });
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if ( slug.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG)) {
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
                } catch (Exception ex) {

                }
            }
        }, 800);
    }

    /**
     * The page stays hidden until progress reaches 100, and the progress bar is shown while
     * loading.
     */
    void initWebView(View view, String URL) {

        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);
        wbPage = view.findViewById(R.id.webview_player);
        wbPage.setVisibility(View.GONE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        wbPage.setWebViewClient(new WebViewClient());
        pbPage = (ProgressBar) view.findViewById(R.id.pbPage);
        WebSettings webSettings = wbPage.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wbPage.loadUrl(URL);
        wbPage.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                Log.e("Web-Pro", "" + progress);
                if (progress == 100) {
                    pbPage.setVisibility(View.GONE);
                    wbPage.setVisibility(View.VISIBLE);

                } else {
                    pbPage.setVisibility(View.VISIBLE);
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyWebView.setVisibility(View.GONE);
            }
        });
    }

    private void initPIP() {
        ivPip = controlView.findViewById(R.id.pip);
        // The PIP button is offered only for TYPE "channel" (case-insensitive). Taps within 500 ms
        // of each other are debounced.
        if (TYPE.equalsIgnoreCase("channel")) {
            ivPip.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    Pip(true);
                }

            });
        } else {
            ivPip.setVisibility(View.GONE);
        }
    }

    void Pip(boolean isClicked) {
        ((MainActivity) getActivity()).resetToro(0);

        try {
            Intent serviceIntent;
            Bundle bundle = new Bundle();

            // Below API 23 the overlay permission is not checked at runtime, so the floating
            // service starts directly. From API 23 on, Settings.canDrawOverlays must return true
            // first.
            if (Build.VERSION.SDK_INT < 23) {

                if (streamURLResponse != null) {
                    new CustomEventsHelper(getActivity()).addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", "");
                }
                serviceIntent = new Intent(getActivity(), FloatingPlayerLiveService.class);
                bundle.putString("slug", SLUG);
                serviceIntent.putExtras(bundle);
                ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0.0F));
                // The removal is only committed here and runs later, so getActivity() below still
                // returns the host activity.
                closeCurrentFragment();
                // From API 26 a background-started service must go through startForegroundService.
                if (Build.VERSION.SDK_INT >= 26) {
                    getActivity().startForegroundService(serviceIntent);
                } else {
                    getActivity().startService(serviceIntent);
                }
            } else {
                if (Settings.canDrawOverlays(getActivity())) {
                    serviceIntent = new Intent(getActivity(), FloatingPlayerLiveService.class);
                    bundle.putString("slug", SLUG);
                    serviceIntent.putExtras(bundle);
                    ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0.0F));
                    closeCurrentFragment();
                    if (Build.VERSION.SDK_INT >= 26) {
                        getActivity().startForegroundService(serviceIntent);
                    } else {
                        getActivity().startService(serviceIntent);
                    }
                } else {
                    // Without the overlay permission, an automatic call (isClicked false) does
                    // nothing. Only a user tap opens the settings screen and shows the toast.
                    if (isClicked) {

                        askPermission();
                        Toast.makeText(getActivity(), "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Ex-Pip", "" + ex);

        }
    }

    private void askPermission() {
        try {
            // Opens the system overlay-permission screen for this package. The outcome is
            // delivered to onActivityResult with request code 2084.
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(myIntent, 2084);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the ad tag by appending a single cust_params value. The placement key is
     * placement_channel when the isLive field is true and placement_program otherwise. Any
     * exception returns the incoming AdTagURL unchanged. A null user or a topic shorter than two
     * characters causes an exception, so the incoming URL comes back unchanged in those cases too.
     */
    String createAD_TAG_URL(String AdTagURL, boolean live, String item, String genre, String topic) {

        try {

            String placment = "";
            if (isLive) {
                placment = "placement_channel" + "=" + item;
            } else {
                placment = "placement_program" + "=" + item;
            }
            String AdTagParams = "";
            String genderParam = "";
            String ageParam = "";
            if (FrontEngine.getInstance().user != null) {
                if(FrontEngine.getInstance().user.getGender() !=null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null") ){
                    genderParam="&user_gender=" + FrontEngine.getInstance().user.getGender();

                }else {
                    genderParam="&user_gender=" +"Unknown";
                }
                if(FrontEngine.getInstance().user.getDob() !=null){
                    ageParam="&user_age=" +new CustomEventsHelper(getActivity()).getAge(FrontEngine.getInstance().user.getDob());

                }else {
                    ageParam="&user_age=" + "Unknown";

                }
 
            }

            // Interests are capped at 100 characters
            String interests = topic.substring(1, topic.length() - 1);
            AdTagParams = AdTagParams + placment + "&placement_genre=" + genre.replaceAll("\"", "") + genderParam + ageParam + "&user_type=" + FrontEngine.getInstance().user.getType() +
                    "&user_behavior=" + System.currentTimeMillis() / 1000L + "&user_interest=" + interests.substring(0, Math.min(100, interests.length())).replaceAll("\"", "");

            // Encodes the whole parameter string as one value. For example,
            // placement_channel=geo&user_type=x becomes placement_channel%3Dgeo%26user_type%3Dx.
            // The regex \\n removes a literal backslash followed by n, and \r removes carriage
            // returns.
            AdTagParams = AdTagParams.replaceAll("&", "%26").replaceAll(",", "%2C").replaceAll("=", "%3D").replaceAll(" ", "+").replaceAll("\\\\n","").replaceAll("\\r","");
            AdTagParams = AdTagURL + "&cust_params=" + AdTagParams;
            Log.e("AD_formate", AdTagParams);

            AdTagURL = AdTagParams;

        } catch (Exception ex) {
            Log.e("Ex-createAD_TAG_URL", "" + ex);

        }
        return AdTagURL;
    }

    public void stopADs() {
        // No-op without an adsLoader. The player overlay views are cleared only when a loader
        // existed.
        if (adsLoader != null) {
            adsLoader.release();
            adsLoader.stop();

            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }
    Handler liveViewsHandler;
    @Override
    public void onStop() {
        super.onStop();

        // Drops every pending callback and message so none run after stop. The Handlers posted by
        // showPSL and showCoronaStats are separate and still fire.
        if (liveViewsHandler != null) {
            liveViewsHandler.removeCallbacksAndMessages(null);
        }
      }

    public interface OnVODEnded {
        void OnVODEnded();
    }
    public void setOnSlidingPanelPlayPauseButton(slidingPanelPlayPauseButton slidingPanelPlayPauseButton) {

        this.slidingPanelPlayPauseButton = slidingPanelPlayPauseButton;
    }
    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean isPause);
    }

    /**
     * Shows the retry message and stops the loading spinner. retryMsg and lyRetry must already be
     * bound.
     */
    private void lyRetry(String msg) {

        retryMsg.setText(msg);
        lyRetry.setVisibility(View.VISIBLE);
        if (pBPlayer != null) {
            pBPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides play and pause while the live/rewind choice is visible, then forces the controller on
     * screen.
     */
    private void lyLiveRewind() {
        ly_liveOrRewind.setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
        controlView.findViewById(R.id.exo_play).setVisibility(View.GONE);
        if (pBPlayer != null) {
            pBPlayer.setVisibility(View.GONE);
        }
        simpleExoPlayerView.showController();
    }
}
