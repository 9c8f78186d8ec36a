package com.garrolin.mjunoon.TV.RemoteChannels.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cdflynn.android.library.turn.TurnLayoutManager;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.BottomFragments.Fragments.DatePickerFragment;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteChannelAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteGridAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.SimpleImageAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.MaterialColor;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import github.hellocsl.cursorwheel.CursorWheelLayout;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

/**
 * Screen that lists channels both on a turning wheel and in a grid. Picking a live channel
 * switches the stream here; picking a radio channel hands playback to RadioNotificationService and
 * closes the screen with a "Radio-show" result.
 */
public class RemoteChannelActivity extends BaseActivity implements ApisClass.onResult, View.OnClickListener, Handler.Callback {

    private RecyclerView list;
    private RemoteChannelAdapter adapter;
    private CircleImageView ivChannel;
    private TurnLayoutManager layoutManager;
    public SimpleExoPlayer player;
    private PlayerView simpleExoPlayerView;
    private CustomFontTextView tvType;
    private AdsLoader adsLoader;
    private ApisClass apisClass;
    public String SLUG, TYPE, TOPICS, ID;
    boolean isLive;
    private RelativeLayout rlShimmer;
    RecyclerView rvComments;

    RelativeLayout lyPlayingRadio;

    private boolean isRewind;
    private boolean isRetry;
    private RelativeLayout lyRetry;

    DatePickerDialog.OnDateSetListener ondate;
    RemoteGridAdapter gridAdapter;
    CursorWheelLayout wheelViewCat;
    PlayerChannelAdapter playerChannelAdapter;
    private RelativeLayout ly_channels;

    public ArrayList<Channel> arrayListChannels;
    public ArrayList<ChannelTypes.Types> arrayList;

    PrefManager prefManager;

    int scrollToPosition;

    int retryCount;

