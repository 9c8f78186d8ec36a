/*
 * Inflates the watch-history channel row layout a fixed number of times and binds no data into the
 * rows.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.R;

public class WatchHistoryHeaderAdapter extends RecyclerView.Adapter<WatchHistoryHeaderAdapter.ChannelViewHolder> {
    Activity activity;
    public WatchHistoryHeaderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_channel_item, parent, false);
        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at six and does not depend on any data.
        return 6;
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        public ChannelViewHolder(View itemView) {
            super(itemView);

        }
    }
}
