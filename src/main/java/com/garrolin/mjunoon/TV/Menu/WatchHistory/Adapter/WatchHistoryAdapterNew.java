/*
 * Shows watch-history sections in a list. Each row has a heading and a nested vertical list of
 * that section's episodes, served by WatchHistoryEpisodeAdapter. Every bind builds a fresh inner
 * adapter and connects its callbacks. An episode tap goes straight to
 * MainActivity.playerItemClicked, along with a bitmap taken from the row's thumbnail. A delete tap
 * goes to the onSingleDeleteClick listener, which the host fragment sets, and that fragment issues
 * the removal request. setList swaps in a whole new list of sections and redraws everything.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Home_mvvm.Adapters.HomeChannelAdapter;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.WatchHistory.Model.WatchHistoryModel;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchHistoryAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * One Body per outer row; it is replaced wholesale by setList, never edited in place.
     */
    private List<WatchHistoryModel.Body> list;

    channelClickListener channelClickListener;
    episodeClickListener episodeClickListener;

    private ArrayList<Episode> episodes;

    private static final int LAYOUT_CHANNEL = 0;
    private static final int LAYOUT_CHILD = 1;

    public WatchHistoryAdapterNew(Activity activity, List<WatchHistoryModel.Body> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports LAYOUT_CHILD. This matches onCreateViewHolder, which inflates
        // only the episode-section layout and wraps it in MyViewHolderChild.
        return LAYOUT_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(activity).inflate(R.layout.watch_history_episode_item, parent, false);
        return new MyViewHolderChild(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == LAYOUT_CHILD) {
            MyViewHolderChild myViewHolderChild = (MyViewHolderChild) holder;
            myViewHolderChild.tvHeading.setText(list.get(position).getHeading());
            // The outer list does the scrolling, so the nested list is kept from scrolling on its
            // own.
            myViewHolderChild.recyclerView.setNestedScrollingEnabled(false);
            myViewHolderChild.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            episodes = new ArrayList<>();
            // The inner adapter gets the Body's own episode list reference. Click and delete
            // callbacks therefore index the same list that is on screen.
            episodes = list.get(position).getEpisodes();
            WatchHistoryEpisodeAdapter adapter = new WatchHistoryEpisodeAdapter(activity, episodes);
            myViewHolderChild.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new WatchHistoryEpisodeAdapter.itemClickListener() {
                @Override
                public void onItemClickListener(int position, List<Episode> arrayList, ImageView imageView) {
                    ((MainActivity) activity).playerItemClicked(arrayList.get(position).getEpisodeSlug(), activity.getResources().getString(R.string.key_type_episode), arrayList.get(position).getEpisode_topic(), arrayList.get(position).getVodId(), "Watchhistory", FrontEngine.getInstance().imageViewToGetBitmap(imageView));
                }
            });
            // Deletes are only passed upward. The listener owner decides what request to send and
            // when to refresh.
            adapter.setOnItemDeleteClickListener(new WatchHistoryEpisodeAdapter.itemDeleteClickListener() {
                @Override
                public void onItemDeleteClickListener(int position, List<Episode> arrayList) {
                    // If no delete listener has been set, delete taps are silently ignored.
                    if (onSingleDeleteClick != null) {
                        onSingleDeleteClick.onDelete(position, arrayList);
                    }
                }
            });
        } else if (getItemViewType(position) == LAYOUT_CHANNEL) {
            ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
            channelViewHolder.tvHeading.setText(list.get(position).getHeading());
            channelViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // Channel sections use a horizontal HomeChannelAdapter. Clicks are forwarded with the
            // channel list, and the image view is not passed on.
            HomeChannelAdapter adapter = new HomeChannelAdapter(activity, list.get(position).getChannels());
            channelViewHolder.recyclerView.setAdapter(adapter);
            channelViewHolder.recyclerView.setNestedScrollingEnabled(false);
            adapter.setOnItemClickListener(new HomeChannelAdapter.clickListener() {
                @Override
                public void onClickListener(int position, ArrayList<Channel> channelArrayList, ImageView imageView) {
                    if (channelClickListener != null) {
                        channelClickListener.onChannelClickListener(position, channelArrayList);
                    }
                }
            });

        }
    }

    private String apiRemove(String ep_id) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", FrontEngine.getInstance().getUserCodeIfExist(activity));
            object.put("episode_id", ep_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int getItemCount() {
        // The row count is the number of Body sections, so the list passed in must be non-null.
        return list.size();
    }

    public void setList(List<WatchHistoryModel.Body> list) {
        this.list = list;
        // The whole data set is announced as changed. Every row rebinds and gets a new inner
        // adapter.
        notifyDataSetChanged();
    }

    /**
     * Holds the heading and the nested episode list, found in watch_history_episode_item.
     */
    class MyViewHolderChild extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final CustomFontTextView tvHeading;

        public MyViewHolderChild(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
        }
    }

    class MyViewHolderHeader extends RecyclerView.ViewHolder {
        CustomFontTextView tvHeader;

        public MyViewHolderHeader(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
        }
    }

    /**
     * Holder for channel sections. It uses the same view ids as MyViewHolderChild, but its nested
     * list is laid out horizontally.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;
        private final CustomFontTextView tvHeading;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            tvHeading = itemView.findViewById(R.id.tv_heading);
        }
    }

    public void setOnChannelClickListener(channelClickListener channelClickListener) {
        this.channelClickListener = channelClickListener;
    }

    public void setOnEpisodeClickListener(episodeClickListener episodeClickListener) {
        this.episodeClickListener = episodeClickListener;
    }

    public interface episodeClickListener {

        void onEpisodeClickListener(int position, ArrayList<Episode> episodes);
    }


    /**
     * Receives channel taps relayed from the nested HomeChannelAdapter.
     */
    public interface channelClickListener {
        void onChannelClickListener(int position, ArrayList<Channel> items);
    }

    /**
     * Implemented by the fragment, which turns a single-episode delete into an API call.
     */
    public interface onSingleDeleteClick {
        void onDelete(int position, List<Episode> episodeArrayList);
    }

    onSingleDeleteClick onSingleDeleteClick;

    public void setOnSingleDeleteClick(onSingleDeleteClick onSingleDeleteClick) {
        this.onSingleDeleteClick = onSingleDeleteClick;
    }

}
