package com.garrolin.mjunoon.TV.RemoteChannels.Activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FragmentTAGS;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.BottomSheetCategoryFragment;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.garrolin.mjunoon.TV.ad_utility.AdConfiguration;
import com.garrolin.mjunoon.TV.ad_utility.AdManagerFragment;
import com.garrolin.mjunoon.TV.subscription.UserSubscription;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lukedeighton.wheelview.WheelView;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {
    public String ID;
    public String SLUG;
    public String TYPE;
    String channelName;
    String ChannelType;
    String THUMBNAIL;
    public ToggleButton toggleRecord;
    public ArrayList<Channel> arrayListChannels;
    public ArrayList<ChannelTypes.Types> arrayList;
    private Socket mSocket;
    private Manager manager;
    private ApisClass apisClass;
    private RelativeLayout rlShimmer, ly_channels;
    private CircleImageView ivChannel;
    private CustomFontTextView tvChannelName, tvChannelNameTop, tvType, tvViews, tvGoToLive;
    Button fabLiveButon;
    LinearLayout llToggle_fav;
    private ToggleButton toggleFav;
    RelativeLayout ly_now_next;
    private ImageView ivMute, playerThumbnail, ivGoLive;
    private boolean isRewind, isMute;
    CursorWheelLayout wheelViewCat;
    WheelView wheelViewChannel;
    private ProgressBar pBPlayer;
    FloatingActionButton fabFilter;
    View view;
    CustomFontTextView tvTvGuide;
    ImageView ivTvGuide;

    private AudioManager audioManager;
    private BroadcastReceiver mHeadsetReceiver;
    private Handler orientationHandler;
    private LinearLayout lyShare, lyRecord, lyGoToLive;
    NestedScrollView scrollView;
    RecyclerView rvComments;
    private ArrayList<Drawable> arrayListDrawable;
    TextView tvNowNextHeading;
    RecyclerView rvNowNext;
    PrefManager prefManager;

    // Bitmap
    private Bitmap playerThumnailBitmap;
    private int maxVolume;
    /**
     * Static, so one reference is shared by every instance of this activity and outlives any
     * single instance.
     */
    private static PlayerContainerFragment fragment;
    private LottieAnimationView forwardView, rewView;
    private DefaultTrackSelector trackSelector;
    private PlayerView simpleExoPlayerView;
    private final Emitter.Listener onCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_remote_channels, null));
        // Keeps the display awake while the stream plays, with no user input needed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the activity follow the device rotation instead of a fixed orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(true, factory);

        // ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state arrives soon after
        // registering, not only on a later change. Its "state" extra is 0 for unplugged and 1 for
        // plugged, and -1 here means the extra was absent, which changes nothing.
        mHeadsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                    int state = intent.getIntExtra("state", -1);
                    // On unplug, the mute icon and isMute follow the music stream volume. Zero
                    // counts as muted.
                    if (Integer.valueOf(state) == 0) {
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
                    // On plug, a volume above zero shows unmuted. A volume of zero leaves the icon
                    // and isMute as they were. A null audioManager is treated as muted.
                    if (Integer.valueOf(state) == 1) {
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
        registerReceiver(mHeadsetReceiver, filter);

        arrayList = (ArrayList<ChannelTypes.Types>) getIntent().getSerializableExtra("mylist");
        arrayListChannels = (ArrayList<Channel>) getIntent().getSerializableExtra("mylistChannels");
        arrayListDrawable = FrontEngine.getInstance().arrayListDrawable;
        prefManager = new PrefManager(this);

        // Picks the first channel whose type id equals the id of the first category in arrayList.
        // That channel supplies the slug, banner, type and name shown on this screen. If nothing
        // matches, SLUG, THUMBNAIL, ChannelType and channelName stay null. An empty arrayList or a
        // null extra throws here, before any view is set up.
        for (int i = 0; i < arrayListChannels.size(); i++) {
            if (arrayList.get(0).getId() == arrayListChannels.get(i).getChannel_type_id()) {
                SLUG = arrayListChannels.get(i).getSlug();
                THUMBNAIL = arrayListChannels.get(i).getBanner();
                ChannelType = arrayListChannels.get(i).getChannelType();
                channelName = arrayListChannels.get(i).getName();
                Log.e("Remote_Channel_Activity", "onCreate: " + THUMBNAIL);
                break;
            }

        }
        TYPE = getResources().getString(R.string.key_type_channel);
        try {
            // If the URI fails to parse, manager stays null. connectSocket then fails inside its
            // own catch and only logs.
            manager = new Manager(new URI("https://srv3.tvapp.example:8002/"));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Order matters here. initViews must run before the image load and setText calls because
        // they use its views. settingPlayer creates apisClass, so the guide-live request below
        // must come after it.
        initViews();
        ImageUtils.loadImage(THUMBNAIL, ivChannel, R.mipmap.iv_program_loader);
        // When no channel matched above, the string concatenation shows the literal text "null"
        // instead of leaving the view empty.
        tvType.setText("" + ChannelType);
        tvChannelName.setText("" + channelName);
        clickListerners();
        settingPlayer();
        initializePlayer("", "");

        // only for guide live
        apisClass.ApiCall(guideLive(), "guide-channel");

        // Temp users cannot hold favourites. They get the SMS login flow and the toggle is forced
        // off. For other users, an unchecked toggle sends add and a checked one sends remove. The
        // toggle is then flipped locally without waiting for the API result. The 500 ms debounce
        // keeps double taps from sending both calls.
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

        // The category and channel wheels are built 700 ms after onCreate. Any failure there is
        // swallowed, leaving the wheels unset.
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
            // Ads are loaded only for users without a premium subscription. Any error while
            // checking or attaching the ad fragment is ignored, and the screen simply shows no ad.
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

    private String guideLive() {
        JSONObject object = new JSONObject();
        try {
            // A null ID drops channel_id from the object, since put with a null value removes the
            // key.
            object.put("channel_id", ID);
            object.put("is_channel", "Yes");
        } catch (JSONException e) {
        }
        return object.toString();
    }

    /**
     * Joins the socket namespace "/" + slug on the shared manager. The "counter" handler is
     * attached from inside the connect callback, so counter events are only listened for once a
     * connection succeeds.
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
     * While rewinding, the go-live control shows the rewind icon and is enabled so the user can
     * jump back to live. At the live edge, it shows the live icon and is disabled.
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
        try {
            scrollView = findViewById(R.id.nested_scroll_view);
            rvComments = findViewById(R.id.rv_comments);

            fabFilter = (FloatingActionButton) findViewById(R.id.fabFilter);
            tvNowNextHeading = findViewById(R.id.tvNowNextHeading);

            tvNowNextHeading.setText("Now and up next");
            ly_now_next = findViewById(R.id.ly_now_next);
            rvNowNext = findViewById(R.id.rvNowNext);
            rvNowNext.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvNowNext.setNestedScrollingEnabled(false);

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
            lyShare.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    share();
                }
            });

            //Record
            lyRecord = (LinearLayout) findViewById(R.id.ly_record);
            lyRecord.setOnClickListener(this);
            toggleRecord = (ToggleButton) findViewById(R.id.toggle_record);
            toggleRecord.setOnClickListener(this);


        } catch (Exception ex) {

        }

    }

    /**
     * isRewind is stored last. If a view call throws, the flag keeps its previous value while the
     * views may be half updated.
     */
    public void forRewindHideShowLiveSeekbaar(boolean isRewind) {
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
            // The live button leaves this screen through the normal back handling.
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

    /**
     * The thumbnail is forced visible first, then filled with the channel logo bitmap. If the
     * logo's drawable is not a BitmapDrawable, the cast throws. That exception is swallowed and
     * the thumbnail stays visible with its old image.
     */
    private void initThumnail(ImageView ivChannelLogo) {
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
                hidePlayerThmnail();
            } else {
                playerThumbnail.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }


    /**
     * The thumbnail is hidden with a reveal effect only on Lollipop and later, and only when a
     * bitmap was taken. Otherwise it stays on screen.
     */
    private void hidePlayerThmnail() {
        try {
            if (playerThumnailBitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    hideWithRevealEffectNew(playerThumbnail);
                }
            }
        } catch (Exception e) {

        }
    }
}
