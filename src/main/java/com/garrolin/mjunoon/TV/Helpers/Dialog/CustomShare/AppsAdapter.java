/*
 * Shows share targets in a RecyclerView. Each row binds one ShareAppsModel's label and its icon,
 * which Glide loads. A debounced tap on the row hands that model and its position to the listener
 * registered with setOnItemClick. The list is kept by reference, so the caller owns it, and a null
 * list shows zero rows.
 */
package com.garrolin.mjunoon.TV.Helpers.Dialog.CustomShare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.List;

public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<ShareAppsModel> appNames;
    private final Context activity;
    /**
     * Set only through setOnItemClick, and taps call it directly, so it has to be registered
     * before any row can be tapped.
     */
    listener listener;
    public AppsAdapter(Context applicationContext, List<ShareAppsModel> appNames) {
        this.appNames = appNames;
        this.activity = applicationContext;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.apps_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvAppName.setText(appNames.get(position).app);
        Glide.with(activity).load(appNames.get(position).icon).into(myViewHolder.ivAppIcon);
        // The click goes through DebouncedOnClickListener with 800, and only its onDebouncedClick
        // reaches the listener.
        myViewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                listener.onItemClick(appNames.get(position), position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return (appNames == null) ? 0 : appNames.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id names a slot and not a particular app.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position counts as its own view type, so a recycled holder is only reused for the
        // same position.
        return position;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {


        private final ImageView ivAppIcon;
        private final CustomFontTextView tvAppName;
        private final LinearLayout lyMain;
        /**
         * Looks up the three child views once per holder, in the apps_item layout inflated in
         * onCreateViewHolder.
         */
        MyViewHolder(View view) {
            super(view);
            ivAppIcon = itemView.findViewById(R.id.iv_app_icon);
            tvAppName = itemView.findViewById(R.id.tv_appname);
            lyMain = itemView.findViewById(R.id.lyMain);
        }

    }

    public void setOnItemClick(listener listener)
    {
        this.listener = listener;
    }
    // This interface defines
    // the type of the listener
    interface listener
    {
        void onItemClick(ShareAppsModel size , int pos);
    }




}
