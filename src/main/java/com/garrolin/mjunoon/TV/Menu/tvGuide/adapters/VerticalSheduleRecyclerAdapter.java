package com.garrolin.mjunoon.TV.Menu.tvGuide.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.ChannelModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.multiscrol.HorizontalListView;
import com.garrolin.mjunoon.TV.R;

import java.util.ArrayList;

/**
 * The guide's grid: one row per channel, each a HorizontalListView of that channel's schedule
 * cells (AdapterHorizontalSchedule). The rows and the time header scroll sideways together: one
 * shared position, in pixels from midnight, where schedule_hour_width pixels are 30 minutes.
 * Whichever list the user drags or flings leads, and every other list is moved to its position.
 */
public class VerticalSheduleRecyclerAdapter extends RecyclerView.Adapter<VerticalSheduleRecyclerAdapter.RowViewHolder> {
    private static final String TAG = "VSRA";
    private static final long SLOT_MILLIS = 30 * 60 * 1000L;

    private final Activity activity;
    private final ArrayList<ChannelModel> channels;
    private final ArrayList<HorizontalListView> horizontalListViews = new ArrayList<>();
    private final SyncedHorizontalScrollListener syncedHorizontalScrollListener = new SyncedHorizontalScrollListener();
    /**
     * The shared sideways position of all lists.
     */
    private int currentX = 0;

    public VerticalSheduleRecyclerAdapter(Activity activity, ArrayList<ChannelModel> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    /**
     * Adds a list (a row, or the time header) to the group that scrolls together, and moves it to
     * the group's position.
     */
    public void addHorizontalScrollView(HorizontalListView listView) {
        if (!horizontalListViews.contains(listView)) {
            horizontalListViews.add(listView);
        }
        listView.scrollTo(currentX, 0);
    }

    public SyncedHorizontalScrollListener getSyncedHorizontalScrollListener() {
        return syncedHorizontalScrollListener;
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tvguide_row_schedule, parent, false);
        RowViewHolder holder = new RowViewHolder(view);
        holder.hlvSchedule.setOnScrollStateChangedListener(syncedHorizontalScrollListener);
        holder.hlvSchedule.setOnTouchListener(syncedHorizontalScrollListener);
        addHorizontalScrollView(holder.hlvSchedule);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowViewHolder holder, int position) {
        ChannelModel channel = channels.get(position);
        holder.hlvSchedule.setTag(position);
        holder.hlvSchedule.setAdapter(new AdapterHorizontalSchedule(activity, R.layout.tvguide_schedule_item, channel));
        holder.hlvSchedule.scrollTo(currentX, 0);
        ImageUtils.loadImage(channel.getBanner(), holder.ivChannel, R.mipmap.iv_slider_loader);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        HorizontalListView hlvSchedule;
        ImageView ivChannel;

        RowViewHolder(@NonNull View itemView) {
            super(itemView);
            hlvSchedule = itemView.findViewById(R.id.hlv_schedule);
            ivChannel = itemView.findViewById(R.id.ivChannel);
        }
    }

    /**
     * Keeps the lists in step, and moves them all to a time or by whole 30 minute slots.
     */
    public class SyncedHorizontalScrollListener implements View.OnTouchListener, HorizontalListView.OnScrollStateChangedListener {
        private HorizontalListView leader;

        /**
         * A touch on any list stops the others' flings. The touch itself is left to the list.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                for (HorizontalListView listView : horizontalListViews) {
                    if (listView != v) {
                        listView.stopFling();
                    }
                }
            }
            return false;
        }

        /**
         * The list the user starts to drag leads until it comes to rest.
         */
        @Override
        public void onScrollStateChanged(HorizontalListView view, int scrollState) {
            if (scrollState == HorizontalListView.SCROLL_STATE_TOUCH_SCROLL) {
                leader = view;
            } else if (scrollState == HorizontalListView.SCROLL_STATE_IDLE && leader == view) {
                leader = null;
            }
        }

        @Override
        public void onScrollChanged(HorizontalListView view, int scrollX) {
            if (leader == null || leader == view) {
                scrollAllTo(scrollX, view);
            }
        }

        /**
         * Scrolls every list so that time on date is at the left edge, e.g. 17:00 is 34 slots
         * from midnight. A time that does not parse leaves the lists where they are.
         */
        public void gotoSpecificTime(String time, String date, HorizontalListView listView) {
            try {
                long millis = ManagerTime.getMilliForDate(time, date) - ManagerTime.getFirstMilliOfDay(date);
                scrollAllTo((int) (millis * slotWidth() / SLOT_MILLIS), null);
            } catch (Exception e) {
                Log.e(TAG, "Error", e);
            }
        }

        /**
         * Scrolls every list count slots of 30 minutes later.
         */
        public void next(int count, HorizontalListView listView) {
            scrollAllTo(listView.getScrollX() + count * slotWidth(), null);
        }

        /**
         * Scrolls every list count slots of 30 minutes earlier.
         */
        public void previous(int count, HorizontalListView listView) {
            scrollAllTo(Math.max(0, listView.getScrollX() - count * slotWidth()), null);
        }

        private int slotWidth() {
            return (int) activity.getResources().getDimension(R.dimen.schedule_hour_width);
        }

        private void scrollAllTo(int x, HorizontalListView source) {
            currentX = x;
            for (HorizontalListView listView : horizontalListViews) {
                if (listView != source) {
                    listView.scrollTo(x, 0);
                }
            }
        }
    }
}
