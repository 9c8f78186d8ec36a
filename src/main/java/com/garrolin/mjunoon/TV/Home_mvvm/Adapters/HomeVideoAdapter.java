/*
 * Shows home slider items in a RecyclerView, each with a thumbnail, logo, live badge, view count,
 * favourite toggle and an autoplaying video preview. onBindViewHolder fills a holder from
 * model.getSlider() and wires its touch and click listeners to the onItemClick callback. It also
 * wires the favourite controls to ApisClass requests, whose results return to onSuccess as toasts.
 * Each holder is a Toro player: the container calls initialize, play, pause and release, and play
 * stores the holder's helper in the shared helper field before playPause decides whether to start
 * it. The slider mute flag in HomePlayerInfoTemp is shared by all holders, and a finished video
 * scrolls the container to the next slide.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.FloatingPlayer.FloatingPlayerLiveService;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.HomePlayerInfoTemp;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeBottomDescriptionFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.HomeFragment;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeSlider;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import im.ene.toro.ToroPlayer;
import im.ene.toro.ToroUtil;
import im.ene.toro.exoplayer.ExoPlayerDispatcher;
import im.ene.toro.exoplayer.ExoPlayerViewHelper;
import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.media.VolumeInfo;
import im.ene.toro.widget.Container;
import im.ene.toro.widget.PressablePlayerSelector;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each holder keeps its own ExoPlayerViewHelper. The adapter field points to the helper of the
 * holder that last asked to play, and pauseCurrent/playCurrent act on that helper.
 */
