/*
 * Shows a grid of channels, each with its banner image and name, and lets the user mark channels
 * as selected. onBindViewHolder draws each row from the list it was given and reports a tap to the
 * onItemClick callback as a position. The caller then calls selectedItem or deSelectedItem, which
 * change the Channel's selected flag in that same list and redraw every row. The list is kept by
 * reference, so getList returns the same objects whose flags were changed. setOnItemClick has to
 * be called before the first tap, because the click listener calls the callback directly.
 */
package com.garrolin.mjunoon.TV.Personlize.Adapter;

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

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavChannelGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped position; it is assigned only through setOnItemClick.
     */
    onItemClick onItemClick;
    boolean isClicked = false;
    /**
     * Shared with the caller: selection state lives on the Channel objects in this list, not in
     * the adapter.
     */
    List<Channel> channelList;
    private final Activity activity;

    public FavChannelGridAdapter(Activity activity, List<Channel> channeList) {
        this.activity = activity;
        this.channelList = channeList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pick_fav_channel_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The listener keeps this bind's position. Every selection change calls
            // notifyDataSetChanged, which rebinds each row, so the kept position stays current.
            myViewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    onItemClick.onItemClicked(position);

                }
            });
            // The banner loads into the circular image, and the loader mipmap is passed for use
            // while it is missing.
            ImageUtils.loadImage(channelList.get(position).getBanner(), myViewHolder. ivChannel,R.mipmap.iv_channel_loader);
            myViewHolder.tvHeading.setText(channelList.get(position).getName());
            // Both branches set the alpha and both overlays, so a holder last shown as selected
            // does not keep its dimmed look.
            if (channelList.get(position).isSelected()) {
                // At 0.2 alpha the banner fades behind the selection ring and check mark.
                myViewHolder.ivChannel.setAlpha(0.2f);
                myViewHolder.ivSelection.setVisibility(View.VISIBLE);
                myViewHolder.ivSelectionCheck.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.ivChannel.setAlpha(1f);
                myViewHolder.ivSelection.setVisibility(View.GONE);
                myViewHolder.ivSelectionCheck.setVisibility(View.GONE);
            }

        }
    }

    public void selectedItem(int p) {
        // Toggles the flag: the first call on a channel sets it to true, and a second call sets it
        // back to false.
        channelList.get(p).setSelected(!channelList.get(p).isSelected());
        notifyDataSetChanged();
    }

    public void deSelectedItem(int p) {
        // Only ever clears the flag. On an item that is already unselected it just redraws the
        // grid.
        if (channelList.get(p).isSelected()){
            channelList.get(p).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public void setOnItemClick(FavChannelGridAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public List<Channel> getList() {
        return channelList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivChannel,ivSelection;
        CustomFontTextView tvHeading;
        ImageView ivSelectionCheck;
        RelativeLayout lyMain;

        MyViewHolder(View itemView) {
            super(itemView);
            lyMain = itemView.findViewById(R.id.ly_main);
            ivChannel = itemView.findViewById(R.id.iv_channel);
            tvHeading = itemView.findViewById(R.id.tv_heading_text);
            ivSelection = itemView.findViewById(R.id.iv_selection);
            ivSelectionCheck = itemView.findViewById(R.id.iv_selection_check);

            // The overlays start hidden, and onBindViewHolder shows them for selected items.
            ivSelection.setVisibility(View.GONE);
            ivSelectionCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position is used as the view type, so each row index has its own type and a holder
        // is reused only at the same index.
        return position;
    }

    public interface onItemClick {
        void onItemClicked(int position);
    }


}
