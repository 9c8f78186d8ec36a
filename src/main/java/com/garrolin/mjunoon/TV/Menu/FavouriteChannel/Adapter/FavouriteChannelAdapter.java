/*
 * Feeds a RecyclerView with favourite channels. Each non-null list entry becomes a row with the
 * channel name and a circular banner, and each null entry becomes a blank placeholder row.
 * getItemViewType picks the row kind, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder fills data rows. It also wires a debounced click that hands the position and
 * the whole list to the listener registered through setOnItemClick.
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

import java.util.ArrayList;
import java.util.List;

public class FavouriteChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Shared with the caller rather than copied; getItemCount treats a null list as empty, giving
     * zero rows.
     */
    private final List<Channel> favChanelList;
    private final Activity activity;
    /**
     * Optional listener; taps are ignored while it is null.
     */
    onItemClick onItemClick;
    /**
     * Overwritten on every data bind, so it holds the channel bound last, not a selected one.
     */
    private Channel item;
    /**
     * The two values getItemViewType returns; a null entry gets TYPE_LOAD.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;


    public FavouriteChannelAdapter(Activity activity, List<Channel> favChanelList) {
        this.favChanelList = favChanelList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // only the data view type has a layout
        View v = null;


        if (viewType == TYPE_DATA) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_fav_channel, parent, false);
        }
        // Any view type other than TYPE_DATA gets an anonymous holder around an empty View, which
        // onBindViewHolder leaves untouched.
        return v != null ? new MyViewHolder(v) : new RecyclerView.ViewHolder(new View(activity)) {};


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_DATA) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            item = favChanelList.get(position);
            myViewHolder.tvTitle.setText(favChanelList.get(position).getName());
            ImageUtils.loadImage(favChanelList.get(position).getBanner(), myViewHolder.iv, R.mipmap.iv_channel_loader);

            // The debounce drops repeated taps within 1000 ms; the position used is the one
            // captured when this row was bound.
            myViewHolder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if(onItemClick != null){
                        // The listener gets the whole list, cast to ArrayList to fit its
                        // signature, so it can look up the tapped channel itself.
                        onItemClick.onItemClicked(position, (ArrayList<Channel>) favChanelList);
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [A, null], position 0 is TYPE_DATA and position 1 is TYPE_LOAD,
        // which becomes a blank row.
        if (favChanelList.get(position) != null) {
            if (favChanelList.size() > 0) {
                return TYPE_DATA;
            }
        }

        return TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return favChanelList == null ? 0 : favChanelList.size();
    }



    public void setOnItemClick(onItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onItemClicked(int position, ArrayList<Channel> favChanelList);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the channel, when the list
        // changes.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView iv;
        private final RelativeLayout item;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final ImageView ivSelect;


        MyViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            // The selection tick from the shared row layout is hidden for every holder this
            // adapter creates.
            ivSelect.setVisibility(View.GONE);
            iv = itemView.findViewById(R.id.imageView);
            item = itemView.findViewById(R.id.ly_parent);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
