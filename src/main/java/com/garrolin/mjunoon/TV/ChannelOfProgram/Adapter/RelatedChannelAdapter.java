/*
 * Shows a list of channels as circular thumbnails. Each debounced tap reports its position, the
 * whole list and the tapped image view to one optional clickListener. The caller owns the list and
 * decides what a tap does.
 */
package com.garrolin.mjunoon.TV.ChannelOfProgram.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class RelatedChannelAdapter extends RecyclerView.Adapter<RelatedChannelAdapter.ChannelViewHolder> {
    Activity activity;
    ArrayList<Channel> channelArrayList;
    clickListener clickListener;

    public RelatedChannelAdapter(Activity activity, ArrayList<Channel> channelArrayList) {
        this.activity = activity;
        this.channelArrayList = channelArrayList;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.channel_item_new_home, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {

        ImageUtils.loadImage(channelArrayList.get(position).getBanner(), holder.ivThumnbnail, R.mipmap.iv_channel_loader);
        // Debounced with an argument of 1800, higher than the 1000 the playlist cards use.
        holder.item.setOnClickListener(new DebouncedOnClickListener(1800) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    // The image view is passed so the receiver can take a bitmap from the tapped
                    // thumbnail.
                    clickListener.onClickListener(position, channelArrayList, holder.ivThumnbnail);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores the type and inflates the same layout every time.
        return position;
    }
    @Override
    public int getItemCount() {
        return channelArrayList.size();
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface clickListener {
        void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView ivThumnbnail);
    }

    /**
     * Holder for one channel tile; the status icon is always hidden in this list.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView ivThumnbnail;
        private final ImageView ivStatus;
        private final RelativeLayout item;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.main_ly);
            ivThumnbnail = itemView.findViewById(R.id.imageView);
            ivStatus = itemView.findViewById(R.id.iv_status);
            ivStatus.setVisibility(View.GONE);
        }
    }
}
