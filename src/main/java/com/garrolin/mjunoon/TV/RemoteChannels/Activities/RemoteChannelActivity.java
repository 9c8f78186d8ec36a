/*
 * Runs a live TV screen: an ExoPlayer view plays one channel's stream. Around it sit a channel
 * grid, a turning channel wheel, a now-and-next guide strip, favourites, rewind to a chosen date
 * and time, screenshots, recording, casting, picture-in-picture and a fullscreen dialog. Nearly
 * every channel change takes one path: a click sets SLUG, TYPE, TOPICS and ID, streamURLParams
 * builds a body, and apisClass posts it under the tag "streaming_url". onSuccess then parses the
 * reply and calls initializePlayer or playRewind, which build the media source, wrap it with IMA
 * ads for free users and reconnect the live-viewer socket. The shared flags isLive, isRewind,
 * isRetry and mExoPlayerFullscreen decide which URL plays and which player controls show; onPause
 * and onStop release the player and socket, while onStart and onResume replay through
 * onDataChange, with mResumeWindow telling a pause-resume pair from a full stop.
 */
package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import android.widget.ToggleButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Comments.Adapter.CommentsAdapter;
import com.garrolin.mjunoon.TV.Comments.Model.CommentModelClass;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.EventLogger;
import com.garrolin.mjunoon.TV.Helpers.Player.TrackSelectionDialog;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteChannelAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteGridAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.MainModelForLive;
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
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gun0912.tedpermission.PermissionListener;
import com.lukedeighton.wheelview.WheelView;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.BottomSheetCategoryFragment;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import java.net.URI;
import java.net.URISyntaxException;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.SimpleImageAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.MaterialColor;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import java.util.Map;
import android.Manifest;
import android.content.DialogInterface;
import android.text.Html;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.NowAndNextChannelAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermission;
import com.onesignal.OneSignal;
import java.net.CookieHandler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.animation.PropertyValuesHolder;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.Player.Fragments.PSL.PslWebview;
import android.text.TextUtils;
import com.garrolin.mjunoon.TV.Helpers.ChromeCast.ChromeCastHelper;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.GenreForAnalytics;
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
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import org.json.JSONArray;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewAnimationUtils;
import android.view.Window;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.google.android.material.snackbar.Snackbar;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare.CustomSharingDialog;
import com.tarek360.instacapture.Instacapture;
import com.tarek360.instacapture.listener.ScreenCaptureListener;
import android.database.ContentObserver;
import com.lukedeighton.wheelview.adapter.WheelArrayAdapter;

