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

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult , Handler.Callback {
    ChromeCastHelper chromeCastHelper;
    private static WatchPartyPlayerFragment fragment;
    protected int volume = -1;
    public String SLUG = "";
    public String TYPE = "";
    public String TOPICS = "";
    public String ID = "";
    public String KEY_FROM = "";// tv guide
    public boolean mExoPlayerFullscreen = false;
    public boolean isCasting = false;
    /**
     * Uses the fully qualified class name, so log filters must match the package path as well.
     */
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
     * Placeholder until onCreate reads the device maximum for the music stream.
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
    private TrackGroupArray lastSeenTrackGroupArray;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private PlaybackControlView controlView;
    private ProgressBar pBPlayer;
    private MainResponse streamURLResponse;
    private Handler mainHandler;
    boolean is_playback;
    LinearLayout retryLy;
    Window window;
    private boolean inErrorState;
    private long positionOnError;
    boolean isRewind = false;
    LinearLayout ly_liveOrRewind, tv_live, tv_rewind;
    String dateTime;
    private TextView tvNamePlayerLandscape;

    public CustomFontTextView tvProgressRecod;
    boolean Microphone_Plugged_in = false;

    private DataSource.Factory mediaDataSourceFactory;

    SettingsContentObserver mSettingsContentObserver;

    private final boolean castPlayerEnded = false;
    /**
     * Delay in milliseconds, so 3000 is three seconds.
     */
    private final int defaultTimeout = 3000;
    private final long newPosition = -1L;

    private Handler handlerBrightnessVolume;
    private LottieAnimationView forwardView;
    private ApisClass apisClass;
    private Socket mSocket;
    int liveView = 1;
    boolean isLive = false;

    Handler liveViewsHandler;

    private MediaRouteSelector mediaRouteSelector;
    private MediaRouter mediaRouter;
    private MediaRouteButton mediaRouteButton;

    private MediaQueueItem[] mediaItems;

    boolean isAddedInContinueWatching = false;
    CustomFontTextView tvLiveTExt;
    String previoudSlug = null;
    private boolean mResumeWindow = false;
    private Bitmap playerThumnailBitmap;
    private byte[] playerThumnailBytrArray;
    private BroadcastReceiver mHeadsetReceiver;


    public interface slidingPanelPlayPauseButton {
        void buttonPlayPause(boolean isPlay);
    }

    slidingPanelPlayPauseButton slidingPanelPlayPauseButton;

    OnVODEnded OnVODEnded;

    public interface OnVODEnded {
        void OnVODEnded();
    }


    private MediaSource mediaSource, mediaSourceWithAds;
    public AdsLoader adsLoader;
    RelativeLayout lyWebView;
    private long resumePosition;
    private int startWindow;
    private boolean shouldAutoPlay;
    private boolean startAutoPlay;
    Fragment videoMotionFragment;
    int retryCount = 0;
    public TextView retryMsg;
    private boolean isRetry = false;
    private boolean isShowing = false;
    boolean isTvGuideOptionOnScreen = false;
    boolean isTvGuidePlaying = false;
    boolean pslDialogShowing = false;

    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    /**
     * Static, so every instance shares one bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    /**
     * Message codes for this class's Handler.Callback. They must stay distinct so handleMessage
     * can tell them apart.
     */
    static final int MESSAGE_FADE_OUT = 2;
    static final int MESSAGE_SHOW_PROGRESS = 1;
    static final int MESSAGE_SEEK_NEW_POSITION = 3;
    static final int MESSAGE_HIDE_CENTER_BOX = 4;
    static final int MESSAGE_RESTART_PLAY = 5;

    static {
        // Runs once when the class loads, so every instance shares this manager. It accepts
        // cookies only from the server the request went to.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // picks the rewind date, then the time, and requests the rewind stream for it
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // DatePicker months are zero-based, so 1 is added for a human-readable log.
            Log.e("date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
            calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.DATE);
            calendar.get(Calendar.MONTH);
            Calendar current = Calendar.getInstance();
            int hour = current.get(Calendar.HOUR_OF_DAY);
            int minute = current.get(Calendar.MINUTE);
            // The time picker opens only after a date is chosen. It starts at the current hour and
            // minute and uses a 12-hour display. onTimeSet still receives hourOfDay in the 0 to 23
            // range.
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), 3, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                    // Pads single digits so every field has two characters. For example, 7 becomes
                    // "07", while 10 stays "10".
                    String hourText = hourOfDay <= 9 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                    String minuteText = minuteOfHour <= 9 ? "0" + minuteOfHour : String.valueOf(minuteOfHour);
                    int month = monthOfYear + 1;
                    String monthText = month <= 9 ? "0" + month : String.valueOf(month);
                    String dayText = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    // Builds "yyyy-MM-dd HH:mm". For example, month index 4, day 9, hour 7 and
                    // minute 3 give "-05-09 07:03" after the year.
                    String rewindDate = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
                    Log.e("date-dvr", "" + rewindDate);
                    int sdkInt = Build.VERSION.SDK_INT;
                    new CustomEventsHelper(getActivity()).addAnalytics("Rewind", rewindDate, SLUG + " " + rewindDate, "");
                    // A rewind request passes "yes" and the chosen date, unlike the live request
                    // built by the three-argument overload.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", rewindDate).toString(), "streaming_url");
                }
            }, hour, minute, false);
            // The dialog cannot be dismissed with back or an outside tap. The user has to use its
            // buttons.
            dialog.setCancelable(false);
            dialog.show();
        }
    };

    /**
     * This only works when the host activity is MainActivity; any other host throws
     * ClassCastException. The namespace is "/" plus the slug, so each stream gets its own counter
     * channel.
     */
    void connectSocket(String strSlug) {
        mSocket = ((MainActivity) getActivity()).manager.socket("/" + strSlug);
        mSocket.connect();
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.e("SCOKET-ID", "" + mSocket.id());
                // The "counter" listener is attached only after the connect event fires. Messages
                // sent before the connection is up are not handled.
                mSocket.on("counter", onCounter);
            }
        });

    }

    /**
     * Socket callbacks arrive off the main thread, so all view work is posted with runOnUiThread.
     * If the fragment is detached, getActivity() is null and the outer catch hides the counter
     * instead of crashing.
     */
    private final Emitter.Listener onCounter = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {


                        Log.e("SCOKET-Live-Views", "" + args[0]);

                        try {
                            // The payload is expected to be a JSON object with an integer "count".
                            // A malformed payload or a missing key lands in the JSONException
                            // branch, which hides the counter.
                            JSONObject data = new JSONObject(args[0].toString());

                            liveView = data.getInt("count");
                            if (tvLiveViews != null) {
                                Log.e("SCOKET-Live-Views", "" + args[0]);

                                // Every message schedules its own update 5 seconds later. The
                                // runnable reads liveView when it runs, so a burst of messages
                                // shows the latest count several times rather than each count in
                                // turn.
                                liveViewsHandler = new Handler();
                                liveViewsHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            tvLiveViews.setVisibility(View.VISIBLE);
                                            lyLiveCount.setVisibility(View.VISIBLE);
                                            // formatVIEWS takes a double, so the int count is
                                            // widened through its string form. For example, 1200
                                            // becomes 1200.0.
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
     * Creates an instance lazily, but onCreate replaces the stored reference with itself. That
     * means this returns the most recently created fragment, not necessarily the one on screen.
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
        // Clears any orientation lock left by a previous screen so the device can rotate the
        // player.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        fragment = this;
        prefManager = new PrefManager(getContext());
        // getArguments() must not be null here. The slug key decides whether the other keys are
        // read at all. A missing key_from leaves KEY_FROM as "".
        if (getArguments().getString(getResources().getString(R.string.key_slug)) != null) {
            SLUG = getArguments().getString(getResources().getString(R.string.key_slug));
            TYPE = getArguments().getString(getResources().getString(R.string.key_type));
            TOPICS = getArguments().getString(getResources().getString(R.string.key_topic));
            ID = getArguments().getString(getResources().getString(R.string.key_id));
            if (getArguments().getString(getResources().getString(R.string.key_from)) != null) {
                KEY_FROM = getArguments().getString(getResources().getString(R.string.key_from));
            }
            if (getArguments().getByteArray("bitmap") != null) {
                playerThumnailBytrArray = getArguments().getByteArray("bitmap");
            }
        }
        // Once copied, the byte array is removed from the arguments. The arguments bundle is
        // retained and saved with fragment state, so the bytes would otherwise stay in it.
        if (getArguments().getByteArray("bitmap") != null) {
            getArguments().remove("bitmap");

        }

        Log.d(TAG, "TVGuide ----->" + KEY_FROM);

        apisClass = new ApisClass(getActivity(), this);

        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Replaces the default of 15 with the device's real maximum for the music stream, so
        // volume calculations match the hardware range.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The flag is set on the activity's window, so it stays in effect beyond this fragment
        // until someone clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Unplugging always shows the mute icons. Plugging in shows the unmuted icons only when
        // music volume is above 0. The views may not exist yet, so each one is null-checked.
        mHeadsetReceiver = new BroadcastReceiver() {
            private static final int STATE_UNPLUGGED = 0;
            private static final int STATE_PLUGGED = 1;
            private static final int STATE_UNKNOWN = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    // If the "state" extra is missing, the value is -1. That matches no case, so
                    // neither the icons nor isMute change.
                    int state = intent.getIntExtra("state", STATE_UNKNOWN);
                    switch (state) {
                        case STATE_UNPLUGGED:
                            Microphone_Plugged_in = false;
                            if (ivMute != null)

                                ivMute.setBackgroundResource(R.mipmap.ic_mute);

                            if (ivVolume != null)
                                ivVolume.setImageResource(R.mipmap.ic_mute);

                            isMute = true;


                            break;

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
        // The receiver is registered on the activity, not the fragment, so it has to be
        // unregistered through the same activity.
        getActivity().registerReceiver(mHeadsetReceiver, filter);

        // Starts each new fragment with a clean retry state. A last track size of -1 means no
        // track has been chosen yet.
        retryCount = 0;
        isRetry = false;
        prefManager.setLastTrackWidth(-1);
        prefManager.setLastTrackHeight(-1);
        // Sets automatic track selection on the shared FrontEngine, which affects every screen
        // that reads it, not just this player.
        FrontEngine.getInstance().isAutoSelectedTrack = true;

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootViewMain = inflater.inflate(R.layout.watch_party_player_fragment, container, false);
        return rootViewMain;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(true, factory);


        playerFrame = (FrameLayout) rootViewMain.findViewById(R.id.frameFullScreen);

        initPlayerMotionViews();

        initPIP();
    }
    /**
     * Exceptions are logged and swallowed. Calling this before the player view exists only writes
     * a log line.
     */
    public void hideLoader() {
        try {
            // hide progress bar player controller
            PlaybackControlView controller = (PlaybackControlView) simpleExoPlayerView.findViewById(R.id.exo_controller);
            pBPlayer = (ProgressBar) simpleExoPlayerView.findViewById(R.id.progress_bar_player);
            pBPlayer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("Ex-hideLoader", "" + e);
        }
    }
    private void initToolbar() {
        try {
            toolbar = (Toolbar) rootViewMain.findViewById(R.id.toolbar);
            ((MainActivity) getActivity()).setSupportActionBar(toolbar);
            ((MainActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } catch (Exception e) {
            Log.e("Ex-initToolbar", "" + e);
        }
    }
    /**
     * Builds the live, non-rewind request: the date is empty and is_rewind is "no". On a
     * JSONException the partly filled object is still returned.
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS) {
        JSONObject json = new JSONObject();
        try {
            // The user id comes from FrontEngine for the current activity, so this must run while
            // the fragment is attached.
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

}
