/*
 * Lists trending episodes with a thumbnail, a title and a two-line description, and forwards taps
 * on a row or its options icon to callbacks the caller registers. A null element in the list marks
 * a load-more row: getItemViewType maps it to TYPE_LOAD, onCreateViewHolder inflates the load-more
 * layout for it, and onBindViewHolder leaves it unbound. Both listeners are optional. Each is
 * checked for null before it is called, so taps made before setOnItemClick or
 * setOnOptionsClickListener are ignored.
 */
package com.garrolin.mjunoon.TV.Overlay.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class OverlayTrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    List<Episode> episodes;
    /**
     * View type for a real episode row. TYPE_LOAD is used for null placeholder entries.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    private OverlayTrendingAdapter.onItemClick onItemClick;

    public OverlayTrendingAdapter(Activity activity, List<Episode> episodes) {
        this.activity = activity;
        this.episodes = episodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_DATA) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_overlay_trending, parent, false);
        } else {
            v = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        }
        return new MyViewHolder(v);
    }

    optionsClickListener optionsClickListener;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        // Only data rows are filled in. Load rows keep their inflated layout unchanged.
        if (getItemViewType(position) == TYPE_DATA) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            holder.tvTitle.setText(episodes.get(position).getEpisodeName());
            // Channel name and view count go on separate lines. For example, channel "News" with
            // 1200 views becomes "News\n1200 views".
            String desc = episodes.get(position).getChannelName() + "\n" + episodes.get(position).getViews()+ " views";
            holder.tvDescription.setText(desc);
            // Passes a placeholder image and the row's loader view along with the episode banner
            // value.
            ImageUtils.loadImage(episodes.get(position).getEpisode_banner(), holder.ivThumbnail, R.mipmap.iv_episode_loader, holder.ivLoader);


            // Row taps use a debounce value of 1000, twice the 500 given to the options icon. The
            // bound position and the whole list go to the callback.
            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemClicked(position, episodes);
                    }
                }
            });

            holder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (optionsClickListener != null) {
                        optionsClickListener.onOptionsClickListener(position, episodes, holder.ivOption);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // An element that is null at this position selects TYPE_LOAD, and any non-null element
        // selects TYPE_DATA.
        if (episodes.get(position) != null && episodes.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving zero rows.
        return episodes == null ? 0 : episodes.size();
    }

    public void setOnItemClick(OverlayTrendingAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnOptionsClickListener(optionsClickListener optionsClickListener) {
        this.optionsClickListener = optionsClickListener;
    }


    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so a row's id changes when items before it are inserted
        // or removed.
        return position;
    }

    public interface onItemClick {
        void onItemClicked(int position, List<Episode> episodes);
    }

    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<Episode> episodes, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivThumbnail;
        CustomFontTextView tvTitle;
        CustomFontTextView tvDescription;
        private final LinearLayout lyMain;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;


        MyViewHolder(View v) {
            super(v);
            ivThumbnail = v.findViewById(R.id.iv_channel_image);
            tvTitle = v.findViewById(R.id.title);
            tvDescription = v.findViewById(R.id.tv_desc);
            lyMain = itemView.findViewById(R.id.lyMain);
            ivLoader = itemView.findViewById(R.id.iv_loader);

            ivOption = itemView.findViewById(R.id.iv_options);
            // The options icon starts hidden in every holder, and onBindViewHolder attaches its
            // listener regardless.
            ivOption.setVisibility(View.GONE);

        }
    }
}
