/*
 * Plays one stream with ExoPlayer inside a fragment. A slug and type arrive from arguments or
 * onDataChange, an ApisClass request named streaming_url returns the stream URL, and onSuccess
 * hands it to initializePlayer or playRewind; these build an HLS source, wrapped with IMA ads for
 * non-premium users when an ad tag is present. Live channels also join a Socket.IO namespace named
 * after the slug, whose counter events fill the viewer count. The player view moves into a
 * full-screen Dialog on landscape and back on portrait, and gains gestures for volume, brightness
 * and ten-second seeks, a controls lock, rewind by date and time, quality choice, capture,
 * recording and a floating player. SLUG, TYPE, isLive, isRewind, isRetry and mResumeWindow are
 * shared by all these paths: onViewCreated must bind the views before onStart posts the first
 * onDataChange, and onPause and onResume pause and resume the player, reloading only when no
 * player is left.
 */
package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.cast.MediaQueueItem;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Calendar;
import org.json.JSONException;
import org.json.JSONObject;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.GenreForAnalytics;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.gson.Gson;
import java.net.CookieHandler;
import java.util.ArrayList;
import org.json.JSONArray;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.widget.Toast;
import androidx.annotation.RequiresApi;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.LiveBottomFragment;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.appcompat.app.AlertDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import java.util.List;
import android.content.res.Configuration;
import android.database.ContentObserver;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

/**
 * ApisClass.onResult delivers every API reply to onSuccess, keyed by the endpoint name passed to
 * ApiCall. Handler.Callback lets handlerBrightnessVolume route its delayed messages to
 * handleMessage, which hides the volume and brightness boxes.
 */
