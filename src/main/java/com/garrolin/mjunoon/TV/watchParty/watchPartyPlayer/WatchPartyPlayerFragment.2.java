package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    /**
     * Called when an episode reaches STATE_ENDED, just before the controller is shown again.
     */
    public interface OnVODEnded {
        public void OnVODEnded();
    }

    private final String TAG = WatchPartyPlayerFragment.class.getName()
            .toString();
    private static WatchPartyPlayerFragment fragment;
    public String TYPE, ID, TOPICS, SLUG;
    public SimpleExoPlayer player;
    public PlayerView simpleExoPlayerView;
    ImageButton ivQuality;
    public LinearLayout lyReverse;
    public LinearLayout lyPlayControl;
    public LinearLayout lyForward;
    public RelativeLayout lyRetry;
    public AdsLoader adsLoader;
    OnVODEnded OnVODEnded;
    int retryCount;
    private boolean shouldAutoPlay;
    private DataSource.Factory mediaDataSourceFactory;
    private boolean inErrorState;
    private DefaultTrackSelector trackSelector;
    private PrefManager prefManager;
    private long resumePosition;
    private int startWindow;
    private View rootViewMain;
    private LinearLayout lyLiveCount;
    private TrackGroupArray lastSeenTrackGroupArray;
    private MainResponse streamURLResponse;
    private boolean isRetry;
    private EventLogger eventLogger;
    private long positionOnError;
    private MediaSource mediaSourceWithAds;
    ImageButton ivQualityLandscape;
    boolean isLive;
    boolean isTvGuideOptionOnScreen;

    Drawable drawableFromURL(String url) {
        // One-element array so the anonymous Glide target can write the result; a captured local
        // must be effectively final.
        final Drawable[] draw = {null};
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        draw[0] = new BitmapDrawable(getResources(), resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        // Returns whatever the target has set by the time into() returns.
        return draw[0];
    }

    void initPlayerMotionViews() {
        try {
            simpleExoPlayerView = rootViewMain.findViewById(R.id.player_view);
        } catch (Exception e) {
            Log.e("Ex", "initUIElements");
        }
    }

    /**
     * Pulses the view between its current scale and 1.1 in 310 ms halves, repeating until the 5000
     * ms callback cancels it, about 16 halves in all.
     */
    void animation(ImageView tv) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(tv,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        scaleDown.setDuration(310);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv.clearAnimation();
                    tv.setAnimation(null);
                    // cancel stops the ObjectAnimator; the view keeps the scale it had at that
                    // moment.
                    scaleDown.cancel();
                } catch (Exception e) {
                    Log.e("animation", "" + e);
                }
            }
        }, 5000);
    }

    /**
     * The player is built only once. Later calls reuse it and only redo the resume seek and
     * prepare with the new source.
     */
    void initializePlayer(String streamURL, String AdTagURL) {
        try {
            initThumnail();
            // The player message is hidden one second after start-up, whatever the outcome of
            // preparing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePlayerMsg();
                }
            }, 1000);
            Log.e("Stream-url", streamURL + "");
            // A new track selector is made for every new player. The boolean follows FrontEngine's
            // isAutoSelectedTrack, and both branches use the adaptive factory.
            if (player == null) {
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);
                inErrorState = false;
                if (FrontEngine.getInstance().isAutoSelectedTrack) {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(true, videoTrackSelectionFactory);
                    Log.e("newPlayer-->", "adaptive True");
                } else {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(false, videoTrackSelectionFactory);
                    Log.e("newPlayer-->", "adaptive False");
                }


                player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Reference compare: mapped track info is checked only when a new group
                        // array arrives, not on every selection change.
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            Log.e(TAG, "onTracksChanged: ");
                            if (mappedTrackInfo != null) {
                                mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO);
                                mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO);
                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }

                        if (player != null && player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && player.getCurrentTrackSelections().get(0).getSelectedFormat() != null) {
                            // Below 720 lines the plain quality icon is shown, e.g. 480p; 720p and
                            // above shows the selected icon. Both the portrait and landscape
                            // buttons are kept in step.
                            if (player.getCurrentTrackSelections().get(0).getSelectedFormat().height < 720 && player.getCurrentTrackSelections().get(0).getSelectedFormat().height < 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                            }
                        }
                        // The selected format is saved as the last track only when not retrying,
                        // so a retry does not overwrite the size the cap above is built from.
                        if (!isRetry) {
                            if (player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && player.getCurrentTrackSelections().get(0).getSelectedFormat() != null) {
                                prefManager.setLastTrackWidth(player.getCurrentTrackSelections().get(0).getSelectedFormat().width);
                                prefManager.setLastTrackHeight(player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                                prefManager.setLastTrackFormat(player.getCurrentTrackSelections().get(0).getSelectedFormat());
                                isRetry = false;
                            }
                        }
                        Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                        // A stored size of -1 in either dimension means nothing was saved yet.
                        // Otherwise the selector is capped to the last saved size, e.g. a saved
                        // 1280x720 stops adaptive selection from picking 1920x1080.
                        if (prefManager.getLastTrackWidth() != -1 &&
                                prefManager.getLastTrackHeight() != -1) {
                            trackSelector.setParameters(
                                    trackSelector.buildUponParameters()
                                            .setMaxVideoSize(prefManager.getLastTrackWidth(), prefManager.getLastTrackHeight()));
                        }
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                        try {
                            // While buffering, the seek and play layouts lose focus so remote
                            // D-pad navigation cannot land on them.
                            if (playbackState == Player.STATE_BUFFERING) {
                                showPlayerLoader();
                                simpleExoPlayerView.hideController();
                                lyReverse.setFocusable(false);
                                lyReverse.setFocusableInTouchMode(false);
                                lyForward.setFocusable(false);
                                lyForward.setFocusableInTouchMode(false);
                                lyPlayControl.setFocusable(false);
                                lyPlayControl.setFocusableInTouchMode(false);
                            } else if (playbackState == Player.STATE_READY) {
                                if (TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode))) {
                                    lyReverse.setFocusable(true);
                                    lyReverse.setFocusableInTouchMode(true);
                                    lyForward.setFocusable(true);
                                    lyForward.setFocusableInTouchMode(true);
                                    // positionOnError is applied once and reset to 0, so 0 means
                                    // no pending restore; a saved position of 0 is never seeked
                                    // to, which matches starting from the beginning.
                                    if (positionOnError != 0) {
                                        player.seekTo(positionOnError);
                                        positionOnError = 0;
                                    }

                                } else {
                                    lyReverse.setFocusable(false);
                                    lyReverse.setFocusableInTouchMode(false);
                                    lyForward.setFocusable(false);
                                    lyForward.setFocusableInTouchMode(false);
                                }
                                hidePlayerLoader();
                                // Posted with a 10 ms delay so lyLiveRewind runs after this state
                                // callback returns, not inside it.
                                if (isTvGuideOptionOnScreen)
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyLiveRewind();
                                        }
                                    }, 10);

                            } else if (playbackState == Player.STATE_ENDED
                                    && TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode))) {
                                if (OnVODEnded != null)
                                    OnVODEnded.OnVODEnded();
                                simpleExoPlayerView.showController();
                            }
                        } catch (Exception ex) {
                            Log.e("Ex-Player-state", ex + "");
                        }
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Log.e("Ex-Player-state", error + "");
                        try {

                            // The cast fails for any cause that is not an HTTP response-code
                            // error, and a null cause fails on the field read below; both land in
                            // the catch, which sorts the error by error.type instead.
                            HttpDataSource.InvalidResponseCodeException t = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                            // A 403 response gets the country message (4031); every other HTTP
                            // status gets the unavailable message (4032).
                            if (t.responseCode == 403) {
                                lyRetry("This stream may not be available in your country.\n(Error Code : 4031)");
                            } else {
                                lyRetry("The stream is currently unavailable. Please comeback later\n(Error Code : 4032)");
                            }
                        } catch (Exception e) {
                            try {
                                switch (error.type) {
                                    case ExoPlaybackException.TYPE_SOURCE:
                                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                                        // A source error only shows the retry layout when its
                                        // message mentions a failed connection; other source
                                        // errors are just logged. A null message throws here and
                                        // ends in retryStream below.
                                        if (error.getSourceException().getMessage().contains("Unable to connect")) {
                                            lyRetry("Stream is unable to connect to our servers. Check your internet connection\n(Error Code : 4033)");
                                        }
                                        break;

                                    case ExoPlaybackException.TYPE_RENDERER:
                                        Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                                        lyRetry("Renderer  issue");
                                        break;

                                    case ExoPlaybackException.TYPE_UNEXPECTED:
                                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                                        lyRetry("UnExpected issue");
                                        break;

                                    case ExoPlaybackException.TYPE_OUT_OF_MEMORY:
                                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getOutOfMemoryError().getMessage());
                                        lyRetry("Try Restarting your App");
                                        break;

                                    default:
                                        Log.e("onPlayerError", error + "");
                                        lyRetry("Try Restarting your App");
                                }
                            } catch (Exception ex) {
                                // Reached only when sorting the error itself throws, so the stream
                                // is retried rather than showing a message.
                                retryStream(SLUG, TYPE, TOPICS, ID);
                                Log.e("Retry--> if", retryCount + "");
                            }


                        }

                        Log.e("onPlayerError", error + "");
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onSeekProcessed() {

                    }
                });
                player.addListener(eventLogger);
                // shouldAutoPlay decides whether playback starts as soon as the source is ready.
                player.setPlayWhenReady(shouldAutoPlay);


                simpleExoPlayerView.setPlayer(player);
            }


            // C.INDEX_UNSET in startWindow means no saved position, so nothing is seeked before
            // preparing.
            boolean haveResumePosition = startWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                simpleExoPlayerView.getPlayer().seekTo(startWindow, resumePosition);
            }

            lyLiveCount.setVisibility(View.VISIBLE);
            // Playback goes through the "/app/" path instead of "/live/"
            String playUrl = streamURL.replace("/live/", "/app/");
            Log.e("url-play", playUrl + "");
            Log.e("StreamURL-N", playUrl + "");
            // resetPosition is the inverse of haveResumePosition, so prepare keeps the seek made
            // just above when there is a saved position and starts from the default position
            // otherwise. resetState false keeps the playlist and manifest state.
            player.prepare(creatMediaSource(AdTagURL, playUrl), !haveResumePosition, false);
        } catch (Exception e) {
            Log.e("Ex-initializePlayer", "" + e);
        }
    }

    /**
     * Ads are wrapped around the stream only when an ad tag is present and the user is not
     * premium. In every other case a plain HLS source with chunkless preparation is returned.
     */
    MediaSource creatMediaSource(String AD_TAG_URL, String STREAM_URL) {

        Log.e("AD_TAG_URL", AD_TAG_URL);
        if (!TextUtils.isEmpty(AD_TAG_URL)) {
            UserSubscription userSubscription = new UserSubscription(getActivity());
            if (!userSubscription.isPremium()) {
                // Held in a final one-element array so the ad callbacks below can read it. The tag
                // is built from the live flag, the stream name, its genres and the home screen's
                // user topics.
                final String[] finalAD_TAG_URL = {createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(),
                        gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS)};
                MediaSource hlsMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
                AdsMediaSource.MediaSourceFactory adMediaSourceFactory =
                        new AdsMediaSource.MediaSourceFactory() {
                            @Override
                            public MediaSource createMediaSource(Uri uri) {
                                return buildMediaSource(uri);
                            }

                            @Override
                            public int[] getSupportedTypes() {
                                return new int[]{C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER};
                            }
                        };
                adsLoader = new ImaAdsLoader(getActivity(), Uri.parse(finalAD_TAG_URL[0]), new ImaAdsLoader.customADTap() {
                    @Override
                    public void onCustomADTap() {
                        Log.e("Ad-Main", "TAP");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL[0], "video_ad_click");

                    }

                    @Override
                    public void onCustomADStarted() {

                        Log.e("Ad-Main", "Started");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL[0], "video_ad_view");

                        Bundle bundle = new Bundle();
                        bundle.putString("key", "pre_roll");
                        CustomEventsHelper eventsHelper = new CustomEventsHelper(getActivity());
                        eventsHelper.addEventCustom("ad_show", bundle);
                        simpleExoPlayerView.hideController();
                    }

                    @Override
                    public void onCustomADCompleted() {
                        hidePlayerMsg();
                        Log.e("Ad-Main", "Completed");
                    }
                });

                mediaSourceWithAds = new AdsMediaSource(hlsMediaSource, adMediaSourceFactory, adsLoader, new AdsLoader.AdViewProvider() {
                    @Override
                    public ViewGroup getAdViewGroup() {
                        return simpleExoPlayerView.getOverlayFrameLayout();
                    }

                    @Override
                    public View[] getAdOverlayViews() {
                        return new View[0];
                    }
                });
                // The IMA loader must have its player before the ads source is prepared, which is
                // why this comes before the source is returned and passed to prepare.
                adsLoader.setPlayer(player);

                return mediaSourceWithAds;
            }
        }
        MediaSource hlsMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
        return hlsMediaSource;
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    /**
     * A null overrideExtension makes the type come from the URI alone, e.g. ".m3u8" gives HLS and
     * ".mpd" gives DASH. Any type not handled below throws IllegalStateException.
     */
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

}