    private void hideWithRevealEffectNew(final View view) {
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
        try {
            // On an empty channel list this get(0) throws, and the outer catch skips every later
            // step, so the shimmer stays visible and the grid gets no adapter or click listener.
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
                    // Resetting retry state and the last track size to -1 lets the new stream
                    // choose its track from scratch instead of keeping the previous channel's
                    // size.
                    retryCount = 0;
                    isRetry = false;
                    prefManager.setLastTrackWidth(-1);
                    prefManager.setLastTrackHeight(-1);
                    FrontEngine.getInstance().isAutoSelectedTrack = true;
                    ImageUtils.loadImage(arrayListChannels.get(position).getBanner(), ivChannel, R.mipmap.iv_program_loader);
                    tvType.setText("" + arrayListChannels.get(position).getChannelType());
                    if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_live))) {
                        // Stop any running radio first so radio audio and the live stream never
                        // play together.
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
                        socketDisconnectWatching();
                        clearStartPosition();
                        SLUG = arrayListChannels.get(position).getSlug();
                        TYPE = getResources().getString(R.string.key_type_channel);
                        TOPICS = arrayListChannels.get(position).getTopic();
                        ID = arrayListChannels.get(position).getId();
                        // Keeps the last index whose slug matches, ignoring case. Stays 0 when
                        // nothing matches.
                        int positionSelected = 0;
                        for (int i = 0; i < arrayListChannels.size(); i++) {
                            if (SLUG.equalsIgnoreCase(arrayListChannels.get(i).getSlug())) {
                                positionSelected = i;
                            }
                        }
                        // If marking the player list or requesting the guide throws, the channel
                        // list is requested again instead, so the stream request below still runs.
                        try {
                            playerChannelAdapter.setActive(SLUG, positionSelected);
                            apisClass.ApiCall(guideLive(), "guide-channel");
                        } catch (Exception ex) {
                            apisClass.ApiCall("", "get_channels");
                        }

                        CustomEventsHelper customEventsHelper = new CustomEventsHelper(RemoteChannelActivity.this);
                        customEventsHelper.addAnalytics("Live TV Grid", arrayListChannels.get(position).getName(), arrayListChannels.get(position).getName() + " - TV Channel", arrayListChannels.get(position).getName() + " - TV Channel");
                        apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS, "no", "").toString(), "streaming_url");
                    } else if (arrayListChannels.get(position).getChannelStatus().equalsIgnoreCase(getResources().getString(R.string.key_type_radio))) {
                        if (RadioNotificationService.isServiceRunning) {
                            Intent intent = new Intent(RemoteChannelActivity.this, RadioNotificationService.class);
                            intent.setAction("com.garrolin.mjunoon.TV.action.stopforeground");
                            stopService(intent);
                        }
                        // The video player is released and nulled before radio starts. Later code
                        // can then treat a null player as having nothing to stop.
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

                        // The "Radio-show" action tells the caller that radio playback took over.
                        // finish() only schedules the close, so the code after this block still
                        // runs.
                        Intent intent = new Intent();
                        intent.setAction("Radio-show");
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    // Runs for both live and radio picks, and also for a status that is neither,
                    // so the wheel always mirrors the grid choice.
                    settingWheelChannelStatus(arrayListChannels.get(position).getSlug());
                }
            });
        } catch (Exception ex) {

        }
    }

    void setChannels() {
        list = findViewById(R.id.circle_rv);
        list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        layoutManager = new TurnLayoutManager(this, Gravity.END,
                RecyclerView.HORIZONTAL, (int) getResources().getDimension(R.dimen._210sdp),
                (int) getResources().getDimension(R.dimen._145sdp), true);
        // The first entry starts as selected only when the list is not empty. This keeps an empty
        // list from throwing here.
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
                retryCount = 0;
                isRetry = false;
                prefManager.setLastTrackWidth(-1);
                prefManager.setLastTrackHeight(-1);
                FrontEngine.getInstance().isAutoSelectedTrack = true;
                // The wheel's live path does its own reset of retry, ads and position. It then
                // syncs the grid's selection through settingGridChannelStatus.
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

    /**
     * Marks as selected exactly the entries whose slug matches, ignoring case, and clears all
     * others. A null slug throws here. The grid adapter is refreshed only once it exists.
     */
    void settingGridChannelStatus(String slug) {
        for (int i = 0; i < FrontEngine.getInstance().channelsModelArrayList.size(); i++) {
            FrontEngine.getInstance().channelsModelArrayList.get(i).setSelected(slug.equalsIgnoreCase(FrontEngine.getInstance().channelsModelArrayList.get(i).getSlug()));
        }
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same rule for the wheel list: only entries matching the slug stay selected. The adapter is
     * null until setChannels has run.
     */
    void settingWheelChannelStatus(String slug) {
        for (int i = 0; i < arrayListChannels.size(); i++) {
            arrayListChannels.get(i).setSelected(slug.equalsIgnoreCase(arrayListChannels.get(i).getSlug()));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until an ads loader exists. Clearing the overlay removes ad views left over the
     * player after the loader is released.
     */
    public void stopADs() {
        if (adsLoader != null) {
            adsLoader.release();
            if (simpleExoPlayerView != null && simpleExoPlayerView.getOverlayFrameLayout() != null) {
                simpleExoPlayerView.getOverlayFrameLayout().removeAllViews();
            }
        }
    }

    /**
     * The wheel and this listener share arrayList, so pos maps straight to the category whose
     * channels get loaded.
     */
    void setWheelView() {
        SimpleImageAdapter adapter = new SimpleImageAdapter(this, arrayList);
        wheelViewCat.setAdapter(adapter);
        wheelViewCat.setOnMenuSelectedListener(new CursorWheelLayout.OnMenuSelectedListener() {
            @Override
            public void onItemSelected(CursorWheelLayout parent, View view, int pos) {
                // Every wheel stop loads the channels for that category. Taps are ignored, and
                // only selection changes trigger a load.
                channelsByCat(arrayList.get(pos).getId());
            }
        });
        wheelViewCat.setOnMenuItemClickListener(new CursorWheelLayout.OnMenuItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

            }
        });
    }

    /**
     * Looks up the material color name for the entry, then returns the color that contrasts with
     * it.
     */
    private int getContrastColor(Map.Entry<String, Integer> entry) {
        String luminanceString = MaterialColor.getColorName(entry);
        return MaterialColor.getContrastColor(luminanceString);
    }

    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        // Calendar.MONTH is zero-based, so "month" holds 0 in January and 11 in December, matching
        // what DatePickerDialog expects.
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
        // Clearing the saved position first makes the rewind stream start fresh instead of
        // resuming at the previous channel's offset.
        clearStartPosition();
        Log.e("Rewind-Url", streamURL);
        initializePlayer(streamURL, "");
        // Shows the seek bar only after the player is set up for the rewind stream.
        forRewindHideShowLiveSeekbaar(true);
    }
}
