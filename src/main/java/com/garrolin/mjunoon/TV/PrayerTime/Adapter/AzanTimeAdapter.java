/*
 * Binds a list of prayer entries to rows that show a name, a time converted from 24-hour to
 * 12-hour form, an optional extra label and an alarm switch. Flipping a switch first writes the
 * new alarm flag into that list item, then hands the whole list and the row position to the
 * listener registered through setOnCheckedChangeListener. setData swaps in a new list and redraws
 * every row, and a null list shows no rows.
 */
package com.garrolin.mjunoon.TV.PrayerTime.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;

import customfont.views.CustomFontTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AzanTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, replaced wholesale by setData; it is never copied, so changes made from the
     * switches are visible to whoever passed it in.
     */
    private ArrayList<Data> arrayList;
    private final Context activity;
    PrefManager prefManager;
    onCheckedListener onCheckedListener;

    public AzanTimeAdapter(Context activity, ArrayList<Data> arrayList) {
        this.arrayList = arrayList;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_azan_times, parent, false);
        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder holder1 = (MyViewHolder) holder;
        // Each row reads its item by adapter position; the stored time is turned into text and
        // reformatted, for example "05:30" becomes "05:30 AM".
        holder1.text_heading.setText(arrayList.get(position).getName());
        holder1.tvTime.setText(timeFormatter(arrayList.get(position).getTime().toString()));
        // An empty label hides its view; a null label would throw here, because the value is
        // dereferenced before the comparison.
        if (!arrayList.get(position).getSeharOiftar().equalsIgnoreCase("")) {
            holder1.tvSehrOIftaar.setText(arrayList.get(position).getSeharOiftar());
        } else {
            holder1.tvSehrOIftaar.setVisibility(View.GONE);
        }
        // The stored flag is applied before this row's listener is attached.
        holder1.switchCompat.setChecked(arrayList.get(position).isAlarm());
        holder1.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is updated before the listener runs, so the list it receives already
                // holds the new state.
                arrayList.get(position).setAlarm(isChecked);
                if (onCheckedListener != null) {
                    onCheckedListener.onChnaged(isChecked, arrayList, position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return arrayList == null ? 0 : arrayList.size();
    }

    public void setOnCheckedChangeListener(AzanTimeAdapter.onCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public interface onCheckedListener {
        void onChnaged(boolean isChecked, ArrayList<Data> list, int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final CustomFontTextView text_heading, tvTime, tvSehrOIftaar;
        private final SwitchCompat switchCompat;

        MyViewHolder(View itemView) {
            super(itemView);
            this.text_heading = itemView.findViewById(R.id.tv_name);
            this.tvSehrOIftaar = itemView.findViewById(R.id.tv_sehri);
            this.tvTime = itemView.findViewById(R.id.tv_time);
            this.switchCompat = itemView.findViewById(R.id.swOnOff);
        }
    }

    /**
     * Parses the leading "HH:mm" of the text and prints it as "hh:mm" with an AM/PM marker taken
     * from the default locale, so "18:05" gives "06:05 PM"; text that does not begin with hours
     * and minutes yields an empty string.
     */
    String timeFormatter(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(time);
            sdf = new SimpleDateFormat("hh:mm aa");
            return sdf.format(date);
        } catch (ParseException e) {
            return "";
        }

    }

    /**
     * Replaces the list reference and asks the view to rebind every row.
     */
    public void setData(ArrayList<Data> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
