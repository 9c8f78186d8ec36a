/*
 * Turns a list of home-screen slider items into cards, each with a thumbnail, a logo, an optional
 * view count and a live badge, plus watch, info and favourite controls. The host passes the list
 * in through setSliderImages. It learns of presses, clicks and long clicks through the onItemClick
 * callback, which for clicks receives the position and the whole list. Toggling the favourite flag
 * updates the item in place and sends an add or remove request through ApisClass, which reports
 * back to this adapter's onSuccess to show a toast. Users whose type is "temp" are sent to the SMS
 * login flow instead, and no request is made.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.HomeModel;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is its own ApisClass.onResult, so favourite requests report back here; only
 * onSuccess acts, and the other callbacks are empty.
 */
public class SimpleViewAdapter extends RecyclerView.Adapter<SimpleViewAdapter.MyViewHolder> implements ApisClass.onResult {
    /**
     * Assigned in every MyViewHolder constructor, so it holds the root of the most recently
     * created holder; clearAnimation reads this field.
     */
    View rootL;
    /**
     * Starts empty in the constructor and is replaced whole by setSliderImages; getItemCount
     * treats null as zero items.
     */
    ArrayList<HomeModel.Slider> sliderImages;
    private final Context mContext;
    onItemClick onItemClick;
    onItemTouch onItemTouch;
    /**
     * Re-created on each bind with this adapter as listener, so favourite requests go through the
     * instance from the latest bind.
     */
    private ApisClass apisClass;


    /**
     * The context is later cast to Activity for the info dialog and to BaseActivity for the guest
     * login path, so it must be such an activity.
     */
    public SimpleViewAdapter(Context context, onItemClick onItemClick) {
        this.mContext = context;
        this.onItemClick = onItemClick;
        sliderImages = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.slidingimages_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        apisClass = new ApisClass(mContext, this);
        // A null or empty view count leaves the text view as it is.
        if (sliderImages.get(position).
                getViews() != null && ! sliderImages.get(position).getViews().equalsIgnoreCase("")) {
            viewHolder.tvViewsCount.setText(sliderImages.get(position).getViews());
        }
        Log.e("ImageDLiderURL--->[" + position + "]", sliderImages.get(position).getThumbnail() + "");
        ImageUtils.loadImageWithoutPlaceHolder(sliderImages.get(position).getThumbnail(), viewHolder.imageView);
        ImageUtils.loadImageNotFit(sliderImages.get(position).getmLogo(), viewHolder.mLogo);
        // The case-insensitive match shows the badge for "live", "LIVE" or "Live"; getType must
        // not return null here.
        if (sliderImages.get(position).getType().equalsIgnoreCase("live")) {
            viewHolder.ivLive.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivLive.setVisibility(View.GONE);
        }
        // The old listener is cleared first so that restoring the checked state on a reused holder
        // does not fire it and send a favourite request.
        viewHolder.toggleFav.setOnCheckedChangeListener(null);
        if (sliderImages.get(position).getIsFav()) {
            viewHolder.toggleFav.setChecked(true);
        } else {
            viewHolder.toggleFav.setChecked(false);
        }

        // Press length is measured here: DOWN stores the time and calls onItemPressed, and UP
        // chooses long click or click. For example, a press at 10000 ms released at 11200 ms gives
        // 1200, which is at least 1000, so onItemLongClicked runs; a release at 10400 gives 400,
        // so onItemClicked runs. Other actions pass through the switch unchanged.
        viewHolder.imageView.setOnTouchListener(new View.OnTouchListener() {
            private static final int MIN_CLICK_DURATION = 1000;
            private long startClickTime,clickDuration;
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startClickTime = Calendar.getInstance().getTimeInMillis();

                        if (onItemClick != null) {
                            onItemClick.onItemPressed();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Measured from the startClickTime stored by the matching DOWN.
                        clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;

                        // A press held for at least MIN_CLICK_DURATION counts as a long click
                        if(clickDuration >= MIN_CLICK_DURATION){
                            if (onItemClick != null) {
                                onItemClick.onItemLongClicked();
                            }
                        }
                        else{
                            if (onItemClick != null) {
                                    onItemClick.onItemClicked(position, sliderImages);
                            }
                        }
                        break;
                }
                // Returning true consumes every event of the gesture on this view.
                return true;
            }
        });

