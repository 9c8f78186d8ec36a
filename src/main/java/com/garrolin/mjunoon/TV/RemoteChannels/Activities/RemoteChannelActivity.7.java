package com.garrolin.mjunoon.TV.RemoteChannels.Activities;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.GenreForAnalytics;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import customfont.views.CustomFontTextView;
import io.socket.client.Socket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Plays a remote channel stream with ExoPlayer, optional IMA ads, Chromecast handoff and a
 * live-viewer socket.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult,
    View.OnClickListener, Handler.Callback {
        public SimpleExoPlayer player;
        PrefManager prefManager;
        ImageButton ivQuality, ivQualityLandscape;
        ImageView ivPSL;
        public String SLUG, TYPE, TOPICS, ID;
        private MainResponse streamURLResponse;
        private boolean isRewind, isRetry;
        public ArrayList<ChannelTypes.Types> arrayList;
        boolean isLive, isCasting;
        int retryCount;
        private MediaSource mediaSourceWithAds;
        private LinearLayout lyLiveCount;
        private CustomFontTextView tvLiveViews;
        private RelativeLayout lyParentControls, lyRetry;
        private ProgressBar pBPlayer;
        private Socket mSocket;
        //PLAYER
        private DefaultTrackSelector trackSelector;
        private DataSource.Factory mediaDataSourceFactory;
        private TrackGroupArray lastSeenTrackGroupArray;
        private boolean shouldAutoPlay;
        private boolean inErrorState;
        private long resumePosition;
        private int startWindow;
        private PlayerView simpleExoPlayerView;
        private EventLogger eventLogger;
        private AdsLoader adsLoader;

        //PLAYER METHODS
        private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
            // The override extension, when given, takes precedence over the URI when inferring the
            // type. Types other than DASH, HLS and progressive throw.
            int type = Util.inferContentType(uri, overrideExtension);
            switch (type) {
                case C.TYPE_DASH:
                    return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                case C.TYPE_OTHER:
                    return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                case C.TYPE_HLS:
                    return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
                default: {
                    throw new IllegalStateException("Unsupported type: " + type);
                }
            }
        }

        /**
         * Builds the HLS source for the stream, wrapped with IMA ads when an ad tag applies.
         */
        MediaSource creatMediaSource(String AD_TAG_URL, String STREAM_URL) {

            MediaSource mediaSource;
            Log.e("AD_TAG_URL", AD_TAG_URL);
            // Ads are attached only when a tag is present and the user is not premium. Every other
            // path plays the plain HLS stream with chunkless preparation.
            if (!TextUtils.isEmpty(AD_TAG_URL)) {
                if (!new UserSubscription(this).isPremium()) {

                    String FINAL_AD_TAG_URL;
                    // Needs streamURLResponse and its data already set, since the channel name and
                    // genres go into the ad tag together with the live flag and user topics.
                    FINAL_AD_TAG_URL = createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);

                    Uri urlUri = Uri.parse(STREAM_URL);

                    MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(urlUri);

                    AdsMediaSource.MediaSourceFactory mediaSourceFactory =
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

                    //code for live ads
                    final String finalAD_TAG_URL = FINAL_AD_TAG_URL;
                    // A final copy of the tag is needed because the callbacks below capture it.
                    adsLoader = new ImaAdsLoader(this, Uri.parse(FINAL_AD_TAG_URL), new ImaAdsLoader.customADTap() {
                        @Override
                        public void onCustomADTap() {
                            Log.e("Ad-Main", "TAP");

                            // Reports the click against the same ad tag the loader requested.
                            adTAG(finalAD_TAG_URL, "video_ad_click");
                        }

                        @Override
                        public void onCustomADStarted() {
                            Log.e("Ad-Main", "Started");

                            // Counts an ad view and also logs a pre_roll_live ad_show event.
                            adTAG(finalAD_TAG_URL, "video_ad_view");
                            Bundle bundle = new Bundle();
                            bundle.putString("key", "pre_roll_live");
                            new CustomEventsHelper(RemoteChannelActivity.this).addEventCustom("ad_show", bundle);
                        }

                        @Override
                        public void onCustomADCompleted() {
                            Log.e("Ad-Main", "Completed");
                        }
                    });


                    mediaSource =
                            new AdsMediaSource(
                                    contentMediaSource,
                                    mediaSourceFactory,
                                    adsLoader,
                                    new AdsLoader.AdViewProvider() {
                                        @Override
                                        public ViewGroup getAdViewGroup() {
                                            // Ads are drawn inside the player view's overlay
                                            // frame.
                                            return simpleExoPlayerView.getOverlayFrameLayout();
                                        }

                                        @Override
                                        public View[] getAdOverlayViews() {
                                            // No other views are declared as lying over the ad.
                                            return new View[0];
                                        }
                                    });
                    mediaSourceWithAds = mediaSource;
                    // The loader must be bound to the current player. initializePlayer creates the
                    // player before it calls this method.
                    adsLoader.setPlayer(player);
                } else {
                    //FOR PREMIUM USERS
                    Uri urlUri = Uri.parse(STREAM_URL);

                    MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(urlUri);
                    mediaSource = contentMediaSource;
                }
            } else {
                //NO AD TAG
                Uri urlUri = Uri.parse(STREAM_URL);

                MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(urlUri);
                mediaSource = contentMediaSource;
            }
            return mediaSource;
        }

        /**
         * Joins the genre names into one string for the ad tag. An empty list gives "".
         */
        String gettingGenres(ArrayList<GenreForAnalytics> allGenres) {
            String selectedGenre = "";
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < allGenres.size(); i++) {
                stringList.add(allGenres.get(i).getGenre());
            }
            if (stringList.size() > 0) {
                JSONArray jsonArray = new JSONArray(stringList);
                String jsonArrayObject = jsonArray.toString();
                // Strips the surrounding brackets from the JSON text. For example, genres Drama
                // and News give ["Drama","News"], which becomes "Drama","News" with the quotes
                // kept.
                String newString = jsonArrayObject.substring(1, jsonArrayObject.length() - 1);
                selectedGenre = newString;
            }
            Log.e("Genre-ArrayList", selectedGenre);
            return selectedGenre;
        }

        /**
         * Sets up or reuses the player, prepares the stream, then either hands it to the cast
         * device or shows the local loader.
         */
        void initializePlayer(String streamURL, String AdTagURL) {
            // The player and its listeners are built only on the first call. Later calls reuse
            // them and only prepare a new source.
            boolean needNewPlayer = player == null;
            if (needNewPlayer) {
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);

                inErrorState = false;
                if (FrontEngine.getInstance().isAutoSelectedTrack) {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory();
                    // The first argument follows the auto-selected-track setting; both branches
                    // use the same adaptive factory.
                    trackSelector = new DefaultTrackSelector( true, videoTrackSelectionFactory1 );
                    Log.e("newPlayer-->", "adaptive True");
                } else {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector( false, videoTrackSelectionFactory1 );
                    Log.e("newPlayer-->", "adaptive False");
                }
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Log when the video or audio tracks are unsupported
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            if (mappedTrackInfo != null) {
                                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                                    Log.d("onTracksChanged", "TRACK_TYPE_VIDEO");
                                }
                                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                                    Log.d("onTracksChanged", "TRACK_TYPE_AUDIO");
                                }
                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }
                        if (player != null && player.getCurrentTrackSelections() != null
                            && player.getCurrentTrackSelections().get(0) != null
                            && player.getCurrentTrackSelections().get(0).getSelectedFormat()
                            != null) {
                            // Below 720 lines the plain quality icon is shown, and 720 and above
                            // the selected icon. For example, 480 gives ic_quality and 1080 gives
                            // ic_quality_selected.
                            if (player.getCurrentTrackSelections().get(0).getSelectedFormat().height < 720
                                && player.getCurrentTrackSelections().get(0).getSelectedFormat().height < 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                Log.e("onTrackCHange-->", "" + player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                Log.e("onTrackCHange-->", "" + player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                            }
                        }

                        if (!isRetry && (player.getCurrentTrackSelections() != null
                            && player.getCurrentTrackSelections().get(0) != null
                            && player.getCurrentTrackSelections().get(0).getSelectedFormat()
                            != null)) {
                            // Saves the currently selected format so the cap below and later
                            // sessions start from the same size. This is skipped while a retry is
                            // in progress.
                            prefManager.setLastTrackWidth(player.getCurrentTrackSelections().get(0).getSelectedFormat().width);
                            prefManager.setLastTrackHeight(player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                            prefManager.setLastTrackFormat(player.getCurrentTrackSelections().get(0).getSelectedFormat());
                            isRetry = false;
                        }


                        Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                        // A stored width or height of -1 means no track has been saved, so no cap
                        // is applied. Otherwise a saved 1280x720 caps the selector at 1280x720, so
                        // adaptive selection does not go above the last chosen size.
                        if (!(prefManager.getLastTrackWidth() == -1 || prefManager.getLastTrackHeight() == -1)) {
                            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(prefManager.getLastTrackWidth(), prefManager.getLastTrackHeight()));
                        }

                        try {
                            // Wrapped in try because there may be no selection or format yet; the
                            // log line must not break the callback.
                            Log.e("---", "" + player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                        } catch (Exception ignored) {
                        }


                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.e("Test", "Test");
                        try {
                            if (playbackState == Player.STATE_BUFFERING) {
                                // Alpha is reset to fully opaque before the loader is shown for
                                // buffering.
                                pBPlayer.setAlpha(1.0f);
                                showPlayerLoader();
                            } else
                                if (playbackState == Player.STATE_READY) {
                                    // The controls become visible only once the player is ready.
                                    hidePlayerLoader();
                                    lyParentControls.setVisibility(View.VISIBLE);
                                }
                        } catch (Exception ignored) {
                            Log.e("Ex-Player-state", "" + ignored);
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
                        Log.e("Ex-Player-state", "" + error);
                        try {
                            HttpDataSource.InvalidResponseCodeException responseCodeException;
                            // If the cause is not an InvalidResponseCodeException the cast throws,
                            // and a null cause throws on responseCode. Either way control falls to
                            // the catch, which sorts the error by its type.
                            responseCodeException = (HttpDataSource.InvalidResponseCodeException) error.getCause();


                            // HTTP 403 gets the country message (4031). Any other HTTP status gets
                            // the generic server message (4032).
                            if (responseCodeException.responseCode == 403) {
                                lyRetry("This stream may not be available in your country.\n(Error Code : 4031)");
                            } else {
                                lyRetry("Stream is unable to connect to our servers. Please try again later\n(Error Code : 4032)");
                            }
                        } catch (Exception ex) {
                            try {
                                switch (error.type) {
                                    case ExoPlaybackException.TYPE_SOURCE:
                                        Log.e("Remote_Channel_Activity", "TYPE_SOURCE: " + error.getSourceException().getMessage());
                                        // Only source errors whose message contains "Unable to
                                        // connect" show the retry layout; other source errors are
                                        // only logged. A null message throws here and ends in
                                        // retryStream below.
                                        if (error.getSourceException().getMessage().contains("Unable to connect")) {
                                            if (FrontEngine.getInstance().isInternetOn(RemoteChannelActivity.this)) {
                                                lyRetry("Stream is unable to connect to our servers. Please try again later\n(Error Code : 4033)");
                                            } else {
                                                lyRetry("Stream is unable to connect to our servers. Check your internet connection\n(Error Code : 4036)");
                                            }
                                        }
                                        break;

                                    case ExoPlaybackException.TYPE_RENDERER:
                                        Log.e("Remote_Channel_Activity", "TYPE_RENDERER: " + error.getRendererException().getMessage());
                                        lyRetry("Renderer  issue");
                                        break;

                                    case ExoPlaybackException.TYPE_UNEXPECTED:
                                        Log.e("Remote_Channel_Activity", "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                                        lyRetry("UnExpected issue");
                                        break;

                                    case ExoPlaybackException.TYPE_OUT_OF_MEMORY:
                                        Log.e("Remote_Channel_Activity", "TYPE_UNEXPECTED: " + error.getOutOfMemoryError().getMessage());
                                        lyRetry("Try Restarting your App");
                                        break;
                                    default:
                                        Log.e("onPlayerError", "" + error);
                                        lyRetry("Try Restarting your App");
                                }
                            } catch (Exception e) {
                                // Reached when anything in the type switch throws, such as a null
                                // exception message. The stream is then fetched again with the
                                // current channel fields.
                                retryStream(SLUG, TYPE, TOPICS, ID);
                                Log.e("Retry--> if", "" + retryCount);
                            }
                        }

                        Log.e("onPlayerError", "" + error);

                        // Runs after every error branch, so the watching socket is always
                        // disconnected once playback fails.
                        socketDisconnectWatching();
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
                player.setPlayWhenReady(shouldAutoPlay);
                simpleExoPlayerView.setPlayer(player);

            }
            // Set on every call, replacing any earlier listener. Each time the controls appear,
            // the hide timeout is reset to 3000 ms; hiding them also hides ivPSL.
            simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility == View.VISIBLE) {
                        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                    } else {
                        ivPSL.setVisibility(View.GONE);
                    }
                }
            });
            // C.INDEX_UNSET means no saved position. Otherwise playback resumes at the saved
            // window and position.
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                simpleExoPlayerView.getPlayer().seekTo(startWindow, resumePosition);
            }

            // Auto cast
            setOnchromeCastLoadItem(new chromeCastLoadItem() {
                @Override
                public void loadItem() {
                    onDataChange(SLUG, TYPE, false, TOPICS, ID);
                }
            });

            // Every "/live/" in the stream URL is replaced with "/app/", e.g. .../live/x.m3u8
            // becomes .../app/x.m3u8. The cast request below applies the same replacement, so both
            // play the same URL.
            MediaSource mediaSource = creatMediaSource(AdTagURL, streamURL.replace("/live/", "/app/"));
            // Prepared before the casting check. When casting, the player is stopped right after
            // and the media goes to the caster.
            player.prepare(mediaSource);


            if (FrontEngine.getInstance().isCasting()) {
                try {
                    if (player != null) {
                        player.stop();
                        hideLoader();
                        initCastText(true);
                        setOnchromeCastLoadItem(new chromeCastLoadItem() {
                            @Override
                            public void loadItem() {
                                onDataChange(SLUG, TYPE, false, TOPICS, ID);
                            }
                        });
                        ChromeCastHelper helper = new ChromeCastHelper(this);

                        caster.getPlayer().loadMediaAndPlay(helper.createMediaDataForLive(streamURL.replace("/live/", "/app/"), streamURLResponse.getData().getName(), streamURLResponse.getData().getDesc(), streamURLResponse.getData().getThumbnail()));

                    }
                } catch (Exception ex) {
                    Log.e("Remote_Channel_Activity", "player != null: ");
                    Log.e("Ex", "" + ex);
                }
            } else {
                showPlayerLoader();
                initCastText(false);

            }

            // For live channels a connected socket is disconnected before connecting again, so
            // only one connection watches SLUG. Non-live channels hide the view counter instead.
            if (isLive) {
                if (mSocket != null) {
                    if (mSocket.connected()) {
                        mSocket.disconnect();
                        connectSocket(SLUG);
                    } else {
                        connectSocket(SLUG);
                    }
                } else {
                    connectSocket(SLUG);
                }
            } else {
                tvLiveViews.setVisibility(View.GONE);
                lyLiveCount.setVisibility(View.GONE);
            }

            // Rewindable streams show the seek bar; the others hide it and show the live label.
            if (isRewind) {
                showSeekBar();
            } else {
                hideSeekBar();
                showLiveText();
            }
        }
    }
