/*
 * Shows an episode's topics as chips that can be added or removed, styling each chip from its
 * topic's status: true draws the added style in white, false the purple add style. A tap flips
 * only the chip's look and the holder's isClicked flag, leaving the Topics object unchanged. It
 * then reports the position, the list and the new state to the listener. Rows start hidden and are
 * made visible only for topics whose status is false.
 */
package com.garrolin.mjunoon.TV.Feed.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.List;

public class FeedTagAdapter extends RecyclerView.Adapter<FeedTagAdapter.MyViewHolder> {
    private final List<Topics> topicList;

    Activity activity;
    onItemCLick onItemCLick;


    public interface onItemCLick {
        public void setOnItemClick(int pos, List<Topics> topics, boolean status);
    }


    public FeedTagAdapter(Activity activity, List<Topics> topicList) {
        this.activity = activity;
        this.topicList = topicList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.items_tags_feed_inner,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTags.setText(topicList.get(position).getName().trim());
        // Visibility is only ever set to visible here, so a chip whose topic has status true keeps
        // the hidden state set in the constructor.
        if (!topicList.get(position).getStatus()) {
            holder.lyMain.setVisibility(View.VISIBLE);
        }
        if (topicList.get(position).getStatus()) {
            holder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_selected));
            holder.ivIconTags.setImageResource(R.mipmap.ic_tag_added);
            holder.ivIconTags.setColorFilter(activity.getResources().getColor(R.color.white));
            holder.tvTags.setTextColor(activity.getResources().getColor(R.color.white));
            // isClicked copies the shown state so the click handler knows which way to flip.
            holder.isClicked = true;
        } else {
            holder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_unselected));
            holder.ivIconTags.setImageResource(R.mipmap.ic_tag_add);
            holder.tvTags.setTextColor(activity.getResources().getColor(R.color.purple));
            holder.ivIconTags.setColorFilter(activity.getResources().getColor(R.color.purple));
            holder.isClicked = false;

        }
        // The handler reads isClicked rather than the topic's status, so repeated taps alternate
        // even though status never changes; the listener is called without a null check and must
        // be set first.
        holder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (!holder.isClicked) {
                    holder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_selected));
                    holder.ivIconTags.setImageResource(R.mipmap.ic_tag_added);
                    holder.ivIconTags.setColorFilter(activity.getResources().getColor(R.color.white));
                    holder.tvTags.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.isClicked = true;
                    // The state is reported after the flag flips, so true means the chip was just
                    // added.
                    onItemCLick.setOnItemClick(position, topicList, holder.isClicked);
                } else {
                    holder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_unselected));
                    holder.ivIconTags.setImageResource(R.mipmap.ic_tag_add);
                    holder.tvTags.setTextColor(activity.getResources().getColor(R.color.purple));
                    holder.ivIconTags.setColorFilter(activity.getResources().getColor(R.color.purple));
                    holder.isClicked = false;
                    onItemCLick.setOnItemClick(position, topicList, holder.isClicked);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty lists give zero rows.
        return ((topicList == null) || (topicList.size() <= 0)) ? 0 : topicList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyMain;
        CustomFontTextView tvTags;
        ImageView ivIconTags;
        boolean isClicked = false;

        public MyViewHolder(View view) {
            super(view);
            tvTags = view.findViewById(R.id.tv_tags);
            lyMain = view.findViewById(R.id.ly_main);
            ivIconTags = view.findViewById(R.id.iv_icon_selector);

            // Hidden by default; onBindViewHolder reveals it only for topics with status false.
            lyMain.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(FeedTagAdapter.onItemCLick onItemClickListener) {
        this.onItemCLick = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