        // Sends the same onItemClicked call as a short press, wrapped in DebouncedOnClickListener
        // with 1000 as its argument.
        viewHolder.imageView.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if(onItemClick!=null) {
                    onItemClick.onItemClicked(position,sliderImages);
                }
            }
        });
        // The watch-now button calls the same callback as tapping the image.
        viewHolder.watchNow.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if(onItemClick!=null) {
                    onItemClick.onItemClicked(position,sliderImages);
                }
            }
        });


        // b is the new checked state. The model is updated before the request so the next bind
        // shows the same state. Live items send type "channel" and the rest send "program"; b
        // picks add_user_favourite or remove_favourite. For example, checking a live item with id
        // "42" posts {"user_id":…,"id":"42","type":"channel"} to add_user_favourite.
        viewHolder.toggleFav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    sliderImages.get(position).setIsFav(b);
                    if (sliderImages.get(position).getType().equalsIgnoreCase("live")) {
                        if (b) {
                            apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "add_user_favourite");
                        } else {
                            apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(mContext), sliderImages.get(position).getId(), "channel"), "remove_favourite");
                        }
                    } else {
                        if (b) {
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

        viewHolder.iv_info.setOnClickListener(new DebouncedOnClickListener(100) {
            @Override
            public void onDebouncedClick(View v) {
                // Uses the item's thumbnail, name and description; the context is cast to Activity
                // for the dialog.
                showInfoDialogue((Activity) mContext, sliderImages.get(position).getThumbnail(), sliderImages.get(position).getName(), sliderImages.get(position).getDescription());
            }
        });
        // The bottom buttons are made visible on every bind.
        viewHolder.bottomButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the JSON body for both favourite endpoints. If put throws, the exception is printed
     * and the string holds only the fields added before it.
     */
    private String apiParamAddFav(String user_id, String id, String type) {
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("user_id", user_id);
            paramObject.put("id", id);
            paramObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strJson = paramObject.toString();
        return strJson;
    }


    /**
     * The id is the position itself.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return sliderImages == null ? 0 : sliderImages.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then rebinds every row.
     */
    public void setSliderImages(ArrayList<HomeModel.Slider> sliderImages) {
        this.sliderImages = sliderImages;
        notifyDataSetChanged();
    }

    /**
     * Returns the list instance the adapter is bound to.
     */
    public ArrayList<HomeModel.Slider> getSliderImages() {
        return this.sliderImages;
    }

    public void setOnItemTouch(onItemTouch onItemTouch) {
        this.onItemTouch = onItemTouch;
    }

    @Override
    public void onProgressLoading() {

    }

    /**
     * Reads "status" as a boolean. A missing key or a value that is not a boolean throws; the
     * exception is printed and no toast appears. The outer catch silently absorbs anything else,
     * for example a null end_point.
     */
    @Override
    public void onSuccess(JSONObject result, String end_point) {
        try {
            if (end_point.equalsIgnoreCase("add_user_favourite")) {
                try {
                    if ((boolean) result.get("status")) {
                        Toast.makeText(mContext, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (end_point.equalsIgnoreCase("remove_favourite")) {
                try {
                    if ((boolean) result.get("status")) {
                        Toast.makeText(mContext, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(String data, String end_point) {

    }

    @Override
    public void onProgressFinish() {
    }

    @Override
    public void onInternetNotConnected(String end_point) {

    }

    @Override
    public void onViewAttachedToWindow(@NonNull MyViewHolder holder) {
        // Clears any running animation on the shared root view before the holder is attached.
        holder.clearAnimation();
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Opens a cancellable dialog with no title and a transparent background, showing an image, a
     * title and a description. The program-name row is hidden, and the close icon dismisses the
     * dialog.
     */
    public void showInfoDialogue(Activity mActivity, String image, String title, String desc) {
        final Dialog dialog = new Dialog(mActivity, R.style.personlized);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.tv_guide_info_dialog);
        ImageView ivChannel = (ImageView) dialog.findViewById(R.id.ivChannel);
        TextView tvChannelName = dialog.findViewById(R.id.tvChannelName);
        TextView tvProgramName = dialog.findViewById(R.id.tvProgramName);
        TextView tvDesc = dialog.findViewById(R.id.tvDesc);
        ImageUtils.loadImageNotFit(image, ivChannel);
        tvChannelName.setText(title);
        tvProgramName.setVisibility(View.GONE);
        tvDesc.setText(desc);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Caches child views by id, so slidingimages_layout must contain each of these ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, iv_info, ivLive;
        CustomFontTextView tvViewsCount;
        ImageView mLogo;
        private ToggleButton toggleFav;
        RelativeLayout bottomButtons;
        LinearLayout watchNow;

        MyViewHolder(View view) {
            super(view);
            // Writes the adapter-level rootL field rather than a field of this holder.
            rootL = view;
            ivLive = view.findViewById(R.id.iv_live);
            tvViewsCount = view.findViewById(R.id.tv_view_count);
            imageView = view.findViewById(R.id.image);
            iv_info = view.findViewById(R.id.iv_info);
            mLogo = view.findViewById(R.id.mLogo);
            toggleFav = view.findViewById(R.id.toggle_fav);
            bottomButtons = view.findViewById(R.id.bottomButtons);
            watchNow = view.findViewById(R.id.btn_watch_now);
        }

        public void clearAnimation() {
            rootL.clearAnimation();
        }
    }

    /**
     * Host callback: onItemPressed fires on touch down, onItemClicked carries the position and the
     * full list, and onItemLongClicked follows a press held for at least 1000 ms.
     */
    public interface onItemClick {
        void onItemClicked(int position, ArrayList<HomeModel.Slider> sliderImages);

        void onItemPressed();

        void onItemLongClicked();

    }

    /**
     * Assigned through setOnItemTouch.
     */
    public interface onItemTouch {
        void onItemTouched(View view, MotionEvent event);
    }


    /**
     * Scales width from 0 to full and height from 10% to full, pivoting on the centre of the
     * parent, over 1000 ms.
     */
    private void setAnimation(final View viewToAnimate) {
        ScaleAnimation anim = new ScaleAnimation(
                0.0f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f
        );
        anim.setDuration(1000);
        viewToAnimate.startAnimation(anim);
    }

    /**
     * Plays R.anim.zoom_in on the view; the body does not read position.
     */
    public void setAnimation(View viewToAnimate, int position) {

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
        viewToAnimate.startAnimation(animation);
    }
}
