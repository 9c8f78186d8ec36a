/*
 * Binds a list of channels into grid cards, each showing the view count, the channel image, the
 * banner and a favourite toggle. Selection lives on the Channel objects: the selected (playing)
 * channel gets a purple border and a watch badge, and its toggle is hidden. Flipping the toggle
 * sends an add or remove call through a per-bind ApisClass. A false status in the reply puts the
 * toggle back through setFavSilently, which detaches favListener so the revert sends no second
 * call. Taps go to the listener set with setOnItemClickListener. nowPlayingItem changes flags
 * without notifying, so rows refresh only after a later selectedItem, updateList or
 * changePlayingStatus.
 */
package com.garrolin.mjunoon.TV.RemoteChannels.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.BaseClasses.BaseActivity;
import com.garrolin.mjunoon.TV.Helpers.Api.ApisClass;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int AD_TYPE = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Null until setOnItemClickListener is called, and taps do nothing until then.
     */
    clickListener onItemClick;
    private final Activity activity;
    /**
     * getList returns this list itself, so callers that change it change the rows. updateList
     * replaces it with a new copy.
     */
    private ArrayList<Channel> channelsModelArrayList;
    public LinearLayoutManager mLayoutManagerHorizontal;
    private final long minimumInterval = 1000;
    private final long previousClickTimestamp;
    private final boolean isClickAble=false;
    private final boolean isNewsFeed=false;
    private final int sSelected=0;
    /**
     * Read only by getCatPosition.
     */
    private final ArrayList<ChannelTypes.Types> catArraylist;
    private final boolean isDailog=false;
    private boolean isGrid;
    /**
     * Overwritten on each bind. The listeners set below read the list by position, not this field.
     */
    private Channel item;

    public RemoteGridAdapter(Activity activity, ArrayList<Channel> channelsModelArrayList, ArrayList<ChannelTypes.Types> CatArraylist) {
        this.catArraylist = CatArraylist;
        this.channelsModelArrayList = channelsModelArrayList;
        this.activity = activity;
        previousClickTimestamp = SystemClock.uptimeMillis();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and getItemViewType always returns TYPE_ITEM.
        View view = LayoutInflater.from(activity).inflate(R.layout.channel_grid_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // A new ApisClass is built on each bind. Its callback captures this bind's holder and
        // position, so a reply updates the channel at that position and can revert that holder's
        // toggle. For example, a false status on add_user_favourite unchecks the toggle again
        // without sending another call.
        final ApisClass apisClass = new ApisClass(activity, new ApisClass.onResult() {
            @Override
            public void onSuccess(JSONObject jsonObject, String type) {
                if (type.equalsIgnoreCase("add_user_favourite")) {
                    try {
                        // A missing or non-boolean "status" throws and is caught here. The model
                        // flag then stays unchanged and the toggle keeps what the user set.
                        if ((Boolean) jsonObject.get("status")) {
                            Toast.makeText(activity, "Added in Your Favourite List", Toast.LENGTH_SHORT).show();
                            // Only the model flag changes, because the toggle already shows the
                            // checked state.
                            channelsModelArrayList.get(position).setFav(true);
                        } else {
                            setFavSilently((MyViewHolder) holder, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (type.equalsIgnoreCase("remove_favourite")) {
                    try {
                        if ((Boolean) jsonObject.get("status")) {
                            Toast.makeText(activity, "Removed from Your Favourite List", Toast.LENGTH_SHORT).show();
                            channelsModelArrayList.get(position).setFav(false);
                        } else {
                            setFavSilently((MyViewHolder) holder, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String jsonObject, String type) {

            }

            @Override
            public void onProgressLoading() {

            }

            @Override
            public void onProgressFinish() {

            }

            @Override
            public void onInternetNotConnected(String type) {

            }
        });
        // Always true, since onCreateViewHolder only creates MyViewHolder.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder horizontalView = ((MyViewHolder) holder);
            item = channelsModelArrayList.get(position);


            horizontalView.tv_channel_view.setText(item.getChannelViews() + "");
            // A selected channel is the one playing, so its toggle is hidden. The else branch
            // restores all three views, which a recycled row needs.
            if (item.isSelected()) {
                ((MyViewHolder) holder).rlWatch.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).rlRoot.setBackgroundResource(R.drawable.border_purple);
                ((MyViewHolder) holder).toggle_fav.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).toggle_fav.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).rlRoot.setBackground(((MyViewHolder) holder).rootBackground);
                ((MyViewHolder) holder).rlWatch.setVisibility(View.GONE);
            }
            // Detach the listener of a recycled holder so restoring the state triggers no API call
            ((MyViewHolder) holder).toggle_fav.setOnCheckedChangeListener(null);
            // The listener was detached just above, so this setChecked sends no API call.
            if (channelsModelArrayList.get(position).isFav()) {
                ((MyViewHolder) holder).toggle_fav.setChecked(true);
            } else {
                ((MyViewHolder) holder).toggle_fav.setChecked(false);
            }

            if (item != null) {
                String url = item.getChannel_image();
                // The channel image loads without animation and skips the memory cache. Both
                // listener methods return false, so Glide still places the result or the error
                // drawable itself.
                Glide.with(activity)
                        .load(url)
                        .apply(new RequestOptions().dontAnimate().skipMemoryCache(true))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(((MyViewHolder) holder).imageView);


                String url1 = item.getBanner();

                // The banner goes into ivLogoNew untransformed, and the disk cache keeps the
                // decoded resource. The same view is handed to the click callback.
                Glide.with(activity)
                        .load(url1)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(((MyViewHolder) holder).ivLogoNew);

                // Taps within 500 ms count as one. The callback gets the position captured at bind
                // time, the whole backing list and the logo view.
                horizontalView.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                                                             @Override
                                                             public void onDebouncedClick(View v) {
                                                                 if (onItemClick != null) {
                                                                     onItemClick.onClickListener(position, channelsModelArrayList, horizontalView.ivLogoNew);
                                                                 }
                                                             }
                                                         }

                );
                // The listener is kept in favListener so setFavSilently can reattach this same
                // instance after a silent change.
                horizontalView.toggle_fav.setOnCheckedChangeListener(horizontalView.favListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // A "temp" user sends no call. The toggle goes back to unchecked and the
                        // activity, which must be a BaseActivity for this cast, starts the SMS
                        // login flow.
                        if (!FrontEngine.getInstance().user.getType().equalsIgnoreCase("temp")) {
                            if (isChecked) {
                                // The add and remove calls send the same parameters. Only the type
                                // string differs, and onSuccess matches on it.
                                apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(activity), channelsModelArrayList.get(position).getId(), activity.getString(R.string.key_type_channel)), "add_user_favourite");
                            } else {
                                apisClass.ApiCall(apiParamAddFav(FrontEngine.getInstance().getUserCodeIfExist(activity), channelsModelArrayList.get(position).getId(), activity.getString(R.string.key_type_channel)), "remove_favourite");
                            }
                        } else {
                            setFavSilently((MyViewHolder) holder, false);
                            ((BaseActivity) activity).onSMSLoginFlow("");
                        }
                    }
                });

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a channel that moves to another index gets another id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
   
    /**
     * Returns the index of the first category with this id. It returns 0 when nothing matches or
     * the list is empty, the same as a match at index 0. For example, with ids [3, 7, 9], a value
     * of 7 gives 1 and a value of 5 gives 0.
     */
    int getCatPosition(int value) {
        int position = 0;
        for (int i = 0; i < catArraylist.size(); i++) {
            if (catArraylist.get(i).getId() == value) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Rebinds every row, for example after nowPlayingItem has changed the flags.
     */
    public void selectedItem() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return channelsModelArrayList == null ? 0 : channelsModelArrayList.size();
    }

    /**
     * pos is the position captured at bind time, and lastPlayed is the whole backing list.
     */
    public interface clickListener {
        void onClickListener(int pos, ArrayList<Channel> lastPlayed, ImageView ivLogoNew);
    }


    public void setOnItemClickListener(clickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Marks as playing only the channels whose slug matches, ignoring case, and rebinds the rows.
     * pos is an index into the caller's own list, which need not be this one, so the slug decides.
     */
    public void changePlayingStatus(int pos, String slug) {
        for (int i = 0; i < channelsModelArrayList.size(); i++) {
            channelsModelArrayList.get(i).setSelected(slug.equalsIgnoreCase(channelsModelArrayList.get(i).getSlug()));
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView ivLogo;
        private final RoundedImageView imageView;
        private final ImageView ivLogoNew;
        private final RelativeLayout rlWatch;
        private final LinearLayout rlRoot;
        TextView tv_channel_view;
        private final ToggleButton toggle_fav;
        CardView lyMain;
        private final Drawable rootBackground;
        CompoundButton.OnCheckedChangeListener favListener;


        /**
         * rootBackground is read here, before any bind sets the purple border, so it keeps the
         * layout's own background for restoring.
         */
        MyViewHolder(View view) {
            super(view);
            ivLogoNew = view.findViewById(R.id.iv_channel_logo_new);
            imageView = itemView.findViewById(R.id.iv);
            rlWatch = itemView.findViewById(R.id.rlWatch);
            lyMain = itemView.findViewById(R.id.ly_main);
            rlRoot = itemView.findViewById(R.id.rlRoot);
            rootBackground = rlRoot.getBackground();
            tv_channel_view = itemView.findViewById(R.id.tv_channel_view);
            toggle_fav = itemView.findViewById(R.id.toggle_fav);
        }
    }

    /**
     * The caller's list is copied, so later adds or removes on it do not reach the adapter. The
     * Channel objects themselves are shared. A null list throws on addAll.
     */
    public void updateList(ArrayList<Channel> list) {
        channelsModelArrayList = new ArrayList<>();
        channelsModelArrayList.addAll(list);

        notifyDataSetChanged();
    }

    public ArrayList<Channel> getList() {
        return channelsModelArrayList;
    }

    /**
     * Every selected flag is cleared first, so the toggle at pos always ends with that channel
     * selected. An index outside the list throws IndexOutOfBoundsException. Rows are not notified
     * here.
     */
    public void nowPlayingItem(int pos) {
        for (int i = 0; i < channelsModelArrayList.size(); i++) {
            if (channelsModelArrayList.get(i).isSelected()) {
                channelsModelArrayList.get(i).setSelected(false);
            }
        }
        channelsModelArrayList.get(pos).setSelected(!channelsModelArrayList.get(pos).isSelected());
    }


    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * The listener is detached, the state set, then favListener reattached, so this change sends
     * no API call. Used both to revert a refused reply and for temp users.
     */
    private void setFavSilently(MyViewHolder holder, boolean checked) {
        holder.toggle_fav.setOnCheckedChangeListener(null);
        holder.toggle_fav.setChecked(checked);
        holder.toggle_fav.setOnCheckedChangeListener(holder.favListener);
    }

    /**
     * Builds {"user_id", "id", "type"} as JSON text. On Android's org.json, putting a null value
     * removes that key, so a missing user code leaves user_id out.
     */
    private String apiParamAddFav(String user_id, String id, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", user_id);
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
