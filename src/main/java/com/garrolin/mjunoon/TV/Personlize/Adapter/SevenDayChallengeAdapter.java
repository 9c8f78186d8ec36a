/*
 * Draws one row per string in the list it is given, showing the string as the day label beside a
 * coin image. The first row always gets the activated coin and every other row gets the normal
 * coin. Tapping a row's image passes the position and the whole list to the onItemClick callback,
 * which must already be set through setOnItemClick. selectedItem only redraws the rows; it changes
 * no data.
 */
package com.garrolin.mjunoon.TV.Personlize.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.util.ArrayList;

public class SevenDayChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	private final Activity activity;
	private final long minimumInterval = 1000;
    private final boolean isClickAble = false;
    private final boolean isNewsFeed = false;
    private final int sSelected = 0;
    private final boolean isDailog = false;
    /**
     * Day labels, one row each, held by reference to the caller's list.
     */
    private final ArrayList<String> ArrayList;
    private long previousClickTimestamp;
    private boolean isGrid = false;

    public SevenDayChallengeAdapter(Activity _activity, ArrayList<String> ArrayList) {
        this.ArrayList = ArrayList;
        activity = _activity;

    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final View view;
			view = LayoutInflater.from(activity).inflate(R.layout.seven_day_challenge_item, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			MyViewHolder qualityViewHolder = (MyViewHolder) holder;
			qualityViewHolder.tvDay.setText(ArrayList.get(position));
			// The highlight depends only on the position: row 0 is activated, whatever the list
			// holds.
			if (position == 0){
				qualityViewHolder.iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_day_coin_activated));
			}else
			{
				// This branch has to reset the image too, or a holder reused from row 0 would keep
				// the activated coin.
				qualityViewHolder.iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.ic_day_coin_normal));
			}
            // The listener sits on the coin image only, not the whole row, and keeps this bind's
            // position.
            qualityViewHolder.iv.setOnClickListener(new DebouncedOnClickListener(500) {
                @Override
                public void onDebouncedClick(View v) {
                    // The callback receives the adapter's own list reference together with the
                    // tapped index.
                    onItemClick.onItemClicked(position,ArrayList);
                }
            });
        }
	}

	public void selectedItem() {

		notifyDataSetChanged();

	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of failing.
		return (ArrayList == null) ? 0 : ArrayList.size();
	}

	@Override
	public long getItemId(int id) {
		// Item ids are just positions; for example, the third row has id 2.
		return id;
	}

	@Override
	public int getItemViewType(int position) {

        // Both outcomes of the condition are 0, so every row shares one view type. The element at
        // the position is still read while evaluating the condition.
        return ArrayList.get(position) != null && ArrayList.size() > 0 ? 0 : 0;
	}

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv;
        private final RelativeLayout lyItem;
        private final RelativeLayout lyMain;
        private final CustomFontTextView tvDay;

        MyViewHolder(final View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.imageView);
            lyItem = itemView.findViewById(R.id.item);
            lyMain = itemView.findViewById(R.id.main_ly);
            tvDay = itemView.findViewById(R.id.tv_day);

        }
    }


    public interface onItemClick {
        void onItemClicked(int position, ArrayList<String> arrayList);
    }

    /**
     * Set through setOnItemClick and called on every coin tap.
     */
    onItemClick onItemClick;

    private boolean isPositionHeader(int position) {

		return position == 0;
	}

    public void setOnItemClick(SevenDayChallengeAdapter.onItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

}
