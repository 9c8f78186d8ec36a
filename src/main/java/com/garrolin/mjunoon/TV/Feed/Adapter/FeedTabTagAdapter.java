/*
 * Shows a row of genre tabs from a caller-supplied list, drawing each tab's background from its
 * selected flag. Debounced taps are passed, with the position and the whole list, to one listener.
 * The adapter never changes a selection itself, so a tap shows on screen only after the caller
 * updates the flags and refreshes.
 */
package com.garrolin.mjunoon.TV.Feed.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Feed.Model.GetGenreModel;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.List;

public class FeedTabTagAdapter extends RecyclerView.Adapter<FeedTabTagAdapter.MyViewHolder> {
    private final List<GetGenreModel.Genre> genreModel;

    Activity activity;
    onItemCLick onItemCLick;


    public interface onItemCLick {
        public void setOnItemClick(int pos, List<GetGenreModel.Genre> list);
    }


    public FeedTabTagAdapter(Activity activity, List<GetGenreModel.Genre> genreModel) {
        this.activity = activity;
        this.genreModel = genreModel;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.items_tags_feed,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvTags.setText(genreModel.get(position).getGenreName().trim());
        if (genreModel.get(position).isSelected()) {
            holder.ly_main.setBackground(activity.getResources().getDrawable(R.drawable.tags_tab_selected));
        } else {
            holder.ly_main.setBackground(activity.getResources().getDrawable(R.drawable.tags_tab_unselected));
        }
        // Taps within 500 ms of the last accepted one are ignored, and nothing happens when no
        // listener is set.
        holder.ly_main.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                if (onItemCLick != null) {
                    onItemCLick.setOnItemClick(position, genreModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so binding never runs against a null list.
        return ((genreModel == null) || (genreModel.size() <= 0)) ? 0 : genreModel.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_main;
        CustomFontTextView tvTags;

        public MyViewHolder(View view) {
            super(view);
            tvTags = view.findViewById(R.id.tv_tags);
            ly_main = view.findViewById(R.id.ly_main);
        }
    }

    public void setOnItemClickListener(onItemCLick onItemClickListener) {
        this.onItemCLick = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
