/*
 * Supplies a RecyclerView with rows inflated from the live-channel watch party item layout. Row
 * views reach the holder fields through ButterKnife in the holder constructor. onBindViewHolder
 * only attaches a debounced click listener to each row's lyMain, and the row count is a fixed
 * constant rather than coming from any data.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class AddVideosPartyAdapters extends RecyclerView.Adapter<AddVideosPartyAdapters.MyViewHolder> {

    /**
     * Context used only as the inflater source for new rows.
     */
    Activity activity;

    public AddVideosPartyAdapters(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // attachToRoot is false, so RecyclerView adds the row itself while the layout params still
        // come from viewGroup.
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_channels_for_watch_party, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {

        // A new listener object is set on every bind, replacing the one from the row's previous
        // position; its onDebouncedClick body is empty.
        viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(400) {
            @Override
            public void onDebouncedClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Always 10, so the list shows ten rows whatever is bound.
        return 10;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        //.XML_FILE

        @BindView(R.id.ivLogo)
        ImageView ivLogo;

        @BindView(R.id.ivLive)
        ImageView ivLive;

        @BindView(R.id.ivBanner)
        RoundedImageView ivBanner;

        @BindView(R.id.channelName)
        CustomFontTextView tvChannelName;

        @BindView(R.id.tvGenre)
        CustomFontTextView tvGenre;

        @BindView(R.id.tvViews)
        CustomFontTextView tvViews;

        @BindView(R.id.toggle_fav)
        ToggleButton toggleFav;

        @BindView(R.id.toggleSelect)
        ToggleButton toggleSelect;

        @BindView(R.id.lyMain)
        RelativeLayout lyMain;

        public MyViewHolder(@NonNull View v) {
            super(v);
            // ButterKnife finds the matching binding class by this holder's binary class name and
            // fills the fields below.
            ButterKnife.bind(this, v);
        }
    }

}
