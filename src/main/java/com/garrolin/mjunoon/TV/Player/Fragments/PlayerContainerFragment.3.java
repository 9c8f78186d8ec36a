package com.garrolin.mjunoon.TV.Player.Fragments;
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
import androidx.fragment.app.Fragment;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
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
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

/**
 * Hosts the ExoPlayer instance, its ads and cast hand-off. Player callbacks map playback state to
 * control focus, loaders and retry messages.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    private static PlayerContainerFragment fragment;
    private LinearLayout lyLiveCount;
    private ImageView ivMotionPlayPause;

    private DefaultTrackSelector trackSelector;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean shouldAutoPlay;
    private EventLogger eventLogger;
    private boolean inErrorState;
    private DataSource.Factory mediaDataSourceFactory;
    private MediaSource mediaSourceWithAds;
    private PrefManager prefManager;
    private int startWindow;
    private long resumePosition;
    private long positionOnError;
    private MainResponse streamURLResponse;
    public boolean iS_VIEW_EXPANDED=true;

    public RelativeLayout lyRetry;
    public LinearLayout lyForward,lyPlayControl,lyReverse;

    public AdsLoader adsLoader;
    public SimpleExoPlayer player;
    public PlayerView simpleExoPlayerView;
    public String SLUG = "";
    public String TYPE = "";
    public String TOPICS = "";
    public String ID= "";
    ImageButton ivQuality,ivQualityLandscape;
    boolean isLive = false;
    private boolean isRetry = false;
    public boolean isCasting;
    int retryCount;

    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    public interface slidingPanelPlayPauseButton{
        void buttonPlayPause(boolean ip);
    }

    boolean isTvGuideOptionOnScreen;


    OnVODEnded OnVODEnded;
    public interface OnVODEnded
    {
        void OnVODEnded();
    }


    /**
     * Sets up or reuses the player for streamURL, or hands the stream to the cast device. Any
     * exception during setup is logged and swallowed.
     */
    void initializePlayer(String streamURL, String AdTagURL)
    {
        try
        {
            initThumnail();

            // The player message is hidden one second after setup starts, on the thread that
            // called this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    hidePlayerMsg();
                }
            }, 1000);
            Log.e("Stream-url",""+streamURL);



            // The player and its listeners are built only on the first call. Later calls reuse
            // them and only seek and re-prepare with a new source.
            if (player == null)
            {
                // Create the player with the chosen track selection and set it on the view
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);
                inErrorState = false;
                // The same adaptive factory is used either way. Only the boolean passed to the
                // selector follows the FrontEngine flag.
                if (FrontEngine.getInstance().isAutoSelectedTrack)
                {
                    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(true,videoTrackSelectionFactory);
                    Log.e("newPlayer-->","adaptive True");

                }
                else
                {
                    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(false,videoTrackSelectionFactory);
                    Log.e("newPlayer-->","adaptive False");
                }



                player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Compared by reference, so the block runs only when ExoPlayer reports a
                        // new track group array.
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            Log.e(TAG, "onTracksChanged: ");
                            if (mappedTrackInfo != null) {
                                mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO);
                                mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO);

                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }



                        // Index 0 is read as the video selection. A selected height of 720 or more
                        // marks both quality buttons as HD.
                        if (player!=null && player.getCurrentTrackSelections()!=null && player.getCurrentTrackSelections().get(0)!=null && player.getCurrentTrackSelections().get(0).getSelectedFormat()!=null) {
                            if (player.getCurrentTrackSelections().get(0).getSelectedFormat().height >= 720 || player.getCurrentTrackSelections().get(0).getSelectedFormat().height >= 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));

                            }
                        }

                            // Saves the first renderer's selected format while not retrying, so
                            // the size cap below and later sessions reuse it.
                            if (!isRetry && player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && player.getCurrentTrackSelections().get(0).getSelectedFormat() != null)
                            {
                                prefManager.setLastTrackWidth(player.getCurrentTrackSelections().get(0).getSelectedFormat().width);
                                prefManager.setLastTrackHeight(player.getCurrentTrackSelections().get(0).getSelectedFormat().height);
                                prefManager.setLastTrackFormat(player.getCurrentTrackSelections().get(0).getSelectedFormat());
                                isRetry = false;
                            }



                            Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                            // -1 in both stored values means no format has been saved yet.
                            // Otherwise the adaptive selector is capped at the saved size. If
                            // 1280x720 was stored, tracks larger than 1280x720 are not chosen.
                            if (prefManager.getLastTrackWidth() != -1 && prefManager.getLastTrackHeight() != -1)
                            {
                                trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(prefManager.getLastTrackWidth(), prefManager.getLastTrackHeight()));
                            }

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        try {
                            // While buffering, the VOD controls lose focus so they cannot be acted
                            // on until READY. The loader shows only in the expanded view.
                            if (playbackState == Player.STATE_BUFFERING) {
                                // buffering view
                                if (iS_VIEW_EXPANDED)
                                {
                                    showPlayerLoader();
                                    simpleExoPlayerView.hideController();
                                    simpleExoPlayerView.isControllerVisible();
                                    ivMotionPlayPause.setImageResource(R.mipmap.ic_play);
                                }

                                //VOD
                                lyReverse.setFocusable(false);
                                lyReverse.setFocusableInTouchMode(false);
                                lyForward.setFocusable(false);
                                lyForward.setFocusableInTouchMode(false);
                                lyPlayControl.setFocusable(false);
                                lyPlayControl.setFocusableInTouchMode(false);




                            } else if (playbackState == Player.STATE_READY) {
                                //Prepared(READY) i.e after playing a video
                                if (TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode)))
                                {

                                    //VOD
                                    lyReverse.setFocusable(true);
                                    lyReverse.setFocusableInTouchMode(true);
                                    lyForward.setFocusable(true);
                                    lyForward.setFocusableInTouchMode(true);
                                    // A non-zero positionOnError resumes an episode where it
                                    // failed, then clears itself so later READY states do not seek
                                    // again.
                                    if (positionOnError!=0)
                                    {
                                        player.seekTo(positionOnError);
                                        positionOnError = 0;
                                    }

                                }
                                else
                                {
                                    //Live
                                    lyReverse.setFocusable(false);
                                    lyReverse.setFocusableInTouchMode(false);
                                    lyForward.setFocusable(false);
                                    lyForward.setFocusableInTouchMode(false);
                                }

                                hidePlayerLoader();

                                if (player.getPlayWhenReady())
                                {
                                    // We are ready to play video, set in play mode
                                    ivMotionPlayPause.setImageResource(R.mipmap.ic_palyer_collapse_pause);
                                    if (slidingPanelPlayPauseButton!=null)
                                        slidingPanelPlayPauseButton.buttonPlayPause(true);
                                } else {
                                    ivMotionPlayPause.setImageResource(R.mipmap.ic_play);
                                    if (slidingPanelPlayPauseButton!=null)
                                        slidingPanelPlayPauseButton.buttonPlayPause(false);
                                }

                                // lyLiveRewind runs 10 ms later on a new Handler rather than
                                // inside this callback.
                                if (isTvGuideOptionOnScreen)
                                {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyLiveRewind();
                                        }
                                    },10);
                                }

                            } else if (playbackState == Player.STATE_ENDED) {
                                // Video has completed, all contents of that video are over
                                if (TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode)))
                                {
                                    // show controls in case of VOD is ended
                                    if (OnVODEnded!=null)
                                        OnVODEnded.OnVODEnded();
                                    simpleExoPlayerView.showController();
                                }


                            }
                        }
                        catch (Exception ex)
                        {
                            Log.e("Ex-Player-state",""+ex);

                        }



                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error)
                    {
                        Log.e("Ex-Player-state",""+error);
                        try {
                            // The cast doubles as a type test. If the cause is not an HTTP
                            // response-code error, or is null, this throws and control falls to
                            // the switch on error.type below. Only a 403 gets the country message;
                            // any other HTTP code gets the generic unavailable message.
                            if (((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode == 403)
                            {
                                // Check Geo Restriction
                                lyRetry("This stream may not be available in your country.\n(Error Code : 4031)");
                            }
                            else
                                lyRetry("The stream is currently unavailable. Please comeback later\n(Error Code : 4032)");
                        }
                        catch (Exception ex)
                        {
                            try {

                                switch (error.type)
                                {
                                    case ExoPlaybackException.TYPE_SOURCE:
                                    {
                                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
                                        // A source error whose message lacks this phrase shows no
                                        // retry layout at all; it is only logged.
                                        if (error.getSourceException().getMessage().contains("Unable to connect"))
                                        {
                                            lyRetry("Stream is unable to connect to our servers. Check your internet connection\n(Error Code : 4033)");
                                        }
                                        break;
                                    }

                                    case ExoPlaybackException.TYPE_RENDERER:
                                        Log.e(TAG, "TYPE_RENDERER: " + error.getRendererException().getMessage());
                                        lyRetry("Renderer  issue");
                                        break;
                                    case ExoPlaybackException.TYPE_UNEXPECTED: {
                                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getUnexpectedException().getMessage());
                                        lyRetry("UnExpected issue");
                                        break;

                                    }
                                    // Out-of-memory and unknown error types both ask the user to
                                    // restart the app.
                                    case ExoPlaybackException.TYPE_OUT_OF_MEMORY:
                                        Log.e(TAG, "TYPE_UNEXPECTED: " + error.getOutOfMemoryError().getMessage());
                                        lyRetry("Try Restarting your App");
                                        break;

                                    default: {
                                        Log.e("onPlayerError", "" + error);
                                        lyRetry("Try Restarting your App");
                                    }

                                }
                            }
                            catch (Exception exr)
                            {
                                // A fresh stream request is made only when the switch itself
                                // throws. For example, a source error whose message is null fails
                                // on contains() and lands here.
                                retryStream(SLUG,TYPE,TOPICS,ID);
                                Log.e("Retry--> if",""+retryCount);

                            }




                        }

                        Log.e("onPlayerError", "" + error);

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
                // Whether playback starts on its own after preparation follows shouldAutoPlay.
                player.setPlayWhenReady(shouldAutoPlay);
                simpleExoPlayerView.setPlayer(player);
            }
            // A start window other than C.INDEX_UNSET means a saved position exists. The player is
            // sought there before prepare.
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                simpleExoPlayerView.getPlayer().seekTo(startWindow, resumePosition);
            }


            // While casting, the local player is stopped and the stream is sent to the cast
            // receiver instead of being prepared here.
            if (!FrontEngine.getInstance().isCasting())
            {
                lyLiveCount.setVisibility(View.VISIBLE);
                ivMotionPlayPause.setImageResource(R.mipmap.ic_palyer_collapse_pause);
                // Every "/live/" segment is rewritten, so ".../live/ch1.m3u8" becomes
                // ".../app/ch1.m3u8". The cast branch applies the same rewrite.
                streamURL = streamURL.replace("/live/","/app/");
                Log.e("url-play",""+streamURL);
                Log.e("StreamURL-N",""+streamURL);

                // resetPosition is false only when a start position was set, so prepare keeps the
                // seek made above. resetState is always false.
                player.prepare(creatMediaSource(AdTagURL,streamURL), haveStartPosition ? false : true, false);


            }
            else
            {
                try {
                    if (player!=null)
                    {
                        player.stop();
                        hideLoader();
                        initCastText(true);
                        lyLiveCount.setVisibility(View.GONE);
                    }

                    chromeCastHelper = new ChromeCastHelper(getActivity());

                    if (getActivity()!=null) {
                        // Live versus VOD cast metadata is chosen by comparing TYPE with the live
                        // key. streamURLResponse must already be set, or the exception is only
                        // logged.
                        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_live))) {

                            ((BaseActivity) getActivity()).caster.getPlayer()
                                    .loadMediaAndPlay(chromeCastHelper.createMediaDataForLive(streamURL.replace("/live/","/app/"), streamURLResponse.getData().getName(), streamURLResponse.getData().getDesc(), streamURLResponse.getData().getThumbnail()));

                        } else {
                            //VOD
                            ((BaseActivity) getActivity()).caster.getPlayer()
                                    .loadMediaAndPlay(chromeCastHelper.createMediaDataForVOD(streamURL.replace("/live/","/app/"), streamURLResponse.getData().getName(), streamURLResponse.getData().getDesc(), streamURLResponse.getData().getThumbnail()));
                        }
                    }
                    ivMotionPlayPause.setImageResource(R.mipmap.ic_play);
                }
                catch (Exception ex)
                {
                    Log.e("Ex",""+ex);
                }
            }
        }
        catch (Exception exP)
        {
            Log.e("Ex-initializePlayer", "" + exP);
        }




    }


    ChromeCastHelper chromeCastHelper;

    /**
     * Builds an HLS source with chunkless preparation. The source is wrapped for ads only when an
     * ad tag is present and the user is not premium.
     */
    MediaSource creatMediaSource(String AD_TAG_URL , String STREAM_URL)
    {
        MediaSource mediaSource;
        Log.e("AD_TAG_URL",AD_TAG_URL);
        // Is This Content Suppose to have Ads ??

        if (!TextUtils.isEmpty(AD_TAG_URL))
        {
            if (!new UserSubscription(getActivity()).isPremium())
            {

                // Free User ,Add An ADS here
                MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
                // Needs streamURLResponse and HomeFragment's instance to be available. Name,
                // genres and user topics are folded into the final ad tag.
                String finalAD_TAG_URL = createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                AdsMediaSource.MediaSourceFactory factory = new AdsMediaSource.MediaSourceFactory() {
                    @Override
                    public MediaSource createMediaSource(Uri uri) {
                        //content
                        return buildMediaSource(uri);
                    }

                    @Override
                    public int[] getSupportedTypes() {
                        // Declares that the ads source can create all four content types through
                        // buildMediaSource.
                        return new int[]{
                                C.TYPE_DASH,
                                C.TYPE_SS,
                                C.TYPE_HLS,
                                C.TYPE_OTHER,
                        };
                    }
                };

                // A new IMA loader is created for every ad-supported source. Its callbacks send
                // tap and view events tagged with the final ad URL.
                adsLoader = new ImaAdsLoader(getActivity(), Uri.parse(finalAD_TAG_URL),new ImaAdsLoader.customADTap(){

                    @Override
                    public void onCustomADTap()
                    {
                        Log.e("Ad-Main","TAP");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL,"video_ad_click");

                    }

                    @Override
                    public void onCustomADStarted() {
                        Log.e("Ad-Main","Started");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL,"video_ad_view");

                        // Each ad start is recorded as a pre_roll "ad_show" event, and the player
                        // controls are hidden while the ad plays.
                        Bundle Bup1 = new Bundle();
                        Bup1.putString("key","pre_roll");
                        new CustomEventsHelper(getActivity()).addEventCustom("ad_show",Bup1);

                        //hide player views
                        simpleExoPlayerView.hideController();

                    }

                    @Override
                    public void onCustomADCompleted() {
                        hidePlayerMsg();
                        Log.e("Ad-Main","Completed");
                    }
                });

                mediaSourceWithAds = new AdsMediaSource(contentMediaSource, factory, adsLoader, new AdsLoader.AdViewProvider() {
                    @Override
                    public ViewGroup getAdViewGroup() {
                        // Ad UI is drawn in the player view's overlay frame. No extra overlay
                        // views are reported to the ads loader.
                        return simpleExoPlayerView.getOverlayFrameLayout();
                    }

                    @Override
                    public View[] getAdOverlayViews() {
                        return new View[0];
                    }
                });
                // The ads loader is bound to the player before prepare is called on it, which the
                // ExoPlayer ads integration requires.
                adsLoader.setPlayer(player);
                mediaSource = mediaSourceWithAds;
            }

            else {
                // Premium users with an ad tag get the same plain HLS source as content without a
                // tag.
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));

            }




        }

        else
        {

            mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
        }
        return mediaSource;
    }
}
