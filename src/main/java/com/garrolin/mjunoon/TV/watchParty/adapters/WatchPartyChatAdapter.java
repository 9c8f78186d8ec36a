/*
 * Chat list adapter for the watch party that inflates a chat row for each position and binds its
 * three views through ButterKnife. It reports a fixed count of 15, and onBindViewHolder sets
 * nothing, so rows display only what the layout provides.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class WatchPartyChatAdapter extends RecyclerView.Adapter<WatchPartyChatAdapter.MyChatViewHolder> {

    Activity activity;

    public WatchPartyChatAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflated against viewGroup without attaching, so RecyclerView adds the row itself.
        return new MyChatViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_chat_watch_party, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A constant 15 rows, not tied to any message list.
        return 15;
    }

    @Override
    public void onBindViewHolder(@NonNull MyChatViewHolder viewHolder, int i) {
    }

    public class MyChatViewHolder extends RecyclerView.ViewHolder {

        //.XML FILE

        @BindView(R.id.ivProfilePic)
        RoundedImageView ivProfile;

        @BindView(R.id.tvUserName)
        CustomFontTextView tvUserNameWithTime;

        @BindView(R.id.tvChatMsg)
        CustomFontTextView tvChatMsg;

        public MyChatViewHolder(@NonNull View v) {
            super(v);
            // Fields are filled by WatchPartyChatAdapter$MyChatViewHolder_ViewBinding, which
            // ButterKnife locates by this class's binary name.
            ButterKnife.bind(this, v);
        }
    }
}
