/*
 * RecyclerView adapter for guide entries shown as program rows, with a favourite toggle on each
 * row and a load-more row for null entries. Each bind builds a new ApisClass whose callback
 * handles the add and remove favourite responses for that row. The callback updates the entry's
 * isFav flag or reverts the toggle, or sends temporary users to the SMS login flow instead. A
 * debounced tap on a row goes to the registered click listener. ChannelViewHolder also implements
 * AnimateViewHolder, so a list animator can run short slide and fade effects when rows are added
 * or removed.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeGuideLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;
    clickListener clickListener;
    /**
     * This is the caller's list object, not a copy; a null list is reported as zero rows.
     */
    ArrayList<Guide> channelArrayList;
    /**
     * Replaced on every bind, so it only holds the instance from the most recent bind.
     */
    ApisClass apisClass;

    public HomeGuideLiveAdapter(Activity activity, ArrayList<Guide> guideArrayList) {
        this.activity = activity;
        this.channelArrayList = guideArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_guide_live_inner, parent, false);
            return new ChannelViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new HomeGuideLiveAdapter.LoadMore(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The callback captures this bind's holder and position, so a response updates the row
        // that sent the request.
        apisClass = new ApisClass(activity, new ApisClass.onResult() {
            @Override
            public void onProgressLoading() {

            }

            @Override
            public void onProgressFinish() {

            }

            @Override
            public void onSuccess(JSONObject result, String End_point) {
                // Users whose type is "temp" never reach the endpoint handling; the activity is
                // cast to BaseActivity and sent into the SMS login flow, so this adapter needs a
                // BaseActivity host.
                if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                    if (End_point.equalsIgnoreCase("add_user_favourite")) {
                        try {
                            // A missing or non-boolean "status" throws; the catch only logs it,
                            // and the toggle keeps its clicked state.
                            if ((boolean) result.get("status")) {
                                Toast.makeText(activity, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                                // Updating the model makes later binds of this row show it as a
                                // favourite. On a false status the toggle is unchecked again,
                                // because the tap had already checked it.
                                channelArrayList.get(position).setIsFav(true);
                            } else {
                                ((ChannelViewHolder) holder).toggle_fav.setChecked(false);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (End_point.equalsIgnoreCase("remove_favourite")) {
                        try {
                            if ((boolean) result.get("status")) {
                                Toast.makeText(activity, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                                channelArrayList.get(position).setIsFav(false);
                            } else {
                                ((ChannelViewHolder) holder).toggle_fav.setChecked(true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    ((BaseActivity) activity).onSMSLoginFlow("");
                }
            }

            // Failures and lost connections change nothing, so a toggled row keeps its new look
            // until a rebind restores it from getIsFav.
            @Override
            public void onFailure(String result, String End_point) {

            }

            @Override
            public void onInternetNotConnected(String End_point) {

            }
        });
        // the callback above belongs to this holder, so the toggle must use this instance
        final ApisClass itemApisClass = apisClass;
        if (getItemViewType(position) == TYPE_DATA) {

            ChannelViewHolder holder1 = (ChannelViewHolder) holder;

            // The program thumbnail uses the shimmer loader view; the round channel logo gets only
            // a placeholder resource.
            ImageUtils.loadImage(channelArrayList.get(position).getThumbnail(), holder1.ivThumnbnail, R.mipmap.iv_episode_loader, holder1.loaderImageView);
            ImageUtils.loadImage(channelArrayList.get(position).getChannelBanner(), holder1.ivChannelLogo, R.mipmap.iv_channel_loader);


            holder1.tvChannelName.setText(channelArrayList.get(position).getProgramName());
            // For example, 120 views shows as "120 viewers".
            holder1.tvChannelViewers.setText(channelArrayList.get(position).getViews() + " viewers");
            holder1.tvDesc.setText(channelArrayList.get(position).getTime());

            // The state is set explicitly on every bind because holders are recycled; otherwise a
            // row could show the previous entry's state. setChecked does not fire the
            // OnClickListener, so no API call results.
            if (channelArrayList.get(position).getIsFav()) {
                holder1.toggle_fav.setChecked(true);
            } else {
                holder1.toggle_fav.setChecked(false);

            }
            // Taps within 1000 ms are merged; the listener field is read at tap time.
            holder1.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound", "yes");
                    if (clickListener != null) {
                        clickListener.onClickListener(position, channelArrayList, holder1.ivThumnbnail);
                    }
                }
            });
            // A ToggleButton flips its own state before this runs, so checked means the user asked
            // to add the favourite and unchecked means remove.
            holder1.toggle_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder1.toggle_fav.isChecked()) {

                        // The payload carries the user code, the program id as a string and the
                        // program type string; the endpoint name tells the callback which branch
                        // to run.
                        itemApisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(activity), "" + channelArrayList.get(position).getProgramsId(), activity.getString(R.string.key_type_program)), "add_user_favourite");

                    } else {
                        itemApisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(activity), "" + channelArrayList.get(position).getProgramsId(), activity.getString(R.string.key_type_program)), "remove_favourite");

                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return channelArrayList == null ? 0 : channelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a load-more row that is inflated but not bound.
        if (channelArrayList.get(position) != null && channelArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }

    }

    /**
     * Holds one program row's views and the add and remove animations used by the list animator.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final ImageView ivThumnbnail;
        private final CircleImageView ivChannelLogo;
        private final CustomFontTextView tvChannelName;
        private final CustomFontTextView tvChannelViewers;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView loaderImageView;
        private ImageView ivStatus;


        private final LinearLayout item;
        private final ToggleButton toggle_fav;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumnbnail = itemView.findViewById(R.id.iv_thumbnails);
            ivChannelLogo = itemView.findViewById(R.id.imageView);
            tvChannelName = itemView.findViewById(R.id.tv_title);
            tvChannelViewers = itemView.findViewById(R.id.tv_Views);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            loaderImageView = itemView.findViewById(R.id.iv_loader);
            toggle_fav = itemView.findViewById(R.id.toggle_fav);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Before an add, the row starts half its height above its place and fully transparent;
            // for a 200 px row that is -100 px.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Returns the row to its place and full opacity over 50 ms; the passed listener lets
            // the animator know when the animation ends.
            itemView.animate()
                    .translationY(0)
                    .alpha(1)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }

        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {

        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // On removal the row slides left by half its height while fading out over 50 ms.
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.5f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }

    public void setOnItemClickListener(HomeGuideLiveAdapter.clickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the tapped position, the full guide list and the thumbnail view of the row.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Guide> ChannelModelArrayList, ImageView ivThumbnail);
    }

    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds the JSON body for both favourite calls, for example
     * {"user_id":"u1","id":"42","type":"program"}; the parameter called name carries the id. If a
     * value is null, org.json's put drops that key instead of storing it.
     */
    private String apiParamAddFav(String user_id, String name, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("id", name);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
