/*
 * Shows the PackageModel feature list passed in, one row per entry. Each bind fills a row's texts
 * and image and sets a tap handler that reports the row's position to the onItemClick listener.
 */
package com.garrolin.mjunoon.TV.subscription.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.subscription.models.PackageModel;

import java.util.List;

/**
 * The premium features of a PackageModel, one row each: small image, title and description. A tap
 * on a row is passed to the onItemClick listener, if one is set.
 */
public class SubscriptionFeaturesRecyclerAdapter extends RecyclerView.Adapter<SubscriptionFeaturesRecyclerAdapter.MyViewHolder> {
    Context context;
    List<PackageModel.Feature> features;
    onItemClick onItemClick;

    /**
     * Keeps the caller's list itself, not a copy. The list must not be null, because getItemCount
     * calls size on it.
     */
    public SubscriptionFeaturesRecyclerAdapter(Context context, List<PackageModel.Feature> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params but does not attach the view (false),
        // since RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.subscription_feature_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PackageModel.Feature feature = features.get(position);
        holder.tvTitle.setText(feature.getTitle());
        holder.tvDesc.setText(feature.getDescription());
        // R.drawable.temp is passed with the URL as the stand-by image for the row.
        ImageUtils.loadImage(feature.getSmallImage(), holder.ivFeature, R.drawable.temp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, not at bind time. So setOnItemClick can
                // come before or after rows are bound, and a null listener makes taps do nothing.
                if (onItemClick != null) {
                    onItemClick.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivFeature;
        private final TextView tvTitle;
        private final TextView tvDesc;

        /**
         * Looks the three views up once per holder, so later binds of a recycled holder reuse
         * them.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            ivFeature = itemView.findViewById(R.id.ivFeature);
            tvTitle = itemView.findViewById(R.id.tvFeatureTitle);
            tvDesc = itemView.findViewById(R.id.tvFeatureDesc);
        }
    }

    public interface onItemClick {
        void onItemClicked(int position);
    }
}
