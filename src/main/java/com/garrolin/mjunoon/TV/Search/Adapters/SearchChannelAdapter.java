/*
 * Shows channel search results in a RecyclerView, one row per channel with name, type, circular
 * banner and a live badge, capped at the first two entries of the caller's list. Taps go through a
 * debounced handler to an optional listener set with setOnItemClickListener. That listener
 * receives the bound position, the whole list and the row's thumbnail view.
 */
package com.garrolin.mjunoon.TV.Search.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchChannelAdapter extends RecyclerView.Adapter<SearchChannelAdapter.ChannelViewHolder> {

    Activity activity;
    /**
     * Holds the caller's list by reference, so changes the caller makes show up once it notifies
     * the adapter.
     */
    ArrayList<Channel> channelArrayList;
    public SearchChannelAdapter(Activity activity, ArrayList<Channel> list){
        this.activity = activity;
        this.channelArrayList = list;
    }

    @NonNull
    @Override
    public SearchChannelAdapter.ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.channel_item_search, parent,false);

        return new SearchChannelAdapter.ChannelViewHolder(view);    }

    @Override
    public void onBindViewHolder(@NonNull SearchChannelAdapter.ChannelViewHolder holder, int position) {
        holder.tv_title.setText(channelArrayList.get(position).getName());
        holder.tv_desc.setText(channelArrayList.get(position).getChannelType());
        // Both listener callbacks return false, which leaves Glide to show the placeholder and the
        // loaded image as usual. Images are disk-cached as decoded resources and drawn without
        // transformation.
        Glide.with(activity)
                .load(channelArrayList.get(position).getBanner())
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
                .placeholder(R.mipmap.iv_channel_loader).skipMemoryCache(false).dontTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.ivThumnbnail);
        // The status must be non-null. Only a case-insensitive "live" shows the badge, and nothing
        // here hides it again, so the row relies on the holder starting with the badge gone.
        if (channelArrayList.get(position).getChannelStatus().equalsIgnoreCase("live")){
            holder.ivStatus.setVisibility(View.VISIBLE);
        }
        // A 1000 ms debounce drops repeated taps. The position passed on is the one captured at
        // bind time, and taps are ignored while no listener is set.
        holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null){
                    clickListener.onClickListener(position,channelArrayList,holder.ivThumnbnail);
                }
            }
        });
    }

    // At most two channels are shown in search results
    @Override
    public int getItemCount() {
        // For example, a list of 5 channels gives 2 rows, a list of 1 gives 1, and an empty list
        // gives 0.
        return channelArrayList.size() <= 2 ? channelArrayList.size() : 2;
    }


    public class ChannelViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout item;
        private final CircleImageView ivThumnbnail;
        private final ImageView ivStatus;
        CustomFontTextView tv_title;
        CustomFontTextView tv_desc;
        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.main_ly);
            ivThumnbnail = itemView.findViewById(R.id.imageView);
            ivStatus = itemView.findViewById(R.id.iv_status);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            // Every new holder starts with the live badge hidden, and onBindViewHolder only ever
            // turns it on.
            ivStatus.setVisibility(View.GONE);
        }
    }
    public interface clickListener {

        void onClickListener(int p, ArrayList<Channel> list,ImageView imageView);
    }


    clickListener clickListener;

    public void setOnItemClickListener(final clickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
