/*
 * Shows the topic tags as a grid of labels that the user can switch on and off. Binding shows each
 * Topics name and draws it with selected or unselected styling, based on the object's flag. A tap
 * is reported to the onItemClick callback as a position. The caller is expected to call
 * selectedItem, which toggles the flag in the shared list and redraws every tag. The callback has
 * to be set before the first tap.
 */
package com.garrolin.mjunoon.TV.Personlize.Adapter;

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

public class TagsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    onItemClick onItemClick;
    boolean isClicked = false;
    /**
     * Kept by reference; the selection flags written by selectedItem land on these Topics objects.
     */
    List<Topics> topicList;
    private final Activity activity;

    public TagsGridAdapter(Activity activity, List<Topics> topicList) {
        this.activity = activity;
        this.topicList = topicList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.items_tags_personal, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.tvTags.setText(topicList.get(position).getName());
            // Captures this bind's position. Redrawing every row after each toggle keeps it up to
            // date.
            myViewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    onItemClick.onItemClicked(position);
                }
            });

            // Three things change together: background, icon and text colour. The else branch
            // resets all three for reused holders.
            if (topicList.get(position).isSelected()){
                // A selected tag gets the selected background, the added icon and border-coloured
                // text.
                myViewHolder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_selected));
                myViewHolder.ivIconTags.setImageResource(R.mipmap.ic_tag_added);
                myViewHolder.tvTags.setTextColor(activity.getResources().getColor(R.color.border_color));
            }else {
                // An unselected tag gets the unselected background, the add icon and white text.
                myViewHolder.lyMain.setBackground(activity.getResources().getDrawable(R.drawable.tags_unselected));
                myViewHolder.ivIconTags.setImageResource(R.mipmap.ic_tag_add);
                myViewHolder.tvTags.setTextColor(activity.getResources().getColor(R.color.white));
            }

        }
    }

    public void selectedItem(int p) {
        // Flips the flag, so one call selects the tag and the next deselects it, then redraws all
        // rows.
        topicList.get(p).setSelected(!topicList.get(p).isSelected());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list shows no tags; a null list would fail here, since there is no null check.
        return topicList.size();
    }

    public void setOnItemClick(TagsGridAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the position as the view type, so holders are reused only at the same row index.
        return position;
    }

    public interface onItemClick {
        void onItemClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView tvTags;
        LinearLayout lyMain;
        ImageView ivIconTags;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTags = itemView.findViewById(R.id.tv_tags);
            lyMain = itemView.findViewById(R.id.ly_main);
            ivIconTags = itemView.findViewById(R.id.iv_icon_selector);
        }
    }


}