/**
 * ApisClass.onResult delivers each API reply to onSuccess, keyed by the tag the request was sent
 * with. View.OnClickListener handles the two record views wired in initViews. Handler.Callback
 * lets handlerBrightnessVolume route its messages to handleMessage.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {

    private RelativeLayout rlShimmer;
    private ImageView ivLogo, ivArrowDown, playerThumbnail;
    private CircleImageView ivChannel;
    ImageButton ivQuality;
    private ImageButton ivRewind;
    private LinearLayout ly, lyCapture, lyGoToLive, lyPip, lyPlayerChannels, lyShare, lyRewind,
            lyRecord, lyQuality;
    LinearLayout llToggle_fav;

    private RelativeLayout lyRetry, lyParentControls;

    private LinearLayout lyParentControl, lyControlBottom;


    /**
     * The volume and brightness boxes appear in the middle of the player during fullscreen drags;
     * MESSAGE_HIDE_CENTER_BOX hides both again.
     */
    private LinearLayout volumeBOX, brightnessBOX;
    private LinearLayout lyLiveCount, lyVolume;
    private TextView volumeTEXT, brightnessTEXT;
    private SeekBar volumeSeekbar, brightnessSeekbar;
    /**
     * Main-looper handler with this activity as its callback, so every message it carries ends up
     * in handleMessage.
     */
    private Handler handlerBrightnessVolume;
    private ImageView ivVolume;
    private ImageView ivMute;
    /**
     * The brightness at the start of the current drag, as a window brightness from 0 to 1. A value
     * of -1 means it has not been read yet; onBrightnessSlide fills it in and endGesture resets
     * it.
     */
    private float brightness;

    private CustomFontTextView tvLiveViews, tvCastText, tvGoToLive, tvChannelNameTop, tvType,
            tvViews, tvChannelName;
    ImageButton ivQualityLandscape;
    private ImageButton ivLock;
    private RecyclerView list;
    private TurnLayoutManager layoutManager;
    RelativeLayout ly_now_next;
    NestedScrollView scrollView;

    private Toolbar toolbar;
    private RelativeLayout ly_channels;
    private PlayerView simpleExoPlayerView;
    private PlaybackControlView controlView;
    private DefaultTrackSelector trackSelector;
    private MediaSource mediaSource, mediaSourceWithAds;
    private MediaQueueItem[] mediaItems;
    public SimpleExoPlayer player;
    private RemoteChannelAdapter adapter;
    /**
     * startAutoPlay, startWindow and resumePosition record where playback should restart.
     * clearStartPosition sets them to unset values, so the next initializePlayer starts fresh.
     * updateStartPosition copies them from the player just before it is released.
     */
    private boolean startAutoPlay;
    private int startWindow;
    /**
     * The channels passed in by the launching intent. The grid, the wheel, category filtering and
     * the first-channel choice in onCreate all index into this list.
     */
    public ArrayList<Channel> arrayListChannels;
    public ArrayList<MainModelForLive.Body> channelData;
    private static PlayerContainerFragment fragment;
    private ApisClass apisClass;

    private final String TAG = "Remote_Channel_Activity";

    /**
     * These identify the channel now playing. Every channel pick rewrites them and streamURLParams
     * sends them to the server; retries, resume and cast reloads reuse them through onDataChange.
     */
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "";
    String THUMBNAIL = "", ChannelType = "";
    /**
     * True between onPause and onResume. While it is set, releasePlayer only pauses the player
     * instead of releasing it, onStart skips the refetch, and onResume resumes the kept player.
     * onStop clears it first, so the player is fully released there.
     */
    private boolean mResumeWindow = false;
    /**
     * True while a live channel, not a rewind, is the source. It gates the live-viewer socket, the
     * state of the rewind and live controls, and which controls show in fullscreen.
     */
    boolean isLive = false;
    WheelView wheelViewChannel;
    CursorWheelLayout wheelViewCat;
    TextView tvLiveTExt;
    public TextView TotalDuration, retryMsg;

    private ProgressBar pBPlayer;
    ProgressBar pbPage;
    private ImageView ivChannelClose, ivMotionClose;

    /**
     * The last parsed "streaming_url" reply. Ad tags, recording names, casting metadata and
     * analytics read its data, so those paths expect at least one reply to have arrived.
     */
    private MainResponse streamURLResponse;


    /**
     * True while the player view sits inside mFullScreenDialog. Gestures act only while it is set,
     * and back handling, the quality dialog and record file names depend on it.
     */
    private boolean mExoPlayerFullscreen = false;
    /**
     * Full-screen dialog that holds the player in landscape. Its window is also the one whose
     * brightness the slider and gestures change, so brightness edits apply only to it.
     */
    private Dialog mFullScreenDialog;

    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;

    ImageView ivPip, ivStats, ivTvGuide, ivPSL;

    private RelativeLayout lyPlayerChannel;
    private ImageView ivPlayerChannel;
    private RecyclerView rvPlayerChannels;
    PlayerChannelAdapter playerChannelAdapter;
    /**
     * The categories passed in by the launching intent. Category 0 of this list picks the first
     * channel in onCreate, and its ids drive channelsByCat and slideToCat.
     */
    public ArrayList<ChannelTypes.Types> arrayList;
    CustomFontTextView tvTvGuide, playerMsg;

    public CustomFontTextView tvProgressRecod;
    private ImageView ivGoLive;
    private ImageView ivRecDone;

    private TextView tvNamePlayerLandscape;
    /**
     * A value of -1 means no starting volume has been read for the current drag. onVolumeSlide
     * reads the stream volume into it on the first scroll event and endGesture resets it, so each
     * drag is measured from the volume it began at.
     */
    protected int volume = -1;
    /**
     * A placeholder until settingPlayer and initBrightnessVolumeControl replace it with the music
     * stream's real maximum; onVolumeSlide scales drags against it.
     */
    private int maxVolume = 15;
    private AudioManager audioManager;
    RemoteGridAdapter gridAdapter;
    /**
     * Mirrors whether the music stream is at zero. The headset receiver, the settings observer,
     * both mute buttons and the volume setup all keep it in step with the icons.
     */
    private boolean isMute = false;

    public ProgressBar pbRecord;

    RelativeLayout lyPlayingRadio, lyWebView;
    TextView tvNowNextHeading;
    public CustomFontTextView tvMotionTitle;
    boolean isCasting = false;
    private final boolean castPlayerEnded = false;


    CustomFontTextView tvPosition;
    private RelativeLayout lyMotionView;
    private ImageView ivMotionPlayPause;
    private LottieAnimationView forwardView;
    private LottieAnimationView rewView;

    private ToggleButton toggleFav;
    public ToggleButton toggleRecord;
    /**
     * Counts down the recording time limit. recordingFinish, recordingError and the done button
     * cancel it, and its onFinish stops the recording.
     */
    CountDownTimer cdtRecord;

    public RelativeLayout lyParentRecordProgress;
    public RelativeLayout lyRecordOverlay;


    RecyclerView rvNowNext;

    WebView wbPage;


    private MediaRouteButton mediaRouteButton;
    private MediaRouter mediaRouter;
    private MediaRouteSelector mediaRouteSelector;
    private CastContext castContext;

    private String strChannelName;

    private long resumePosition;

    PrefManager prefManager;

    private BroadcastReceiver mHeadsetReceiver;
    SettingsContentObserver mSettingsContentObserver;
    private TrackGroupArray lastSeenTrackGroupArray;
    TrackSelectionDialog trackSelectionDialog;
    private EventLogger eventLogger;

    /**
     * The track parameters taken from the selector when the player is released. releasePlayer
     * saves them through updateTrackSelectorParameters.
     */
    private DefaultTrackSelector.Parameters trackSelectorParameters;

    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // This shared cookie manager becomes the process-wide CookieHandler in
        // initPlayerVariables. ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the
        // server that set them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    /**
     * The data source factory built in initPlayerVariables. Every HLS, DASH and progressive source
     * in this class reads its data through it.
     */
    private DataSource.Factory mediaDataSourceFactory;
    /**
     * One meter shared by every instance. buildDataSourceFactory(true) passes it to FrontEngine's
     * factory.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final int FULL_SCREEN = 105;
    String channelName = "";
    Button fabLiveButon;
    /**
     * Posts the landscape ad banner one minute after fullscreen opens or after the banner is
     * closed. closeFullscreenDialog and onStop remove the runnable that is still pending.
     */
    Handler adHandlerLandscape;
    Runnable adRunnableLandscape;
    private ImageView adClose;
    RelativeLayout lyAdsLandscape;
    private Handler orientationHandler, mainHandler;


    private final File audiofile = null;


    private final boolean isRecording = false;
    private MediaRecorder mMediaRecorder;
    private final boolean isShare = false;
    private int mScreenDensity;


    private final int ITEM_COUNT = 5;

    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;


    private Bitmap playerThumnailBitmap;
    View view;


    private AdsLoader adsLoader;


    FloatingActionButton fabFilter;


    /**
     * Reset to false for each new player. While it is true, openFullscreenDialog skips entering
     * fullscreen and only moves the PSL and stats buttons.
     */
    private boolean inErrorState;

    private boolean shouldAutoPlay;

    private AspectRatioFrameLayout aspectRatioFrameLayout;


    /**
     * Blocks a second track-selection dialog. It is set when a dialog opens and cleared when that
     * dialog is dismissed or fails to open.
     */
    private boolean isShowingTrackSelectionDialog;

    boolean is_playback;

    /**
     * True while a past stream picked by date and time is playing or being requested. The rewind
     * buttons set it before the date picker, so the next "streaming_url" reply plays through
     * playRewind instead of live.
     */
    private boolean isRewind=false;
    /**
     * True while retryStream is reloading a failed stream. A retried load skips the ad tag and
     * does not overwrite the remembered track size; channel picks and closing the quality dialog
     * clear it.
     */
    private boolean isRetry=false;

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    private static final int REQUEST_PERMISSIONS = 10;
    private static final int REQUEST_CODE = 1000;


    /**
     * mSocket is the live-viewer socket for the current channel's namespace. manager is built once
     * in onCreate from FrontEngine.SOCKET_URL and creates a new socket on each connectSocket call.
     */
    private Socket mSocket;
    private Manager manager;

    /**
     * Receives "counter" events on the live socket. args[0] is JSON holding an integer "count"; it
     * is stored in liveView and shown 5 seconds later, formatted by formatVIEWS. Socket callbacks
     * arrive off the main thread, so the work moves to runOnUiThread before any view is touched.
     */
    private final Emitter.Listener onCounter = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("SCOKET-Live-Views", "" + args[0]);
                        try {
                            // A reply that is not valid JSON, or has no integer "count", lands in
                            // the JSONException branch below and hides the live count.
                            JSONObject object = new JSONObject(args[0].toString());
                            liveView = object.getInt("count");
                            if (tvLiveViews!=null) {
                                Log.e("SCOKET-Live-Views", "" + args[0]);
                                liveViewsHandler = new Handler();
                                // The 5-second delay matches the first refresh that initLiveViews
                                // posts.
                                liveViewsHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            tvLiveViews.setVisibility(View.VISIBLE);
                                            lyLiveCount.setVisibility(View.VISIBLE);
                                            tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                                        }
                                        catch (Exception e) {
                                            Log.e("Remote_Channel_Activity"," tvLiveViews.setVisibility: ");
                                        }
                                    }
                                }, 5000);
                            }
                        } catch (JSONException e) {
                            Log.e("Remote_Channel_Activity"," tvLiveViews.setVisibility:2 ");
                            if (tvLiveViews!=null) {
                                tvLiveViews.setVisibility(View.GONE);
                                lyLiveCount.setVisibility(View.GONE);
                            }
                        }
                    }
                });

            } catch (Exception e) {
                Log.e("SCOKET-Ex", "" + e);
                if (tvLiveViews!=null) {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
    };


    Handler liveViewsHandler;
    /**
     * The latest viewer count. It starts at 1, so the first refresh in initLiveViews has a value
     * to format before any socket event arrives.
     */
    int liveView = 1;

    ArrayList<String> slangWords = new ArrayList<>();

    private ArrayList<Drawable> arrayListDrawable;


    /**
     * Comments Work
     */

    CommentsAdapter adapterComment;
    List<CommentModelClass> ListComments = new ArrayList<>();
    RecyclerView rvComments;

    /**
     * Counts retries since the last channel pick or quality change. From the second retry on,
     * retryStream shows a slow-connection hint.
     */
    int retryCount = 0;
    /**
     * True while the in-player web page opened by initWebView should be visible in fullscreen. The
     * PSL and stats buttons read it to close the page on a second tap.
     */
    boolean pslDialogShowing = false;
    /**
     * The row index found by slideToCat. It stays -1 until a category id matches, and keeps its
     * last value when a later id does not match.
     */
    int scrollToPosition = -1;


    public String socketID = null;

    private final String streamURL = "";

    // Asks for a time after the date is picked, then requests the rewind stream for that moment
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // DatePicker months are zero-based, so one is added to the month that is logged and
            // requested.
            Log.e("date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.HOUR_OF_DAY);
            calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.DAY_OF_MONTH);
            calendar.get(Calendar.MONTH);
            new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                }
            };
            // The time dialog opens at the current hour and minute. Its own callback formats the
            // request.
            Calendar currentTime = Calendar.getInstance();
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int minute = currentTime.get(Calendar.MINUTE);
            // The last argument, false, shows the 12-hour clock face. The chosen time still
            // arrives as selectedHour in 24-hour form.
            TimePickerDialog timePickerDialog = new TimePickerDialog(RemoteChannelActivity.this, 3, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Each part is zero-padded to two digits, so the server receives "yyyy-MM-dd
                    // HH:mm". Hour 7 and minute 5 become "07:05", and month index 2 becomes "03".
                    String hourText = selectedHour <= 9 ? "0" + selectedHour : String.valueOf(selectedHour);
                    String minuteText = selectedMinute <= 9 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                    String monthText = (monthOfYear + 1) <= 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                    String dayText = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    String date = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
                    // Ads stop before the rewind request. The request sends an empty topic and
                    // is_rewind "yes". The rewind button already set isRewind, so onSuccess hands
                    // the reply's URL to playRewind.
                    stopADs();
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", date).toString(), "streaming_url");
                }
            }, hour, minute, false);
            // Back presses and taps outside do not close the time dialog.
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();
        }
    };

    /**
     * Used by recordingMethod once the user agrees to grant permissions. On grant it checks the
     * toggle and starts recording under the current channel's name; on denial it unchecks the
     * toggle.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            toggleRecord.setChecked(true);
            recordingStartStop(toggleRecord, streamURLResponse.getData().getName());
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            toggleRecord.setChecked(false);
        }
    };

    private final long newPosition = -1;


    /**
     * True while show and hide treat the controller as shown. Single taps in the gesture listeners
     * flip it.
     */
    private boolean isShowing;


    private final int defaultTimeout = 3000;
    /**
     * show sends MESSAGE_SHOW_PROGRESS and hide removes it. MESSAGE_FADE_OUT hides after a
     * timeout, and MESSAGE_HIDE_CENTER_BOX hides the volume and brightness boxes. handleMessage
     * acts only on those last two.
     */
    static final int MESSAGE_SHOW_PROGRESS = 1;
    static final int MESSAGE_FADE_OUT = 2;
    static final int MESSAGE_SEEK_NEW_POSITION = 3;
    static final int MESSAGE_HIDE_CENTER_BOX = 4;
    static final int MESSAGE_RESTART_PLAY = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters. initViews finds the page views, then settingPlayer creates
        // apisClass, the audio manager and all player controls. Only after that can
        // initializePlayer, the guide request and the favourite listener run, since they use those
        // fields. The grid is built 700 ms later.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_remote_channels, null));
        // Keeps the display from sleeping while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Orientation follows the sensor. onConfigurationChanged then opens or closes fullscreen
        // as the device rotates.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        // An adaptive selector exists from the start, so the quality controls have one.
        // initializePlayer builds a fresh one for each new player.
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(this, factory);

        // Keeps the mute icon and isMute in step with headphone plugging. The "state" extra is 0
        // when unplugged and 1 when plugged. On unplug the icon follows the music volume; on plug
        // it switches to unmuted only when the volume is above zero.
        mHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    if (state == 0) {
                        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                            Log.e("mute", "unmute-button");
                            if (ivMute != null) {
                                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                            }
                            isMute = true;
                        } else {
                            Log.e("mute", "mute-button");
                            if (ivMute != null) {
                                ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                            }
                            isMute = false;
                        }
                    }
                    if (state == 1) {
                        if (audioManager != null) {
                            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
                                if (ivMute != null) {
                                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                                }
                                isMute = false;
                            }
                        } else {
                            if (ivMute != null) {
                                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                            }
                            isMute = true;
                        }
                    }
                }
            }

        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        // onPause unregisters this receiver and onResume registers it again.
        registerReceiver(mHeadsetReceiver, filter);

        // Categories ("mylist") and channels ("mylistChannels") come from the launching intent.
        // Later grid, wheel and category code indexes into both.
        arrayList = (ArrayList<ChannelTypes.Types>) getIntent().getSerializableExtra("mylist");
        arrayListChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("mylistChannels");
        // Drawables for the category wheel come from the shared FrontEngine list;
        // MaterialColorAdapter indexes into it by position.
        arrayListDrawable = FrontEngine.getInstance().arrayListDrawable;
        prefManager = new PrefManager(this);

        // Picks the first channel whose type id equals the id of the first category in arrayList.
        // That channel supplies the slug, id, banner, type and name shown on this screen. If nothing
        // matches, SLUG, THUMBNAIL, ChannelType and channelName stay null. An empty arrayList or a
        // null extra throws here, before any view is set up.
        for (int i = 0; i < arrayListChannels.size(); i++) {
            if (arrayList.get(0).getId() == arrayListChannels.get(i).getChannel_type_id()) {
                SLUG = arrayListChannels.get(i).getSlug();
                ID = arrayListChannels.get(i).getId();
                THUMBNAIL = arrayListChannels.get(i).getBanner();
                ChannelType = arrayListChannels.get(i).getChannelType();
                channelName = arrayListChannels.get(i).getName();
                Log.e("Remote_Channel_Activity", "onCreate: " + THUMBNAIL);
                break;
            }

        }
        // Channels use the channel type key. isLive(TYPE) later treats only the value "channel" as
        // live.
        TYPE = getResources().getString(R.string.key_type_channel);
        try {
            // A malformed socket URL leaves manager null. connectSocket then throws inside its own
            // try and only logs the error.
            manager = new Manager(new URI(FrontEngine.SOCKET_URL));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        initViews();
        // The header shows the channel chosen above before any stream reply arrives.
        ImageUtils.loadImage(THUMBNAIL, ivChannel, R.mipmap.iv_program_loader);
        tvType.setText("" + ChannelType);
        tvChannelName.setText("" + channelName);
        clickListerners();
        settingPlayer();
        // Called with an empty URL and an empty ad tag, this creates the player, its listeners and
        // the first media source. onStart's onDataChange then requests the real stream.
        initializePlayer("", "");

        // only for guide live
        apisClass.ApiCall(guideLive(), "guide-channel");

        // Favourite toggle. A temporary user is sent to the login flow and the toggle is cleared.
        // Otherwise the toggle flips at once: an unchecked toggle sends "add_user_favourite" and a
        // checked one sends "remove_favourite". onSuccess flips it back if the server reports
        // status false.
        llToggle_fav.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    toggleFav.setChecked(false);
                    onSMSLoginFlow("");
                } else {
                    if (!toggleFav.isChecked()) {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(RemoteChannelActivity.this), ID, getResources().getString(R.string.key_type_channel)), "add_user_favourite");
                        toggleFav.setChecked(true);
                    } else {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(RemoteChannelActivity.this), ID, getResources().getString(R.string.key_type_channel)), "remove_favourite");
                        toggleFav.setChecked(false);
                    }
                }
            }
        });

        // Both guide entry points open MainActivity with FOR set to the TV guide tag.
        tvTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(RemoteChannelActivity.this, MainActivity.class);
                intent.putExtra("FOR", FragmentTAGS.TAG_TV_GUID);
                startActivity(intent);
            }
        });
        ivTvGuide.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(RemoteChannelActivity.this, MainActivity.class);
                intent.putExtra("FOR", FragmentTAGS.TAG_TV_GUID);
                startActivity(intent);
            }
        });

        // The grid is built 700 ms later. Any exception there, such as from an empty channel list,
        // is swallowed so the screen still opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setUpCatChannel();
                    settingGridChannelStatus(SLUG);
                } catch (Exception e) {
                }
            }
        }, 700);

        // Only apply ads for free user
        try {
            if (!new UserSubscription(this).isPremium()) {
                AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getVideoLiveAdUnits(), false);
                FragmentTransaction fadeFragmentTransaction = getSupportFragmentManager().beginTransaction();
                fadeFragmentTransaction.replace(R.id.ad_frame_layout, adManagerFragment);
                fadeFragmentTransaction.commit();
            }
        } catch (Exception ex) {
        }
        ImageView iv_intro_gif = (ImageView) findViewById(R.id.iv_intro_gif);
        remoteActivityLayout();
    }

    /**
     * Builds the "guide-channel" body for the current ID; onSuccess passes the reply to
     * setupNowNextGuide. If a put fails, the object is returned with whatever was put before the
     * failure.
     */
    private String guideLive() {
        JSONObject object = new JSONObject();
        try {
            object.put("channel_id", ID);
            object.put("is_channel", "Yes");
        } catch (JSONException e) {
        }
        return object.toString();
    }

    /**
     * Opens the namespace "/" plus the slug on the shared manager. The "counter" listener is
     * attached inside the connect callback, so viewer counts start only once the connection
     * succeeds. Any failure, including a null manager, is only logged.
     */
    void connectSocket(String slug) {
        try {
            mSocket = manager.socket("/" + slug);
            mSocket.connect();
            mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Log.e("SCOKET-ID", "" + mSocket.id());
                    mSocket.on("counter", onCounter);
                }
            });
        } catch (Exception ex) {
            Log.e("connectSocket", "" + ex);
        }
    }

    /**
     * In rewind mode the go-live control shows the active rewind icon and is enabled, so a tap
     * returns to live. In live mode it shows the live icon and is disabled.
     */
    public void setUpGoLiveRewind(boolean isRewind) {
        if (isRewind) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);
            } else {
                ivGoLive.setImageResource(R.drawable.ic_rewind_active);
            }
            lyGoToLive.setEnabled(true);
            ivGoLive.setEnabled(true);
            tvGoToLive.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            } else {
                ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
            }
            lyGoToLive.setEnabled(false);
            ivGoLive.setEnabled(false);
            tvGoToLive.setEnabled(false);
        }
    }

    void initViews() {
        // Every lookup runs inside one try, so a failure leaves all the fields after it null
        // without any message.
        try {
            scrollView = findViewById(R.id.nested_scroll_view);
            rvComments = findViewById(R.id.rv_comments);

            fabFilter = (FloatingActionButton) findViewById(R.id.fabFilter);
            tvNowNextHeading = findViewById(R.id.tvNowNextHeading);

            tvNowNextHeading.setText("Now and up next");
            ly_now_next = findViewById(R.id.ly_now_next);
            rvNowNext = findViewById(R.id.rvNowNext);
            // The now-and-next strip scrolls horizontally and stays out of the outer scroll view's
            // nested scrolling.
            rvNowNext.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvNowNext.setNestedScrollingEnabled(false);

            // The filter button opens the category bottom sheet. The 1000 ms debounce stops a
            // double tap from opening it twice.
            fabFilter.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    BottomSheetCategoryFragment bottomSheetCategoryFragment = new BottomSheetCategoryFragment();
                    bottomSheetCategoryFragment.show(getSupportFragmentManager(), "TAG");
                }
            });

            wheelViewCat = findViewById(R.id.wheelviewcat);
            wheelViewChannel = findViewById(R.id.wheelviewChannel);

            rlShimmer = findViewById(R.id.rlShimmer);
            ly_channels = findViewById(R.id.ly_channels);
            tvChannelNameTop = findViewById(R.id.tv_channel_name_top);
            tvChannelName = findViewById(R.id.tv_channel_name);
            ivChannel = findViewById(R.id.iv_channel_logo);
            tvType = findViewById(R.id.tv_type);
            toggleFav = findViewById(R.id.toggle_fav);
            llToggle_fav = findViewById(R.id.llToggle_fav);

            tvViews = findViewById(R.id.tv_views);
            view = findViewById(R.id.view);
            fabLiveButon = (Button) findViewById(R.id.floating_button);
            tvGoToLive = findViewById(R.id.tv_go_to_live);
            lyGoToLive = findViewById(R.id.ly_go_live);

            tvTvGuide = findViewById(R.id.tvTvGuide);
            ivTvGuide = findViewById(R.id.ivTvGuide);

            // Share
            lyShare = (LinearLayout) findViewById(R.id.ly_share);
            // Sharing appends the current slug to the base share URL.
            lyShare.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    share();
                }
            });

            //Record
            lyRecord = (LinearLayout) findViewById(R.id.ly_record);
            // The record layout and the record toggle both reach onClick. The layout forwards to
            // the toggle through performClick, and the toggle runs recordingMethod.
            lyRecord.setOnClickListener(this);
            toggleRecord = (ToggleButton) findViewById(R.id.toggle_record);
            toggleRecord.setOnClickListener(this);


        } catch (Exception ex) {

        }

    }

    public void forRewindHideShowLiveSeekbaar(boolean isRewind) {
        // The flag is stored only after the views change, so a failed view lookup leaves isRewind
        // as it was.
        try {
            Log.e("Remote_Channel_Activity", "forRewindHideShowLiveSeekbaar: " + isRewind);
            // Show the seek bar and skip buttons only while rewinding
            if (isRewind) {
                showSeekBar();
                forwardView.setVisibility(View.VISIBLE);
                rewView.setVisibility(View.VISIBLE);

            } else {
                hideSeekBar();
                forwardView.setVisibility(View.GONE);
                rewView.setVisibility(View.GONE);
            }
            this.isRewind = isRewind;
        } catch (Exception ex) {
            Log.e("Ex-playPause", "" + ex);
        }
    }

    void clickListerners() {
        try {
            // The floating live button acts as back.
            fabLiveButon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {

        }
    }

    /*************
     * Player
     **************/

    void settingPlayer() {
        // apisClass must exist before initializeExoControlView, which posts "get_channels".
        // audioManager must exist before the mute setup reads the stream volume, and initPIP needs
        // the controlView that setup finds. Any failure is only logged and leaves the fields after
        // it null.
        try {
            orientationHandler = new Handler();
            apisClass = new ApisClass(this, this);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            simpleExoPlayerView = findViewById(R.id.player_view);

            initializeExoControlView();
            initPlayerVariables();

            // Picture-in-picture
            initPIP();
        } catch (Exception e) {
            Log.e("RemoteChannel", "Plater Setup");
        }
    }

    private void initThumnail(ImageView ivChannelLogo) {
        // Shows the tapped channel's logo over the player while the next stream loads, with the
        // loader dimmed to 0.2 alpha; onPlayerStateChanged restores full alpha when buffering
        // starts. The logo's drawable is cast to BitmapDrawable, so any other drawable type
        // throws, and the catch leaves the thumbnail as it is.
        try {
            pBPlayer.setAlpha(0.2f);
            View customView = null;

            customView = simpleExoPlayerView.findViewById(R.id.exo_controller);

            playerThumbnail = (ImageView) customView.findViewById(R.id.iv_thumnail);
            if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
                playerThumbnail.setVisibility(View.VISIBLE);
            }

            // without a logo view the thumbnail is hidden
            if (ivChannelLogo != null) {
                playerThumnailBitmap = ((BitmapDrawable) ivChannelLogo.getDrawable()).getBitmap();
                if (playerThumnailBitmap != null) {
                    playerThumbnail.setImageBitmap(playerThumnailBitmap);
                }
                // The fade starts at once, so the logo fades out over 1.5 seconds while the new
                // stream loads.
                hidePlayerThmnail();
            } else {
                playerThumbnail.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }


    private void hidePlayerThmnail() {
        // The thumbnail fades only when a bitmap was taken from the logo and the device runs
        // Lollipop or later; otherwise it stays as initThumnail left it.
        try {
            if (playerThumnailBitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    hideWithRevealEffectNew(playerThumbnail);
                }
            }
        } catch (Exception e) {

        }
    }

    private void hideWithRevealEffectNew(final View view) {
        // Fades alpha from 1 to 0 over 1.5 seconds, then sets GONE so the hidden view no longer
        // takes layout space.
        try {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
            animator.setDuration(1500);
            animator.start();
        } catch (Exception ex) {

        }
    }

    void setUpCatChannel() {
        // Builds the channel grid inside rvComments and marks the first channel selected. It swaps
        // the shimmer placeholder for the channel area and turns off nested scrolling so the outer
        // scroll view moves the whole page. Exceptions, such as from an empty list, are swallowed.
        try {
            arrayListChannels.get(0).setSelected(true);
            rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            gridAdapter = new RemoteGridAdapter(this, arrayListChannels, arrayList);
            rlShimmer.setVisibility(View.GONE);
            ly_channels.setVisibility(View.VISIBLE);
            rvComments.setAdapter(gridAdapter);
            rvComments.scrollToPosition(0);
            rvComments.setNestedScrollingEnabled(false);

            gridAdapter.setOnItemClickListener(new RemoteGridAdapter.clickListener() {
                @Override
                public void onClickListener(int position, ArrayList<Channel> arrayListChannels, ImageView ivThumbPreview) {
                    // A new pick starts clean: retries are reset, the stored track size becomes -1
                    // so no size cap applies, and automatic track choice is switched back on.
                    retryCount = 0;
                    isRetry = false;
                    prefManager.setLastTrackWidth(-1);
                    prefManager.setLastTrackHeight(-1);
                    FrontEngine.getInstance().isAutoSelectedTrack = true;
                    ImageUtils.loadImage(arrayListChannels.get(position).getBanner(), ivChannel, R.mipmap.iv_program_loader);
                    tvType.setText("" + arrayListChannels.get(position).getChannelType());
                    // Only two statuses are handled: live channels load in this player, and radio
                    // channels are handed to the radio service. Any other status only updates the
                    // wheel selection below.
                    if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        // A running radio is stopped first, so radio and video do not play at the
                        // same time.
                        if (RadioNotificationService.isServiceRunning) {
                            Intent intent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                            intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                            stopService(intent);
                        }
                        initThumnail(ivThumbPreview);
                        forRewindHideShowLiveSeekbaar(false);
                        if (lyRetry.getVisibility() == View.VISIBLE) {
                            lyRetry.setVisibility(View.GONE);
                        }
                        if (lyPlayingRadio.getVisibility() == View.VISIBLE) {
                            lyPlayingRadio.setVisibility(View.GONE);
                        }
                        stopADs();
                        isLive = true;
                        isRewind = false;
                        // The old channel's socket is dropped and the start position cleared, so
                        // the new stream starts from its default position, not the previous
                        // channel's.
                        socketDisconnectWatching();
                        clearStartPosition();
                        SLUG = arrayListChannels.get(position).getSlug();
                        TYPE = getResources().getString(R.string.key_type_channel);
                        TOPICS = arrayListChannels.get(position).getTopic();
                        ID = arrayListChannels.get(position).getId();
                        int positionSelected = 0;
                        // Finds the picked slug's index in the grid list. With duplicate slugs the
                        // last match wins.
                        for (int i = 0; i < arrayListChannels.size(); i++) {
                            if (SLUG.equalsIgnoreCase(arrayListChannels.get(i).getSlug())) {
                                positionSelected = i;
                            }
                        }
                        // setActive throws while the in-player channel list has not been built
                        // yet. In that case the channels are fetched instead of the guide.
                        try {
                            playerChannelAdapter.setActive(SLUG, positionSelected);
                            apisClass.ApiCall(guideLive(), "guide-channel");
                        } catch (Exception ex) {
                            apisClass.ApiCall("", "get_channels");
                        }

                        CustomEventsHelper customEventsHelper = new CustomEventsHelper(RemoteChannelActivity.this);
                        customEventsHelper.addAnalytics("Live TV Grid", arrayListChannels.get(position).getName(), arrayListChannels.get(position).getName() + " - TV Channel", arrayListChannels.get(position).getName() + " - TV Channel");
                        // The stream request goes out last; onSuccess plays its reply.
                        apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");
                    } else if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_radio))) {
                        // Radio hand-off. The video player is released, and the station's image,
                        // name and logo are stored in FrontEngine for the radio service. The
                        // service starts with the slug and stream URL, and the activity finishes
                        // with result action "Radio-show" for its caller.
                        if (RadioNotificationService.isServiceRunning) {
                            Intent intent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                            intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                            stopService(intent);
                        }
                        if (player != null) {
                            stopADs();
                            player.release();
                            player = null;
                        }
                        Bundle args = new Bundle();
                        FrontEngine.getInstance().strFmImage = arrayListChannels.get(position).getChannelThumbnail();
                        FrontEngine.getInstance().strFmChannelName = arrayListChannels.get(position).getName();
                        FrontEngine.getInstance().strFmLogo = arrayListChannels.get(position).getBanner();
                        args.putString(getResources().getString(R.string.key_slug), arrayListChannels.get(position).getSlug());
                        args.putString(getResources().getString(R.string.key_stream_url), arrayListChannels.get(position).getLiveStreamUrl());

                        Intent mIntent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                        mIntent.putExtras(args);
                        mIntent.setAction("com.garrolin.mjunoon.TV.action.startforeground");
                        startService(mIntent);

                        Intent intent = new Intent();
                        intent.setAction("Radio-show");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // Keeps the wheel's selection in step with the grid. This also runs after a
                    // radio hand-off, once finish has already been requested.
                    settingWheelChannelStatus(arrayListChannels.get(position).getSlug());
                }
            });
        } catch (Exception ex) {

        }
    }

    void setChannels() {
        // Curved channel wheel built with TurnLayoutManager. Only the first channel is
        // pre-selected, and an empty list is allowed here.
        list = findViewById(R.id.circle_rv);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layoutManager = new TurnLayoutManager(this, Gravity.END,
                RecyclerView.HORIZONTAL, (int) getResources().getDimension(R.dimen._210sdp),
                (int) getResources().getDimension(R.dimen._145sdp), true);
        if (arrayListChannels.size() > 0) {
            arrayListChannels.get(0).setSelected(true);
        }
        adapter = new RemoteChannelAdapter(this, arrayListChannels);

        list.setAdapter(adapter);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);

        adapter.setOnItemClickListener(new RemoteChannelAdapter.clickListener() {
            @Override
            public void onClickListener(int position, ArrayList<Channel> arrayListChannels) {
                // Wheel picks mirror grid picks: the same reset of retries and track size, the
                // same live and radio branches. The grid highlight is updated through
                // settingGridChannelStatus.
                retryCount = 0;
                isRetry = false;
                prefManager.setLastTrackWidth(-1);
                prefManager.setLastTrackHeight(-1);
                FrontEngine.getInstance().isAutoSelectedTrack = true;
                if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    if (lyRetry.getVisibility() == View.VISIBLE) {
                        lyRetry.setVisibility(View.GONE);
                    }
                    stopADs();
                    isLive = true;
                    isRewind = false;
                    adapter.nowPlayingItem(position);
                    ImageUtils.loadImage(arrayListChannels.get(position).getBanner(), ivChannel, R.mipmap.iv_program_loader);
                    tvType.setText("" + arrayListChannels.get(position).getChannelType());
                    settingGridChannelStatus(arrayListChannels.get(position).getSlug());
                    socketDisconnectWatching();
                    clearStartPosition();
                    SLUG = arrayListChannels.get(position).getSlug();
                    TYPE = getResources().getString(R.string.key_type_channel);
                    TOPICS = arrayListChannels.get(position).getTopic();
                    ID = arrayListChannels.get(position).getId();
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");
                    CustomEventsHelper customEventsHelper = new CustomEventsHelper(RemoteChannelActivity.this);
                    customEventsHelper.addAnalytics("Live TV Wheel", arrayListChannels.get(position).getName(), arrayListChannels.get(position).getName() + " - TV Channel", arrayListChannels.get(position).getName() + " - TV Channel");
                } else if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_radio))) {
                    if (RadioNotificationService.isServiceRunning) {
                        Intent intent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                        intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                        stopService(intent);
                    }
                    if (player != null) {
                        stopADs();
                        player.release();
                        player = null;
                    }
                    Bundle args = new Bundle();
                    FrontEngine.getInstance().strFmImage = arrayListChannels.get(position).getChannelThumbnail();
                    FrontEngine.getInstance().strFmChannelName = arrayListChannels.get(position).getName();
                    FrontEngine.getInstance().strFmLogo = arrayListChannels.get(position).getBanner();
                    args.putString(getResources().getString(R.string.key_slug), arrayListChannels.get(position).getSlug());
                    args.putString(getResources().getString(R.string.key_stream_url), arrayListChannels.get(position).getLiveStreamUrl());

                    Intent mIntent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                    mIntent.putExtras(args);
                    mIntent.setAction("com.garrolin.mjunoon.TV.action.startforeground");
                    startService(mIntent);
                    Intent intent = new Intent();
                    intent.setAction("Radio-show");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    void settingGridChannelStatus(String slug) {
        // Selection is by slug, ignoring case, over FrontEngine's shared channel list. Exactly the
        // matching entries become selected and all others are cleared. A null slug throws.
        for (int i = 0; i < FrontEngine.getInstance().channelsModelArrayList.size(); i++) {
            FrontEngine.getInstance().channelsModelArrayList.get(i).setSelected(slug.equalsIgnoreCase(FrontEngine.getInstance().channelsModelArrayList.get(i).getSlug()));
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }

    }

    void settingWheelChannelStatus(String slug) {
        // The same rule for the wheel's list: entries whose slug is equal, ignoring case, are
        // selected and the rest cleared.
        for (int i = 0; i < arrayListChannels.size(); i++) {
            arrayListChannels.get(i).setSelected(slug.equalsIgnoreCase(arrayListChannels.get(i).getSlug()));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void stopADs() {
        // Releases the IMA loader and clears the overlay where ad UI is drawn, so a channel
        // change, rewind or recording stops showing the previous ad. Without a loader nothing
        // happens.
        if (adsLoader != null) {
            adsLoader.release();
            if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }

    void setWheelView() {
        // The category wheel uses arrayList. Selecting a position filters the channel wheel by
        // that category's id through channelsByCat.
        SimpleImageAdapter adapter = new SimpleImageAdapter(this, arrayList);
        wheelViewCat.setAdapter(adapter);
        wheelViewCat.setOnMenuSelectedListener(new CursorWheelLayout.OnMenuSelectedListener() {
            @Override
            public void onItemSelected(CursorWheelLayout parent, View view, int pos) {
                channelsByCat(arrayList.get(pos).getId());
            }
        });
        wheelViewCat.setOnMenuItemClickListener(new CursorWheelLayout.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

            }
        });
    }

    private int getContrastColor(Map.Entry<String, Integer> entry) {
        // Maps a colour entry to its name and then to a contrasting colour, both through
        // MaterialColor.
        String luminanceString = MaterialColor.getColorName(entry);
        return MaterialColor.getContrastColor(luminanceString);
    }

    private void showDatePicker() {
        // The date picker opens on today's date. The chosen date goes to ondate, which then asks
        // for a time.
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
        date.show(getFragmentManager(), "Date Picker");
    }

    public void playRewind(String streamURL, boolean isRewind) {
        // The start position is cleared so the past stream starts from its own beginning rather
        // than the old live position. The seek bar and skip buttons are then shown.
        clearStartPosition();
        Log.e("Rewind-Url", streamURL);
        initializePlayer(streamURL, "");
        forRewindHideShowLiveSeekbaar(true);
    }

    @Override
    public void onSuccess(JSONObject object, String from) {
        // Replies are routed by the tag given to ApiCall. "streaming_url" plays a stream,
        // "get_channels" fills the in-player list, "guide-channel" fills now-and-next, and the two
        // favourite tags confirm or undo the toggle.
        if (from.equalsIgnoreCase("streaming_url")) {
            streamURLResponse = new Gson().fromJson(object.toString(), MainResponse.class);

            // Views and playback are updated only when status is true, but the control visibility
            // below runs either way, and the OneSignal tag and analytics run whenever data is present.
            if (streamURLResponse.isStatus()) {
                if(tvNamePlayerLandscape!=null){
                    tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                }
                // is_playback says whether the channel supports rewind. In portrait the small
                // rewind icon reflects it; in fullscreen the bottom rewind layout does.
                this.is_playback = streamURLResponse.getData().isIs_playback();
                if (!mExoPlayerFullscreen) {
                    if (is_playback)
                        ivRewind.setVisibility(View.VISIBLE);
                    else
                        ivRewind.setVisibility(View.GONE);
                } else {
                    if (is_playback)
                        lyRewind.setVisibility(View.VISIBLE);
                    else
                        lyRewind.setVisibility(View.GONE);
                }
                tvChannelNameTop.setText(streamURLResponse.getData().getName() + '\u0020');
                tvViews.setText(streamURLResponse.getData().getChannel_views() + " views");


                // From Android N on, FROM_HTML_MODE_LEGACY is passed; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvChannelName.setText(Html.fromHtml(streamURLResponse.getData().getName() + '\u0020', Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvChannelName.setText(Html.fromHtml(streamURLResponse.getData().getName() + '\u0020'));
                }
                // When isRewind is set, the reply's URL plays through playRewind with "/live/"
                // changed to "/app/". initializePlayer applies the same change, which does nothing
                // more to a URL already changed.
                if (isRewind) {
                    isLive = false;
                    setUpGoLiveRewind(true);
                    playRewind(streamURLResponse.getData().getLive_stream_url().replace("/live/", "/app/"), true);
                } else {
                    isLive = true;
                    isRewind = false;
                    setUpGoLiveRewind(false);
                    // stop Recording when live is clicked
                    if (hbRecorder != null)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            if (hbRecorder.isBusyRecording()) {
                                hbRecorder.stopScreenRecording();
                                toggleRecord.setChecked(false);
                            }
                    // A retry passes an empty ad tag, so creatMediaSource builds a plain stream. A
                    // normal load passes the reply's ad tag, which adds ads for free users.
                    if (isRetry)
                        initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                    else
                        initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                }

                if (isLive)
                    new CustomEventsHelper(this).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), FrontEngine.getInstance().USER_TOPICS);
                else
                    new CustomEventsHelper(this).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), FrontEngine.getInstance().USER_TOPICS);

                // The PSL and stats buttons are checked again against the new slug.
                showPSL(SLUG);
                showCoronaStats(SLUG);
            }
            playerControlsComponentsShowHide();

            if (streamURLResponse.getData() != null) {
                // send channel name to one signal KIT
                OneSignal.sendTag("active_screen", "Live TV Remote " + streamURLResponse.getData().getName());

                //  Analytics
                new CustomEventsHelper(this).addAnalytics("Live TV Remote", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", streamURLResponse.getData().getName() + " - TV Channel");
            }

        } else if (from.equalsIgnoreCase("get_channels")) {
            // Only channels with live status go into the in-player channel strip; radio entries
            // are left out.
            PlayerChannelsModel playerChannelsModel = new Gson().fromJson(object.toString(), PlayerChannelsModel.class);

            ArrayList<Channel> arrayList = new ArrayList<>();
            for (int i = 0; i < playerChannelsModel.getData().getArrayList().size(); i++) {
                if (playerChannelsModel.getData().getArrayList().get(i).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                    arrayList.add(playerChannelsModel.getData().getArrayList().get(i));
                }
            }
            initChannelRv(arrayList);
        } else if (from.equalsIgnoreCase("guide-channel")) {
            Log.d("----------", object.toString());
            setupNowNextGuide(new Gson().fromJson(String.valueOf(object), HomeModel.class));
        } else if (from.equalsIgnoreCase("add_user_favourite")) {
            try {
                // status is read as a Boolean. A missing or non-Boolean value throws and is only
                // logged, leaving the toggle as it was flipped. A status of false undoes the
                // optimistic check.
                if ((Boolean) object.get("status")) {
                    Toast.makeText(this, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                } else {
                    toggleFav.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (from.equalsIgnoreCase("remove_favourite")) {
            try {
                // The same check for removal; false restores the checked state.
                if ((Boolean) object.get("status")) {
                    Toast.makeText(this, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                } else {
                    toggleFav.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupNowNextGuide(HomeModel bannerHomeModel) {
        // Only the first body entry's up-next list is used. A null list leaves the strip as it
        // was, and any exception, such as from an empty body, hides the strip.
        try {
            if (bannerHomeModel.getData().getBody().get(0).getGuideUpNext() != null) {
                ArrayList<Guide> arrayList = new ArrayList<>();
                for (Guide guide : bannerHomeModel.getData().getBody().get(0).getGuideUpNext()) {
                    // A program's alarm is marked when a stored reminder's date-time plus name
                    // equals the program's date, a space, its start time and its name, ignoring
                    // case. A reminder with date-time "D 20:00" and name "News" matches date "D",
                    // start "20:00" and program "News".
                    for (int i = 0; i < new ProgramReminderUtil(this).getAlarmList().getModels().size(); i++) {

                        if ((new ProgramReminderUtil(this).getAlarmList().getModels().get(i).getDateTime() + new ProgramReminderUtil(this).getAlarmList().getModels().get(i).getName()).equalsIgnoreCase((guide.getDate() + " " + guide.getStartTime() + guide.getProgramName()))) {
                            guide.setAlarm(true);
                        } else {
                            Log.d("--", "false");
                        }
                    }
                    arrayList.add(guide);
                }
                NowAndNextChannelAdapter nowAndNextChannelAdapter = new NowAndNextChannelAdapter(this, arrayList);
                rvNowNext.setAdapter(nowAndNextChannelAdapter);
                nowAndNextChannelAdapter.setOnItemClickListener(new NowAndNextChannelAdapter.clickListener() {
                    @Override
                    public void onClickListener(int position, Guide map, ImageView ivAlarm) {
                        // switch to the channel of the selected program
                        onDataChange(map.getSlug(), getResources().getString(R.string.key_type_channel), true, TOPICS, ID);
                        // The banner updates at once; the rest of the header waits for the stream
                        // reply.
                        ImageUtils.loadImage(map.getChannelBanner(), ivChannel, R.mipmap.iv_program_loader);
                    }
                });
                // An empty list hides both the strip's layout and its list; a non-empty list shows
                // them.
                if (bannerHomeModel.getData().getBody().get(0).getGuideUpNext().size() == 0) {
                    ly_now_next.setVisibility(View.GONE);
                    bannerHomeModel = new HomeModel();
                    nowAndNextChannelAdapter.notifyDataSetChanged();
                    rvNowNext.setVisibility(View.GONE);
                } else {
                    ly_now_next.setVisibility(View.VISIBLE);
                    nowAndNextChannelAdapter.notifyDataSetChanged();
                    rvNowNext.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ly_now_next.setVisibility(View.GONE);
            rvNowNext.setVisibility(View.GONE);
            bannerHomeModel = new HomeModel();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the record layout and the record toggle are registered with this listener.
        switch (v.getId()) {
            case R.id.ly_record:
                toggleRecord.performClick();
                break;
            case R.id.toggle_record:
                recordingMethod();
                break;
        }
    }

    /**
     * Before Lollipop, recording is refused with a dialog. Otherwise a missing audio or storage
     * permission first shows an explanation, and only "Proceed" asks for the permissions.
     */
    private void recordingMethod() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a non-zero sum means at
            // least one of the two is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
                AlertDialog.Builder logBuilder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
                logBuilder.setMessage("You need to give record audio and storage permission to use Recording feature.");
                logBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        toggleRecord.setChecked(false);
                    }
                });
                logBuilder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        stopADs();
                        // Asks for audio, write-storage and read-storage permission; the answer
                        // goes to permissionlistener.
                        TedPermission.with(RemoteChannelActivity.this)
                                .setPermissionListener(permissionlistener)
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on " + "permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).check();
                    }
                });
                AlertDialog logDialog = logBuilder.create();
                logDialog.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // With the permissions already held, recording starts or stops at once under
                    // the current channel's name.
                    recordingStartStop(toggleRecord, streamURLResponse.getData().getName());
                }
            }
        } else {
            toggleRecord.setChecked(false);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not available in current android version");
            builder.setIcon(R.mipmap.delete);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    void channelsByCat(int cat_id) {
        // Category id 0 keeps every channel; any other id keeps only channels whose type id
        // matches. The wheel's list is replaced 500 ms later, and an exception there, such as from
        // a missing wheel adapter, is ignored.
        ArrayList<Channel> filteredChannels = new ArrayList<>();
        for (int i = 0; i < arrayListChannels.size(); i++) {
            if (cat_id == 0)
                filteredChannels.add(arrayListChannels.get(i));
            else if (arrayListChannels.get(i).getChannel_type_id() == cat_id)
                filteredChannels.add(arrayListChannels.get(i));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.setList(filteredChannels);
                } catch (Exception e) {
                }
            }
        }, 500);

    }

    private void initPlayerVariables() {
        // Playback starts as soon as the player is ready, from an unset position, with default
        // track parameters and a bandwidth-aware data source.
        shouldAutoPlay = true;
        clearStartPosition();
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // The default handler is process-wide, so it is replaced only when it is not this manager
        // already.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

    private void clearStartPosition() {
        // An unset window and time tell initializePlayer not to seek, so the next stream starts at
        // its default position.
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // The application object is cast to FrontEngine, whose factory builds the data sources.
        // Passing true hands over BANDWIDTH_METER; false passes null.
        return ((FrontEngine) getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    TranslateAnimation animate(float i) {

        // The 8-argument constructor takes type-value pairs for from-X, to-X, from-Y and to-Y, and
        // type 0 is ABSOLUTE. So the view slides right by i pixels, or left if i is negative, over
        // 200 ms, and fillAfter keeps it there.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, i, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);

        return animate;
    }


    public void releasePlayer() {
        // During a pause that will resume, the player only stops playing. Otherwise the track
        // parameters and position are saved before release so a later player can reuse them, and
        // the player and media source are dropped.
        if (player != null) {
            if (mResumeWindow) {
                player.setPlayWhenReady(false);
            } else {
                updateTrackSelectorParameters();
                updateStartPosition();
                player.release();
                player = null;
                mediaSource = null;
            }

        }
    }

    private void updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector.getParameters();
        }
    }

    private void updateStartPosition() {
        if (player != null) {
            // The content position is clamped to at least 0, so a negative position is never saved
            // as the resume point.
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            resumePosition = Math.max(0, player.getContentPosition());
        }
    }

    JSONObject socketJsonParams(String slug, String id) {
        // Body holding the channel slug and the socket id. A JSON error returns a partly filled
        // object.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("channel_slug", slug);
            json.put("socket_id", id);
        } catch (JSONException e) {
        }
        return json;
    }

    void playerControlsComponentsShowHide() {
        // Live content shows the seek bar only while rewinding and always shows the live label.
        // Non-live content always shows the seek bar.
        if (isLive) {
            if (isRewind) {
                showSeekBar();
            } else {
                hideSeekBar();
            }
            showLiveText();
        } else {
            showSeekBar();
        }
    }

    void showSeekBar() {
        if (simpleExoPlayerView != null) {
            ((DefaultTimeBar) controlView.findViewById(R.id.exo_progress)).setVisibility(View.VISIBLE);
            tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
            tvPosition.setVisibility(View.VISIBLE);
            ((CustomFontTextView) controlView.findViewById(R.id.exo_duration)).setVisibility(View.VISIBLE);
        }
    }

    void hideSeekBar() {
        if (simpleExoPlayerView != null) {
            ((DefaultTimeBar) controlView.findViewById(R.id.exo_progress)).setVisibility(View.INVISIBLE);
            tvPosition = (CustomFontTextView) controlView.findViewById(R.id.exo_position);
            tvPosition.setVisibility(View.INVISIBLE);
            ((CustomFontTextView) controlView.findViewById(R.id.exo_duration)).setVisibility(View.INVISIBLE);
        }
    }

    void initRetryly() {
        // lyRetry and retryMsg are taken from the player controller, replacing any earlier
        // references. A tap retries the current channel.
        if (simpleExoPlayerView != null) {
            RelativeLayout lyRetry = (RelativeLayout) controlView.findViewById(R.id.ly_retry);
            TextView retryMsg = (TextView) controlView.findViewById(R.id.retry_msg);
            this.lyRetry = lyRetry;
            this.retryMsg = retryMsg;
        }
        lyRetry.setVisibility(View.GONE);
        lyRetry.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                retryStream(SLUG, TYPE, TOPICS, ID);
            }
        });
    }

    private void retryStream(String slug, String type, String topics, String id) {
        // A recording in progress is stopped first, since the player is about to be torn down.
        if (hbRecorder.isBusyRecording())
            hbRecorder.stopScreenRecording();
        // isRetry makes the next load skip the ad tag and leave the stored track size alone. The
        // player is released and the same channel is requested again from a cleared position.
        isRetry = true;
        retryCount++;
        isLive = true;
        isRewind = false;
        socketDisconnectWatching();
        lyRetry.setVisibility(View.GONE);
        ivGoLive.setImageResource(R.mipmap.ic_live_channel_selected);
        showPlayerLoader();
        releasePlayer();
        clearStartPosition();
        onDataChange(slug, type, true, topics, id);
        // From the second retry on, a hint to pick "Auto" quality shows for 5 seconds. The first
        // retry makes retryCount 1 and shows nothing; the second makes it 2 and shows the hint.
        if (retryCount > 1) {
            showPlayerMsg("Your connection seems slow. Change Quality Settings to \"Auto\"");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hidePlayerMsg();
                }
            }, 5000);
        }
    }


    void showQualityDialog() {
        // Wires the portrait quality button. The dialog is built from the first renderer's
        // selected format, so it opens only after a track has been chosen; dismissing it clears
        // the retry state.
        if (simpleExoPlayerView != null) {
            ivQualityLandscape = simpleExoPlayerView.findViewById(R.id.ivQualityLandscape);
            ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
            ivQuality.setVisibility(View.VISIBLE);
            ivQuality.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    try {
                        // The flag stops a second track dialog from opening until the first is
                        // dismissed. Any exception here, such as a missing first track selection,
                        // clears it and no dialog opens.
                        if (v == ivQuality && !isShowingTrackSelectionDialog && trackSelector != null && TrackSelectionDialog.willHaveContent(trackSelector)) {
                            isShowingTrackSelectionDialog = true;
                            trackSelectionDialog =
                                    TrackSelectionDialog.createForTrackSelector(
                                            trackSelector,
                                            new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    isShowingTrackSelectionDialog = false;
                                                    isRetry = false;
                                                    retryCount = 0;
                                                    Log.e("---", FrontEngine.getInstance().isAutoSelectedTrack + "");

                                                }
                                            }, mExoPlayerFullscreen, ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

                        }

                    } catch (Exception ignored) {
                        isShowingTrackSelectionDialog = false;
                    }


                }

            });
        } else
            Log.d("Remote_Channel_Activity", "player  null on quality click");
    }


    private void initDownButton() {
        // The controller's back arrow is turned 90 degrees to point down. While the controls are
        // locked it does nothing; otherwise it leaves fullscreen or closes the screen.
        try {
            ivArrowDown = controlView.findViewById(R.id.back);
            ivArrowDown.setVisibility(View.VISIBLE);
            ivArrowDown.setRotation(90);

            ivArrowDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FrontEngine.getInstance().isControlsLock) {
                        if (mExoPlayerFullscreen)
                            closeFullscreenDialog(true);
                        else
                            finish();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    void initLoader() {
        if (simpleExoPlayerView != null)
            pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
    }

    void showPlayerLoader() {
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.VISIBLE);
    }

    void hidePlayerLoader() {
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);
    }

    void hideLiveText() {
        if (simpleExoPlayerView != null)
            ivGoLive.setVisibility(View.GONE);
    }

    void showLiveText() {
        if (simpleExoPlayerView != null)
            ivGoLive.setVisibility(View.VISIBLE);
    }

    public void closeFullscreenDialog(boolean isButtonPressed) {
        // Leaving fullscreen cancels the pending landscape ad, hides the gesture boxes and moves
        // the controls back to their portrait positions. The player view is taken out of the
        // dialog and put back into R.id.videoView, and the dialog is dismissed. A view can have
        // only one parent, so removeView must run before addView. Any failure is swallowed.
        try {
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
            if (is_playback)
                ivRewind.setVisibility(View.VISIBLE);
            lyRewind.setVisibility(View.GONE);
            FrontEngine.getInstance().isIsFullScreenPress = false;

            // Portrait is forced so the screen turns now. With auto-rotate on, the lock is lifted
            // 2 seconds later and the sensor drives rotation again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (android.provider.Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        } catch (Exception ignored) {
                        }
                    }
                }, 2000);
            }
            ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

            ((FrameLayout) findViewById(R.id.videoView)).addView(simpleExoPlayerView);

            // Picture-in-picture is offered again only for channels.
            if (TYPE.equalsIgnoreCase("channel"))
                ivPip.setVisibility(View.VISIBLE);

            ImageButton ivQuality = simpleExoPlayerView.findViewById(R.id.iv_quality);
            ivQuality.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
            mExoPlayerFullscreen = false;
            mFullScreenDialog.dismiss();
            mFullScreenButton.setBackground(ContextCompat.getDrawable(this,
                    R.mipmap.ic_fullscreen_expand));
            // An open in-player web page closes along with fullscreen, and its flag is cleared.
            if (lyWebView != null) {
                lyWebView.setVisibility(View.GONE);
                pslDialogShowing = false;
            }
            paramsIVPSL(false);

            // The channel strip button shows only for live, non-rewind playback. The live label
            // shows for live or rewind and hides for other content.
            if (isLive) {
                if (!isRewind)
                    lyPlayerChannels.setVisibility(View.VISIBLE);
                else
                    lyPlayerChannels.setVisibility(View.GONE);
                showLiveText();
            } else {
                if (isRewind)
                    showLiveText();
                else
                    hideLiveText();
                lyPlayerChannels.setVisibility(View.GONE);
                lyRewind.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    public void openFullscreenDialog(boolean isButtonPressed) {
        // Entering fullscreen mirrors closeFullscreenDialog. It starts the landscape ad timer and
        // title, moves the player view into the dialog, applies the fullscreen layouts and hides
        // the portrait-only buttons. While inErrorState is true, only the PSL button position
        // changes.
        try {
            if (!inErrorState) {

                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);

                // Landscape is forced now and released after 2 seconds when auto-rotate is on.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                if (android.provider.Settings.System.getInt(getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            } catch (Exception ignored) {
                            }
                        }
                    }, 2000);
                }
                ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);

                // The player fills the dialog; the dialog is shown only after the view has been
                // added.
                mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mFullScreenButton.setBackground(ContextCompat.getDrawable(this,
                        R.mipmap.ic_fullscreen_skrink));
                mExoPlayerFullscreen = true;
                mFullScreenDialog.show();


                volumeBOX.setVisibility(View.VISIBLE);
                brightnessBOX.setVisibility(View.VISIBLE);
                setParamExoForwardRew(true);
                setParamsExoProgress(true);
                setFullScreenParam(true);
                setDurationParams(true);
                if (!hbRecorder.isBusyRecording())
                    ivLock.setVisibility(View.VISIBLE);

                lyControlBottom.setVisibility(View.VISIBLE);
                ivMute.setVisibility(View.GONE);
                ivQuality.setVisibility(View.GONE);
                ivRewind.setVisibility(View.GONE);
                // The bottom rewind layout replaces the small rewind icon when the channel
                // supports rewind.
                if (is_playback)
                    lyRewind.setVisibility(View.VISIBLE);
                ivPip.setVisibility(View.GONE);
                if (isLive) {
                    if (!isRewind)
                        lyPlayerChannels.setVisibility(View.VISIBLE);
                    else
                        lyPlayerChannels.setVisibility(View.GONE);
                    showLiveText();
                } else {
                    if (isRewind)
                        showLiveText();
                    else
                        hideLiveText();
                    lyPlayerChannels.setVisibility(View.GONE);
                    lyRewind.setVisibility(View.GONE);
                }


            }
            paramsIVPSL(true);
        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", "openFullscreenDialog: " + e);
        }
    }


    private void initFullscreenDialog() {
        try {
            // Back in the fullscreen dialog leaves fullscreen, but is ignored while the controls
            // are locked or a recording runs.
            mFullScreenDialog =
                    new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                        public void onBackPressed() {
                            if (!FrontEngine.getInstance().isControlsLock && !hbRecorder.isBusyRecording()) {
                                if (mExoPlayerFullscreen)
                                    closeFullscreenDialog(true);
                                else
                                    super.onBackPressed();
                            }
                        }
                    };
        } catch (Exception e) {
            Log.e("PlayLive FullScreen", e + "");
        }
    }

    boolean isLive(String TYPE) {
        // Only the type "channel", ignoring case, counts as live. A null TYPE throws.
        boolean isLive = false;
        if (TYPE.equalsIgnoreCase("channel"))
            isLive = true;
        else if (TYPE.equalsIgnoreCase("episode"))
            isLive = false;
        return isLive;
    }


    void initializeExoControlView() {
        // controlView starts hidden, and touches on the player show it. Setup order matters: the
        // fullscreen dialog must exist before initBrightnessVolumeControl reads its window,
        // initRewind must run before setLyLiveParams uses its views, and the overlay and lock
        // views must exist before the recording listeners below use them.
        controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        controlView.setVisibility(View.GONE);
        lyPlayerChannel = simpleExoPlayerView.findViewById(R.id.ly_player_channel);
        lyParentControls = simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
        ivChannelClose = simpleExoPlayerView.findViewById(R.id.iv_close_channel);
        rvPlayerChannels = simpleExoPlayerView.findViewById(R.id.rv_channel);
        initFullscreenDialog();
        initFullscreenButton();
        initLoader();
        initDownButton();
        initRetryly();
        initPlayingRadio();
        showQualityDialog();
        initMuteButton();
        initChannelsButton();
        initLiveViews(simpleExoPlayerView);
        initPSLButton();
        initStatsButton();
        // brightness and volume update controls
        initBrightnessVolumeControl(simpleExoPlayerView);
        // rewind button control click listener
        initRewind(controlView);

        // forward rewind control click listeners
        initExoForwardRewind(controlView);

        // handle lock screen button
        initLockScreen(controlView);

        // initLyControlBottom
        initLyControlBottom(controlView);


        initLyRewind(controlView);
        initLyQuality(controlView);

        initLyPip(controlView);

        setLyLiveParams();

        initRecordOverlay(simpleExoPlayerView);
        initLyScreenshot(controlView, simpleExoPlayerView);
        initLyRecord(controlView);
        initPlayerMsg(controlView);

        initLyAdLandscape(simpleExoPlayerView);
        initTvNamePlayerLandscape(controlView);


        // get_channels
        apisClass.ApiCall("", "get_channels");

        simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A tap hides a visible controller. Otherwise it shows the controller for 3
                // seconds, unless the record overlay and the channel strip are both visible.
                // Returning false lets the player view handle the touch as well.
                if (controlView.getVisibility() == View.VISIBLE) {
                    controlView.setVisibility(View.GONE);
                    initPSLButton();
                } else {
                    if (!(lyRecordOverlay.getVisibility() == View.VISIBLE && lyPlayerChannels.getVisibility() == View.VISIBLE)) {

                        controlView.setVisibility(View.VISIBLE);
                        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                        showPSL(SLUG);
                    }
                }
                return false;
            }
        });


        setRecordingListners(new recordingListeners() {
            @Override
            public void recordingFinish() {
                // When recording ends, the lock returns in fullscreen, the overlay gives way to
                // the normal controls, and the timer and progress reset.
                if (mExoPlayerFullscreen)
                    ivLock.setVisibility(View.VISIBLE);
                lyRecordOverlay.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.VISIBLE);
                toggleRecord.setChecked(false);
                simpleExoPlayerView.showController();
                if (cdtRecord != null) cdtRecord.cancel();
                pbRecord.setProgress(0);

                if (cdtRecord != null)
                    cdtRecord.cancel();
            }

            @Override
            public void recordingStart() {
                // While recording, the normal controls and the lock are hidden behind the overlay.
                ivLock.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.GONE);
                lyRecordOverlay.setVisibility(View.VISIBLE);
                // Free users may record 60 seconds and premium users 5 minutes. The progress bar
                // counts seconds.
                int totalTime = 60 * 1000;
                if (new UserSubscription(RemoteChannelActivity.this).isPremium()) {
                    totalTime = 5 * 60 * 1000;
                    pbRecord.setMax((totalTime / 1000));
                    TotalDuration.setText("5m");
                } else {
                    pbRecord.setMax((totalTime / 1000));
                    TotalDuration.setText("60s");
                }
                cdtRecord = new CountDownTimer(totalTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Progress is elapsed seconds. A premium recording with 250000 ms left
                        // gives countdown 250 and progress 300 - 250 = 50.
                        long countdown = millisUntilFinished / 1000;
                        if (new UserSubscription(RemoteChannelActivity.this).isPremium()) {
                            pbRecord.setProgress((int) (300 - countdown));
                            tvProgressRecod.setText((int) (300 - countdown) + "s");
                        } else {
                            pbRecord.setProgress((int) (60 - countdown));
                            tvProgressRecod.setText((int) (60 - countdown) + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At the time limit the recording stops and the normal controls return.
                        hbRecorder.stopScreenRecording();
                        if (lyRecordOverlay != null) {
                            lyRecordOverlay.setVisibility(View.GONE);
                        }
                        lyParentControls.setVisibility(View.VISIBLE);
                        simpleExoPlayerView.showController();
                    }
                };
                cdtRecord.start();
            }

            @Override
            public void recordingError() {
                // An error resets the same views as a finish, but does not show the controller.
                lyRecordOverlay.setVisibility(View.GONE);
                lyParentControls.setVisibility(View.VISIBLE);
                toggleRecord.setChecked(false);
                if (cdtRecord != null) cdtRecord.cancel();
                pbRecord.setProgress(0);
                if (mExoPlayerFullscreen)
                    ivLock.setVisibility(View.VISIBLE);
            }
        });

    }


    void initLiveViews(View v) {
        // The live count views start hidden and get one refresh 5 seconds later. With a connected
        // socket they show only for live content; with no socket they stay hidden here.
        tvLiveViews = v.findViewById(R.id.tv_live_views);
        tvLiveViews.setVisibility(View.GONE);
        lyLiveCount = v.findViewById(R.id.ly_live_count);
        lyLiveCount.setVisibility(View.GONE);
        liveViewsHandler = new Handler();
        liveViewsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble(liveView + "")));
                } catch (Exception ignored) {
                }
            }
        }, 5000);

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
        }

    }


    void initChannelRv(ArrayList<Channel> bannerChannelList) {
        // The in-player channel strip scrolls horizontally and starts hidden; the channel button
        // shows it.
        rvPlayerChannels.setLayoutManager(new LinearLayoutManager(RemoteChannelActivity.this, RecyclerView.HORIZONTAL, false));
        rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
        rvPlayerChannels.setNestedScrollingEnabled(false);
        rvPlayerChannels.setVisibility(View.VISIBLE);
        lyPlayerChannel.setVisibility(View.GONE);
        // Closing the strip fades it out over 500 ms and fades the normal controls back in, with
        // the lock only in fullscreen.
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
                lyParentControls.animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivArrowDown.setVisibility(View.VISIBLE);
                        lyParentControls.setVisibility(View.VISIBLE);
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

        playerChannelAdapter = new PlayerChannelAdapter(RemoteChannelActivity.this, bannerChannelList);
        rvPlayerChannels.setAdapter(playerChannelAdapter);
        // Highlights the current slug. With several equal slugs the last one wins, and no match
        // highlights position 0.
        int highlight = 0;
        for (int ii = 0; ii < bannerChannelList.size(); ii++) {
            if (SLUG.equalsIgnoreCase(bannerChannelList.get(ii).getSlug())) {
                highlight = ii;
            }
        }
        playerChannelAdapter.setActive(SLUG, highlight);
        playerChannelAdapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, ArrayList<Channel> myTVChannelList, ImageView imageView) {
                // A pick from the strip resets retries and track size, shows the tapped logo and
                // stops ads. It then updates both the strip and the grid highlight and requests
                // the new stream.
                retryCount = 0;
                isRetry = false;
                prefManager.setLastTrackWidth(-1);
                prefManager.setLastTrackHeight(-1);
                FrontEngine.getInstance().isAutoSelectedTrack = true;
                socketDisconnectWatching();
                clearStartPosition();
                initThumnail(imageView);
                stopADs();
                isLive = true;
                isRewind = false;
                SLUG = myTVChannelList.get(position).getSlug();
                playerChannelAdapter.setActive(SLUG, position);
                int highlight = 0;
                for (int ii = 0; ii < myTVChannelList.size(); ii++) {
                    if (SLUG.equalsIgnoreCase(myTVChannelList.get(ii).getSlug())) {
                        highlight = ii;
                    }
                }
                if (gridAdapter != null) {
                    gridAdapter.changePlayingStatus(highlight, SLUG);
                }
                TYPE = getResources().getString(R.string.key_type_channel);
                TOPICS = myTVChannelList.get(position).getTopic();
                ID = myTVChannelList.get(position).getId();
                apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");

            }
        });
    }

    private void paramsIVPSL(boolean isFullScreen) {
        // One params object is shared by the PSL and stats buttons, both 80sdp wide and at the
        // bottom. Fullscreen moves them 55sdp from the left edge; portrait moves them 5sdp.
        try {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen._80sdp), ViewGroup.LayoutParams.WRAP_CONTENT);
            if (isFullScreen) {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getResources().getDimension(R.dimen._55sdp), 0, 0, (int) getResources().getDimension(R.dimen._10sdp));
            } else {
                params.gravity = Gravity.BOTTOM;
                params.setMargins((int) getResources().getDimension(R.dimen._5sdp), 0, 0, (int) getResources().getDimension(R.dimen._10sdp));
            }


            ivPSL.setLayoutParams(params);
            ivStats.setLayoutParams(params);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

    }

    private void initPSLButton() {
        // The PSL button starts hidden; showPSL decides when it appears.
        ivPSL = simpleExoPlayerView.findViewById(R.id.psl);
        ivPSL.setVisibility(View.GONE);
    }

    private void initStatsButton() {
        // The stats icon loads from FrontEngine.STATS_ICON through Glide when that value is set.
        // An empty or null value keeps the layout's icon.
        try {
            ivStats = simpleExoPlayerView.findViewById(R.id.stats);
            paramsIVPSL(false);
            if (FrontEngine.getInstance().STATS_ICON != null && !FrontEngine.getInstance().STATS_ICON.equalsIgnoreCase("")) {
                Glide.with(this)
                        .asDrawable()
                        .load(FrontEngine.getInstance().STATS_ICON)
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource,
                                                        Transition<? super Drawable> transition) {
                                ivStats.setImageDrawable(resource);
                            }
                        });
            }

        } catch (Exception e) {
        }
    }

    public void showPSL(String slug) {
        // Wires the PSL button every time it runs. In fullscreen a tap opens the page inside the
        // player, or closes it if open; in portrait it opens a PslWebview dialog. The button
        // shows, pulsing for 5 seconds, only when PSL_SWITCH is on and the slug equals PSL_SLUG.
        Log.e("SLUG-PLAYER", slug);
        if (ivPSL != null) {
            ivPSL.setVisibility(View.GONE);
            ivPSL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mExoPlayerFullscreen) {
                        if (!pslDialogShowing) {
                            initWebView(simpleExoPlayerView, FrontEngine.getInstance().PSL_URL);
                            simpleExoPlayerView.hideController();
                            ivStats.setVisibility(View.GONE);
                        } else {
                            if (lyWebView != null) {
                                pslDialogShowing = false;
                                lyWebView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        PslWebview pslWebview = new PslWebview(RemoteChannelActivity.this, FrontEngine.getInstance().PSL_URL);
                        pslWebview.show();
                    }
                }
            });

            if (FrontEngine.getInstance().PSL_SWITCH) {
                if (slug.equalsIgnoreCase(FrontEngine.getInstance().PSL_SLUG)) {
                    ivPSL.setVisibility(View.VISIBLE);
                    animation(ivPSL);
                    if (lyWebView != null) {
                        lyWebView.setVisibility(View.GONE);
                    }
                } else {
                    ivPSL.setVisibility(View.GONE);
                    if (lyWebView != null) {
                        lyWebView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void showCoronaStats(String slug) {
        // Follows the same pattern as showPSL for the stats button, run 800 ms later. When the
        // button is shown, lyWebView is also made visible.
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
                                    if (!pslDialogShowing) {
                                        initWebView(simpleExoPlayerView, FrontEngine.getInstance().STATS_URL);
                                    } else {
                                        if (lyWebView != null) {
                                            pslDialogShowing = false;
                                            lyWebView.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    PslWebview pslWebview = new PslWebview(RemoteChannelActivity.this, FrontEngine.getInstance().STATS_URL);
                                    if (!pslWebview.isShowing()) {
                                        pslWebview.show();
                                    } else {
                                        pslWebview.hide();
                                    }
                                }
                            }
                        });

                        if (FrontEngine.getInstance().STATS_SWITCH) {
                            if (slug.equalsIgnoreCase(FrontEngine.getInstance().STATS_SLUG)) {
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
                } catch (Exception e) {

                }
            }
        }, 800);

    }

    void animation(final ImageView tv) {
        // Pulses the view to 1.1 scale and back, 310 ms each way, repeating until it is cancelled
        // after 5 seconds.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(tv,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f),
                PropertyValuesHolder.ofFloat("scaleY", 1.1f));
        scaleDown.setDuration(310);

        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);

        scaleDown.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    tv.clearAnimation();
                    tv.setAnimation(null);
                    scaleDown.cancel();
                } catch (Exception e) {

                }

            }
        }, 5000);
    }

    void initWebView(View view, String URL) {
        // Shows the in-player web page with JavaScript and wide viewport turned on. The loader
        // shows until progress reaches 100, and the close button only hides the page.
        pslDialogShowing = true;
        lyWebView = view.findViewById(R.id.ly_web_view);
        lyWebView.setVisibility(View.VISIBLE);
        wbPage = view.findViewById(R.id.webview_player);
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
                } else {
                    pbPage.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyWebView.setVisibility(View.GONE);
            }
        });
    }

    void initMuteButton() {
        // The icon starts from the current music volume; zero shows muted.
        ivMute = controlView.findViewById(R.id.iv_mute);
        ivMute.setBackgroundResource(R.mipmap.ic_ummute);
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            Log.e("mute", "unmute-button");//mute
            ivMute.setBackgroundResource(R.mipmap.ic_mute);
            isMute = true;
        } else {
            Log.e("mute", "mute-button"); //unmute
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            isMute = false;
        }
        ivMute.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (!isMute) {
                    Log.e("mute", "unmute-button");
                    isMute = true;
                    // The volume is saved before muting, so the next unmute restores it through
                    // setMute(false).
                    prefManager.setLastVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    setMute(true);
                    ivMute.setBackgroundResource(R.mipmap.ic_mute);
                } else {
                    Log.e("mute", "mute-button");
                    isMute = false;
                    setMute(false);
                    ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                }
            }
        });
    }


    void initChannelsButton() {
        // Opening the channel strip fades the lock and main controls out over 500 ms and fades the
        // strip in.
        ivPlayerChannel = controlView.findViewById(R.id.iv_channel);
        ivPlayerChannel.setVisibility(View.VISIBLE);
        lyPlayerChannels = controlView.findViewById(R.id.ly_channel);
        lyPlayerChannels.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                ivLock.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivLock.setVisibility(View.GONE);
                    }
                });
                if (rvPlayerChannels != null) {

                    lyParentControls.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ivArrowDown.setVisibility(View.GONE);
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
    }

    public void setMute(boolean sound) {
        // true mutes by setting the music stream to 0, and false restores the saved volume. Flag 0
        // changes the volume without showing the system volume panel.
        if (sound) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    prefManager.getLastVolume(), 0);
        }
    }

    private void initFullscreenButton() {
        // Toggles fullscreen. Opening it by button also sets isIsFullScreenPress.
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
        } catch (Exception e) {

        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Builds a source with no extension override.
        return buildMediaSource(uri, null);
    }

        //PLAYER METHODS
        private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
            // The type is inferred from the URI's extension or path. DASH, HLS and plain
            // progressive files each get their own factory; any other type, such as
            // SmoothStreaming, throws IllegalStateException.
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

        MediaSource creatMediaSource(String AD_TAG_URL, String STREAM_URL) {

            // There are three outcomes. An ad tag and a free user wrap the HLS stream in an IMA
            // AdsMediaSource; a premium user or an empty tag gets the plain HLS stream. The
            // content is always built as HLS here, whatever its extension.
            MediaSource mediaSource;
            Log.e("AD_TAG_URL", AD_TAG_URL);
            if (!TextUtils.isEmpty(AD_TAG_URL)) {
                if (!new UserSubscription(this).isPremium()) {

                    String FINAL_AD_TAG_URL;
                    // The ad tag gains custom targeting built from the current reply's name and
                    // genres and from HomeFragment's topics, so streamURLResponse must hold a
                    // reply.
                    FINAL_AD_TAG_URL = createAD_TAG_URL(AD_TAG_URL, isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), HomeFragment.getInstance().USER_TOPICS);

                    Uri urlUri = Uri.parse(STREAM_URL);

                    // Chunkless preparation lets HLS prepare from the playlist alone, without
                    // first downloading a media segment, when the playlist declares enough format
                    // information.
                    MediaSource contentMediaSource = new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(urlUri);

                    MediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(mediaDataSourceFactory);

                    //code for live ads
                    final String finalAD_TAG_URL = FINAL_AD_TAG_URL;
                    // IMA events are mapped to reporting. A click and a start each report the ad
                    // tag with their own event name, and a start also logs an "ad_show" event with
                    // key "pre_roll_live".
                    adsLoader = new ImaAdsLoader.Builder(this).setAdEventListener(new AdEvent.AdEventListener() {
                        @Override
                        public void onAdEvent(AdEvent adEvent) {
                            if (adEvent.getType() == AdEvent.AdEventType.CLICKED) onCustomADTap();
                            else if (adEvent.getType() == AdEvent.AdEventType.STARTED) onCustomADStarted();
                            else if (adEvent.getType() == AdEvent.AdEventType.COMPLETED) onCustomADCompleted();
                        }

                        public void onCustomADTap() {
                            Log.e("Ad-Main", "TAP");

                            adTAG(finalAD_TAG_URL, "video_ad_click");
                        }

                        public void onCustomADStarted() {
                            Log.e("Ad-Main", "Started");

                            adTAG(finalAD_TAG_URL, "video_ad_view");
                            Bundle bundle = new Bundle();
                            bundle.putString("key", "pre_roll_live");
                            new CustomEventsHelper(RemoteChannelActivity.this).addEventCustom("ad_show", bundle);
                        }

                        public void onCustomADCompleted() {
                            Log.e("Ad-Main", "Completed");
                        }
                    }).build();


                    // Ad UI is drawn in the player's overlay frame, which stopADs clears.
                    mediaSource =
                            new AdsMediaSource(
                                    contentMediaSource,
                                    new DataSpec(Uri.parse(FINAL_AD_TAG_URL)),
                                    FINAL_AD_TAG_URL,
                                    mediaSourceFactory,
                                    adsLoader,
                                    new AdViewProvider() {
                                        @Override
                                        public ViewGroup getAdViewGroup() {
                                            return simpleExoPlayerView.getOverlayFrameLayout();
                                        }
                                    });
                    mediaSourceWithAds = mediaSource;
                    // The loader is tied to the current player. initializePlayer creates the
                    // player before it builds the source, so player is set here.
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

        String gettingGenres(ArrayList<GenreForAnalytics> allGenres) {
            // Joins genre names for ad and analytics tags by printing them as a JSON array and
            // dropping the brackets. ["Drama", "News"] gives "Drama","News" with the quotes kept.
            // An empty list gives ""; a null list throws.
            String selectedGenre = "";
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < allGenres.size(); i++) {
                stringList.add(allGenres.get(i).getGenre());
            }
            if (stringList.size() > 0) {
                JSONArray jsonArray = new JSONArray(stringList);
                String jsonArrayObject = jsonArray.toString();
                String newString = jsonArrayObject.substring(1, jsonArrayObject.length() - 1);
                selectedGenre = newString;
            }
            Log.e("Genre-ArrayList", selectedGenre);
            return selectedGenre;
        }

        void initializePlayer(String streamURL, String AdTagURL) {
            // The existing player is reused when there is one. Only a new player gets a fresh
            // track selector, listeners and event logger.
            boolean needNewPlayer = player == null;
            if (needNewPlayer) {
                lastSeenTrackGroupArray = null;
                eventLogger = new EventLogger(trackSelector);

                inErrorState = false;
                if (FrontEngine.getInstance().isAutoSelectedTrack) {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory();
                    // Both branches build the same selector with the same adaptive factory; only
                    // the log follows the auto-selected-track setting.
                    trackSelector = new DefaultTrackSelector( this, videoTrackSelectionFactory1 );
                    Log.e("newPlayer-->", "adaptive True");
                } else {
                    AdaptiveTrackSelection.Factory videoTrackSelectionFactory1 = new AdaptiveTrackSelection.Factory();
                    trackSelector = new DefaultTrackSelector( this, videoTrackSelectionFactory1 );
                    Log.e("newPlayer-->", "adaptive False");
                }
                // The new player uses the selector just built, so the quality dialogs and track
                // caps act on it.
                player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    // On track changes, the quality icons turn highlighted once the selected track
                    // is 720 pixels tall or more. Unless a retry is running, the chosen track's
                    // width, height and format are saved as the last track.
                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // Log when the video or audio tracks are unsupported
                        if (trackGroups != lastSeenTrackGroupArray) {
                            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                            if (mappedTrackInfo != null) {
                                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                                    Log.d("onTracksChanged", "TRACK_TYPE_VIDEO");
                                }
                                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                                    == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                                    Log.d("onTracksChanged", "TRACK_TYPE_AUDIO");
                                }
                            }
                            lastSeenTrackGroupArray = trackGroups;
                        }
                        if (player != null && player.getCurrentTrackSelections() != null
                            && player.getCurrentTrackSelections().get(0) != null
                            && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat()
                            != null) {
                            if (((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height < 720
                                && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height < 720) {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality));
                                Log.e("onTrackCHange-->", "" + ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                            } else {
                                ivQuality.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                ivQualityLandscape.setBackground(getResources().getDrawable(R.drawable.ic_quality_selected));
                                Log.e("onTrackCHange-->", "" + ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                            }
                        }

                        if (!isRetry && (player.getCurrentTrackSelections() != null
                            && player.getCurrentTrackSelections().get(0) != null
                            && ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat()
                            != null)) {
                            prefManager.setLastTrackWidth(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().width);
                            prefManager.setLastTrackHeight(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                            prefManager.setLastTrackFormat(((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                            isRetry = false;
                        }


                        Log.e("---", "LS  " + prefManager.getLastTrackHeight());
                        // A stored width or height of -1 means no track has been saved, so no cap
                        // is applied. Otherwise, when the track is not auto-selected, a saved
                        // 1280x720 caps the selector at 1280x720.
                        if (!FrontEngine.getInstance().isAutoSelectedTrack && !(prefManager.getLastTrackWidth() == -1 || prefManager.getLastTrackHeight() == -1)) {
                            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(prefManager.getLastTrackWidth(), prefManager.getLastTrackHeight()));
                        }

                        try {
                            Log.e("---", "" + ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat().height);
                        } catch (Exception ignored) {
                        }


                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    // Buffering shows the loader at full alpha; ready hides it and brings the
                    // controls back.
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        Log.e("Test", "Test");
                        try {
                            if (playbackState == Player.STATE_BUFFERING) {
                                pBPlayer.setAlpha(1.0f);
                                showPlayerLoader();
                            } else
                                if (playbackState == Player.STATE_READY) {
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

                    // Errors become a retry panel with a code. An HTTP response-code error of 403
                    // gets the region message, and any other code gets the server message. Any
                    // other cause fails the cast and falls back to the error type; if that also
                    // throws, for example on a null message, the stream is retried. The live
                    // socket is dropped in every case.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        Log.e("Ex-Player-state", "" + error);
                        try {
                            HttpDataSource.InvalidResponseCodeException responseCodeException;
                            responseCodeException = (HttpDataSource.InvalidResponseCodeException) error.getCause();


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
                                        // connect" show a panel. Its text depends on whether the
                                        // device is online.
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

                                    default:
                                        Log.e("onPlayerError", "" + error);
                                        lyRetry("Try Restarting your App");
                                }
                            } catch (Exception e) {
                                retryStream(SLUG, TYPE, TOPICS, ID);
                                Log.e("Retry--> if", "" + retryCount);
                            }
                        }

                        Log.e("onPlayerError", "" + error);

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
            // Each shown controller hides after 3 seconds; hiding it also hides the PSL button.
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
            // Seeks only when updateStartPosition saved a start window.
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

            // The URL is played with "/live/" replaced by "/app/". An empty ad tag builds a plain
            // stream.
            MediaSource mediaSource = creatMediaSource(AdTagURL, streamURL.replace("/live/", "/app/"));
            player.prepare(mediaSource);


            // While casting, the local player is stopped and the same URL, with the reply's name,
            // description and thumbnail, is sent to the cast player. The local view then shows
            // "Now Playing on TV".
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

            // Live playback reconnects the viewer socket to the current slug, disconnecting it
            // first if it is still connected. Other content hides the count.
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

            // Rewind shows the seek bar; live hides it and shows the live label.
            if (isRewind) {
                showSeekBar();
            } else {
                hideSeekBar();
                showLiveText();
            }
        }

    public void onDataChange(String SLUG, String TYPE, boolean isFistTime, String TOPICS, String ID) {
        // Stores the channel, derives isLive from TYPE, hides the retry panel and requests the
        // stream. Both branches send the same request; a first-time call also clears the start
        // position.
        this.SLUG = SLUG;
        this.TYPE = TYPE;
        this.TOPICS = TOPICS;
        this.isLive = isLive(TYPE);
        this.ID = ID;
        if (lyRetry.getVisibility() == View.VISIBLE)
            lyRetry.setVisibility(View.GONE);
        if (!isFistTime)
            apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");

        else {
            clearStartPosition();
            apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");
        }
    }

    JSONObject streamURLParams(String slug, String type, String TOPICS, String isRewind, String date) {
        // Body for "streaming_url": user, slug, type, topic, date and is_rewind. Live loads send
        // "no" and an empty date; rewinds send "yes" and the chosen "yyyy-MM-dd HH:mm".
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(this));
            params.put("slug", slug);
            params.put("type", type);
            params.put("topic", TOPICS);
            params.put("date", date);
            params.put("is_rewind", isRewind);
        } catch (JSONException e) {
            Log.e("Remote_Channel_Activity", "streamURLParams: ");
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void onStart() {
        // After a first start or a full stop, the stream is requested again unless the radio
        // service is playing, in which case the radio banner shows instead. The cast state is then
        // copied from the cast session, and any failure there is ignored.
        super.onStart();
        if (!mResumeWindow) {
            if (RadioNotificationService.isServiceRunning)
                lyPlayingRadio.setVisibility(View.VISIBLE);
            else {
                lyPlayingRadio.setVisibility(View.GONE);
                onDataChange(SLUG, TYPE, false, TOPICS, ID);
            }
        }
        try {
            if (caster.getCastSession() != null) {
                FrontEngine.getInstance().setCasting(caster.getCastSession().isConnected());


            } else
                FrontEngine.getInstance().setCasting(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mResumeWindow = true;
        releasePlayer();
        socketDisconnectWatching();
        if (mSettingsContentObserver != null) {
            getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
        if (mHeadsetReceiver != null) {
            unregisterReceiver(mHeadsetReceiver);
        }
    }

    @Override
    public void onResume() {
        // Returning from a pause resumes the kept player, or requests the stream again if the
        // player was released. It then reconnects the viewer socket when one existed. The receiver
        // and media route button are set up again each time.
        super.onResume();

        if (mResumeWindow) {

            if (player != null)
                player.setPlayWhenReady(true);
            else
                onDataChange(SLUG, TYPE, false, TOPICS, ID);

            mResumeWindow = false;
            if (isLive) {
                if (mSocket != null)
                    connectSocket(SLUG);
                else {
                    tvLiveViews.setVisibility(View.GONE);
                    lyLiveCount.setVisibility(View.GONE);
                }
            }
        }
        if (mHeadsetReceiver != null) {
            IntentFilter mFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(mHeadsetReceiver, mFilter);
        }
        if (mSettingsContentObserver == null) {
            mSettingsContentObserver = new SettingsContentObserver(new Handler());
            // Watches all system settings and their descendants, so volume changes made elsewhere
            // update the mute icons.
            getContentResolver().registerContentObserver(
                    android.provider.Settings.System.CONTENT_URI, true,
                    mSettingsContentObserver);
        }
        setUpMediaRouteButton(controlView);
    }

    void hideLoader() {
        // Hides the player loader after looking it up again from the player view.
        PlaybackControlView view = simpleExoPlayerView.findViewById(R.id.exo_controller);
        pBPlayer = simpleExoPlayerView.findViewById(R.id.progress_bar_player);
        pBPlayer.setVisibility(View.GONE);
    }

    void disableSeekBarforCast() {
        // Hides the seek bar and both time labels while casting.
        PlaybackControlView view = simpleExoPlayerView.findViewById(R.id.exo_controller);
        DefaultTimeBar seekBar = view.findViewById(R.id.exo_progress);
        seekBar.setVisibility(View.INVISIBLE);
        TextView static_current_timestamp = view.findViewById(R.id.exo_position);
        TextView static_timestamp = view.findViewById(R.id.exo_duration);
        static_current_timestamp.setVisibility(View.INVISIBLE);
        static_timestamp.setVisibility(View.INVISIBLE);
    }

    private void initToolbar() {
        // Uses the layout's toolbar as the action bar and hides its title.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initCastText(boolean isConnected) {
        // While casting, the local player view shows "Now Playing on TV" and ignores clicks.
        // Otherwise the text is cleared and clicks are allowed.
        controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
        tvCastText = controlView.findViewById(R.id.tv_cast_text);
        if (isConnected) {
            tvCastText.setText("Now Playing on TV");
            simpleExoPlayerView.setClickable(false);
        } else {
            tvCastText.setText("");
            simpleExoPlayerView.setClickable(true);
        }
    }

    private void hideWithRevealEffect(final View hideView) {
        // Circular hide from the centre. The radius starts at the view's diagonal, so a 300 by 400
        // view begins at 500, and it shrinks to 0 before the view turns INVISIBLE.
        Animator hideAnim = ViewAnimationUtils.createCircularReveal(hideView, hideView.getWidth() / 2, hideView.getHeight()
                / 2, (float) Math.hypot(hideView.getWidth(), hideView.getHeight()), 0);
        hideAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideView.setVisibility(View.INVISIBLE);

            }
        });
        hideAnim.start();
    }

    private void showWithRevealEffect(View showView) {
        // The reverse of hideWithRevealEffect, over 500 ms. The view turns VISIBLE before the
        // animation starts, so the reveal is drawn.
        Animator showAnim = ViewAnimationUtils.createCircularReveal(showView, showView.getWidth() / 2, showView.getHeight()
                / 2, 0, (float) Math.hypot(showView.getWidth(), showView.getHeight()));
        showAnim.setDuration(500);
        showView.setVisibility(View.VISIBLE);
        showAnim.start();
    }

    public void socketDisconnectWatching() {
        // Disconnects but keeps mSocket, so onResume knows a socket existed and reconnects it.
        if (mSocket != null)
            mSocket.disconnect();

    }

    private void showSnacbar() {


        Snackbar.make(findViewById(R.id.ly_main), "Please wait for AD to finish", Snackbar.LENGTH_LONG).setDuration(3000).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Configuration", "yes " + newConfig.getLayoutDirection());
        // Rotation drives fullscreen unless the controls are locked. While they are locked, any
        // rotation asks for landscape again.
        if (!FrontEngine.getInstance().isControlsLock) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FrontEngine.getInstance().isIsFullScreenPress = true;
                openFullscreenDialog(false);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                FrontEngine.getInstance().isIsFullScreenPress = false;
                closeFullscreenDialog(false);
            }
        } else {
            FrontEngine.getInstance().isIsFullScreenPress = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }
    }

    void share() {
        shareIt(FrontEngine.getInstance().SHARE_CONTENT_BASE_URL + SLUG);
    }

    String createAD_TAG_URL(String AD_TAG_URL, boolean islive, String itemName, String genres, String topics) {
        // Appends cust_params targeting to the ad tag: placement, genres, gender, age, user type,
        // the current Unix seconds as user_behavior, and at most 100 characters of interests. On
        // any failure, such as a missing user or topics shorter than two characters, the tag is
        // returned unchanged.
        try {
            String _isLive = "";
            String gander = "";
            String age = "";
            String userType = "";

            long value = (System.currentTimeMillis() / 1000);
            // the placement is chosen by the activity's own live state
            if (isLive) {
                _isLive = "placement_channel=" + itemName;
            } else {
                _isLive = "placement_program=" + itemName;
            }
            if (FrontEngine.getInstance().user != null) {
                if (FrontEngine.getInstance().user.getGender() != null && !FrontEngine.getInstance().user.getGender().equalsIgnoreCase("null"))
                    gander = "&user_gender=" + FrontEngine.getInstance().user.getGender();
                else
                    gander = "&user_gender=" + "Unknown";
                if (FrontEngine.getInstance().user.getDob() != null)
                    age = "&user_age=" + new CustomEventsHelper(this).getAge(FrontEngine.getInstance().user.getDob());
                else
                    age = "&user_age=" + "Unknown";
            }

            // Removes the quotes that gettingGenres leaves around each genre.
            String str = "&placement_genre=" + genres.replaceAll("\"", "");
            userType = "&user_type=" + (FrontEngine.getInstance().user.getType());
            // strip the surrounding brackets and keep at most 100 characters
            String interest = topics.substring(1, topics.length() - 1);
            String str2 = gander + age + userType +
                    "&user_behavior=" + value +
                    "&user_interest=" + (interest.substring(0, Math.min(100, interest.length()))).replaceAll("\"", "");

            // The joined string is encoded by hand: & becomes %26, a comma %2C, = %3D and a space
            // +, and literal backslash-n sequences and carriage returns are removed.
            // "placement_channel=Ch One" becomes "placement_channel%3DCh+One".
            AD_TAG_URL = AD_TAG_URL + "&cust_params=" + (_isLive + str + str2).replaceAll("&",


                    "%26")
                    .replaceAll(",",
                            "%2C")
                    .replaceAll("=",
                            "%3D")
                    .replaceAll(" ",

                            "+")
                    .replaceAll("\\\\n",

                            "")
                    .replaceAll("\\r",

                            "");

            Log.e("AD_formate", AD_TAG_URL);
        } catch (Exception e) {

            Log.e("Remote_Channel_Activity", " placement ");

        }
        return AD_TAG_URL;
    }

    private void initPIP() {

        ivPip = controlView.findViewById(R.id.pip);


        if (TYPE.equalsIgnoreCase("channel")) {
            ivPip.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    socketDisconnectWatching();
                    Pip(true);
                }
            });
        } else
            ivPip.setVisibility(View.GONE);
    }

    void Pip(boolean showPermission) {
        // Below API 23 there is no overlay permission, so the floating player starts at once. From
        // API 23 it needs overlay permission, and without it the permission screen opens only when
        // showPermission is true. The activity finishes before the service starts, and the service
        // is started in the foreground from Android O.
        Bundle extras = new Bundle();
        if (Build.VERSION.SDK_INT < 23) {
            if (streamURLResponse != null)
                new CustomEventsHelper(this).addAnalytics("Live TV PIP", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", "");

            Intent intent = new Intent(this, FloatingPlayerLiveService.class);
            extras.putString("slug", SLUG);
            intent.putExtras(extras);
            finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else startService(intent);

        } else if (Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(this, FloatingPlayerLiveService.class);
            extras.putString("slug", SLUG);
            intent.putExtras(extras);
            finish();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else startService(intent);
        } else if (showPermission) {
            askPermission();
            Toast.makeText(RemoteChannelActivity.this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
        }
    }

    private void askPermission() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            // SYSTEM_ALERT_WINDOW_PERMISSION is the request code that identifies the overlay
            // permission screen when its result returns.
            startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", " Permission ");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (liveViewsHandler != null) {
            liveViewsHandler.removeCallbacksAndMessages(null);
        }
        mResumeWindow = false;

        releasePlayer();

        if (adHandlerLandscape != null)
            adHandlerLandscape.removeCallbacks(adRunnableLandscape);
    }

    public void dialogIntro(final Activity mContext) {
        // A transparent, untitled intro dialog; tapping the banner closes it.
        final Dialog dialog = new Dialog(mContext, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.intro_popup);
        ImageView banner = dialog.findViewById(R.id.iv_banner);
        banner.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void slideToCat(int id) {
        // Finds the first category with this id, then scrolls the outer view to that row's top 500
        // ms later. getChildAt counts only laid-out children. An unmatched id with no earlier
        // match leaves -1, for which getChildAt returns null, and the resulting exception is
        // caught.
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getId() == id) {
                    scrollToPosition = i;
                    break;
                }
            }

            View catView = rvComments.getChildAt(scrollToPosition);


            float y = rvComments.getY() + catView.getY();
            // scroll the outer view down to the category's row once layout has settled
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // fling(0) stops any fling in progress so it does not override the smooth
                    // scroll.
                    scrollView.fling(0);
                    scrollView.smoothScrollTo(0, (int) y);
                }
            }, 500);

        } catch (Exception e) {
            Log.e("Remote_Channel_Activity", " scrollView.fling( ");

        }

    }

    private void lyRetry(String description) {
        // Shows the retry panel with the message and hides the controls and the loader.
        retryMsg.setText(description);
        lyRetry.setVisibility(View.VISIBLE);
        lyParentControls.setVisibility(View.GONE);
        if (pBPlayer != null)
            pBPlayer.setVisibility(View.GONE);

    }

    private void initPlayingRadio() {
        lyPlayingRadio = controlView.findViewById(R.id.ly_radio_playing);
        lyPlayingRadio.setVisibility(View.GONE);

    }

    String getUserAgent() {
        // Builds "name/appVersion (Linux;Android N)", where N is the OS release cut at its first
        // dot. A missing package gives an empty string.
        String userAgent = "";
        try {

            String applicationName = "MjunoonPlayer";


            String packageName = getPackageName();
            String version = "";

            version = getPackageManager().getPackageInfo(packageName, 0).versionName;
            String systemVersion = android.os.Build.VERSION.RELEASE;


            if (Build.VERSION.RELEASE.contains("."))
                systemVersion = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf("."));
            else systemVersion = Build.VERSION.RELEASE;

            String OS = "Android " + systemVersion;
            userAgent = applicationName + "/" + version + " (Linux;" + OS + ")";

        } catch (PackageManager.NameNotFoundException e) {
        }
        return userAgent;
    }

    public void initLyVolume() {
        // Looks up the brightness and volume layouts inside the content frame.
        AspectRatioFrameLayout parentView = findViewById(R.id.exo_content_frame);

        ly = parentView.findViewById(R.id.ly_brightness);
        lyVolume = parentView.findViewById(R.id.ly_volume);
        lyParentControl = parentView.findViewById(R.id.ly_parent);
    }

    void initBrightnessVolumeControl(View view) {
        // Get the max volume
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume bar runs from 0 to the stream maximum, the brightness bar keeps SeekBar's
        // default range of 0 to 100, and both boxes start hidden. This reads mFullScreenDialog's
        // window, so initFullscreenDialog must run first.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        handlerBrightnessVolume = new Handler(Looper.getMainLooper(), this);
        ivVolume = view.findViewById(R.id.app_video_volume_icon);
        brightnessBOX = view.findViewById(R.id.app_video_brightness_box);
        volumeBOX = view.findViewById(R.id.app_video_volume_box);
        volumeTEXT = view.findViewById(R.id.app_video_volume);
        brightnessTEXT = view.findViewById(R.id.app_video_brightness);
        volumeSeekbar = view.findViewById(R.id.volume_seekbar);

        brightnessSeekbar = view.findViewById(R.id.brightness_seekbar);


        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeTEXT.setText("" + currentVolume);

        try {
            // The brightness text shows the system value; a missing setting is only logged.
            float currentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            brightnessTEXT.setText("" + currentBrightness);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.GONE);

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
        // Dragging the volume bar sets the music volume directly and switches the icon at zero.
        volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("Remote_Channel_Activity", "onPointsChangedVolume: " + i);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
                if (i > 0) {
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
        final Window window = mFullScreenDialog.getWindow();
        brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            if (brightness <= 0) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        brightness = window.getAttributes().screenBrightness;
        // The bar is set to 50 before its listener is attached, so this does not change the window
        // brightness.
        brightnessSeekbar.setProgress(50);

        // Each step sets the fullscreen window's brightness to progress / 100, so 75 gives 0.75.
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("Remote_Channel_Activity", "onPointsChangedBrightness: " + i);
                WindowManager.LayoutParams lp_brightness = window.getAttributes();
                lp_brightness.screenBrightness = (float) i / 100;
                window.setAttributes(lp_brightness);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The volume icon toggles mute like the mute button: it saves the volume first and updates
        // both icons.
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

    }

    /**
     * Routes touches through a brightness gesture detector. Lifting, cancelling or leaving the
     * touch hides the boxes half a second later, and every touch is consumed.
     */
    void initGesture(View view, Context context) {
        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context, createGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                // 处理手势结束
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
     * Same as initGesture, but with the volume listener.
     */
    void initVolumeGesture(View view, Context context) {
        // 创建手势检测器
        final GestureDetector gestureDetector = new GestureDetector(context, createVolumeGestureListener());
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                // 处理手势结束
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

    private GestureDetector.OnGestureListener createGestureListener() {
        return new brightnessGestureListener();
    }

    private GestureDetector.OnGestureListener createVolumeGestureListener() {
        return new volumeGestureListener();
    }

    private void endGesture() {
        // Ends a drag: the start volume and brightness are marked unread, and the boxes hide after
        // 500 ms, replacing any hide already pending.
        volume = -1;
        brightness = -1f;
        handlerBrightnessVolume.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handlerBrightnessVolume.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
    }

    private void onBrightnessSlide(float percent) {
        // Brightness follows the drag from its start. The base is read once per drag, an unset or
        // zero value counts as 0.50, and the result is clamped to 0.01 to 1.0. A base of 0.5 and a
        // drag of 0.2 give 0.7, shown as "70%".
        brightnessBOX.setVisibility(View.VISIBLE);
        final Window window = mFullScreenDialog.getWindow();
        if (brightness < 0) {
            brightness = window.getAttributes().screenBrightness;
            if (brightness <= 0)
                brightness = 0.50f;
            else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        Log.d(this.getClass().getSimpleName(), "brightness:" + brightness + ",percent:" + percent);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness + percent;
        if (lp.screenBrightness > 1.0f) {
            lp.screenBrightness = 1.0f;
        } else if (lp.screenBrightness < 0.01f) {
            lp.screenBrightness = 0.01f;
        }
        brightnessBOX.setVisibility(View.VISIBLE);
        brightnessTEXT.setText((int) (lp.screenBrightness * 100) + "%");
        Log.e("Brightness", (int) (lp.screenBrightness * 100) + "%");
        window.setAttributes(lp);
    }


    private void onVolumeSlide(float percent) {
        // Volume follows the drag from its start. A base of 5 on a 15-step stream with a drag of
        // 0.3 gives (int) 4.5 = 4 steps, so index 9, shown as 60%. The index is clamped to 0 to
        // maxVolume, and 0 shows "off".
        if (volume == -1) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0) volume = 0;
        }

        hide(true);

        int index = (int) (percent * maxVolume) + volume;
        if (index > maxVolume) index = maxVolume;
        else if (index < 0) index = 0;

        // 变更声音
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        int i = (int) ((index * 1.0 / maxVolume) * 100);
        String s = i + "%";
        if (i == 0) {
            s = "off";
        }
        Log.e("Volume", s);
        ivVolume.setImageResource(i == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
        ivMute.setBackgroundResource(i == 0 ? R.mipmap.ic_mute : R.mipmap.ic_ummute);
        brightnessBOX.setVisibility(View.GONE);
        volumeBOX.setVisibility(View.VISIBLE);
        volumeTEXT.setText(s);
    }

    protected void hide(final boolean force) {
        // Hides when forced or when currently marked shown, and cancels the pending progress
        // message.
        if (force || isShowing) {
            handlerBrightnessVolume.removeMessages(MESSAGE_SHOW_PROGRESS);
            isShowing = false;
        }
    }

    protected void show(final int timeout) {
        // Marks the controller shown, sends a progress message and schedules a fade-out after
        // timeout. A timeout of 0 means it stays shown.
        if (!isShowing) {
            isShowing = true;
        }
        handlerBrightnessVolume.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        handlerBrightnessVolume.removeMessages(MESSAGE_FADE_OUT);
        if (timeout != 0) {
            Message msg = handlerBrightnessVolume.obtainMessage(MESSAGE_FADE_OUT);
            handlerBrightnessVolume.sendMessageDelayed(msg, timeout);
        }
    }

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

    void initExoForwardRewind(View view) {
        // Each skip button plays its animation and seeks 10 seconds forward or back from the
        // current position. A button is disabled while its animation runs.
        forwardView = (LottieAnimationView) view.findViewById(R.id.lottieViewForward);
        rewView = (LottieAnimationView) view.findViewById(R.id.lottieViewRewind);


        forwardView.setAnimation(R.raw.rew);
        rewView.setAnimation(R.raw.fwd);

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
                if (player != null)
                    player.seekTo(player.getCurrentPosition() + 10000);

            }
        });
        rewView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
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
                if (player != null)
                    player.seekTo(player.getCurrentPosition() - 10000);

            }
        });
    }


    void initLockScreen(View view) {
        // Locking forces landscape, sets the shared isControlsLock flag that back, the down arrow
        // and rotation handling read, and fades the controls out. Unlocking frees orientation,
        // clears the flag and fades the controls back. Whether the controls are visible decides
        // which way a tap goes.
        ivLock = view.findViewById(R.id.iv_lock);
        ivLock.setVisibility(View.GONE);
        ivLock.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {

                if (lyParentControls != null) {
                    if (lyParentControls.getVisibility() == View.VISIBLE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        ivLock.setBackgroundResource(R.drawable.ic_lock);
                        FrontEngine.getInstance().isControlsLock = true;

                        ivArrowDown.setVisibility(View.GONE);

                        // Animate the controls hiding
                        lyParentControls
                                .animate()
                                .alpha(0.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        lyParentControls.setVisibility(View.GONE);

                                    }
                                });
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        FrontEngine.getInstance().isControlsLock = false;

                        ivArrowDown.setVisibility(View.VISIBLE);

                        ivLock.setBackgroundResource(R.drawable.ic_unlock);
                        lyParentControls
                                .animate()
                                .alpha(1.0f)
                                .setDuration(500)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                    }
                                });
                    }
                } else {
                    Log.d("Test", "Test");
                }
            }
        });
    }

    void initLyQuality(View view) {
        // Fullscreen quality button. When a retry is running or automatic track choice is off, an
        // existing dialog is reopened; otherwise a new one is built from the first renderer's
        // selected format.
        lyQuality = view.findViewById(R.id.ly_quality);
        lyQuality.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                try {
                    // isShowingTrackSelectionDialog blocks a second dialog. The dismiss listener
                    // of a dialog built below clears it, as does a failed open.
                    if (v == lyQuality && !isShowingTrackSelectionDialog
                            && trackSelector != null
                            && TrackSelectionDialog.willHaveContent(trackSelector)) {
                        isShowingTrackSelectionDialog = true;
                        // This branch reuses the dialog built on an earlier click, when one
                        // exists.
                        if ((isRetry || !FrontEngine.getInstance().isAutoSelectedTrack) && trackSelectionDialog != null) {
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);
                            Log.e("v == lyQuality ", "454");
                        } else {
                            trackSelectionDialog = TrackSelectionDialog.createForTrackSelector(
                                    trackSelector,
                                    (DialogInterface dialogInterface) -> {
                                        isShowingTrackSelectionDialog = false;
                                        isRetry = false;
                                        retryCount = 0;
                                        Log.e("---", "" + FrontEngine.getInstance().isAutoSelectedTrack);
                                    },
                                    mExoPlayerFullscreen,
                                    ((ExoTrackSelection) player.getCurrentTrackSelections().get(0)).getSelectedFormat());
                            trackSelectionDialog.show(getSupportFragmentManager(), /* tag= */ null);

                        }
                    }
                } catch (Exception e) {
                    isShowingTrackSelectionDialog = false;
                    Log.e("Ex-clickQuality", "" + e);

                }
            }
        });
    }

    void initLyPip(View view) {
        // Leaves fullscreen first, then starts picture-in-picture 400 ms later.
        lyPip = view.findViewById(R.id.ly_pip);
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

    void initLyRewind(View view) {
        // The fullscreen rewind layout starts hidden. Like the portrait icon, it sets isRewind
        // before opening the date picker.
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

    //region ======================================= Non User Functions ====================================================
    /**
     * Set Exo forward and rewind buttons layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setParamExoForwardRew(boolean isFullScreen) {
        // Fullscreen pushes the skip buttons 50sdp away from the centre view; portrait keeps them
        // flush against it. In both cases they are 48sdp tall and centred vertically.
        if (isFullScreen) {
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params_.addRule(RelativeLayout.LEFT_OF, R.id.center);
            params_.addRule(RelativeLayout.CENTER_VERTICAL);
            params_.setMargins(0, 0, (int) getResources().getDimension(R.dimen._50sdp), 0);
            rewView.setLayoutParams(params_);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.setMargins((int) getResources().getDimension(R.dimen._50sdp), 0, 0, 0);
            forwardView.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params_.addRule(RelativeLayout.LEFT_OF, R.id.center);
            params_.addRule(RelativeLayout.CENTER_VERTICAL);
            params_.setMargins(0, 0, 0, 0);
            rewView.setLayoutParams(params_);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    (int) getResources().getDimension(R.dimen._48sdp));
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.center);
            params1.addRule(RelativeLayout.CENTER_VERTICAL);
            params1.setMargins(0, 0, 0, 0);
            forwardView.setLayoutParams(params1);
        }
    }

    /**
     * Set Exo seekbar layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setParamsExoProgress(boolean isFullScreen) {
        // Fullscreen places the bar above the bottom row, with 55sdp side margins and a 50sdp
        // bottom margin; portrait pins it to the bottom.
        DefaultTimeBar exoProgress = controlView.findViewById(R.id.exo_progress);
        if (isFullScreen) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen._10sdp));
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            params.setMargins((int) getResources().getDimension(R.dimen._55sdp),
                    0, (int) getResources().getDimension(R.dimen._55sdp), (int) getResources().getDimension(R.dimen._50sdp));
            exoProgress.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen._10sdp));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exoProgress.setLayoutParams(params);
        }
    }

    /**
     * Set fullscreen button layout params according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setFullScreenParam(boolean isFullScreen) {
        // Fullscreen anchors the button above the bottom row and portrait above the progress bar.
        // In both cases it is a 25sdp square on the right.
        if (isFullScreen) {
            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen._25sdp),
                    (int) getResources().getDimension(R.dimen._25sdp));
            fullScreenParams.addRule(RelativeLayout.ABOVE, R.id.bottom_view);
            fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullScreenParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen._20sdp), (int) getResources().getDimension(R.dimen._15sdp));
            mFullScreenButton.setLayoutParams(fullScreenParams);
        } else {
            RelativeLayout.LayoutParams fullScreenParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen._25sdp),
                    (int) getResources().getDimension(R.dimen._25sdp));
            fullScreenParams.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
            fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            fullScreenParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen._8sdp), 0);
            mFullScreenButton.setLayoutParams(fullScreenParams);
        }
    }

    /**
     * Set Duration position text according to device orientation
     *
     * @param isFullScreen if device is in fullScreen
     */
    void setDurationParams(boolean isFullScreen) {

        // Only non-live content moves the position label, which showSeekBar or hideSeekBar must
        // have looked up first.
        if (!isLive) {
            Log.e("Remote_Channel_Activity", "setDurationParams: "+isLive );
            if (isFullScreen) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                params.setMargins((int) getResources().getDimension(R.dimen._63sdp), 0, 0, (int) getResources().getDimension(R.dimen._3sdp));
                tvPosition.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.exo_progress);
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._3sdp));
                tvPosition.setLayoutParams(params);
            }
        }
    }
