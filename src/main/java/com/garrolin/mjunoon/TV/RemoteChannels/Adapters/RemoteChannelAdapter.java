/*
 * The adapter keeps one Channel list that it both reads and changes. onBindViewHolder loads each
 * banner and sets the row's opacity from isSelected. nowPlayingItem rewrites the selected flags on
 * the list's own Channel objects, and setList replaces the whole list. Taps go to the listener set
 * through setOnItemClickListener, along with the bound position and the current list.
 */
package com.garrolin.mjunoon.TV.RemoteChannels.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;

import java.util.ArrayList;

/**
 * Channel logos on the turning wheel of RemoteChannelActivity. The selected (playing) channel is
 * shown at full opacity, the others dimmed; taps are reported through clickListener.
 */
public class RemoteChannelAdapter extends RecyclerView.Adapter<RemoteChannelAdapter.MyViewHolder> {

    private final Activity activity;
    private ArrayList<Channel> channelsModelArrayList;
    /**
     * Null until setOnItemClickListener runs. It is read at tap time, so a listener set after
     * binding still receives taps, and while it is null taps do nothing.
     */
    clickListener clickListener;

    public interface clickListener {
        void onClickListener(int position, ArrayList<Channel> arrayListChannels);
    }

    public RemoteChannelAdapter(Activity activity, ArrayList<Channel> channelsModelArrayList) {
        this.activity = activity;
        this.channelsModelArrayList = channelsModelArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wheel_image_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Channel item = channelsModelArrayList.get(position);
        ImageUtils.loadImage(item.getBanner(), holder.iv, R.mipmap.iv_channel_loader);
        // Opacity comes only from the Channel's flag, so a change in selection shows only after a
        // rebind.
        holder.itemView.setAlpha(item.isSelected() ? 1.0f : 0.6f);
        // Taps within 800 ms count as one. The position is the one captured at bind time, and it
        // is sent with whatever list the field holds at the moment of the tap.
        holder.itemView.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickListener(position, channelsModelArrayList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return channelsModelArrayList == null ? 0 : channelsModelArrayList.size();
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Leaves only pos selected and rebinds the rows.
     */
    public void nowPlayingItem(int pos) {
        // Example: with 5 channels and pos 2, indices 0, 1, 3 and 4 are cleared and 2 is set. A
        // pos outside 0 to 4 clears them all. A null list throws here.
        for (int i = 0; i < channelsModelArrayList.size(); i++) {
            channelsModelArrayList.get(i).setSelected(i == pos);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows another list, e.g. the channels of one category.
     */
    public void setList(ArrayList<Channel> list) {
        // Keeps the caller's list itself, so a later nowPlayingItem changes the caller's Channel
        // objects.
        channelsModelArrayList = list;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;

        MyViewHolder(View view) {
            super(view);
            iv = view.findViewById(R.id.wheel_menu_item_iv);
        }
    }
}
