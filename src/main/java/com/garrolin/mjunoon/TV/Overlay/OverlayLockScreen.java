/*
 * Builds the lock-screen overlay home with a list of latest episodes, a live-TV link, a switch
 * that starts or stops OverlayService, a slide-to-dismiss control, and a card with the city, date
 * and next prayer time. Episodes and channels arrive as Serializable arguments from newInstance
 * and are unpacked in onCreate. onViewCreated wires the views, and onResume rebuilds the prayer
 * card each time the fragment returns. Prayer times come from the Azan library for the stored
 * coordinates, or for a fallback city. checktimings, timeFormatter and timeZone supply the
 * time-of-day comparison, the 12-hour text and the device's UTC offset.
 */
package com.garrolin.mjunoon.TV.Overlay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.azan.Azan;
import com.azan.AzanTimes;
import com.azan.Method;
import com.azan.astrologicalCalc.Location;
import com.azan.astrologicalCalc.SimpleDate;
import com.garrolin.mjunoon.TV.Helpers.DebouncedOnClickListener;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Overlay.Adapters.OverlayTrendingAdapter;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.utils.CustomEventsHelper;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.ncorti.slidetoact.SlideToActView;

import customfont.views.CustomFontSwitch;
import customfont.views.CustomFontTextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class OverlayLockScreen extends Fragment {

    List<Episode> episodeList;
    List<Channel> channelList;
    /**
     * Holds the instance most recently built by newInstance; each call overwrites it.
     */
    private static OverlayLockScreen fragment;
    CustomFontTextView tvNamazName, tvCity, tvDate;
    String currentDate;
    Date currentLocalTime;
    /**
     * Assigned at the start of each azan() run, and timeZone() reads it. timeZone() therefore
     * depends on azan() having set it first.
     */
    Calendar calendar;
    /**
     * Start empty and are reloaded from PrefManager on every azan() call.
     */
    private String userLat = "", userLong = "", userCity = "";
    private PrefManager prefManager;
    /**
     * Today's prayer times, recomputed on every resume.
     */
    AzanTimes prayerTimes;

    public OverlayLockScreen() {
        // Required empty public constructor
    }


    /**
     * Both lists must be Serializable or the casts throw ClassCastException. Null lists pass the
     * casts and are skipped in onCreate.
     */
    public static OverlayLockScreen newInstance(List<Episode> episodeList, List<Channel> channelList) {
        fragment = new OverlayLockScreen();
        Bundle args = new Bundle();
        args.putSerializable("episodes", (Serializable) episodeList);
        args.putSerializable("channels", (Serializable) channelList);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because switchListener and azan() both read it after the view exists.
        prefManager = new PrefManager(getActivity());

        if (getArguments() != null) {
            if (getArguments().getSerializable("episodes") != null)
                episodeList = (List<Episode>) getArguments().getSerializable("episodes");
            if (getArguments().getSerializable("channels") != null)
                channelList = (List<Channel>) getArguments().getSerializable("channels");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_overlay_lock_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        // Logged once each time the view is created, not on every resume.
        new CustomEventsHelper(getActivity()).addAnalyticsForOverlay("LockScreen","Lock-Screen-Home",
                "Lock Screen Home" , "Lock Screen Home");


    }

    private void initViews(View view) {
        RecyclerView rvLatestShows = view.findViewById(R.id.rv_latest_shows);
        CustomFontTextView tvLiveTv = view.findViewById(R.id.tv_live_text);

        CustomFontSwitch simpleSwitch = view.findViewById(R.id.simpleSwitch);

        tvNamazName = view.findViewById(R.id.tv_namaz_name);
        tvCity = view.findViewById(R.id.tv_city);
        tvDate = view.findViewById(R.id.tv_date);

        SlideToActView slideToActView = view.findViewById(R.id.slider);
        slideToActView.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                // Finishing the host activity dismisses the whole overlay, not just this fragment.
                getActivity().finish();
            }
        });
        tvLiveTvListener(tvLiveTv);
        setUpLatesShows(rvLatestShows);
        switchListener(simpleSwitch);


    }

    private void tvLiveTvListener(CustomFontTextView view) {
        view.setOnClickListener(new DebouncedOnClickListener(500) {
            @Override
            public void onDebouncedClick(View view) {
                // Replaces the content of frame_layout with the channel grid and adds the change
                // to the back stack. Back, or the grid's own back icon, therefore returns here.
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.frame_layout, OverlayLiveFragment.newInstance(channelList), "");
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commit();
            }
        });
    }

    private void switchListener(CustomFontSwitch simpleSwitch) {
        // The saved state is applied before the listener is attached, so restoring it does not
        // start or stop the service.
        simpleSwitch.setChecked(prefManager.isOverlay());
        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The preference is written before the service call, so the stored flag always
                // matches the user's last choice.
                if (b) {
                    prefManager.setOverlayTrue(true);
                    Intent startIntent = new Intent(getActivity(), OverlayService.class);
                    getActivity().startService(startIntent);

                } else {
                    prefManager.setOverlayTrue(false);
                    Intent stopIntent = new Intent(getActivity(), OverlayService.class);
                    getActivity().stopService(stopIntent);

                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputing here lets the next-prayer text move on when the screen comes back after a
        // prayer time has passed.
        azan();
        Log.e("overlay", "onResume: here");
    }

    private void setUpLatesShows(RecyclerView rvLatestShows) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvLatestShows.setLayoutManager(layoutManager);

        // episodeList is null when the "episodes" argument was absent.
        OverlayTrendingAdapter adapter = new OverlayTrendingAdapter(getActivity(), episodeList);
        rvLatestShows.setAdapter(adapter);
        // A tap sends the episode slug, episode type key, topic, name and banner to
        // OverlayActivity to play. It then asks the activity to build JSON from the slug and video
        // URL, and logs an analytics event.
        adapter.setOnItemClick(new OverlayTrendingAdapter.onItemClick() {
            @Override
            public void onItemClicked(int position, List<Episode> episodeList) {
                ((OverlayActivity) getActivity()).onPlayerItemClicked(episodeList.get(position).getEpisodeSlug(), getResources().
                                getString(R.string.key_type_episode), episodeList.get(position).getEpisode_topic(),
                        episodeList.get(position).getEpisodeName(), episodeList.get(position).getEpisode_banner());

                ((OverlayActivity) getActivity()).createJson("overlay_vod", episodeList.get(position).getEpisodeSlug(), episodeList.get(position).getEpisodes_video_url());
                new CustomEventsHelper(getActivity()).addAnalyticsForOverlay("Lock Screen Episode",
                        episodeList.get(position).getProgram_name(), episodeList.get(position).
                                getEpisodeName() + " Episode", "Lock Screen");

            }
        });

    }


    void azan() {
        // Any exception below, such as a NumberFormatException from non-numeric stored
        // coordinates, skips the rest. The date, city and prayer text then keep their previous
        // values.
        try {

            userLong = prefManager.getUserLong();
            userLat = prefManager.getUserLat();

            userCity = prefManager.getUserCity();
            // The fallback applies only when all three stored values are empty. If just one is
            // empty, the Double.valueOf calls below throw and the catch ends the run.
            if (userCity.equalsIgnoreCase("") && userLat.equalsIgnoreCase("") && userLong.equalsIgnoreCase("")) {
                userLat = "24.8607";
                userLong = "67.0011";
                userCity = "Karachi";
            }
            // Only the instant is taken from this calendar, and timeZone() formats it in the
            // device's zone. It must be assigned before timeZone() is first called two lines down.
            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            currentLocalTime = calendar.getTime();
            // Logs the offset without its sign character.
            Log.e("GMT", "" + timeZone().substring(1));
            // Built from a device-local calendar, so the prayer times are for today in the
            // device's zone.
            SimpleDate date = new SimpleDate(new GregorianCalendar());
            Log.e("lat-lon-city", "-" + userLong + "-" + userCity + "-" + userLat);
            // The offset string from timeZone(), such as "+5.0", parses as a double number of
            // hours. Latitude and longitude are parsed from the preference strings.
            Location location = new Location(Double.valueOf(userLat), Double.valueOf(userLong), Double.valueOf(timeZone()), 0);
            Azan azan = new Azan(location, Method.Companion.getKARACHI_HANAF());
            prayerTimes = azan.getPrayerTimes(date);

            SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm:ss");

            Calendar now = Calendar.getInstance();
            SimpleDateFormat dat = new SimpleDateFormat(" EEEE, MMM d");
            Calendar cal = Calendar.getInstance();

            // Gives the weekday name, abbreviated month and day of month in the default locale,
            // with a leading space.
            String d = dat.format(now.getTime());
            tvDate.setText(d);

            tvCity.setText(userCity);
            ArrayList<Data> dataList = new ArrayList<>();

            // Stored prayer JSON, when present, is parsed into a list of Data using the generic
            // type captured by TypeToken. An empty string skips parsing.
            if (!prefManager.getAzanData().equalsIgnoreCase("")) {
                TypeToken<ArrayList<Data>> token = new TypeToken<ArrayList<Data>>() {
                };
                dataList = new Gson().fromJson(new PrefManager(getActivity()).getAzanData(), token.getType());

            }
            // show the next prayer that has not passed yet today
            if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString()) && checktimings(prayerTimes.maghrib().toString()) && checktimings(prayerTimes.ishaa().toString())) {
                // All five times are earlier than now, so the day's prayers are over and Fajr is
                // shown as the next one. For example, at 23:00 with Isha at 20:15 this branch is
                // taken.
                Log.e("namaz-time", "" + timeFormatter(prayerTimes.fajr().toString()));
                tvNamazName.setText("Fajr " + timeFormatter(prayerTimes.fajr().toString()));


            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString()) && checktimings(prayerTimes.maghrib().toString())) {
                // The branches test from the longest run of passed prayers down to the shortest,
                // so the first match names the prayer right after the last one passed. Here Fajr
                // through Maghrib have passed but Isha has not.
                Log.e("namaz-time", "" + timeFormatter(prayerTimes.ishaa().toString()));

                tvNamazName.setText("Isha " + timeFormatter(prayerTimes.ishaa().toString()));
            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString()) && checktimings(prayerTimes.assr().toString())) {
                Log.e("namaz-time", "" + timeFormatter(prayerTimes.maghrib().toString()));

                tvNamazName.setText("Maghrib " + timeFormatter(prayerTimes.maghrib().toString()));
            } else if (checktimings(prayerTimes.fajr().toString()) && checktimings(prayerTimes.thuhr().toString())) {
                Log.e("namaz-time", "" + timeFormatter(prayerTimes.assr().toString()));

                tvNamazName.setText("Asr " + timeFormatter(prayerTimes.assr().toString()));
            } else if (checktimings(prayerTimes.fajr().toString())) {
                Log.e("namaz-time", "" + timeFormatter(prayerTimes.thuhr().toString()));
                // Only Fajr has passed, so Dhuhr is next.
                tvNamazName.setText("Dhuhr " + timeFormatter(prayerTimes.thuhr().toString()));
            } else {
                // Fajr has not passed yet, for example shortly after midnight, so today's Fajr is
                // next.
                tvNamazName.setText("Fajr " + timeFormatter(prayerTimes.fajr().toString()));
            }

        } catch (Exception e) {

        }

    }


    /**
     * The "Z" pattern gives an offset such as "+0530", turned into signed decimal hours, "+5.5".
     * The formatter uses the device's default zone, not the GMT zone of calendar, so this is the
     * device's offset.
     */
    String timeZone() {
        SimpleDateFormat tz = new SimpleDateFormat("Z");
        String timezone = tz.format(calendar.getTime());
        // Adding an int to a double gives a double, so whole hours print with ".0". For example,
        // "+0500" becomes "+5.0" and "-0430" becomes "-4.5".
        String timeZone = timezone.substring(0, 1) + (Integer.parseInt(timezone.substring(1, 3)) + Integer.parseInt(timezone.substring(3, 5)) / 60.0);
        return timeZone;
    }

    /**
     * Returns true only when the given time of day is strictly earlier than now. Equal times, and
     * text that does not parse as HH:mm:ss, count as not yet passed.
     */
    private boolean checktimings(String prayerName) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        // The current time is formatted and parsed back with the same pattern, so both dates land
        // on the same base day and only the clock times are compared.
        String fajr_str = inputFormat.format(cal.getTime());
        try {
            Date Fajr = inputFormat.parse(prayerName);
            Date Fajr_Sehri = inputFormat.parse(fajr_str);
            if (Fajr.before(Fajr_Sehri)) {
                return true;
            }
        } catch (ParseException e) {
            Log.e("here", "here");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Reads the leading HH:mm of a time such as "13:05:00", since parsing stops after the minutes,
     * and returns 12-hour text such as "01:05 PM" with a locale-dependent AM/PM marker. Input that
     * does not parse gives an empty string, so the prayer label shows only the name.
     */
    String timeFormatter(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = null;
        String str = "";
        try {
            date = sdf.parse(dateStr);
            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm aa");
            str = formatter.format(date);
        } catch (ParseException e) {
            str = "";
        }
        return str;
    }


}
