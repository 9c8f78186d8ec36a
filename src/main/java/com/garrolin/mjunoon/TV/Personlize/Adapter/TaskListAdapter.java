/*
 * Shows exactly two task rows inflated from one layout. There is no list behind them, and the
 * texts come only from the layout itself. Each time a row is bound, its claim label gets a new
 * pulsing scale animation. The animator is kept in the label's view tag so that the next bind can
 * stop it before starting another one. selectedItem only triggers a redraw, which restarts the
 * pulses.
 */
package com.garrolin.mjunoon.TV.Personlize.Adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

public class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	private final Activity activity;
	private final long minimumInterval = 1000;
    private final boolean isClickAble = false;
    private final boolean isNewsFeed = false;
    private final int sSelected = 0;
    private final boolean isDailog = false;
    private long previousClickTimestamp;
    private boolean isGrid = false;

    public TaskListAdapter(Activity _activity) {
        activity = _activity;

    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		final View view;
			view = LayoutInflater.from(activity).inflate(R.layout.task_list_item, parent, false);

		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof MyViewHolder) {
			MyViewHolder qualityViewHolder = (MyViewHolder) holder;
			// Each bind replaces the endlessly repeating animator on the claim label.
			animation(qualityViewHolder.tvClaim);
        }
	}

	public void selectedItem() {

		notifyDataSetChanged();

	}

	// Endless pulsing scale animation for the claim label
	void animation(CustomFontTextView iv){

		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.1f);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.1f);
		// The tag holds the animator from the previous bind of this view. Cancelling it first
		// stops two animators from driving the same scale at once.
		Object previous = iv.getTag();
		if (previous instanceof ObjectAnimator) {
			((ObjectAnimator) previous).cancel();
		}
		// Resetting to the resting size makes the new animator, which starts from the current
		// scale, pulse between 1 and 1.1. Without it, the pulse would start from a mid-pulse
		// value.
		iv.setScaleX(1f);
		iv.setScaleY(1f);
		ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(iv, pvhScaleX, pvhScaleY);
		// Saving the animator here is what lets the next bind find it and cancel it.
		iv.setTag(animation);
		animation.setDuration(310);

		// With INFINITE and REVERSE, the label grows from 1 to 1.1 over 310 ms, shrinks back over
		// the next 310 ms, and repeats until cancelled.
		animation.setRepeatCount(ObjectAnimator.INFINITE);
		animation.setRepeatMode(ObjectAnimator.REVERSE);
		animation.start();
	}

	@Override
	public int getItemCount() {
		// Always two rows; nothing in the adapter changes this count.
		return 2;
	}

	@Override
	public long getItemId(int id) {
		// The id equals the position, so the two rows have ids 0 and 1.
		return id;
	}

	@Override
	public int getItemViewType(int position) {

		// Each of the two positions has its own view type, 0 and 1.
		return position;
	}

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout lyItem;
        private final CustomFontTextView tvText;
        private final CustomFontTextView tvCoin;
        private final CustomFontTextView tvClaim;

        MyViewHolder(final View itemView) {
            super(itemView);
            lyItem = itemView.findViewById(R.id.ly_profile_update);
            tvText = itemView.findViewById(R.id.tv_text_profile_update);
            tvCoin = itemView.findViewById(R.id.tv_profile_update_coins_count);
            // tvClaim is the only view in the holder that binding touches.
            tvClaim = itemView.findViewById(R.id.tv_profile_update_claim);

        }
    }


    private boolean isPositionHeader(int position) {

		return position == 0;
	}


}
