/*
 * Lays out one channel's schedule as a horizontal row of program cells whose widths are
 * proportional to airtime, with entries that run past the end of the selected day clipped to it.
 * Each bound cell stores its program's PlayerModel as JSON in the container's tag. The
 * HorizontalListView simple-click callback parses that tag back and, for programs that have
 * already started, hands it to MainActivity for playback. Dummy entries render as blank filler.
 * The info icon opens a dialog built by showInfoDialogue from the channel and the entry at the
 * holder's current position.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.FrontEngine;
import com.garrolin.mjunoon.TV.Helpers.ImageUtils;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.Menu.tvGuide.ManagerTime;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragment;
import com.garrolin.mjunoon.TV.Menu.tvGuide.TvGuideFragmentSimple;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.ChannelModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.PlayerModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.models.ScheduleModel;
import com.garrolin.mjunoon.TV.Menu.tvGuide.multiscrol.HorizontalListView;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.MyUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

/**
 * ArrayAdapter backed by the channel's schedule list; the whole channel is kept as well so its
 * name and description can reach the info dialog.
 */
public class AdapterHorizontalSchedule extends ArrayAdapter<ScheduleModel> {
    private final Context mContext;
    public static final String TAG = "AHS";
    private final ChannelModel items;
    private final int resLayout;
    public OnWatchClick mListener;
    /**
     * End of the selected day, compared directly with each entry's end hour and subtracted from
     * its start hour to clip widths.
     */
    private long lastMilliOfDay;

