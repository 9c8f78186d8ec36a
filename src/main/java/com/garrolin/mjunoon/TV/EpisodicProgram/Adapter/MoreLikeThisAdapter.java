/*
 * Shows related programmes in a RecyclerView as rounded thumbnail cards with a title, and filters
 * them by name. The constructor keeps the given list as both the full list and the displayed list.
 * The Filter replaces the displayed list when a result is published and rebinds all rows. A tap
 * sends the position and the tapped item to a single listener, and getList always returns the
 * full, unfiltered list.
 */
package com.garrolin.mjunoon.TV.EpisodicProgram.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.EpisodicProgram.Model.ResponseSingleProgramModel;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.makeramen.roundedimageview.RoundedImageView;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class MoreLikeThisAdapter extends RecyclerView.Adapter<MoreLikeThisAdapter.ChannelViewHolder> implements Filterable {

    /**
     * Full list held by reference from the caller; filtering reads from it and never reassigns it.
     */
    private final List<ResponseSingleProgramModel.MoreLikeProgram> moreLikeProgramList;
    /**
     * Displayed list. It is the same object as the full list until a non-empty query publishes a
     * new one.
     */
    private List<ResponseSingleProgramModel.MoreLikeProgram> filteredMoreLikeProgramList;
    Activity activity;
    clickListener clickListener;


    public MoreLikeThisAdapter(Activity activity,  List<ResponseSingleProgramModel.MoreLikeProgram> mList) {
        this.activity = activity;
        moreLikeProgramList = mList;
        filteredMoreLikeProgramList = mList;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
            // Only one row layout exists, so viewType is ignored.
            view = LayoutInflater.from(activity).inflate(R.layout.item_program_new, parent, false);
            return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {

        holder.tvTitle.setText(filteredMoreLikeProgramList.get(position).getName());
        ImageUtils.loadImage(filteredMoreLikeProgramList.get(position).getThumbnail(), holder.ivThumbnail,
                          R.mipmap.iv_program_loader, holder.ivLoader);
        // setOnItemClickListener must have run before the first tap, because the listener is
        // invoked directly. The position and the item looked up from the displayed list both refer
        // to the row that is shown.
        holder.lyMain.setOnClickListener(v -> clickListener.onClickListener(position, filteredMoreLikeProgramList.get(position)));

    }

    @Override
    public int getItemCount() {
        return filteredMoreLikeProgramList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<ResponseSingleProgramModel.MoreLikeProgram> result;
                if (charString.isEmpty()) {
                    result = moreLikeProgramList;
                } else {
                    ArrayList<ResponseSingleProgramModel.MoreLikeProgram> filteredList = new ArrayList<>();
                    for (ResponseSingleProgramModel.MoreLikeProgram row : moreLikeProgramList) {
                        // Case-insensitive substring match, so "kid" keeps "Kids Corner". Every
                        // entry and its name must be non-null, because neither is checked here.
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    result = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // An empty query publishes the original list object again, so clearing the search
                // restores the full list.
                filteredMoreLikeProgramList = (ArrayList<ResponseSingleProgramModel.MoreLikeProgram>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    /**
     * Always returns the full list, whatever filter is currently applied.
     */
    public List<ResponseSingleProgramModel.MoreLikeProgram> getList(){
        return moreLikeProgramList;
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView ivThumbnail;
        private final CustomFontTextView tvTitle;
        private final RelativeLayout lyMain;
        private final LoaderImageView ivLoader;

        ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_thumbnails);
            // Rounds the thumbnail corners once per holder instead of on each bind.
            ivThumbnail.setCornerRadius(5.0f);
            lyMain = itemView.findViewById(R.id.ly_main);
            tvTitle = itemView.findViewById(R.id.tv_heading_text);
            ivLoader = itemView.findViewById(R.id.iv_loader);

        }
    }

    public void setOnItemClickListener(clickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Called with the position in the displayed list and the programme at that position.
     */
    public interface clickListener {
        void onClickListener(int position,ResponseSingleProgramModel.MoreLikeProgram moreLikeProgram);
    }

}
