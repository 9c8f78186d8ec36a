/*
 * Shows channels as rows built from channel_item_new_home, loading each banner into a circular
 * image. RelatedFragmentAdapter creates one of these for its horizontal channel strip and relays
 * its clicks. A click on a row's layout gives the listener set through setOnChannelClickListener
 * the position, the whole channel list and the row's image view. With no listener set, clicks are
 * ignored. The adapter reads the caller's list directly for both the count and the binding.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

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

import java.util.List;

public class RelatedFragmentChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private final Activity activity;
    private final List<Channel> channelList;
    /**
     * Overwritten on every bind, so it only holds the channel bound last.
     */
    private Channel model;

    /**
     * Null until setOnChannelClickListener is called. The click handler checks it at the moment of
     * the click.
     */
    channelClickListener channelClickListener;

    public interface channelClickListener{
        void onChannelClickListener(int position, List<Channel> channelList, ImageView imageView);
    }

    public RelatedFragmentChannelAdapter(Activity activity, List<Channel> channelList) {
        this.activity = activity;
        this.channelList = channelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.channel_item_new_home, parent, false);

        // Every viewType produces this same holder, which is what makes the cast in
        // onBindViewHolder hold.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The position indexes channelList directly, so item 4 shows channelList.get(4).
        model = channelList.get(position);

        String imgUrl = model.getBanner();
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only the banner URL, the image view and a mipmap resource are passed; unlike the episode
        // rows, no loader view is passed.
        ImageUtils.loadImage(imgUrl,viewHolder.imageView,R.mipmap.iv_channel_loader);


        // Given 1000. The position and image view reported are those of this row at bind time.
        viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (channelClickListener != null) {
                    channelClickListener.onChannelClickListener(position,channelList,((ViewHolder)holder).imageView);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Returns the caller's list size. RelatedFragmentAdapter only creates this adapter when
        // that list is non-empty.
        return channelList.size();
    }

    /**
     * Holds the circular image and the clickable layout that onBindViewHolder uses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lyMain;
        CircleImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            lyMain = itemView.findViewById(R.id.main_ly);
        }
    }

    public void setOnChannelClickListener(channelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }
}
