/*
 * Plays live channels and episodes in one ExoPlayer inside a draggable motion layout, with a
 * full-screen dialog mode, date-and-time rewind, casting, picture-in-picture and capture. onStart,
 * or onResume after a pause, calls onDataChange, which posts a "streaming_url" request through
 * ApisClass. onSuccess parses the reply and passes the stream URL to initializePlayer, or to
 * playRewind while isRewind is set. initializePlayer creates the player once, then prepares an HLS
 * source, wrapped with IMA ads for non-premium users, or loads it on the cast device. Fields such
 * as SLUG, TYPE, isLive, isRewind, isRetry and mResumeWindow are shared by these paths and by the
 * click and gesture listeners.
 */
package com.garrolin.mjunoon.TV.Player.Fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.LiveBottomFragment;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.Player.SingleViewTouchableMotionLayout;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.GenreForAnalytics;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApisClass reports each finished request to onSuccess together with the endpoint tag it was
 * called with ("streaming_url", "get_channels" or "add-continued-content"), so one method
 * dispatches every reply. Handler.Callback lets handlerBrightnessVolume deliver its delayed hide
 * messages to handleMessage on the main looper.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    /**
     * Told about the play state each time the player reaches STATE_READY: true when playWhenReady
     * is set, false otherwise. It is registered through setOnSlidingPanelPlayPauseButton and may
     * be null, so every call site checks it first.
     */
    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean play);
    }

    /**
     * Called from the player listener when an episode (TYPE equal to the episode type) reaches
     * STATE_ENDED, just before the controller is shown again. Live channels never trigger it. It
     * is set through setOnVODEndedListener and may be null.
     */
    public interface OnVODEnded {
        void OnVODEnded();
    }

    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    /**
     * Cleared when the motion layout completes its transition to the collapsed state and set again
     * on the expanded state. While it is false, buffering neither shows the loader nor hides the
     * controller, so the mini player stays quiet.
     */
    public boolean iS_VIEW_EXPANDED = true;
    /**
     * Identify the content now playing and are sent with every stream request. onDataChange and
     * the channel list overwrite them, and the "TV_Guide" value of KEY_FROM is consumed once:
     * onDataChange clears it after taking the TV guide path.
     */
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "", KEY_FROM = "";

    /**
     * Encoded image bytes taken from the "bitmap" argument or from the onDataChange overload.
     * initThumnail decodes them into playerThumnailBitmap and shows the picture over the player
     * until it fades out.
     */
    private byte[] playerThumnailBytrArray;
    private Bitmap playerThumnailBitmap;

    private PrefManager prefManager;

    private AudioManager audioManager;
    ChromeCastHelper chromeCastHelper;
    Window window;

    private View rootViewMain;

    private Handler orientationHandler;
    /**
     * -1 means no gesture baseline yet. onVolumeSlide reads the current music stream volume on the
     * first call of a drag and adds each step to that baseline; endGesture puts it back to -1 so
     * the next drag starts from the then-current volume.
     */
    protected int volume = -1;

    private Handler mainHandler;
    private Socket mSocket;

    /**
     * A single static instance is kept for the whole class.
     * This static reference to the current instance is cleared in onDestroyView.
     */
    private static PlayerContainerFragment fragment;

    OnVODEnded OnVODEnded;
    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    SettingsContentObserver mSettingsContentObserver;

    /**
     * Returns the stored instance, creating a new one only when the field is null. onCreate
     * replaces the field with the instance the framework created, and onDestroyView clears it, so
     * a call after destruction builds a fresh fragment.
     */
    public static PlayerContainerFragment getInstance() {
        if (fragment == null) {
            fragment = new PlayerContainerFragment();
        }
        return fragment;
    }

    /**
     * Request code passed to startActivityForResult by askPermission when opening the overlay
     * permission screen, so the result of that request can be told apart.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    public SingleViewTouchableMotionLayout singleMotionLayout;
    Fragment videoMotionFragment;

    public SimpleExoPlayer player;

    private DefaultTrackSelector trackSelector;
    /**
     * Passed to setPlayWhenReady only when initializePlayer creates a new player.
     * initPlayerVariables sets it true; the TV guide restart path in onDataChange sets it false so
     * the stream waits for the live/rewind choice.
     */
    private boolean shouldAutoPlay;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean startAutoPlay;
    /**
     * Saved by updateStartPosition just before the player is released and wiped by
     * clearStartPosition. When startWindow is not INDEX_UNSET, initializePlayer seeks to
     * resumePosition in that window and prepares without resetting the position.
     */
    private int startWindow;
    private long resumePosition;
    /**
     * When non-zero, the first STATE_READY of an episode seeks to this position and then resets it
     * to 0, so the seek happens once.
     */
    private long positionOnError;

    private EventLogger eventLogger;
    private boolean isShowingTrackSelectionDialog;

    private MediaRouteButton mediaRouteButton;
    private MediaRouteSelector mediaRouteSelector;
    private DataSource.Factory mediaDataSourceFactory;
    private MediaQueueItem[] mediaItems;

    private MediaRouter mediaRouter;

    private MediaSource mediaSource, mediaSourceWithAds;

    /**
     * One bandwidth meter shared by every instance; buildDataSourceFactory hands it to the
     * application's data source factory when asked to measure bandwidth.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Installed as the process-wide default CookieHandler by initPlayerVariables, so HTTP requests
     * made for the stream keep cookies set by the servers they came from.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Reset to false when a new player is created. While it is true, openFullscreenDialog skips
     * moving the player view into the dialog and the landscape layout changes, but still requests
     * landscape orientation.
     */
    private boolean inErrorState;


    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * is_playback comes from the stream reply and decides whether the rewind controls are offered;
     * isLive is derived from TYPE by isLive(String) whenever onDataChange runs.
     */
    boolean is_playback, isLive = false;
    /**
     * Set by onPause. While true, releasePlayer only pauses instead of releasing, onStart skips
     * its request, and onResume resumes the kept player. onResume and onDestroyView clear it, the
     * latter so releasePlayer does a full release.
     */
    private boolean mResumeWindow = false;
    public boolean isCasting = false;
    private final boolean castPlayerEnded = false;

    //Player audio and brightness components
    public RelativeLayout lyParentControls;
    public ImageButton ivLock;
    private SeekBar volumeSeekbar, brightnessSeekbar;
    private float brightness;
    private LinearLayout volumeBOX, brightnessBOX, lyPlayerChannels, lyControlBottom,
            lyGoToLive, lyLiveCount, lyPip, lyCapture, lyQuality, lyRewind;
    public LinearLayout lyParentControl, lyReverse, lyForward, lyPlayControl;
    LinearLayout ly_liveOrRewind;
    private FrameLayout mFullScreenButton;
    public FrameLayout playerFrame;
    public RelativeLayout lyParentRecordProgress, lyRecordOverlay, lyRetry, lyMotionView;
    private RelativeLayout lyPlayerChannel;
    private ImageView mFullScreenIcon, ivPlayerChannel, ivMotionPlayPause, ivMotionClose, ivRecDone;
    private ImageButton ivRewind;
    ImageView ivPip, ivPSL;
    public ProgressBar pbRecord;
    private Dialog mFullScreenDialog;
    public boolean mExoPlayerFullscreen = false;
    private ProgressBar pBPlayer;
    /**
     * Last viewer count read from the socket's "counter" event; the text views show it formatted
     * five seconds after each update.
     */
    int liveView = 1;
    /**
     * Set by retryStream before the stream is requested again. onSuccess then starts the stream
     * with an empty ad tag and clears it; onTracksChanged does not store the track size while it
     * is set, and the quality dialogs use it to pick which dialog to show.
     */
    private boolean isRetry = false;

    private ApisClass apisClass;
    private ImageView ivLogo, ivMute, ivLOGO, ivChannelClose, ivVolume, ivArrowDown, ivGoLive;
    private TextView tvNamePlayerLandscape, volumeTEXT, brightnessTEXT;
    public TextView TotalDuration;
    private CustomFontTextView tvGoToLive, tvLiveViews, tvCastText;
    public CustomFontTextView tvMotionTitle, tvProgressRecod;
    CustomFontTextView tvDuration, tvLiveTExt, tvPosition, playerMsg;
    private Handler handlerBrightnessVolume;
    /**
     * Replaced with the music stream's real maximum in onCreate and again in
     * initBrightnessVolumeControl; onVolumeSlide scales drag distance by it.
     */
    private int maxVolume = 15;
    private boolean isMute = false;
    boolean Microphone_Plugged_in = false;
    private Toolbar toolbar;
    boolean isRewind = false;
    public PlayerView simpleExoPlayerView;
    private PlaybackControlView controlView;
    RelativeLayout lyWebView, lyAdsLandscape;
    private RecyclerView rvPlayerChannels;
    private LottieAnimationView rewView, forwardView;
    private AspectRatioFrameLayout aspectRatioFrameLayout;
    private ImageView playerThumbnail;
    private ImageView adClose;

    public AdsLoader adsLoader;
    LinearLayout retryLy, tv_live, tv_rewind;
    Handler liveViewsHandler;
    Runnable adRunnableLandscape;
    public TextView retryMsg;
    ProgressBar pbPage;
    WebView wbPage;
    Handler adHandlerLandscape;
    private MainResponse streamURLResponse;
    boolean pslDialogShowing = false;
    TrackSelectionDialog trackSelectionDialog;
    String dateTime;
    /**
     * Increased on every retryStream call and reset to 0 when a track selection dialog built here
     * is dismissed.
     */
    int retryCount = 0;
    boolean isAddedInContinueWatching = false;
    /**
     * Holds the slug of the first episode left through onDataChange; once it is set, later calls
     * post playback progress for the episode being left.
     */
    String previoudSlug = null;
    /**
     * True while a TV guide restart is playing and the live/rewind choice has not been made. While
     * set, STATE_READY and taps on the player show the choice overlay instead of the controller;
     * either choice clears it.
     */
    boolean isTvGuideOptionOnScreen = false;
    /**
     * Set on the TV guide restart path and cleared at the start of each onDataChange. showSeekBar
     * hides the position and duration labels while it is true.
     */
    boolean isTvGuidePlaying = false;
    private boolean isShowing = false;
    private final int defaultTimeout = 3000;
    private final long newPosition = -1L;


    /**
     * Receives the date chosen in the rewind date picker, then opens a time picker preset to the
     * current hour and minute. The chosen date and time together become the rewind moment sent to
     * the server.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            Log.e("date", "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            Calendar c = Calendar.getInstance();
            int startHour = c.get(Calendar.HOUR_OF_DAY);
            int startMinute = c.get(Calendar.MINUTE);
            int startDay = c.get(Calendar.DAY_OF_MONTH);
            int startMonth = c.get(Calendar.MONTH);
            Calendar calendar = Calendar.getInstance();

            final int endHour1 = calendar.get(Calendar.HOUR_OF_DAY);
            final int endMinute1 = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    // Hours and minutes are padded to two digits: hour 7 and minute 5 become "07"
                    // and "05", so the time part reads "07:05".
                    String hour = "", min = "";
                    if (hourOfDay <= 9)
                        hour = "0" + hourOfDay;
                    else
                        hour = String.valueOf(hourOfDay);

                    if (minute <= 9)
                        min = "0" + minute;
                    else
                        min = String.valueOf(minute);

                    // format: yyyy-MM-dd HH:mm
                    String selectedTiming = "";
                    // monthOfYear is zero-based, so one is added before formatting. monthOfYear 2
                    // becomes "03" through the first branch, monthOfYear 11 becomes "12" through
                    // the second; a day of 5 becomes "05" either way.
                    if ((monthOfYear + 1) <= 9) {
                        selectedTiming = hour + ":" + min;
                        selectedTiming = year + "-" + "0" + (monthOfYear + 1) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth) + " " + selectedTiming;
                    } else {
                        selectedTiming = hour + ":" + min;
                        selectedTiming = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth) + " " + selectedTiming;
                    }

                    Log.e("date-dvr", "" + selectedTiming);

                    // Logs a "Rewind" analytics event carrying the chosen moment and the slug.
                    new CustomEventsHelper(getActivity()).addAnalytics("Rewind", selectedTiming, SLUG + " " + selectedTiming, "");

                    // Requests the stream with is_rewind "yes" and the chosen moment. The rewind
                    // button set isRewind before opening the picker, so onSuccess will play the
                    // reply through playRewind.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", selectedTiming).toString(), "streaming_url");
                }
            }, endHour1, endMinute1,
                    false);

            // The time picker cannot be dismissed with back or an outside touch, so it closes only
            // through its own buttons.
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();
        }
    };


    /**
     * Reads the content arguments, prepares audio and the headset receiver, and resets the saved
     * track state; getArguments must not be null here.
     */
    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the sensor choose orientation again, in case an earlier screen forced one.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Points the static instance at the fragment the framework actually created, so
        // getInstance returns this attached fragment.
        fragment = PlayerContainerFragment.this;
        prefManager = new PrefManager(getContext());

        // The other content keys are read only when a slug was supplied; otherwise SLUG, TYPE,
        // TOPICS and ID keep their empty defaults.
        if (getArguments().getString(getResources().getString(R.string.key_slug)) != null) {
            SLUG = getArguments().getString(getResources().getString(R.string.key_slug));
            TYPE = getArguments().getString(getResources().getString(R.string.key_type));
            TOPICS = getArguments().getString(getResources().getString(R.string.key_topic));
            ID = getArguments().getString(getResources().getString(R.string.key_id));
            if (getArguments().getString(getResources().getString(R.string.key_from)) != null)
                KEY_FROM = getArguments().getString(getResources().getString(R.string.key_from));

            if (getArguments().getByteArray("bitmap") != null)
                playerThumnailBytrArray = getArguments().getByteArray("bitmap");
        }

        // The image bytes are dropped from the arguments once copied into the field, so the
        // argument bundle no longer carries them.
        if (getArguments().getByteArray("bitmap") != null)
            getArguments().remove("bitmap");
        Log.d(TAG, "TVGuide ----->" + KEY_FROM);

        orientationHandler = new Handler();

        // ApisClass calls back into this fragment, so every request made through apisClass ends in
        // onSuccess or the empty failure callbacks.
        apisClass = new ApisClass(getActivity(), PlayerContainerFragment.this);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Keeps the screen on for the whole time the activity hosts this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Updates the mute icons and isMute when a headset is plugged in or out; it only changes
        // icons and the flag, never the volume itself.
        mHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // The headset plug broadcast carries state 0 for unplugged and 1 for plugged in;
                // any other value is ignored.
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            Microphone_Plugged_in = false;
                            if (ivMute != null)
                                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                            if (ivVolume != null)
                                ivVolume.setImageResource(R.mipmap.ic_mute);
                            isMute = true;
                            break;
                        // On plug-in the icons follow the current music volume: above 0 shows
                        // unmuted, 0 (or no AudioManager) shows muted.
                        case 1:
                            Microphone_Plugged_in = true;
                            if (audioManager != null) {
                                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                                    if (ivMute != null)
                                        ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                                    if (ivVolume != null)
                                        ivVolume.setImageResource(R.mipmap.ic_ummute);
                                    isMute = false;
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
                        default:
                            break;
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // onPause unregisters this receiver and onResume registers it again.
        getActivity().registerReceiver(mHeadsetReceiver, filter);

        // A new fragment starts with no pending retry, no saved track size (-1 width and height)
        // and automatic track selection, so the size cap in onTracksChanged does not carry over
        // from earlier playback.
        retryCount = 0;
        isRetry = false;
        prefManager.setLastTrackWidth(-1);
        prefManager.setLastTrackHeight(-1);
        FrontEngine.getInstance().isAutoSelectedTrack = true;
    }

    private BroadcastReceiver mHeadsetReceiver;

    /**
     * Opens a socket on the namespace "/" plus the slug through MainActivity's socket manager;
     * once connected it subscribes to "counter", which feeds the live viewer count.
     */
    void connectSocket(final String strSlug) {
        mSocket = ((MainActivity) getActivity()).manager.socket("/" + strSlug);
        mSocket.connect();
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("SCOKET-ID", "" + mSocket.id());
                mSocket.on("counter", onCounter);
            }
        });
    }

    /**
     * Socket events arrive off the UI thread, so the handler hops to the UI thread before touching
     * views. The payload is read as a JSON object with an integer "count"; if it cannot be parsed,
     * the count views are hidden.
     */
    private final Emitter.Listener onCounter = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SCOKET-Live-Views", "" + args[0]);
                        try {
                            // For example a payload {"count": 1250} stores 1250 in liveView, which
                            // is formatted by FrontEngine and shown five seconds later.
                            JSONObject obj = new JSONObject(args[0].toString());
                            liveView = obj.getInt("count");
                            if (tvLiveViews != null) {
                                Log.e("SCOKET-Live-Views", "" + args[0]);
                                liveViewsHandler = new Handler();
                                Runnable liveViewsRunnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            tvLiveViews.setVisibility(View.VISIBLE);
                                            lyLiveCount.setVisibility(View.VISIBLE);
                                            tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                // Each update creates a new handler, so the view is refreshed five
                                // seconds after every counter event; onStop only clears the
                                // handler created last.
                                liveViewsHandler.postDelayed(liveViewsRunnable, 5000);
                            }
                        } catch (JSONException e) {
                            if (tvLiveViews != null) {
                                tvLiveViews.setVisibility(View.GONE);
                                lyLiveCount.setVisibility(View.GONE);
                            }
                        }

                    }
                });
            } catch (Exception e) {
                // Reached when posting to the UI thread fails, for example when the fragment is
                // detached and getActivity returns null.
                Log.e("SCOKET-Ex", "" + e);
                if (tvLiveViews != null) {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
    };

    ImageButton ivQuality, ivQualityLandscape;
    ImageView ivStats;

    /**
     * Message codes for handlerBrightnessVolume. handleMessage acts on MESSAGE_FADE_OUT and
     * MESSAGE_HIDE_CENTER_BOX.
     */
    static final int MESSAGE_SHOW_PROGRESS = 1;
    static final int MESSAGE_FADE_OUT = 2;
    static final int MESSAGE_SEEK_NEW_POSITION = 3;
    static final int MESSAGE_HIDE_CENTER_BOX = 4;
    static final int MESSAGE_RESTART_PLAY = 5;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootViewMain = inflater.inflate(R.layout.player_container_fragment_new, container, false);
        return rootViewMain;
    }

    /**
     * Creates the initial track selector and finds the motion layout and the player frame; the
     * rest of the views are found later through the posted runnables.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        singleMotionLayout = (SingleViewTouchableMotionLayout) rootViewMain.findViewById(R.id.videoMotionLayout);

        // This selector is replaced in initializePlayer when the player is created; the one built
        // here serves until then.
        final AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(getActivity(), trackSelectionFactory);

        playerFrame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);
        // initialise the player views in stages once the layout is in place
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Must run before the inner runnable: it finds simpleExoPlayerView, which
                // initializeExoControlView and the rest search for their controls.
                initPlayerMotionViews();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: initializeExoControlView sets controlView, which initPIP
                        // needs, and initPlayerVariables builds the data source factory that
                        // creatMediaSource needs before any stream is prepared.
                        initializeExoControlView();
                        initPlayerVariables();
                        initPIP();
                    }
                }, 150);
            }
        }, 100);
    }

    /**
     * Shows "Now Playing on TV" under the controller while casting and clears the text otherwise;
     * controlView is looked up again on each call.
     */
    public void initCastText(boolean isCasting) {
        try {
            this.controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
            tvCastText = rootViewMain.findViewById(R.id.tv_cast_text);
            if (isCasting)
                tvCastText.setText("Now Playing on TV");
            else
                tvCastText.setText("");
        } catch (Exception e) {
            Log.e("Ex-initCastText", "" + e);
        }
    }

    /**
     * Hides the player's buffering spinner, looking it up from the player view each time so it
     * works even before initLoader has stored it.
     */
    public void hideLoader() {
        try {
            PlaybackControlView controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
            pBPlayer = (ProgressBar) simpleExoPlayerView.findViewById(R.id.progress_bar_player);
            pBPlayer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Ex-hideLoader", "" + e);
        }
    }

    /**
     * Makes the toolbar in this layout the activity's action bar with the title hidden; the host
     * must be MainActivity or the cast fails and is logged.
     */
    private void initToolbar() {
        try {
            toolbar = rootViewMain.findViewById(R.id.toolbar);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.e("Ex-initToolbar", "" + e);
        }
    }

    /**
     * Request body for the normal stream: no date and is_rewind "no". The five-argument overload
     * below is used for rewinds and the restart variant adds timeshift.
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            jsonObject.put("slug", SLUG);
            jsonObject.put("date", "");
            jsonObject.put("type", TYPE);
            jsonObject.put("topic", TOPICS);
            jsonObject.put("is_rewind", "no");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    Drawable drawableFromURL(String URL) {
        final Drawable[] drawable = {null};

        Glide.with(this)
                .asBitmap()
                .load(URL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        drawable[0] = new BitmapDrawable(getResources(), resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
        // Race condition: drawable will not be created at this point
        return drawable[0];
    }


    /**
     * Finds the collapsed-player controls and wires the motion layout. Touching the collapsed
     * overlay expands the player, and transition callbacks enable or disable the controller
     * depending on the end state.
     */
    void initPlayerMotionViews() {
        try {
            tvMotionTitle = rootViewMain.findViewById(R.id.tv_channel_name);
            ivMotionPlayPause = rootViewMain.findViewById(R.id.iv_motion_play_pause);
            ivMotionClose = rootViewMain.findViewById(R.id.iv_motion_close);

            lyMotionView = rootViewMain.findViewById(R.id.ly_motion_view);
            // Returns true for every event so the overlay consumes all touches; lifting the finger
            // is what starts the transition to the end state.
            lyMotionView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            Log.i("TAG", "touched down");
                            break;

                        case MotionEvent.ACTION_UP:
                            singleMotionLayout.transitionToEnd();

                            Log.i("TAG", "touched up");
                            break;

                        default:
                            break;
                    }
                    return true;
                }
            });
            // Must follow the lookups above, because it attaches listeners to ivMotionPlayPause
            // and ivMotionClose.
            clickListeners();
            simpleExoPlayerView = rootViewMain.findViewById(R.id.player_view);
            singleMotionLayout.addListerner();
            Log.e("clcik", "play");
            singleMotionLayout.transitionToEnd();
            // Progress is mirrored to MainActivity's own motion layout, and on completion the
            // player is set up for the collapsed or the expanded state.
            singleMotionLayout.addTransitionListener(new MotionLayout.TransitionListener() {
                @Override
                public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                    Log.e("onTransitionStarted", "start");
                }

                @Override
                public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

                    // The controller is hidden as soon as the player starts moving, so it never
                    // shows over a half-collapsed player.
                    if (controlView != null && controlView.getVisibility() == View.VISIBLE) {
                        simpleExoPlayerView.hideController();
                    }

                    ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(progress));
                    Log.e("onChange", startId + " " + endId + " " + progress);
                }

                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                    Log.e("onComplete", Math.abs(currentId) + "");

                    // Collapsed: MainActivity's layout goes back to 0 progress, the loader, stats
                    // and PSL icons are hidden, and the controller is disabled. When the radio
                    // service is running, playback is also paused.
                    if (motionLayout.getCurrentState() == R.id.collapsed) {
                        try {

                            hidePlayerLoader();

                            ((MainActivity) getActivity()).motionLayout.setProgress(0.0f);
                            iS_VIEW_EXPANDED = false;

                            simpleExoPlayerView.hideController();

                            ivPSL.setVisibility(View.GONE);
                            ivStats.setVisibility(View.GONE);

                            if (RadioNotificationService.isServiceRunning) {
                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                    ivPSL.setVisibility(View.GONE);
                                    lyLiveCount.setVisibility(View.GONE);
                                    controlView.setEnabled(false);
                                    simpleExoPlayerView.setEnabled(false);
                                    simpleExoPlayerView.setUseController(false);

                                }
                            } else {
                                if (player != null) {
                                    lyLiveCount.setVisibility(View.GONE);
                                    ivPSL.setVisibility(View.GONE);
                                    controlView.setEnabled(false);
                                    simpleExoPlayerView.setEnabled(false);
                                    simpleExoPlayerView.setUseController(false);
                                }
                            }
                        } catch (Exception ex) {
                            Log.e("trans-comp", ex + "");
                        }
                    } else if (motionLayout.getCurrentState() == R.id.expanded) {
                        // Expanded: MainActivity's layout is set to 1 and the controller is usable
                        // again. The PSL icon returns only in portrait and only when the slug
                        // matches FrontEngine's PSL slug.
                        try {
                            ((MainActivity) getActivity()).motionLayout.setProgress(1.0f);

                            iS_VIEW_EXPANDED = true;
                            if (player != null) {
                                controlView.setEnabled(true);
                                if (!mExoPlayerFullscreen && SLUG.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                                    ivPSL.setVisibility(View.VISIBLE);
                                }
                                simpleExoPlayerView.setEnabled(true);
                                simpleExoPlayerView.setUseController(true);

                            }
                            playerControlsComponentsShowHide();


                        } catch (Exception ex) {
                            Log.e("trans-comp", ex + "");
                        }

                    }


                }

                @Override
                public void onTransitionTrigger(MotionLayout motionLayout, int triggerId,
                                                boolean positive, float progress) {

                }
            });
        } catch (Exception e) {
            Log.e("Ex", "initUIElements");
        }
    }

    /**
     * Pulses the icon by animating both scales to 1.1 and back, 310 ms each way, repeating until
     * the runnable below cancels it five seconds later.
     */
    void animation(ImageView iv) {
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.1f);


        ObjectAnimator imgObjAnimator = ObjectAnimator.ofPropertyValuesHolder(iv, propertyValuesHolder1, propertyValuesHolder2);
        imgObjAnimator.setDuration(310);
        imgObjAnimator.setRepeatCount(ValueAnimator.INFINITE);
        imgObjAnimator.setRepeatMode(ValueAnimator.REVERSE);
        imgObjAnimator.start();

        // Five seconds (1000 * 5 ms) after starting, the pulsing is stopped; exceptions from a
        // view already gone are logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    iv.clearAnimation();
                    iv.setAnimation(null);
                    imgObjAnimator.cancel();
                } catch (Exception e) {
                    Log.e("animation", e + "");
                }
            }
        }, 1000 * 5);

    }

    /**
     * Wires the collapsed-player buttons. Both ignore taps closer than one second apart through
     * DebouncedOnClickListener.
     */
    void clickListeners() {
        ivMotionPlayPause.setOnClickListener(new DebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                // Play/pause toggles playWhenReady and keeps the controller's own play and pause
                // buttons in step; it does nothing while the radio service runs, so the two never
                // play together.
                if (player != null && !RadioNotificationService.isServiceRunning) {
                    if (player.getPlayWhenReady()) {
                        player.setPlayWhenReady(false);
                        ivMotionPlayPause.setImageResource(R.mipmap.ic_play);
                        controlView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
                        controlView.findViewById(R.id.exo_play).setVisibility(View.VISIBLE);
                    } else {
                        player.setPlayWhenReady(true);
                        ivMotionPlayPause.setImageResource(R.mipmap.ic_player_pause);
                        controlView.findViewById(R.id.exo_pause).setVisibility(View.VISIBLE);
                        controlView.findViewById(R.id.exo_play).setVisibility(View.GONE);
                    }
                }
            }
        });

        // Closing the mini player removes the whole fragment through closeCurrentFragment.
        ivMotionClose.setOnClickListener(new DebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {

                closeCurrentFragment();

            }
        });


    }


    /**
     * Starts playback of streamURL, with AdTagURL used for pre-roll ads when not empty. The player
     * is built only if none exists; each call then seeks to a saved position if any and prepares a
     * new source, or hands the stream to the cast device.
     */
    void initializePlayer(String streamURL, String AdTagURL)
    {
        try
        {
            // Shows the thumbnail bytes over the video and fades them out, so a picture covers the
            // first frames.
            initThumnail();

            // Any player message is hidden one second after playback is started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    hidePlayerMsg();
                }
            }, 1000);
            Log.e("Stream-url",""+streamURL);



            // Only the first call (or the first after releasePlayer) builds a player; later calls
            // reuse it and just re-prepare. lastSeenTrackGroupArray is cleared so the first
            // onTracksChanged treats the groups as new.
            if (player == null)
            {
                // Create the player with the chosen track selection and set it on the view
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);
                inErrorState = false;
                // The same adaptive factory and selector are used either way. Only the log
                // follows the FrontEngine flag.
                if (FrontEngine.getInstance().isAutoSelectedTrack)
                {
                    ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(getActivity(),videoTrackSelectionFactory);
                    Log.e("newPlayer-->","adaptive True");

                }
                else
                {
                    ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector(getActivity(),videoTrackSelectionFactory);
                    Log.e("newPlayer-->","adaptive False");
                }



                // The player is built on this same trackSelector, so the size cap below and the
                // quality dialogs act on the selector the player uses.
                player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Reference comparison: the mapped track info is read only when the player
                        // reports a different TrackGroupArray object than last time.
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            Log.e(TAG, "onTracksChanged: ");
                            if (mappedTrackInfo != null) {
                                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                                mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO);

                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }



                        // The quality icons show the selected state when the first track
                        // selection's format is at least 720 pixels high: a 1080-high format gives
                        // the selected icon, a 480-high one the normal icon.
                        if (player!=null && player.getCurrentTrackSelections()!=null && player.getCurrentTrackSelections().get(0)!=null && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat()!=null) {
                            if (((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height >= 720 || ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height >= 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));

                            }
                        }

                            // Outside a retry, the current format's width, height and format are
                            // stored, which is what the cap below reads back. For a 1280x720
                            // format the stored values become 1280 and 720.
                            if (!isRetry && player.getCurrentTrackSelections() != null && player.getCurrentTrackSelections().get(0) != null && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat() != null)
                            {
                                prefManager.setLastTrackWidth(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().width);
                                prefManager.setLastTrackHeight(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                                prefManager.setLastTrackFormat(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                                isRetry = false;
                            }



                            Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                            // -1 in both stored values means no format has been saved yet.
                            // Otherwise, when the track is not auto-selected, the selector is
                            // capped at the saved size. If 1280x720 was stored, tracks larger
                            // than 1280x720 are not chosen.
                            if (!FrontEngine.getInstance().isAutoSelectedTrack && prefManager.getLastTrackWidth() != -1 && prefManager.getLastTrackHeight() != -1)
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
                            // Buffering shows the spinner and the play icon only when expanded,
                            // and makes the double-tap seek zones and the play zone unfocusable
                            // until the stream is ready.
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
                                    // Episodes only: the double-tap seek zones become focusable,
                                    // and a stored error position is restored once.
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

                                // Any ready state removes the spinner; the icon and the sliding
                                // panel listener then follow playWhenReady.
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

                                // With a TV guide restart waiting for the user, the live/rewind
                                // choice is shown 10 ms later, after this callback returns,
                                // instead of the normal controls.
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
                                    // After the ended listener runs, the controller is shown so
                                    // the user can replay or seek.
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

                    // Chooses a message for the retry overlay. The first try assumes an HTTP
                    // response error as the cause; when the cause is anything else the cast fails
                    // and the catch falls back to the error type. If that also throws, the stream
                    // is retried.
                    @Override
                    public void onPlayerError(ExoPlaybackException error)
                    {
                        Log.e("Ex-Player-state",""+error);
                        try {
                            // HTTP 403 is shown as a region restriction; any other HTTP status
                            // code gives the general "unavailable" message.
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

                                // Source errors only show a message when their text contains
                                // "Unable to connect"; other source errors leave the overlay
                                // hidden. Renderer, unexpected and unknown types each show their
                                // own message.
                                switch (error.type)
                                {
                                    case ExoPlaybackException.TYPE_SOURCE:
                                    {
                                        Log.e(TAG, "TYPE_SOURCE: " + error.getSourceException().getMessage());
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
                                    // Unknown error types ask the user to restart the app.
                                    default: {
                                        Log.e("onPlayerError", "" + error);
                                        lyRetry("Try Restarting your App");
                                    }

                                }
                            }
                            catch (Exception exr)
                            {
                                // Reached when even the type-based handling throws, for example
                                // when a source error has no message text; the same content is
                                // requested again.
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

                // eventLogger is added after the main listener, so it receives the same events
                // second.
                player.addListener(eventLogger);
                // Applied only when the player is created; later prepare calls keep whatever play
                // state the player already has.
                player.setPlayWhenReady(shouldAutoPlay);
                simpleExoPlayerView.setPlayer(player);
            }
            // startWindow is set by updateStartPosition when the previous player was released, so
            // playback resumes where it stopped. clearStartPosition before a request makes
            // playback start fresh instead.
            boolean haveStartPosition = startWindow != C.INDEX_UNSET;
            if (haveStartPosition) {
                simpleExoPlayerView.getPlayer().seekTo(startWindow, resumePosition);
            }


            // The local player is used unless FrontEngine reports an active cast session.
            if (!FrontEngine.getInstance().isCasting())
            {
                lyLiveCount.setVisibility(View.VISIBLE);
                ivMotionPlayPause.setImageResource(R.mipmap.ic_palyer_collapse_pause);
                // Every "/live/" segment is rewritten to "/app/", so ".../live/name.m3u8" is
                // played as ".../app/name.m3u8".
                streamURL = streamURL.replace("/live/","/app/");
                Log.e("url-play",""+streamURL);
                Log.e("StreamURL-N",""+streamURL);

                // resetPosition is false only when a saved start position was sought above, so
                // that seek is not undone; state is never reset here.
                player.prepare(creatMediaSource(AdTagURL,streamURL), haveStartPosition ? false : true, false);


            }
            else
            {
                // While casting, local playback stops and the same rewritten URL is loaded on the
                // cast device, using the name, description and thumbnail from the last stream
                // reply, so streamURLResponse must be set.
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
                        // The live type gets the live media description; every other type is
                        // loaded as on-demand content.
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

    /**
     * Returns the source to prepare: a plain HLS source when there is no ad tag or the user is
     * premium, otherwise the HLS source wrapped in an AdsMediaSource driven by an IMA ads loader.
     * mediaDataSourceFactory must already be built by initPlayerVariables.
     */
    MediaSource creatMediaSource(String AD_TAG_URL , String STREAM_URL)
    {
        MediaSource mediaSource;
        Log.e("AD_TAG_URL",AD_TAG_URL);
        // Is This Content Suppose to have Ads ??

        if (!TextUtils.isEmpty(AD_TAG_URL))
        {
            // Ads are added only for users who are not premium; premium users get the plain source
            // even when an ad tag exists.
            if (!new UserSubscription(getActivity()).isPremium())
            {

                // Free User ,Add An ADS here
                MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
                // The ad tag gets targeting parameters from the current reply, its genres and
                // HomeFragment's user topics appended by createAD_TAG_URL; streamURLResponse must
                // be set.
                String finalAD_TAG_URL = createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                // Builds the ad media sources for every content type the modules on the class
                // path can play.
                MediaSourceFactory factory = new DefaultMediaSourceFactory(mediaDataSourceFactory);

                // Only click, start and complete ad events are acted on; all other IMA events are
                // ignored.
                adsLoader = new ImaAdsLoader.Builder(getActivity()).setAdEventListener(new AdEvent.AdEventListener(){

                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        if (adEvent.getType() == AdEvent.AdEventType.CLICKED) onCustomADTap();
                        else if (adEvent.getType() == AdEvent.AdEventType.STARTED) onCustomADStarted();
                        else if (adEvent.getType() == AdEvent.AdEventType.COMPLETED) onCustomADCompleted();
                    }

                    public void onCustomADTap()
                    {
                        Log.e("Ad-Main","TAP");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL,"video_ad_click");

                    }

                    public void onCustomADStarted() {
                        Log.e("Ad-Main","Started");
                        ((BaseActivity) getActivity()).adTAG(finalAD_TAG_URL,"video_ad_view");

                        Bundle bundle = new Bundle();
                        bundle.putString("key","pre_roll");
                        new CustomEventsHelper(getActivity()).addEventCustom("ad_show",bundle);

                        //hide player views
                        simpleExoPlayerView.hideController();

                    }

                    public void onCustomADCompleted() {
                        hidePlayerMsg();
                        Log.e("Ad-Main","Completed");
                    }
                }).build();

                // The ad tag goes with the source; the final ad URL also identifies the ads.
                mediaSourceWithAds = new AdsMediaSource(contentMediaSource, new DataSpec(Uri.parse(finalAD_TAG_URL)), finalAD_TAG_URL, factory, adsLoader, new AdViewProvider() {
                    // Ads are drawn in the player view's overlay frame, which stopADs clears
                    // again.
                    @Override
                    public ViewGroup getAdViewGroup() {
                        return simpleExoPlayerView.getOverlayFrameLayout();
                    }
                });
                // The loader is tied to the player before initializePlayer prepares this source.
                adsLoader.setPlayer(player);
                mediaSource = mediaSourceWithAds;
            }

            else {
                // Premium users with an ad tag: the same chunkless HLS source as the no-ad case.
                mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));

            }




        }

        else
        {

            // No ad tag at all. Chunkless preparation lets HLS start from the playlist without
            // first loading media chunks.
            mediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(STREAM_URL));
        }
        return mediaSource;
    }

    /**
     * Puts LiveBottomFragment's shared instance below the player with the current content as
     * arguments. A live item is labelled with the channel type and anything else with the episode
     * type.
     */
    void initBottomFragment(boolean isLive, String SLUG, String TYPE, String ID, String TOPICS, boolean is_playback) {
        try {
            videoMotionFragment = LiveBottomFragment.getInstance();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getResources().getString(R.string.key_slug), SLUG);
            bundle.putString(getActivity().getResources().getString(R.string.key_id), ID);
            bundle.putString(getActivity().getResources().getString(R.string.key_topic), TOPICS);
            bundle.putBoolean(getActivity().getResources().getString(R.string.key_is_playback), is_playback);
            if (isLive) {
                bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_channel));
            } else {
                bundle.putString(getActivity().getResources().getString(R.string.key_type), getActivity().getResources().getString(R.string.key_type_episode));
            }

            // An instance already added is left as it is, with its old arguments, so a second call
            // does not replace it.
            if (videoMotionFragment.isAdded()) {
                return;
            } else {
                videoMotionFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // Replaced into the videoRecyclerView container under the live bottom tag, which
                // closeFullscreenDialog looks up later.
                transaction.replace(R.id.videoRecyclerView, videoMotionFragment, FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER);
                transaction.commit();
            }
        } catch (Exception e) {
            Log.e("Ex-initBottomFragment", "" + e);
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        return buildMediaSource(uri, null);
    }

    /**
     * Picks a source type from the URI or the override extension: a ".mpd" URI gives DASH, ".m3u8"
     * gives HLS with chunkless preparation, anything else plain progressive. Any other inferred
     * type throws IllegalStateException.
     */
    @SuppressWarnings("unchecked")
    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        @C.ContentType int type = Util.inferContentType(uri, overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Sets autoplay, clears the start position and builds the data source factory; this must run
     * before any source is built.
     */
    private void initPlayerVariables() {
        try {
            shouldAutoPlay = true;
            clearStartPosition();
            trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
            // The factory passes the shared BANDWIDTH_METER so the adaptive track selection has
            // bandwidth estimates.
            mediaDataSourceFactory = buildDataSourceFactory(true);
            mainHandler = new Handler();
            // The default handler is set only when it differs, so repeated calls leave it alone.
            if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
                CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
            }
        } catch (Exception e) {
            Log.e("Ex-initPlayerVariables", "" + e);
        }
    }

    /**
     * INDEX_UNSET in startWindow is what tells initializePlayer not to seek.
     */
    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    /**
     * Delegates to the application object, which must be a FrontEngine; passing null leaves the
     * factory without a bandwidth meter.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((FrontEngine) getActivity().getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Builds a 200 ms translation with absolute values that moves a view horizontally by
     * toPosition pixels and keeps it there after finishing.
     */
    TranslateAnimation animate(float toPosition) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, toPosition, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);
        return animate;
    }

    /**
     * After a pause (mResumeWindow) the player is only paused, so onResume can continue it.
     * Otherwise selector parameters and position are saved, the player is released and nulled, and
     * the next initializePlayer builds a new one.
     */
    public void releasePlayer() {
        try {
            if (player != null) {
                if (mResumeWindow) {
                    player.setPlayWhenReady(false);
                } else {
                    // Both are read from the live player, so they must come before release.
                    updateTrackSelectorParameters();
                    updateStartPosition();
                    player.release();
                    player = null;
                    mediaSource = null;
                }
            }
        } catch (Exception e) {
            Log.e("Ex-releasePlayer", "" + e);
        }
    }

    /**
     * Keeps the current selector parameters so they are not lost when the player goes away.
     */
    private void updateTrackSelectorParameters() {
        try {

            if (trackSelector != null) {
                trackSelectorParameters = trackSelector.getParameters();
            }
        } catch (Exception e) {
            Log.e("Ex-updTrackSelcParam", "" + e);
        }
    }

    /**
     * Records window, position and play state for initializePlayer to seek back to.
     */
    private void updateStartPosition() {
        try {
            if (player != null) {
                startAutoPlay = player.getPlayWhenReady();
                startWindow = player.getCurrentWindowIndex();
                // Negative content positions are clamped to 0.
                resumePosition = Math.max(0, player.getContentPosition());
            }
        } catch (Exception e) {
            Log.e("Ex-updateStartPosition", "" + e);
        }
    }

    /**
     * Dispatches on the endpoint tag: stream replies start playback, channel replies fill the
     * in-player channel list, and progress replies are only logged. Every tag ends by refreshing
     * the control layout, and any exception is logged with the tag.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String url) {
        try {
            if (url.equalsIgnoreCase("streaming_url")) {
                streamURLResponse = new Gson().fromJson(jsonObject.toString(), MainResponse.class);
                // is_playback is taken before the status check, so it reflects the reply even when
                // status is false.
                is_playback = streamURLResponse.getData().isIs_playback();
                if (streamURLResponse.isStatus()) {
                    if (tvNamePlayerLandscape != null) {
                        tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                    }
                    // Portrait shows the small rewind icon, landscape the rewind row; either
                    // appears only when the content supports playback rewind.
                    if (!mExoPlayerFullscreen) {
                        // PORTRAIT
                        if (is_playback) {
                            ivRewind.setVisibility(View.VISIBLE);
                        } else {
                            ivRewind.setVisibility(View.GONE);
                        }
                    } else {
                        // LANDSCAPE
                        if (is_playback) {
                            lyRewind.setVisibility(View.VISIBLE);
                        } else {
                            lyRewind.setVisibility(View.GONE);
                        }
                    }

                    // Rewinding plays the reply's URL through playRewind with no ad tag; otherwise
                    // the go-live icon is reset and initializePlayer is used.
                    if (isRewind) {
                        setUpGoLiveRewind(true);
                        playRewind(streamURLResponse.getData().getLive_stream_url(), true);
                    } else {
                        setUpGoLiveRewind(false);
                        // A retry starts the stream without ads and clears the retry flag; a
                        // normal start passes the reply's ad tag.
                        if (isRetry) {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                            isRetry = false;
                        } else {
                            initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                        }
                    }
                    // The live flag, name, genres and user topics are recorded for ad targeting
                    // through CustomEventsHelper.
                    if (isLive) {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                    } else {
                        new CustomEventsHelper(getActivity()).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);
                    }
                    // The PSL and stats icons are set up 800 ms later for the new slug.
                    showPSL(SLUG);
                    showCoronaStats(SLUG);
                }
            } else if (url.equalsIgnoreCase("get_channels")) {
                // Keeps only channels whose status equals the live type string: ten returned
                // channels with three live ones give a list of three.
                PlayerChannelsModel channelsModel = new Gson().fromJson(jsonObject.toString(), PlayerChannelsModel.class);
                ArrayList<Channel> arrayList = new ArrayList<>();
                for (int i = 0; i < channelsModel.getData().getArrayList().size(); i++) {
                    if (channelsModel.getData().getArrayList().get(i).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        arrayList.add(channelsModel.getData().getArrayList().get(i));
                    }
                }
                initChannelRv(arrayList);
            } else if (url.equalsIgnoreCase("add-continued-content")) {
                Log.d("Added", "ContinueWatching");
            }
            // Runs for every endpoint tag so the seek bar, live text and viewer count match the
            // current content.
            playerControlsComponentsShowHide();
        } catch (Exception e) {
            Log.e(TAG + " " + url, "" + e);
        }
    }

    /**
     * Collects each entry's genre in list order for the ad tag and analytics.
     */
    String gettingGenres(ArrayList<GenreForAnalytics> arrayList) {
        ArrayList<String> arrayListTopic = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            arrayListTopic.add(arrayList.get(i).getGenre());
        }

        String s = "";
        if (arrayListTopic.size() > 0) {
            JSONArray jsonArray = new JSONArray(arrayListTopic);
            // The JSON array brackets are stripped, so genres ["news", "drama"] become
            // "\"news\",\"drama\"" (createAD_TAG_URL drops the quotes). An empty genre list
            // returns "".
            s = jsonArray.toString().substring(1, jsonArray.toString().length() - 1);
        }

        Log.e("Genre-ArrayList", s);
        return s;
    }

    /**
     * The first start requests the stream 400 ms later. After a pause, mResumeWindow is set and
     * onResume resumes instead, so no second request is made here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mResumeWindow) {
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
    }

    /**
     * mResumeWindow is set before releasePlayer, so the player is only paused and kept for
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        mResumeWindow = true;
        releasePlayer();
        // The volume observer is dropped and nulled so onResume registers a fresh one.
        if (mSettingsContentObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
            mSettingsContentObserver = null;
        }
        if (getActivity() != null && mHeadsetReceiver != null) {

            getActivity().unregisterReceiver(mHeadsetReceiver);
        }
        // The viewer count socket is disconnected; onResume reconnects it for live content.
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Continues after a pause: an existing player resumes (unless the radio service is running)
     * and a missing one is requested again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mResumeWindow) {
            if (player != null) {
                // With the radio service running the player stays paused, so only one audio source
                // plays.
                player.setPlayWhenReady(RadioNotificationService.isServiceRunning ? false : true);
            } else {
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            }
            mResumeWindow = false;
            // Live content reconnects the socket if one existed; with no socket, the count views
            // are hidden.
            if (isLive) {
                if (mSocket != null) {
                    connectSocket(SLUG);
                } else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
        // Registers the headset receiver again after onPause removed it.
        if (getActivity() != null && mHeadsetReceiver != null) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(mHeadsetReceiver, intentFilter);
        }
        // Watches every system setting, including descendants, so volume changes made outside the
        // app update the mute icons and seek bar.
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            getActivity().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
        }
    }

    /**
     * Builds the socket join payload; a JSONException leaves the fields added so far.
     */
    JSONObject socketJsonParams(String slug, String socketId) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("channel_slug", slug);
            object.put("socket_id", socketId);
        } catch (JSONException e) {
        }
        return object;
    }

    public void onDataChange(String SLUG, String TYPE, boolean clicked, String TOPICS, String ID) {
        isTvGuidePlaying = false;
        // Progress is posted only for non-temp users leaving an episode. The first such call only
        // records previoudSlug, and later calls send the episode being left (the fields still
        // hold it) with the time shown in tvPosition, converted to seconds.
        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp") && this.TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            if (!MyUtils.isNullOrEmpty(previoudSlug)) {
                apisClass.ApiCall(adContinueParms(this.SLUG, "" + ManagerTime.timeToSeconds(tvPosition.getText().toString())).toString(), "add-continued-content");
            } else {
                previoudSlug = SLUG;
            }
        }
        try {
            // The fields take the new content before any request, so onSuccess and the listeners
            // see the new values.
            this.SLUG = SLUG;
            this.TYPE = TYPE;
            this.TOPICS = TOPICS;
            isLive = isLive(TYPE);
            this.ID = ID;

            ((MainActivity) getActivity()).stopADs();
            // A connected socket is moved to the new slug's namespace and a missing one is
            // created; an existing but disconnected socket is left alone.
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(SLUG);
                }
            } else {
                connectSocket(SLUG);
            }

            // The forward and rewind animations are hidden for live content and shown for
            // episodes.
            if (forwardView != null && rewView != null) {
                if (isLive) {
                    forwardView.setVisibility(View.GONE);
                    rewView.setVisibility(View.GONE);
                } else {
                    forwardView.setVisibility(View.VISIBLE);
                    rewView.setVisibility(View.VISIBLE);
                }
            }
            // TV guide entries are handled once, since KEY_FROM is cleared. A channel with a date
            // or time argument plays from that moment: the two are joined with a space, so date
            // "d" and time "t" give "d t", and a missing one appears as "null".
            if (KEY_FROM.equalsIgnoreCase("TV_Guide")) {
                KEY_FROM = "";
                if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_channel))) {
                    if (getArguments().getString(getResources().getString(R.string.key_date)) != null || getArguments().getString(getResources().getString(R.string.key_time)) != null) {
                        dateTime = getArguments().getString(getResources().getString(R.string.key_date)) + " " + getArguments().getString(getResources().getString(R.string.key_time));
                        isRewind = true;
                        shouldAutoPlay = false;
                        isTvGuideOptionOnScreen = true;
                        isTvGuidePlaying = true;
                        // Restart request: autoplay off and the live/rewind choice pending, so the
                        // user decides where playback starts.
                        apisClass.ApiCall(streamURLParamsForRestart(SLUG, TYPE, "", "yes", dateTime).toString(), "streaming_url");
                    } else {
                        apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                    }
                } else {
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            } else {
                // A click on new content expands the player 200 ms later and discards any saved
                // position, so the new stream starts fresh.
                if (!clicked) {
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                singleMotionLayout.transitionToEnd();
                            } catch (Exception e) {
                            }

                        }
                    }, 200);
                    clearStartPosition();
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            }

            // Outside a rewind, the bottom fragment is rebuilt unless this is a retry or a
            // playlist item was just clicked there. During a rewind it is rebuilt only when the
            // arguments came from the TV guide.
            if (!isRewind) {
                if (LiveBottomFragment.getInstance() != null) {
                    if (isRetry) {

                    } else {
                        if (!LiveBottomFragment.getInstance().playListItemClicked) {
                            initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                        }
                    }
                } else {
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            } else {
                if(getArguments().getString(getResources().getString(R.string.key_from)).equalsIgnoreCase("TV_Guide")){
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            }
            // The controls are refreshed and any retry overlay is removed, since new content is
            // being loaded.
            playerControlsComponentsShowHide();
            if (lyRetry != null) {
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * Variant used when a thumbnail is supplied. It skips progress posting, the TV guide path and
     * the forward/rewind visibility, shows the thumbnail 200 ms later, rebuilds the bottom
     * fragment without the retry check and shows the controller.
     */
    public void onDataChange(String SLUG, String TYPE, boolean clicked, String TOPICS, String ID, byte[] thumnailPlayer) {
        isTvGuidePlaying = false;

        try {
            this.SLUG = SLUG;
            this.TYPE = TYPE;
            this.TOPICS = TOPICS;
            isLive = isLive(TYPE);
            this.ID = ID;
            this.playerThumnailBytrArray = thumnailPlayer;

            ((MainActivity) getActivity()).stopADs();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        initThumnail();

                    } catch (Exception e) {
                    }
                }
            }, 200);

            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    connectSocket(SLUG);
                }
            } else {
                connectSocket(SLUG);
            }

            if (!clicked) {
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            singleMotionLayout.transitionToEnd();
                        } catch (Exception e) {
                        }
                    }
                }, 200);
                clearStartPosition();
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
            }

            if (!isRewind) {
                if (LiveBottomFragment.getInstance() != null) {
                    if (!LiveBottomFragment.getInstance().playListItemClicked) {
                        initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                    }
                } else {
                    initBottomFragment(isLive, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            }
            playerControlsComponentsShowHide();
            if (simpleExoPlayerView != null) {
                simpleExoPlayerView.showController();
            }

            if (lyRetry != null) {
                if (lyRetry.getVisibility() == View.VISIBLE) {
                    lyRetry.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.e("Ex-onDataChange", "" + e);
        }
    }

    /**
     * "channel" is live and "episode" is not, ignoring case; any other value, or null (caught),
     * gives false.
     */
    boolean isLive(String TYPE) {
        boolean isLive = false;
        try {
            if (TYPE.equalsIgnoreCase("channel")) {
                isLive = true;
            } else if (TYPE.equalsIgnoreCase("episode")) {
                isLive = false;
            }
        } catch (Exception e) {
            Log.e("Ex-isLive", "" + e);
        }
        return isLive;
    }

    /**
     * Finds every control inside the player view and wires them. Order matters: controlView must
     * be set first, and initFullscreenDialog must run before initBrightnessVolumeControl, which
     * reads the dialog's window.
     */
    void initializeExoControlView() {
        try {
            controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
            simpleExoPlayerView.hideController();
            lyPlayerChannel = simpleExoPlayerView.findViewById(R.id.ly_player_channel);
            lyParentControls = simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
            ivChannelClose = simpleExoPlayerView.findViewById(R.id.iv_close_channel);
            rvPlayerChannels = simpleExoPlayerView.findViewById(R.id.rv_channel);
            ((BaseActivity) getActivity()).setUpMediaRouteButton(controlView);
            // Creates the dialog now so the fullscreen button and the brightness slider have it
            // ready.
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
            initLyScreenshot(controlView, simpleExoPlayerView);
            initLyRecord(controlView);
            initPlayerMsg(controlView);
            initLyAdLandscape(simpleExoPlayerView);
            initTvNamePlayerLandscape(controlView);
            // While the controller shows, the stats and PSL icons are hidden; when it hides they
            // come back, each only when its switch is on and the slug matches.
            simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                @Override
                public void onVisibilityChange(int i) {
                    if (i == View.VISIBLE) {
                        ivStats.setVisibility(View.GONE);
                        ivPSL.setVisibility(View.GONE);
                    } else {
                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG)) {
                                ivStats.setVisibility(View.VISIBLE);
                            }
                        }
                        if (FrontEngine.getInstance().PSL_SWITCH) {
                            if (SLUG.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                                ivPSL.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
            // Channel list request; the reply reaches onSuccess under "get_channels", by which
            // time rvPlayerChannels has been found.
            apisClass.ApiCall("", "get_channels");
            // A tap hides a visible controller; otherwise it shows the TV guide choice or the
            // controller for three seconds. Returning false lets the player view still handle the
            // touch.
            simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (controlView.getVisibility() == View.VISIBLE) {
                        simpleExoPlayerView.hideController();
                    } else {

                        if (isTvGuideOptionOnScreen) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lyLiveRewind();
                                }
                            }, 10);
                        } else {
                            simpleExoPlayerView.showController();
                            simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                        }
                    }
                    return false;
                }
            });

        } catch (Exception ex) {
            Log.e("Ex-initExoControlView", "" + ex);
        }
    }


    /**
     * Fills the horizontal channel list inside the player. The close button restores the controls,
     * and the lock icon in fullscreen; picking a channel switches playback to it.
     */
    void initChannelRv(final ArrayList<Channel> channels) {
        try {
            rvPlayerChannels.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
            rvPlayerChannels.setNestedScrollingEnabled(false);
            rvPlayerChannels.setVisibility(View.VISIBLE);
            lyPlayerChannel.setVisibility(View.GONE);
            ivChannelClose.setOnClickListener(new DebouncedOnClickListener(800) {
                @Override
                public void onDebouncedClick(View v) {
                    if (mExoPlayerFullscreen) {
                        ivLock.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivLock.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    lyParentControls.animate()
                            .alpha(1.0f)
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
                    lyPlayerChannel.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            lyPlayerChannel.setVisibility(View.GONE);
                        }
                    });
                }
            });
            final PlayerChannelAdapter adapter = new PlayerChannelAdapter(getActivity(), channels);
            rvPlayerChannels.setAdapter(adapter);
            // The highlighted position is the last channel whose slug matches, or 0 when none
            // does.
            int selected = 0;
            for (int i = 0; i < channels.size(); i++) {
                if (SLUG.equalsIgnoreCase(channels.get(i).getSlug())) {
                    selected = i;
                }
            }
            adapter.setActive(SLUG, selected);
            // Switching channel resets rewind and saved position, shows the tapped item's image as
            // a thumbnail, requests the stream and rebuilds the bottom fragment as live.
            adapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
                @Override
                public void onItemClicked(int pos, ArrayList<Channel> channels, ImageView ivSS) {
                    clearStartPosition();
                    initThumnailNew(ivSS);
                    SLUG = channels.get(pos).getSlug();
                    adapter.setActive(SLUG, pos);
                    TYPE = getResources().getString(R.string.key_type_channel);
                    TOPICS = channels.get(pos).getTopic();
                    ID = channels.get(pos).getId();
                    isRewind = false;
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                    initBottomFragment(true, SLUG, TYPE, ID, TOPICS, is_playback);
                }
            });


        } catch (Exception ex) {
            Log.e("Ex-initChannelRv", "" + ex);
        }
    }

    /**
     * Shows the bitmap of the tapped list image over the player and fades it out; with no image
     * view the thumbnail is hidden.
     */
    private void initThumnailNew(ImageView imageView) {
        playerThumbnail = (ImageView) ((PlayerControlView) simpleExoPlayerView.findViewById(R.id.exo_controller)).findViewById(R.id.iv_thumnail);
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }
        if (imageView != null) {
            playerThumnailBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnailNew();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * The fade runs only on API 21 and above; below that the thumbnail stays as set.
     */
    private void hidePlayerThmnailNew() {
        if (playerThumnailBitmap != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffectNew(playerThumbnail);
            }
        }
    }

    /**
     * Fades the view from opaque to clear over 1.5 seconds and then sets it GONE so it no longer
     * takes touches or space.
     */
    private void hideWithRevealEffectNew(final View v) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
        fadeIn.setDuration(1500);
        fadeIn.start();
    }


    /**
     * Sets the mute icon from the current music volume and toggles mute on click. Muting saves the
     * volume in PrefManager first, so unmuting can restore it.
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
                    // ivVolume is found later by initBrightnessVolumeControl, so it is ready
                    // before any click arrives.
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
        } catch (Exception ex) {
            Log.e("Ex-initMuteButton", "" + ex);
        }
    }


    void initLog() {
        ivLOGO = simpleExoPlayerView.findViewById(R.id.logo);
    }

    /**
     * Makes the view visible at once, then fades it from clear to opaque over two seconds.
     */
    private void showWithRevealEffect(final View v) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        fadeIn.setDuration(2000);
        v.setVisibility(View.VISIBLE);
        fadeIn.start();
    }


    /**
     * Decodes the stored thumbnail bytes and shows them over the player with a fade; with no bytes
     * the thumbnail is hidden.
     */
    private void initThumnail() {
        playerThumbnail = (ImageView) ((PlayerControlView) simpleExoPlayerView.findViewById(R.id.exo_controller)).findViewById(R.id.iv_thumnail);
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }
        if (playerThumnailBytrArray != null) {
            playerThumnailBitmap = BitmapFactory.decodeByteArray(playerThumnailBytrArray, 0, playerThumnailBytrArray.length);
            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnail();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    private void hidePlayerThmnail() {
        if (playerThumnailBitmap != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffect(playerThumbnail);
            }
        }
    }

    /**
     * Finds the live viewer count views and shows them only when the socket is connected and the
     * content is live. The count text is also refreshed five seconds later.
     */
    void initLiveViews(View controlView) {
        try {
            tvLiveViews = controlView.findViewById(R.id.tv_live_views);
            tvLiveViews.setVisibility(View.GONE);
            lyLiveCount = controlView.findViewById(R.id.ly_live_count);
            lyLiveCount.setVisibility(View.GONE);
            liveViewsHandler = new Handler();
            liveViewsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                    } catch (Exception ignored) {
                    }
                }
            }, 5000);
            // Connected and live shows the count; connected but not live, disconnected, or no
            // socket all hide it.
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
        } catch (Exception ex) {
            Log.e("Ex-initLiveViews", "" + ex);
            tvLiveViews.setVisibility(View.GONE);
            lyLiveCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same fade-out as the variant above: 1.5 seconds to clear, then GONE.
     */
    private void hideWithRevealEffect(final View v) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                v.setVisibility(View.GONE);
            }
        });
        fadeIn.setDuration(1500);
        fadeIn.start();
    }


    /**
     * Opening the channel list fades out the lock icon and the controls over 500 ms and fades in
     * the list; the controller is hidden once the controls are gone.
     */
    void initChannelsButton() {
        try {
            ivPlayerChannel = controlView.findViewById(R.id.iv_channel);
            ivPlayerChannel.setVisibility(View.VISIBLE);
            lyPlayerChannels = controlView.findViewById(R.id.ly_channel);
            lyPlayerChannels.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (rvPlayerChannels != null) {
                        ivLock.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ivLock.setVisibility(View.GONE);
                            }
                        });
                        lyParentControls.animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        simpleExoPlayerView.hideController();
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
        } catch (Exception ex) {
            Log.e("Ex-initChannelsButton", "" + ex);
        }
    }


    /**
     * Mute sets the music volume to 0; unmute restores the volume saved in PrefManager. Flags 0
     * means no system volume UI appears.
     */
    public void setMute(boolean isMut) {
        try {
            if (isMut) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefManager.getLastVolume(), 0);
            }
        } catch (Exception ex) {
            Log.e("Ex-setMute", "" + ex);
        }
    }

    /**
     * The fullscreen button enters the full-screen dialog when in portrait and leaves it
     * otherwise.
     */
    private void initFullscreenButton() {
        try {
            mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
            mFullScreenButton.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!mExoPlayerFullscreen) {
                        FrontEngine.getInstance().isIsFullScreenPress = true;
                        openFullscreenDialog(true);
                    } else {
                        closeFullscreenDialog(true);
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("Ex-initFullscrButton", "" + ex);
        }
    }


    /**
     * The player view is moved into this full-screen dialog in landscape. Back closes fullscreen
     * when active, and otherwise falls through to the dialog's normal back handling.
     */
    private void initFullscreenDialog() {
        try {
            mFullScreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    // Back is ignored while controls are locked or a recording is running
                    if (!FrontEngine.getInstance().isControlsLock && !(((BaseActivity) getActivity()).hbRecorder.isBusyRecording())) {
                        if (mExoPlayerFullscreen) {
                            closeFullscreenDialog(true);

                        }
                        else
                            super.onBackPressed();
                    }
                }
            };
        } catch (Exception ex) {
            Log.e("Ex-initFullscrDialog", "" + ex);
        }
    }

    /**
     * Enters landscape mode: shows the landscape ad and name, moves the player into the dialog,
     * switches layouts to the full-screen variants and requests landscape. The flag is set here,
     * not when the view move finishes.
     */
    public void openFullscreenDialog(boolean isButtonPressed) {
        try {
            if (!inErrorState) {
                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);
                ivPip.setVisibility(View.GONE);
                // The player view is moved 300 ms later, after the dialog is shown; a view must
                // leave its parent before it can be added elsewhere.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                        mFullScreenDialog.addContentView(simpleExoPlayerView,
                                                         new ViewGroup.LayoutParams
                                                                 (ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  ViewGroup.LayoutParams.MATCH_PARENT));


                    }
                }, 300);
                mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_skrink));
                mExoPlayerFullscreen = true;

                mFullScreenDialog.show();

                // Landscape shows the brightness and volume boxes, the lock and the bottom row,
                // and hides the portrait mute, quality and rewind icons.
                volumeBOX.setVisibility(View.VISIBLE);
                brightnessBOX.setVisibility(View.VISIBLE);
                setParamExoForwardRew(true);
                setParamsExoProgress(true);
                setFullScreenParam(true);
                setDurationParams(true);
                ivLock.setVisibility(View.VISIBLE);
                lyControlBottom.setVisibility(View.VISIBLE);
                ivMute.setVisibility(View.GONE);
                ivQuality.setVisibility(View.GONE);
                ivRewind.setVisibility(View.GONE);
                if (is_playback) {
                    lyRewind.setVisibility(View.VISIBLE);
                }
                // Live content shows the channel list button unless rewinding; episodes hide it,
                // the live text and the rewind row.
                if (isLive) {
                    if (isRewind) {
                        lyPlayerChannels.setVisibility(View.GONE);
                    } else {
                        lyPlayerChannels.setVisibility(View.VISIBLE);
                    }
                    showLiveText();
                } else {
                    hideLiveText();
                    lyPlayerChannels.setVisibility(View.GONE);
                    lyRewind.setVisibility(View.GONE);
                }
            }

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrontEngine.getInstance().isIsFullScreenPress = true;
            if (Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) // Auto-rotate is enabled: release the forced orientation after a delay.
            {
                // With auto-rotate on, the forced landscape is released two seconds later so the
                // sensor controls orientation again.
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
            // Moves the PSL and stats icons to their landscape margins.
            paramsIVPSL(true);
        } catch (Exception e) {
            Log.e("openFullscreenDialog", "" + e);
        }
    }

    /**
     * Leaves landscape mode: cancels the pending landscape ad, restores portrait layouts and
     * icons, moves the player view back into frameFullScreen and dismisses the dialog.
     */
    public void closeFullscreenDialog(boolean isButtonPressed) {
        singleMotionLayout.transitionToEnd();
        try {
            // Removing the pending runnable stops the landscape ad from appearing after fullscreen
            // was left.
            if (adHandlerLandscape != null)
                adHandlerLandscape.removeCallbacks(adRunnableLandscape);
            visibilityAdOnLandscape(false);
            visibilityNameOnLandscape(false);
            simpleExoPlayerView.setFocusableInTouchMode(false);
            simpleExoPlayerView.setFocusable(true);
            volumeBOX.setVisibility(View.GONE);
            brightnessBOX.setVisibility(View.GONE);
            setParamExoForwardRew(false);

            setParamsExoProgress(false);
            setFullScreenParam(false);
            ivLock.setVisibility(View.GONE);
            lyControlBottom.setVisibility(View.GONE);
            ivMute.setVisibility(View.VISIBLE);
            ivQuality.setVisibility(View.VISIBLE);
            setDurationParams(false);
            if (is_playback) {
                ivRewind.setVisibility(View.VISIBLE);
            }
            lyRewind.setVisibility(View.GONE);
            if (getChildFragmentManager().findFragmentByTag(FragmentTAGS.TAG_LIVE_BOTTOM_CONTAINER) != null)
                getChildFragmentManager().beginTransaction().attach(videoMotionFragment);
            FrontEngine.getInstance().isIsFullScreenPress = false;
            // Portrait is forced first and released to the sensor two seconds later, so the screen
            // turns back before auto-rotate can flip it again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    } catch (Exception e) {

                    }
                }
            }, 2000);


            // The player view returns to the portrait frame; only channels get the PiP icon back.
            try {
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                ((FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen)).addView(simpleExoPlayerView);
                singleMotionLayout.transitionToEnd();
                if (TYPE.equalsIgnoreCase("channel"))
                    ivPip.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                Log.e("exce", "" + ex);
            }
            // The flag is cleared only after the view has been moved back.
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();
            mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_expand));
            paramsIVPSL(false);
        } catch (Exception e) {
            Log.e("CloseFullDialogEx", "" + e);
        }

    }

    /**
     * Stores the player's buffering spinner for showPlayerLoader and hidePlayerLoader, which do
     * nothing while it is null.
     */
    void initLoader() {
        try {
            if (simpleExoPlayerView != null)
                pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        } catch (Exception Ex) {
            Log.e("Ex-initLoader", "" + Ex);
        }
    }

    public void showPlayerLoader() {
        try {
            if (pBPlayer != null)
                pBPlayer.setVisibility(View.VISIBLE);
        } catch (Exception Ex) {
            Log.e("Ex-showPlayerLoader", "" + Ex);
        }
    }

    void hidePlayerLoader() {
        try {
            if (pBPlayer != null)
                pBPlayer.setVisibility(View.GONE);
        } catch (Exception Ex) {
            Log.e("Ex-hidePlayerLoader", "" + Ex);
        }
    }

    /**
     * ivGoLive comes from initRewind; hiding it removes the live/rewind indicator for episodes.
     */
    void hideLiveText() {
        try {
            if (simpleExoPlayerView != null)
                ivGoLive.setVisibility(View.GONE);
        } catch (Exception Ex) {
            Log.e("Ex-hideLiveText", "" + Ex);
        }
    }

    void showLiveText() {
        try {
            if (simpleExoPlayerView != null)
                ivGoLive.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Log.e("Ex-showLiveText", "" + e);
        }
    }

    /**
     * Back arrow: in portrait it collapses the motion layout to its start state; in fullscreen it
     * leaves the dialog.
     */
    private void initDownButton() {
        /**
         * Button back
         */
        try {

            ivArrowDown = controlView.findViewById(R.id.back);
            ivArrowDown.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View view) {
                    if (!mExoPlayerFullscreen) singleMotionLayout.transitionToStart();
                    else closeFullscreenDialog(false);
                }
            });
        } catch (Exception Ex) {
            Log.e("Ex-initDownButton", "" + Ex);
        }
    }

    /**
     * Shows the progress bar, and shows the position and duration labels reset to "00:00" unless a
     * TV guide restart is playing. In fullscreen the position label is moved to its landscape
     * place.
     */
    void showSeekBar() {
        try {
            if (simpleExoPlayerView != null) {
                controlView.findViewById(R.id.exo_progress).setVisibility(View.VISIBLE);
                CustomFontTextView tvSeperator = controlView.findViewById(R.id.separator);
                if (!isTvGuidePlaying) {
                    tvPosition = controlView.findViewById(R.id.exo_position);
                    tvPosition.setVisibility(View.VISIBLE);
                    tvPosition.setText("00:00");
                    tvDuration = controlView.findViewById(R.id.exo_duration);
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText("00:00");
                    tvSeperator.setVisibility(View.VISIBLE);
                } else {
                    tvPosition.setVisibility(View.INVISIBLE);
                    tvDuration.setVisibility(View.INVISIBLE);
                    tvSeperator.setVisibility(View.INVISIBLE);
                }
                if (mExoPlayerFullscreen) setDurationParams(true);
            }
        } catch (Exception e) {
            Log.e("Ex-showSeekBar", "" + e);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space, so the other controls do not shift when live
     * content hides the seek bar.
     */
    void hideSeekBar() {
        try {
            if (simpleExoPlayerView != null) {
                controlView.findViewById(R.id.exo_progress).setVisibility(View.INVISIBLE);
                tvPosition = controlView.findViewById(R.id.exo_position);
                tvPosition.setVisibility(View.INVISIBLE);
                tvDuration.setVisibility(View.INVISIBLE);
                CustomFontTextView tvSeperator = controlView.findViewById(R.id.separator);
                tvSeperator.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Log.e("Ex-hideSeekBar", "" + e);
        }
    }

    /**
     * The rewind icon starts hidden until a reply with playback support shows it. Rewind opens the
     * date picker; go live returns to the live stream.
     */
    void initRewind(View viewP) {
        ivRewind = viewP.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
        ivGoLive = viewP.findViewById(R.id.iv_go_to_live);
        tvGoToLive = viewP.findViewById(R.id.tv_go_to_live);
        lyGoToLive = viewP.findViewById(R.id.ly_go_live);
        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                isRewind = true;
                showDatePicker();
            }
        });
        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // Go live acts only while rewinding: it requests the live channel stream, then
                // hides the seek bar and resets the go-live icon.
                if (isRewind) {
                    isRewind = false;
                    onDataChange(SLUG, getResources().getString(R.string.key_type_channel), false, TOPICS, ID);
                    forRewindHideShowLiveSeekbaar(isRewind);
                    setUpGoLiveRewind(isRewind);
                }

            }
        });

    }

    /**
     * Opens the date picker on today's year, month and day; the picked date goes to ondate, which
     * asks for the time.
     */
    private void showDatePicker() {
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
        // Shown through the activity's platform fragment manager.
        date.show(getActivity().getFragmentManager(), "Date Picker");
    }


    /**
     * Restart request for a TV guide entry: the rewind flag, the moment, and timeshift true.
     */
    JSONObject streamURLParamsForRestart(String SLUG, String TYPE, String TOPICS, String isRewind, String date) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("type", TYPE);
            object.put("topic", TOPICS);
            object.put("date", date);
            object.put("is_rewind", isRewind);
            object.put("timeshift", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Rewind request with the moment chosen in the pickers; unlike the restart variant it sends no
     * timeshift flag.
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS, String isRewind, String date) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("type", TYPE);
            object.put("topic", TOPICS);
            object.put("date", date);
            object.put("is_rewind", isRewind);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Progress body: user, slug and the watched time as a string of seconds.
     */
    JSONObject adContinueParms(String SLUG, String time) {
        JSONObject object = new JSONObject();
        try {

            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(getActivity()));
            object.put("slug", SLUG);
            object.put("time", time);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Finds the retry overlay, starts it hidden and makes its button request the same content
     * again.
     */
    void initRetryly() {
        try {
            if (simpleExoPlayerView != null) {
                lyRetry = controlView.findViewById(R.id.ly_retry);
                retryLy = controlView.findViewById(R.id.tv_retry);
                retryMsg = controlView.findViewById(R.id.retry_msg);
            }

            lyRetry.setVisibility(View.GONE);
            retryLy.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {
                    lyRetry.setVisibility(View.GONE);
                    retryStream(SLUG, TYPE, TOPICS, ID);
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initRetryly", "" + e);
        }
    }

    /**
     * Wires the TV guide choice overlay. Rewind plays from the start, seeking to 0 half a second
     * later; live just starts playing. Both hide the overlay and clear the pending flag.
     */
    void initLiveRewind() {
        try {
            if (simpleExoPlayerView != null) {
                ly_liveOrRewind = controlView.findViewById(R.id.ly_liveOrRewind);
                tv_rewind = controlView.findViewById(R.id.tv_rewind);
                tv_live = controlView.findViewById(R.id.tv_live);
            }
            ly_liveOrRewind.setVisibility(View.GONE);
            tv_rewind.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            simpleExoPlayerView.getPlayer().seekTo(0L);
                        }
                    }, 500);

                    ly_liveOrRewind.setVisibility(View.GONE);
                    isTvGuideOptionOnScreen = false;
                    simpleExoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            });
            tv_live.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {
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
     * Requests the current content again. isRetry is set first so onDataChange and onSuccess take
     * the retry paths, and the position saved by releasePlayer is cleared so the stream starts
     * fresh.
     */
    private void retryStream(String SLUG, String TYPE, String TOPICS, String ID) {
        isRetry = true;
        retryCount++;
        showPlayerLoader();
        releasePlayer();
        clearStartPosition();
        onDataChange(SLUG, TYPE, true, TOPICS, ID);
    }

    /**
     * Portrait quality button; the landscape one is wired in initLyQuality with the same checks. A
     * click that fails any check only logs the state.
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
                            if (v == ivQuality && !isShowingTrackSelectionDialog
                                    && trackSelector != null
                                    && TrackSelectionDialog.willHaveContent(trackSelector)) {
                                // Set before the dialog is shown so a second click cannot open
                                // another one. The dismiss listener of a dialog built in the else
                                // branch clears it again, as does the catch below.
                                isShowingTrackSelectionDialog = true;

                                // The saved dialog from an earlier click is reused on a retry or
                                // when the track was not auto-selected. Otherwise, or when there is
                                // none yet, a new dialog is built around the current format.
                                if (trackSelectionDialog != null && (isRetry || !FrontEngine.getInstance().isAutoSelectedTrack)) {
                                    trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                                    Log.e("---2", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    Log.e("---4", FrontEngine.getInstance().isAutoSelectedTrack + " " + isRetry);

                                } else {
                                    // The dialog opens on the first track selection's current
                                    // format and the current fullscreen state.
                                    trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---1", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                                }
                                            }, mExoPlayerFullscreen, ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());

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
                            isShowingTrackSelectionDialog = false;
                            Log.e("---3", "" + FrontEngine.getInstance().isAutoSelectedTrack);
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
     * Live content shows the seek bar only while rewinding, shows the live text, and shows the
     * viewer count per socket state. Episodes always show the seek bar and hide the live text and
     * count.
     */
    void playerControlsComponentsShowHide() {
        try {
            if (controlView != null) {
                if (isLive) {
                    if (isRewind) {
                        showSeekBar();
                    } else
                        hideSeekBar();
                    showLiveText();

                    // With no socket, the count's visibility is left unchanged.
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
     * While rewinding, the go-live control shows the rewind icon and is enabled so a tap returns
     * to live; otherwise it shows the live icon and is disabled.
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

    /**
     * Plays a rewind URL from its start with no ads, then shows the seek bar and skip animations.
     */
    public void playRewind(String url, boolean isRewindClicked) {
        try {
            clearStartPosition();
            Log.e("Rewind-Url", url);
            String replaceUrl = url.replace("/live/", "/app/");
            Log.e("RewindUrl", "" + replaceUrl);
            initializePlayer(replaceUrl, "");
            forRewindHideShowLiveSeekbaar(isRewindClicked);

        } catch (Exception e) {
            Log.e("Ex-playRewind", "" + e);
        }
    }

    /**
     * Shows the seek bar and forward/rewind animations for a rewind and hides them for live, then
     * stores the flag in isRewind.
     */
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
            isRewind = clicked;
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    /**
     * Sets playWhenReady on the player if one exists; it has no effect before a player is built.
     */
    public void playPause(boolean isPlay) {
        try {
            if (player != null) {
                player.setPlayWhenReady(isPlay);
            }
        } catch (Exception e) {
            Log.e("Ex-playPause", "" + e);
        }
    }

    /**
     * Removes the stored instance through the activity's fragment manager, forces portrait and
     * tells MainActivity to reset Toro with 1 when the home screen is current, else 0.
     */
    void closeCurrentFragment() {
        try {
            PlayerContainerFragment fragment = getInstance();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commit();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (((MainActivity)getActivity()).currentFragment instanceof HomeFragment)
            ((MainActivity) getActivity()).resetToro(1);

            else ((MainActivity) getActivity()).resetToro(0);


        } catch (Exception e) {
            Log.e("Ex-closeCurrentFragment", "" + e);
        }
    }

    /**
     * Removes LiveBottomFragment's shared instance through the activity's fragment manager.
     */
    void closeLiveFragment() {
        LiveBottomFragment fragment = LiveBottomFragment.getInstance();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public void setOnVODEndedListener(OnVODEnded onVODEndedListener) {
        this.OnVODEnded = onVODEndedListener;
    }

    /**
     * Builds a one-item cast queue for the live stream. Every "live" in the URL becomes "cast", so
     * ".../live/a.m3u8" gives ".../cast/a.m3u8"; the item plays as a live HLS stream, autoplays
     * and preloads 20 seconds before it starts.
     */
    public void setFirstMediaItemforLiveStream(final MainResponse mainResponse) {
        try {
            mediaItems = new MediaQueueItem[1];
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            String streamLiveURL = mainResponse.getData().getLive_stream_url();
            Log.e("Cast", "" + streamLiveURL);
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


    /**
     * Both icons share one layout: bottom gravity, width _80sdp and a 10sdp bottom margin. The
     * left margin is _55sdp in fullscreen and _5sdp otherwise.
     */
    private void paramsIVPSL(boolean fullScreen) {
        try {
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

    /**
     * The PSL icon starts hidden; showPSL decides when it appears.
     */
    private void initPSLButton() {
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        ivPSL.setVisibility(View.GONE);

    }


    /**
     * Positions the stats icon for portrait and loads its image from FrontEngine's STATS_ICON when
     * that is neither null nor empty.
     */
    private void initStatsButton() {
        try {
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);

            paramsIVPSL(false);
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

    /**
     * Rebinds the PSL icon 800 ms later, once the controls exist. It shows and pulses only when
     * PSL_SWITCH is on and the slug matches; in fullscreen the click toggles the inline web panel,
     * and in portrait it opens a PslWebview dialog.
     */
    public void showPSL(String slug) {
        Log.e("SLUG-PLAYER", slug);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ivPSL != null) {
                        ivPSL.setVisibility(View.GONE);
                        ivPSL.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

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
                                    PslWebview pslWebView = new PslWebview(getActivity(), FrontEngine.getInstance().PSL_URL);
                                    if (!pslWebView.isShowing()) {
                                        pslWebView.show();
                                    } else {
                                        pslWebView.hide();
                                    }

                                }
                            }
                        });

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
     * Same as showPSL but for the stats icon, using STATS_SWITCH, STATS_SLUG and STATS_URL.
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

    /**
     * Loads the URL into the web panel inside the player. The page stays hidden behind a spinner
     * until it reports 100% progress; the close icon hides the whole panel.
     */
    void initWebView(View view, String URL) {
        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);

        wbPage = view.findViewById(R.id.webview_player);
        wbPage.setVisibility(View.GONE);
        wbPage.setWebViewClient(new WebViewClient());
        pbPage = view.findViewById(R.id.pbPage);
        WebSettings webSettings = wbPage.getSettings();
        // JavaScript is enabled, and pages are fitted to the panel width through wide viewport and
        // overview mode.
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

    /**
     * Only channels get the PiP button; for other types it is hidden and no listener is set.
     */
    private void initPIP() {
        ivPip = controlView.findViewById(R.id.pip);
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
     * Moves a live channel into the floating player: closes this fragment and starts
     * FloatingPlayerLiveService with the slug, as a foreground service on Android O and later.
     * From API 23 this needs the overlay permission; without it the user is sent to grant it when
     * withPermssion is true.
     */
    void Pip(boolean withPermssion) {


        ((MainActivity) getActivity()).resetToro(0);
        try {
            Bundle bundle = new Bundle();
            // Before API 23 no overlay permission check is made; analytics is recorded only when a
            // stream reply exists.
            if (Build.VERSION.SDK_INT < 23) {
                if (streamURLResponse != null) {
                    CustomEventsHelper customEventsHelper = new CustomEventsHelper(getActivity());
                    customEventsHelper.addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), "" + streamURLResponse.getData().getName() + " - TV Channel", "");
                }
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
                        Toast.makeText(getActivity(), "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception exception) {
            Log.e("Ex-Pip", "" + exception);
        }
    }

    private void askPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            // Request code SYSTEM_ALERT_WINDOW_PERMISSION identifies this request's result. Any
            // exception, such as no activity handling the intent, is ignored.
            startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
        } catch (Exception ex) {
        }
    }

    // The placement type is taken from the isLive field, not from the flag passed in.
    String createAD_TAG_URL(String AD_TAG_2, boolean isLiveItem, String chNameOrSec, String getGenre, String getKeywords) {
        // Appends targeting values to the ad tag as one encoded cust_params value. Any exception
        // is logged and the tag is returned unchanged.
        try {
            String channel_id = isLive ? "placement_channel=" + chNameOrSec : "placement_program=" + chNameOrSec;
            String userGender = "";
            String userAge = "";

            // Without a user, neither gender nor age is added; a gender equal to the text "null"
            // counts as unknown.
            if (FrontEngine.getInstance().user != null) {
                if (FrontEngine.getInstance().user.getGender() != null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null")) {
                    userGender = "&user_gender=" + FrontEngine.getInstance().user.getGender();
                } else {
                    userGender = "&user_gender=Unknown";
                }
                if (FrontEngine.getInstance().user.getDob() != null) {
                    userAge = "&user_age=" + new CustomEventsHelper(getActivity()).getAge(FrontEngine.getInstance().user.getDob());
                } else {
                    userAge = "&user_age=Unknown";
                }
            }

            // The inner parameters are encoded as one value: "&" to "%26", "," to "%2C", "=" to
            // "%3D", spaces to "+". For user_interest, keywords ["x","y"] lose their brackets, are
            // cut to 100 characters and lose quotes, giving "x,y", which becomes "x%2Cy".
            String cust_params = "&cust_params=" + ((channel_id) + "&placement_genre=" + (getGenre.replaceAll("\"", ""))
                    + userGender + userAge
                    + "&user_type=" + FrontEngine.getInstance().user.getType()
                    + "&user_behavior=" + (System.currentTimeMillis() / 1000)
                    + "&user_interest=" + getKeywords.substring(1, getKeywords.length() - 1).substring(0, Math.min(100, getKeywords.length() - 2)).replaceAll("\"", "")
            ).replaceAll("&", "%26")
                    .replaceAll(",", "%2C")
                    .replaceAll("=", "%3D")
                    .replaceAll(" ", "+")
                    .replaceAll("\\\\n", "")
                    .replaceAll("\\r", "");
            AD_TAG_2 += cust_params;
            Log.e("AD_formate", AD_TAG_2);
        } catch (Exception e) {
            Log.e("Ex-createAD_TAG_URL", e + "");
        }

        return AD_TAG_2;
    }

    /**
     * Releases the IMA loader and clears any ad views left in the player overlay; the loader field
     * itself stays set.
     */
    public void stopADs() {
        if (adsLoader != null) {
            adsLoader.release();
            if (simpleExoPlayerView != null)
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * Drops pending viewer count refreshes from the handler created last, so they do not run after
     * the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (liveViewsHandler != null)
            liveViewsHandler.removeCallbacksAndMessages(null);
    }

    public void setOnSlidingPanelPlayPauseButton(slidingPanelPlayPauseButton slidingPanelPlayPauseButton) {
        this.slidingPanelPlayPauseButton = slidingPanelPlayPauseButton;
    }

    /**
     * Shows the retry overlay with the given message and hides the spinner, so the error is not
     * covered by the loading state.
     */
    private void lyRetry(String newsDetailsV) {
        retryMsg.setText(newsDetailsV);
        lyRetry.setVisibility(View.VISIBLE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
    }

    /**
     * The play and pause buttons are hidden so only the live and rewind choices can be tapped.
     */
    private void lyLiveRewind() {
        ly_liveOrRewind.setVisibility(View.VISIBLE);
        controlView.findViewById(R.id.exo_pause).setVisibility(View.GONE);
        controlView.findViewById(R.id.exo_play).setVisibility(View.GONE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
        simpleExoPlayerView.showController();
    }


    /**
     * Wires three touch zones over the video. Double-tapping the ly_volume_control zone seeks 10
     * seconds forward, double-tapping ly_brightness_control seeks 10 seconds back, and
     * double-tapping the play zone toggles playback.
     */
    public void initLyVolume() {

        AspectRatioFrameLayout ratioFrameLayout = rootViewMain.findViewById(R.id.exo_content_frame);
        lyReverse = ratioFrameLayout.findViewById(R.id.ly_brightness_control);
        lyForward = ratioFrameLayout.findViewById(R.id.ly_volume_control);
        lyParentControl = ratioFrameLayout.findViewById(R.id.ly_parent_control);
        lyPlayControl = ratioFrameLayout.findViewById(R.id.ly_play_control);

        final GestureDetector gdVolume = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From 25 seconds this seeks to 35 seconds.
                if (player != null) {
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() + duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        final GestureDetector gdPlayPause = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        final GestureDetector gdBrightness = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Back seeks only when more than 10 seconds in: 25 seconds goes to 15, while 8
                // seconds stays put.
                if (player != null && player.getCurrentPosition() > 10000) {
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() - duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        lyForward.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdVolume.onTouchEvent(event);
            }
        });

        lyReverse.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdBrightness.onTouchEvent(event);
            }
        });

        lyPlayControl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return gdPlayPause.onTouchEvent(event);
            }
        });
    }

    /**
     * Sets up the volume and brightness boxes used in fullscreen. Needs mFullScreenDialog already
     * created, because the brightness slider changes that dialog's window.
     */
    void initBrightnessVolumeControl(View rootView) {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Delayed messages from endGesture and show run on the main looper and arrive in
        // handleMessage.
        handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = rootView.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = rootView.findViewById(R.id.app_video_brightness_box);
        volumeBOX = rootView.findViewById(R.id.app_video_volume_box);
        volumeTEXT = rootView.findViewById(R.id.app_video_volume);
        volumeSeekbar = rootView.findViewById(R.id.volume_seekbar);
        brightnessSeekbar = rootView.findViewById(R.id.brightness_seekbar);
        brightnessTEXT = rootView.findViewById(R.id.app_video_brightness);

        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText(currentVolume + "");
        try {
            // The system brightness setting is shown as a raw float, so 128 appears as "128.0".
            float brightnessLevel = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText(brightnessLevel + "");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);
        // The slider range matches the stream, 0 to its maximum, so progress equals the volume
        // index.
        volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ivVolume.setImageResource(R.mipmap.ic_mute);
            volumeSeekbar.setProgress(0);
            isMute = true;
        } else {
            ivVolume.setImageResource(R.mipmap.ic_ummute);
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            isMute = false;
        }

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

        // Every progress change, including ones set from code such as the volume observer, sets
        // the music volume to that value.
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedVolume: " + progress);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
                    ivVolume.setImageResource(R.mipmap.ic_ummute);
                } else {
                    ivVolume.setImageResource(R.mipmap.ic_mute);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Brightness changes affect only the full-screen dialog's window, not the system setting.
        window = mFullScreenDialog.getWindow();
        // Set before the listener is attached, so this starting value does not change the window
        // brightness.
        brightnessSeekbar.setProgress(50);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e(TAG, "onPointsChangedBrightness: " + progress);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Progress is divided by 100, so progress 30 gives window brightness 0.30.
                lp.screenBrightness = progress / 100f;
                window.setAttributes(lp);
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
     * Sends touches to the brightness gesture listener; lifting, cancelling or leaving the view
     * ends the gesture so the boxes hide later.
     */
    void initGesture(View rootView, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An event consumed by the detector skips the end-of-gesture check.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        endGesture();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Makes double taps on the given view seek 10 seconds forward and hide the controller.
     */
    void initForwardDoubleTap(View rootView, Context context) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown keeps the detector receiving the rest of the tap
            // sequence, which double-tap detection needs.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                simpleExoPlayerView.hideController();
                if (player != null) {
                    short duration = 10000;
                    player.seekTo(player.getCurrentPosition() + duration);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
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
     * Resets the gesture baselines and hides both boxes 500 ms later; any earlier pending hide is
     * removed so only the last gesture's end counts.
     */
    private void endGesture() {
        volume = -1;
        brightness = -1f;
        handlerBrightnessVolume.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handlerBrightnessVolume.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    /**
     * Sets window brightness to the brightness field plus the drag fraction, clamped to 0.01
     * through 1.0. With brightness 0.4 and percent 0.25 the result is 0.65, shown as "65%".
     */
    private void onBrightnessSlide(float percent) {
        brightnessBOX.setVisibility(View.VISIBLE);
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness + percent;
        // The lower bound of 0.01 keeps the window from being set fully dark.
        if (layoutParams.screenBrightness > 1.0f) {
            layoutParams.screenBrightness = 1.0f;
        } else if (layoutParams.screenBrightness < 0.01f) {
            layoutParams.screenBrightness = 0.01f;
        }
        brightnessBOX.setVisibility(View.VISIBLE);
        brightnessTEXT.setText(((int)  (layoutParams.screenBrightness * 100)) + "%");
        Log.e("Brightness", (int)  (layoutParams.screenBrightness * 100) + "%");
        window.setAttributes(layoutParams);
    }

    /**
     * Moves the music volume by the drag fraction of its full range from the volume at the start
     * of the drag. With a maximum of 15, a start of 6 and percent 0.2: (int)(3.0) + 6 = 9, shown
     * as 60%.
     */
    private void onVolumeSlide(float percent) {
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0)
                volume = 0;
        }

        // The cast truncates toward zero, so percent -0.1 with a maximum of 15 gives -1; the sum
        // is clamped to 0 through maxVolume.
        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume)
            index = maxVolume;
        else if (index < 0)
            index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

        // 变更进度条
        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The percentage comes from the requested index, not the read-back volume; 0 is shown as
        // "off".
        int i = (int) (index * 1.0 / maxVolume * 100);
        String text = i + "%";
        if (i == 0) {
            text = "off";
        }


        Log.e("Volume", text + "");
        ivVolume.setImageResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        ivMute.setBackgroundResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);

        volumeTEXT.setText(text);
    }

    /**
     * Removes any pending MESSAGE_SHOW_PROGRESS and marks the controls hidden; without force it
     * acts only while they are shown.
     */
    protected void hide(boolean force) {
        if (force || isShowing) {
            handlerBrightnessVolume.removeMessages(MESSAGE_SHOW_PROGRESS);
            isShowing = false;
        }

    }

    /**
     * MESSAGE_FADE_OUT hides the controls after timeout ms. Any earlier pending one is removed so
     * the latest call sets the deadline, and a timeout of 0 leaves them shown with no auto-hide.
     */
    protected void show(int timeout) {
        if (!isShowing) {
            isShowing = true;
        }
        handlerBrightnessVolume.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        handlerBrightnessVolume.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            Message message = handlerBrightnessVolume.obtainMessage(MESSAGE_FADE_OUT);
            handlerBrightnessVolume.sendMessageDelayed(message, timeout);
        }
    }

    /**
     * MESSAGE_FADE_OUT is the delayed hide posted by show, and MESSAGE_HIDE_CENTER_BOX is the
     * delayed box hide posted by endGesture. Every message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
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
     * Wires the Lottie forward and rewind buttons. Each is disabled while its animation plays and
     * reset to frame 0 when it ends; forward always seeks 10 seconds ahead.
     */
    void initExoForwardRewind(View view) {
        forwardView = view.findViewById(R.id.lottieViewForward);
        rewView = view.findViewById(R.id.lottieViewRewind);
        forwardView.setAnimation(R.raw.fwd);
        rewView.setAnimation(R.raw.rew);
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
                if (player != null) {
                    player.seekTo(player.getCurrentPosition() + 10000 );
                }
            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // Rewind, and its animation, run only when more than 10 seconds in, so the
                // position cannot go below 0.
                if (player != null && player.getCurrentPosition() > 10000) {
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
                    if (player != null) {
                        player.seekTo(player.getCurrentPosition() - 10000);
                    }
                }
            }
        });
    }

    /**
     * The lock icon hides or shows the controls. Locking forces landscape and sets FrontEngine's
     * lock flag, which makes the dialog ignore back and makes onConfigurationChanged keep
     * landscape.
     */
    void initLockScreen(View view) {
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (lyParentControls != null) {
                    if (lyParentControls.getVisibility() == View.VISIBLE) {

                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;
                        lyParentControls.animate().alpha(0.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        // Unlocking clears the flag, hands orientation back to the sensor and
                        // fades the controls in with a three-second auto-hide.
                        FrontEngine.getInstance().isControlsLock = false;

                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls.animate().alpha(1.0f).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                lyParentControls.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Landscape quality row; the checks match the portrait button, with the reuse condition
     * written the other way round.
     */
    void initLyQuality(View view) {
        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                // See whether we are already showing a dialog.

                try {
                    // isShowingTrackSelectionDialog blocks a second dialog until onDismiss or a
                    // failed open clears it, and willHaveContent prevents opening a dialog with no
                    // tracks to choose from.
                    if (v == lyQuality && !isShowingTrackSelectionDialog
                            && trackSelector != null
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        // A new dialog is built when none exists yet, or when this is not a retry
                        // and the track was chosen automatically; otherwise the dialog built
                        // earlier is shown again.
                        if (trackSelectionDialog == null || ((!isRetry) && FrontEngine.getInstance().isAutoSelectedTrack)) {
                            trackSelectionDialog =
                                    TrackSelectionDialog.createForTrackSelector(
                                            trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", FrontEngine.getInstance().isAutoSelectedTrack+"");
                                                }


                                            }, mExoPlayerFullscreen, ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                            trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                        } else {
                            trackSelectionDialog.show(getChildFragmentManager(), /* tag= */ null);

                        }
                    }
                } catch (Exception e) {
                    isShowingTrackSelectionDialog = false;
                    Log.e("Ex-clickQuality",e+"");
                }
            }
        });
    }

    /**
     * The PiP row appears only for channels. It leaves fullscreen first and starts PiP 400 ms
     * later, after the player view has been moved back.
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

                closeFullscreenDialog(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Pip(true);
                        } catch (Exception e) {

                        }
                    }
                }, 400);
            }
        });
    }

    /**
     * Landscape rewind row: sets the rewind flag and opens the date picker, like the portrait
     * rewind icon.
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
     * Places the rewind and forward animations on either side of the center view, 48sdp high and
     * vertically centered; fullscreen adds a 50sdp gap from the center.
     */
    void setParamExoForwardRew(boolean isFullScreen) {

        if (isFullScreen) {
            RelativeLayout.LayoutParams paramsRew = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsRew.addRule(RelativeLayout.LEFT_OF, R.id.center);
            paramsRew.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsRew.setMargins(0, 0, (int) getActivity().getResources().getDimension(R.dimen._50sdp), 0);

            rewView.setLayoutParams(paramsRew);
            RelativeLayout.LayoutParams paramsFwd = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsFwd.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            paramsFwd.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsFwd.setMargins((int) getActivity().getResources().getDimension(R.dimen._50sdp), 0, 0, 0);

            forwardView.setLayoutParams(paramsFwd);

        } else {
            RelativeLayout.LayoutParams paramsRew = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)

            );
            paramsRew.addRule(RelativeLayout.LEFT_OF, R.id.center);
            paramsRew.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsRew.setMargins(0, 0, 0, 0);

            rewView.setLayoutParams(paramsRew);
            RelativeLayout.LayoutParams paramsFwd = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (int) getActivity().getResources().getDimension(R.dimen._48sdp)
            );
            paramsFwd.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            paramsFwd.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsFwd.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(paramsFwd);
        }
    }

    /**
     * Fullscreen puts the progress bar above bottom_view with 55sdp side margins and a 50sdp
     * bottom margin; portrait aligns it to the parent bottom. Both get 10sdp vertical padding.
     */
    void setParamsExoProgress(boolean isFullScreen) {
        DefaultTimeBar exoProgress = controlView.findViewById(R.id.exo_progress);
        if (isFullScreen) {
            RelativeLayout.LayoutParams paramProgress = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramProgress.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            paramProgress.setMargins(
                    (int) getActivity().getResources().getDimension(R.dimen._55sdp),
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._55sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._50sdp)
            );
            exoProgress.setLayoutParams(paramProgress);
        } else {
            RelativeLayout.LayoutParams paramProgress = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            paramProgress.setMargins(
                    0,
                    0,
                    0,
                    0);
            paramProgress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exoProgress.setLayoutParams(paramProgress);
        }
        exoProgress.setPadding(
                0,
                (int) getActivity().getResources().getDimension(R.dimen._10sdp),
                0,
                (int) getActivity().getResources().getDimension(R.dimen._10sdp)
        );
    }

    /**
     * The fullscreen button stays 25sdp square. In fullscreen it sits above bottom_view at the
     * right with 20sdp and 15sdp margins; in portrait it sits above the progress bar with an 8sdp
     * right margin.
     */
    void setFullScreenParam(boolean isFullScreen) {
        if (isFullScreen) {
            RelativeLayout.LayoutParams paramsFullscreen = new RelativeLayout.LayoutParams(
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp)
            );
            paramsFullscreen.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            paramsFullscreen.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsFullscreen.setMargins(
                    0,
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._20sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._15sdp)
            );
            mFullScreenButton.setLayoutParams(paramsFullscreen);
        } else {
            RelativeLayout.LayoutParams paramsFullscreen = new RelativeLayout.LayoutParams(
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp),
                    (int) getActivity().getResources().getDimension(R.dimen._25sdp)
            );
            paramsFullscreen.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            paramsFullscreen.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsFullscreen.setMargins(
                    0,
                    0,
                    (int) getActivity().getResources().getDimension(R.dimen._8sdp),
                    0
            );
            mFullScreenButton.setLayoutParams(paramsFullscreen);
        }
    }

    void setDurationParams(boolean isFullScreen) {
        // The position label is moved only when it is shown: for episodes or while a live channel
        // is rewinding. Live playback that is not rewinding leaves it as it is.
        if (!isLive || isRewind) {
            Log.e(TAG, "setDurationParams: "+isLive );
            if (isFullScreen) {
                RelativeLayout.LayoutParams paramsDuration = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                paramsDuration.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                paramsDuration.setMargins(
                        (int) getActivity().getResources().getDimension(R.dimen._63sdp),
                        0,
                        0,
                        (int) getActivity().getResources().getDimension(R.dimen._3sdp)
                );
                tvPosition.setLayoutParams(paramsDuration);
            } else {
                RelativeLayout.LayoutParams paramsDuration = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                paramsDuration.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                paramsDuration.setMargins(
                        0,
                        0, 0,
                        (int) getActivity().getResources().getDimension(R.dimen._3sdp)
                );
                tvPosition.setLayoutParams(paramsDuration);
            }

        }


    }

    /**
     * Finds the recording overlay views; the done button stops the activity's screen recorder and
     * hides the overlay.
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
                if (((BaseActivity) getActivity()).hbRecorder != null) {
                    ((BaseActivity) getActivity()).hbRecorder.stopScreenRecording();
                }
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);

                }

            }
        });
    }

    /**
     * Recording starts only when FrontEngine reports an internet connection; otherwise the tap
     * does nothing.
     */
    private void initLyRecord(View view) {
        view.findViewById(R.id.ly_rec_land).setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                boolean internetStatus = FrontEngine.getInstance().isInternetOn(getActivity());

                if (internetStatus) recordingMethod();
            }
        });
    }

    /**
     * Starts screen recording of the player, asking for audio and storage permissions first.
     * Recording is offered only above KitKat; older versions get an explanation dialog.
     */
    private void recordingMethod() {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            // PERMISSION_GRANTED is 0 and a denial is -1, so the sum of the three checks is 0 only
            // when all are granted; one denial gives -1 and the dialog appears.
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                builder.setCancelable(false);
                builder.setMessage("You need to give record audio and storage permission to use Recording feature.");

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
                        ((MainActivity) getActivity()).stopADs();
                        // Ads are stopped before asking, and recording starts only when every
                        // permission is granted; a denial does nothing here.
                        TedPermission.with(getContext()).setPermissionListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                try {


                                    if (getActivity() != null)
                                        ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        }).setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]").setPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE).check();
                    }
                });
                builder.show();
            } else {
                // With permissions already granted, recording starts at once on API 21 and above,
                // named after the content with "-Landscape" appended.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null)
                    ((BaseActivity) getActivity()).startRecordingScreen(streamURLResponse.getData().getName() + "-Landscape");
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not avaiable in current android version");
            builder.setIcon(R.mipmap.delete);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();
        }
    }

    void initPlayerMsg(View box_list) {
        playerMsg = box_list.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }

    void hidePlayerMsg() {
        if (playerMsg != null)
            playerMsg.setVisibility(View.GONE);
    }

    /**
     * Sets the text and shows the message view; does nothing before initPlayerMsg has found it.
     */
    void showPlayerMsg(String message) {
        if (playerMsg != null) {
            playerMsg.setText(message);
            playerMsg.setVisibility(View.VISIBLE);
            playerMsg.setText(message);
        }

    }

    /**
     * Captures the screen with a logo overlay and opens the share dialog. Controls and lock are
     * hidden during capture and restored on failure or when the share dialog closes, which also
     * resumes playback.
     */
    private void initLyScreenshot(View view, View view2) {
        lyCapture = view.findViewById(R.id.ly_capture);
        ivLogo = view2.findViewById(R.id.logo_capture);

        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View view) {
                // Same sum check as recording: 0 only when both storage permissions are granted.
                int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (result == PackageManager.PERMISSION_GRANTED) {
                    simpleExoPlayerView.hideController();
                    // The logo is shown before capture so it appears in the image; the controller
                    // is hidden so it does not.
                    ivLogo.setVisibility(View.VISIBLE);
                    try {
                        Instacapture.INSTANCE.capture(getActivity(), new ScreenCaptureListener() {
                            @Override
                            public void onCaptureStarted() {
                                ivLogo.setVisibility(View.VISIBLE);
                                lyParentControls.setVisibility(View.GONE);
                                ivLock.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCaptureFailed(@Nullable Throwable throwable) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControls.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                Log.e(TAG, "onCaptureFailed: " + throwable);

                            }

                            @Override
                            public void onCaptureComplete(@Nullable Bitmap bitmap) {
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
                    } catch (Exception ex) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                    }

                } else {
                    AlertDialog.Builder dialogBox = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
                    dialogBox.setCancelable(false);
                    dialogBox.setMessage("You need to give storage permission to use Capture feature.");
                    dialogBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialogBox.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            ((MainActivity) getActivity()).stopADs();
                            // After granting, the capture waits 200 ms so the hidden controls are
                            // gone from the screen; playback pauses while the share dialog is
                            // open.
                            TedPermission.with(getContext())
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            lyParentControls.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.VISIBLE);
                                            try {
                                                final Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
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
                                                            public void onCaptureFailed(@Nullable Throwable throwable) {
                                                                ivLogo.setVisibility(View.GONE);
                                                                lyParentControls.setVisibility(View.VISIBLE);
                                                                ivLock.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            public void onCaptureComplete(@Nullable Bitmap bitmap) {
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
                                            } catch (Exception ex) {
                                                ivLogo.setVisibility(View.GONE);
                                                lyParentControls.setVisibility(View.VISIBLE);
                                                ivLock.setVisibility(View.VISIBLE);

                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission" + "\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE

                                    )
                                    .check();

                        }
                    });
                    dialogBox.show();
                }
            }
        });
    }

    /**
     * Saves episode progress for non-temp users, then fully releases the player, clears the static
     * instance and cancels the pending landscape ad.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Temp users never post progress; for others only episodes with a slug do, using the time
        // shown in tvPosition converted to seconds.
        if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {

        } else if (TYPE.equalsIgnoreCase(getActivity().getResources().getString(R.string.key_type_episode))) {
            if (!MyUtils.isNullOrEmpty(SLUG)) {
                apisClass.ApiCall(adContinueParms(SLUG,
                        String.valueOf(ManagerTime.timeToSeconds(tvPosition.getText().toString()))).toString(),
                        "add-continued-content");
            } else {
                Log.d("TEst","TEst");
            }

        } else {
            Log.d("TEst","TEst");
        }
        // Cleared before releasePlayer so the player is really released instead of just paused.
        mResumeWindow = false;
        releasePlayer();
        fragment = null;
        if (adHandlerLandscape != null && adRunnableLandscape != null)
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
    }

    /**
     * Finds the landscape ad views, starts them hidden and, for users who are not premium, places
     * an AdManagerFragment in ad_frame_layout through the activity's fragment manager.
     */
    private void initLyAdLandscape(View view) {
        lyAdsLandscape = view.findViewById(R.id.lyAdsLandscape);
        adClose = view.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);

        if (!new UserSubscription(getActivity()).isPremium()) {
            AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(), false);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.ad_frame_layout, adManagerFragment);
            fragmentTransaction.commit();
        }


        adClose.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View view) {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
                // Closing the ad in fullscreen brings it back after one minute (1 * 60 * 1000 =
                // 60000 ms) if still in fullscreen; outside fullscreen it just stays hidden.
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
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1 * 60 * 1000);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Schedules the landscape banner when entering fullscreen and hides it when leaving. Premium
     * users return at once, and the banner is used only when FrontEngine's isAdMod equals "true".
     */
    private void visibilityAdOnLandscape(boolean isFullScreen) {
        if (!new UserSubscription(getActivity()).isPremium()) {


        } else {
            return;
        }

        if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {

            if (isFullScreen) {
                // Entering fullscreen shows the banner and its close button six seconds later;
                // closeFullscreenDialog removes this runnable if the user leaves sooner.
                adHandlerLandscape = new Handler();
                adRunnableLandscape = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isFullScreen) {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } else {
                                lyAdsLandscape.setVisibility(View.GONE);
                                adClose.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {

                        }
                    }
                };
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

    /**
     * The landscape title starts hidden; it is shown only in fullscreen and filled from the stream
     * reply.
     */
    private void initTvNamePlayerLandscape(View view) {
        tvNamePlayerLandscape = view.findViewById(R.id.tvNamePlayer);
        tvNamePlayerLandscape.setVisibility(View.GONE);
    }

    private void visibilityNameOnLandscape(boolean isFullScreen) {
        if (isFullScreen) {
            tvNamePlayerLandscape.setVisibility(View.VISIBLE);
        } else {
            tvNamePlayerLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * Rotation drives the full-screen mode: landscape opens the dialog and portrait closes it.
     * While the controls are locked, landscape is requested again instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                openFullscreenDialog(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeFullscreenDialog(false);
            }
        } else {
            // Controls are locked: keep the screen in landscape
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void disableSeekBarforCast() {

    }

    /**
     * Reacts to any system settings change by re-reading the music volume and updating the mute
     * icons, the volume slider and isMute to match.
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
            if (audioManager != null && ivMute != null) {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (currentVolume == 0) {
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                    if (ivVolume != null)
                        ivVolume.setImageResource(R.mipmap.ic_mute);
                    if (volumeSeekbar != null)
                        volumeSeekbar.setProgress(0);
                    isMute = true;
                } else {
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                    if (ivVolume != null)
                        ivVolume.setImageResource(R.mipmap.ic_ummute);
                    // Setting the slider here also runs its listener, which sets the volume to the
                    // value just read.
                    if (volumeSeekbar != null)
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    isMute = false;
                }
            }
            Log.e(TAG, "onChange: " + selfChange);
        }
    }

    /**
     * True only when the auto-rotate setting reads 1; a missing setting leaves 0 and gives false.
     */
    public boolean getRotationScreenFromSettingsIsEnabled(Context context) {
        int result = 0;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (result == 1)
            return true;
        else
            return false;
    }

    /**
     * Fullscreen brightness drag. onDown must return true for the detector to report scrolls, and
     * firstTouch makes the first scroll of a gesture show the controller.
     */
    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            // consume double taps without acting on them
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {


                if (mExoPlayerFullscreen) {
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float newY = mOldY - e2.getY();
                    float newX = mOldX - e2.getX();


                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }
                    // The drag is measured from where the finger went down, upward as positive:
                    // 270 px up on a 1080 px view gives 0.25.
                    float percent = (newY / simpleExoPlayerView.getHeight());
                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(percent);
                }

            } catch (Exception ex) {

            }
            return true;
        }

        // toggles the controller on a single tap
        public boolean onSingleTapUp(MotionEvent e) {
            // Besides the controller, the internal isShowing state follows, with a three-second
            // hide when showing.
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
            } catch (Exception ex) {

            }
            return true;
        }
    }

    /**
     * Fullscreen volume drag: the vertical distance from the touch-down point, as a fraction of
     * the player height, is passed to onVolumeSlide.
     */
    public class volumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean toSeek;
        private boolean volumeControl;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            // consume double taps without acting on them
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {


                if (mExoPlayerFullscreen) {
                    float mOldX = e1.getX(), mOldY = e1.getY();
                    float newY = mOldY - e2.getY();
                    float newX = mOldX - e2.getX();


                    if (firstTouch) {
                        firstTouch = false;
                    }
                    // Dragging up raises the volume: 108 px up on a 1080 px view gives 0.1, and
                    // dragging down gives negative values.
                    float percent = (newY / simpleExoPlayerView.getHeight());
                    onVolumeSlide(percent);
                }

            } catch (Exception ex) {

            }
            return true;
        }

    }


    /**
     * Left empty: network, failure and progress callbacks from ApisClass change nothing in this
     * fragment.
     */
    @Override
    public void onInternetNotConnected(String end_point) {

    }


    @Override
    public void onFailure(String error, String end_point) {

    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }
}
