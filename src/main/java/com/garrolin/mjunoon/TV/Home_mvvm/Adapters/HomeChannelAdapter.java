/*
 * Lists Channel entries in a RecyclerView as round logo tiles, with a load-more row for any null
 * entry. onBindViewHolder chooses the image from the banner, falling back to the channel logo, and
 * shows a live marker when the status says live. It also wires a debounced tap that passes the
 * position, the shared list and the logo view to the listener from setOnItemClickListener.
 * getItemViewType and onCreateViewHolder agree on two view types, and each tile holder runs its
 * own add and remove animation through AnimateViewHolder.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.util.Log;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class HomeChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * This is the caller's list, held by reference. getItemCount reads its size directly, so it
     * must not be null.
     */
    ArrayList<Channel> channelArrayList;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public HomeChannelAdapter(Activity activity, ArrayList<Channel> channelArrayList) {
        this.activity = activity;
        this.channelArrayList = channelArrayList;
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps do nothing while it is null.
     */
    clickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.channel_item_new_home, parent, false);
            return new ChannelViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Replaced on every bind and returns false, so touch events are not consumed and taps
        // still reach the tile's click handling.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        if (getItemViewType(position) == TYPE_DATA) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            //Channel Logo
            String banner = !TextUtils.isEmpty(channelArrayList.get(position).getBanner()) ? channelArrayList.get(position).getBanner() : (!TextUtils.isEmpty(channelArrayList.get(position).getChannel_logo()) ? channelArrayList.get(position).getChannel_logo() : "");
            // The banner chosen above is the banner if it is non-empty, otherwise the channel
            // logo, otherwise an empty string. For example, an empty banner and a logo of "a.png"
            // load "a.png". Unlike the other adapters, no LoaderImageView is passed here.
            ImageUtils.loadImage(banner, viewHolder.ivThumnbnail, R.mipmap.iv_program_loader);


            // The match ignores case, so "LIVE" and "Live" both show the marker. Both branches set
            // the visibility because a recycled holder keeps whatever the previous tile left.
            // getChannelStatus must not return null.
            if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase("live")) {
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivStatus.setVisibility(View.GONE);
            }

            // A new listener per bind captures this position and holder, with 1000 passed to
            // DebouncedOnClickListener. The round logo view is what gets handed to the listener.
            viewHolder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound", "yes");

                    if (clickListener != null) {
                        clickListener.onClickListener(position, channelArrayList, viewHolder.ivThumnbnail);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size without a null check, so the list given to the constructor must exist.
        return channelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a load-more row. The position must be inside the list because get
        // runs before the size check.
        if (channelArrayList.get(position) != null && channelArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    /**
     * Holds the logo, the clickable layout and the live marker of one tile, and implements
     * AnimateViewHolder for the item animator.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final CircleImageView ivThumnbnail;
        private final RelativeLayout item;
        private final ImageView ivStatus;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.main_ly);
            ivThumnbnail = itemView.findViewById(R.id.imageView);
            ivStatus = itemView.findViewById(R.id.iv_status);

            // The marker starts hidden, and onBindViewHolder shows it only when the channel status
            // reads live.
            ivStatus.setVisibility(View.GONE);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Example: a tile 120 px tall starts 60 px above its place and invisible, until
            // animateAddImpl brings it back.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Returns the tile to its place and full opacity over 50 ms. The listener is attached
            // so the animator is told when the add ends.
            itemView.animate()
                    .translationX(0)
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
            // Slides the tile left by half its height and fades it out over 50 ms. For example, a
            // 120 px tall tile moves 60 px.
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.5f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped position, the adapter's list and the round logo view of the tapped tile.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView);
    }
}
