package com.garrolin.mjunoon.TV.watchParty.watchPartyPlayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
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

public class WatchPartyPlayerFragment extends Fragment implements ApisClass.onResult,Handler.Callback  {

    public PlayerView simpleExoPlayerView;


    private PlaybackControlView controlView;
    private ImageView ivVolume, ivMute;


    private PrefManager prefManager;



    private RelativeLayout lyPlayerChannel;
    private ImageView ivChannelClose;
    private RecyclerView rvPlayerChannels;
    private ImageView ivPlayerChannel;



    public RelativeLayout lyParentControls;

    private CustomFontTextView tvLiveViews;
    private AudioManager audioManager;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    public ImageButton ivLock;
    private ImageView playerThumbnail;
    private Bitmap playerThumnailBitmap;
    private byte[] playerThumnailBytrArray;
    private boolean inErrorState, isMute;


    ImageButton ivQuality;
    Handler liveViewsHandler;
    private LinearLayout lyLiveCount;


    private ApisClass apisClass;

    ImageView ivPip;


    private static WatchPartyPlayerFragment fragment = null;

    public String SLUG, TYPE, TOPICS, ID;

    boolean is_playback, isRewind;


    private LinearLayout volumeBOX, brightnessBOX, lyPlayerChannels, lyControlBottom;
    private LinearLayout lyRewind;
    private ImageButton ivRewind;
    private ImageView ivLOGO;


    private Dialog mFullScreenDialog;


    public boolean mExoPlayerFullscreen;


    private Socket mSocket;

    boolean isLive;
    int liveView;

