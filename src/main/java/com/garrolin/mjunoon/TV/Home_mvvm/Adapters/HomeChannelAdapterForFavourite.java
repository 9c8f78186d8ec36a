/*
 * Renders Channel entries as favourite cards with a thumbnail, a round logo, the channel name and
 * a viewer count, and shows a load-more row for a null entry. onBindViewHolder loads both images,
 * taking the logo from the banner or falling back to the channel logo, and then sets the texts. A
 * debounced tap passes the position, the shared list and the thumbnail view to the listener from
 * setOnItemClickListener. getItemViewType gives the view types and onCreateViewHolder inflates
 * them, while each card holder animates its own add and remove through AnimateViewHolder.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class HomeChannelAdapterForFavourite extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    /**
     * This is the caller's list, held by reference. getItemCount and getItemViewType read it
     * directly, so it must not be null.
     */
    ArrayList<Channel> channelArrayList;
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public HomeChannelAdapterForFavourite(Activity activity, ArrayList<Channel> channelArrayList) {
        this.activity = activity;
        this.channelArrayList = channelArrayList;
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    clickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.new_item_home_channel_new, parent, false);
            return new ChannelViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only data rows are bound; a load-more row keeps its inflated layout.
        if (getItemViewType(position) == TYPE_DATA) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;

            //Channel Logo
            String banner = !TextUtils.isEmpty(channelArrayList.get(position).getBanner()) ? channelArrayList.get(position).getBanner() : (!TextUtils.isEmpty(channelArrayList.get(position).getChannel_logo()) ? channelArrayList.get(position).getChannel_logo() : "");

            //Channel Thumbnails
            ImageUtils.loadImage(channelArrayList.get(position).getChannelThumbnail(),
                    viewHolder.ivThumnbnail,
                    R.mipmap.iv_episode_loader,
                    viewHolder.loaderImageView);

            // The logo uses the banner-or-logo choice made above. For example, an empty banner
            // with a logo of "b.png" loads "b.png". The large card image above comes from
            // getChannelThumbnail instead.
            ImageUtils.loadImage(banner, viewHolder.ivChannelLogo, R.mipmap.iv_channel_loader);

            viewHolder.tvChannelName.setText(channelArrayList.get(position).getName());
            // Appends a label to the raw view value. For example, 350 gives "350 viewers".
            viewHolder.tvChannelViewers.setText(channelArrayList.get(position).getChannelViews() + " viewers");

            // A new listener per bind captures this position and holder, with 1000 passed to
            // DebouncedOnClickListener. It hands over the large thumbnail view, not the round
            // logo.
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
        // Reads the size with no null check, so the constructor's list must exist.
        return channelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a load-more row. get runs before the size check, so the position
        // must be within the list.
        if (channelArrayList.get(position) != null && channelArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    /**
     * Caches the card's image, logo, text and layout views once per inflated layout, and
     * implements AnimateViewHolder for the item animator.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final ImageView ivThumnbnail;
        private final LoaderImageView loaderImageView;
        private final LinearLayout item;
        private final CircleImageView ivChannelLogo;
        private final CustomFontTextView tvChannelName, tvChannelViewers;
        private ImageView ivStatus;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            ivThumnbnail = itemView.findViewById(R.id.iv_thumbnails);
            ivChannelLogo = itemView.findViewById(R.id.imageView);

            tvChannelName = itemView.findViewById(R.id.tv_title);
            tvChannelViewers = itemView.findViewById(R.id.tv_desc);

            loaderImageView = itemView.findViewById(R.id.iv_loader);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            // Example: a card 300 px tall starts 150 px above its place and transparent, ready for
            // animateAddImpl.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            // Brings the card back to its place at full opacity over 50 ms. The listener is
            // attached so the animator learns when the add ends.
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
            // Slides the card left by half its height and fades it out over 50 ms. For example, a
            // 300 px tall card moves 150 px.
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
     * Receives the tapped position, the adapter's list and the card's thumbnail view.
     */
    public interface clickListener {
        void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView);
    }
}
