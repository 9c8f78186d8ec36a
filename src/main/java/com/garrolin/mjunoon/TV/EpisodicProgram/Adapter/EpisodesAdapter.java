/*
 * Binds a list of Episode items to a RecyclerView and supports case-insensitive filtering by
 * episode name. A non-null entry becomes an episode row and a null entry becomes a load-more row.
 * The constructor stores the caller's list reference as both the full source list and the
 * displayed list. The Filter builds a new displayed list off the UI thread, then swaps it in and
 * rebinds every row. Row taps and options taps are debounced and forwarded to listeners set
 * through the two setters, along with the position and the currently displayed list.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class EpisodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Full source list, shared by reference with the caller rather than copied; every filter pass
     * reads from it.
     */
    private final List<Episode> episodeList;
    /**
     * List the rows are bound from. It starts as the same object as episodeList, is replaced by a
     * new list when a non-empty query is published, and becomes episodeList again when the query
     * is empty.
     */
    private List<Episode> episodeListFiltered;
    Activity activity;
    private final int TYPE_EPISODE = 1;
    private final int TYPE_LOAD = 2;
    itemClickListener itemClickListener;
    private optionsClickListener optionsClickListener;

    public EpisodesAdapter(Activity activity, List<Episode> mList) {
        this.activity = activity;
        episodeList = mList;
        episodeListFiltered = mList;
    }

    /**
     * Any view type other than TYPE_EPISODE gets the load-more layout, so it also covers types
     * added later.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EPISODE) {
            view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
            return new ChannelViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Load-more holders have no data, so only episode rows are bound.
        if (holder instanceof ChannelViewHolder) {
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            viewHolder.tvTitle.setText(episodeListFiltered.get(position).getEpisodeName());

            // For example, 120 views and a date string D produce "120 views . D".
            String viewString = episodeListFiltered.get(position).getViews()+ " views . " + episodeListFiltered.get(position).getEpisode_date();
            viewHolder.tvDesc.setText(viewString);

            ImageUtils.loadImage(episodeListFiltered.get(position).getEpisode_banner(),
                    viewHolder.ivThumbnail, R.mipmap.iv_episode_loader, viewHolder.ivLoader);

            viewHolder.tvDuration.setText(episodeListFiltered.get(position).getDuration());
            // The listener is read when the tap happens, so one set after binding still receives
            // taps, and a null listener makes the tap do nothing. The position is captured at bind
            // time and indexes episodeListFiltered, which is why that list is passed along with
            // it.
            viewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(1800) {
                @Override
                public void onDebouncedClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClickListener(position, episodeListFiltered, viewHolder.ivThumbnail);
                    }
                }
            });

            // The options icon itself is passed as the view, so the receiver can anchor a menu to
            // it.
            viewHolder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (optionsClickListener != null) {
                        optionsClickListener.onOptionsClickListener(position, episodeListFiltered, viewHolder.ivOption);
                    }
                }
            });

        }

    }

    /**
     * A null element of episodeList at this position is shown as a load-more row, and every other
     * element is shown as an episode row.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.episodeList.get(position) != null && this.episodeList.size() > 0) {
            return TYPE_EPISODE;
        }
        return TYPE_LOAD;
    }


    /**
     * IDs are positions, so the same episode gets a different ID once filtering changes its
     * position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count follows the displayed list, so filtering shrinks or restores the number of
        // rows.
        return episodeListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Episode> result;
                if (charString.isEmpty()) {
                    // Filter runs performFiltering on a worker thread, so the field is only
                    // assigned in publishResults on the UI thread.
                    result = episodeList;
                } else {
                    ArrayList<Episode> filteredList = new ArrayList<>();
                    for (Episode row : episodeList) {
                        // Null load-more entries are dropped from filtered results. Matching is a
                        // case-insensitive substring test, so the query "war" keeps a name such as
                        // "Star Wars".
                        if (row != null && row.getEpisodeName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // This runs on the UI thread, so the displayed list is swapped and the rows
                // rebound there.
                episodeListFiltered = (ArrayList<Episode>) filterResults.values;
                notifyDataSetChanged();
            }
        };    }


    /**
     * Caches the row's child views so binding does not repeat the view lookups.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout lyMain;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final CustomFontTextView tvDuration;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;
        private final RoundedImageView ivThumbnail;

        ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            lyMain = itemView.findViewById(R.id.lyMain);
            // The background colour is applied once when the holder is created, not on each bind.
            lyMain.setBackgroundColor(activity.getResources().getColor(R.color.footer_color));
            tvTitle = itemView.findViewById(R.id.title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);

        }
    }

    /**
     * Holder for the static load-more layout; nothing is bound into it.
     */
    class LoadMore extends RecyclerView.ViewHolder {

        LoadMore(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped position together with the list it indexes, plus the thumbnail view of
     * that row.
     */
    public interface itemClickListener {
        void onItemClickListener(int position, List<Episode> episodeListFiltered, ImageView ivImageView);
    }

    public void setOnOptionsClickListener(optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }

    /**
     * Receives the same position and list as the item listener, plus the options icon that was
     * tapped.
     */
    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<Episode> episodeListFiltered, View v);
    }

}