    void initChannelRv(ArrayList<Channel> dataArray) {
        try {

            rvPlayerChannels.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvPlayerChannels.setItemAnimator(new DefaultItemAnimator());
            rvPlayerChannels.setNestedScrollingEnabled(false);

            rvPlayerChannels.setVisibility(View.VISIBLE);
            lyPlayerChannel.setVisibility(View.GONE);

            // A debounce of 800 ms stops repeated taps from restarting the fade animations.
            ivChannelClose.setOnClickListener(new DebouncedOnClickListener(800) {
                @Override
                public void onDebouncedClick(View v) {
                    // The lock button is restored only in fullscreen, while opening the channel
                    // list hides it in every mode.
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
                                    // Controls shown on closing the channel list auto-hide after
                                    // 3000 ms.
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

            int pos = 0;

            // If more than one channel matches SLUG, the last match wins. If none match, pos stays
            // 0 and the first item is highlighted. SLUG must be non-null here, or the catch below
            // ends setup before the item click listener is attached.
            for (int i = 0; i < dataArray.size(); i++) {
                if (SLUG.equalsIgnoreCase(dataArray.get(i).getSlug())) {
                    pos = i;
                }
            }

            adapter.setActive(SLUG, pos);


            adapter.setOnItemClick(new PlayerChannelAdapter.onItemClick() {
                @Override
                public void onItemClicked(int position, ArrayList<Channel> items, ImageView ivBack) {

                    // The order matters. The thumbnail is taken from the tapped item's image
                    // before the fields switch to the new channel, and the stream request goes out
                    // last with the new SLUG, TYPE and TOPICS.
                    clearStartPosition();


                    initThumnailNew(ivBack);


                    SLUG = items.get(position).getSlug();
                    adapter.setActive(SLUG, position);
                    TYPE = getResources().getString(R.string.key_type_channel);
                    TOPICS = items.get(position).getTopic();
                    ID = items.get(position).getId();
                    // Clearing isRewind lets openFullscreenDialog show the channel strip again for
                    // the new live channel.
                    isRewind = false;
                    apisClass.ApiCall(streamURLParams(SLUG, TYPE, TOPICS).toString(), "streaming_url");
                }
            });
        } catch (Exception e) {
            Log.e("Ex-initChannelRv", "" + e);
        }
    }


    private void initThumnailNew(ImageView imageView) {


        playerThumbnail = simpleExoPlayerView.<PlayerControlView>findViewById(R.id.exo_controller).findViewById(R.id.iv_thumnail);
        // The thumbnail is made visible again, because a previous fade leaves it GONE.
        if (playerThumbnail.getVisibility() == View.INVISIBLE || playerThumbnail.getVisibility() == View.GONE) {
            playerThumbnail.setVisibility(View.VISIBLE);
        }


        if (imageView != null) {

            // The tapped item's drawable is expected to be a BitmapDrawable. A null image hides
            // the thumbnail instead.
            playerThumnailBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

            playerThumbnail.setImageBitmap(playerThumnailBitmap);
            hidePlayerThmnailNew();
        } else {
            playerThumbnail.setVisibility(View.GONE);
        }
    }

    private void hidePlayerThmnailNew() {
        if (playerThumnailBitmap != null) {
            // Below Lollipop the thumbnail is never faded out and stays visible over the player.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffectNew(playerThumbnail);
            }
        }
    }

    private void hideWithRevealEffectNew(final View view) {

        // Fades from alpha 1 to 0 over 1500 ms and sets the view GONE only once the fade ends.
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


    void initMuteButton() {

        try {

            ivMute = controlView.findViewById(R.id.iv_mute);
            ivMute.setBackgroundResource(R.mipmap.ic_ummute);
            // The initial mute state comes from the actual music stream volume, so a volume
            // already at 0 shows as muted.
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


                    if (!isMute) {
                        isMute = true;
                        // The current volume is saved before zeroing it, because setMute(false)
                        // restores whatever value prefManager last stored.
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


    private void showWithRevealEffect(View view) {
        ObjectAnimator transparencyAnimation = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        transparencyAnimation.setDuration(2000);
        // The view is made visible before the 2000 ms fade-in starts. The animator sets alpha to 0
        // at start.
        view.setVisibility(View.VISIBLE);
        transparencyAnimation.start();
    }


    /**
     * Uses the stored byte array. When it is null, the thumbnail is hidden rather than left blank.
     */
    private void initThumnail() {


        playerThumbnail = simpleExoPlayerView.<PlayerControlView>findViewById(R.id.exo_controller).findViewById(R.id.iv_thumnail);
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hideWithRevealEffect(playerThumbnail);
            }
        }
    }

    void initLiveViews(View rootView) {
        try {
            tvLiveViews = rootView.findViewById(R.id.tv_live_views);
            tvLiveViews.setVisibility(View.GONE);

            lyLiveCount = rootView.findViewById(R.id.ly_live_count);
            lyLiveCount.setVisibility(View.GONE);
            liveViewsHandler = new Handler();
            // This runs once, 5000 ms after setup, and does not repeat. Any formatting failure is
            // ignored and leaves the text unchanged.
            liveViewsHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        tvLiveViews.setText(FrontEngine.getInstance().formatVIEWS(Double.parseDouble("" + liveView)));
                    } catch (Exception e) {
                    }
                }
            }, 5000);

            // The live count shows only when the socket exists, is connected and isLive is true.
            // Every other case hides it.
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


    void initChannelsButton() {
        try {
            ivPlayerChannel = controlView.findViewById(R.id.iv_channel);
            ivPlayerChannel.setVisibility(View.VISIBLE);


            lyPlayerChannels = controlView.findViewById(R.id.ly_channel);
            lyPlayerChannels.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    // Opening the channel list does nothing until the channel RecyclerView exists.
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


    public void setMute(boolean check) {
        try {
            if (check) {
                // Flags of 0 change the volume without showing the system volume UI.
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
            mFullScreenButton.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (!mExoPlayerFullscreen) {


                        // The same flag is set again inside openFullscreenDialog, so every entry
                        // path sets it.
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

            mFullScreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    // Back presses are ignored while controls are locked or a recording is
                    // running. Otherwise back leaves fullscreen instead of dismissing the dialog.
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

    public void openFullscreenDialog(boolean isButtonPressed) {
        try {
            // In the error state, none of the fullscreen control changes are applied.
            if (!inErrorState) {
                visibilityAdOnLandscape(true);
                visibilityNameOnLandscape(true);
                ivPip.setVisibility(View.GONE);
                // The player view must be removed from its current parent before it is added to
                // the dialog, because a view can have only one parent. The move runs 300 ms after
                // posting, so show() below runs first and the dialog starts out empty.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) simpleExoPlayerView.getParent()).removeView(simpleExoPlayerView);
                        mFullScreenDialog.addContentView(simpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }, 300);

                mFullScreenButton.setBackground(ContextCompat.getDrawable(getActivity(), R.mipmap.ic_fullscreen_skrink));

                // The flag is set before the delayed view move finishes, and the fullscreen button
                // toggles on this flag.
                mExoPlayerFullscreen = true;
                mFullScreenDialog.show();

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


                // The channel strip appears only for live content that is not rewinding. Non-live
                // content also hides the rewind box.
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


            // Landscape is forced even in the error state, so the orientation change does not
            // depend on the UI changes above.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrontEngine.getInstance().isIsFullScreenPress = true;
            // With auto-rotate on, release the forced landscape after a delay
            if (android.provider.Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The fragment may have been detached during the 2000 ms wait, in which
                        // case getActivity() returns null. The exception is swallowed so the
                        // delayed task cannot crash.
                        try {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        } catch (Exception e) {
                        }


                    }
                }, 2000);
            }

            // Runs in the error state too, together with the orientation change.
            paramsIVPSL(true);

        } catch (Exception e) {
            Log.e("openFullscreenDialog", "" + e);
        }
    }

}
