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

/**
 * Screen that plays a remote channel. API replies come back through ApisClass.onResult, keyed by a
 * tag such as "streaming_url", and the MESSAGE_ constants below are handled through
 * Handler.Callback.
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


    private LinearLayout volumeBOX, brightnessBOX;
    private LinearLayout lyLiveCount, lyVolume;
    private TextView volumeTEXT, brightnessTEXT;
    private SeekBar volumeSeekbar, brightnessSeekbar;
    private Handler handlerBrightnessVolume;
    private ImageView ivVolume;
    private ImageView ivMute;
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
    private boolean startAutoPlay;
    private int startWindow;
    public ArrayList<Channel> arrayListChannels;
    public ArrayList<MainModelForLive.Body> channelData;
    /**
     * Static, so this reference outlives any single instance of the activity.
     */
    private static PlayerContainerFragment fragment;
    private ApisClass apisClass;

    private final String TAG = "Remote_Channel_Activity";

    public String SLUG = "", TYPE = "", TOPICS = "", ID = "";
    String THUMBNAIL = "", ChannelType = "";
    private boolean mResumeWindow = false;
    boolean isLive = false;
    WheelView wheelViewChannel;
    CursorWheelLayout wheelViewCat;
    TextView tvLiveTExt;
    public TextView TotalDuration, retryMsg;

    private ProgressBar pBPlayer;
    ProgressBar pbPage;
    private ImageView ivChannelClose, ivMotionClose;

    private MainResponse streamURLResponse;


    private boolean mExoPlayerFullscreen = false;
    private Dialog mFullScreenDialog;

    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;

    ImageView ivPip, ivStats, ivTvGuide, ivPSL;

    private RelativeLayout lyPlayerChannel;
    private ImageView ivPlayerChannel;
    private RecyclerView rvPlayerChannels;
    PlayerChannelAdapter playerChannelAdapter;
    public ArrayList<ChannelTypes.Types> arrayList;
    CustomFontTextView tvTvGuide, playerMsg;

    public CustomFontTextView tvProgressRecod;
    private ImageView ivGoLive;
    private ImageView ivRecDone;

    private TextView tvNamePlayerLandscape;
    protected int volume = -1;
    private int maxVolume = 15;
    private AudioManager audioManager;
    RemoteGridAdapter gridAdapter;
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

    private DefaultTrackSelector.Parameters trackSelectorParameters;

    /**
     * Static and shared by every instance of this activity.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        // ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


    private DataSource.Factory mediaDataSourceFactory;
    /**
     * Static, so bandwidth estimates carry over between instances instead of starting fresh.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final int FULL_SCREEN = 105;
    String channelName = "";
    Button fabLiveButon;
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


    private boolean inErrorState;

    private boolean shouldAutoPlay;

    private AspectRatioFrameLayout aspectRatioFrameLayout;


    private boolean isShowingTrackSelectionDialog;

    boolean is_playback;

    private boolean isRewind=false;
    private boolean isRetry=false;

    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    private static final int REQUEST_PERMISSIONS = 10;
    private static final int REQUEST_CODE = 1000;


    private Socket mSocket;
    private Manager manager;

    /**
     * Socket.IO calls listeners off the main thread, so all view work is pushed onto the UI
     * thread. The payload is expected as JSON with an integer "count".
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
                            JSONObject object = new JSONObject(args[0].toString());
                            // Stored in a field rather than captured. The delayed update reads it
                            // when it runs, so it shows the latest count received, not the one
                            // from this event.
                            liveView = object.getInt("count");
                            if (tvLiveViews!=null) {
                                Log.e("SCOKET-Live-Views", "" + args[0]);
                                // A new Handler is made per event on the UI thread. Earlier posts
                                // are not cancelled, so several updates can be pending at once.
                                liveViewsHandler = new Handler();
                                // The count only appears 5000 ms after an event arrives.
                                liveViewsHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            tvLiveViews.setVisibility(View.VISIBLE);
                                            lyLiveCount.setVisibility(View.VISIBLE);
                                            // formatVIEWS takes a double, so the int count is
                                            // turned into text and parsed back.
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
                            // The views may not be bound yet, so both are only touched when
                            // tvLiveViews exists.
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
    int liveView = 1;

    ArrayList<String> slangWords = new ArrayList<>();

    private ArrayList<Drawable> arrayListDrawable;


    /**
     * Comments Work
     */

    CommentsAdapter adapterComment;
    List<CommentModelClass> ListComments = new ArrayList<>();
    RecyclerView rvComments;

    int retryCount = 0;
    boolean pslDialogShowing = false;
    int scrollToPosition = -1;


    public String socketID = null;

    private final String streamURL = "";

    // Asks for a time after the date is picked, then requests the rewind stream for that moment
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1.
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
            Calendar currentTime = Calendar.getInstance();
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int minute = currentTime.get(Calendar.MINUTE);
            // is24HourView is false, so the dialog shows AM/PM. selectedHour still arrives as 0 to
            // 23.
            TimePickerDialog timePickerDialog = new TimePickerDialog(RemoteChannelActivity.this, 3, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // Each part is zero-padded to two digits. Hour 9 gives "09" and hour 14 stays
                    // "14".
                    String hourText = selectedHour <= 9 ? "0" + selectedHour : String.valueOf(selectedHour);
                    String minuteText = selectedMinute <= 9 ? "0" + selectedMinute : String.valueOf(selectedMinute);
                    // The zero-based month index 0 becomes "01" and 11 becomes "12".
                    String monthText = (monthOfYear + 1) <= 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                    String dayText = dayOfMonth <= 9 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                    // Produces "yyyy-MM-dd HH:mm", the form passed as the requested moment.
                    String date = year + "-" + monthText + "-" + dayText + " " + hourText + ":" + minuteText;
                    // Ads are stopped before the new stream is requested, so they don't keep
                    // running over the switch.
                    stopADs();
                    // The reply arrives in onResult under the "streaming_url" tag.
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, "", "yes", date).toString(), "streaming_url");
                }
            }, hour, minute, false);
            // Back presses and taps outside the dialog do not dismiss it.
            timePickerDialog.setCancelable(false);
            timePickerDialog.show();
        }
    };

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // The toggle is set before recording starts, so it already shows the recording state.
            toggleRecord.setChecked(true);
            // Requires streamURLResponse and its data to be loaded, because the channel name is
            // read from it.
            recordingStartStop(toggleRecord, streamURLResponse.getData().getName());
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // A refusal resets the toggle, so it never shows a recording that did not start.
            toggleRecord.setChecked(false);
        }
    };

    private final long newPosition = -1;


    private boolean isShowing;


    /**
     * Delay in milliseconds before the controls fade.
     */
    private final int defaultTimeout = 3000;
    /**
     * Message codes for handleMessage. Each must stay distinct so the callback can tell them
     * apart.
     */
    static final int MESSAGE_SHOW_PROGRESS = 1;
    static final int MESSAGE_FADE_OUT = 2;
    static final int MESSAGE_SEEK_NEW_POSITION = 3;
    static final int MESSAGE_HIDE_CENTER_BOX = 4;
    static final int MESSAGE_RESTART_PLAY = 5;

}
