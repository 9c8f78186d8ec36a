/*
 * Plays the azan sound and reschedules the prayer alarms each time an alarm broadcast arrives.
 * onReceive starts the bundled audio only when the ringer is in normal mode and no call is active.
 * It then reads the stored JSON list of prayer entries, posts a notification for any entry whose
 * time matches the current minute, and computes today's five prayer times from the stored
 * coordinates and the device's UTC offset. Finally it sets an alarm clock for each entry marked
 * for an alarm, each one aimed back at this receiver, so every firing schedules the next ones.
 */
package com.garrolin.mjunoon.TV.PrayerTime;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.azan.Azan;
import com.azan.AzanTimes;
import com.azan.Method;
import com.azan.Time;
import com.azan.astrologicalCalc.Location;
import com.azan.astrologicalCalc.SimpleDate;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.garrolin.mjunoon.TV.SplashIntro.SplashActivity;
import com.google.android.exoplayer2.util.Log;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The system builds a new instance for each broadcast, so the instance fields only carry state
 * within one onReceive call; only the static player outlives it.
 */
public class NamazAlaramReceiver extends BroadcastReceiver {
    /**
     * Replaced on every broadcast by a new player, whether or not that player is started.
     */
    public static MediaPlayer mp;
    /**
     * Assigned in onReceive before timeZone() reads it; calling timeZone() earlier throws a
     * NullPointerException.
     */
    Calendar calendar;
    Context mContext;
    PrefManager prefManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        prefManager = new PrefManager(context);
        try {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringermode = audioManager.getRingerMode();

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int callState = telephonyManager.getCallState();

            Log.e("here-receiver", Calendar.getInstance().getTime() + "");
            mp = MediaPlayer.create(context, R.raw.azan_alarm);
            // Only play the azan when the ringer is on and no call is in progress
            if (ringermode == AudioManager.RINGER_MODE_SILENT || ringermode == AudioManager.RINGER_MODE_VIBRATE
                    || callState != TelephonyManager.CALL_STATE_IDLE) {

            } else {
                mp.setVolume(100, 100);
                mp.start();
            }

            // Releases the player once its playback reaches the end.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // The anonymous subclass keeps the generic type ArrayList<Data>, so Gson builds Data
            // objects rather than generic maps.
            Type type = new TypeToken<ArrayList<Data>>() {
            }.getType();
            // The notification check runs before rescheduling, so it compares against the minute
            // at which this alarm fired.
            setNotification(new Gson().fromJson(prefManager.getAzanData(), type), context);

            calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            android.util.Log.e("GMT", timeZone().substring(1) + "");

            SimpleDate date = new SimpleDate(new GregorianCalendar());
            // Latitude, longitude and offset are parsed from stored strings; a missing or
            // non-numeric value throws, and the outer catch then skips scheduling entirely.
            Location location = new Location(Double.valueOf(prefManager.getUserLat()), Double.valueOf(prefManager.getUserLong()), Double.valueOf(timeZone()), 0);
            Method karachiMethod = Method.Companion.getKARACHI_HANAF();

            Azan pt = new Azan(location, karachiMethod);
            AzanTimes times = pt.getPrayerTimes(date);

            // The order fajr, thuhr, assr, maghrib, ishaa must match the order of the stored
            // entries, because startAlarm pairs them by index.
            ArrayList<Time> PrayerTimes = new ArrayList<Time>();
            PrayerTimes.add(0, times.fajr());
            PrayerTimes.add(1, times.thuhr());
            PrayerTimes.add(2, times.assr());
            PrayerTimes.add(3, times.maghrib());
            PrayerTimes.add(4, times.ishaa());
            startAlarm(new Gson().fromJson(prefManager.getAzanData(), type), PrayerTimes, context);

        } catch (Exception e) {
            Log.e("alarm-receiver-namaz ", "alarm receiver " + e);
        }
    }

    /**
     * Notifies once for every entry whose time equals the current HH:mm. If the parsed list is
     * null, the size call throws and the catch ends the method silently.
     */
    void setNotification(ArrayList<Data> str, Context context) {
        try {
            for (int i = 0; i < str.size(); i++) {
                if (checktimings(str.get(i).getTime().toString())) {
                    // The city always comes from the first entry, whichever entry matched.
                    sendNotification(context, "Namaz Time", "Its " + str.get(i).getName() + " Time in " + str.get(0).getCity());
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * The formatter uses the device's default zone, not the calendar's GMT zone, so this is the
     * local offset, as signed decimal hours. For example, "+0500" becomes "+5.0" and "+0530"
     * "+5.5".
     */
    String timeZone() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat date = new SimpleDateFormat("Z");
        String localTime = date.format(calendar.getTime());
        // Minutes are turned into a fraction of an hour before the sign is added back, so "-0330"
        // becomes "-3.5".
        localTime = localTime.substring(0, 1) + (Integer.parseInt(localTime.substring(1, 3)) + Integer.parseInt(localTime.substring(3, 5)) / 60.0);
        return localTime;
    }

    /**
     * For each entry with its alarm flag set, sets an alarm clock for the prayer time at the same
     * index in PrayerTimes. With more than five entries, get(5) throws and the catch ends the
     * loop, leaving the later entries unscheduled.
     */
    void startAlarm(ArrayList<Data> sts, ArrayList<Time> PrayerTimes, Context context) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");

            for (int i = 0; i < sts.size(); i++) {
                android.util.Log.e("Data-Alarm", sts.get(i).getName() + " " + sts.get(i).getTime() + " " + sts.get(i).isAlarm());
                if (sts.get(i).isAlarm()) {
                    Calendar calendar = Calendar.getInstance();
                    Calendar cal = (Calendar) calendar.clone();

                    AlarmManager alarmManager;
                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    cal.set(Calendar.HOUR_OF_DAY, PrayerTimes.get(i).getHour());
                    cal.set(Calendar.MINUTE, PrayerTimes.get(i).getMinute());
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);

                    // A time that is not after now moves to tomorrow. At 13:10, a 13:05 prayer
                    // gives tomorrow 13:05, using today's computed hour and minute.
                    if (cal.compareTo(calendar) <= 0) {
                        cal.add(Calendar.DATE, 1);
                    }

                    Intent alarmIntent0 = new Intent(context, SplashActivity.class);
                    alarmIntent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // This intent is what the system shows as the alarm clock's target; it does
                    // not fire the alarm.
                    PendingIntent alarmPendingIntent0 = PendingIntent.getActivity(context, 0, alarmIntent0, 0);

                    Intent intent0 = new Intent(context, NamazAlaramReceiver.class);
                    // The entry id is the request code, so entries with different ids keep
                    // separate alarms, while a reused id replaces the earlier alarm.
                    PendingIntent sender0 = PendingIntent.getBroadcast(context, sts.get(i).getId(), intent0, PendingIntent.FLAG_ONE_SHOT);
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), alarmPendingIntent0), sender0);

                }

            }
        } catch (Exception ex) {
            android.util.Log.e("here", "here");
        }

    }

    /**
     * Both times are parsed with the same HH:mm pattern, so the match is exact to the minute:
     * "05:30" equals a current time of 05:30 but not 05:31. Unparseable input returns false.
     */
    private boolean checktimings(String time) {
        SimpleDateFormat localDateFormat = new SimpleDateFormat("HH:mm");
        String strTime = localDateFormat.format(Calendar.getInstance().getTime());
        try {
            Date time1 = localDateFormat.parse(time);
            Date time2 = localDateFormat.parse(strTime);
            if (time1.compareTo(time2) == 0) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException err) {
            android.util.Log.e("here", "here");
            err.printStackTrace();
            return false;
        }
    }

    /**
     * Converts 24-hour text to a 12-hour clock whose hours run 0 to 11. For example, "13:05" gives
     * "1:05 PM" and "12:30" gives "0:30 PM", with the AM/PM text depending on the default locale.
     * Unparseable input returns an empty string.
     */
    String timeFormatter(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        Date dt;
        try {
            dt = sdf.parse(time);
            sdf = new SimpleDateFormat("K:mm aa");
            return sdf.format(dt);
        } catch (ParseException e) {
            return "";
        }
    }

    @SuppressLint("WrongConstant")
    private void sendNotification(Context context, String Title, String Messege) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // The cast requires this resource to be a bitmap drawable; any other drawable type throws
        // ClassCastException.
        Bitmap icon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ramazan_mj_notification)).getBitmap();
        // On Android O and later, the channel rather than the builder's sound decides how the
        // alert sounds. Creating a channel that already exists leaves it unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel("my_channel_03", "Name", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Desc");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.YELLOW);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(context)

                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setContentTitle(Title).setLargeIcon(icon)
                    .setContentText(Messege)
                    .setAutoCancel(true)
                    .setChannelId("my_channel_03")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent).build();


        } else {

            notification = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.app_launcher_icon_trans)
                    .setLargeIcon(icon)
                    .setContentTitle(Title).setContentText(Messege)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .build();

        }
        // The fixed id 1 makes each notification replace the previous one, so if two entries match
        // the same minute only the last one stays visible.
        mNotificationManager.notify(1, notification);
    }

}
