/*
 * Binds a list of Guide entries into up-next cards, each showing a thumbnail, channel logo,
 * program name, viewer count, time and a reminder bell. Null entries are shown as load-more rows
 * instead of cards. Tapping a card (debounced to 1000 ms) or its bell flips that entry's alarm
 * flag. It then stores or removes a reminder through ProgramReminderUtil, cancels the pending
 * alarm, and schedules one again from the first stored reminder. The view holder also supplies
 * short slide-and-fade add and remove animations through the AnimateViewHolder hooks.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.Home_mvvm.Helper.ProgramReminderUtil;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Guide;
import com.garrolin.mjunoon.TV.R;
import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.google.android.exoplayer2.util.Log;

import customfont.views.CustomFontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import android.animation.Animator;
import jp.wasabeef.recyclerview.animators.holder.AnimateViewHolder;

public class HomeGuideUpNextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * The caller's own list, held by reference: it is read on every bind, and each Guide's alarm
     * flag is written back into it when a reminder is toggled.
     */
    ArrayList<Guide> channelArrayList;
    clickListener clickListener;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than TYPE_DATA gets the load-more layout.
     */
    private final int TYPE_DATA = 1;
    private final int TYPE_LOAD = 2;

    public HomeGuideUpNextAdapter(Activity activity, ArrayList<Guide> channelArrayList) {
        this.activity = activity;
        this.channelArrayList = channelArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            View v = LayoutInflater.from(activity).inflate(R.layout.new_item_home_guide_upnext_inner, parent, false);
            return new ChannelViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.home_load_more_item, parent, false);
            return new LoadMore(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // Load-more rows need no binding, so only data positions reach the code below.
        if (getItemViewType(position) == TYPE_DATA) {

            final ChannelViewHolder holder = (ChannelViewHolder) h;

            // The thumbnail load also gets the holder's LoaderImageView, while the channel logo
            // load passes none.
            ImageUtils.loadImage(channelArrayList.get(position).getThumbnail(), holder.ivThumnbnail, R.mipmap.iv_episode_loader, holder.loaderImageView);
            ImageUtils.loadImage(channelArrayList.get(position).getChannelBanner(), holder.ivChannelLogo, R.mipmap.iv_channel_loader);

            holder.tvChannelName.setText(channelArrayList.get(position).getProgramName());
            // The views value is concatenated as is, so 120 shows as "120 viewers".
            holder.tvChannelViewers.setText(channelArrayList.get(position).getViews() + " viewers");
            holder.tvDesc.setText(channelArrayList.get(position).getTime());


            // Both branches set an icon, so a recycled holder never keeps the previous item's bell
            // state.
            if (channelArrayList.get(position).isAlarm()) {
                holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
            } else {
                holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);
            }


            // Date and start time joined by one space form the reminder's date-time. The same
            // string plus the name, with no separator, is the key later passed to removeAlarmList:
            // date "D", start "S" and name "N" give "D S" and "D SN". These values are captured
            // once per bind and used by both click handlers.
            final String dateTime = channelArrayList.get(position).getDate() + " " + channelArrayList.get(position).getStartTime();
            final String name = channelArrayList.get(position).getProgramName();
            final String slug = channelArrayList.get(position).getSlug();
            final String thumbnail = channelArrayList.get(position).getThumbnail();

            // Toggles the reminder for this program and reschedules the earliest pending alarm
            holder.item.setOnClickListener(new DebouncedOnClickListener(1000) {
                @Override
                public void onDebouncedClick(View v) {
                    Log.e("Clcik-Debound", "yes");
                    // The branch follows the model flag at click time, not the icon, so one tap
                    // turns the reminder on and the next turns it off.
                    if (!channelArrayList.get(position).isAlarm()) {
                        // The icon and flag change before the reminder is stored, so they stay set
                        // even if the try block below throws.
                        holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
                        channelArrayList.get(position).setAlarm(true);
                        try {
                            ProgramReminderUtil util = new ProgramReminderUtil(activity);
                            // The reminder is stored first, so the list read below already
                            // contains it.
                            util.setAlarm(dateTime, name, slug, thumbnail);

                            ProgramReminderUtil util1 = new ProgramReminderUtil(activity);

                            // The pending alarm is cancelled before one is scheduled again from
                            // the stored list.
                            util1.stopAlarm(activity);

                            ProgramReminderUtil util2 = new ProgramReminderUtil(activity);

                            // Only the first stored entry is scheduled; if the list is empty,
                            // nothing is started after the cancel.
                            if (util2.getAlarmList().getModels().size() > 0) {
                                String milli = util2.getAlarmList().getModels().get(0).getDateTime();
                                // getMilliForDate turns the stored date-time string into the
                                // millisecond value handed to startAlarm.
                                long aTime = util.getMilliForDate(milli);
                                util.startAlarm(activity, aTime);
                            }
                        } catch (Exception e) {
                            // Failures are only printed, and the toast below is still shown.
                            e.printStackTrace();
                        }
                        Toast.makeText(activity, "You will be notified when " + name + " is Live", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);
                        // This branch has no try block, so an exception from ProgramReminderUtil
                        // leaves the click handler.
                        channelArrayList.get(position).setAlarm(false);

                        ProgramReminderUtil util = new ProgramReminderUtil(activity);
                        // Removal uses the date-time-plus-name key built at bind time, so it
                        // matches only a reminder stored with the same date, start time and name.
                        util.removeAlarmList(dateTime + name);

                        ProgramReminderUtil util1 = new ProgramReminderUtil(activity);

                        util1.stopAlarm(activity);


                        ProgramReminderUtil util2 = new ProgramReminderUtil(activity);

                        // If the removal emptied the list, the alarm stays cancelled.
                        if (util2.getAlarmList().getModels().size() > 0) {
                            String milli = util2.getAlarmList().getModels().get(0).getDateTime();
                            long aTime = util.getMilliForDate(milli);
                            util.startAlarm(activity, aTime);
                        }
                    }
                }
            });


            // The bell repeats the card's toggle without the 1000 ms debounce, so every tap on it
            // flips the reminder.
            holder.ivAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!channelArrayList.get(position).isAlarm()) {
                        holder.ivAlarm.setImageResource(R.drawable.ic_alaram_onn);
                        channelArrayList.get(position).setAlarm(true);
                        try {
                            ProgramReminderUtil util = new ProgramReminderUtil(activity);
                            util.setAlarm(dateTime, name, slug, thumbnail);

                            ProgramReminderUtil util1 = new ProgramReminderUtil(activity);

                            util1.stopAlarm(activity);

                            ProgramReminderUtil util2 = new ProgramReminderUtil(activity);

                            if (util2.getAlarmList().getModels().size() > 0) {
                                String milli = util2.getAlarmList().getModels().get(0).getDateTime();
                                long aTime = util.getMilliForDate(milli);
                                util.startAlarm(activity, aTime);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(activity, "You will be notified when " + name + " is Live", Toast.LENGTH_SHORT).show();

                    } else {
                        holder.ivAlarm.setImageResource(R.drawable.ic_alaram_off);
                        channelArrayList.get(position).setAlarm(false);

                        ProgramReminderUtil util = new ProgramReminderUtil(activity);
                        util.removeAlarmList(dateTime + name);

                        ProgramReminderUtil util1 = new ProgramReminderUtil(activity);

                        util1.stopAlarm(activity);


                        ProgramReminderUtil util2 = new ProgramReminderUtil(activity);

                        if (util2.getAlarmList().getModels().size() > 0) {
                            String milli = util2.getAlarmList().getModels().get(0).getDateTime();
                            long aTime = util.getMilliForDate(milli);
                            util.startAlarm(activity, aTime);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return channelArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields TYPE_LOAD: the list [g1, g2, null] binds two cards and one load-more
        // row.
        if (channelArrayList.get(position) != null && channelArrayList.size() > 0) {
            return TYPE_DATA;
        } else {
            return TYPE_LOAD;
        }
    }

    class LoadMore extends RecyclerView.ViewHolder {
        LoadMore(View v) {
            super(v);
        }
    }

    public interface clickListener {
        void onClickListener(int position, ArrayList<Guide> channelArrayList, ImageView ivAlarm);
    }

    public void setOnItemClickListener(clickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }


    /**
     * Holds one card's views and implements the AnimateViewHolder hooks.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder {
        private final LinearLayout item;
        private final ImageView ivThumnbnail;
        private final CircleImageView ivChannelLogo;
        private final CustomFontTextView tvChannelName;
        private final CustomFontTextView tvChannelViewers;
        private final CustomFontTextView tvDesc;
        private final LoaderImageView loaderImageView;
        private ImageView ivAlarm;

        public ChannelViewHolder(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            ivThumnbnail = v.findViewById(R.id.iv_thumbnails);
            ivChannelLogo = v.findViewById(R.id.imageView);
            tvChannelName = v.findViewById(R.id.tv_title);
            tvChannelViewers = v.findViewById(R.id.tv_Views);
            tvDesc = v.findViewById(R.id.tv_desc);
            loaderImageView = v.findViewById(R.id.iv_loader);
            ivAlarm = v.findViewById(R.id.ivAlarm);
        }

        /**
         * Nothing is reset before a removal, so animateRemoveImpl starts from the view's current
         * state.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        }

        /**
         * Places an incoming item half its own height above its slot and fully transparent; for a
         * 200 px card that is -100 px in Y.
         */
        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.5f);
            ViewCompat.setAlpha(itemView, 0);
        }

        /**
         * Slides the view left by half its height (not its width) while fading it out over 50 ms,
         * then reports to the animator's listener.
         */
        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            itemView.animate()
                    .translationX(-itemView.getHeight() * 0.5f)
                    .alpha(0)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }

        /**
         * Returns X, Y and alpha to their resting values in 50 ms, undoing preAnimateAddImpl and
         * any leftover X shift.
         */
        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, Animator.AnimatorListener listener) {
            itemView.animate()
                    .translationX(0)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(50)
                    .setListener(listener)
                    .start();
        }
    }
}
