/*
 * Fills the guide's time header, one label per item, and when enabled draws a current-time line
 * inside the slot that contains now. The slot index is twice the current hour, plus one past the
 * half hour, so each position spans 30 minutes. The line's left margin is the minutes into that
 * slot times a per-minute pixel width.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.R;

import java.util.ArrayList;

public class HorizontalHeaderAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    public static final String TAG = "AHS";
    private final ArrayList<String> items;
    private final int resLayout;
    /**
     * When false, getView never adds the time line.
     */
    private final boolean isNeedTOShowCurrentTimeView;

    public HorizontalHeaderAdapter(Context context,
                                   int resource,
                                   ArrayList<String> items,
                                   boolean isNeedTOShowCurrentTimeView) {
        super(context, resource, items);
        this.mContext = context;
        this.items = items;
        this.resLayout = resource;
        this.isNeedTOShowCurrentTimeView = isNeedTOShowCurrentTimeView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(resLayout, parent, false);
            holder = new ViewHolder();
            holder.position = position;
            holder.hour = v.findViewById(R.id.txt_tv_schedule_hour);
            holder.rlTime = v.findViewById(R.id.rlTime);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final String hour = items.get(position);

        if (hour != null) {
            holder.hour.setText(hour);
            // Runs on every bind so a recycled header cell gets the marker removed or placed for
            // its new position.
            if (isNeedTOShowCurrentTimeView)
                addTimeView(holder.rlTime, position);
        }
        return v;
    }


    private static class ViewHolder {
        int position;
        TextView hour;
        RelativeLayout rlTime;
    }

    @Override
    public int getPosition(String item) {
        return super.getPosition(item);
    }

    private void addTimeView(RelativeLayout rl, int hourPosition) {
        // The marker carries TAG; removing any earlier one first keeps recycled cells from holding
        // a line at the wrong slot or stacking several.
        View oldMarker = rl.findViewWithTag(TAG);
        if (oldMarker != null)
            rl.removeView(oldMarker);
        long currentMinute = ManagerTime.getCurrentMinutesOfDay();
        int partialSlotMinutes = (int) currentMinute % 30;
        // 135 dp in pixels is taken as one slot's width. Example: density 2 gives 270 px and 270 /
        // 30 = 9 px per minute; a minutes-of-day value of 860 leaves 860 % 30 = 20, so the line
        // sits 180 px in.
        int v = (int) (135 * Resources.getSystem().getDisplayMetrics().density);
        int eachMinuteWidth = v / 30;
        // Example: hour 14 at minute 20 gives position 28; at minute 45 it becomes 29.
        int position = ManagerTime.getCurrentHour() * 2;

        if (ManagerTime.getCurrentMinutes() > 30)
            position++;

        if (position == hourPosition)
            rl.addView(timeView(eachMinuteWidth * partialSlotMinutes));
    }

    private View timeView(int margin) {
        // The line fills the slot's height at its own width, shifted from the slot's left edge by
        // margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View v = View.inflate(mContext, R.layout.tv_guide_time_line, null);
        params.setMargins(margin, 0, 0, 0);
        v.setLayoutParams(params);
        v.setTag(TAG);
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