//endregion

    //region ======================================= View Functions =======================================================

    void initRewind(View view) {
        // The rewind icon stays hidden until a reply reports is_playback. The go-live button acts
        // only during rewind: it clears isRewind, requests the live stream and restores the live
        // controls.
        ivRewind = view.findViewById(R.id.iv_rewind);
        ivRewind.setVisibility(View.GONE);
        ivGoLive = view.findViewById(R.id.iv_go_to_live);
        tvGoToLive = view.findViewById(R.id.tv_go_to_live);
        lyGoToLive = view.findViewById(R.id.ly_go_live);
        ivRewind.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                isRewind = true;
                showDatePicker();
            }
        });
        ivGoLive.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (isRewind) {
                    isRewind = false;
                    onDataChange(SLUG, getResources().getString(R.string.key_type_channel), false, TOPICS, ID);
                    forRewindHideShowLiveSeekbaar(isRewind);
                    setUpGoLiveRewind(isRewind);
                }
            }
        });
    }

    void setLyLiveParams() {
        // Places the go-live layout 40sdp from the left and 10sdp from the top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins((int) getResources().getDimension(R.dimen._40sdp),
                (int) getResources().getDimension(R.dimen._10sdp), 0, 0);
        lyGoToLive.setLayoutParams(params);
    }


    void initRecordOverlay(View view) {
        // Done ends a recording early. Orientation returns to landscape or free, the recording and
        // timer stop, and the controls come back.
        lyRecordOverlay = view.findViewById(R.id.ly_record_overlay);
        lyParentRecordProgress = view.findViewById(R.id.ly_parent_record_progress);
        ivRecDone = view.findViewById(R.id.iv_rec_done);
        pbRecord = view.findViewById(R.id.progressBar);
        TotalDuration = view.findViewById(R.id.tv_duration);
        tvProgressRecod = view.findViewById(R.id.tv_progress);
        ivRecDone.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (mExoPlayerFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                if (hbRecorder != null)
                    hbRecorder.stopScreenRecording();
                if (lyRecordOverlay != null) {
                    lyRecordOverlay.setVisibility(View.GONE);
                }
                if (cdtRecord != null) {
                    cdtRecord.cancel();
                }
                ivArrowDown.setVisibility(View.VISIBLE);
                lyParentControls.setVisibility(View.VISIBLE);
                if (mExoPlayerFullscreen) {
                    ivLock.setVisibility(View.VISIBLE);
                }
                simpleExoPlayerView.showController();
            }
        });
    }

    private void initLyRecord(View view) {
        // The landscape record button starts recordingMethodNew only when the device is online.
        LinearLayout lyRecord = view.findViewById(R.id.ly_rec_land);
        lyRecord.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (FrontEngine.getInstance().isInternetOn(RemoteChannelActivity.this))
                    recordingMethodNew();
            }
        });
    }

    private void initLyScreenshot(View view, View view1) {
        // Screenshot. Without storage permission an explanation dialog comes first. With it, the
        // controls hide, the logo shows and the screen is captured, then the share dialog opens;
        // when that dialog closes, the controls return and playback resumes.
        lyCapture = view.findViewById(R.id.ly_capture);
        ivLogo = view1.findViewById(R.id.logo_capture);
        lyCapture.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (ContextCompat.checkSelfPermission(RemoteChannelActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) + ContextCompat.checkSelfPermission(RemoteChannelActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder_ = new AlertDialog.Builder(RemoteChannelActivity.this, R.style.AlertDialogTheme);
                    builder_.setCancelable(false);
                    builder_.setMessage("You need to give storage permission to use Capture feature.");
                    builder_.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder_.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            stopADs();
                            TedPermission.with(RemoteChannelActivity.this)
                                    .setPermissionListener(new PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            lyParentControls.setVisibility(View.GONE);
                                            ivLogo.setVisibility(View.VISIBLE);
                                            try {
                                                // A 200 ms delay lets the permission dialog and the
                                                // controls disappear before the capture.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        //capture
                                                        Instacapture.INSTANCE.capture(RemoteChannelActivity.this, new ScreenCaptureListener() {
                                                            @Override
                                                            public void onCaptureStarted() {
                                                                ivLogo.setVisibility(View.VISIBLE);
                                                                lyParentControls.setVisibility(View.GONE);
                                                                ivLock.setVisibility(View.GONE);
                                                                ivArrowDown.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onCaptureFailed(Throwable throwable) {
                                                                ivLogo.setVisibility(View.GONE);
                                                                lyParentControls.setVisibility(View.VISIBLE);
                                                                ivLock.setVisibility(View.VISIBLE);
                                                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                                                ivArrowDown.setVisibility(View.VISIBLE);
                                                                Log.e("Remote_Channel_Activity", "onCaptureFailed: " + throwable);
                                                            }

                                                            @Override
                                                            public void onCaptureComplete(Bitmap bitmap) {
                                                                CustomSharingDialog customSharingDialog =
                                                                        new CustomSharingDialog(
                                                                                RemoteChannelActivity.this, mExoPlayerFullscreen,
                                                                                "", true, bitmap);
                                                                customSharingDialog.show();
                                                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                                                    @Override
                                                                    public void onClick(Dialog dialog) {
                                                                        lyParentControls.setVisibility(View.VISIBLE);
                                                                        ivLock.setVisibility(View.VISIBLE);
                                                                        ivArrowDown.setVisibility(View.VISIBLE);
                                                                        dialog.dismiss();
                                                                        if (player != null)
                                                                            player.setPlayWhenReady(true);
                                                                    }
                                                                });
                                                                ivLogo.setVisibility(View.GONE);
                                                            }
                                                        });
                                                    }
                                                }, 200);
                                            } catch (Exception e) {
                                                ivLogo.setVisibility(View.GONE);
                                                lyParentControls.setVisibility(View.VISIBLE);
                                                ivLock.setVisibility(View.VISIBLE);
                                                ivArrowDown.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied(List<String> deniedPermissions) {

                                        }
                                    })
                                    .setDeniedMessage("You can not use Capture feature because you denied storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .check();
                        }
                    });
                    builder_.show();
                } else {
                    //perform screenshot without asking any permission
                    simpleExoPlayerView.hideController();
                    ivLogo.setVisibility(View.VISIBLE);
                    ivStats.setVisibility(View.GONE);
                    try {
                        Instacapture.INSTANCE.capture(RemoteChannelActivity.this, new ScreenCaptureListener() {
                            @Override
                            public void onCaptureStarted() {
                                ivLogo.setVisibility(View.VISIBLE);
                                lyParentControls.setVisibility(View.GONE);
                                ivLock.setVisibility(View.GONE);
                                ivArrowDown.setVisibility(View.GONE);
                            }

                            @Override
                            public void onCaptureFailed(Throwable throwable) {
                                ivLogo.setVisibility(View.GONE);
                                lyParentControls.setVisibility(View.VISIBLE);
                                ivLock.setVisibility(View.VISIBLE);
                                simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                                ivArrowDown.setVisibility(View.VISIBLE);
                                Log.e("Remote_Channel_Activity", "onCaptureFailed: " + throwable);
                            }

                            @Override
                            public void onCaptureComplete(Bitmap bitmap) {
                                CustomSharingDialog customSharingDialog =
                                        new CustomSharingDialog(
                                                RemoteChannelActivity.this, mExoPlayerFullscreen,
                                                "", true, bitmap);
                                customSharingDialog.show();
                                customSharingDialog.setCloseListener(new CustomSharingDialog.closeListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        lyParentControls.setVisibility(View.VISIBLE);
                                        ivLock.setVisibility(View.VISIBLE);
                                        ivArrowDown.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        if (player != null)
                                            player.setPlayWhenReady(true);
                                    }
                                });
                                ivLogo.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        ivLogo.setVisibility(View.GONE);
                        lyParentControls.setVisibility(View.VISIBLE);
                        ivLock.setVisibility(View.VISIBLE);
                        ivArrowDown.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
//endregion

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    private void recordingMethodNew() {
        // Like recordingMethod, but starts the recording directly: it is named after the channel,
        // with "-Landscape" added in fullscreen, and the down arrow is hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(RemoteChannelActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasRecordAudioPermission = ContextCompat.checkSelfPermission(RemoteChannelActivity.this, Manifest.permission.RECORD_AUDIO);

            if (hasWriteStoragePermission + hasRecordAudioPermission != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(RemoteChannelActivity.this, R.style.AlertDialogTheme);
                builder.setMessage("You need to give record audio and storage permission to use Recording feature.");

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toggleRecord.setChecked(false);
                    }
                });

                builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        stopADs();
                        TedPermission.with(RemoteChannelActivity.this).setPermissionListener(new PermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    ivArrowDown.setVisibility(View.GONE);
                                    startRecordingScreen(mExoPlayerFullscreen ? streamURLResponse.getData().getName() + "-Landscape" : streamURLResponse.getData().getName());
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        })
                                .setDeniedMessage("You can not use Recording feature because you denied record audio and storage permission\n\nPlease turn on permissions from [Settings] > [Permissions]")
                                .setPermissions(Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .check();
                    }
                });
                builder.show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startRecordingScreen(mExoPlayerFullscreen ? streamURLResponse.getData().getName() + "-Landscape" : streamURLResponse.getData().getName());
                    ivArrowDown.setVisibility(View.GONE);
                }
            }
        } else {
            toggleRecord.setChecked(false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Recording Failed...");
            builder.setMessage("Recording feature is not available in current android version");
            builder.setIcon(R.mipmap.delete);
            builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    void initPlayerMsg(View v) {
        // The player message line starts hidden; retryStream uses it for the slow-connection hint.
        playerMsg = v.findViewById(R.id.player_msg);
        playerMsg.setVisibility(View.GONE);
    }

    void hidePlayerMsg() {
        if (playerMsg != null) {
            playerMsg.setVisibility(View.GONE);
        }
    }

    void showPlayerMsg(String msg) {
        if (playerMsg != null) {
            playerMsg.setText(msg);
            playerMsg.setVisibility(View.VISIBLE);
            playerMsg.setText(msg);
        }
    }

    private void initLyAdLandscape(View v) {
        // The landscape ad views start hidden, and free users get an ad fragment. Closing the
        // banner hides it and, if still in fullscreen, shows it again one minute later.
        lyAdsLandscape = v.findViewById(R.id.lyAdsLandscape);
        adClose = v.findViewById(R.id.adClose);
        lyAdsLandscape.setVisibility(View.GONE);
        adClose.setVisibility(View.GONE);
        if (!new UserSubscription(this).isPremium()) {
            AdManagerFragment adManagerFragment = AdManagerFragment.newInstance(AdConfiguration.getPlayerLandScapAdUnits(),false);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ad_frame_layout, adManagerFragment);
            transaction.commit();
        }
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
                            try {
                                if (mExoPlayerFullscreen) {
                                    lyAdsLandscape.setVisibility(View.VISIBLE);
                                    adClose.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    };
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1000 * 60);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }
            }
        });
    }

    private void visibilityAdOnLandscape(boolean isFullScreen) {
        // Only free users with isAdMod set to "true" get the banner, posted one minute after
        // fullscreen opens; every other case hides it.
        if (!new UserSubscription(this).isPremium()) {
            if (FrontEngine.getInstance().isAdMod.equalsIgnoreCase("true")) {
                if (isFullScreen) {
                    adHandlerLandscape = new Handler();
                    adRunnableLandscape = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                lyAdsLandscape.setVisibility(View.VISIBLE);
                                adClose.setVisibility(View.VISIBLE);
                            } catch (Exception ignored) {
                            }
                        }
                    };
                    adHandlerLandscape.postDelayed(adRunnableLandscape, 1000 * 60);
                } else {
                    lyAdsLandscape.setVisibility(View.GONE);
                    adClose.setVisibility(View.GONE);
                }
            } else {
                lyAdsLandscape.setVisibility(View.GONE);
                adClose.setVisibility(View.GONE);
            }
        } else {
            lyAdsLandscape.setVisibility(View.GONE);
            adClose.setVisibility(View.GONE);
        }
    }

    private void initTvNamePlayerLandscape(View v) {
        tvNamePlayerLandscape = v.findViewById(R.id.tvNamePlayer);
        tvNamePlayerLandscape.setVisibility(View.GONE);
    }

    private void visibilityNameOnLandscape(boolean isFullScreen) {
        // The title shows only in fullscreen.
        if (isFullScreen) {
            tvNamePlayerLandscape.setVisibility(View.VISIBLE);
        } else {
            tvNamePlayerLandscape.setVisibility(View.GONE);
        }
    }

    private String apiParamAddFav(String user_id, String id, String type) {
        // Body shared by the add-favourite and remove-favourite requests.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("user_id", user_id);
            jsonObj.put("id", id);
            jsonObj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Failures are ignored, so a favourite toggle flipped before the request keeps its new state.
     */
    @Override
    public void onFailure(String message, String end_point) {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    class MaterialColorAdapter extends WheelArrayAdapter<Map.Entry<String, Integer>> {
        /**
         * Wheel adapter that returns the shared drawables by position; a position past the end of
         * the list throws.
         */
        MaterialColorAdapter(List<Map.Entry<String, Integer>> objects) {
            super(objects);
        }

        @Override
        public Drawable getDrawable(int position) {
            Log.e("size-poistion", arrayListDrawable.size() + " " + position);
            return arrayListDrawable.get(position);
        }
    }


    /**
     * Re-reads the music volume on each settings change and brings the mute icon, volume icon,
     * volume bar and isMute in line with it.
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
                        volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    }

                    isMute = false;
                }
            }
        }
    }


    /**
     * Brightness gestures work only in fullscreen. The drag value is the vertical distance from
     * the touch-down point divided by the player height, positive upward, so dragging 250 px up on
     * a 1000 px player gives 0.25. The first scroll of each touch also shows the controller.
     */
    private class brightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;

        @Override
        public boolean onDown(MotionEvent e) {
            firstTouch = true;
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
                    float oldX = e1.getX(), oldY = e1.getY();
                    float newX = e2.getX(), newY = e2.getY();

                    if (firstTouch) {
                        controlView.show();
                        simpleExoPlayerView.setUseController(true);
                        firstTouch = false;
                    }


                    float newScrollValue = (oldY - newY) / (float) simpleExoPlayerView.getHeight();

                    brightnessBOX.setVisibility(View.VISIBLE);
                    onBrightnessSlide(newScrollValue);
                }
            } catch (Exception e) {
                Log.e("Remote_Channel_Activity", "mExoPlayerFullscreen");
            }
            return true;
        }

        /**
         * A single tap toggles the controller and flips the show and hide state kept in isShowing.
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
                Log.e("Remote_Channel_Activity", "controlView.isVisible()");
            }
            return true;
        }
    }

    /**
     * Volume gestures compute the same drag value as brightness and pass it to onVolumeSlide, in
     * fullscreen only.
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

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                if (mExoPlayerFullscreen) {
                    float oldX = e1.getX(), oldY = e1.getY();
                    float newX = e2.getX(), newY = e2.getY();

                    if (firstTouch) {
                        this.firstTouch = false;
                    }

                    float newScrollValue = (oldY - newY) / (float) simpleExoPlayerView.getHeight();

                    volumeBOX.setVisibility(View.VISIBLE);
                    onVolumeSlide(newScrollValue);
                }
            } catch (Exception e) {
                Log.e("Remote_Channel_Activity", "mExoPlayerFullscreen2");
            }
            return true;
        }

        /**
         * A tap toggles the controller, showing it for 3 seconds, and flips the show and hide
         * state.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            try {
                if (controlView.isVisible()) {
                    controlView.hide();
                } else {
                    controlView.show();
                    simpleExoPlayerView.setControllerShowTimeoutMs(3000);
                }
                if (isShowing) {
                    hide(false);
                } else {
                    show(3000);
                }
            } catch (Exception e1) {
                Log.e("Remote_Channel_Activity", "onSingleTapUp");
            }
            return true;
        }
    }

}
