/*
 * Shows a full-screen dialog that the user cannot cancel. It plays an IMA video ad and, after a
 * short delay, fills a separate banner container from a priority list of ad networks, moving to
 * the next network whenever one fails or, for DFP, is switched off. onCreate looks up the views,
 * builds the IMA loader, requests the ad with a tag URL carrying encoded user targeting, and
 * starts a five-second countdown. The video-ad callbacks and the countdown share totalCount and
 * videoAddClosed, so whichever of the two finishes second tears down the AdsManager, dismisses the
 * dialog and calls adFinish. If the ad is still running when the countdown ends, a clickable Skip
 * label appears seven seconds later.
 */
package com.garrolin.mjunoon.TV.ad_utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.SampleVideoPlayer;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdDialogFragment extends Dialog implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    /**
     * Must be a BaseActivity, because the LOADED, ALL_ADS_COMPLETED and error paths cast it to
     * report ad state.
     */
    private final Context context;
    public ImaSdkFactory mSdkFactory;
    public AdsLoader mAdsLoader;
    public AdsManager mAdsManager;
    /**
     * True between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED; while it is set, the
     * content progress provider reports that time is not ready.
     */
    private boolean mIsAdDisplayed;
    /**
     * Set once the video ad has completed or failed; the countdown's onFinish reads it to choose
     * between closing now and starting the skip timer.
     */
    boolean videoAddClosed = false;
    /**
     * Shown in the Skip label and decremented on each countdown tick; onFinish forces it to 0, and
     * the ad callbacks close the dialog only once it is 0.
     */
    int totalCount = 5;
    /**
     * Receives the click-through URL when the video ad is clicked.
     */
    String ClickUrl;
    public SampleVideoPlayer mVideoPlayer;
    public ViewGroup mAdUiContainer;
    String AdTagUrl;
    String AdTagUrlSample;
    /**
     * Notified when the dialog is done; may be null, and every call site checks for that.
     */
    adFinish adFinish;
    PublisherAdView publisherAdView;
    /**
     * Holds the banner from the priority chain, apart from the video player views.
     */
    FrameLayout adContainer;

    /**
     * The tag URL is captured here from the FrontEngine singleton, so the request uses the value
     * present at construction. Making the dialog non-cancelable means back presses and outside
     * taps cannot close it, leaving only the ad, timer, click and skip paths.
     */
    public AdDialogFragment(Context context, AdDialogFragment.adFinish adFinish) {
        super(context, R.style.AdDialog_FadeIn);
        setCancelable(false);
        this.context = context;
        Log.e("MAST_AD_TAG", "" + FrontEngine.getInstance().MAST_URL);
        AdTagUrl = FrontEngine.getInstance().MAST_URL;
        AdTagUrlSample = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&cust_params=deployment%3Ddevsite%26sample_ct%3Dskippablelinear&correlator="; //Sample Add tag url from IMA.
        this.adFinish = adFinish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreenCode();
        setContentView(R.layout.ad_dialog_fragment);
        adContainer = findViewById(R.id.adContainer);
        // The views must be looked up before setUpAdsForSlider, which hands mAdUiContainer to the
        // display container and registers a listener on mVideoPlayer.
        initAdsForSlider();
        try {
            // setUpAdsForSlider swallows its own exceptions. If it fails before mAdsLoader is set,
            // requestAds below throws into this catch, which also skips countDown.
            setUpAdsForSlider();
            final Handler handler = new Handler();
            // The banner load is deferred by 800 ms and gated on the isAdMod flag and a
            // non-premium subscription; the chain starts from the first entry of
            // AdConfiguration.adPriority.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                            UserSubscription userSubscription = new UserSubscription(context);
                            if (!userSubscription.isPremium()) {
                                showAd(AdConfiguration.adPriority[0]);
                            } else {
                                Log.e("Error loading ad", "else 1");
                            }
                        } else {
                            Log.e("Error loading ad", "else 2");
                        }
                    } catch (Exception e) {
                        Log.e("Error loading ad", e.toString());
                    }
                }
            }, 800);
            requestAds();
            countDown();
        } catch (Exception e) {
            Log.e("Error loading ad", e.toString());
        }
    }

    /**
     * Centers the window, clears background blur, stretches the window to match the parent in both
     * directions and keeps the screen on while the dialog shows.
     */
    protected void fullScreenCode() {
        // full screen code
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.gravity = Gravity.CENTER;
        winParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(winParams);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //Request the ad through the SDK
    private void requestAds() {
        // Needs mSdkFactory and mAdsLoader from setUpAdsForSlider; the result arrives later
        // through the AdsLoadedListener registered there, not as a return value.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(createAD_TAG_URL(AdTagUrl, "home", HomeFragment.getInstance().USER_TOPICS));

        // IMA polls this provider. It reports not-ready while an ad plays or before the player
        // knows its duration, so no content position is sent against a zero or unknown length.
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                if (mIsAdDisplayed || mVideoPlayer == null || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), mVideoPlayer.getDuration());
            }
        });

        mAdsLoader.requestAds(request);
    }

    private void setUpAdsForSlider() {
        try {
            // Set up the factory for creating ads requests.
            // Create an AdsLoader.
            mSdkFactory = ImaSdkFactory.getInstance();
            AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
            adDisplayContainer.setAdContainer(mAdUiContainer);
            ImaSdkSettings settings = mSdkFactory.createImaSdkSettings();
            // The loader is tied to the display container wrapping mAdUiContainer, which is where
            // the ad UI is rendered.
            mAdsLoader = mSdkFactory.createAdsLoader(context, settings, adDisplayContainer);
            mAdsLoader.addAdErrorListener(this);
            // When the manager arrives, it is stored in mAdsManager, a custom ad_show event with
            // key mast_head is logged, this dialog is registered for its events and errors, and
            // init() is called. The LOADED event that follows is where onAdEvent starts playback.
            mAdsLoader.addAdsLoadedListener(new com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
                    // events for ad playback and errors.
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();

                    Bundle bundle = new Bundle();
                    bundle.putString("key", "mast_head");
                    new CustomEventsHelper(context).addEventCustom("ad_show", bundle);

                    // Attach event and error event listeners.
                    mAdsManager.addAdErrorListener(AdDialogFragment.this);
                    mAdsManager.addAdEventListener(AdDialogFragment.this);
                    mAdsManager.init();
                }
            });

            // When the content video ends, the loader is told that content is complete, so any
            // post-roll ads can play.
            mVideoPlayer.addVideoCompletedListener(new com.garrolin.mjunoon.TV.Home_mvvm.Helper.SampleVideoPlayer.OnVideoCompletedListener() {
                @Override
                public void onVideoCompleted() {
                    if (mAdsLoader != null) {
                        mAdsLoader.contentComplete();
                    }
                }
            });
        } catch (Exception e) {
            Log.e("AddException", "AddException >" + e.toString());
        }
    }

    private void initAdsForSlider() {
        mVideoPlayer = findViewById(R.id.sampleVideoPlayer);
        mAdUiContainer = findViewById(R.id.videoPlayerWithAdPlayback);
    }

    String createAD_TAG_URL(String AD_TAG, String genres, String topics) {
        try {

            // When user is null, the gender and age parts stay empty, but the getType call below
            // then throws. The catch then returns AD_TAG without cust_params.
            String userGender = "";
            String user_age = "";
            String genre = "&placement_genre=" + genres.replaceAll("\"", "");
            if (FrontEngine.getInstance().user != null) {
                // A gender that is null, or the literal text null, is sent as Unknown.
                if (FrontEngine.getInstance().user.getGender() != null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null")) {
                    userGender = "&user_gender=" + FrontEngine.getInstance().user.getGender();
                } else {
                    userGender = "&user_gender=" + "Unknown";
                }
                if (FrontEngine.getInstance().user.getDob() != null) {
                    user_age = "&user_age=" + new CustomEventsHelper(getOwnerActivity()).getAge(FrontEngine.getInstance().user.getDob());
                } else {
                    user_age = "&user_age=" + "Unknown";
                }
            }
            String slot = "home_slider";
            // Topics come wrapped in brackets; strip them and keep at most 100 characters
            String interests = topics.substring(1, topics.length() - 1);
            // user_behavior carries the current time in whole seconds since the epoch.
            String dat = slot + genre + userGender + user_age + "&user_type=" + FrontEngine.getInstance().user.getType() +
                    "&user_behavior=" + System.currentTimeMillis() / 1000 +
                    "&user_interest=" + interests.substring(0, Math.min(100, interests.length())).replaceAll("\"", "");

            // The whole parameter string is percent-encoded so it travels as the single value of
            // cust_params. Example: home_slider&placement_genre=home becomes
            // home_slider%26placement_genre%3Dhome, and news,sports becomes news%2Csports.
            String url = dat.replaceAll("&", "%26");
            url = url.replaceAll(",", "%2C");
            url = url.replaceAll("=", "%3D");
            url = url.replaceAll(" ", "+");
            // This pattern matches a backslash followed by n, that is an escaped newline written
            // as text; the next pattern removes real carriage returns.
            url = url.replaceAll("\\\\n", "");
            url = url.replaceAll("\\r", "");
            // AD_TAG is the parameter's local reference, so the AdTagUrl field keeps the URL
            // without targeting.
            AD_TAG += "&cust_params=" + url;
            Log.e("AD_format", AD_TAG);
        } catch (Exception ex) {
            Log.e("Ex-createAD_TAG_URL", "" + ex);
        }
        return AD_TAG;
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            // Playback starts only once the manager reports LOADED, and the ad container is made
            // visible first.
            case LOADED:
                ((BaseActivity) context).adTAG(FrontEngine.getInstance().MAST_URL, "MAST_LOADED");
                mAdUiContainer.setVisibility(View.VISIBLE);
                if (mAdsManager != null) {
                    mAdsManager.start();
                }
                break;
            // Setting mIsAdDisplayed makes the content progress provider report not-ready for as
            // long as the ad plays.
            case CONTENT_PAUSE_REQUESTED:
                // AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                mIsAdDisplayed = true;
                mVideoPlayer.pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEvent.AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                mIsAdDisplayed = false;
                mVideoPlayer.play();
                break;
            // The getter is invoked by reflection on the concrete ad class. If that fails, the
            // exception is printed and the dialog stays open. On success, dismiss() leaves
            // mAdsManager set, so onStop, which Dialog calls on dismiss, destroys the manager and
            // fires adFinish.
            case CLICKED:
                try {
                    // The click-through URL is read reflectively from the ad implementation
                    ClickUrl = (String) adEvent.getAd().getClass().getDeclaredMethod("getClickThruUrl").invoke(adEvent.getAd());
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // If the countdown has not finished (totalCount above 0), only the flag is set, and
            // the countdown's onFinish closes the dialog later. mAdsManager is nulled before
            // dismiss, so onStop neither destroys it again nor repeats onAdFinish.
            case ALL_ADS_COMPLETED:
                videoAddClosed = true;
                if (totalCount == 0) {
                    ((BaseActivity) context).adTAG(FrontEngine.getInstance().MAST_URL, "MAST_COMPLETED");
                    if (mAdsManager != null) {
                        mAdsManager.destroy();
                        mAdsManager = null;
                        mAdUiContainer.setVisibility(View.GONE);
                        mVideoPlayer.pause();
                        dismiss();
                        if (adFinish != null) {
                            adFinish.onAdFinish();
                        }

                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        videoAddClosed = true;
        if (totalCount == 0) {
            ((BaseActivity) context).adTAG(FrontEngine.getInstance().MAST_URL, "MAST_ERROR");
            if (mAdsManager != null) {
                mAdsManager.destroy();
                mAdsManager = null;
                mAdUiContainer.setVisibility(View.GONE);
                mVideoPlayer.pause();
                Log.e("MAST_ERROR", "here");
            }
            dismiss();
            if (adFinish != null) {
                adFinish.onAdFinish();
            }
            Log.e("MAST_ERROR", "there");
        }
    }

    /**
     * Runs whenever the dialog stops, including after dismiss(). Acting only while mAdsManager is
     * still set keeps adFinish from firing a second time on paths that already nulled it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
            mAdUiContainer.setVisibility(View.GONE);
            mVideoPlayer.pause();
            if (adFinish != null) {
                adFinish.onAdFinish();
            }
        }
    }

    /**
     * Five-second timer with one-second intervals. Each tick shows the current totalCount, then
     * decrements it, giving Skip 5, Skip 4 and so on.
     */
    private void countDown() {
        TextView tvCountDown = findViewById(R.id.tvCountDown);
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                tvCountDown.setText("Skip " + totalCount--);
                Log.d("--Tick-", "" + mVideoPlayer.getCurrentPosition());
            }

            // Forcing totalCount to 0 marks the countdown as done for the ad callbacks. If the
            // video ad already completed or failed, the dialog closes now; otherwise the skip
            // timer starts, and the ad callbacks can close the dialog whenever the ad ends.
            public void onFinish() {
                tvCountDown.setVisibility(View.INVISIBLE);
                totalCount = 0;
                if (videoAddClosed) {
                    if (mAdsManager != null) {
                        mAdsManager.destroy();
                        mAdsManager = null;
                        mAdUiContainer.setVisibility(View.GONE);
                        mVideoPlayer.pause();
                    }
                    dismiss();
                    if (adFinish != null) {
                        adFinish.onAdFinish();
                    }
                } else {
                    countDownToSHowAdd();
                }

            }

        }.start();
    }

    /**
     * Waits seven seconds without touching the label, then shows a clickable Skip label that tears
     * the ad down and closes the dialog. The skip option therefore appears about twelve seconds (5
     * + 7) after the countdown starts.
     */
    private void countDownToSHowAdd() {
        TextView tvCountDown = findViewById(R.id.tvCountDown);
        new CountDownTimer(7000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                tvCountDown.setVisibility(View.VISIBLE);
                tvCountDown.setText("Skip ");
                tvCountDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mAdsManager != null) {
                            mAdsManager.destroy();
                            mAdsManager = null;
                            mAdUiContainer.setVisibility(View.GONE);
                            mVideoPlayer.pause();
                        }

                        dismiss();
                        if (adFinish != null) {
                            adFinish.onAdFinish();
                        }

                    }
                });


            }

        }.start();
    }

    /**
     * Linear search that returns the first position of t, or -1 when arr is null or does not
     * contain t; showAd uses -1 to reject types that are not configured.
     */
    public static int findIndex(int arr[], int t) {
        if (arr == null) {
            return -1;
        }
        int len = arr.length;
        for (int i = 0; i < len; i++) {
            if (arr[i] == t) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Types absent from adPriority are ignored. A listed type that matches none of the four
     * constants also loads nothing, which ends the fallback chain.
     */
    void showAd(int type) {
        if (findIndex(AdConfiguration.adPriority, type) == -1) {
            return;
        }
        if (type == AdConfiguration.AD_MOB) {
            loadAdMob(adContainer, context.getResources().getString(R.string.ad_mob_id_top_video_home));
        } else if (type == AdConfiguration.FACEBOOK) {
            loadFacebookAd(adContainer, context.getResources().getString(R.string.ad_unit_video_dialog_fb));
        } else if (type == AdConfiguration.DFP) {
            loadDFP(adContainer, context.getResources().getString(R.string.ad_unit_video_dialog_dfp));
        } else if (type == AdConfiguration.NET_LINK) {
            loadNetLinkAd(adContainer, context.getResources().getString(R.string.ad_unit_net_link_MR));
        }
    }


    /**
     * Builds a medium-rectangle DFP banner in container, replacing whatever the container held.
     * When the isAdDFP flag is not true, no request is made and the next network in adPriority is
     * tried at once.
     */
    public void loadDFP(ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        if (FrontEngine.getInstance().isAdDFP.equalsIgnoreCase("true")) {
            container.setVisibility(View.VISIBLE);
            publisherAdView = new PublisherAdView(context);
            publisherAdView.setAdSizes(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            publisherAdView.setAdUnitId(adUnitId);
            PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
            publisherAdView.loadAd(adRequest.build());
            container.removeAllViews();
            container.addView(publisherAdView);
            publisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("DFP_Add", "DFP Ad ad Success");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    Log.e("DFP_Add", "DFP Ad ad Error[" + i + "]");
                    // The entry after DFP's own position is tried next. Example: with three
                    // entries and DFP at index 1, index 2 is tried; with DFP at index 2, the check
                    // 3 > 3 fails and the chain stops. If DFP is not in the list, index is -1 and
                    // the first entry is tried.
                    int index = findIndex(AdConfiguration.adPriority, AdConfiguration.DFP);
                    if (AdConfiguration.adPriority.length > index + 1) {
                        showAd(AdConfiguration.adPriority[index + 1]);
                    }
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }
            });
        } else {
            int index = findIndex(AdConfiguration.adPriority, AdConfiguration.DFP);
            if (AdConfiguration.adPriority.length > index + 1) {
                showAd(AdConfiguration.adPriority[index + 1]);
            }
        }
    }

    /**
     * Loads a Facebook banner 250 pixels high. Only an error moves the chain on; the other
     * callbacks do nothing.
     */
    private void loadFacebookAd(final ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        com.facebook.ads.AdView view = new com.facebook.ads.AdView(context, adUnitId, com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
        container.removeAllViews();
        adContainer.addView(view);
        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FACEBOOK_Add", "Facebook ad Error[" + adError.getErrorCode() + "]");
                // Fallback works as in loadDFP, using FACEBOOK's position in adPriority.
                int index = findIndex(AdConfiguration.adPriority, AdConfiguration.FACEBOOK);
                if (AdConfiguration.adPriority.length > index + 1) {
                    showAd(AdConfiguration.adPriority[index + 1]);
                }
                container.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        view.setAdListener(listener);
        view.loadAd();
    }

    /**
     * Initializes the Mobile Ads SDK with the app id on every call, then loads a medium-rectangle
     * banner into container. A load failure moves on to the entry after AD_MOB in adPriority.
     */
    public void loadAdMob(final ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        MobileAds.initialize(context, context.getResources().getString(R.string.ad_mob_app_id));
        final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(context);
        view.setAdSize(AdSize.MEDIUM_RECTANGLE);
        view.setAdUnitId(adUnitId);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        view.loadAd(adRequest.build());
        container.removeAllViews();
        container.addView(view);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("ADMob_Add", "adMob ad Error[" + i + "]");
                int index = findIndex(AdConfiguration.adPriority, AdConfiguration.AD_MOB);
                if (AdConfiguration.adPriority.length > index + 1) {
                    showAd(AdConfiguration.adPriority[index + 1]);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Same flow as loadAdMob, with its own unit id and with NET_LINK's position used for the
     * fallback.
     */
    public void loadNetLinkAd(final ViewGroup container, String adUnitId) {
        if (container == null) {
            return;
        }
        MobileAds.initialize(context, context.getResources().getString(R.string.ad_mob_app_id));
        final com.google.android.gms.ads.AdView view = new com.google.android.gms.ads.AdView(context);
        view.setAdSize(AdSize.MEDIUM_RECTANGLE);
        view.setAdUnitId(adUnitId);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        view.loadAd(adRequest.build());
        container.removeAllViews();
        container.addView(view);
        view.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("NetLink_Add", "netLink Ad Success");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("NetLink_Add", "netLink Ad ad Error[" + i + "]");
                int index = findIndex(AdConfiguration.adPriority, AdConfiguration.NET_LINK);
                if (AdConfiguration.adPriority.length > index + 1) {
                    showAd(AdConfiguration.adPriority[index + 1]);
                }
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Implemented by the caller to learn that the dialog has closed, whether after completion, an
     * error, the skip label, a click or a stop.
     */
    public interface adFinish {
        void onAdFinish();
    }
}
