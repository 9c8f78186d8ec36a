package com.garrolin.mjunoon.TV.Player.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Player.Fragments.Adapters.PlayerChannelAdapter;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;

import io.socket.client.Socket;
import java.util.ArrayList;

/**
 * Fragment that owns the player view's custom controls: channel strip, mute, live view count,
 * thumbnails and the fullscreen dialog.
 */
public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {
    private static PlayerContainerFragment fragment;
    public String SLUG = "", TYPE = "", TOPICS = "", ID = "";
    public boolean mExoPlayerFullscreen = false;
    public PlayerView simpleExoPlayerView;
    public RelativeLayout lyParentControls;
    public ImageButton ivLock;
    boolean isLive = false;
    Handler liveViewsHandler;
    private ImageView ivVolume;
    private LinearLayout lyLiveCount;
    private Bitmap playerThumnailBitmap;
    private Socket mSocket;
    private PrefManager prefManager;
    private PlaybackControlView controlView;
    private LinearLayout lyPlayerChannels;
    private RelativeLayout lyPlayerChannel;
    private ImageView ivPlayerChannel;
    private RecyclerView rvPlayerChannels;
    private ImageView ivChannelClose;
    private ImageView ivMute;
    private AudioManager audioManager;
    private boolean isMute = false;
    private CustomFontTextView tvLiveViews;
    private ImageView ivLOGO;
    private byte[] playerThumnailBytrArray;
    private ImageView playerThumbnail;
    private ApisClass apisClass;
    private ImageView mFullScreenIcon;
    private FrameLayout mFullScreenButton;
    private Dialog mFullScreenDialog;
    ImageView ivPSL, ivStats;

    boolean is_playback;
    int liveView;
    boolean isRewind;
    boolean isTvGuideOptionOnScreen;

    /**
     * Looks up the controller views and wires every control. Everything runs in one try block, so
     * an exception in any step skips all later steps and is only logged.
     */
    void initializeExoControlView() {
        try {
            // controlView must be set first, because most of the init calls below read it.
            controlView = simpleExoPlayerView.findViewById(R.id.exo_controller);
            simpleExoPlayerView.hideController();
            lyPlayerChannel = simpleExoPlayerView.findViewById(R.id.ly_player_channel);
            lyParentControls = simpleExoPlayerView.findViewById(R.id.ly_parent_controls);
            ivChannelClose = simpleExoPlayerView.findViewById(R.id.iv_close_channel);
            rvPlayerChannels = simpleExoPlayerView.findViewById(R.id.rv_channel);
            ((BaseActivity) getActivity()).setUpMediaRouteButton(controlView);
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
            // The stats and PSL icons appear only while the controller is hidden. Each also needs
            // its switch on and a case-insensitive match between SLUG and its configured slug.
            // They are never shown over the controls.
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
            // Requests the channel list with the "get_channels" tag.
            apisClass.ApiCall("", "get_channels");
            simpleExoPlayerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A tap toggles the controller. It hides the controller if visible; otherwise
                    // it shows it with a 3000 ms auto-hide timeout.
                    if (controlView.getVisibility() == View.VISIBLE) {
                        simpleExoPlayerView.hideController();
                    } else {

                        // While the TV guide option is on screen, a tap runs lyLiveRewind 10 ms
                        // later instead of showing the controller.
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
                    // Returning false leaves the touch unconsumed, so the player view and other
                    // listeners still receive it.
                    return false;
                }
            });

        } catch (Exception ex) {
            Log.e("Ex-initExoControlView", "" + ex);
        }
    }


    /**
     * Fills the horizontal channel strip and marks the current SLUG as active. The strip container
     * starts hidden and is opened from the channels button.
     */
    void initChannelRv(final ArrayList<Channel> channels) {
        try {
            rvPlayerChannels.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
            rvPlayerChannels.setNestedScrollingEnabled(false);
            rvPlayerChannels.setVisibility(View.VISIBLE);
            lyPlayerChannel.setVisibility(View.GONE);
            // Closing the strip reverses the channels button. Over 500 ms the lock icon
            // (fullscreen only) and the controls fade in, and the strip fades out. The controls'
            // 3000 ms timeout is set again.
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
            // If no channel matches SLUG, index 0 is marked active. If several match,
            // case-insensitively, the last match wins.
            int selected = 0;
            for (int i = 0; i < channels.size(); i++) {
                if (SLUG.equalsIgnoreCase(channels.get(i).getSlug())) {
                    selected = i;
                }
            }
            adapter.setActive(SLUG, selected);
            adapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
                @Override
                public void onItemClicked(int pos, ArrayList<Channel> channels, ImageView ivSS) {
                    // The order matters. SLUG, TYPE and TOPICS must hold the new channel before
                    // streamURLParams builds the request, and isRewind is reset so the new stream
                    // starts live.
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
     * Shows the thumbnail taken from the clicked channel's image while the new stream loads, then
     * fades it out. With no image view, the thumbnail is hidden.
     */
    private void initThumnailNew(ImageView imageView) {
        playerThumbnail = (ImageView) ((PlayerControlView) simpleExoPlayerView.findViewById(R.id.exo_controller)).findViewById(R.id.iv_thumnail);
        // The thumbnail is made visible before a new bitmap is set, because a previous fade leaves
        // it GONE.
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }
        if (imageView != null) {
            // The clicked item's drawable must be a BitmapDrawable. Any other drawable type throws
            // here, and this path has no catch.
            playerThumnailBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnailNew();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    private void hidePlayerThmnailNew() {
        if (playerThumnailBitmap != null) {
            // On API levels below LOLLIPOP the thumbnail is not faded and stays on screen.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffectNew(playerThumbnail);
            }
        }
    }

    private void hideWithRevealEffectNew(final View v) {
        // Fades alpha from 1 to 0 over 1500 ms, then sets GONE so the view no longer takes space
        // or touches.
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


    void initMuteButton() {
        try {
            ivMute = controlView.findViewById(R.id.iv_mute);
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            // The starting mute state follows the device. A STREAM_MUSIC volume of 0 counts as
            // muted, even if the mute button was never pressed.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                ivMute.setBackgroundResource(R.mipmap.ic_mute);
                isMute = true;
            } else {
                ivMute.setBackgroundResource(R.mipmap.ic_ummute);
                isMute = false;
            }
            // Toggles mute, ignoring clicks within 1000 ms. Both the control bar icon and ivVolume
            // are kept in step with isMute.
            ivMute.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!isMute) {
                        isMute = true;
                        // The current volume is saved before it is zeroed, so that unmuting can
                        // restore it. Muting twice in a row is prevented by the isMute check.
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

    private void showWithRevealEffect(final View v) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        fadeIn.setDuration(2000);
        // The view is made VISIBLE before the fade starts, otherwise the 2000 ms fade from 0 to 1
        // would not be seen.
        v.setVisibility(View.VISIBLE);
        fadeIn.start();
    }


    /**
     * Same as initThumnailNew, but the thumbnail is decoded from the stored byte array.
     */
    private void initThumnail() {
        playerThumbnail = (ImageView) ((PlayerControlView) simpleExoPlayerView.findViewById(R.id.exo_controller)).findViewById(R.id.iv_thumnail);
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }
        if (playerThumnailBytrArray != null) {
            // decodeByteArray returns null for bytes it cannot decode. The thumbnail is then left
            // visible with no image, because hidePlayerThmnail skips a null bitmap.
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
     * The live view count is shown only when the socket exists, is connected and isLive is true.
     * Otherwise both views are hidden.
     */
    void initLiveViews(View controlView) {
        try {
            tvLiveViews = controlView.findViewById(R.id.tv_live_views);
            tvLiveViews.setVisibility(View.GONE);
            lyLiveCount = controlView.findViewById(R.id.ly_live_count);
            lyLiveCount.setVisibility(View.GONE);
            liveViewsHandler = new Handler();
            // The text is set once, 5000 ms after setup, from the current liveView. It is not
            // refreshed by this handler afterwards.
            liveViewsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // formatVIEWS takes a double. For example, a liveView of 1250 is passed as
                        // 1250.0. Formatting errors are ignored and the old text is kept.
                        tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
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

    private void hideWithRevealEffect(final View v) {
        // Fades alpha from 1 to 0 over 1500 ms, then sets GONE so the view no longer takes space
        // or touches.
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
     * The channels button fades out the lock icon and controls and fades in the strip, each over
     * 500 ms. It only works once rvPlayerChannels has been found.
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
     * Mutes by setting STREAM_MUSIC to 0. Unmutes by restoring the volume stored in PrefManager.
     */
    public void setMute(boolean isMut) {
        try {
            if (isMut) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                // Restores the volume saved at mute time. A flags value of 0 shows no system
                // volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, prefManager.getLastVolume(), 0);
            }
        } catch (Exception ex) {
            Log.e("Ex-setMute", "" + ex);
        }
    }

    private void initFullscreenButton() {
        try {
            mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
            mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
            // Toggles fullscreen, ignoring clicks within 500 ms. isIsFullScreenPress is set only
            // when fullscreen is entered from this button.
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


    private void initFullscreenDialog() {
        try {
            // A fullscreen-themed dialog that hosts the player in fullscreen. Back is routed
            // through the overridden onBackPressed.
            mFullScreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    // Back is ignored while controls are locked or a recording is running
                    if (!FrontEngine.getInstance().isControlsLock && !(((BaseActivity) getActivity()).hbRecorder.isBusyRecording())) {
                        // In fullscreen, back leaves fullscreen rather than dismissing the dialog
                        // through the default handling.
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
}
