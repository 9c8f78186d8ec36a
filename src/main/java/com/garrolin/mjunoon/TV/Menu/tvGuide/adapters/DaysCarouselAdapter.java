/*
 * Drives a day picker pager of nine pages, each a third of the pager wide so three show at once:
 * pages 1 to 7 are Monday to Sunday of the current week and pages 0 and 8 are blank. The week's
 * dates and today's index are computed once at construction. A page is highlighted when it sits
 * one to the right of the pager's current item, so current item n marks weekday n as selected.
 * Tapping a page or calling next or previous moves the current item, and POSITION_NONE makes
 * notifyDataSetChanged rebuild pages so the highlight is recolored.
 */
package com.garrolin.mjunoon.TV.Menu.tvGuide.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrolin.mjunoon.TV.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DaysCarouselAdapter extends PagerAdapter {

    /**
     * These hold the pager and the views of the most recently instantiated page only; selectItem
     * colors whichever page was just inflated.
     */
    ViewPager viewPager;
    TextView tvDay;
    TextView tvDate;
    LinearLayout item;

    /**
     * Index 0 to 6 of today within the week's dates, or -1 if no day matched; it is set as a side
     * effect of currentWeekDates(), which runs in the constructor after this initializer.
     */
    int currentDayIndex = -1;
    private String[] currentWeekDates;

    public DaysCarouselAdapter() {
        currentWeekDates = currentWeekDates();
    }

    @Override
    public int getCount() {
        return 7 + 2;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes each notifyDataSetChanged destroy and re-create the pages,
        // which is how the highlight follows a new selection.
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        return 0.33f;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The pager is taken from the container on each instantiation so selectItem and the click
        // handler can read its current item.
        this.viewPager = (ViewPager) container;
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.tv_guide_days_caroucel, null, false);
        container.addView(view);
        tvDay = (TextView) view.findViewById(R.id.tvDay);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        item = (LinearLayout) view.findViewById(R.id.item);

        switch (position) {
            // pages 0 and 8 are empty spacers around the seven week days

            case 1:
                // Example: if today is Monday, currentDayIndex is 0, so page 1 reads "Today"
                // instead of the short day name.
                tvDay.setText(currentDayIndex == 0 ? "Today" : "Mon");
                tvDate.setText(changeDateToDayName(currentWeekDates[0]));
                break;
            case 2:
                tvDay.setText(currentDayIndex == 1 ? "Today" : "Tues");
                tvDate.setText(changeDateToDayName(currentWeekDates[1]));
                break;
            case 3:
                tvDay.setText(currentDayIndex == 2 ? "Today" : "Wed");
                tvDate.setText(changeDateToDayName(currentWeekDates[2]));
                break;
            case 4:
                tvDay.setText(currentDayIndex == 3 ? "Today" : "Thurs");
                tvDate.setText(changeDateToDayName(currentWeekDates[3]));
                break;
            case 5:
                tvDay.setText(currentDayIndex == 4 ? "Today" : "Fri");
                tvDate.setText(changeDateToDayName(currentWeekDates[4]));
                break;
            case 6:
                tvDay.setText(currentDayIndex == 5 ? "Today" : "Sat");
                tvDate.setText(changeDateToDayName(currentWeekDates[5]));
                break;
            case 7:
                tvDay.setText(currentDayIndex == 6 ? "Today" : "Sun");
                tvDate.setText(changeDateToDayName(currentWeekDates[6]));
                break;
            default:
                tvDay.setText("");
                tvDate.setText("");
        }
        selectItem(position);

        // the trailing spacer page does not react to clicks
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position != 8) {
                    // Page p shows weekday p-1, so this makes weekday p-1 the current item and
                    // thereby highlights page p.
                    viewPager.setCurrentItem(position - 1);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    private void selectItem(int position) {
        // Example: current item 2 highlights page 3 (Wednesday), the middle of the three visible
        // pages.
        if (viewPager.getCurrentItem() + 1 == position) {
            tvDay.setTextColor(viewPager.getContext().getResources().getColor(R.color.colorPurpleMain));
            tvDate.setTextColor(viewPager.getContext().getResources().getColor(R.color.colorPurpleMain));
        } else {
            tvDate.setTextColor(viewPager.getContext().getResources().getColor(R.color.white));
            tvDay.setTextColor(viewPager.getContext().getResources().getColor(R.color.white));
        }
    }

    public void next() {

        // The current item stops at 6, Sunday's index; previous stops at 0, Monday's.
        if (viewPager.getCurrentItem() != 6)
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    public void previous() {
        if (viewPager.getCurrentItem() != 0)
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }

    public int getCurrentDayIndex() {
        return currentDayIndex;
    }

    private String[] currentWeekDates() {
        String[] currentWeekDate = new String[7];
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves the
        // calendar to this week's Monday; the loop then steps forward one day at a time.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String todayDate = formatter.format(new Date().getTime());
        for (int i = 0; i < 7; i++) {
            currentWeekDate[i] = formatter.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
            // Dates are compared as yyyy-MM-dd strings, so the time of day plays no part in
            // finding today.
            if (currentWeekDate[i].equalsIgnoreCase(todayDate))
                currentDayIndex = i;
        }
        return currentWeekDate;
    }

    public String[] getCurrentWeekDates() {
        return currentWeekDates;
    }

    private String changeDateToDayName(String date) {
        Date reportDate = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Midnight is appended so the full pattern matches; the result is reformatted as a
            // two-digit day and short month name, and unparsable input yields an empty string.
            reportDate = dateFormat.parse(date + " 00:00:00");
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM");
            return formatter.format(reportDate);
        } catch (ParseException e) {
            return "";
        }
    }
}