    public AdapterHorizontalSchedule(Context context, int resource, ChannelModel items) {
        super(context, resource, items.getSchedule());
        this.mContext = context;
        this.items = items;
        this.resLayout = resource;
        try {
            // Computed once for the selected date of whichever guide is showing (the simple guide
            // is the one reached). If this throws, the field keeps its default of 0.
            lastMilliOfDay = ManagerTime.getLastMilliOfDay(TvGuideFragmentSimple.date != null ? TvGuideFragmentSimple.date : TvGuideFragment.date);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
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
            holder.container =  v.findViewById(R.id.ll_schedule_item_container);
            holder.llClicker = v.findViewById(R.id.llClicker);
            holder.ivProgram = v.findViewById(R.id.ivProgram);
            holder.tvTitle = v.findViewById(R.id.tvTitle);
            holder.rlWatch = v.findViewById(R.id.rlWatch);
            holder.tvWatch = v.findViewById(R.id.tvWatch);
            holder.ivInfo = v.findViewById(R.id.ivInfo);
            holder.ivPlay = v.findViewById(R.id.ivPlay);
            holder.endLine = v.findViewById(R.id.endLine);

            // Effectively final copy so the anonymous listeners below can capture the holder.
            final ViewHolder finalHolder = holder;
            // Reads the entry through finalHolder.position at click time rather than the position
            // captured at inflation, so after recycling the dialog shows the program now bound to
            // this cell.
            holder.ivInfo.setOnClickListener(new DebouncedOnClickListener(100) {
                @Override
                public void onDebouncedClick(View v) {
                    showInfoDialogue((Activity) mContext
                            , items.getSchedule().get(
                                    finalHolder.position).getImage()
                            , items.getName()
                            , items.getSchedule().get(finalHolder.position).getName()
                            , items.getDesc());
                }
            });

            ((HorizontalListView) parent ).setOnSimpleClickListener(new HorizontalListView.OnSimpleClickListener() {
                @Override
                public View onSimpleClick(View v) {
                    Log.d("----",""+v.getTag().toString());
                    // Any failure here, such as a tag that does not parse into a PlayerModel, is
                    // swallowed and the click does nothing; programs whose start is still in the
                    // future are ignored as well.
                    try {
                        PlayerModel playerModel = new Gson().fromJson(v.getTag().toString(), PlayerModel.class);
                        if (!ManagerTime.isFutureDate(playerModel.getStartTime(), playerModel.getStartDate()))
                            ((MainActivity) mContext).playerItemClicked(playerModel,
                                    FrontEngine.getInstance().imageViewToGetBitmap(finalHolder.ivProgram));
                    } catch (Exception e) {

                    }
                    return null;
                }
            });
            ((HorizontalListView) parent ).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(mContext,""+position, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Set on every bind, not only at inflation, because the info click reads it; a recycled
        // view would otherwise keep the position it was created for.
        holder.position = position;

        final ScheduleModel scheduleModel = items.getSchedule().get(position);

        // A null entry leaves the recycled cell exactly as it was last bound.
        if (scheduleModel != null) {
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            long eachProgramTimeInSecond;

            // An entry running past midnight is cut at the end of the day.
            if (lastMilliOfDay < scheduleModel.getEndHour()) {
                // The difference is divided by 1000 to get seconds. Example: if the day ends
                // 1800000 ms after the program starts, this gives 1800 seconds, one half-hour
                // slot.
                eachProgramTimeInSecond = (int) ((lastMilliOfDay - scheduleModel.getStartHour()) / 1000);
            } else {
                eachProgramTimeInSecond = scheduleModel.getDuration();
            }

            // item width scales with program length; schedule_hour_width covers a 30 minute slot
            double calculateSingleProgramHourRatio = eachProgramTimeInSecond / (30.00 * 60.00);
            double v1 = calculateSingleProgramHourRatio * mContext.getResources().getDimension(R.dimen.schedule_hour_width);
            params.width = (int) v1;
            holder.container.setLayoutParams(params);
            // Dummy cells keep their computed width as filler but hide every child and carry an
            // empty tag instead of player JSON.
            if (scheduleModel.isDummy()) {
                holder.ivProgram.setVisibility(View.INVISIBLE);
                holder.tvTitle.setVisibility(View.INVISIBLE);
                holder.rlWatch.setVisibility(View.INVISIBLE);
                holder.tvWatch.setVisibility(View.INVISIBLE);
                holder.ivInfo.setVisibility(View.INVISIBLE);
                holder.endLine.setVisibility(View.INVISIBLE);
                holder.container.setBackgroundResource(R.color.tv_guide_schedule_blank);
                holder.container.setTag("");

            } else {
                // Every child is made visible again because a recycled cell may have been a dummy
                // or a short program with its image hidden.
                holder.ivProgram.setVisibility(View.VISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
                holder.rlWatch.setVisibility(View.VISIBLE);
                holder.tvWatch.setVisibility(View.VISIBLE);
                holder.ivInfo.setVisibility(View.VISIBLE);
                holder.endLine.setVisibility(View.VISIBLE);
                holder.container.setBackgroundResource(R.color.app_main_color);
                holder.tvTitle.setText("" + items.getSchedule().get(position).getName());

                holder.llClicker.setBackground(mContext.getResources().getDrawable(R.drawable.ripple_custom));
                Gson gson = new Gson();
                // Serialized here and parsed back by the simple-click listener, so both sides must
                // agree on the PlayerModel shape.
                holder.container.setTag(gson.toJson(items.getSchedule().get(position).getPlayerModel()));

                // Programs of 15 minutes (900 s) or less drop the artwork to leave room for the
                // title; a 10 minute entry (600 s) takes this branch. This test uses the full
                // duration, not the clipped length.
                if (items.getSchedule().get(position).getDuration() <= 15 * 60) {
                    holder.ivProgram.setVisibility(View.GONE);
                    holder.ivInfo.setVisibility(View.VISIBLE);
                    holder.tvTitle.setRotation(0);
                } else if (items.getSchedule().get(position).getDuration() <= 30 * 60) {
                    holder.ivProgram.setVisibility(View.VISIBLE);
                    holder.tvWatch.setVisibility(View.VISIBLE);
                    holder.ivInfo.setVisibility(View.VISIBLE);
                    holder.tvTitle.setRotation(0);
                }else if (items.getSchedule().get(position).getDuration() <= 60 * 60) {
                    holder.ivProgram.setVisibility(View.VISIBLE);
                    holder.tvWatch.setVisibility(View.VISIBLE);
                    holder.ivInfo.setVisibility(View.VISIBLE);
                    holder.tvTitle.setRotation(0);
                }else  {
                    holder.ivProgram.setVisibility(View.VISIBLE);
                    holder.tvWatch.setVisibility(View.VISIBLE);
                    holder.ivInfo.setVisibility(View.VISIBLE);
                    holder.tvTitle.setRotation(0);
                }

                try {
                    PlayerModel playerModel = items.getSchedule().get(position).getPlayerModel();
                    String startHourAndMini = MyUtils.time24To12(playerModel.getStartTime());
                    holder.tvWatch.setText(startHourAndMini);
                    // The play icon appears only once the start is no longer in the future; a
                    // failure while formatting or checking is logged and leaves the previous text
                    // and icon in place.
                    if (ManagerTime.isFutureDate(playerModel.getStartTime(), playerModel.getStartDate()))
                        holder.ivPlay.setVisibility(View.GONE);
                    else
                        holder.ivPlay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("Error--==", e.toString());
                }

                try {
                    // If the load call throws, the artwork view is hidden.
                    Picasso.get().load(items.getSchedule().get(position).getImage())
                            .noFade()
                            .into(holder.ivProgram);
                } catch (Exception e) {
                    holder.ivProgram.setVisibility(View.GONE);
                }
            }
        }
        return v;
    }


    void setClickListener(OnWatchClick itemClickListener) {
        this.mListener = itemClickListener;
    }

    /**
     * Caches a cell's child views so rebinding a recycled cell needs no lookups; position is
     * refreshed on each bind.
     */
    private static class ViewHolder {
        int position;
        LinearLayout container;
        LinearLayout llClicker;

        ImageView ivProgram;
        TextView tvTitle;
        RelativeLayout rlWatch;
        TextView tvWatch;
        ImageView ivPlay;
        ImageView ivInfo;
        View endLine;

    }

    @Override
    public int getPosition(ScheduleModel item) {
        return super.getPosition(item);
    }

    /**
     * Callback carrying a watch url; setClickListener stores it in mListener.
     */
    public interface OnWatchClick {
        void onWatchClick(String url);
    }

    /**
     * Builds and shows a cancelable, title-less dialog with a transparent window background, loads
     * the image with iv_slider_loader as placeholder, fills channel, program and description text,
     * and dismisses on the close icon, debounced at 800 ms.
     */
    public void showInfoDialogue(final Activity context
            , String imageUrl
            , String channelTv
            , String programTitle
            , String description) {

        final Dialog sub = new Dialog(context, R.style.personlized);
        sub.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sub.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        sub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sub.setCancelable(true);
        sub.setContentView(R.layout.tv_guide_info_dialog);

        ImageUtils.loadImage(imageUrl, sub.findViewById(R.id.ivChannel), R.mipmap.iv_slider_loader);
        TextView tvChannelName = (TextView) sub.findViewById(R.id.tvChannelName);
        TextView tvProgramName = sub.findViewById(R.id.tvProgramName);
        TextView tvDesc = (TextView) sub.findViewById(R.id.tvDesc);
        ImageView iv_close = (ImageView) sub.findViewById(R.id.iv_close);

        tvChannelName.setText(channelTv);
        tvProgramName.setText(programTitle);
        tvDesc.setText(description);

        iv_close.setOnClickListener(new DebouncedOnClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                sub.dismiss();
            }
        });

        sub.show();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
