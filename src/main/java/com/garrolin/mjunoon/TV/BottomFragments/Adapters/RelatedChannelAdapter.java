/*
 * Shows a list of Channel objects as RecyclerView rows, one bottom_related_channel_item layout per
 * channel, and loads each channel's banner into the row's circular image. A click on a row's
 * layout sends the listener set through setOnItemClickListener three things: the row position, the
 * whole list and the row's image view. If no listener has been set, clicks do nothing. The adapter
 * keeps a reference to the caller's list, so the row count and the bound data follow whatever that
 * list holds.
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

public class RelatedChannelAdapter extends RecyclerView.Adapter<RelatedChannelAdapter.ProgramViewHolder>{

    private final Activity activity;
    private final List<Channel> channelList;
    /**
     * Holds only the channel bound most recently, because each onBindViewHolder call overwrites
     * it; it is not per-row state.
     */
    private Channel channel;

    /**
     * Stays null until setOnItemClickListener is called. It is read at click time, so a listener
     * set after rows are bound still gets clicks.
     */
    clickListener clickListener;

    /**
     * The receiver gets the full list rather than one channel, so it looks up the clicked item
     * itself with the position.
     */
    public interface clickListener {
        void onClickListener(int position, List<Channel> channelList, ImageView imageView);
    }

    public RelatedChannelAdapter(Activity activity, List<Channel> channelList) {
        this.activity = activity;
        this.channelList = channelList;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bottom_related_channel_item,parent,false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {

        // The adapter position indexes the list directly, so row 2 shows channelList.get(2).
        channel = channelList.get(position);

        ImageUtils.loadImage(channel.getBanner(),holder.iv,R.mipmap.iv_channel_loader);



        // The click goes through DebouncedOnClickListener, created with 1000. The position it
        // reports is the one this row was bound with.
        holder.lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null){
                    clickListener.onClickListener(position,channelList,holder.iv);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and then onBindViewHolder is never called.
        return channelList.size();
    }

    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView iv;
        private final RelativeLayout lyItem;


        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.imageView);
            lyItem = itemView.findViewById(R.id.main_ly);
        }
    }
    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }
}
