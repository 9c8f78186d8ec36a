/*
 * Lists favourite channels one row per entry from a shared row layout, showing name, channel type,
 * banner, a live marker and a separator between rows. There is a single row kind, so
 * onCreateViewHolder always inflates the same layout. onBindViewHolder sets every visibility on
 * each bind, because recycled holders keep whatever their previous row set. Row taps go through a
 * debounce to the listener set with setOnItemClickListener, together with the list and the row's
 * image view. getData swaps the list the adapter reads.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Adapter;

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

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewFavouriteChannelAdapter extends RecyclerView.Adapter<NewFavouriteChannelAdapter.MyViewHolder> {

    private final Activity activity;
    /**
     * Read directly by getItemCount and onBindViewHolder; getData only replaces the reference and
     * sends no change notification from here.
     */
    private List<Channel> favChanelList;
    /**
     * Set through setOnItemClickListener; the row click handler calls it directly.
     */
    itemClickListener itemClickListener;
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;

    public NewFavouriteChannelAdapter(Activity activity, List<Channel> favChanelList) {
        this.activity = activity;
        this.favChanelList = favChanelList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_fav_channel, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
            myViewHolder.tvTitle.setText(favChanelList.get(position).getName());
            myViewHolder.tvDesc.setText(favChanelList.get(position).getChannelType());
            ImageUtils.loadImage(favChanelList.get(position).getBanner(), myViewHolder.iv, R.mipmap.iv_channel_loader);
            myViewHolder.tvTitle.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                }
            });

            // Status is compared ignoring case, so "Live" or "LIVE" also show the marker. Both
            // branches are set because a recycled holder may still show the marker from an earlier
            // live row.
            if (favChanelList.get(position).getChannelStatus().equalsIgnoreCase("live")) {
                myViewHolder.ivStatus.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.ivStatus.setVisibility(View.GONE);
            }
            // The debounce drops repeated taps within 500 ms. The image view is passed along so
            // the listener can use the banner already on screen.
            myViewHolder.item.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    itemClickListener.onItemClickListener(position, favChanelList, myViewHolder.iv);
                }
            });
            // Example: with 3 channels, only position 2 hides its separator, so no line is drawn
            // under the final row.
            if (position == favChanelList.size() - 1){
                myViewHolder.vSeperator.setVisibility(View.GONE);
            } else {
                myViewHolder.vSeperator.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public int getItemCount() {
        return favChanelList.size();
    }

    public void getData(List<Channel> channelList){
        favChanelList = channelList;
    }

    public void setOnItemClickListener(itemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    public interface itemClickListener{
        void onItemClickListener(int position, List<Channel> favChanelList, ImageView imageView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView iv;
        private final View vSeperator;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final RelativeLayout item;
        private ImageView ivSelect;
        private final ImageView ivStatus;
        MyViewHolder(View itemView) {
            super(itemView);
            vSeperator = itemView.findViewById(R.id.v_seperator);
            iv = itemView.findViewById(R.id.imageView);
            item = itemView.findViewById(R.id.ly_parent);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            ivStatus = itemView.findViewById(R.id.iv_status);
            // Hidden by default; onBindViewHolder shows it for live channels.
            ivStatus.setVisibility(View.GONE);
        }
    }
}
