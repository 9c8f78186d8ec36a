package com.garrolin.mjunoon.TV.Player.Fragments;
import android.content.DialogInterface;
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
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.LiveBottomFragment;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;

/**
 * Hosts the ExoPlayer view and its controls: quality selection, the live and rewind modes, the PSL
 * and stats overlays, Cast queue items and the floating picture-in-picture player.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    /**
     * A single static instance is kept for the whole class.
     */
    private static PlayerContainerFragment fragment;
    public SimpleExoPlayer player;
    private PlaybackControlView controlView;
    private DefaultTrackSelector trackSelector;

    private LottieAnimationView forwardView, rewView;
    private LinearLayout lyLiveCount, lyGoToLive;
    private ImageView ivGoLive;
    private CustomFontTextView  tvGoToLive;

    public PlayerView simpleExoPlayerView;
    public String SLUG = "", TYPE = "";
    boolean isLive = false;
    public boolean mExoPlayerFullscreen = false;
    private MainResponse streamURLResponse;
    private boolean isShowingTrackSelectionDialog;
    TrackSelectionDialog trackSelectionDialog;
    ImageButton ivQuality, ivQualityLandscape;
    private boolean isRetry = false;
    int retryCount;
    boolean isRewind;
    boolean pslDialogShowing;
    ImageView ivPSL, ivStats,ivPip;
    OnVODEnded OnVODEnded;
    private Socket mSocket;
    private MediaQueueItem[] mediaItems;

    private boolean isShowing;

    void showQualityDialog() {
        try {
            if (simpleExoPlayerView != null) {
                ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
                ivQualityLandscape = simpleExoPlayerView.findViewById(R.id.ivQualityLandscape);

                ivQuality.setVisibility(View.VISIBLE);
                ivQuality.setOnClickListener(new DebouncedOnClickListener(1000) {
                    @Override
                    public void onDebouncedClick(View v) {
                        try {
                            if (v == ivQuality && !isShowingTrackSelectionDialog
                                    && trackSelector != null
                                    && TrackSelectionDialog.willHaveContent(trackSelector)) {
                                // Set before the dialog is shown so a second click cannot open
                                // another one. Only the dismiss listener of a dialog built in the
                                // else branch clears it again.
                                isShowingTrackSelectionDialog = true;

                                // The saved dialog is reused only on a retry or when the track was
                                // not auto-selected. Otherwise a new dialog is built around the
                                // current format. The reuse path needs a dialog from an earlier
                                // click; if there is none, the exception goes to the catch below
                                // and shows as a toast.
                                if (isRetry || !FrontEngine.getInstance().isAutoSelectedTrack) {
                                    trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                                    Log.e("---2", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    Toast.makeText(getActivity(), FrontEngine.getInstance().isAutoSelectedTrack + " " + isRetry, Toast.LENGTH_SHORT).show();

                                } else {
                                    trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    // Dismissing ends the retry cycle: the flag, the
                                                    // retry state and the counter all go back to their
                                                    // starting values.
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---1", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                                }
                                            }, mExoPlayerFullscreen, player.getCurrentTrackSelections().get(0).getSelectedFormat());

                                    trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                                }

                            } else {
                                Log.e("---5", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                Log.e("---5", "" + ivQuality);
                                Log.e("---5", "" + isShowingTrackSelectionDialog);
                                Log.e("---5", "" + trackSelector);
                                Log.e("---5", "" + TrackSelectionDialog.willHaveContent(trackSelector));
                            }

                        } catch (Exception e) {
                            Log.e("---3", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                            Toast.makeText(getActivity(), "" + e.toString(), Toast.LENGTH_SHORT).show();

                        }


                    }
                });
            }


        } catch (Exception e) {
            Log.e("Ex-showQualityDialog", "" + e);
        }
    }


    void playerControlsComponentsShowHide() {
        try {
            if (controlView != null) {
                // For live streams the seek bar is visible only in rewind mode. The viewer count
                // is shown only while the socket is connected. If mSocket is null, the count's
                // visibility is left as it was.
                if (isLive) {
                    if (isRewind) {
                        showSeekBar();
                    } else
                        hideSeekBar();
                    showLiveText();

                    if (mSocket != null) {
                        if (mSocket.connected()) {
                            lyLiveCount.setVisibility(View.VISIBLE);
                        } else {
                            lyLiveCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-live content always gets a seek bar, and the live label and viewer count
                    // are hidden.
                    showSeekBar();
                    hideLiveText();
                    lyLiveCount.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            Log.e("Ex-playerContCompoSH", "" + e);
        }
    }

    /**
     * Both SDK branches set the same image; only the enabled state differs between rewind and
     * live.
     */
    public void setUpGoLiveRewind(boolean isRewind) {

        if (isRewind) {
            if (Build.VERSION.SDK_INT < 21) {
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);
            } else
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);

            lyGoToLive.setEnabled(true);
            ivGoLive.setEnabled(true);
            tvGoToLive.setEnabled(true);

        } else {
            if (Build.VERSION.SDK_INT < 21) {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            } else {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            }
            lyGoToLive.setEnabled(false);
            ivGoLive.setEnabled(false);
            tvGoToLive.setEnabled(false);

        }
    }

    public void playRewind(String url, boolean isRewindClicked) {
        try {
            clearStartPosition();
            Log.e("Rewind-Url", url);
            // Turns the live path into the rewind path. For example, "x/live/ch.m3u8" becomes
            // "x/app/ch.m3u8". A URL without "/live/" is played unchanged.
            String replaceUrl = url.replace("/live/", "/app/");
            Log.e("RewindUrl", "" + replaceUrl);
            initializePlayer(replaceUrl, "");
            // The rewind state is applied after the player is rebuilt, so the seek bar matches the
            // new stream.
            forRewindHideShowLiveSeekbaar(isRewindClicked);

        } catch (Exception e) {
            Log.e("Ex-playRewind", "" + e);
        }
    }

    public void forRewindHideShowLiveSeekbaar(boolean clicked) {
        try {

            Log.e(TAG, "forRewindHideShowLiveSeekbaar: " + clicked);


            if (clicked) {
                showSeekBar();
                forwardView.setVisibility(View.VISIBLE);
                rewView.setVisibility(View.VISIBLE);
            } else {
                hideSeekBar();
                forwardView.setVisibility(View.GONE);
                rewView.setVisibility(View.GONE);
            }
            // Stored for playerControlsComponentsShowHide, which shows the seek bar on live
            // streams only while this is true.
            isRewind = clicked;
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    public void playPause(boolean isPlay) {
        try {
            if (player != null) {
                player.setPlayWhenReady(isPlay);
            }
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    void closeCurrentFragment() {
        try {
            // The fragment removed is the one returned by getInstance().
            PlayerContainerFragment fragment = getInstance();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // After closing, the activity is locked back to portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // resetToro gets 1 when the home screen is current and 0 otherwise.
            if (((MainActivity)getActivity()).currentFragment instanceof HomeFragment)
            ((MainActivity) getActivity()).resetToro(1);

            else ((MainActivity) getActivity()).resetToro(0);


        } catch (Exception e) {
            Log.e("Ex-closeCurrentFragment", "" + e);
        }
    }

    void closeLiveFragment() {
        LiveBottomFragment fragment = LiveBottomFragment.getInstance();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public interface OnVODEnded {
        void OnVODEnded();
    }

    public void setOnVODEndedListener(OnVODEnded onVODEndedListener) {
        this.OnVODEnded = onVODEndedListener;
    }

    public void setFirstMediaItemforLiveStream(final MainResponse mainResponse) {
        try {
            // If any later step throws, mediaItems stays a one-element array whose slot is null.
            mediaItems = new MediaQueueItem[1];
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            String streamLiveURL = mainResponse.getData().getLive_stream_url();
            Log.e("Cast", "" + streamLiveURL);
            // String.replace changes every "live" in the URL, not just the path segment. For
            // example, "a/live/live1" becomes "a/cast/cast1".
            String url = streamLiveURL.replace("live", "cast");
            movieMetadata.putString(MediaMetadata.KEY_TITLE, mainResponse.getData().getName());

            movieMetadata.addImage(new WebImage(Uri.parse(mainResponse.getData().getThumbnail())));
            Log.e("cast-url", url);
            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                    .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                    .setContentType("application/vnd.apple.mpegurl")
                    .setMetadata(movieMetadata).build();

            mediaItems[0] = new MediaQueueItem.Builder(mediaInfo)
                    .setAutoplay(true).setPreloadTime(20).build();
        } catch (Exception e) {
            Log.e("Ex-setFirstMedIt", "" + e);
        }
    }


    private void paramsIVPSL(boolean fullScreen) {
        try {
            // The same LayoutParams object is set on both the PSL and stats buttons, so they share
            // width and margins. Full screen changes only the left margin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(((int) getActivity().getResources().getDimension(R.dimen._80sdp)), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (fullScreen) {
                lp.gravity = Gravity.BOTTOM;
                lp.setMargins((int) getActivity().getResources().getDimension(R.dimen._55sdp),
                        0, 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            } else {
                lp.gravity = Gravity.BOTTOM;
                lp.setMargins((int) getActivity().getResources().getDimension(R.dimen._5sdp), 0, 0,
                        (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            }
            ivPSL.setLayoutParams(lp);
            ivStats.setLayoutParams(lp);
        } catch (Exception e) {
        }
    }

    private void initPSLButton() {
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        // Kept hidden until showPSL decides whether this slug gets the button.
        ivPSL.setVisibility(View.GONE);

    }


    private void initStatsButton() {
        try {
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);

            paramsIVPSL(false);
            // A null or empty icon URL leaves the stats button with its layout image.
            if (FrontEngine.getInstance().STATS_ICON != null && !FrontEngine.getInstance().STATS_ICON.equalsIgnoreCase("")) {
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
        Log.e("SLUG-PLAYER", slug);
        // Runs 800 ms later on the calling thread's looper. The button is reset to hidden first
        // and made visible only when the switch is on and the slug matches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ivPSL != null) {
                        ivPSL.setVisibility(View.GONE);
                        ivPSL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // In full screen the page opens inside the player's own layout,
                                // and pslDialogShowing toggles between opening and hiding it.
                                // Outside full screen a separate PslWebview is used.
                                if (mExoPlayerFullscreen) {
                                    if (!pslDialogShowing)
                                        initWebView(
                                                simpleExoPlayerView,
                                                FrontEngine.getInstance().PSL_URL);
                                    else if (lyWebView != null) {
                                        pslDialogShowing = false;
                                        lyWebView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Each click builds a new PslWebview, so isShowing() is
                                    // checked on that new instance.
                                    PslWebview pslWebView = new PslWebview(getActivity(), FrontEngine.getInstance().PSL_URL);
                                    if (!pslWebView.isShowing()) {
                                        pslWebView.show();
                                    } else {
                                        pslWebView.hide();
                                    }

                                }
                            }
                        });

                        // When the switch is off, the button stays hidden and lyWebView is left as
                        // it was.
                        if (FrontEngine.getInstance().PSL_SWITCH) {
                            if (slug.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                                ivPSL.setVisibility(View.VISIBLE);
                                animation(ivPSL);
                                if (lyWebView != null)
                                lyWebView.setVisibility(View.VISIBLE);



                            } else {
                                ivPSL.setVisibility(View.GONE);

                                if (lyWebView != null)
                                    lyWebView.setVisibility(View.GONE);

                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }, 800);
    }

    /**
     * Mirrors showPSL for the stats button. Both share pslDialogShowing and lyWebView, so opening
     * one page affects the toggle of the other.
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
                                    if (!pslDialogShowing)
                                        initWebView(
                                                simpleExoPlayerView,
                                                FrontEngine.getInstance().STATS_URL);
                                    else if (lyWebView != null) {
                                        pslDialogShowing = false;
                                        lyWebView.setVisibility(View.GONE);
                                    }
                                } else {
                                    PslWebview pslWebView = new PslWebview(getActivity(), FrontEngine.getInstance().STATS_URL);
                                    if (!pslWebView.isShowing()) {
                                        pslWebView.show();
                                    } else {
                                        pslWebView.hide();

                                    }
                                }
                            }
                        });
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (slug.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG)) {
                                ivStats.setVisibility(View.VISIBLE);
                                animation(ivStats);
                                if (lyWebView != null)
                                    lyWebView.setVisibility(View.VISIBLE);

                            } else {
                                ivStats.setVisibility(View.GONE);
                                if (lyWebView != null)
                                lyWebView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        }, 800);
    }

    RelativeLayout lyWebView;
    WebView wbPage;
    ProgressBar pbPage;

    void initWebView(View view, String URL) {
        // The flag is set here, but the close button below only hides the layout. The next
        // full-screen tap then takes the hide branch instead of reloading.
        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);

        wbPage = view.findViewById(R.id.webview_player);
        // The page stays hidden while the progress bar is visible, until progress reaches 100.
        wbPage.setVisibility(View.GONE);
        wbPage.setWebViewClient(new WebViewClient());
        pbPage = view.findViewById(R.id.pbPage);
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
        ImageView bt_close = view.findViewById(R.id.iv_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyWebView.setVisibility(View.GONE);
            }
        });
    }

    private void initPIP() {
        ivPip = controlView.findViewById(R.id.pip);
        // Picture-in-picture is offered only for "channel" content; for anything else the button
        // is hidden.
        if (TYPE.equalsIgnoreCase("channel")) {
            ivPip.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {


                    Pip(true);

                }
            });
        } else {
            ivPip.setVisibility(View.GONE);
        }
    }

    /**
     * Below API 23 the floating player starts without an overlay check. From API 23 it needs
     * overlay permission. From API 26 it is started as a foreground service. When permission is
     * missing and withPermssion is false, nothing happens.
     */
    void Pip(boolean withPermssion) {


        ((MainActivity) getActivity()).resetToro(0);
        try {
            Bundle bundle = new Bundle();
            if (Build.VERSION.SDK_INT < 23) {
                if (streamURLResponse != null) {
                    CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
                    // Analytics for PIP are sent only on the pre-23 path and only when a stream
                    // response exists.
                    customEventsHelper.addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), "" + streamURLResponse.getData().getName() + " - TV Channel", "");
                }
                Intent in = new Intent(getActivity(), FloatingPlayerLiveService.class);
                bundle.putString("slug", SLUG);
                in.putExtras(bundle);
                ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0f));
                // This fragment is removed before the floating service starts, so only one player
                // stays on screen.
                closeCurrentFragment();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getActivity().startForegroundService(in);
                } else
                    getActivity().startService(in);
            } else {
                if (Settings.canDrawOverlays(getActivity())) {

                    Intent in = new Intent(getActivity(), FloatingPlayerLiveService.class);
                    bundle.putString("slug", SLUG);
                    in.putExtras(bundle);
                    ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0f));
                    closeCurrentFragment();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getActivity().startForegroundService(in);
                    } else
                        getActivity().startService(in);

                } else {
                    if (withPermssion) {
                        askPermission();
                        // The toast is shown right after askPermission(), so the user sees why the
                        // settings prompt appeared.
                        Toast.makeText(getActivity(), "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception exception) {
            Log.e("Ex-Pip", "" + exception);
        }
    }



}
