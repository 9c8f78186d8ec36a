package com.garrolin.mjunoon.TV.Player.Fragments;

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
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.Player.SingleViewTouchableMotionLayout;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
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

public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean play);
    }

    public interface OnVODEnded {
        void OnVODEnded();
    }

    private final String TAG = FragmentTAGS.TAG_PLAYER_CONTAINER;
    public boolean iS_VIEW_EXPANDED = true;
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "", KEY_FROM = "";

    private byte[] playerThumnailBytrArray;
    private Bitmap playerThumnailBitmap;

    private PrefManager prefManager;

    private AudioManager audioManager;
    ChromeCastHelper chromeCastHelper;
    Window window;

    private View rootViewMain;

    private Handler orientationHandler;
    protected int volume = -1;

    private Handler mainHandler;
    private Socket mSocket;

    private static PlayerContainerFragment fragment;

    OnVODEnded OnVODEnded;
    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;
    SettingsContentObserver mSettingsContentObserver;

    /**
     * Lazily creates a fragment with no arguments. onCreate reads getArguments() without a null
     * check, so an instance made here must have arguments set before it is attached.
     */
    public static PlayerContainerFragment getInstance() {
        if (fragment == null) {
            fragment = new PlayerContainerFragment();
        }
        return fragment;
    }

    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    public SingleViewTouchableMotionLayout singleMotionLayout;
    Fragment videoMotionFragment;

    public SimpleExoPlayer player;

    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean startAutoPlay;
    private int startWindow;
    private long resumePosition;
    private long positionOnError;

    private EventLogger eventLogger;
    private boolean isShowingTrackSelectionDialog;

    private MediaRouteButton mediaRouteButton;
    private MediaRouteSelector mediaRouteSelector;
    private DataSource.Factory mediaDataSourceFactory;
    private MediaQueueItem[] mediaItems;

    private MediaRouter mediaRouter;

    private MediaSource mediaSource, mediaSourceWithAds;

    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    private boolean inErrorState;


    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    boolean is_playback, isLive = false;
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
    int liveView = 1;
    private boolean isRetry = false;

    private ApisClass apisClass;
    private ImageView ivLogo, ivMute, ivLOGO, ivChannelClose, ivVolume, ivArrowDown, ivGoLive;
    private TextView tvNamePlayerLandscape, volumeTEXT, brightnessTEXT;
    public TextView TotalDuration;
    private CustomFontTextView tvGoToLive, tvLiveViews, tvCastText;
    public CustomFontTextView tvMotionTitle, tvProgressRecod;
    CustomFontTextView tvDuration, tvLiveTExt, tvPosition, playerMsg;
    private Handler handlerBrightnessVolume;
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
    int retryCount = 0;
    boolean isAddedInContinueWatching = false;
    String previoudSlug = null;
    boolean isTvGuideOptionOnScreen = false;
    boolean isTvGuidePlaying = false;
    private boolean isShowing = false;
    private final int defaultTimeout = 3000;
    private final long newPosition = -1L;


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

            // The time picker opens at the current hour and minute, in 12-hour mode.
            final int endHour1 = calendar.get(Calendar.HOUR_OF_DAY);
            final int endMinute1 = calendar.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                    TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                    String hour = "", min = "";
                    // Pads single digits to two places, e.g. hour 7 becomes "07" and minute 3
                    // becomes "03".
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
                    // monthOfYear is zero-based, so +1 gives the calendar month. Only months 1–9
                    // get a leading zero, and the day is padded on its own. For example, month
                    // index 2, day 5 and 07:03 give "<year>-03-05 07:03".
                    if ((monthOfYear + 1) <= 9) {
                        selectedTiming = hour + ":" + min;
                        selectedTiming = year + "-" + "0" + (monthOfYear + 1) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth) + " " + selectedTiming;
                    } else {
                        selectedTiming = hour + ":" + min;
                        selectedTiming = year + "-" + (monthOfYear + 1) + "-" + (dayOfMonth <= 9 ? "0" + dayOfMonth : dayOfMonth) + " " + selectedTiming;
                    }

                    Log.e("date-dvr", "" + selectedTiming);

                    // The slug and the chosen time are logged as one space-joined label.
                    new CustomEventsHelper(getActivity()).addAnalytics("Rewind", selectedTiming, SLUG + " " + selectedTiming, "");

                    // Asks again for the stream URL of the current SLUG/TYPE, passing the chosen
                    // time. The reply comes back through this fragment's onResult under the
                    // "streaming_url" tag.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", selectedTiming).toString(), "streaming_url");
                }
            }, endHour1, endMinute1,
                    false);

            // Back press or an outside tap cannot dismiss the picker, so the user has to act on
            // the dialog itself.
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();
        }
    };


    @Override
    public void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the system pick the orientation again, replacing any fixed orientation the activity
        // held before the player opened.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Rebinds the static instance to whichever fragment was created last, including one the
        // system recreates, so getInstance() returns the live fragment instead of a stale one.
        fragment = PlayerContainerFragment.this;
        prefManager = new PrefManager(getContext());

        // The other keys are read only when a slug is present. Otherwise SLUG, TYPE, TOPICS, ID
        // and KEY_FROM keep their "" defaults. TYPE, TOPICS and ID can still become null if the
        // slug is present but they are not.
        if (getArguments().getString(getResources().getString(R.string.key_slug)) != null) {
            SLUG = getArguments().getString(getResources().getString(R.string.key_slug));
            TYPE = getArguments().getString(getResources().getString(R.string.key_type));
            TOPICS = getArguments().getString(getResources().getString(R.string.key_topic));
            ID = getArguments().getString(getResources().getString(R.string.key_id));
            // key_from is optional. When it is absent, KEY_FROM stays "".
            if (getArguments().getString(getResources().getString(R.string.key_from)) != null)
                KEY_FROM = getArguments().getString(getResources().getString(R.string.key_from));

            if (getArguments().getByteArray("bitmap") != null)
                playerThumnailBytrArray = getArguments().getByteArray("bitmap");
        }

        // The thumbnail bytes are dropped from the arguments after they are read, so the
        // fragment's saved state does not carry the image again. A recreated fragment therefore
        // starts without the thumbnail.
        if (getArguments().getByteArray("bitmap") != null)
            getArguments().remove("bitmap");
        Log.d(TAG, "TVGuide ----->" + KEY_FROM);

        orientationHandler = new Handler();

        apisClass = new ApisClass(getActivity(), PlayerContainerFragment.this);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Replaces the default of 15 with the device's real maximum for the music stream.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The keep-screen-on flag is set on the activity window, so it outlasts this fragment
        // until something clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Headset state 0 means unplugged and always shows muted. State 1 means plugged, and the
        // mute state then follows the current music volume. A missing extra (-1) or any other
        // value changes nothing.
        mHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            Microphone_Plugged_in = false;
                            // Headset-plug broadcasts are sticky, so this can fire right after
                            // registration, before the views exist. Hence the null checks on the
                            // icons.
                            if (ivMute != null)
                                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                            if (ivVolume != null)
                                ivVolume.setImageResource(R.mipmap.ic_mute);
                            isMute = true;
                            break;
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
        // Registered on the activity, not the fragment, so it must be unregistered on that same
        // activity.
        getActivity().registerReceiver(mHeadsetReceiver, filter);

        // Every new fragment starts with no retries, no remembered track size (-1 × -1) and
        // automatic track selection.
        retryCount = 0;
        isRetry = false;
        prefManager.setLastTrackWidth(-1);
        prefManager.setLastTrackHeight(-1);
        FrontEngine.getInstance().isAutoSelectedTrack = true;
    }

    private BroadcastReceiver mHeadsetReceiver;

    void connectSocket(final String strSlug) {
        // The namespace is "/" + slug, so each item gets its own socket. The cast requires the
        // fragment to be hosted in MainActivity.
        mSocket = ((MainActivity) getActivity()).manager.socket("/" + strSlug);
        mSocket.connect();
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("SCOKET-ID", "" + mSocket.id());
                // The counter listener is attached only once the connection is up.
                mSocket.on("counter", onCounter);
            }
        });
    }

    private final Emitter.Listener onCounter = new Emitter.Listener() {

        @Override
        public void call(final Object... args) {
            try {
                // Socket callbacks arrive off the main thread, so view work is posted to the UI
                // thread. If the fragment is detached, getActivity() is null, and the exception
                // lands in the outer catch.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SCOKET-Live-Views", "" + args[0]);
                        try {
                            // The payload must be JSON with an integer "count". A missing or
                            // malformed count throws JSONException and hides the counter.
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
                                            // liveView is read when the runnable runs, not when it
                                            // was posted, so the latest count received is the one
                                            // shown.
                                            tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                                        } catch (Exception e) {
                                        }
                                    }
                                };
                                // Each message schedules its own display 5 s later. The counter
                                // therefore appears at least 5 s after the first message arrives.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        singleMotionLayout = (SingleViewTouchableMotionLayout) rootViewMain.findViewById(R.id.videoMotionLayout);

        final AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();

        trackSelector = new DefaultTrackSelector(true, trackSelectionFactory);

        playerFrame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);
        // initialise the player views in stages once the layout is in place
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPlayerMotionViews();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initializeExoControlView();
                        initPlayerVariables();
                        initPIP();
                    }
                }, 150);
            }
        }, 100);
    }

    public void initCastText(boolean isCasting) {
        try {
            // Throws and only logs if simpleExoPlayerView is still null, e.g. when called before
            // the delayed setup has run.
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

    public void hideLoader() {
        // Failures are only logged, so calling this before the player view exists is a no-op.
        try {
            PlaybackControlView controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
            pBPlayer = (ProgressBar) simpleExoPlayerView.findViewById(R.id.progress_bar_player);
            pBPlayer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Ex-hideLoader", "" + e);
        }
    }
}
