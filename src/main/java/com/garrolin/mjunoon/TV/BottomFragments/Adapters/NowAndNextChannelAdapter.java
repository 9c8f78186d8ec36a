/*
 * Binds a channel's guide entries to rows showing the title, the time, a thumbnail and an alarm
 * toggle, and turns taps into program reminders. Tapping either the alarm icon or the whole row
 * flips the entry's alarm flag. It then asks ProgramReminderUtil to add or remove the reminder and
 * stop the pending alarm. If any reminders remain, it starts an alarm for the first model in the
 * stored list. The RecyclerView reference kept by the attach and detach callbacks lets the
 * self-reposting refresh end once the list is gone.
 */
package com.garrolin.mjunoon.TV.BottomFragments.Adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;

import customfont.views.CustomFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lists the current and upcoming programs of a channel. Row 0 shows "Watching" while the clock is
 * inside its start and end time, and the alarm icon otherwise. Every other row always shows the
 * alarm icon. Once a row is bound, the adapter redraws all rows every 5 seconds while the list is
 * attached to a window.
 */
public class NowAndNextChannelAdapter extends RecyclerView.Adapter<NowAndNextChannelAdapter.ProgramViewHolder> {
    private final Activity activity;
    /**
     * Row 0 is treated as the current slot; the click handlers change the entries' alarm flags in
     * place.
     */
    private ArrayList<Guide> upnext;
    /**
     * True while a refresh chain is pending; it is reset only when a tick finds the list detached.
     */
    private boolean refreshScheduled;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private RecyclerView recyclerView;

