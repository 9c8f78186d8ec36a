package com.garrolin.mjunoon.TV.PrayerTime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.PrayerTime.Adapter.AzanTimeAdapter;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import customfont.views.CustomFontTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The day's five prayer times for the saved place, as NamazWidget worked them out and stored them
 * with PrefManager.setAzanData. Each row's switch arms or cancels the azan alarm of that prayer
 * (NamazAlaramReceiver, request code = the prayer's id) and the list is saved again. Arguments
 * from NamazWidget: "city", "date" and "address".
 */
public class AzanTimesFragment extends Fragment {

    private PrefManager prefManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_azan_times, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefManager = new PrefManager(getActivity());

        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        CustomFontTextView tvCity = view.findViewById(R.id.tv_city);
        CustomFontTextView tvDate = view.findViewById(R.id.tv_date);
        CustomFontTextView tvAddress = view.findViewById(R.id.tv_address);
        if (getArguments() != null) {
            tvCity.setText(getArguments().getString("city"));
            tvDate.setText(getArguments().getString("date"));
            tvAddress.setText(getArguments().getString("address"));
        }

        ArrayList<Data> dataArrayList = new ArrayList<>();
        if (!prefManager.getAzanData().equalsIgnoreCase("")) {
            Type type = new TypeToken<ArrayList<Data>>() {
            }.getType();
            dataArrayList = new Gson().fromJson(prefManager.getAzanData(), type);
        }

        RecyclerView rvAzanTimes = view.findViewById(R.id.rv_azan_times);
        rvAzanTimes.setLayoutManager(new LinearLayoutManager(getActivity()));
        AzanTimeAdapter adapter = new AzanTimeAdapter(getActivity(), dataArrayList);
        rvAzanTimes.setAdapter(adapter);
        adapter.setOnCheckedChangeListener(new AzanTimeAdapter.onCheckedListener() {
            @Override
            public void onChnaged(boolean isChecked, ArrayList<Data> list, int pos) {
                // The adapter has already put the new state in the list, so the saved list
                // carries it and the receiver re-arms only the prayers switched on.
                prefManager.setAzanData(list);
                if (isChecked) {
                    setAlarm(getActivity(), list.get(pos));
                } else {
                    cancelAlarm(getActivity(), list.get(pos));
                }
            }
        });
    }

    /**
     * Arms the prayer's alarm for its time today, or tomorrow when that has passed, the way
     * NamazAlaramReceiver re-arms it after it fires.
     */
    private void setAlarm(Context context, Data data) {
        Calendar now = Calendar.getInstance();
        Calendar cal = (Calendar) now.clone();
        cal.set(Calendar.HOUR_OF_DAY, data.getTime().getHour());
        cal.set(Calendar.MINUTE, data.getTime().getMinute());
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.compareTo(now) <= 0) {
            cal.add(Calendar.DATE, 1);
        }

        Intent showIntent = new Intent(context, SplashActivity.class);
        showIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent showPendingIntent = PendingIntent.getActivity(context, 0, showIntent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), showPendingIntent),
                alarmIntent(context, data));
    }

    private void cancelAlarm(Context context, Data data) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(context, data);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /** The same broadcast NamazAlaramReceiver arms for this prayer, so one replaces the other. */
    private PendingIntent alarmIntent(Context context, Data data) {
        Intent intent = new Intent(context, NamazAlaramReceiver.class);
        return PendingIntent.getBroadcast(context, data.getId(), intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
