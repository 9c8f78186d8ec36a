/*
 * Builds a bottom sheet whose list comes from the host activity. onCreateView copies the
 * activity's channel types behind a null "All" entry, and CategoryAdapter draws one padded text
 * row per entry. A debounced tap calls selectCategory, which filters the activity's full channel
 * list by type id, pushes the result into the activity's grid adapter, asks the activity to slide
 * to that id and dismisses the sheet. The sheet has to be shown from a RemoteChannelActivity,
 * since the cast in onCreateView would otherwise throw.
 */
package com.garrolin.mjunoon.TV.RemoteChannels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.RemoteChannels.Activities.RemoteChannelActivity;
import com.garrolin.mjunoon.TV.RemoteChannels.Adapters.RemoteGridAdapter;
import com.garrolin.mjunoon.TV.RemoteChannels.Models.ChannelTypes;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Category sheet of RemoteChannelActivity: lists "All" and the activity's channel types. A pick
 * narrows the channel grid to that type (id 0 = all, as in channelsByCat), slides the screen to
 * it through slideToCat and closes the sheet.
 */
public class BottomSheetCategoryFragment extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView; selectCategory reaches the channel list and grid through it, so it is
     * only usable once the view exists.
     */
    private RemoteChannelActivity activity;
    /**
     * Index 0 holds null for "All", and the rest mirror activity.arrayList in order.
     */
    private final ArrayList<ChannelTypes.Types> categories = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (RemoteChannelActivity) getActivity();
        // Cleared first, so a recreated view does not append a second copy of the types.
        categories.clear();
        // The null placeholder keeps adapter positions one ahead of activity.arrayList: with three
        // types, getItemCount is 4 and position 1 binds the first type.
        categories.add(null);
        categories.addAll(activity.arrayList);

        RecyclerView rvCategories = new RecyclerView(activity);
        rvCategories.setLayoutManager(new LinearLayoutManager(activity));
        rvCategories.setAdapter(new CategoryAdapter());
        return rvCategories;
    }

    /**
     * Shows only the channels of category id (0 = all) in the grid, then scrolls to them.
     */
    void selectCategory(int id) {
        ArrayList<Channel> channels = new ArrayList<>();
        // Keeps the activity's order. For id 0 every channel is copied; otherwise only channels
        // whose type id equals it are kept, e.g. id 3 keeps those of type 3.
        for (int i = 0; i < activity.arrayListChannels.size(); i++) {
            if (id == 0 || activity.arrayListChannels.get(i).getChannel_type_id() == id) {
                channels.add(activity.arrayListChannels.get(i));
            }
        }
        // If the grid has no adapter set, the filtered list is dropped, but the slide and dismiss
        // still happen.
        RecyclerView grid = activity.findViewById(R.id.rv_comments);
        RemoteGridAdapter gridAdapter = (RemoteGridAdapter) grid.getAdapter();
        if (gridAdapter != null) {
            gridAdapter.updateList(channels);
        }
        activity.slideToCat(id);
        dismiss();
    }

    /**
     * One text row per category; position 0 (null) is "All".
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tvCategory = new TextView(parent.getContext());
            tvCategory.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 16dp converted to pixels, e.g. density 2.0 gives 32px on every side.
            int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
            tvCategory.setPadding(padding, padding, padding, padding);
            // An empty anonymous subclass, since ViewHolder is abstract and the row needs no extra
            // fields.
            return new RecyclerView.ViewHolder(tvCategory) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ChannelTypes.Types category = categories.get(position);
            ((TextView) holder.itemView).setText(category == null ? "All" : category.getType());
            // Each bind sets a new listener that captures this row's category, replacing the one a
            // recycled row had; 500 is passed as the debounce interval.
            holder.itemView.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // null maps to id 0, which selectCategory treats as no filter.
                    selectCategory(category == null ? 0 : category.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
