/*
 * Binds a list of Program objects to a RecyclerView grid, inflating a program tile for non-null
 * entries and a load-more row for null entries. Each tile shows the thumbnail and name, dims the
 * thumbnail and reveals the selection overlays when the program is marked selected, and forwards
 * taps to the callback set through setOnItemClick. selectedItem and deSelectedItem change the
 * selected flag on the list's Program objects in place and then redraw every row, and getList
 * returns that same list reference.
 */
package com.garrolin.mjunoon.TV.DetailsFragments.Adapters;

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

public class AllProgramGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    List<Program> programList;
    boolean isClicked = false;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the program tile
     * only for TYPE_DATA and the load-more layout for anything else.
     */
    private final int TYPE_DATA = 1, TYPE_LOAD = 2;

    public AllProgramGridAdapter(Activity activity, List<Program> programList) {
        this.activity = activity;
        this.programList = programList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_DATA) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_pick_fav_program_new, parent, false);

            return new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.load_more_item, parent, false);
            return new AllProgramGridAdapter.LoadMore(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof AllProgramGridAdapter.MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) holder1;

            // The tap listener is a DebouncedOnClickListener built with 500 and reports the bound
            // position with its Program, so setOnItemClick has to be called before the first tap
            // or onItemClick is still null.
            holder.lyMain.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    onItemClick.onItemClicked(position, programList.get(position));
                }
            });
            ImageUtils.loadImage(programList.get(position).getThumbnail(), holder.ivChannel, R.mipmap.iv_program_loader);
            holder.tvHeading.setText(programList.get(position).getName());


            // Both branches set alpha and overlay visibility because holders are recycled: a
            // holder last bound to a selected program would otherwise keep its 0.2 alpha and check
            // mark.
            if (programList.get(position).isSelected()) {
                holder.ivChannel.setAlpha(0.2f);
                holder.ivSelection.setVisibility(View.VISIBLE);
                holder.ivSelectionCheck.setVisibility(View.VISIBLE);

            } else {
                holder.ivChannel.setAlpha(1f);
                holder.ivSelection.setVisibility(View.GONE);
                holder.ivSelectionCheck.setVisibility(View.GONE);

            }
        }
    }

    public void selectedItem(int i) {

        // Toggles rather than sets: calling twice on the same index leaves the program unselected
        // again.
        programList.get(i).setSelected(!programList.get(i).isSelected());
        notifyDataSetChanged();


    }

    public void deSelectedItem(int i) {

        // Only ever clears the flag; an unselected item stays unselected, but every row is still
        // redrawn.
        if (programList.get(i).isSelected()) {
            programList.get(i).setSelected(false);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A null entry in the list yields TYPE_LOAD, which is how a load-more row is placed in the
        // grid.
        if (programList.get(position) != null && programList.size() > 0) {
            type = TYPE_DATA;
        } else {
            type = TYPE_LOAD;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return programList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lyMain;
        RoundedImageView ivChannel;
        CustomFontTextView tvHeading;
        RoundedImageView ivSelection;
        ImageView ivSelectionCheck;

        MyViewHolder(View view) {
            super(view);
            lyMain = view.findViewById(R.id.ly_main);
            ivChannel = view.findViewById(R.id.iv_thumbnails);
            // FIT_XY stretches the thumbnail to the view's bounds instead of keeping its aspect
            // ratio.
            ivChannel.setScaleType(ImageView.ScaleType.FIT_XY);
            tvHeading = view.findViewById(R.id.tv_heading_text);
            ivSelection = view.findViewById(R.id.iv_selection);
            ivSelectionCheck = view.findViewById(R.id.iv_selection_check);
            // Overlays start hidden; onBindViewHolder then shows or hides them per program.
            ivSelection.setVisibility(View.GONE);
            ivSelectionCheck.setVisibility(View.GONE);
        }

    }

    /**
     * Callback for tile taps; it stays null until setOnItemClick is called.
     */
    AllProgramGridAdapter.onItemClick onItemClick;

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface onItemClick {
        void onItemClicked(int pos, Program programMainArray);
    }

    public List<Program> getList() {
        return programList;
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View itemView) {
            super(itemView);
        }
    }
}