    public NowAndNextChannelAdapter(Activity activity, ArrayList<Guide> episodeList_upnext) {
        this.activity = activity;
        this.upnext = episodeList_upnext;
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.now_and_next_item_channel, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {


        if (upnext != null ) {
            if(position==0){

                // Both branches set both views, because a recycled holder keeps whatever the
                // previous row left visible.
                if (betweenTime(upnext.get(0).getStartTime(), upnext.get(0).getEndTime())) {
                    holder.tvWatch.setVisibility(View.VISIBLE);
                    holder.tvWatch.setText("Watching");
                    holder.ivAlarm.setVisibility(View.GONE);
                }else{
                    holder.tvWatch.setVisibility(View.GONE);
                    holder.ivAlarm.setVisibility(View.VISIBLE);
                }
            }else{
                // A holder recycled from row 0 may still show Watching, so other rows hide it
                // explicitly.
                holder.tvWatch.setVisibility(View.GONE);
                holder.ivAlarm.setVisibility(View.VISIBLE);
            }
        }
        holder.tvTitle.setText(upnext.get(position).getProgramName());

        holder.tv_desc.setText("" + upnext.get(position).getTime());
        ImageUtils.loadImage(upnext.get(position).getThumbnail(), holder.iv, R.mipmap.iv_episode_loader, holder.loaderImageView);


        holder.tv_desc.setText(upnext.get(position).getTime());

        // The icon follows the entry's in-memory alarm flag, which the click handlers below
        // toggle; it is not reread from ProgramReminderUtil here.
        if (upnext.get(position).isAlarm()) {
            holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
        } else {
            holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);
        }

        // The reminder key parts are captured at bind time: getDate(), a space, then
        // getStartTime(). This is the string passed to setAlarm.
        String date = upnext.get(position).getDate() + " " + upnext.get(position).getStartTime();
        String programName = upnext.get(position).getProgramName();
        String programAlias = upnext.get(position).getSlug();
        String Thumbnail = upnext.get(position).getThumbnail();


        // Tapping the alarm icon runs the same toggle as a tap on the row below, but with a plain
        // listener and no debounce.
        holder.ivAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The entry's flag decides whether this tap adds or removes the reminder; flipping
                // it keeps later binds and the 5-second redraws on the new icon.
                if (!upnext.get(position).isAlarm()) {

                    holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
                    upnext.get(position).setAlarm(true);

                    // Any exception from adding or rescheduling is printed and swallowed, so the
                    // flag and icon stay on and the toast still shows.
                    try {

                        // Each step builds a fresh ProgramReminderUtil on the activity. After
                        // adding, the alarm is stopped, then restarted for the first stored
                        // model's date-time, converted by getMilliForDate.
                        new ProgramReminderUtil(activity).setAlarm(date, programName, programAlias, Thumbnail);

                        new ProgramReminderUtil(activity).stopAlarm(activity);

                        if (new ProgramReminderUtil(activity).getAlarmList().getModels().size() > 0) {
                            new ProgramReminderUtil(activity).startAlarm(activity, new ProgramReminderUtil(activity).getMilliForDate(new ProgramReminderUtil(activity).getAlarmList().getModels().get(0).getDateTime()));
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                    Toast.makeText(activity, "You will be notified when " + programName + " is Live", Toast.LENGTH_SHORT).show();


                } else {
                    holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);

                    upnext.get(position).setAlarm(false);

                    // The removal key is the date-time string with the program name appended and
                    // no separator; for example, "D T" plus "Name" gives "D TName".
                    new ProgramReminderUtil(activity).removeAlarmList(date+programName);
                    // This branch has no try block, so an exception from removing or rescheduling
                    // leaves this handler.
                    new ProgramReminderUtil(activity).stopAlarm(activity);

                    // The alarm is restarted for the first remaining reminder; if none are left,
                    // it stays stopped.
                    if (new ProgramReminderUtil(activity).getAlarmList().getModels().size() > 0) {
                        new ProgramReminderUtil(activity).startAlarm(activity, new ProgramReminderUtil(activity).getMilliForDate(new ProgramReminderUtil(activity).getAlarmList().getModels().get(0).getDateTime()));
                    }


                }

            }
        });

        // A row tap runs the same toggle as the alarm icon, but through
        // DebouncedOnClickListener(1000).
        holder.lyItem.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {

                if (!upnext.get(position).isAlarm()) {

                    holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
                    upnext.get(position).setAlarm(true);

                    try {

                        new ProgramReminderUtil(activity).setAlarm(date, programName, programAlias, Thumbnail);

                        new ProgramReminderUtil(activity).stopAlarm(activity);

                        if (new ProgramReminderUtil(activity).getAlarmList().getModels().size() > 0) {
                            new ProgramReminderUtil(activity).startAlarm(activity, new ProgramReminderUtil(activity).getMilliForDate(new ProgramReminderUtil(activity).getAlarmList().getModels().get(0).getDateTime()));
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                    Toast.makeText(activity, "You will be notified when " + programName + " is Live", Toast.LENGTH_SHORT).show();


                } else {
                    holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);

                    upnext.get(position).setAlarm(false);
                    new ProgramReminderUtil(activity).removeAlarmList(date+programName);
                    new ProgramReminderUtil(activity).stopAlarm(activity);

                    if (new ProgramReminderUtil(activity).getAlarmList().getModels().size() > 0) {
                        new ProgramReminderUtil(activity).startAlarm(activity, new ProgramReminderUtil(activity).getMilliForDate(new ProgramReminderUtil(activity).getAlarmList().getModels().get(0).getDateTime()));
                    }


                }

            }
        });
        // The periodic refresh is started only once, not on every bind
        if (!refreshScheduled) {
            refreshScheduled = true;
            // The no-argument Handler binds to the looper of the thread running onBindViewHolder,
            // so notifyDataSetChanged runs on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The loop ends once the adapter is detached or the list leaves the window.
                    // Resetting the flag lets the next bind start a new loop.
                    if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
                        refreshScheduled = false;
                        return;
                    }
                    // Rebinding every row re-runs betweenTime for row 0, which is how Watching
                    // appears or disappears as time passes without new data.
                    notifyDataSetChanged();

                    // Reposts the same Runnable, so the single chain continues while the list
                    // stays attached.
                    handler.postDelayed(this, 5000);
                }
            }, 5000);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null; its size is read directly.
        return upnext.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the refresh Runnable can check whether the list is still attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Clearing it makes the next refresh tick end the loop.
        this.recyclerView = null;
    }

    //Set onItemClickListener
    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    clickListener clickListener;

    //Interface for item clicks
    public interface clickListener {
        void onClickListener(int position, Guide arrayList, ImageView imageView);
    }

    /**
     * Parses the start time, the end time and ManagerTime.getCurrentTime() as HH:mm:ss, so all
     * three fall on the same day. It returns true only when now is strictly after the start and
     * strictly before the end. For example, with a slot of 20:00:00 to 21:00:00, a current time of
     * 20:30:00 gives true and 20:00:00 gives false. For a slot such as 23:00:00 to 01:00:00, the
     * end comes before the start, so the result is false.
     */
    private boolean betweenTime(String start_Time, String end_Time) {
        try {
            Date programStart = new SimpleDateFormat("HH:mm:ss").parse(start_Time);
            Calendar calendarStart1 = Calendar.getInstance();
            calendarStart1.setTime(programStart);
            calendarStart1.add(Calendar.DATE, 1);

            Date programEnd = new SimpleDateFormat("HH:mm:ss").parse(end_Time);
            Calendar calendarEnd1 = Calendar.getInstance();
            calendarEnd1.setTime(programEnd);
            calendarEnd1.add(Calendar.DATE, 1);

            Date current = new SimpleDateFormat("HH:mm:ss").parse(ManagerTime.getCurrentTime());
            Calendar calendarCurrnet1 = Calendar.getInstance();
            calendarCurrnet1.setTime(current);
            calendarCurrnet1.add(Calendar.DATE, 1);

            Date currentTimePlusOne = calendarCurrnet1.getTime();

            if (currentTimePlusOne.after(calendarStart1.getTime()) && currentTimePlusOne.before(calendarEnd1.getTime())) {
                return true;
            } else {

                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so unparseable times leave row 0 showing the alarm
        // icon.
        return false;
    }


    public class ProgramViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView tvTitle;
        private final TextView tv_desc;
        private final TextView tvWatch;
        private final LinearLayout lyItem;
        private final ImageView iv;
        private final ImageView ivAlarm;
        private final LoaderImageView loaderImageView;

        public ProgramViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tv_title);
            tvWatch = itemView.findViewById(R.id.tvWatch);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ivAlarm = itemView.findViewById(R.id.ivAlarm);
            iv = itemView.findViewById(R.id.imageView1);
            lyItem = itemView.findViewById(R.id.item);
            loaderImageView = itemView.findViewById(R.id.iv_loader);

        }
    }
}
