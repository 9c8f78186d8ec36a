/*
 * Shows a list of Episode objects as RecyclerView rows. A non-null entry gets a program row with
 * the episode name, a "views . date" line and a banner loaded by Glide. A null entry gets a
 * load-more row. Both layouts use MyViewHolder, but only data rows are bound. Taps on a row or its
 * options icon go through debounced listeners to callbacks set with the two setters. Each callback
 * receives the position, the whole backing list and the tapped view.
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

import java.util.List;

public class SearchTrendingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored as given, without a copy, so entries the caller changes show up on the
     * next bind. A null entry marks a load-more row.
     */
    List<Episode> episodes;
    private final Activity activity;

    /**
     * View type codes: getItemViewType returns one of these two, and onCreateViewHolder picks the
     * layout from it.
     */
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    private onItemClick onItemClick;
    optionsClickListener optionsClickListener;

    public SearchTrendingAdapter(Activity activity, List<Episode> episodes) {
        this.activity = activity;
        this.episodes = episodes;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any view type other than TYPE_DATA inflates the load-more layout. MyViewHolder is still
        // created for it, so the holder cast in onBindViewHolder always holds.
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.watch_history_program_item, parent, false);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder_, final int position) {
        // Load-more rows need no data, so binding skips them completely.
        if (getItemViewType(position) == TYPE_DATA) {
            final MyViewHolder holder = (MyViewHolder) holder_;
            holder.tvTitle.setText(episodes.get(position).getEpisodeName());

            // For example, 120 views and a date of "2 days ago" give the line "120 views . 2 days
            // ago".
            String temp = episodes.get(position).getViews() + " views . " + episodes.get(position).getEpisode_date();
            holder.tvDescription.setText(temp);
            // The placeholder image shows until the banner arrives. DiskCacheStrategy.RESOURCE
            // keeps the decoded image on disk, and dontTransform stops Glide from applying any
            // transformation.
            Glide.with(activity)
                    .load(episodes.get(position).getEpisode_banner())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its normal way. The
                            // loader view stays visible in this case.
                            return false;
                        }


                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The loader overlay is hidden only after a successful load. Returning
                            // false still lets Glide put the drawable into ivThumbnail.
                            holder.ivLoader.setVisibility(View.GONE);

                            return false;
                        }
                    })
                    .placeholder(R.mipmap.iv_episode_loader)
                    .skipMemoryCache(false)
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.ivThumbnail);

            // A row tap reaches onItemClick only when a listener has been set; with no listener
            // the tap does nothing. The thumbnail view is passed along with the position and the
            // list.
            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View view) {

                    if (onItemClick != null) {
                        onItemClick.onItemClicked(position, episodes, holder.ivThumbnail);
                    }
                }
            });

            // The options icon uses a shorter debounce value (500) than the row (1000). It calls
            // the options listener only when one is set.
            holder.ivOption.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View view) {

                    if (optionsClickListener != null) {
                        optionsClickListener.onOptionsClickListener(position, episodes, holder.ivOption);
                    }
                }
            });

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry at the position selects the load-more row; any other entry selects a data
        // row.
        return (episodes.get(position) != null && episodes.size() > 0) ? TYPE_DATA : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        return episodes == null ? 0 : episodes.size();
    }

    public void setOnItemClick(onItemClick listener) {
        this.onItemClick = listener;
    }

    public void setOnOptionsClickListener(optionsClickListener listener) {
        this.optionsClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the item ID, so an ID belongs to a slot in the list, not to an
        // episode.
        return position;
    }

    /**
     * Caches the row's views. The same holder class serves both layouts.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView ivThumbnail;
        CustomFontTextView tvTitle, tvDescription;
        private final LinearLayout lyMain;
        private final LoaderImageView ivLoader;
        private final ImageView ivOption;


        MyViewHolder(View view) {
            super(view);
            ivThumbnail = view.findViewById(R.id.iv_channel_image);
            tvTitle = view.findViewById(R.id.title);
            tvDescription = view.findViewById(R.id.tv_desc);
            lyMain = itemView.findViewById(R.id.lyMain);
            ivLoader = itemView.findViewById(R.id.iv_loader);
            ivOption = itemView.findViewById(R.id.iv_options);
        }

    }

    /**
     * Gets the full list and the thumbnail view rather than just the episode, so the receiver
     * looks up the item by position itself.
     */
    public interface onItemClick {
        void onItemClicked(int position, List<Episode> cats, ImageView imageView);
    }

    public interface optionsClickListener {
        void onOptionsClickListener(int position, List<Episode> cats, View view);
    }


}
