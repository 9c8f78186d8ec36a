/*
 * Shows a list of Channel items as grid rows, each with a thumbnail, a logo, a name, a channel
 * type, a view count and a live icon. The list is kept by reference, so getList hands back the
 * same list the caller passed in, and edits made through it only show after a notify call. Row
 * taps go to an optional onItemClick callback set with setOnItemClick. selectedItem and
 * deSelectedItem change the selected flag on the Channel models and then redraw every row, and
 * setChannelList swaps in a whole new list.
 */
package com.garrolin.mjunoon.TV.DetailsFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class AllChannelGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Starts as the list given to the constructor, or an empty list when none is given.
     */
    List<Channel> channelList = new ArrayList<>();

    boolean isClicked=false;

    /**
     * A null list leaves the empty default in place, so getItemCount returns 0 instead of throwing
     * on the first layout pass.
     */
    public AllChannelGridAdapter(Activity activity, List<Channel> channelList) {
        this.activity = activity;
        if (channelList != null) {
            this.channelList = channelList;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_all_channel, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {

            final MyViewHolder viewHolder = (MyViewHolder) holder;

            ImageUtils.loadImage(channelList.get(position).getChannelThumbnail(), viewHolder.ivThumbnail, R.mipmap.iv_episode_loader);
            ImageUtils.loadImage(channelList.get(position).getChannel_logo(), viewHolder.ivChannelLogo, R.mipmap.iv_channel_loader);
            viewHolder.tvHeading.setText(channelList.get(position).getName());
            viewHolder.tvGenre.setText(channelList.get(position).getChannelType());

            // The check ignores case, so "live", "Live" and "LIVE" all show the icon, and any
            // other status hides it. Every Channel must carry a non-null status, because
            // equalsIgnoreCase is called on it directly. GONE is used rather than INVISIBLE, so a
            // hidden icon takes no space.
            if (channelList.get(position).getChannelStatus().equalsIgnoreCase("live")){
                viewHolder.ivStatus.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ivStatus.setVisibility(View.GONE);
            }

            viewHolder.tvViewCount.setText(channelList.get(position).getChannelViews());

            // The listener keeps the position captured at this bind. A tap reports that index, the
            // Channel at that index when tapped, and the logo view. With no callback set, taps do
            // nothing.
            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClicked(position, channelList.get(position), viewHolder.ivChannelLogo);
                    }
                }
            });
        }
    }

    /**
     * Toggles the flag, so two calls with the same index restore the original state. An index
     * outside the list throws IndexOutOfBoundsException. notifyDataSetChanged rebinds every row,
     * not just row i.
     */
    public void selectedItem(int i) {
        channelList.get(i).setSelected(!channelList.get(i).isSelected());
        notifyDataSetChanged();
    }
    /**
     * Only ever clears the flag. Calling it on an unselected item changes nothing but still
     * redraws all rows.
     */
    public void deSelectedItem(int i) {
        if (channelList.get(i).isSelected())
        {channelList.get(i).setSelected(false);}
        notifyDataSetChanged();
    }



    /**
     * Looks up each child view once by id, so binding does not search the view tree again on every
     * rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lyMain;
        CustomFontTextView tvHeading,tvGenre,tvViewCount;
        RoundedImageView ivThumbnail,ivChannelLogo;
        ImageView ivStatus;

        public MyViewHolder(View view) {
            super(view);

            lyMain = view.findViewById(R.id.ly_main);
            tvHeading = view.findViewById(R.id.tvChannelName);
            tvGenre = view.findViewById(R.id.tvGenre);
            tvViewCount = view.findViewById(R.id.tv_view_count);
            ivThumbnail = view.findViewById(R.id.iv_channel_image);
            ivChannelLogo = view.findViewById(R.id.ivChannelLogo);
            ivStatus = view.findViewById(R.id.iv_status);

        }
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    // Each position gets its own view type, so holders are not shared between rows
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Stays null until setOnItemClick is called, and passing null turns tap handling back off.
     */
    onItemClick onItemClick;
    public interface onItemClick{
        void onItemClicked(int position,Channel channel, ImageView channelLogo);
    }
    public void setOnItemClick(onItemClick onItemClick){
        this.onItemClick = onItemClick;
    }


    /**
     * Returns the adapter's own list, not a copy, so callers that change it must notify the
     * adapter themselves.
     */
    public List<Channel> getList() {
        return channelList;
    }

    /**
     * channels must not be null. Unlike the constructor there is no fallback to an empty list, and
     * getItemCount calls size() on whatever is stored here.
     */
    public void setChannelList(List<Channel> channels) {
        channelList = channels;
        notifyDataSetChanged();
    }
}
