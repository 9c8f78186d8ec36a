package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BottomFragments.Adapters.NowAndNextChannelAdapter;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.MainResponse;
import com.garrolin.mjunoon.TV.Player.Fragments.Models.PlayerChannelsModel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteChannelAdapter;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.onesignal.OneSignal;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {

    public SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private PlaybackControlView controlView;
    private CustomFontTextView tvChannelName, tvChannelNameTop, tvViews;
    private LinearLayout lyRewind;
    private ImageView ivGoLive;
    private ImageButton ivRewind;
    private CircleImageView ivChannel;
    public ToggleButton toggleRecord;
    private ToggleButton toggleFav;
    public ArrayList<Channel> arrayListChannels;
    private RemoteChannelAdapter adapter;
    private RecyclerView list;
    public TextView retryMsg;
    private RelativeLayout lyRetry;
    public String SLUG, TYPE, TOPICS, ID;
    private boolean isRewind, isRetry;
    private MainResponse streamURLResponse;
    private DefaultTrackSelector trackSelector;
    private DefaultTrackSelector.Parameters trackSelectorParameters;
    private boolean shouldAutoPlay, startAutoPlay;
    private int startWindow;
    private long resumePosition;
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private MediaSource mediaSource;
    private TextView tvNamePlayerLandscape;
    boolean is_playback;
    boolean isLive;
    CustomFontTextView tvPosition;
    // FULL SCREEN RELATED
    private boolean mResumeWindow;
    private boolean mExoPlayerFullscreen;

    RelativeLayout ly_now_next;
    RecyclerView rvNowNext;
    View view;
    PermissionListener permissionlistener;

    @Override
    public void onSuccess(JSONObject object, String from) {
        // Responses are routed by the request tag in from, compared without regard to case; a tag
        // that matches no branch is ignored.
        if (from.equalsIgnoreCase("streaming_url")) {
            streamURLResponse = new Gson().fromJson(object.toString(), MainResponse.class);

            // Views and playback are updated only when status is true, but the control visibility,
            // OneSignal tag and analytics below run either way.
            if (streamURLResponse.isStatus()) {
                if(tvNamePlayerLandscape!=null){
                    tvNamePlayerLandscape.setText("" + streamURLResponse.getData().getName());
                }
                this.is_playback = streamURLResponse.getData().isIs_playback();
                // Windowed mode shows the rewind button and fullscreen shows the rewind layout;
                // is_playback decides whether the visible one appears.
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


                // From Android N the flagged Html.fromHtml overload is used; older versions only
                // have the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvChannelName.setText(Html.fromHtml(streamURLResponse.getData().getName() + '\u0020', Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvChannelName.setText(Html.fromHtml(streamURLResponse.getData().getName() + '\u0020'));
                }
                // A rewind request plays the live URL with every "/live/" segment changed to
                // "/app/", so "host/live/ch.m3u8" becomes "host/app/ch.m3u8".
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
                    // A retry starts the live stream without the ad tag URL; a first load passes
                    // the ad tag from the response.
                    if (isRetry)
                        initializePlayer(streamURLResponse.getData().getLive_stream_url(), "");
                    else
                        initializePlayer(streamURLResponse.getData().getLive_stream_url(), streamURLResponse.getData().getAdd_tag_url());
                }

                if (isLive)
                    new CustomEventsHelper(this).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), FrontEngine.getInstance().USER_TOPICS);
                else
                    new CustomEventsHelper(this).addOnAd_TAG_Key(isLive, streamURLResponse.getData().getName(), gettingGenres(streamURLResponse.getData().getGenreForAnalyticsArrayList()), FrontEngine.getInstance().USER_TOPICS);

                showPSL(SLUG);
                showCoronaStats(SLUG);
            }
            playerControlsComponentsShowHide();

            // send channel name to one signal KIT
            OneSignal.sendTag("active_screen", "Live TV Remote " + streamURLResponse.getData().getName());

            //  Analytics
            new CustomEventsHelper(this).addAnalytics("Live TV Remote", streamURLResponse.getData().getName(), streamURLResponse.getData().getName() + " - TV Channel", streamURLResponse.getData().getName() + " - TV Channel");

        } else if (from.equalsIgnoreCase("get_channels")) {
            PlayerChannelsModel playerChannelsModel = new Gson().fromJson(object.toString(), PlayerChannelsModel.class);

            ArrayList<Channel> arrayList = new ArrayList<>();
            // Only channels whose status equals the key_type_live string, ignoring case, go into
            // the list.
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

    /**
     * Reads only the first body entry. A null up-next list leaves both guide views as they were,
     * and any exception, including an empty body, hides them.
     */
    private void setupNowNextGuide(HomeModel bannerHomeModel) {
        try {
            if (bannerHomeModel.getData().getBody().get(0).getGuideUpNext() != null) {
                ArrayList<Guide> arrayList = new ArrayList<>();
                for (Guide guide : bannerHomeModel.getData().getBody().get(0).getGuideUpNext()) {
                    // A guide is marked with an alarm when a saved reminder's date-time plus name
                    // equals the guide's date, a space, its start time and its program name,
                    // ignoring case.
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
                        ImageUtils.loadImage(map.getChannelBanner(), ivChannel, R.mipmap.iv_program_loader);
                    }
                });
                // An empty up-next list hides the whole now-and-next section.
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
        switch (v.getId()) {
            // Tapping the record layout clicks the toggle, so the toggle's checked state changes
            // before recordingMethod runs.
            case R.id.ly_record:
                toggleRecord.performClick();
                break;
            case R.id.toggle_record:
                recordingMethod();
                break;
        }
    }

    private void recordingMethod() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is nonzero when
            // either permission is missing, e.g. -1 + 0 = -1.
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
                        // Ads are stopped before the permission request is shown.
                        stopADs();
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
                    // With both permissions granted, recording starts or stops according to the
                    // toggle, under the current stream's name.
                    recordingStartStop(toggleRecord, streamURLResponse.getData().getName());
                }
            }
        } else {
            // Up to KitKat the toggle is unchecked again because recording cannot start.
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

    /**
     * A cat_id of 0 keeps every channel; any other value keeps only channels with that type id.
     */
    void channelsByCat(int cat_id) {
        ArrayList<Channel> aa = new ArrayList<>();
        for (int i = 0; i < arrayListChannels.size(); i++) {
            if (cat_id == 0)
                aa.add(arrayListChannels.get(i));
            else if (arrayListChannels.get(i).getChannel_type_id() == cat_id)
                aa.add(arrayListChannels.get(i));
        }
        // The filtered list reaches the adapter after 500 ms, and any exception from setList is
        // swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter.setList(aa);
                } catch (Exception e) {
                }
            }
        }, 500);

    }

    private void initPlayerVariables() {
        shouldAutoPlay = true;
        clearStartPosition();
        trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder().build();
        mediaDataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        // The shared cookie manager is installed as the process-wide default unless it already is.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
    }

    private void clearStartPosition() {
        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // A bandwidth meter is attached only when useBandwidthMeter is true; otherwise null is
        // passed.
        return ((FrontEngine) getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    TranslateAnimation animate(float i) {

        // All four coordinate types are 0 (absolute), so the view moves i pixels vertically and
        // stays there after 200 ms.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, i, 0, 0, 0, 0);
        animate.setDuration(200);
        animate.setFillAfter(true);

        return animate;
    }


    /**
     * With mResumeWindow set the player is only paused and kept. Otherwise track parameters and
     * position are saved first, since the player and media source are dropped right after.
     */
    public void releasePlayer() {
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
            startAutoPlay = player.getPlayWhenReady();
            startWindow = player.getCurrentWindowIndex();
            // A negative content position is stored as 0.
            resumePosition = Math.max(0, player.getContentPosition());
        }
    }

    /**
     * On a JSONException the object is returned as built so far; it is never null here.
     */
    JSONObject socketJsonParams(String slug, String id) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("channel_slug", slug);
            json.put("socket_id", id);
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * A live stream hides the seek bar unless rewinding and always shows the live text; a non-live
     * stream always shows the seek bar.
     */
    void playerControlsComponentsShowHide() {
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

    /**
     * Progress bar, position and duration are always shown or hidden together; INVISIBLE keeps
     * their layout space.
     */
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

    /**
     * The retry views are read from the control view when the player view exists; otherwise the
     * fields keep their earlier values.
     */
    void initRetryly() {
        if (simpleExoPlayerView != null) {
            RelativeLayout lyRetry = (RelativeLayout) controlView.findViewById(R.id.ly_retry);
            TextView retryMsg = (TextView) controlView.findViewById(R.id.retry_msg);
            this.lyRetry = lyRetry;
            this.retryMsg = retryMsg;
        }
        lyRetry.setVisibility(View.GONE);
        // Taps within 500 ms of the last one are ignored, so one tap starts one retry.
        lyRetry.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                retryStream(SLUG, TYPE, TOPICS, ID);
            }
        });
    }

    /**
     * Only increases in the code shown; it decides whether the slow-connection hint appears.
     */
    int retryCount;

    /**
     * Order matters: recording stops and flags reset to live first, then the socket disconnects,
     * the loader shows, the player is released and its start position cleared, and only then is
     * the channel reloaded.
     */
    private void retryStream(String slug, String type, String topics, String id) {
        if (hbRecorder.isBusyRecording())
            hbRecorder.stopScreenRecording();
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
        // From the second retry on, a hint to switch quality to Auto shows for 5 seconds.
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
}
