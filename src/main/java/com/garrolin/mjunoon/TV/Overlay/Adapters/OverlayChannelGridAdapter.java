/*
 * Shows a grid of channel banners in circular images and reports taps back to a caller. The caller
 * builds the adapter with an activity and a channel list, then registers a callback through
 * setOnItemClick. Each bound row's tap forwards its position and the whole list to that callback.
 * The list is held by reference, so getList returns the same list the adapter draws from.
 */
package com.garrolin.mjunoon.TV.Overlay.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class OverlayChannelGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    List<Channel> channelList;
    onItemClick onItemClick;
    boolean isClicked = false;

    public OverlayChannelGridAdapter(Activity activity, List<Channel> channelList) {
        this.activity = activity;
        this.channelList = channelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_overlay_channel, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // Uses the position captured when this holder was bound, and passes the full
                    // list so the receiver can look the channel up itself.
                    onItemClick.onItemClicked(position, channelList);
                }
            });

            ImageUtils.loadImage(channelList.get(position).getBanner(), holder.ivChannel, R.mipmap.iv_channel_loader);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder bound for one position at another. onCreateViewHolder ignores the type and
        // inflates the same layout each time.
        return position;
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public void setOnItemClick(OverlayChannelGridAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onItemClicked(int position, List<Channel> episodes);
    }

    public List<Channel> getList() {
        return channelList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivChannel;
        CustomFontTextView tvHeading;
        RelativeLayout lyMain;


        MyViewHolder(View v) {
            super(v);
            lyMain = v.findViewById(R.id.ly_main);
            ivChannel = v.findViewById(R.id.iv_channel);
            tvHeading = v.findViewById(R.id.tv_heading_text);
            // The heading text is hidden as soon as the holder is built, so only the banner image
            // shows.
            tvHeading.setVisibility(View.GONE);

        }
    }
}
