/*
 * Shows topic tags as tappable labels, one per string in the list passed in, and styles the tag
 * matching the selected one differently from the rest. The constructor reorders the caller's list
 * in place so the selected tag comes first. Each tap is reported with its position and tag text to
 * an optional listener.
 */
package com.garrolin.mjunoon.TV.Search.Adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter extends RecyclerView.Adapter<SearchTagAdapter.MyViewHolder> {
    ArrayList<String> tags = new ArrayList<>();
    boolean isClicked = false;
    Activity activity;
    List<String> favTopicsArray = new ArrayList<>();
    String selectedTag;
    onItemCLick onItemCLick;

    /**
     * selectedTag must not be null, since equalsIgnoreCase is called on it. Unless it equals "-"
     * ignoring case, the first exactly equal entry is removed and the tag is inserted at index 0.
     * For example, [a, b, c] with b gives [b, a, c], and a tag not in the list is added at the
     * front, so [a, c] with b gives [b, a, c].
     */
    public SearchTagAdapter(Activity activity, List<String> arr_favTopics,String selectedTag) {
        this.activity = activity;
        this.favTopicsArray = arr_favTopics;
        this.selectedTag=selectedTag;
        // Move the selected tag to the front of the list
        if (!selectedTag.equalsIgnoreCase("-")){

            favTopicsArray.remove(selectedTag);
            favTopicsArray.add(0,selectedTag);
        }
    }

    public void setOnItemClickListener(onItemCLick onItemCLick) {
        this.onItemCLick = onItemCLick;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view= LayoutInflater.from(activity).inflate(R.layout.searh_item_tags_user,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder itemView, final int position) {
        // Trimming affects only the displayed text; the comparison below uses the untrimmed tag,
        // ignoring case.
        final String tag = favTopicsArray.get(position);

        itemView.tvTags.setText(tag.trim());
        // The selected tag gets the tags_unselected drawable and white text. Every other tag gets
        // tags_selected and #66FFFFFF, which is white at alpha 0x66, about 40% opacity.
        if (selectedTag.equalsIgnoreCase(tag))
        {
            itemView.tvTags.setBackground(activity.getResources().getDrawable(R.drawable.tags_unselected));
            itemView.tvTags.setTextColor(activity.getResources().getColor(R.color.white));
        }
        else {
            itemView.tvTags.setBackground(activity.getResources().getDrawable(R.drawable.tags_selected));
            itemView.tvTags.setTextColor(Color.parseColor("#66FFFFFF"));
        }
        // Debounced with an interval argument of 1000; reports the bound position and the
        // untrimmed tag.
        itemView.tvTags.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                if (onItemCLick!=null)
                {
                    onItemCLick.setOnItemClick(position,tag);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return favTopicsArray.size();
    }

    /**
     * Returning the position gives every row its own view type. Because holders are pooled per
     * view type, each holder is only rebound at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomFontTextView tvTags ;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTags=itemView.findViewById(R.id.tv_tags);


        }

    }
    /**
     * Called with the tapped position and its tag string.
     */
    public interface onItemCLick {
        void setOnItemClick(int position, String tag);
    }
}