public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult , Handler.Callback {
    ChromeCastHelper chromeCastHelper;
    /**
     * Shared instance. getInstance creates it lazily, onCreate overwrites it with the instance the
     * framework actually built, and onDestroyView sets it back to null. closeCurrentFragment
     * removes whatever getInstance returns at that moment.
     */
    private static WatchPartyPlayerFragment fragment;
    /**
     * A value of -1 means no baseline volume has been captured for the current drag. onVolumeSlide
     * reads the stream volume on the first scroll of a drag, and endGesture resets this to -1 when
     * the finger lifts.
     */
    protected int volume = -1;
    public String SLUG = "";
    public String TYPE = "";
    public String TOPICS = "";
    public String ID = "";
    /**
     * When this equals "TV_Guide" (any case), the first onDataChange reads the date and time
     * arguments and asks for a timeshift stream. It is then cleared, so later loads take the
     * normal path.
     */
    public String KEY_FROM = "";// tv guide
    /**
     * True while the player view sits inside mFullScreenDialog. The volume and brightness drags
     * act only while it is true, and it picks between the portrait and landscape rewind buttons in
     * onSuccess.
     */
    public boolean mExoPlayerFullscreen = false;
    public boolean isCasting = false;
    private final String TAG = WatchPartyPlayerFragment.class.getName().toString();
    private View rootViewMain;
    private Toolbar toolbar;
    public PlayerView simpleExoPlayerView;
    public SimpleExoPlayer player;
    private ImageView ivPlayerChannel;
    private ImageView ivChannelClose;
    private RecyclerView rvPlayerChannels;
    private RelativeLayout lyPlayerChannel;
    private LinearLayout lyPlayerChannels;
    private LinearLayout lyCapture;
    private LinearLayout lyControlBottom;
    private AudioManager audioManager;
    private PrefManager prefManager;
    public RelativeLayout lyParentControls;
    public TextView TotalDuration;
    public LinearLayout lyParentControl, lyPlayControl, lyForward, lyReverse;
    public RelativeLayout lyParentRecordProgress;
    public RelativeLayout lyRecordOverlay;
    public RelativeLayout lyRetry;
    public ProgressBar pbRecord;
    private LinearLayout lyRewind;
    private LinearLayout lyPip;
    private ImageView adClose;
    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;
    RelativeLayout lyAdsLandscape;
    private TextView volumeTEXT;
    private TextView brightnessTEXT;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private LinearLayout volumeBOX;
    private LinearLayout brightnessBOX;
    private SeekBar volumeSeekbar;
    private SeekBar brightnessSeekbar;
    private float brightness;
    /**
     * The default is replaced by the real maximum of the music stream in onCreate and again in
     * initBrightnessVolumeControl, before any volume drag can read it.
     */
    private int maxVolume = 15;
    private boolean isMute = false;
    private AspectRatioFrameLayout aspectRatioFrameLayout;
    public FrameLayout playerFrame;
    private Dialog mFullScreenDialog;
    private ImageView ivVolume, ivMute, ivGoLive, ivRecDone, ivArrowDown, ivLOGO, ivLogo;
    ImageView ivPip, ivStats, ivPSL;
    ImageButton ivQuality, ivQualityLandscape;
    WebView wbPage;
    ProgressBar pbPage;
    private LottieAnimationView rewView;
    private LinearLayout lyGoToLive, lyLiveCount;
    private CustomFontTextView tvGoToLive;
    private CustomFontTextView tvCastText;
    private CustomFontTextView tvLiveViews;
    CustomFontTextView tvDuration, tvPosition;
    CustomFontTextView playerMsg;
    private ImageButton ivRewind;
    public ImageButton ivLock;
    private ImageView playerThumbnail;
    TrackSelectionDialog trackSelectionDialog;
    private EventLogger eventLogger;
    private boolean isShowingTrackSelectionDialog;
    private LinearLayout lyQuality;
    /**
     * Compared by reference in onTracksChanged, so mapping info is read only when the player
     * reports a new TrackGroupArray object. It is reset to null each time a new player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private PlaybackControlView controlView;
    private ProgressBar pBPlayer;
    /**
     * Last parsed streaming_url reply. It supplies the name used for ad parameters, PIP analytics
     * and recording file names, so those paths need a successful reply first.
     */
    private MainResponse streamURLResponse;
    private Handler mainHandler;
    /**
     * Taken from the reply's is_playback flag. It decides whether a rewind button is shown:
     * ivRewind in portrait or lyRewind in full screen.
     */
    boolean is_playback;
    LinearLayout retryLy;
    Window window;
    /**
     * Set to false whenever a new player is built. openFullscreenDialog skips all its view changes
     * while this is true, but still forces landscape.
     */
    private boolean inErrorState;
    /**
     * A position in ms to return to once an episode becomes ready. 0 means none, and it is cleared
     * after the seek.
     */
    private long positionOnError;
    /**
     * True while playing a past point of a channel. It switches the seek bar, duration layout and
     * go-live button, and routes the next streaming_url reply to playRewind.
     */
    boolean isRewind = false;
    LinearLayout ly_liveOrRewind, tv_live, tv_rewind;
    String dateTime;
    private TextView tvNamePlayerLandscape;

    public CustomFontTextView tvProgressRecod;
    boolean Microphone_Plugged_in = false;

    private DataSource.Factory mediaDataSourceFactory;

    SettingsContentObserver mSettingsContentObserver;

    private final boolean castPlayerEnded = false;
    private final int defaultTimeout = 3000;
    private final long newPosition = -1L;

    private Handler handlerBrightnessVolume;
    private LottieAnimationView forwardView;
    private ApisClass apisClass;
    private Socket mSocket;
    /**
     * Latest viewer count from the socket. The default of 1 is what is shown if the delayed update
     * runs before any counter event arrives.
     */
    int liveView = 1;
    boolean isLive = false;

    Handler liveViewsHandler;

    private MediaRouteSelector mediaRouteSelector;
    private MediaRouter mediaRouter;
    private MediaRouteButton mediaRouteButton;

    private MediaQueueItem[] mediaItems;

    boolean isAddedInContinueWatching = false;
    CustomFontTextView tvLiveTExt;
    /**
     * Slug of the last episode loaded by onDataChange. On the next change, its watch position is
     * posted to add-continued-content before the new slug replaces it.
     */
    String previoudSlug = null;
    /**
     * Set in onPause, so releasePlayer only pauses and keeps the player. onStart skips its delayed
     * reload while it is set, and onResume clears it after resuming. onDestroyView clears it first
     * so releasePlayer frees the player.
     */
    private boolean mResumeWindow = false;
    private Bitmap playerThumnailBitmap;
    /**
     * Thumbnail bytes from the "bitmap" argument or the onDataChange overload. initThumnail
     * decodes them and fades the image out over the player.
     */
    private byte[] playerThumnailBytrArray;
    /**
     * Tracks headset plug events. It is registered in onCreate and onResume and unregistered in
     * onPause.
     */
    private BroadcastReceiver mHeadsetReceiver;


    /**
     * Callback a host can register through setOnSlidingPanelPlayPauseButton to hear about play or
     * pause changes.
     */
    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean isPlay);
    }

    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;

    OnVODEnded OnVODEnded;

    /**
     * Called when an episode reaches STATE_ENDED, after which the controller is shown. Channels
     * never call it.
     */
    public interface OnVODEnded {
        void OnVODEnded();
    }


    /**
     * mediaSourceWithAds is the IMA-wrapped source built by creatMediaSource for non-premium users
     * with an ad tag.
     */
    private MediaSource mediaSource, mediaSourceWithAds;
    public AdsLoader adsLoader;
    RelativeLayout lyWebView;
    /**
     * resumePosition and startWindow are saved by updateStartPosition on release. startWindow at
     * C.INDEX_UNSET means there is no saved place, so initializePlayer starts from the default
     * position.
     */
    private long resumePosition;
    private int startWindow;
    /**
     * shouldAutoPlay becomes the new player's playWhenReady. It is true from initPlayerVariables
     * and false for a TV guide timeshift, where the user picks live or rewind first.
     */
    private boolean shouldAutoPlay;
    private boolean startAutoPlay;
    Fragment videoMotionFragment;
    /**
     * Counts retryStream calls. It is reset to 0 when a quality dialog is dismissed.
     */
    int retryCount = 0;
    public TextView retryMsg;
    /**
     * Set by retryStream. While it is true, onSuccess starts the stream with no ad tag and then
     * clears it, onTracksChanged does not save the chosen track size, and the quality dialog
     * reuses its old instance.
     */
    private boolean isRetry = false;
    private boolean isShowing = false;
    /**
     * isTvGuideOptionOnScreen makes a ready state or a tap show the live/rewind chooser instead of
     * the normal controller. isTvGuidePlaying hides the position and duration texts in
     * showSeekBar.
     */
    boolean isTvGuideOptionOnScreen = false;
    boolean isTvGuidePlaying = false;
    /**
     * True while the inline web panel for PSL or stats is open in full screen. An icon click then
     * closes the panel instead of opening it again.
     */
    boolean pslDialogShowing = false;

    /**
     * Request code under which the overlay-permission screen returns its result.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    /**
     * One bandwidth meter shared by all instances. buildDataSourceFactory passes it on when asked
     * to measure bandwidth.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * ACCEPT_ORIGINAL_SERVER stores cookies only from the host that set them. initPlayerVariables
     * installs this manager as the process-wide default CookieHandler.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Message codes for handlerBrightnessVolume. handleMessage acts on MESSAGE_FADE_OUT and
     * MESSAGE_HIDE_CENTER_BOX. show() also posts MESSAGE_SHOW_PROGRESS, which handleMessage passes
     * over.
     */
    static final int MESSAGE_FADE_OUT = 2;
    static final int MESSAGE_SHOW_PROGRESS = 1;
    static final int MESSAGE_SEEK_NEW_POSITION = 3;
    static final int MESSAGE_HIDE_CENTER_BOX = 4;
    static final int MESSAGE_RESTART_PLAY = 5;

    static {
        // Runs once when the class loads, so the policy is in place before any instance installs
        // the manager.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // picks the rewind date, then the time, and requests the rewind stream for it
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // monthOfYear is 0-based in DatePicker, hence the +1 here and in the request text
            // below.
            Log.e("date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
            calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.DATE);
            calendar.get(Calendar.MONTH);
            Calendar current = Calendar.getInstance();
            // The time picker opens at the current hour and minute, in 12-hour mode since the last
            // argument is false.
            int hour = current.get(Calendar.HOUR_OF_DAY);
            int minute = current.get(Calendar.MINUTE);
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), 3, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                    // Each field is padded to two digits. For example, monthOfYear 2, day 9, hour
                    // 7 and minute 5 give "<year>-03-09 07:05".
                    String hourText = hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    String minuteText = minuteOfHour <= 9 ? "0" + minuteOfHour : String.valueOf(minuteOfHour);
                    int month = monthOfYear + 1;
                    String monthText = month <= 9 ? "0" + month : String.valueOf(month);
                    String dayText = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    String rewindDate = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
                    Log.e("date-dvr", "" + rewindDate);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The rewind event is recorded with the slug and chosen time before the
                    // request is sent.
                    new CustomEventsHelper(getActivity()).addAnalytics("Rewind", rewindDate, SLUG + " " + rewindDate, "");
                    // The reply arrives in onSuccess. Because isRewind was set when the rewind
                    // button was pressed, it goes to playRewind rather than initializePlayer.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", rewindDate).toString(), "streaming_url");
                }
            }, hour, minute, false);
            // Not cancelable, so the flow ends only when a time is chosen.
            dialog.setCancelable(false);
            dialog.show();
        }
    };

    /**
     * The socket manager is the host's: MainActivity's or WatchPartyPlayerActivity's. The
     * namespace is "/" plus the slug, so each stream gets its own counter channel.
     */
    void connectSocket(String strSlug) {
        // The manager comes from the host activity. Any host other than MainActivity or
        // WatchPartyPlayerActivity fails the cast with ClassCastException. A namespace such as
        // "/geo-news" is built from slug "geo-news".
        mSocket = (getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).manager : ((WatchPartyPlayerActivity) getActivity()).manager).socket("/" + strSlug);
        mSocket.connect();
        // The counter listener is attached only inside the connect callback, so no counts arrive
        // before the namespace has connected.
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("SCOKET-ID", "" + mSocket.id());
                mSocket.on("counter", onCounter);
            }
        });

    }

    /**
     * Socket events arrive off the main thread, so the update is posted with runOnUiThread. Once
     * the fragment is detached, getActivity() is null and the outer catch hides the count instead.
     */
    private final Emitter.Listener onCounter = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {


                        Log.e("SCOKET-Live-Views", "" + args[0]);

                        try {
                            // The payload must be a JSON object with an integer "count". A parse
                            // failure hides the count views.
                            JSONObject data = new JSONObject(args[0].toString());

                            liveView = data.getInt("count");
                            if (tvLiveViews != null) {
                                Log.e("SCOKET-Live-Views", "" + args[0]);

                                // Each event makes a new handler whose update runs 5 s later and
                                // shows the newest liveView, formatted by FrontEngine.formatVIEWS.
                                // onStop clears only the handler stored last.
                                liveViewsHandler = new Handler();
                                liveViewsHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            tvLiveViews.setVisibility(View.VISIBLE);
                                            lyLiveCount.setVisibility(View.VISIBLE);
                                            tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                                        } catch (Exception ex) {
                                        }
                                    }
                                }, 5000);

                            }
                        } catch (JSONException e) {
                            if (tvLiveViews != null) {
                                tvLiveViews.setVisibility(View.GONE);
                                lyLiveCount.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            } catch (Exception ee) {
                Log.e("SCOKET-Ex", "" + ee);
                if (tvLiveViews != null) {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Lazy singleton accessor. It only returns the instance onCreate recorded if the framework has
     * already created one.
     */
    public static WatchPartyPlayerFragment getInstance()
    {
        if (fragment == null) {
            fragment = new WatchPartyPlayerFragment();
        }
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the sensor choose the orientation until full screen forces landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // Records this instance as the singleton, so getInstance refers to the fragment the
        // framework attached.
        fragment = this;
        prefManager = new PrefManager(getContext());
        // getArguments() must be set, or this throws. type, topic and id are copied only when a
        // slug was passed; otherwise all keep their empty defaults.
        if (getArguments().getString(getResources().getString(R.string.key_slug)) != null) {
            SLUG = getArguments().getString(getResources().getString(R.string.key_slug));
            TYPE = getArguments().getString(getResources().getString(R.string.key_type));
            TOPICS = getArguments().getString(getResources().getString(R.string.key_topic));
            ID = getArguments().getString(getResources().getString(R.string.key_id));
            if (getArguments().getString(getResources().getString(R.string.key_from)) != null) {
                KEY_FROM = getArguments().getString(getResources().getString(R.string.key_from));
            }
            // The thumbnail bytes are kept only when they arrive together with a slug.
            if (getArguments().getByteArray("bitmap") != null) {
                playerThumnailBytrArray = getArguments().getByteArray("bitmap");
            }
        }
        // The bytes are then dropped from the arguments bundle, so it no longer holds the image.
        if (getArguments().getByteArray("bitmap") != null) {
            getArguments().remove("bitmap");

        }

        Log.d(TAG, "TVGuide ----->" + KEY_FROM);

        // Every request sent through apisClass reports back to this fragment's onSuccess.
        apisClass = new ApisClass(getActivity(), this);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Keeps the host window awake while video plays.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering this receiver delivers the
        // current state at once. Only the icons and isMute change; the stream volume is never
        // touched here. Any state other than 0 or 1 is ignored.
        mHeadsetReceiver = new BroadcastReceiver() {
            private static final int STATE_UNPLUGGED = 0;
            private static final int STATE_PLUGGED = 1;
            private static final int STATE_UNKNOWN = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    int state = intent.getIntExtra("state", STATE_UNKNOWN);
                    switch (state) {
                        // When the headset is unplugged, the mute icons are shown and isMute is
                        // set, whatever the stream volume is.
                        case STATE_UNPLUGGED:
                            Microphone_Plugged_in = false;
                            if (ivMute != null)

                                ivMute.setBackgroundResource(R.mipmap.ic_mute);

                            if (ivVolume != null)
                                ivVolume.setImageResource(R.mipmap.ic_mute);

                            isMute = true;


                            break;

                        // When the headset is plugged in, the icons follow the stream volume:
                        // above 0 shows unmuted, and 0 or a missing AudioManager shows muted.
                        case STATE_PLUGGED:
                            Microphone_Plugged_in = true;
                            if (audioManager != null) {
                                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                                    if (ivMute != null)

                                        ivMute.setBackgroundResource(R.mipmap.ic_ummute);

                                    if (ivVolume != null)
                                        ivVolume.setImageResource(R.mipmap.ic_ummute);

                                    isMute = false;

                                    break;
                                } else {
                                    if (ivMute != null)

                                        ivMute.setBackgroundResource(R.mipmap.ic_mute);

                                    if (ivVolume != null)
                                        ivVolume.setImageResource(R.mipmap.ic_mute);

                                    isMute = true;
                                }
                            } else {
                                if (ivMute != null)

                                    ivMute.setBackgroundResource(R.mipmap.ic_mute);

                                if (ivVolume != null)
                                    ivVolume.setImageResource(R.mipmap.ic_mute);

                                isMute = true;
                            }


                            break;

                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // Also registered again in onResume and unregistered in onPause.
        getActivity().registerReceiver(mHeadsetReceiver, filter);

        retryCount = 0;
        isRetry = false;
        // -1 marks that no track size is saved yet. onTracksChanged caps the selector only once
        // both values are real sizes.
        prefManager.setLastTrackWidth(-1);
        prefManager.setLastTrackHeight(-1);
        // Each new fragment starts in automatic track selection.
        FrontEngine.getInstance().isAutoSelectedTrack = true;

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold R.id.player_view and R.id.frameFullScreen. Every init step in
        // onViewCreated looks views up inside it.
        rootViewMain = inflater.inflate(R.layout.watch_party_player_fragment, container, false);
        return rootViewMain;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A selector exists from the start, so quality-dialog checks have one before the first
        // player is built. initializePlayer replaces it.
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(getActivity(), factory);


        // Container the player view goes back into when full screen is closed.
        playerFrame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);

        // Order matters: the player view is found first because every later lookup searches inside
        // it. initPlayerVariables builds mediaDataSourceFactory before any media source is made.
        // initPIP reads controlView, which initializeExoControlView sets.
        initPlayerMotionViews();

        initializeExoControlView();
        initPlayerVariables();
        initPIP();
    }
    public void hideLoader() {
        try {
            // hide progress bar player controller
            PlaybackControlView controller = (PlaybackControlView) simpleExoPlayerView.findViewById(R.id.exo_controller);
            // The progress bar is looked up again on each call and hidden. Any lookup failure is
            // only logged.
            pBPlayer = (ProgressBar) simpleExoPlayerView.findViewById(R.id.progress_bar_player);
            pBPlayer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Ex-hideLoader", "" + e);
        }
    }
    private void initToolbar() {
        try {
            // Needs a MainActivity host. With any other activity, the cast fails and is only
            // logged.
            toolbar = (Toolbar) rootViewMain.findViewById(R.id.toolbar);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.e("Ex-initToolbar", "" + e);
        }
    }
    /**
     * Plain live or episode request: an empty date and is_rewind "no". A JSONException is printed
     * and whatever fields were already set are still returned.
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            json.put("slug", SLUG);
            json.put("date", "");
            json.put("type", TYPE);
            json.put("topic", TOPICS);
            json.put("is_rewind", "no");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    Drawable drawableFromURL(String url) {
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
        return draw[0];
    }

    /**
     * Binds only the PlayerView. Everything else in initializeExoControlView is looked up through
     * it.
     */
    void initPlayerMotionViews() {
        try {
            simpleExoPlayerView = rootViewMain.findViewById(R.id.player_view);
        } catch (Exception e) {
            Log.e("Ex", "initUIElements");
        }
    }

    void animation(ImageView tv) {
        // Pulses the view between its current scale and 1.1 every 310 ms, reversing each cycle.
        // The pulse is cancelled after 5 s, so the PSL or stats icon draws attention briefly.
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
                    scaleDown.cancel();
                } catch (Exception e) {
                    Log.e("animation", "" + e);
                }
            }
        }, 5000);
    }

    /**
     * Shows the thumbnail, builds a player only when none exists, seeks to a saved position if
     * there is one, and prepares the new source. An existing player is reused, and prepare swaps
     * its media.
     */
    void initializePlayer(String streamURL, String AdTagURL) {
        try {
            initThumnail();
            // The player message is hidden 1 s later, after an ad or a new stream has had time to
            // start.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePlayerMsg();
                }
            }, 1000);
            Log.e("Stream-url", streamURL + "");
            // A new track selector is made for every new player. Both branches build the same
            // selector with the adaptive factory; only the log follows FrontEngine's
            // isAutoSelectedTrack.
            if (player == null) {
                // Cleared so the first onTracksChanged of the new player always counts as a
                // change.
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);
                inErrorState = false;
                if (FrontEngine.getInstance().isAutoSelectedTrack) {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(getActivity(), videoTrackSelectionFactory);
                    Log.e("newPlayer-->", "adaptive True");
                } else {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(getActivity(), videoTrackSelectionFactory);
                    Log.e("newPlayer-->", "adaptive False");
                }


                // The player uses the selector just built. onTracksChanged and the quality dialogs
                // read that same field.
                player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Reference check: mapping info is refreshed only when the track group
                        // object changes.
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            Log.e(TAG, "onTracksChanged: ");
                            if (mappedTrackInfo != null) {
                                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);
                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }

                        // Reads the first renderer's selection. A selected height below 720 shows
                        // the plain quality icon, and 720 or more the highlighted one. For
                        // example, 480 gives ic_quality and 1080 gives ic_quality_selected, on
                        // both portrait and landscape buttons.
                        if (player != null && player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat() != null) {
                            if (((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height < 720 && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height < 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                            }
                        }
                        // The chosen width, height and format are stored only on a normal load.
                        // During a retry the size saved before the failure is kept.
                        if (!isRetry) {
                            if (player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat() != null) {
                                prefManager.setLastTrackWidth(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().width);
                                prefManager.setLastTrackHeight(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                                prefManager.setLastTrackFormat(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                                isRetry = false;
                            }
                        }
                        Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                        // A stored size of -1 in either dimension means nothing was saved yet.
                        // Otherwise, when the track is not auto-selected, the selector is capped
                        // to the last saved size, e.g. a saved 1280x720 rules out 1920x1080.
                        if (!FrontEngine.getInstance().isAutoSelectedTrack && prefManager.getLastTrackWidth() != -1 &&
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
                            // While buffering, the loader is shown, the controller hidden, and the
                            // seek and play overlays made unfocusable.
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
                                // Episodes get their seek overlays back and return to
                                // positionOnError once. Channels keep the overlays unfocusable
                                // because they cannot seek.
                                if (TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode))) {
                                    lyReverse.setFocusable(true);
                                    lyReverse.setFocusableInTouchMode(true);
                                    lyForward.setFocusable(true);
                                    lyForward.setFocusableInTouchMode(true);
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
                                // For a TV guide timeshift, the live/rewind chooser is shown 10 ms
                                // after the stream becomes ready.
                                if (isTvGuideOptionOnScreen)
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyLiveRewind();
                                        }
                                    }, 10);

                            } else if (playbackState == Player.STATE_ENDED
                                    && TYPE.equalsIgnoreCase(getResources().getString(R.string.key_type_episode))) {
                                // Only episodes report the end, through the listener set by
                                // setOnVODEndedListener.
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

                    // First tries to read an HTTP response code from the cause. Status 403 shows
                    // the region message (4031), and any other code the unavailable message
                    // (4032). A cause of another type throws here and falls to the type switch
                    // below.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Log.e("Ex-Player-state", error + "");
                        try {

                            HttpDataSource.InvalidResponseCodeException t = (HttpDataSource.InvalidResponseCodeException) error.getCause();
                            if (t.responseCode == 403) {
                                lyRetry("This stream may not be available in your country.\n(Error Code : 4031)");
                            } else {
                                lyRetry("The stream is currently unavailable. Please comeback later\n(Error Code : 4032)");
                            }
                        } catch (Exception e) {
                            try {
                                // Source errors show a retry panel only when the message contains
                                // "Unable to connect". Other source errors show nothing. Renderer,
                                // unexpected and other types each show their own text.
                                switch (error.type) {
                                    case ExoPlaybackException.TYPE_SOURCE:
                                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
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

                                    default:
                                        Log.e("onPlayerError", error + "");
                                        lyRetry("Try Restarting your App");
                                }
                            } catch (Exception ex) {
                                // If even the switch throws, for example on a null exception
                                // message, the stream is re-requested through retryStream without
                                // a retry panel.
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
                // EventLogger is added next to the inline listener, so both receive the same
                // player events.
                player.addListener(eventLogger);
                // Autoplay follows shouldAutoPlay, which is false only for a TV guide timeshift.
                player.setPlayWhenReady(shouldAutoPlay);


                // Binds the new player to the view. A reused player stays bound from its first
                // call.
                simpleExoPlayerView.setPlayer(player);
            }


            // A saved window index means a resume. The player seeks there, and prepare is told not
            // to reset the position.
            boolean haveResumePosition = startWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                simpleExoPlayerView.getPlayer().seekTo(startWindow, resumePosition);
            }

            // The viewer-count row is shown whenever a stream is prepared.
            // playerControlsComponentsShowHide later hides it for episodes or a disconnected
            // socket.
            lyLiveCount.setVisibility(View.VISIBLE);
            // Playback goes through the "/app/" path instead of "/live/"
            String playUrl = streamURL.replace("/live/", "/app/");
            Log.e("url-play", playUrl + "");
            Log.e("StreamURL-N", playUrl + "");
            // The third argument, false, keeps player state that a reset would clear, while the
            // second resets the position only when there is no saved place.
            player.prepare(creatMediaSource(AdTagURL, playUrl), !haveResumePosition, false);
        } catch (Exception e) {
            Log.e("Ex-initializePlayer", "" + e);
        }
    }

    /**
     * Returns a plain HLS source when the ad tag is empty or the user is premium. Otherwise it
     * wraps the HLS source in an AdsMediaSource driven by an IMA loader.
     */
    MediaSource creatMediaSource(String AD_TAG_URL, String STREAM_URL) {

        Log.e("AD_TAG_URL", AD_TAG_URL);
        if (!TextUtils.isEmpty(AD_TAG_URL)) {
            UserSubscription userSubscription = new UserSubscription(getActivity());
            if (!userSubscription.isPremium()) {
                // One-element array so the listener methods below can read the final tag. The tag
                // is extended with placement, genre, user and interest parameters by
                // createAD_TAG_URL.
                final String[] finalAD_TAG_URL = {createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(),
                        gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS)};
                // Chunkless preparation lets HLS start from playlist data alone, without first
                // downloading media chunks.
                MediaSource hlsMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
                // Factory the ads source uses to load the ad media itself.
                MediaSourceFactory adMediaSourceFactory = new DefaultMediaSourceFactory(mediaDataSourceFactory);
                // The IMA loader reports click, start and complete events. The first two are sent
                // to BaseActivity.adTAG with the full tag; the host must be a BaseActivity.
                adsLoader = new ImaAdsLoader.Builder(getActivity()).setAdEventListener(new AdEvent.AdEventListener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        if (adEvent.getType() == AdEvent.AdEventType.CLICKED) onCustomADTap();
                        else if (adEvent.getType() == AdEvent.AdEventType.STARTED) onCustomADStarted();
                        else if (adEvent.getType() == AdEvent.AdEventType.COMPLETED) onCustomADCompleted();
                    }

                    // A click on the ad is logged with the full tag URL.
                    public void onCustomADTap() {
                        Log.e("Ad-Main", "TAP");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL[0], "video_ad_click");

                    }

                    // Ad start is logged as a view and as a custom pre_roll event. The controller
                    // is hidden so it does not cover the ad.
                    public void onCustomADStarted() {

                        Log.e("Ad-Main", "Started");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL[0], "video_ad_view");

                        Bundle bundle = new Bundle();
                        bundle.putString("key", "pre_roll");
                        CustomEventsHelper eventsHelper = new CustomEventsHelper(getActivity());
                        eventsHelper.addEventCustom("ad_show", bundle);
                        simpleExoPlayerView.hideController();
                    }

                    // After the ad, any leftover player message is cleared.
                    public void onCustomADCompleted() {
                        hidePlayerMsg();
                        Log.e("Ad-Main", "Completed");
                    }
                }).build();

                // The tag URL is both the ad request DataSpec and the ads id. The ad UI is drawn
                // into the player view's overlay frame.
                mediaSourceWithAds = new AdsMediaSource(hlsMediaSource, new DataSpec(Uri.parse(finalAD_TAG_URL[0])), finalAD_TAG_URL[0], adMediaSourceFactory, adsLoader, new AdViewProvider() {
                    @Override
                    public ViewGroup getAdViewGroup() {
                        return simpleExoPlayerView.getOverlayFrameLayout();
                    }
                });
                // The loader is bound to the player here, before initializePlayer prepares the
                // returned source.
                adsLoader.setPlayer(player);

                return mediaSourceWithAds;
            }
        }
        // Plain HLS path, used for premium users or an empty tag.
        MediaSource hlsMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
        return hlsMediaSource;
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    /**
     * Picks a source type from the URI, using overrideExtension when given. ".mpd" gives DASH,
     * ".m3u8" gives HLS, and anything else, such as ".mp4", gives progressive. Any other content
     * type throws IllegalStateException.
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

    private void initPlayerVariables() {
        try {
            // New players start playing at once unless a TV guide timeshift turns this off.
            shouldAutoPlay = true;
            clearStartPosition();
            // Default selector parameters. releasePlayer overwrites them with the live selector's
            // parameters.
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            // The data source factory must exist before creatMediaSource or buildMediaSource runs.
            // The true flag attaches BANDWIDTH_METER.
            mediaDataSourceFactory = buildDataSourceFactory(true);
            mainHandler = new Handler();
            // The default CookieHandler is process-wide, so it is set only when another handler is
            // in place.
            if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
        }catch (Exception e)
        {
            Log.e("Ex-initPlayerVariables",""+e);
        }


    }

    private void clearStartPosition() {
        startAutoPlay = true;
        // C.INDEX_UNSET makes initializePlayer skip the seek and prepare from the default
        // position.
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // The Application must be FrontEngine, or the cast fails. Passing null gives a factory
        // without bandwidth measurement.
        return ((FrontEngine) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    TranslateAnimation animate(float path) {
        // Slides the view by path pixels on the Y axis over 200 ms. fillAfter keeps it at the end
        // point after the animation.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, path, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);
        return animate;
    }

    public void releasePlayer() {
        try {
            if (player != null) {
                // After onPause, the player is only paused so onResume can resume it. Otherwise
                // the selector parameters and position are saved before release.
                if (mResumeWindow) {
                    player.setPlayWhenReady(false);
                } else {
                    updateTrackSelectorParameters();
                    updateStartPosition();
                    // The player and source are released and nulled, so the next initializePlayer
                    // builds a new player with a new selector.
                    player.release();
                    player = null;
                    mediaSource = null;
                }

            }
        }catch (Exception e)
        {
            Log.e("Ex-releasePlayer",""+e);
        }
    }

    private void updateTrackSelectorParameters() {
        try{
            if (trackSelector != null) {
                trackSelectorParameters = trackSelector.getParameters();
            }
        }catch (Exception e)
        {
            Log.e("Ex-updTrackSelcParam",""+e);
        }
    }


    private void updateStartPosition() {
        try{
            if (player != null) {
                startAutoPlay = player.getPlayWhenReady();
                startWindow = player.getCurrentWindowIndex();
                // Negative content positions are raised to 0, so a resume never seeks before the
                // start.
                resumePosition = Math.max(0, player.getContentPosition());
            }
        }catch (Exception e)
        {
            Log.e("Ex-updateStartPosition",""+e);
        }
    }

    /**
     * Dispatches on the endpoint name. Any exception, such as a reply without data, is caught and
     * logged with that name, so one bad reply does not stop later ones.
     */
    @Override
    public void onSuccess(JSONObject result, String apiname) {
        try {
            if (apiname.equalsIgnoreCase("streaming_url")) {
                // Parsed with Gson. is_playback is read before the status check, so a reply with
                // no data throws here and is logged.
                streamURLResponse = new Gson().fromJson(result.toString(), MainResponse.class);
                is_playback = streamURLResponse.getData().isIs_playback();
                if (streamURLResponse.isStatus()) {
                    if (tvNamePlayerLandscape != null)
                        tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                    // Outside full screen, the portrait rewind icon is shown. In full screen, the
                    // landscape rewind row is shown instead.
                    if (!mExoPlayerFullscreen) {
                        if (is_playback) {
                            ivRewind.setVisibility(View.VISIBLE);
                        } else {
                            ivRewind.setVisibility(View.GONE);
                        }
                    } else {
                        if (is_playback) {
                            lyRewind.setVisibility(View.VISIBLE);
                        } else {
                            lyRewind.setVisibility(View.GONE);
                        }
                    }
                    // A rewind reply plays the live_stream_url field as the rewind source, without
                    // ads. A normal reply plays it live, with the ad tag unless this load came
                    // from retryStream.
                    if (isRewind) {
                        setUpGoLiveRewind(true);
                        playRewind(streamURLResponse.getData().getLive_stream_url(), true);
                    } else {
                        setUpGoLiveRewind(false);
                        // A retry skips the ad tag and clears isRetry, so the next normal load
                        // shows ads again.
                        if (isRetry) {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                            isRetry = false;
                        } else {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                        }
                    }
                    // The same analytics call runs in both branches, with isLive telling live from
                    // on-demand.
                    if (isLive)

                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(),
                                gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()),HomeFragment.getInstance().USER_TOPICS);
                    else {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(),
                                gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()),HomeFragment.getInstance().USER_TOPICS);
                    }
                    // The PSL and stats icons are re-checked for the new slug 800 ms later.
                    showPSL(SLUG);
                    showCoronaStats(SLUG);
                }

            }  else if (apiname.equalsIgnoreCase("get_channels")) {
                PlayerChannelsModel model = new Gson().fromJson(result.toString(), PlayerChannelsModel.class);
                ArrayList<Channel> arrayList = new ArrayList<>();
                for (int i = 0; i < model.getData().getArrayList().size(); i++) {
                    // Only channels whose status equals the live key are offered in the channel
                    // strip.
                    if (model.getData().getArrayList().get(i).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        arrayList.add(model.getData().getArrayList().get(i));
                    }

                }
                initChannelRv(arrayList);
            } else if (apiname.equalsIgnoreCase("add-continued-content")) {
                Log.d("Added", "ContinueWatching");
            }
            // Runs after every reply, so control visibility matches the latest isLive and
            // isRewind.
            playerControlsComponentsShowHide();
        } catch (Exception e) {
            Log.e(TAG + " " + apiname, "" + e);
        }

    }

    /**
     * Joins genre names as JSON strings without the brackets. For example, Drama and News give
     * "\"Drama\",\"News\"" with the quotes kept; createAD_TAG_URL strips them. An empty list gives
     * "".
     */
    String gettingGenres(ArrayList<GenreForAnalytics> genreForAnalytics) {
        String strGenres = "";
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < genreForAnalytics.size(); i++) {
            arrayList.add(genreForAnalytics.get(i).getGenre());
        }
        if (arrayList.size() > 0) {
            JSONArray array = new JSONArray(arrayList);
            strGenres = array.toString().substring(1, array.toString().length() - 1);
        }
        Log.e("Genre-ArrayList", strGenres);
        return strGenres;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On first start, the stream is requested 400 ms later. After a pause, mResumeWindow is
        // still set here, because onStart runs before onResume, and onResume takes over instead.
        if (!mResumeWindow)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        onDataChange(SLUG, TYPE, false, TOPICS, ID);
                    } catch (Exception e) {
                        Log.e("onstart", "" + e);
                    }
                }
            }, 400);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Must be set before releasePlayer so the player is only paused, not released.
        mResumeWindow = true;
        releasePlayer();

        // Stops listening for system setting changes while paused.
        if (mSettingsContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
        // Undoes the headset registration from onCreate or onResume.
        if (getActivity() != null && mHeadsetReceiver != null) {
            getActivity().unregisterReceiver(mHeadsetReceiver);
        }
        // Leaves the per-slug namespace; onResume reconnects live channels.
        if (mSocket != null)
            mSocket.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a pause resumes the kept player, unless the radio service is playing, or
        // reloads the stream when no player is left.
        if (mResumeWindow) {
            if (player != null) {
                if (RadioNotificationService.isServiceRunning)
                    player.setPlayWhenReady(false);
                else
                    player.setPlayWhenReady(true);

            } else
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            mResumeWindow = false;
            // Live channels reconnect only if a socket was made before. Otherwise the count stays
            // hidden.
            if (isLive)
                if (mSocket != null) {
                    connectSocket(SLUG);
                } else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
        }

        // Registering again delivers the current sticky headset state, which refreshes the mute
        // icons.
        if (getActivity() != null && mHeadsetReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(mHeadsetReceiver, intentFilter);
        }
        // The observer is created once and watches all of Settings.System, including descendants,
        // so volume changes made outside the app reach onChange.
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        }


    }


    /**
     * Builds the channel_slug and socket_id body. The object is created before any put, so it is
     * returned even if a put fails.
     */
    JSONObject socketJsonParams(String SLUG, String SOCKET_ID) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("channel_slug", SLUG);
            jsonObject.put("socket_id", SOCKET_ID);
        } catch (JSONException e) {

        }
        return jsonObject;
    }

    /**
     * Main entry for loading content. It records continue-watching, stores the new identity, swaps
     * the socket namespace and requests the stream. isDataChanged only decides whether the saved
     * position is cleared first.
     */
    public void onDataChange(String slug, String type, boolean isDataChanged, String topics, String id) {
        isTvGuidePlaying = false;
        // Only non-temp users report continue-watching, and only for episodes. The first episode
        // records its slug. Once a slug is recorded, each later change posts the time shown in
        // tvPosition, converted to seconds, for that slug and then records the new slug.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                if (!MyUtils.isNullOrEmpty(previoudSlug)) {
                    apisClass.ApiCall((adContinueParms(previoudSlug, "" + ManagerTime.timeToSeconds(tvPosition.getText().toString()))).toString(), "add-continued-content");
                }
                previoudSlug = slug;
            }
        }
        try {
            // These fields are shared by every later path, including retries, full screen and the
            // channel strip.
            SLUG = slug;
            TYPE = type;
            TOPICS = topics;
            isLive = isLive(TYPE);
            ID = id;
            // Ads owned by the MainActivity host are stopped before a new stream loads.
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).stopADs();
            // A connected socket moves to the new slug's namespace. A socket that exists but is
            // not connected is left as it is. With no socket yet, one is made.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(slug);
                }
            } else connectSocket(slug);
            // Ten-second seek buttons are hidden for live channels and shown for episodes.
            if (forwardView != null && rewView != null){
            if (isLive) {
                forwardView.setVisibility(View.GONE);
                rewView.setVisibility(View.GONE);
            } else {
                forwardView.setVisibility(View.VISIBLE);
                rewView.setVisibility(View.VISIBLE);
            }}

                // TV guide entry: a channel with a date or time argument is requested as a
                // timeshift at "<date> <time>", with autoplay off and the live/rewind chooser
                // shown when ready. Any other case is a normal request.
                if (KEY_FROM.equalsIgnoreCase("TV_Guide")) {
                    // Cleared at once so only the first load uses the TV guide arguments.
                    KEY_FROM = "";
                    if (type.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                        if (getArguments().getString(getResources().getString(R.string.key_date)) != null || getArguments().getString(getResources().getString(R.string.key_time)) != null) {
                            dateTime = getArguments().getString(getResources().getString(R.string.key_date)) + " " + getArguments().getString(getResources().getString(R.string.key_time));
                            isRewind = true;
                            shouldAutoPlay = false;
                            isTvGuideOptionOnScreen = true;
                            isTvGuidePlaying = true;
                            apisClass.ApiCall(streamURLParamsForRestart(slug, type, "", "yes", dateTime).toString(), "streaming_url");
                        } else
                            apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    } else
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                 } else {
                    // Both paths send the same request. A data change also drops the saved resume
                    // position, so the new stream starts fresh.
                    if (!isDataChanged)
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    else {
                        clearStartPosition();
                        apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
                    }
                }

            // Controls are updated at once from the new type, before the reply arrives.
            playerControlsComponentsShowHide();

            // Any retry panel from a previous failure is hidden when new content loads.
            if (lyRetry != null)
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * Variant for callers that pass a thumbnail. It skips continue-watching and TV guide handling,
     * shows the thumbnail after 200 ms and brings up the controller.
     */
    public void onDataChange(String slug, String type, boolean isDataChanged, String topics, String id, byte[] thumbnail) {
        isTvGuidePlaying = false;

        try {
            SLUG = slug;
            TYPE = type;
            TOPICS = topics;
            isLive = isLive(TYPE);
            ID = id;
            // Replaces any earlier thumbnail; null hides the thumbnail view in initThumnail.
            playerThumnailBytrArray = thumbnail;
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).stopADs();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        initThumnail();
                    } catch (Exception e) {

                    }
                }
            }, 200);

            // Same namespace swap as the main overload.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(slug);
                }
            } else connectSocket(slug);
            // As in the main overload, a data change clears the saved position first.
            if (!isDataChanged)
                apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
            else {
                clearStartPosition();
                apisClass.ApiCall(streamURLParams(slug, type, TOPICS).toString(), "streaming_url");
            }
            playerControlsComponentsShowHide();
            if (simpleExoPlayerView != null)
                simpleExoPlayerView.showController();
            if (lyRetry != null)
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }

        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * Only "channel", in any case, counts as live. "episode", any other text, or null (caught)
     * gives false.
     */
    boolean isLive(String type) {
        boolean isLiveContent = false;
        try {
            if (type.equalsIgnoreCase("channel"))
                isLiveContent = true;
            else if (type.equalsIgnoreCase("episode"))
                isLiveContent = false;
        } catch (Exception e) {
            Log.e("Ex-isLive", "" + e);
        }
        return isLiveContent;
    }

    /**
     * Binds the controller views and runs each init step. All steps share one try, so a failure in
     * any of them skips every later step and the listeners below.
     */
    void initializeExoControlView() {
        try {
            controlView = (PlaybackControlView) simpleExoPlayerView.findViewById(R.id.exo_controller);
            simpleExoPlayerView.hideController();
            lyPlayerChannel = (RelativeLayout) simpleExoPlayerView.findViewById(R.id.ly_player_channel);
            lyParentControls = (RelativeLayout) simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
            ivChannelClose = (ImageView) simpleExoPlayerView.findViewById(R.id.iv_close_channel);
            rvPlayerChannels = (RecyclerView) simpleExoPlayerView.findViewById(R.id.rv_channel);
            ((BaseActivity) getActivity()).setUpMediaRouteButton(controlView);
            // The full-screen dialog must exist before initBrightnessVolumeControl, which takes
            // its window for brightness changes.
            initFullscreenDialog();
            initFullscreenButton();
            initLoader();
            initDownButton();
            initRetryly();
            initLiveRewind();
            showQualityDialog();
            initMuteButton();
            initLog();
            initChannelsButton();
            initLiveViews(controlView);
            initPSLButton();
            initStatsButton();
            // Also sets handlerBrightnessVolume, which endGesture needs.
            initBrightnessVolumeControl(controlView);
            initRewind(controlView);
            initLyVolume();
            initExoForwardRewind(controlView);
            initLockScreen(controlView);
            initLyControlBottom(controlView);
            initLyRewind(controlView);
            initLyQuality(controlView);
            initLyPip(controlView);
            initRecordOverlay(simpleExoPlayerView);
            initLyScreenshot(controlView,simpleExoPlayerView);
            initLyRecord(controlView);
            initPlayerMsg(controlView);
            initLyAdLandscape(simpleExoPlayerView);
            initTvNamePlayerLandscape(controlView);

            // The PSL and stats icons give way to the controller. When it hides, each icon returns
            // only if its switch is on and its slug matches the current one.
            simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int visibility) {
                    if (visibility == View.VISIBLE) {
                        ivStats.setVisibility(View.GONE);
                        ivPSL.setVisibility(View.GONE);
                    } else {
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG))
                                ivStats.setVisibility(View.VISIBLE);
                        }
                        if (FrontEngine.getInstance().PSL_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG))
                                ivPSL.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            // Requests the channel list once per view. The reply fills the channel strip through
            // initChannelRv.
            apisClass.ApiCall("", "get_channels");

            // A tap hides a visible controller. Otherwise it shows the controller with a 3 s
            // timeout, or the live/rewind chooser during a TV guide timeshift. Returning false
            // leaves the event to PlayerView as well.
            simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Compares the controller's visibility at tap time, so the same tap never both
                    // hides and shows.
                    if (controlView.getVisibility() == View.VISIBLE)
                        simpleExoPlayerView.hideController();
                    else {
                        // The chooser is posted 10 ms later, after the current touch has been
                        // handled.
                        if (isTvGuideOptionOnScreen) {
                            Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lyLiveRewind();
                                }
                            },10);

                        } else {
                            simpleExoPlayerView.showController();
                            simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                        }

                    }
                    return false;
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initExoControlView", "" + e);
        }

    }

    void initChannelRv(ArrayList<Channel> dataArray) {
        try {

            // Horizontal strip of live channels inside the player controls.
            rvPlayerChannels.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
            rvPlayerChannels.setNestedScrollingEnabled(false);

            // The strip's container starts hidden; the channels button fades it in.
            rvPlayerChannels.setVisibility(View.VISIBLE);
            lyPlayerChannel.setVisibility(View.GONE);

            // Closing fades the controls back in and the strip out over 500 ms. The lock icon
            // returns only in full screen.
            ivChannelClose.setOnClickListener(new DebouncedOnClickListener(800) {
                @Override
                public void onDebouncedClick(View v) {
                    if (mExoPlayerFullscreen) {
                        ivLock.animate()
                                .alpha(1f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ivLock.setVisibility(View.VISIBLE);
                                    }
                                });
                    }

                    lyParentControls.animate()
                            .alpha(1f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    simpleExoPlayerView.showController();
                                    lyParentControls.setVisibility(View.VISIBLE);
                                    simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                }
                            });


                    lyPlayerChannel.animate()
                            .alpha(0f)
                            .setDuration(500)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    lyPlayerChannel.setVisibility(View.GONE);
                                }
                            });

                }
            });

            PlayerChannelAdapter adapter = new PlayerChannelAdapter(getActivity(), dataArray);
            rvPlayerChannels.setAdapter(adapter);

            // pos ends on the last channel whose slug matches the current one, or stays 0 if none
            // match.
            int pos = 0;

            for (int i = 0; i < dataArray.size(); i++) {
                if (SLUG.equalsIgnoreCase(dataArray.get(i).getSlug())) {
                    pos = i;
                }
            }

            adapter.setActive(SLUG, pos);


            // Tapping a channel clears the saved position, shows its image as a placeholder, and
            // requests it directly as a live channel instead of going through onDataChange.
            adapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
                @Override
                public void onItemClicked(int position, ArrayList<Channel> items, ImageView ivBack) {

                    clearStartPosition();


                    // The tapped item's image is faded out over the player while the new stream
                    // loads.
                    initThumnailNew(ivBack);


                    SLUG = items.get(position).getSlug();
                    adapter.setActive(SLUG, position);
                    TYPE = getResources().getString(R.string.key_type_channel);
                    TOPICS = items.get(position).getTopic();
                    ID = items.get(position).getId();
                    // A channel picked from the strip plays live.
                    isRewind = false;
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initChannelRv", "" + e);
        }
    }


    /**
     * Same as initThumnail, but takes the bitmap from the tapped item's ImageView. With no view,
     * the thumbnail is hidden.
     */
    private void initThumnailNew(ImageView imageView) {


        playerThumbnail = simpleExoPlayerView.<PlayerControlView>findViewById(R.id.exo_controller).findViewById(R.id.iv_thumnail);
        // The view may have been hidden by an earlier fade, so it is made visible first.
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }


        if (imageView != null) {

            // Reads the bitmap straight from the image's drawable. This expects a BitmapDrawable.
            playerThumnailBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnailNew();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    private void hidePlayerThmnailNew() {
        if (playerThumnailBitmap != null) {
            // The fade runs only on Lollipop and later. On older versions the thumbnail stays
            // until replaced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffectNew(playerThumbnail);
            }
        }
    }

    private void hideWithRevealEffectNew(final View view) {

        // Fades from opaque to clear over 1.5 s, then sets GONE so the view stops taking space and
        // touches.
        ObjectAnimator transparencyAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        transparencyAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        transparencyAnimation.setDuration(1500);
        transparencyAnimation.start();

    }


    /**
     * Sets the mute icon from the stream volume, where 0 means muted. The click saves the volume
     * before muting and restores it when unmuting.
     */
    void initMuteButton() {

        try {

            ivMute = controlView.findViewById(R.id.iv_mute);
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                isMute = true;
            } else {
                ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                isMute = false;
            }

            ivMute.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {


                    // For example, at volume 8 a click saves 8 and sets 0. The next click restores
                    // 8 from PrefManager.
                    if (!isMute) {
                        isMute = true;
                        prefManager.setLastVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        setMute(true);
                        ivMute.setBackgroundResource(R.mipmap.ic_mute);
                        ivVolume.setImageResource(R.mipmap.ic_mute);
                    } else {
                        isMute = false;
                        setMute(false);
                        ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                        ivVolume.setImageResource(R.mipmap.ic_ummute);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("Ex-initMuteButton", "" + e);
        }
    }

    void initLog() {
        ivLOGO = simpleExoPlayerView.findViewById(R.id.logo);
    }


    /**
     * Makes the view visible, then fades it in from clear to opaque over 2 s.
     */
    private void showWithRevealEffect(View view) {
        ObjectAnimator transparencyAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        transparencyAnimation.setDuration(2000);
        view.setVisibility(View.VISIBLE);
        transparencyAnimation.start();
    }


    /**
     * Decodes the stored bytes into the thumbnail view over the player and fades it out. With no
     * bytes, the view is hidden.
     */
    private void initThumnail() {


        playerThumbnail = simpleExoPlayerView.<PlayerControlView>findViewById(R.id.exo_controller).findViewById(R.id.iv_thumnail);
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }

        if (playerThumnailBytrArray != null) {

            // Decodes the whole byte array; the bitmap is kept in playerThumnailBitmap for
            // hidePlayerThmnail.
            playerThumnailBitmap = BitmapFactory.decodeByteArray(playerThumnailBytrArray, 0, playerThumnailBytrArray.length);
            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnail();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    private void hidePlayerThmnail() {
        if (playerThumnailBitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffect(playerThumbnail);
            }
        }
    }

    /**
     * Hides the count at first. After 5 s it writes the current liveView into the text. The row is
     * shown only when a socket exists, is connected and the content is live.
     */
    void initLiveViews(View rootView) {
        try {
            tvLiveViews = rootView.findViewById(R.id.tv_live_views);
            tvLiveViews.setVisibility(View.GONE);

            lyLiveCount = rootView.findViewById(R.id.ly_live_count);
            lyLiveCount.setVisibility(View.GONE);
            liveViewsHandler = new Handler();
            liveViewsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                    } catch (Exception e) {
                    }
                }
            }, 5000);

            // A missing socket, a disconnected one, or on-demand content all leave the count
            // hidden.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    tvLiveViews.setVisibility(View.VISIBLE);
                    lyLiveCount.setVisibility(View.VISIBLE);
                    if (!isLive) {
                        tvLiveViews.setVisibility(View.GONE);
                        lyLiveCount.setVisibility(View.GONE);

                    } else {
                        tvLiveViews.setVisibility(View.VISIBLE);
                        lyLiveCount.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            } else {
                tvLiveViews.setVisibility(View.GONE);
                lyLiveCount.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            // On any failure the count stays hidden.
            Log.e("Ex-initLiveViews", "" + e);
            tvLiveViews.setVisibility(View.GONE);
            lyLiveCount.setVisibility(View.GONE);
        }


    }


    private void hideWithRevealEffect(final View view) {
        ObjectAnimator transparencyAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        transparencyAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.GONE);
            }
        });
        transparencyAnimation.setDuration(1500);
        transparencyAnimation.start();
    }


    /**
     * The channels button fades the lock and main controls out and the channel strip in, each over
     * 500 ms. The controller is hidden once the fade ends.
     */
    void initChannelsButton() {
        try {
            ivPlayerChannel = controlView.findViewById(R.id.iv_channel);
            ivPlayerChannel.setVisibility(View.VISIBLE);


            lyPlayerChannels = controlView.findViewById(R.id.ly_channel);
            lyPlayerChannels.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Does nothing until the strip view has been bound.
                    if (rvPlayerChannels != null) {

                        ivLock.animate()
                                .alpha(0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ivLock.setVisibility(View.GONE);
                                    }
                                });

                        lyParentControls.animate()
                                .alpha(0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        simpleExoPlayerView.hideController();
                                        lyParentControls.setVisibility(View.GONE);
                                    }
                                });

                        lyPlayerChannel.animate()
                                .alpha(1f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        lyPlayerChannel.setVisibility(View.VISIBLE);
                                    }
                                });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initChannelsButton", "" + e);
        }
    }


    /**
     * Muting sets the music stream to 0. Unmuting sets the volume saved in PrefManager by the mute
     * click. Flag 0 means no system volume UI.
     */
    public void setMute(boolean check) {
        try {
            if (check) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefManager.getLastVolume(), 0);
            }
        } catch (Exception e) {
            Log.e("Ex-setMute", "" + e);
        }
    }


    private void initFullscreenButton() {
        try {
            // Fullscreen enter/exit button
            mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
            // Toggles full screen; clicks within 500 ms of the last one are dropped.
            mFullScreenButton.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!mExoPlayerFullscreen) {


                        // Marks a button press on FrontEngine before opening.
                        FrontEngine.getInstance().isIsFullScreenPress = true;
                        openFullscreenDialog(true);
                    } else {
                        closeFullscreenDialog(true);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initFullscrButton", "" + e);
        }
    }


    private void initFullscreenDialog() {
        try {

            // A full-screen, title-less Dialog that hosts the player view in landscape.
            mFullScreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    // Back is ignored while the controls are locked or a screen recording is
                    // running. Otherwise it leaves full screen, or dismisses the dialog when not
                    // in full screen. The host must be a BaseActivity.
                    if (!FrontEngine.getInstance().isControlsLock && !((BaseActivity) getActivity()).hbRecorder.isBusyRecording()) {
                        if (mExoPlayerFullscreen)
                            closeFullscreenDialog(true);
                        else
                            super.onBackPressed();
                    }
                }
            };
        } catch (Exception e) {
            Log.e("Ex-initFullscrDialog", "" + e);
        }
    }

    /**
     * Moves the player into the dialog, switches controls to their landscape layout and forces
     * landscape. isButtonPressed does not change the behaviour.
     */
    public void openFullscreenDialog(boolean isButtonPressed) {
        try {
            // While a playback error is showing, the view changes are skipped, but landscape is
            // still forced below.
            if (!inErrorState) {
                // Starts the delayed landscape banner for eligible users and shows the stream
                // name.
                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);
                ivPip.setVisibility(View.GONE);
                // The player view moves into the dialog 300 ms later. A view can have only one
                // parent, so it is detached from the portrait frame first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                        mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }, 300);

                mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_skrink));

                mExoPlayerFullscreen = true;
                mFullScreenDialog.show();

                // Volume and brightness boxes are shown in full screen.
                volumeBOX.setVisibility(View.VISIBLE);
                brightnessBOX.setVisibility(View.VISIBLE);


                // Moves the seek buttons, progress bar, full-screen button and position text to
                // their landscape places.
                setParamExoForwardRew(true);
                setParamsExoProgress(true);
                setFullScreenParam(true);
                setDurationParams(true);

                ivLock.setVisibility(View.VISIBLE);

                lyControlBottom.setVisibility(View.VISIBLE);
                ivMute.setVisibility(View.GONE);
                ivQuality.setVisibility(View.GONE);
                ivRewind.setVisibility(View.GONE);

                // The landscape rewind row appears only when the stream allows playback.
                if (is_playback) {
                    lyRewind.setVisibility(View.VISIBLE);
                }


                // Live channels show the live badge, with the channel strip only while not
                // rewinding. Episodes hide the badge, the strip and the rewind row.
                if (isLive) {
                    if (!isRewind) {
                        lyPlayerChannels.setVisibility(View.VISIBLE);
                    } else {
                        lyPlayerChannels.setVisibility(View.GONE);
                    }
                    showLiveText();
                } else {
                    hideLiveText();
                    lyPlayerChannels.setVisibility(View.GONE);
                    lyRewind.setVisibility(View.GONE);

                }
            }


            // Forces landscape even when opened from portrait by the button.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrontEngine.getInstance().isIsFullScreenPress = true;
            // With auto-rotate on, release the forced landscape after a delay
            if (android.provider.Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                // With auto-rotate on, the lock is released after 2 s so the sensor can rotate
                // again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        } catch (Exception e) {
                        }


                    }
                }, 2000);
            }

            // Moves the PSL and stats icons to their landscape margin.
            paramsIVPSL(true);

        } catch (Exception e) {
            Log.e("openFullscreenDialog", "" + e);
        }
    }


    /**
     * Undoes openFullscreenDialog: restores the portrait layout, forces portrait for 2 s, and
     * moves the player view back into frameFullScreen.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @TargetApi(21)
    public void closeFullscreenDialog(boolean isButtonPressed) {
        try {

            // A pending landscape banner is cancelled so it cannot appear in portrait.
            if (adHandlerLandscape != null)
                adHandlerLandscape.removeCallbacks(adRunnableLandscape);


            visibilityAdOnLandscape(false);
            visibilityNameOnLandscape(false);

            // The view stays focusable but not in touch mode once back in portrait.
            simpleExoPlayerView.setFocusableInTouchMode(false);
            simpleExoPlayerView.setFocusable(true);
            volumeBOX.setVisibility(View.GONE);
            brightnessBOX.setVisibility(View.GONE);
            // set default param exo forward and rewind
            setParamExoForwardRew(false);
            // Puts the progress bar, full-screen button and position text back in their portrait
            // places.
            setParamsExoProgress(false);
            setFullScreenParam(false);

            ivLock.setVisibility(View.GONE);

            lyControlBottom.setVisibility(View.GONE);
            ivMute.setVisibility(View.VISIBLE);
            ivQuality.setVisibility(View.VISIBLE);
            setDurationParams(false);

            // The portrait rewind icon returns only when the stream allows playback; the landscape
            // row is always hidden.
            if (is_playback)
                ivRewind.setVisibility(View.VISIBLE);

            lyRewind.setVisibility(View.GONE);


            if (getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER) != null) {
                getChildFragmentManager().beginTransaction().attach(videoMotionFragment);
            }

            FrontEngine.getInstance().isIsFullScreenPress = false;
            // Portrait is forced here, and the lock is released after 2 s, once the rotation has
            // settled.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


            // An open PSL or stats panel is closed and its flag reset.
            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }

            // release the orientation lock after the rotation has settled
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    } catch (Exception e) {
                    }
                }
            }, 2000);

            // Detaches the view from the dialog and adds it back to the portrait frame. PIP is
            // offered again only for channels.
            try{
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

                FrameLayout frame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);


                frame.addView(simpleExoPlayerView);
                if (TYPE.equalsIgnoreCase("channel"))
                ivPip.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
                Log.e("exce",""+e);
            }

            // The flag is cleared and the dialog dismissed after the view has moved out.
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();

            // Back to the expand icon.
            mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_expand));

            paramsIVPSL(false);


        } catch (Exception e) {
            Log.e("CloseFullDialogEx", "" + e);
        }
    }

    /**
     * Binds the progress bar once. showPlayerLoader and hidePlayerLoader do nothing until it
     * exists.
     */
    void initLoader() {
        try {
            if (simpleExoPlayerView != null)
                pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        } catch (Exception e) {
            Log.e("Ex-initLoader", "" + e);
        }
    }

    public void showPlayerLoader() {
        try {
            if (pBPlayer !=null) {
                pBPlayer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-showPlayerLoader", "" + e);
        }
    }

    void hidePlayerLoader() {
        try {
            if (pBPlayer !=null) {
                pBPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Ex-hidePlayerLoader", "" + e);
        }
    }

    /**
     * Hides the live badge. The null check is on the player view, while ivGoLive is bound in
     * initRewind.
     */
    void hideLiveText() {
        try {

            if (simpleExoPlayerView != null) {
                ivGoLive.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideLiveText", "" + e);
        }
    }

    void showLiveText() {
        try {

            if (simpleExoPlayerView != null) {
                ivGoLive.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-showLiveText", "" + e);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDownButton() {
        try {

            // The back arrow in the controls only leaves full screen; in portrait it does nothing.
            ivArrowDown = controlView.findViewById(R.id.back);

            ivArrowDown.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (mExoPlayerFullscreen) {
                        closeFullscreenDialog(false);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("Ex-initDownButton", "" + e);
        }
    }

    /**
     * Shows the progress bar. The position and duration texts reset to 00:00, unless a TV guide
     * timeshift is playing, when they are hidden. In full screen, the position text is moved to
     * its landscape margin.
     */
    void showSeekBar() {
        try {
            if (simpleExoPlayerView != null) {

                DefaultTimeBar exo_progress = (DefaultTimeBar) controlView
                        .findViewById(R.id.exo_progress);
                exo_progress.setVisibility(View.VISIBLE);

                CustomFontTextView separator = controlView
                        .findViewById(R.id.separator);

                // During TV guide playback, the time texts from the last earlier call are hidden
                // instead.
                if (!isTvGuidePlaying) {
                    tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText("00:00");
                    tvDuration = (CustomFontTextView) controlView
                            .findViewById(R.id.exo_duration);
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText("00:00");
                    separator.setVisibility(View.VISIBLE);
                } else {
                    tvPosition.setVisibility(View.INVISIBLE);
                    tvDuration.setVisibility(View.INVISIBLE);
                    separator.setVisibility(View.INVISIBLE);
                }


                // Keeps the position text placed correctly when the bar appears while already in
                // full screen.
                if (mExoPlayerFullscreen)
                    setDurationParams(true);

            }
        } catch (Exception e) {
            Log.e("Ex-showSeekBar", "" + e);
        }
    }

    /**
     * Hides the bar, position, duration and separator. tvDuration must have been bound by an
     * earlier showSeekBar.
     */
    void hideSeekBar() {
        try {
            if (simpleExoPlayerView != null) {

                DefaultTimeBar exo_progress = (DefaultTimeBar) controlView
                        .findViewById(R.id.exo_progress);
                exo_progress.setVisibility(View.INVISIBLE);
                tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
                tvPosition.setVisibility(View.INVISIBLE);
                tvDuration.setVisibility(View.INVISIBLE);
                CustomFontTextView separator = controlView
                        .findViewById(R.id.separator);
                separator.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideSeekBar", "" + e);
        }
    }

    /**
     * Binds the rewind and go-live controls. The rewind icon starts hidden until a reply reports
     * is_playback.
     */
    void initRewind(View view) {
        // UI
        ivRewind = view.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
        ivGoLive = view.findViewById(R.id.iv_go_to_live);
        tvGoToLive = view.findViewById(R.id.tv_go_to_live);
        lyGoToLive = view.findViewById(R.id.ly_go_live);

        // Sets rewind mode before the date picker opens, so the picked time's reply goes to
        // playRewind.
        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                isRewind = true;
                showDatePicker();

            }
        });

        // Go-live acts only while rewinding. It reloads the slug as a live channel, hides the seek
        // bar and seek buttons, and resets the go-live button.
        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                if (isRewind) {
                    isRewind = false;

                    onDataChange(SLUG, getResources().getString(R.string.key_type_channel), false, TOPICS,ID);

                    forRewindHideShowLiveSeekbaar(false);
                    setUpGoLiveRewind(false);


                }
            }
        });


    }


    private void showDatePicker() {
        // Opens the date picker at today's date; the chosen day goes to ondate.
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // Shown through the activity's platform fragment manager, not the support one.
        date.show(getActivity().getFragmentManager(), "Date Picker");

    }


    /**
     * Same body as the five-argument streamURLParams, plus "timeshift": true. The TV guide path
     * uses it to start a channel at a scheduled time.
     */
    JSONObject streamURLParamsForRestart(String contentId, String contentByName, String topicName, String is_rewind, String date) {


        JSONObject jsonObjectRestartStream = new JSONObject();
        try {
            jsonObjectRestartStream.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectRestartStream.put("slug", contentId);
            jsonObjectRestartStream.put("type", contentByName);
            jsonObjectRestartStream.put("topic", topicName);
            jsonObjectRestartStream.put("date", date);
            jsonObjectRestartStream.put("is_rewind", is_rewind);
            jsonObjectRestartStream.put("timeshift", true);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRestartStream;
    }

    /**
     * Request body for a rewind: the slug in contentId, the type in contentByName, is_rewind "yes"
     * and the picked "<date> <time>".
     */
    JSONObject streamURLParams(String contentId, String contentByName, String topicName, String is_rewind, String date) {


        JSONObject jsonObjectRestartStream = new JSONObject();
        try {
            jsonObjectRestartStream.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectRestartStream.put("slug", contentId);
            jsonObjectRestartStream.put("type", contentByName);
            jsonObjectRestartStream.put("topic", topicName);
            jsonObjectRestartStream.put("date", date);
            jsonObjectRestartStream.put("is_rewind", is_rewind);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRestartStream;
    }

    /**
     * Body for add-continued-content: the slug in ad_id and the watched time in seconds as text.
     */
    JSONObject adContinueParms(String ad_id, String time) {


        JSONObject jsonObjectAdContinueParms = new JSONObject();
        try {
            jsonObjectAdContinueParms.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObjectAdContinueParms.put("slug", ad_id);
            jsonObjectAdContinueParms.put("time", time);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectAdContinueParms;
    }

    /**
     * Binds the retry panel, message and button. The panel starts hidden and the button reruns the
     * current stream.
     */
    void initRetryly() {
        try {

            RelativeLayout ly_retry;
            LinearLayout tv_retry;
            CustomFontTextView retry_msg;

            if (simpleExoPlayerView != null) {
                ly_retry = controlView
                        .findViewById(R.id.ly_retry);
                tv_retry = controlView
                        .findViewById(R.id.tv_retry);
                retry_msg = controlView.findViewById(R.id.retry_msg);
                this.lyRetry = ly_retry;
                this.retryMsg = retry_msg;
                this.retryLy = tv_retry;
            }

            lyRetry.setVisibility(View.GONE);


            // Retrying hides the panel and goes through retryStream with the current identity.
            retryLy.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {

                    lyRetry.setVisibility(View.GONE);
                    retryStream(SLUG, TYPE, TOPICS,ID);
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    /**
     * Binds the TV guide chooser shown after a timeshift is ready. Both choices hide it, clear the
     * chooser flag and start playback.
     */
    void initLiveRewind() {
        try {

            LinearLayout ly_live_rewind;
            LinearLayout tv_rewind, tv_live;


            if (simpleExoPlayerView != null) {
                ly_live_rewind = controlView
                        .findViewById(R.id.ly_liveOrRewind);
                tv_rewind = controlView
                        .findViewById(R.id.tv_rewind);
                tv_live = controlView.findViewById(R.id.tv_live);
                this.ly_liveOrRewind = ly_live_rewind;
                this.tv_rewind = tv_rewind;
                this.tv_live = tv_live;
            }

            ly_liveOrRewind.setVisibility(View.GONE);
            // Rewind plays from the start of the timeshift window. The seek to 0 is posted 500 ms
            // later, after playback has been switched on.
            this.tv_rewind.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {


                    // set seekbar to 0
                    final android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleExoPlayerView.getPlayer().seekTo(0);
                        }
                    }, 500);

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);

                }
            });

            // Live just starts playing from where the timeshift stream opened.
            this.tv_live.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            });

        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    /**
     * Marks the retry, shows the loader, releases the player, drops the saved position and reloads
     * through onDataChange with isDataChanged true.
     */
    private void retryStream(String SLUG, String TYPE, String TOPICS, String ID) {
        // Set first, so the coming reply starts without ads and onTracksChanged keeps the track
        // size saved before the failure.
        isRetry = true;
        retryCount++;
        showPlayerLoader();
        // After onPause, mResumeWindow is set and this only pauses the old player;
        // initializePlayer then reuses it.
        releasePlayer();
        clearStartPosition();
        onDataChange(SLUG, TYPE, true, TOPICS,ID);

    }


    /**
     * Binds both quality buttons. Only the portrait one gets a click listener here; initLyQuality
     * handles the landscape row.
     */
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

                            // isShowingTrackSelectionDialog blocks a second dialog while one is
                            // open; it is cleared by the dismiss listener or when opening fails.
                            if (v == ivQuality && !isShowingTrackSelectionDialog && trackSelector != null && TrackSelectionDialog.willHaveContent(trackSelector)) {


                                isShowingTrackSelectionDialog = true;

                                // A new dialog is built when none exists yet, or when not retrying
                                // and the track was auto-selected; otherwise the dialog built
                                // earlier is shown again.
                                if (trackSelectionDialog == null || (!isRetry && FrontEngine.getInstance().isAutoSelectedTrack)) {

                                    // The dialog is given the selector, the current full-screen
                                    // state and the format now playing, taken from the first track
                                    // selection. A null player throws and is caught below, which
                                    // clears the flag.
                                    trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    // Dismissing clears the guard and the retry state,
                                                    // so the next click may build a new dialog.
                                                    isShowingTrackSelectionDialog = false;

                                                    isRetry = false;

                                                    retryCount = 0;
                                                    Log.e("---1", "" + FrontEngine.getInstance().isAutoSelectedTrack);


                                                }
                                            }, mExoPlayerFullscreen, ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());

                                    trackSelectionDialog.show(getChildFragmentManager(), null);
                                } else {
                                    trackSelectionDialog.show(getChildFragmentManager(), null);
                                    Log.e("---2", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    Log.e("---4", FrontEngine.getInstance().isAutoSelectedTrack + " " + isRetry);
                                }

                            } else {
                                // These logs show which guard blocked the dialog.
                                Log.e("---5", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                Log.e("---5", "" + ivQuality);
                                Log.e("---5", "" + isShowingTrackSelectionDialog);
                                Log.e("---5", "" + trackSelector);
                                Log.e("---5", "" + TrackSelectionDialog.willHaveContent(trackSelector));
                            }

                        } catch (Exception e) {
                            Log.e("---3", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                            // Clears the guard on failure so later clicks can still open a dialog.
                            isShowingTrackSelectionDialog = false;
                            Log.e("Ex-showQualityDialog", "" + e);
                        }

                    }
                });

            }

        } catch (Exception e) {
            Log.e("Ex-showQualityDialog", "" + e);
        }
    }

    /**
     * Runs after each load. Live channels show the seek bar only while rewinding, plus the live
     * badge and, when the socket is connected, the viewer count. Episodes show the seek bar and
     * hide the badge and count.
     */
    void playerControlsComponentsShowHide() {
        try {
            if (controlView != null) {


                if (isLive) {

                    if (isRewind) {
                        showSeekBar();
                    } else {
                        hideSeekBar();
                    }

                    showLiveText();

                    // viewer count is shown only while the socket is connected
                    if (mSocket != null) {
                        if (mSocket.connected()) {
                            lyLiveCount.setVisibility(View.VISIBLE);
                        } else {
                            lyLiveCount.setVisibility(View.GONE);
                        }
                    }
                } else {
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
     * In rewind, the go-live controls show the rewind icon and are enabled, so a tap returns to
     * live. When live, they show the live icon and are disabled.
     */
    public void setUpGoLiveRewind(boolean isRewind) {
        if (isRewind) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);
            } else
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);

            lyGoToLive.setEnabled(true);
            ivGoLive.setEnabled(true);
            tvGoToLive.setEnabled(true);

        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            } else
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);

            lyGoToLive.setEnabled(false);
            ivGoLive.setEnabled(false);
            tvGoToLive.setEnabled(false);
        }
    }

    /**
     * Plays a rewind stream: drops the saved position, rewrites "/live/" to "/app/" as
     * initializePlayer also does, starts it without ads, then updates the seek controls.
     */
    public void playRewind(String url,boolean isRewind) {
        try {
            clearStartPosition();

            Log.e("Rewind-Url",url);
            url=url.replace("/live/","/app/");
            Log.e("RewindUrl",url+"");
            initializePlayer(url,"");
            // Shows or hides the seek bar and seek buttons and records isRewind = flag.
            forRewindHideShowLiveSeekbaar(isRewind);


        } catch (Exception e) {
            Log.e("Ex-playRewind", "" + e);
        }
    }

    /**
     * True shows the seek bar and both ten-second seek buttons, false hides them. Either way it
     * stores the flag as isRewind.
     */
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
            this.isRewind = flag;
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    /**
     * Sets playWhenReady on the current player; with no player nothing happens.
     */
    public void playPause(boolean flag) {
        try {
            if (player != null) {
                player.setPlayWhenReady(flag);
            }
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    /**
     * Removes the singleton fragment from the activity, forces portrait and tells MainActivity to
     * reset its list player: 1 when HomeFragment is current, 0 otherwise.
     */
    void closeCurrentFragment() {
        try {

            WatchPartyPlayerFragment fragment = getInstance();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            // With a host other than MainActivity, the cast below throws and is logged, but the
            // removal above is already committed.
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
     * Removes the LiveBottomFragment singleton from the activity's support fragment manager.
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

    /**
     * Builds a one-item Cast queue from the reply: a live HLS item with title and thumbnail,
     * autoplay on and a 20 s preload.
     */
    public void setFirstMediaItemforLiveStream(MainResponse model) {
        try{
            mediaItems = new MediaQueueItem[1];
            MediaMetadata movieMetadata = new MediaMetadata(
                    MediaMetadata.MEDIA_TYPE_MOVIE);
            String mediaurl =model.getData().getLive_stream_url();
            Log.e("Cast",mediaurl+"");
             // Every "live" in the URL becomes "cast". For example, ".../live/abc.m3u8" becomes
             // ".../cast/abc.m3u8".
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
            mediaItems[0] = new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20.0).build();
    }catch (Exception ex){
            Log.e("Ex-setFirstMedIt",""+ex);
        }
    }

    /**
     * Places the PSL and stats icons 80sdp wide at the bottom, 55sdp from the left in full screen
     * and 5sdp in portrait. Both icons get the same layout params.
     */
    private void paramsIVPSL(boolean isFullScreen) {
        try {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._80sdp), FrameLayout.LayoutParams.WRAP_CONTENT);
            if(isFullScreen){
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getActivity().getResources().getDimension(R.dimen._55sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            }else {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getActivity().getResources().getDimension(R.dimen._5sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
            }
             ivPSL.setLayoutParams(params);
            ivStats.setLayoutParams(params);
        } catch (Exception e) {
        }
    }

    /**
     * The PSL icon starts hidden; showPSL decides later.
     */
    private void initPSLButton() {
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        ivPSL.setVisibility(View.GONE);
    }
    /**
     * The stats icon gets its portrait margin, and its image is loaded from STATS_ICON when one is
     * set.
     */
    private void initStatsButton() {
        try{
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);
            paramsIVPSL(false);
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

    /**
     * Runs 800 ms later. It hides the icon, sets its click, then shows and pulses it, with the
     * inline panel, only when the PSL switch is on and the slug matches PSL_SLUG.
     */
    public void showPSL(String slug) {

        Log.e("SLUG-PLAYER",slug);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ivPSL != null) {
                        ivPSL.setVisibility(View.GONE);

                        ivPSL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // In full screen, the click toggles the inline web panel inside
                                // the player. In portrait, PslWebview opens the page in its own
                                // window.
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
                        // With the switch off, the icon stays hidden and the panel is left as it
                        // is.
                        if (FrontEngine.getInstance().PSL_SWITCH) {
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
     * Same flow as showPSL for the stats icon, using STATS_SWITCH, STATS_SLUG and STATS_URL.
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
     * Opens the inline panel in the player view, loads URL with JavaScript on, and keeps the page
     * hidden behind a progress bar until loading reaches 100.
     */
    void initWebView(View view, String URL) {

        // Marks the panel open, so the next PSL or stats click closes it.
        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);
        wbPage = view.findViewById(R.id.webview_player);
        // The page stays hidden until onProgressChanged reports 100.
        wbPage.setVisibility(View.GONE);
        wbPage.setWebViewClient(new WebViewClient());
        pbPage = (ProgressBar) view.findViewById(R.id.pbPage);
        WebSettings webSettings = wbPage.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wbPage.loadUrl(URL);
        // Set after loadUrl, so the progress bar follows the load from the first update it
        // receives.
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
        // Close hides the panel but leaves pslDialogShowing set.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The PIP button works only when TYPE is "channel" at view creation; otherwise it is hidden.
     */
    private void initPIP() {
        ivPip = controlView.findViewById(R.id.pip);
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

    /**
     * Moves a channel into the floating player. It closes this fragment and starts
     * FloatingPlayerLiveService with the slug. When overlays are not allowed, a click opens the
     * permission screen instead.
     */
    void Pip(boolean isClicked) {
        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).resetToro(0);

        try {
            Intent serviceIntent;
            Bundle bundle = new Bundle();

            // Below API 23 there is no overlay permission to check.
            if (Build.VERSION.SDK_INT < 23) {

                if (streamURLResponse != null) {
                    new CustomEventsHelper(getActivity()).addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", "");
                }
                // The service receives only the slug and loads the stream itself.
                serviceIntent = new Intent(getActivity(), FloatingPlayerLiveService.class);
                bundle.putString("slug", SLUG);
                serviceIntent.putExtras(bundle);
                // Collapses the host's motion layout before this fragment is removed.
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0.0F));
                closeCurrentFragment();
                // From API 26, background starts must use startForegroundService.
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
                    if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(0.0F));
                    closeCurrentFragment();
                    if (Build.VERSION.SDK_INT >= 26) {
                        getActivity().startForegroundService(serviceIntent);
                    } else {
                        getActivity().startService(serviceIntent);
                    }
                } else {
                    // Only a user click asks for the permission; other callers fail quietly.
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
            // delivered to onActivityResult with request code SYSTEM_ALERT_WINDOW_PERMISSION.
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(myIntent, SYSTEM_ALERT_WINDOW_PERMISSION);
        } catch (Exception ex) {

        }
    }

    /**
     * Appends URL-encoded cust_params to the tag. If anything fails, such as a missing user or a
     * topic shorter than two characters, the tag is returned unchanged.
     */
    String createAD_TAG_URL(String AdTagURL, boolean live, String item, String genre, String topic) {

        try {

            String placment = "";
            // Channel or program placement follows the isLive field.
            if (isLive) {
                placment = "placement_channel" + "=" + item;
            } else {
                placment = "placement_program" + "=" + item;
            }
            String AdTagParams = "";
            String genderParam = "";
            String ageParam = "";
            if (FrontEngine.getInstance().user != null) {
                // A missing gender, or the text "null", is sent as Unknown.
                if(FrontEngine.getInstance().user.getGender() !=null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null") ){
                    genderParam="&user_gender=" + FrontEngine.getInstance().user.getGender();

                }else {
                    genderParam="&user_gender=" +"Unknown";
                }
                // Age comes from CustomEventsHelper.getAge applied to the date of birth; a missing
                // one is sent as Unknown.
                if(FrontEngine.getInstance().user.getDob() !=null){
                    ageParam="&user_age=" +new CustomEventsHelper(getActivity()).getAge(FrontEngine.getInstance().user.getDob());

                }else {
                    ageParam="&user_age=" + "Unknown";

                }
 
            }

            // Interests are capped at 100 characters
            String interests = topic.substring(1, topic.length() - 1);
            // The first and last characters of topic are dropped and the rest is capped at 100
            // characters. For example, "[\"sports\",\"news\"]" gives "sports,news" once quotes are
            // removed. user_behavior is the current time in seconds.
            AdTagParams = AdTagParams + placment + "&placement_genre=" + genre.replaceAll("\"", "") + genderParam + ageParam + "&user_type=" + FrontEngine.getInstance().user.getType() +
                    "&user_behavior=" + System.currentTimeMillis() / 1000L + "&user_interest=" + interests.substring(0, Math.min(100, interests.length())).replaceAll("\"", "");

            // Encodes the parameter block so it travels as one value: & to %26, comma to %2C, = to
            // %3D, space to +. For example, "placement_channel=Geo One" becomes
            // "placement_channel%3DGeo+One".
            AdTagParams = AdTagParams.replaceAll("&", "%26").replaceAll(",", "%2C").replaceAll("=", "%3D").replaceAll(" ", "+").replaceAll("\\\\n","").replaceAll("\\r","");
            // Added after the tag's existing query, so the tag must already have one for
            // "&cust_params" to join it.
            AdTagParams = AdTagURL + "&cust_params=" + AdTagParams;
            Log.e("AD_formate", AdTagParams);

            AdTagURL = AdTagParams;

        } catch (Exception ex) {
            Log.e("Ex-createAD_TAG_URL", "" + ex);

        }
        return AdTagURL;
    }

    /**
     * Releases the IMA loader and clears any ad views left in the player overlay.
     */
    public void stopADs() {
        if (adsLoader != null) {
            adsLoader.release();

            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();

        // Cancels pending count updates on the handler stored last.
        if (liveViewsHandler != null) {
            liveViewsHandler.removeCallbacksAndMessages(null);
        }
      }
    public void setOnSlidingPanelPlayPauseButton(slidingPanelPlayPauseButton slidingPanelPlayPauseButton) {

        this.slidingPanelPlayPauseButton = slidingPanelPlayPauseButton;
    }

    /**
     * Shows the retry panel with msg and hides the loader so they do not overlap.
     */
    private void lyRetry(String msg) {

        retryMsg.setText(msg);
        lyRetry.setVisibility(View.VISIBLE);
        if (pBPlayer != null) {
            pBPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the live/rewind chooser over the controller, with play and pause hidden so one of the
     * two choices must be picked.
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

    /**
     * Sets up three double-tap zones over the video: lyForward seeks ahead 10 s, lyReverse seeks
     * back 10 s, and lyPlayControl toggles play and pause.
     */
    public void initLyVolume() {
        AspectRatioFrameLayout ly = rootViewMain.findViewById(R.id.exo_content_frame);
        lyReverse = ly.findViewById(R.id.ly_brightness_control);
        lyForward = ly.findViewById(R.id.ly_volume_control);
        lyParentControl = ly.findViewById(R.id.ly_parent_control);
        lyPlayControl = ly.findViewById(R.id.ly_play_control);
        GestureDetector gestureVolume = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null){
                    // Adds 10 000 ms to the current position.
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        GestureDetector gesturePlayAnPause = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Flips playWhenReady; this expects a player to exist.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        GestureDetector gestureBrightness = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (player != null){
                    // only rewind when at least ten seconds have played
                    if (player.getCurrentPosition() >= 10_000) {
                        player.seekTo(player.getCurrentPosition()-10_000);
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        // Each zone hands its touches to its own detector and reports whatever the detector
        // returns.
        lyForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureVolume.onTouchEvent(motionEvent);
            }
        });
        lyReverse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureBrightness.onTouchEvent(motionEvent);
            }
        });
        lyPlayControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gesturePlayAnPause.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Binds the volume and brightness boxes. Volume follows the music stream, and brightness
     * changes the full-screen dialog's window only.
     */
    void initBrightnessVolumeControl(View root) {
        this.audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Runs on the main looper, with this fragment's handleMessage as callback.
        this.handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = root.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = root.findViewById(R.id.app_video_brightness_box);
        volumeBOX = root.findViewById(R.id.app_video_volume_box);
        volumeTEXT = root.findViewById(R.id.app_video_volume);
        volumeSeekbar = root.findViewById(R.id.volume_seekbar);
        brightnessSeekbar = root.findViewById(R.id.brightness_seekbar);
        brightnessTEXT = root.findViewById(R.id.app_video_brightness);
        int indexVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText(indexVolume + "");
        try {
            // Shows the raw system brightness setting, which uses 0 to 255, as a float. For
            // example, 128 shows "128.0".
            float settings = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText(settings + "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);
        // One seek-bar step equals one volume step of the music stream.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));


        // Progress is set before the listener is attached, so this does not change the volume.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ivVolume.setImageResource(R.mipmap.ic_mute);
            volumeSeekbar.setProgress(0);
            isMute = true;
        } else {
            ivVolume.setImageResource(R.mipmap.ic_ummute);
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            isMute = false;
        }
        // Same mute toggle as the mute button: the volume is saved before going to 0 and restored
        // from PrefManager.
        ivVolume.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                if (!isMute) {
                    prefManager.setLastVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    isMute = true;
                    setMute(true);
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                    ivVolume.setImageResource(R.mipmap.ic_mute);
                } else {
                    isMute = false;
                    setMute(false);
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                    ivVolume.setImageResource(R.mipmap.ic_ummute);

                }
            }
        });
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedVolume: " + progress);
                // Dragging writes the volume directly. Progress set in code, such as from the
                // settings observer, also runs this.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
                    ivVolume.setImageResource(R.mipmap.ic_ummute);
                } else
                    ivVolume.setImageResource(R.mipmap.ic_mute);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Brightness changes apply to the dialog window, so they show only in full screen.
        WatchPartyPlayerFragment.this.window = this.mFullScreenDialog.getWindow();
        // Set before the listener, so the start value of 50 does not change brightness.
        brightnessSeekbar.setProgress(50);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedBrightness: " + progress);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Progress 0 to 100 maps to 0.0 to 1.0. For example, 75 gives 0.75.
                layoutParams.screenBrightness = ((float)progress / 100);
                window.setAttributes(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Attaches the brightness detector to view. Lifting or cancelling a touch ends the gesture,
     * and every touch is consumed.
     */
    void initGesture(View view, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                int action = event.getAction();
                int maskedAction = action & MotionEvent.ACTION_MASK;
                // ACTION_MASK removes the pointer index, so multi-touch up events match too.
                if (maskedAction == MotionEvent.ACTION_UP || maskedAction == MotionEvent.ACTION_CANCEL || maskedAction == MotionEvent.ACTION_OUTSIDE) {
                    endGesture();
                }
                return true;
            }
        });
    }

    /**
     * Double-tap on view hides the controller and seeks ahead 10 s. onDown returns true so the
     * detector keeps receiving the tap sequence.
     */
    void initForwardDoubleTap(View view, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                simpleExoPlayerView.hideController();
                if (player != null){
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }
        });
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    private GestureDetector.OnGestureListener createGestureListener() {
        return new brightnessGestureListener();
    }

    private GestureDetector.OnGestureListener createVolumeGestureListener() {
        return new volumeGestureListener();
    }

    /**
     * Clears both baselines and hides the boxes 500 ms later. Pending hide messages are removed
     * first, so only the latest gesture's timer runs.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        this.handlerBrightnessVolume.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        this.handlerBrightnessVolume.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * Adds the drag fraction to the brightness baseline and clamps the result between 0.01 and
     * 1.0.
     */
    private void onBrightnessSlide(float percent) {
        this.brightnessBOX.setVisibility(View.VISIBLE);
        Log.d(getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);

        WindowManager.LayoutParams lpa = window.getAttributes();
        lpa.screenBrightness = brightness + percent;

        // For example, a sum of 1.3 is stored as 1.0 and shows "100%". A sum of 0.5 shows "50%".
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        this.brightnessBOX.setVisibility(View.VISIBLE);
        this.brightnessTEXT.setText(((int) (lpa.screenBrightness * 100)) + "%");
        Log.e("Brightness", ((int) (lpa.screenBrightness * 100)) + "%");
        window.setAttributes(lpa);

    }

    private void onVolumeSlide(float percent) {
        // The baseline is taken on the first scroll of a drag and kept until endGesture, so the
        // drag is measured from where it began.
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        // For example, with maxVolume 15, a baseline of 6 and percent 0.2: 3 + 6 = 9, which shows
        // "60%". With percent -0.5: -7 + 6 = -1, clamped to 0, which shows "off".
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // The seek bar is set to what the system actually applied.
        this.volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The percentage is computed in floating point, then truncated.
        int i = (int) ((index * 1.0 / maxVolume) * 100);
        String s = i + "%";
        if (i == 0) {
            s = "off";
        }
        Log.e("Volume", s);
        ivVolume.setImageResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        ivMute.setBackgroundResource(i != 0 ? R.mipmap.ic_ummute : R.mipmap.ic_mute);
        this.volumeTEXT.setText(s);
    }

    /**
     * Clears the shown state and removes pending MESSAGE_SHOW_PROGRESS, but only when already
     * showing or when forced.
     */
    protected void hide(boolean force) {
        if (force || this.isShowing) {
            this.handlerBrightnessVolume.removeMessages(MESSAGE_SHOW_PROGRESS);
            this.isShowing = false;
        }
    }

    /**
     * Marks the controls shown. A non-zero timeout schedules MESSAGE_FADE_OUT after that many ms,
     * replacing any earlier one; 0 means they stay.
     */
    protected void show(final int timeout) {
        if (!this.isShowing) {
            this.isShowing = true;
        }
        this.handlerBrightnessVolume.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        this.handlerBrightnessVolume.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            this.handlerBrightnessVolume.sendMessageDelayed(this.handlerBrightnessVolume.obtainMessage(MESSAGE_FADE_OUT), timeout);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // MESSAGE_FADE_OUT clears the shown state, and MESSAGE_HIDE_CENTER_BOX hides both boxes.
        // Any message counts as handled.
        switch (msg.what) {
            case MESSAGE_FADE_OUT:
                hide(false);
                break;
            case MESSAGE_HIDE_CENTER_BOX:
                volumeBOX.setVisibility(View.GONE);
                brightnessBOX.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * Binds the Lottie seek buttons. Each one plays its animation, stays disabled until the
     * animation ends, and seeks 10 s.
     */
    void initExoForwardRewind(View view) {
        forwardView = view.findViewById(R.id.lottieViewForward);
        rewView = view.findViewById(R.id.lottieViewRewind);
        forwardView.setAnimation(R.raw.rew);
        rewView.setAnimation(R.raw.fwd);
        // Clicks within 800 ms of the last are dropped.
        forwardView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                forwardView.playAnimation();
                forwardView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        forwardView.setProgress(0);
                        forwardView.setEnabled(true);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        forwardView.setEnabled(false);
                    }
                });
                if (player != null){
                    player.seekTo(player.getCurrentPosition()+10_000);
                }
            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Rewind acts only past 10 s, so a seek never goes below 0.
                if (player.getCurrentPosition() > 10_000) {
                    rewView.playAnimation();
                    rewView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rewView.setProgress(0);
                            rewView.setEnabled(true);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            rewView.setEnabled(false);
                        }
                    });
                    if (player != null){
                        player.seekTo(player.getCurrentPosition()-10_000);
                    }
                }
            }
        });
    }


    /**
     * The lock hides the controls, forces landscape and sets isControlsLock, which blocks back and
     * orientation handling. Unlocking clears the flag, frees orientation and fades the controls
     * back with a 3 s timeout.
     */
    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (lyParentControls != null) {
                    // Whether the controls are visible decides whether this click locks or
                    // unlocks.
                    if (lyParentControls.getVisibility() == View.VISIBLE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;
                        lyParentControls.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        FrontEngine.getInstance().isControlsLock = false;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3_000);
                            }
                        });
                    }
                }
            }
        });
    }


    /**
     * Drag listener for volume. A vertical drag in full screen changes the music volume through
     * onVolumeSlide.
     */
    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean volumeControl;
        @SuppressWarnings("unused")
        private boolean toSeek;

        /**
         * Returning true on down lets the detector deliver the scroll events that follow.
         */
        public boolean onDown(MotionEvent e) {
            this.firstTouch = true;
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
                    // Positive when dragging up. For example, a 200 px drag up on a 1000 px view
                    // gives 0.2, which raises the volume.
                    float y = e1.getY() - e2.getY();
                    if (this.firstTouch) {
                        this.firstTouch = false;
                    }
                    // vertical drag distance as a fraction of the player height
                    float percent = y / simpleExoPlayerView.getHeight();
                    onVolumeSlide(percent);
                }
            } catch (Exception e) {

            }

            return true;
        }
    }

    /**
     * Landscape counterpart of the portrait quality button. It uses the same selector, guard flag
     * and dialog instance.
     */
    void initLyQuality(View view) {

        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    if (v == lyQuality) {
                        if (!isShowingTrackSelectionDialog
                                && trackSelector != null
                                && TrackSelectionDialog.willHaveContent(trackSelector)) {
                            // The flag is set before the dialog is built so a second click cannot
                            // open another one. The dismiss callback clears it, as does a failed
                            // open.
                            isShowingTrackSelectionDialog = true;
                            // A new dialog is built when none exists yet, or on a non-retry open
                            // while auto track selection is on. Otherwise the instance from an
                            // earlier click is shown again.
                            if (trackSelectionDialog == null || (!isRetry && FrontEngine.getInstance().isAutoSelectedTrack)) {
                                trackSelectionDialog =
                                        TrackSelectionDialog.createForTrackSelector(
                                                trackSelector,
                                                dismissedDialog -> {
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", "" + FrontEngine.getInstance().isAutoSelectedTrack);

                                                }, mExoPlayerFullscreen, ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());

                                trackSelectionDialog.show(getChildFragmentManager(), null);
                            } else {
                                trackSelectionDialog.show(getChildFragmentManager(), null);

                            }
                        }

                    }
                } catch (Exception e) {
                    // Clears the guard so later clicks can still try again.
                    isShowingTrackSelectionDialog = false;
                    Log.e("Ex-clickQuality", "" + e);

                }
            }
        });
    }

    /**
     * The row shows only for channels, based on TYPE when the view is created.
     */
    void initLyPip(View view) {

        lyPip = view.findViewById(R.id.ly_pip);
        if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
            lyPip.setVisibility(View.VISIBLE);
        } else {
            lyPip.setVisibility(View.GONE);
        }

        lyPip.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Full screen is closed first, and PIP starts 400 ms later, once the view is back
                // in its portrait frame.
                closeFullscreenDialog(true);
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            Pip(true);
                        } catch (Exception ignored) {
                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Landscape rewind row. Like ivRewind, it sets rewind mode and then opens the date picker.
     */
    void initLyRewind(View view) {

        lyRewind = view.findViewById(R.id.ly_rewind);
        lyRewind.setVisibility(View.GONE);
        lyRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                isRewind = true;

                showDatePicker();

            }
        });
    }

    void initLyControlBottom(View view) {

        lyControlBottom = view.findViewById(R.id.ly_controls_bottom);
    }

    /**
     * Places rewind left of and forward right of the center view, 48sdp high. Full screen adds a
     * 50sdp gap from the center; portrait has none.
     */
    void setParamExoForwardRew(boolean isFullScreen) {
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams.addRule(RelativeLayout.LEFT_OF, R.id.center);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._50sdp), 0);
            rewView.setLayoutParams(rparams);

            RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            rparams1.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams1.setMargins((int) getActivity().getResources().getDimension(R.dimen._50sdp), 0, 0, 0);
            forwardView.setLayoutParams(rparams1);

        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams.addRule(RelativeLayout.LEFT_OF, R.id.center);
            rparams.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams.setMargins(0, 0, 0, 0);
            rewView.setLayoutParams(rparams);

            RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getActivity().getResources().getDimension(R.dimen._48sdp));
            rparams1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            rparams1.addRule(RelativeLayout.CENTER_VERTICAL);
            rparams1.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(rparams1);

        }
    }

    /**
     * Full screen lifts the progress bar above bottom_view, with 55sdp side margins and 50sdp
     * below. Portrait pins it to the parent's bottom edge. Both get 10sdp vertical padding.
     */
    void setParamsExoProgress(boolean isFullScreen) {

        DefaultTimeBar progress = controlView.findViewById(R.id.exo_progress);
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);

            rparams.setMargins((int) getActivity().getResources().getDimension(R.dimen._55sdp), 0, (int) getActivity().getResources().getDimension(R.dimen._55sdp), (int) getActivity().getResources().getDimension(R.dimen._50sdp));
            progress.setLayoutParams(rparams);
        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rparams.setMargins(0, 0, 0, 0);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            progress.setLayoutParams(rparams);

        }
        progress.setPadding(0, (int) getActivity().getResources().getDimension(R.dimen._10sdp), 0, (int) getActivity().getResources().getDimension(R.dimen._10sdp));
    }


    /**
     * The 25sdp button sits 15sdp above bottom_view and 20sdp from the right in full screen, or
     * just above the progress bar and 8sdp from the right in portrait.
     */
    void setFullScreenParam(boolean isFullScreen) {
        if (isFullScreen) {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._25sdp), (int) getActivity().getResources().getDimension(R.dimen._25sdp));
            rparams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._20sdp), (int) getActivity().getResources().getDimension(R.dimen._15sdp));
            mFullScreenButton.setLayoutParams(rparams);

        } else {
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen._25sdp), (int) getActivity().getResources().getDimension(R.dimen._25sdp));
            rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            rparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rparams.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._8sdp), 0);
            mFullScreenButton.setLayoutParams(rparams);

        }
    }


    void setDurationParams(boolean isFullScreen) {
        // Moves the position text only for episodes or rewind, where it is shown. It sits 63sdp in
        // from the left in full screen and at the left edge in portrait.
        if (!isLive || isRewind) {
            Log.e(TAG, "setDurationParams: " + isLive);
            if (isFullScreen) {
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                rparams.setMargins((int) getActivity().getResources().getDimension(R.dimen._63sdp), 0, 0, (int) getActivity().getResources().getDimension(R.dimen._3sdp));

                tvPosition.setLayoutParams(rparams);
            } else {
                RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rparams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                rparams.setMargins(0, 0, 0, (int) getActivity().getResources().getDimension(R.dimen._3sdp));

                tvPosition.setLayoutParams(rparams);
            }

        }

    }


    /**
     * Binds the recording overlay and progress views that the host activity updates. The done
     * button stops a running recording and hides the overlay.
     */
    void initRecordOverlay(View view) {
        lyRecordOverlay = view.findViewById(R.id.ly_record_overlay);
        lyParentRecordProgress = view.findViewById(R.id.ly_parent_record_progress);
        ivRecDone = view.findViewById(R.id.iv_rec_done);
        pbRecord = view.findViewById(R.id.progressBar);
        TotalDuration = view.findViewById(R.id.tv_duration);
        tvProgressRecod = view.findViewById(R.id.tv_progress);
        ivRecDone.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (((BaseActivity) getActivity()).hbRecorder != null) { // This is actually for stop the recording..
                    ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                }
                // The overlay is hidden even when there was no recorder to stop.
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initLyRecord(View view) {
        LinearLayout lyRec = view.findViewById(R.id.ly_rec_land);
        lyRec.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // Recording starts only when the device is online.
                if (FrontEngine.getInstance().isInternetOn(getActivity())) {
                    recordingMethod();
                }
            }
        });
    }


    /**
     * Screen recording needs API 20 or later. It asks for storage and audio permissions, then asks
     * the host activity to record under "<stream name>-Landscape".
     */
    private void recordingMethod() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // PERMISSION_GRANTED is 0 and DENIED is -1, so any sum other than 0 means at least one
            // is missing. For example, two granted and one denied sum to -1.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) +
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                alert.setCancelable(false);
                alert.setMessage("You need to give record audio and storage permission to use Recording feature.");
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Host ads are stopped before the system permission prompt appears.
                        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).stopADs();
                        TedPermission.with(getContext())
                                .setPermissionListener(new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        try {
                                            if (getActivity() != null) {
                                                ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }

                                    @Override
                                    public void onPermissionDenied(List<String> deniedPermissions) {

                                    }
                                })
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();
                    }
                });

                alert.show();
            } else {
                // With the permissions already granted, recording starts at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                    }

                }
            }
        } else {
            // API 19 and below get only an explanation dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            alertDialog.setTitle("Recording Failed...");
            alertDialog.setMessage("Recording feature is not avaiable in current android version");
            alertDialog.setIcon(R.mipmap.delete);
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }


    /**
     * Capture hides the controls, shows the logo watermark, grabs the screen and opens the share
     * dialog with the image. Closing the share dialog restores the controls and resumes playback.
     */
    private void initLyScreenshot(View view, View layoutParent) {
        lyCapture = view.findViewById(R.id.ly_capture);
        ivLogo = layoutParent.findViewById(R.id.logo_capture);
        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Same sum test as recording: a non-zero sum means a storage permission is
                // missing.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                        ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    builder.setCancelable(false);
                    builder.setMessage("You need to give storage permission to use Capture feature.");
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).stopADs();



                            PermissionListener permissionlistener = new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    lyParentControls.setVisibility(View.GONE);
                                    ivLogo.setVisibility(View.VISIBLE);

                                    try {
                                        // The capture starts 200 ms later, giving the permission
                                        // prompt time to leave the screen.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Instacapture.INSTANCE.capture(getActivity(), new ScreenCaptureListener() {
                                                    @Override
                                                    public void onCaptureStarted() {
                                                        ivLogo.setVisibility(View.VISIBLE);
                                                        lyParentControls.setVisibility(View.GONE);
                                                        ivLock.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onCaptureFailed(Throwable e) {
                                                        ivLogo.setVisibility(View.GONE);
                                                        lyParentControls.setVisibility(View.VISIBLE);
                                                        ivLock.setVisibility(View.VISIBLE);
                                                    }

                                                    @Override
                                                    public void onCaptureComplete(Bitmap bitmap) {

                                                        // Playback pauses while the share dialog is open;
                                                        // its close listener resumes it.
                                                        if (player != null) {
                                                            player.setPlayWhenReady(false);
                                                        }
                                                        ivLogo.setVisibility(View.GONE);
                                                        CustomSharingDialog customSharingDialog = new CustomSharingDialog(getActivity(), mExoPlayerFullscreen, "", true, bitmap);
                                                        customSharingDialog.show();
                                                        customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                                            @Override
                                                            public void onClick(Dialog dialog) {
                                                                lyParentControls.setVisibility(View.VISIBLE);
                                                                ivLock.setVisibility(View.VISIBLE);
                                                                dialog.dismiss();
                                                                if (player != null) {
                                                                    player.setPlayWhenReady(true);
                                                                }

                                                            }
                                                        });

                                                    }
                                                });
                                            }
                                        }, 200);

                                    } catch (Exception e) {
                                        ivLogo.setVisibility(View.GONE);
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                    }


                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {

                                }

                            };
                            TedPermission.with(getContext())
                                    .setPermissionListener(permissionlistener)
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
                        }
                    });
                    builder.show();

                } else {
                    // When permissions are already granted, the controller is hidden and the logo
                    // shown before capturing, so the image holds the video with the logo.
                    simpleExoPlayerView.hideController();
                    ivLogo.setVisibility(View.VISIBLE);
                    try {
                        Instacapture.INSTANCE.capture(getActivity(), new ScreenCaptureListener() {
                            @Override
                            public void onCaptureStarted() {
                                ivLogo.setVisibility(View.VISIBLE);
                                lyParentControls.setVisibility(View.GONE);
                                ivLock.setVisibility(View.GONE);
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onCaptureFailed(Throwable e) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControl.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                Log.e(TAG, "onCaptureFailed: " + e);
                            }

                            @Override
                            public void onCaptureComplete(Bitmap bitmap) {
                                // The share dialog is told whether the capture was taken in full
                                // screen.
                                CustomSharingDialog customSharingDialog = new CustomSharingDialog(getActivity(), mExoPlayerFullscreen, "", true, bitmap);
                                customSharingDialog.show();
                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        if (player != null) {
                                            player.setPlayWhenReady(true);
                                        }

                                    }
                                });

                                ivLogo.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                    }


                }
            }
        });
    }

    /**
     * The message line starts hidden; showPlayerMsg reveals it.
     */
    void initPlayerMsg(View view) {
        playerMsg = view.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }


    void hidePlayerMsg() {
        if (playerMsg != null) {
            playerMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text and shows the line; nothing happens before initPlayerMsg has run.
     */
    void showPlayerMsg(String msg) {
        if (playerMsg != null) {
            playerMsg.setText(msg);
            playerMsg.setVisibility(View.VISIBLE);
            playerMsg.setText(msg);
        }
    }

    /**
     * Saves the episode position for logged-in users, fully releases the player, clears the
     * singleton and cancels the landscape banner timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The position shown in tvPosition is sent in seconds. Only non-temp users and episodes
        // with a slug are saved.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
            if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
                if (!MyUtils.isNullOrEmpty(SLUG)) {
                    apisClass.ApiCall(adContinueParms(SLUG, "" +
                            ManagerTime.timeToSeconds(tvPosition.getText().toString())).toString(), "add-continued-content");
                } else {
                    Log.d("TEst", "TEst");
                }
            } else {
                Log.d("TEst", "TEst");
            }
        }


        // Cleared first, so releasePlayer frees the player instead of only pausing it.
        mResumeWindow = false;
        releasePlayer();
        fragment = null;

        if (adHandlerLandscape != null) {
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
        }
    }


    /**
     * For non-premium users, a banner fragment is put into ad_frame_layout through the activity's
     * fragment manager. Closing the banner hides it; in full screen it comes back after 60 000 ms
     * (1 min).
     */
    private void initLyAdLandscape(View view) {
        lyAdsLandscape = view.findViewById(R.id.lyAdsLandscape);
        adClose = view.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);
        if (!new UserSubscription(getActivity()).isPremium()) {
            /*BANNER AD IMPLEMENTATION */
            AdManagerFragment adManagerFragment;
            adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(), false);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ad_frame_layout, adManagerFragment);
            transaction.commit();
            /*BANNER AD IMPLEMENTATION */
        }
        // Clicks within 400 ms of the last are dropped.
        adClose.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
                if (mExoPlayerFullscreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            if (mExoPlayerFullscreen) {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } else {
                                lyAdsLandscape.setVisibility(View.GONE);
                                adClose.setVisibility(View.GONE);
                            }

                        }
                    };
                    // The runnable checks full screen again when it fires, so the banner comes
                    // back only if the user is still in landscape.
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1 * 60 * 1000);

                } else {

                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * For non-premium users with isAdMod "true", entering full screen shows the banner after 6 s,
     * and leaving hides it. Premium users are left as they are.
     */
    private void visibilityAdOnLandscape(boolean isFullscreen) {
        if (!new UserSubscription(getActivity()).isPremium()) {
            if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                if (isFullscreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isFullscreen) {
                                    lyAdsLandscape.setVisibility(View.VISIBLE);
                                    adClose.setVisibility(View.VISIBLE);
                                } else {
                                    lyAdsLandscape.setVisibility(View.GONE);
                                    adClose.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    // closeFullscreenDialog removes this runnable, so the banner does not appear
                    // after leaving.
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 6 * 1000);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }
            } else {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
            }
        }
    }

    private void initTvNamePlayerLandscape(View view) {
        tvNamePlayerLandscape = view.findViewById(R.id.tvNamePlayer);
        tvNamePlayerLandscape.setVisibility(View.GONE);
    }

    /**
     * The stream name is shown only in full screen; onSuccess fills it in.
     */
    private void visibilityNameOnLandscape(boolean isFullScreen) {
        if (isFullScreen) {
            tvNamePlayerLandscape.setVisibility(View.VISIBLE);
        } else {
            tvNamePlayerLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * True only when auto-rotate is on. A missing setting is printed and counts as off.
     */
    public boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        boolean canRotate = false;
        int value = 0;
        try {
            value = android.provider.Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (value == 1) {
            canRotate = true;
        }

        return canRotate;
    }


    /**
     * While unlocked, landscape opens full screen and portrait closes it, without marking a button
     * press. While locked, landscape is forced back.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                openFullscreenDialog(false);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeFullscreenDialog(false);

            }
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /*changing brightness of screen using scroling up and down*/
    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Set on each touch down; the first scroll of a touch shows the controller and clears it.
         */
        private boolean firstTouch;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        /**
         * A single tap toggles the controller and the shown state, with a 3 s fade-out timer when
         * showing.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {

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

            }
            return true;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Brightness drags act only in full screen, where the dialog window exists.
                if (mExoPlayerFullscreen) {
                    //              e1 是按下的点  e2是 move 或者up时的点
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float x = e2.getX();
                    float y = e2.getY();
                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }
                    // Drag up gives a positive fraction of the player height. For example,
                    // dragging 300 px up on a 1000 px view gives 0.3.
                    float percent = (mOldY - y) / simpleExoPlayerView.getHeight();
                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(percent);
                }

            } catch (Exception e) {

            }
            return true;
        }
    }

    public void disableSeekBarforCast() {

    }

    /*##############################################
        ## Stop Audio impl ##
        #############################################*/

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onFailure(String data, String end_point) {
    }

    /**
     * Observes system settings so the mute icons, isMute and the volume bar follow volume changes
     * made outside this fragment.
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
            // Does nothing until both the AudioManager and the mute icon exist.
            if (audioManager != null && ivMute != null) {
                // Volume 0 shows muted icons and empties the bar; any other level shows unmuted
                // icons and sets the bar to it.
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
                        // Setting the bar also runs its change listener, which writes back the
                        // same volume.
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }


                    isMute = false;
                }
            }
            Log.e(TAG, "onChange: " + selfChange);

        }
    }

}
