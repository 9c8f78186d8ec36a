/*
 * Shows a playlist of episodes and highlights the one whose playing flag is set. A tap either
 * pauses or resumes the shared player, or switches to another episode. Binding a flagged row
 * records its position in the static currentPlayingItemPosition. Tapping the recorded row toggles
 * playWhenReady on the player held by PlayerContainerFragment.getInstance(). Tapping any other row
 * notifies the listener, moves the flag to that entry and redraws the whole list.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Player.Fragments.PlayerContainerFragment;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class PlaylListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<Episode> arrayList;
    /**
     * Static, so every instance of this adapter shares it; it holds the position last bound with
     * the playing flag set or last tapped to switch.
     */
    public static int currentPlayingItemPosition;
    private Episode model;

    public PlaylListAdapter(Activity activity, List<Episode> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.play_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Used only within this bind; the click handler reads arrayList by position instead.
        model = arrayList.get(position);
        ((ViewHolder) holder).tvName.setText(model.getEpisodeName());
        // Details are the program name, a dot, the view count, " views,  " and the episode date;
        // for example, "Show." + 120 + " views,  " gives "Show.120 views,  " followed by the date.
        StringBuilder details = new StringBuilder();
        details.append(model.getProgram_name() + ".");
        details.append(model.getViews());
        details.append(" views,  ");
        details.append(model.getEpisode_date());

        ((ViewHolder) holder).tvDetails.setText(details);

        // Both branches reset the icon and the background, because holders are recycled between
        // playing and idle rows.
        if (model.isPlaying()) {
            currentPlayingItemPosition = position;
            ((ViewHolder) holder).ivPlayPause.setImageResource(R.mipmap.ic_player_pause);
            ((ViewHolder) holder).lyItem.setBackgroundColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            ((ViewHolder) holder).ivPlayPause.setImageResource(R.mipmap.ic_play);
            ((ViewHolder) holder).lyItem.setBackgroundColor(activity.getResources().getColor(R.color.profile_new_bcg));
        }

        // Uses the three-argument loadImage, with no loader view.
        ImageUtils.loadImage(model.getEpisode_banner(), ((ViewHolder) holder).imageView, R.mipmap.iv_episode_loader);

        ((ViewHolder) holder).lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // Compared with the static position, so a tap on the row already recorded as
                // playing only toggles playback and never calls the listener.
                if ((currentPlayingItemPosition == position)) {
                    // If there is no player yet, tapping the current row does nothing.
                    if (PlayerContainerFragment.getInstance().player != null) {
                        // When playWhenReady is true, playback is requested, so this tap pauses
                        // and shows the play icon; otherwise it resumes and shows pause.
                        if (PlayerContainerFragment.getInstance().player.getPlayWhenReady()) {
                            PlayerContainerFragment.getInstance().player.setPlayWhenReady(false);
                            ((ViewHolder) holder).ivPlayPause.setImageResource(R.drawable.exo_icon_play);
                        } else {
                            PlayerContainerFragment.getInstance().player.setPlayWhenReady(true);
                            ((ViewHolder) holder).ivPlayPause.setImageResource(R.drawable.exo_icon_pause);
                        }
                    }
                } else {
                    // The listener runs before the flags move, so it still sees the previous entry
                    // flagged as playing.
                    if (clickListener != null)
                        clickListener.onClickListener(position, arrayList, ((ViewHolder) holder).imageView);

                    // Clear the playing flag on every row of this list, then flag the tapped row.
                    for (Episode episode : arrayList) {
                        episode.setPlaying(false);
                    }
                    arrayList.get(position).setPlaying(true);

                    // Paints the tapped row from the flag just set, before the full redraw reaches
                    // it.
                    if ((arrayList.get(position).isPlaying())) {
                        ((ViewHolder) holder).ivPlayPause.setImageResource(R.mipmap.ic_player_pause);
                        ((ViewHolder) holder).lyItem.setBackgroundColor(activity.getResources().getColor(R.color.app_main_color));
                    } else {
                        ((ViewHolder) holder).ivPlayPause.setImageResource(R.mipmap.ic_play);
                        ((ViewHolder) holder).lyItem.setBackgroundColor(activity.getResources().getColor(R.color.profile_new_bcg));
                    }
                    // Recorded here so a second tap on the same row toggles playback even before a
                    // rebind sets it.
                    currentPlayingItemPosition = position;
                    // The full redraw clears the highlight on the previously playing row, whose
                    // flag is now false.
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    //Set onItemClickListener
    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    clickListener clickListener;

    //Interface for item clicks
    public interface clickListener {
        void onClickListener(int position, List<Episode> arrayList, ImageView imageView);
    }


    /**
     * Caches the row views; onBindViewHolder casts every holder to this type, which holds because
     * onCreateViewHolder creates only these.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView tvName;
        CustomFontTextView tvDetails;
        ImageView ivPlayPause;
        RoundedImageView imageView;
        RelativeLayout lyItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDetails = itemView.findViewById(R.id.tv_detail);
            ivPlayPause = itemView.findViewById(R.id.iv_play_pause);
            imageView = itemView.findViewById(R.id.iv_thumbnail);
            lyItem = itemView.findViewById(R.id.ly_collapsed);
        }
    }
}
