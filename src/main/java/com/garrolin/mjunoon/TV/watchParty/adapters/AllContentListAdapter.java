/*
 * Adapter that inflates watch-party playlist rows and binds their views through ButterKnife. It
 * shows a constant number of rows and binds no data into them, so every row shows whatever the
 * layout itself defines.
 */
package com.garrolin.mjunoon.TV.watchParty.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

public class AllContentListAdapter extends RecyclerView.Adapter<AllContentListAdapter.AllContentListViewHolder> {

    /**
     * Context used only to obtain the LayoutInflater for new rows.
     */
    Activity activity;

    public AllContentListAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public AllContentListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Inflated against viewGroup without attaching, so the row gets the parent's layout params
        // and RecyclerView attaches it.
        return new AllContentListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_watch_party_play_list, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // Fixed at 10, independent of any data source.
        return 10;
    }

    @Override
    public void onBindViewHolder(@NonNull AllContentListViewHolder viewHolder, int i) {
    }

    public class AllContentListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivBanner)
        RoundedImageView ivBanner;

        @BindView(R.id.ivLive)
        ImageView ivLive;

        @BindView(R.id.icSettings)
        ImageView icSettings;

        @BindView(R.id.channelName)
        CustomFontTextView channelName;

        @BindView(R.id.tvGenre)
        CustomFontTextView tvGenre;

        @BindView(R.id.tvViews)
        CustomFontTextView tvViews;


        public AllContentListViewHolder(@NonNull View v) {
            super(v);
            // Populates the six fields through the matching
            // AllContentListAdapter$AllContentListViewHolder_ViewBinding class.
            ButterKnife.bind(this, v);
        }
    }

}
