/*
 * Lists episode search results in a RecyclerView, mixing episode rows with a load-more row that
 * the caller marks by putting a null into the shared list. getItemViewType picks the row kind from
 * that entry, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills only
 * episode rows, with banner, duration, title and a views-and-date line. Taps on a row and on its
 * options icon are debounced and forwarded to two separate optional listeners, each given the
 * bound position and the list.
 */
package com.garrolin.mjunoon.TV.Search.Adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchEpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * The constructor replaces this empty list with its argument, so the adapter works on the
     * caller's own list. Episodes or a null load marker that the caller adds show up after it
     * notifies the adapter.
     */
    private ArrayList<Episode> episodeArrayList = new ArrayList<>();
    /**
     * These are the row kinds returned by getItemViewType; any type other than TYPE_DATA gets the
     * load-more layout in onCreateViewHolder.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public SearchEpisodeAdapter(Activity activity, ArrayList<Episode> episodeArrayList) {
        this.activity = activity;
        this.episodeArrayList = episodeArrayList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            final View view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
            return new SearchEpisodeAdapter.ProgramViewHolder(view);
        } else {
            final View view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rec_holder, int position) {

        // Load-more rows fall through without binding, since they carry nothing from the list.
        if (getItemViewType(position) == TYPE_DATA) {

            ProgramViewHolder holder = (ProgramViewHolder) rec_holder;
            // The loader view stays visible until Glide reports the image ready, and if loading
            // fails it keeps showing. Both callbacks return false, so Glide still sets the
            // placeholder and the image itself.
            Glide.with(activity).load(episodeArrayList.get(position).getEpisode_banner())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.ivLoader.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .placeholder(R.mipmap.iv_episode_loader).skipMemoryCache(false).dontTransform().diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.ivThumbnail);
            holder.tvDuration.setText(episodeArrayList.get(position).getDuration());
            holder.tvTitle.setText(episodeArrayList.get(position).getEpisodeName());
            // Joins view count and date: views 1200 and date "3 days ago" give "1200 views . 3
            // days ago".
            String text = episodeArrayList.get(position).getViews() + " views . "+episodeArrayList.get(position).getEpisode_date();
            holder.tvDesc.setText(text);
            // Row taps are debounced at 1000 ms and pass the bind-time position with the full
            // list, which may include the null load entry. Nothing happens while no listener is
            // set.
            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    if (clickListener != null)
                        clickListener.onClickListener(position, episodeArrayList);
                }
            });
            // The options icon uses a shorter 500 ms debounce and also hands the icon view itself
            // to the listener.
            holder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    if (optionsClickListener != null)
                        optionsClickListener.onOptionsClickListener(position, episodeArrayList,holder.ivOption);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return episodeArrayList.size();
    }


    public interface clickListener {

        void onClickListener(int p, ArrayList<Episode> list);
    }

    clickListener clickListener;

    public void setOnItemClickListener(final clickListener listener) {
        this.clickListener = listener;
    }

    public interface optionsClickListener {

        void onOptionsClickListener(int p, List<Episode> list,View view);
    }

    optionsClickListener optionsClickListener;

    public void setOnOptionsClickListener(final optionsClickListener listener) {
        this.optionsClickListener = listener;
    }



    // A null entry in the list stands for the load-more row
    @Override
    public int getItemViewType(int position) {
        // For example, a list of three episodes followed by null gives view types 1, 1, 1 and then
        // 2 for the last row.
        if (episodeArrayList.get(position) != null && episodeArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout item;
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvDuration;
        private final CustomFontTextView tvTitle;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;

        ProgramViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.lyMain);
            ivThumbnail = itemView.findViewById(R.id.iv_channel_image);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvTitle = itemView.findViewById(R.id.title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            // Banners are stretched to fill the thumbnail bounds whatever their aspect ratio, and
            // dontTransform in the Glide request leaves the bitmap uncropped.
            ivThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);
        }
    }

    /**
     * Holder for the load-more row; it keeps no view references because nothing is bound into it.
     */
    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);
        }
    }

}