public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.MyViewHolder> implements ApisClass.onResult {
    private final Context mContext;
    ExoPlayerViewHelper helper;
    onItemTouch onItemTouch;
    OnNextPosition onNextPosition;
    onItemClick onItemClick;
    /**
     * Each MyViewHolder constructor overwrites this with its own item view, so it holds the item
     * view of the most recently created holder.
     */
    View rootL;
    /**
     * getItemCount treats a null slider list as zero items, while onBindViewHolder and onCompleted
     * call getSlider() without a null check.
     */
    HomeSlider.Body model;
    private PressablePlayerSelector selector;
    private ApisClass apisClass;


    public HomeVideoAdapter(Context mContext, PressablePlayerSelector selector, HomeSlider.Body model, onItemClick onItemClick) {
        this.mContext = mContext;
        this.onItemClick = onItemClick;
        this.model = model;
        this.selector = selector;
        // Every new adapter clears the stored HomePlayerInfoTemp state before any holder reads it.
        HomePlayerInfoTemp tempSetting = new HomePlayerInfoTemp(mContext);
        tempSetting.clear();

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.slidingimages_layout, parent, false);
        MyViewHolder vh = new MyViewHolder(v, selector);

        // Long presses on the whole item go to the same selector that the holder's player uses as
        // its control dispatcher.
        if (selector != null)
            v.setOnLongClickListener(selector);
        return vh;
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, int pos) {
        // A new ApisClass replaces the field on every bind, and the favourite listeners read the
        // field when they fire, so they use the instance from the latest bind.
        apisClass = new ApisClass(mContext, this);
        // Every listener created below captures this bind-time position and list.
        int position = pos;
        final List<HomeModel.Slider> sliderImages = this.model.getSlider();

        // A URL is bound only when it is non-null and non-empty; otherwise mediaUri keeps whatever
        // it held before.
        if (!(sliderImages.get(position).getVideo() == null) && !(sliderImages.get(position).getVideo().equalsIgnoreCase(""))) {
            viewHolder.bind(sliderImages.get(position).getVideo());
        }
        if (!(sliderImages.get(position).getViews() == null) && !(sliderImages.get(position).getViews().equalsIgnoreCase(""))) {
            viewHolder.tvViewsCount.setText(sliderImages.get(position).getViews());
        }

        Log.e("ImageDLiderURL--->[" + position + "]", "" + sliderImages.get(position).getThumbnail());
        ImageUtils.loadImageWithoutPlaceHolder(sliderImages.get(position).getThumbnail(), viewHolder.imageView);
        ImageUtils.loadImageNotFit(sliderImages.get(position).getmLogo(), viewHolder.mLogo);

        // getType() must be non-null here; "live" is matched without regard to case.
        if (sliderImages.get(position).getType().equalsIgnoreCase("live")) {
            viewHolder.ivLive.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivLive.setVisibility(View.GONE);
        }

        // Removing the listener first stops setChecked from firing it, which would otherwise send
        // a favourite API call while the stored state is only being restored.
        viewHolder.toggleFav.setOnCheckedChangeListener(null);
        if (sliderImages.get(position).getIsFav()) {
            viewHolder.toggleFav.setChecked(true);
        } else {
            viewHolder.toggleFav.setChecked(false);
        }
        viewHolder.imageView.setOnTouchListener(new View.OnTouchListener() {
            private static final int MIN_CLICK_DURATION = 1000;
            private long startClickTime;


            // A touch held for at least MIN_CLICK_DURATION counts as a long click
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        startClickTime = Calendar.getInstance().getTimeInMillis();
                        if (onItemClick != null)
                            onItemClick.onItemPressed();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                        if (clickDuration >= MIN_CLICK_DURATION) {
                            if (onItemClick != null)
                                onItemClick.onItemLongClicked();
                        } else {
                            if (onItemClick != null)
                                onItemClick.onItemClicked(position, sliderImages);
                        }
                        break;
                    }
                }
                // Returning true consumes every event, so touches on the image never reach the
                // click listener set on itemView.
                return true;
            }
        });


        // Taps on the card and on the watch-now button both report the same bind-time position and
        // full list to onItemClicked.
        viewHolder.itemView.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClicked(position, sliderImages);
            }
        });

        viewHolder.watchNow.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (onItemClick != null)
                    onItemClick.onItemClicked(position, sliderImages);
            }
        });

        // For a user whose type is not "temp", the model's isFav is updated and an add or remove
        // request is sent. The request uses type "channel" for live items and "program" otherwise.
        // Temp users are sent to onSMSLoginFlow instead.
        viewHolder.toggleFav.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // FrontEngine's user must be set here, or getType() throws.
            if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                sliderImages.get(position).setIsFav(isChecked);
                if (sliderImages.get(position).getType().equalsIgnoreCase("live")) {
                    if (isChecked) {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "add_user_favourite");
                    } else {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "remove_favourite");
                    }
                } else {
                    if (isChecked) {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "program"), "add_user_favourite");
                    } else {
                        apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "program"), "remove_favourite");
                    }
                }
            } else {
                ((BaseActivity) mContext).onSMSLoginFlow("");
            }

        });


        // notifyDataSetChanged rebinds every visible item before the description sheet opens with
        // this item's name, description, thumbnail and favourite state.
        viewHolder.iv_info.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                notifyDataSetChanged();


                HomeBottomDescriptionFragment fragment = HomeBottomDescriptionFragment.newInstance(position,
                        sliderImages.get(position).getIsFav(),
                        sliderImages.get(position).getName(),
                        sliderImages.get(position).getDescription(),
                        sliderImages.get(position).getThumbnail());
                // mContext must be a FragmentActivity for this cast to succeed.
                fragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "description");
                fragment.setOnWatchClickListner(new HomeBottomDescriptionFragment.WatchNowCLickListener() {
                    // The position comes from the sheet, and the sheet is dismissed only when an
                    // onItemClick callback is set.
                    @Override
                    public void onWatch(int position) {
                        if (onItemClick != null) {
                            onItemClick.onItemClicked(position, sliderImages);
                            fragment.dismiss();
                        }
                    }
                });

                fragment.setOncToggleClickListener(new HomeBottomDescriptionFragment.FavouriteToggle() {
                    @Override
                    public void onToggle(int position, boolean isFav) {
                        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                            sliderImages.get(position).setIsFav(isFav);
                            if (sliderImages.get(position).getType().equalsIgnoreCase("live")) {
                                if (isFav) {
                                    apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "add_user_favourite");
                                } else {
                                    apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "remove_favourite");
                                }
                            } else {
                                if (isFav) {
                                    apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "program"), "add_user_favourite");
                                } else {
                                    apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "program"), "remove_favourite");
                                }
                            }
                        } else {
                            ((BaseActivity) mContext).onSMSLoginFlow("");
                        }
                    }
                });
            }
        });

        viewHolder.bottomButtons.setVisibility(View.VISIBLE);


    }

    /**
     * Builds the request body for the favourite endpoints; for example, "u1", "42" and "channel"
     * give {"user_id":"u1","id":"42","type":"channel"}.
     */
    private String apiParamAddFav(String user_id, String program_id, String type) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("id", program_id);
            object.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    @Override
    public int getItemCount() {
        return model.getSlider() == null ? 0 : model.getSlider().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item keeps its id only as long as it keeps its position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }


    public void setOnItemTouch(onItemTouch onItemTouch) {
        this.onItemTouch = onItemTouch;
    }

    public void setOnNextPosition(OnNextPosition onNextPosition) {
        this.onNextPosition = onNextPosition;
    }

    @Override
    public void onProgressLoading() {

    }

    @Override
    public void onProgressFinish() {

    }

    /**
     * A toast appears only when "status" is the boolean true. A missing or non-boolean status
     * throws inside the inner try and is printed, and any other endpoint is ignored.
     */
    @Override
    public void onSuccess(JSONObject data, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("add_user_favourite")) {
                try {
                    if ((boolean) data.get("status")) {
                        Toast.makeText(mContext, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (end_point.equalsIgnoreCase("remove_favourite")) {
                try {
                    if ((boolean) data.get("status")) {
                        Toast.makeText(mContext, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onFailure(String data, String end_point) {

    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }


    /**
     * onItemClicked receives the tapped position together with the whole slider list, not just the
     * tapped item.
     */
    public interface onItemClick {
        void onItemClicked(int position, List<HomeModel.Slider> homeModels);

        void onItemLongClicked();

        void onItemPressed();
    }

    /**
     * Builds a cancelable, untitled dialog with a transparent background. It shows the image at
     * url, with programTitle in the channel-name field, the program-name field hidden and
     * programDesc as the text. The close button dismisses it.
     */
    public void showInfoDialogue(Activity context, String url, String programTitle, String programDesc) {
        Dialog sub = new Dialog(context, R.style.personlized);
        sub.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        sub.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        sub.setCancelable(true);
        sub.setContentView(R.layout.tv_guide_info_dialog);
        ImageView iv = sub.findViewById(R.id.ivChannel);
        ImageUtils.loadImageNotFit(url, iv);


        TextView tvchannel_name = sub.findViewById(R.id.tvChannelName);
        TextView tvprogram_name = sub.findViewById(R.id.tvProgramName);
        TextView tvdesc = sub.findViewById(R.id.tvDesc);
        tvchannel_name.setText(programTitle);
        tvprogram_name.setVisibility(View.GONE);
        tvdesc.setText(programDesc);

        final ImageView iv_close = sub.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                sub.dismiss();
            }
        });
        sub.show();
    }

    /**
     * Holds one slider card's views and acts as its Toro player. helperTemp belongs to this holder
     * alone, while the adapter's helper field points at whichever holder last played.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements ToroPlayer {
        @BindView(R.id.player)
        PlayerView playerView;
        ExoPlayerViewHelper helperTemp;
        ImageView ivLive;
        CustomFontTextView tvViewsCount;
        ProgressBar pBPlayer;

        Uri mediaUri;
        ImageView icMute;


        ImageView imageView;
        ImageView iv_info;
        ImageView mLogo;
        private ToggleButton toggleFav;
        RelativeLayout bottomButtons;
        LinearLayout watchNow;

        public MyViewHolder(@NonNull View itemView, final PressablePlayerSelector selector) {
            super(itemView);
            // The generated binding must set playerView first, because the dispatcher below and
            // the progress-bar lookup both use it.
            ButterKnife.bind(this, itemView);
            if (selector != null)
                playerView.setControlDispatcher(new ExoPlayerDispatcher(selector, this));
            try {
                // If the player layout has no progress bar, pBPlayer stays null and the resulting
                // exception is only logged.
                pBPlayer = playerView.findViewById(R.id.progress_bar_player);
                pBPlayer.setVisibility(View.GONE);
            } catch (Exception ex) {
                android.util.Log.e("Ex-hideLoader", "" + ex);
            }


            ivLive = itemView.findViewById(R.id.iv_live);
            tvViewsCount = itemView.findViewById(R.id.tv_view_count);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            iv_info = (ImageView) itemView.findViewById(R.id.iv_info);
            mLogo = (ImageView) itemView.findViewById(R.id.mLogo);
            toggleFav = (ToggleButton) itemView.findViewById(R.id.toggle_fav);
            bottomButtons = (RelativeLayout) itemView.findViewById(R.id.bottomButtons);
            watchNow = (LinearLayout) itemView.findViewById(R.id.btn_watch_now);
            icMute = itemView.findViewById(R.id.icMute);

            rootL = itemView;
        }

        public void clearAnimation() {
            rootL.clearAnimation();
        }

        @NonNull
        @Override
        public View getPlayerView() {
            return playerView;
        }

        @NonNull
        @Override
        public PlaybackInfo getCurrentPlaybackInfo() {
            android.util.Log.d("HomeVideoAdapter---", "getCurrentPlaybackInfo");
            // With no helper yet, Toro gets a fresh PlaybackInfo, that is, a default playback
            // state.
            return helperTemp != null ? helperTemp.getLatestPlaybackInfo() : new PlaybackInfo();
        }

        @Override
        public void initialize(@NonNull Container container, @Nullable PlaybackInfo playbackInfo) {
            // A helper is created only when this holder has none yet. Otherwise the holder's
            // existing helper is reused.
            boolean created = helperTemp == null;
            if (created) {
                android.util.Log.d("HomeVideoAdapter---", "initialize");

                helperTemp = new ExoPlayerViewHelper(this, mediaUri);
            }

            // The listener is replaced on each initialize. Each tap flips the shared slider mute
            // flag and applies it at once: muted gives VolumeInfo(true, 0), unmuted gives
            // VolumeInfo(false, 1).
            icMute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (helperTemp != null) {
                            HomePlayerInfoTemp homePlayerInfoTemp = new HomePlayerInfoTemp(mContext);
                            if (homePlayerInfoTemp.isSliderMute()) {
                                icMute.setImageResource(R.mipmap.ic_ummute);
                                new HomePlayerInfoTemp(mContext).setSliderMute(false);
                                helperTemp.setVolumeInfo(new VolumeInfo(false, 1));

                            } else {
                                icMute.setImageResource(R.mipmap.ic_mute);
                                new HomePlayerInfoTemp(mContext).setSliderMute(true);
                                helperTemp.setVolumeInfo(new VolumeInfo(true, 0));
                            }
                        } else
                            android.util.Log.d("MuteCLick", "helper null");
                    } catch (Exception ex) {
                        android.util.Log.d("MuteCLick", "Some thing went wrong");
                    }

                }
            });

            // initialize runs on every call, even when the existing helper is reused.
            helperTemp.initialize(container, playbackInfo);

            // The event listener is added only to a newly created helper, so a reused helper does
            // not get duplicate listeners.
            if (created) helperTemp.addPlayerEventListener(new EventListener() {
                @Override
                public void onFirstFrameRendered() {
                    // The thumbnail hides once video frames appear and returns on pause or
                    // completion.
                    imageView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onBuffering() {
                    // The shared mute flag is reapplied here because another holder may have
                    // changed it since this helper started.
                    icMute.setVisibility(View.INVISIBLE);
                    HomePlayerInfoTemp homePlayerInfoTemp = new HomePlayerInfoTemp(mContext);
                    if (!homePlayerInfoTemp.isSliderMute()) {
                        icMute.setImageResource(R.mipmap.ic_ummute);
                        helperTemp.setVolumeInfo(new VolumeInfo(false, 1));
                    } else {
                        icMute.setImageResource(R.mipmap.ic_mute);
                        helperTemp.setVolumeInfo(new VolumeInfo(true, 0));
                    }
                }

                @Override
                public void onPlaying() {
                    android.util.Log.d("HomeVideoAdapter---", "onPlaying");
                    // The icon is hidden while its image and volume are updated, then shown again.
                    icMute.setVisibility(View.INVISIBLE);
                    HomePlayerInfoTemp homePlayerInfoTemp = new HomePlayerInfoTemp(mContext);
                    if (!homePlayerInfoTemp.isSliderMute()) {
                        icMute.setImageResource(R.mipmap.ic_ummute);
                        helperTemp.setVolumeInfo(new VolumeInfo(false, 1));
                    } else {
                        icMute.setImageResource(R.mipmap.ic_mute);
                        helperTemp.setVolumeInfo(new VolumeInfo(true, 0));
                    }
                    icMute.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPaused() {
                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCompleted() {
                    imageView.setVisibility(View.VISIBLE);

                    // After the last slide, wrap around to the first one
                    if ((model.getSlider().size() - 1) == getAdapterPosition()) {
                        // With 5 slides, completing position 4 jumps straight to 0, while
                        // completing position 2 smooth-scrolls to 3 and reports 3.
                        container.scrollToPosition(0);
                        if (onNextPosition != null)
                            onNextPosition.onNextPosition(0);
                    } else {
                        container.smoothScrollToPosition(getAdapterPosition() + 1);
                        if (onNextPosition != null)
                            onNextPosition.onNextPosition(getAdapterPosition() + 1);
                    }
                }

            });
        }

        @Override
        public void play() {
            // The helper is recorded before playPause runs, so a play request from Toro may still
            // end with the helper paused.
            helper = helperTemp;
            playPause();
        }

        @Override
        public void pause() {
            // This pauses only this holder's helper, whatever the adapter field points to.
            if (helperTemp != null)
                helperTemp.pause();
        }

        @Override
        public boolean isPlaying() {
            return helperTemp != null && helperTemp.isPlaying();
        }

        @Override
        public void release() {

            if (helperTemp != null) {
                helperTemp.release();
                // The adapter field is cleared only when it points at this helper, so pauseCurrent
                // and playCurrent stop acting on a released helper.
                if (helper == helperTemp)
                    helper = null;
                helperTemp = null;
            }
        }

        @Override
        public boolean wantsToPlay() {
            // Play is requested only when at least 85% of the player view is visible; 0.9
            // qualifies and 0.8 does not.
            return ToroUtil.visibleAreaOffset(this, itemView.getParent()) >= 0.85;
        }

        @Override
        public int getPlayerOrder() {
            // Player order follows the adapter position.
            return getAdapterPosition();
        }

        @Override
        public String toString() {
            return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
        }

        /**
         * This must run before initialize creates the helper, because the helper takes mediaUri
         * when it is constructed; a later bind does not change an existing helper.
         */
        public void bind(String url) {
            this.mediaUri = Uri.parse(url);
        }
    }

    public interface onItemTouch {
        void onItemTouched(View v, MotionEvent event);
    }

    public interface OnNextPosition {
        /**
         * Receives the index of the slide the container scrolls to after a video completes.
         */
        void onNextPosition(int position);
    }

    private void setAnimation(View viewToAnimate) {
        // Scales X from 0 to 1 and Y from 0.1 to 1 around the parent's centre over 1000 ms.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(1000);
        viewToAnimate.startAnimation(anim);
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Plays the zoom_in animation resource on the given view.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
        viewToAnimate.startAnimation(animation);
    }


    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        // Clears the animation on the view held in rootL before the holder is attached.
        holder.clearAnimation();
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Exceptions while pausing the current helper are swallowed.
     */
    public void pauseCurrent() {
        try {
            // This acts on the helper recorded by the last play call and does nothing once that
            // helper has been released.
            if (helper != null)
                helper.pause();
        } catch (Exception ex) {
        }
    }

    /**
     * Exceptions while starting the current helper are swallowed.
     */
    public void playCurrent() {
        try {
            // This starts the recorded helper directly, without the screen checks done in
            // playPause.
            if (helper != null)
                helper.play();
        } catch (Exception ex) {
        }
    }

    // Plays only while the home screen is visible and no other player is active
    public void playPause() {
        try {

            android.util.Log.e("DebugVoid--->","Play Try");
            Fragment currentFragment = ((MainActivity) mContext).currentFragment;
            Fragment f = ((MainActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.container);
            // Play is allowed only when the main activity is running, its current fragment is a
            // HomeFragment, the R.id.container fragment is not a PlayerContainerFragment and the
            // floating live service is not running. If any check fails, the helper is paused.
            if (((MainActivity) mContext).isMainActivityRunning &&
                    (currentFragment instanceof HomeFragment) &&
                    !(f instanceof PlayerContainerFragment) &&
                    !FrontEngine.getInstance().isMyServiceRunning(FloatingPlayerLiveService.class, mContext)
            ) {

                if (helper != null)
                    helper.play();

                android.util.Log.e("DebugVoid--->","Play if");
            } else {
                if (helper != null)
                    helper.pause();

                android.util.Log.e("DebugVoid--->","Play else");

            }

        } catch (Exception ignored) {
            android.util.Log.e("DebugVoid--->","Play Catch");
            // Any exception, including a mContext that is not a MainActivity, is handled by
            // rebinding all items instead of playing.
            notifyDataSetChanged();
        }
    }


}
