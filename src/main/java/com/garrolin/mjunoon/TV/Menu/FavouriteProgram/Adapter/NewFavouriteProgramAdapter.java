/*
 * Binds a list of Program objects to rows inflated from item_fav_program, each showing the name,
 * program type and a thumbnail loaded through ImageUtils with a loader placeholder. A row tap is
 * debounced to 500 ms and forwarded, with the row position and the whole list, to the
 * itemClickListener registered through setOnItemClickListener. Each position reports its own view
 * type, so RecyclerView only reuses a holder for the same position.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteProgram.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.R;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.List;

public class NewFavouriteProgramAdapter extends RecyclerView.Adapter<NewFavouriteProgramAdapter.MyViewHolder> {

    private final Activity activity;
    private final int TYPE_DATA = 0;
    private final int TYPE_LOAD = 1;
    /**
     * Held by reference as passed in; a null list is reported as zero rows.
     */
    private final List<Program> favProgramList;

    public NewFavouriteProgramAdapter(Activity activity, List<Program> favProgramList) {
        this.activity = activity;
        this.favProgramList = favProgramList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).
                inflate(R.layout.item_fav_program, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        viewHolder.tvTitle.setText(favProgramList.get(position).getName());
        viewHolder.tvDesc.setText(favProgramList.get(position).getProgram_type());
        ImageUtils.loadImage(favProgramList.get(position).getThumbnail(), viewHolder.iv, R.mipmap.iv_program_loader);
        // Each bind replaces the row's previous click listener, and the callback reads the
        // itemClickListener field only when tapped, so a listener registered after binding still
        // receives clicks.
        viewHolder.item.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                itemClickListener.onItemClickListener(position, favProgramList);
            }
        });
        // Only the final row hides its divider, and since view types equal positions, that hidden
        // state stays with the last row's holder instead of showing up on other rows.
        if(position == favProgramList.size()-1) {
            viewHolder.vSeperator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (favProgramList == null) ? 0 : favProgramList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the program, so an id refers to a different program if the
        // list order changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type: with 10 programs there are 10
        // types and no holder moves between rows, while onCreateViewHolder ignores the type and
        // inflates the same layout each time.
        return position;
    }

    public interface itemClickListener {

        void onItemClickListener(int position, List<Program> arrayList);
    }

    NewFavouriteProgramAdapter.itemClickListener itemClickListener;

    public void setOnItemClickListener(NewFavouriteProgramAdapter.itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView iv;
        private final CustomFontTextView tvTitle, tvDesc;
        private final RelativeLayout item;
        private final View vSeperator;

        /**
         * Looks up the divider, image, container and both text views once, so each bind only sets
         * values.
         */
        MyViewHolder(View view) {
            super(view);
            vSeperator = view.findViewById(R.id.v_seperator);
            iv = view.findViewById(R.id.imageView);
            item = view.findViewById(R.id.ly_main);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);

        }
    }
}
