package com.garrolin.mjunoon.TV.Player.Fragments;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.Player.SingleViewTouchableMotionLayout;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.Radio.RadioNotificationService;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import customfont.views.CustomFontTextView;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerContainerFragment extends Fragment implements ApisClass.onResult, Handler.Callback {

    public RelativeLayout lyMotionView;
    public CustomFontTextView tvMotionTitle;
    public SingleViewTouchableMotionLayout singleMotionLayout;
    /**
     * Starts as true and is updated only when a collapse or expand transition completes.
     */
    public boolean iS_VIEW_EXPANDED = true;
    public String SLUG = "";
    public boolean mExoPlayerFullscreen = false;
    public SimpleExoPlayer player;
    ImageView ivPSL, ivStats;
    private View rootViewMain;
    private Toolbar toolbar;
    public PlayerView simpleExoPlayerView;
    private PlaybackControlView controlView;
    private ImageView ivMotionPlayPause, ivMotionClose;
    private LinearLayout lyLiveCount;

    /**
     * Requires the host activity to be a MainActivity. Any failure here is only logged, and the
     * title stays hidden when setup succeeds.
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
     * Builds the stream request body. "date" is always empty and "is_rewind" is always "no".
     */
    JSONObject streamURLParams(String SLUG, String TYPE, String TOPICS) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user code comes from FrontEngine for the current activity.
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

    /**
     * The one-element array lets the anonymous target assign a result, because it can only capture
     * effectively final locals.
     */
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


    void initPlayerMotionViews() {
        try {
            tvMotionTitle = rootViewMain.findViewById(R.id.tv_channel_name);
            ivMotionPlayPause = rootViewMain.findViewById(R.id.iv_motion_play_pause);
            ivMotionClose = rootViewMain.findViewById(R.id.iv_motion_close);

            lyMotionView = rootViewMain.findViewById(R.id.ly_motion_view);
            // Returning true consumes every event, which is what lets this view receive ACTION_UP
            // after ACTION_DOWN. Releasing a touch always runs the transition to the end state.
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
            clickListeners();
            simpleExoPlayerView = rootViewMain.findViewById(R.id.player_view);
            singleMotionLayout.addListerner();
            Log.e("clcik", "play");
            singleMotionLayout.transitionToEnd();
            // Keeps the activity layout, iS_VIEW_EXPANDED and the player controls in step with
            // this layout's collapsed and expanded states.
            singleMotionLayout.addTransitionListener(new MotionLayout.TransitionListener() {
                @Override
                public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                    Log.e("onTransitionStarted", "start");
                }

                @Override
                public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

                    // Hides the controller while the player is being dragged; it is only hidden
                    // when the control view exists and is showing.
                    if (controlView != null && controlView.getVisibility() == View.VISIBLE) {
                        simpleExoPlayerView.hideController();
                    }

                    ((MainActivity) getActivity()).motionLayout.setProgress(Math.abs(progress));
                    Log.e("onChange", startId + " " + endId + " " + progress);
                }

                @Override
                public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                    Log.e("onComplete", Math.abs(currentId) + "");

                    // In the collapsed state the activity layout is pinned to 0 and the player
                    // view and its controller are disabled, so taps on the mini player do not
                    // bring up playback controls.
                    if (motionLayout.getCurrentState() == R.id.collapsed) {
                        try {

                            hidePlayerLoader();

                            ((MainActivity) getActivity()).motionLayout.setProgress(0.0f);
                            iS_VIEW_EXPANDED = false;

                            simpleExoPlayerView.hideController();

                            ivPSL.setVisibility(View.GONE);
                            ivStats.setVisibility(View.GONE);

                            // Playback is paused only while the radio notification service is
                            // running; otherwise the video keeps playing in the collapsed view.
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
                        try {
                            ((MainActivity) getActivity()).motionLayout.setProgress(1.0f);

                            iS_VIEW_EXPANDED = true;
                            if (player != null) {
                                controlView.setEnabled(true);
                                // The PSL icon is shown only outside fullscreen and when the slug
                                // matches PSL_SLUG, ignoring case.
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
     * Pulses the view toward 1.1 scale, starting from its current scale, for 310 ms each way. It
     * stops after 5000 ms, which is roughly 16 half-cycles.
     */
    void animation(ImageView iv) {
        PropertyValuesHolder propertyValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f);
        PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", 1.1f);


        ObjectAnimator imgObjAnimator = ObjectAnimator.ofPropertyValuesHolder(iv, propertyValuesHolder1, propertyValuesHolder2);
        imgObjAnimator.setDuration(310);
        imgObjAnimator.setRepeatCount(ValueAnimator.INFINITE);
        imgObjAnimator.setRepeatMode(ValueAnimator.REVERSE);
        imgObjAnimator.start();

        // The Handler is bound to the calling thread's looper, so the cancel runs on that thread.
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

    void clickListeners() {
        // Clicks within 1000 ms of each other are debounced. Clicks do nothing while the radio
        // service is running or before a player exists.
        ivMotionPlayPause.setOnClickListener(new DebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                if (player != null && !RadioNotificationService.isServiceRunning) {
                    // Toggles playWhenReady and keeps the mini icon and the controller's exo_play
                    // and exo_pause buttons showing the same state.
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

        ivMotionClose.setOnClickListener(new DebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {

                closeCurrentFragment();

            }
        });


    }

}
