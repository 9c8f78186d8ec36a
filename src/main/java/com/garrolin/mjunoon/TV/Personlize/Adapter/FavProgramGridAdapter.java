/*
 * Shows a grid of programs, each with its thumbnail and name, where the user can mark programs as
 * selected. Each bound row reports a tap to the onItemClick callback as its position. The caller
 * responds with selectedItem, which toggles the flag, or deSelectedItem, which clears it. Both
 * change the Program object in the shared list and then redraw all rows, so the next bind shows
 * the new state. getList returns that same list, letting the caller collect the flagged programs
 * afterwards. The callback must be set through setOnItemClick before any row is tapped.
 */
package com.garrolin.mjunoon.TV.Personlize.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class FavProgramGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Target of every row tap; left unset until setOnItemClick is called.
     */
    onItemClick onItemClick;
    boolean isClicked = false;
    /**
     * Held by reference, so flags set here are visible to whoever passed the list in.
     */
    List<Program> programList;
    private final Activity activity;

    public FavProgramGridAdapter(Activity activity, List<Program> programList) {
        this.activity = activity;
        this.programList = programList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_pick_fav_program_new, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The captured position comes from this bind. Because changes go through
            // notifyDataSetChanged, all rows are rebound and the value is refreshed.
            myViewHolder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    onItemClick.onItemClicked(position);

                }
            });
            // Programs show their thumbnail instead of a banner, and use the program loader mipmap
            // as the placeholder.
            ImageUtils.loadImage(programList.get(position).getThumbnail(), myViewHolder. ivChannel,R.mipmap.iv_program_loader);
            myViewHolder.tvHeading.setText(programList.get(position).getName());

            // Alpha and both overlays are set in both branches, so a reused holder never keeps
            // another row's selection state.
            if (programList.get(position).isSelected()) {
                myViewHolder.ivChannel.setAlpha(0.2f);
                myViewHolder.ivSelection.setVisibility(View.VISIBLE);
                myViewHolder.ivSelectionCheck.setVisibility(View.VISIBLE);

            } else {
                myViewHolder.ivChannel.setAlpha(1f);
                myViewHolder.ivSelection.setVisibility(View.GONE);
                myViewHolder.ivSelectionCheck.setVisibility(View.GONE);
            }

        }
    }

    public void selectedItem(int p) {
        // Inverts the current flag. For example, a selected program becomes unselected, so tapping
        // the same item twice restores it.
        programList.get(p).setSelected(!programList.get(p).isSelected());
        notifyDataSetChanged();
    }

    public void deSelectedItem(int p) {
        // Can only clear a selection, never set one. The refresh runs even when nothing changed.
        if (programList.get(p).isSelected()){
            programList.get(p).setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public void setOnItemClick(FavProgramGridAdapter.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public List<Program> getList() {
        return programList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView ivChannel,ivSelection;
        CustomFontTextView tvHeading;
        ImageView ivSelectionCheck;
        RelativeLayout lyMain;

        MyViewHolder(View itemView) {
            super(itemView);

            lyMain = itemView.findViewById(R.id.ly_main);
            // This view is named ivChannel but is bound to the thumbnail view in this layout.
            ivChannel = itemView.findViewById(R.id.iv_thumbnails);
            // FIT_XY stretches the thumbnail to the view's bounds and ignores its aspect ratio.
            ivChannel.setScaleType(ImageView.ScaleType.FIT_XY);
            tvHeading = itemView.findViewById(R.id.tv_heading_text);
            ivSelection = itemView.findViewById(R.id.iv_selection);
            ivSelectionCheck = itemView.findViewById(R.id.iv_selection_check);

            // Hidden at creation. Binding decides whether they show.
            ivSelection.setVisibility(View.GONE);
            ivSelectionCheck.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are pooled per row index rather than
        // shared.
        return position;
    }

    public interface onItemClick {
        void onItemClicked(int position);
    }


}
