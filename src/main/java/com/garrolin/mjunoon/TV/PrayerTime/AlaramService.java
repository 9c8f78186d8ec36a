/*
 * A service started when a prayer alarm fires. It plays an azan sound, posts a notification naming
 * the prayer whose time has most recently passed, and reschedules the alarms, then stops itself
 * when the sound ends. Prayer entries are read as JSON from PrefManager into a list of Data
 * objects that the code treats as ordered fajr, dhuhr, asr, maghrib, isha. setNotification
 * compares their stored times with the clock. startAlarm recomputes today's times from the user's
 * saved coordinates with the Karachi Hanafi method and sets one wake-up alarm aimed at
 * NamazAlaramReceiver for each entry flagged as an alarm.
 */
package com.garrolin.mjunoon.TV.PrayerTime;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.azan.Azan;
import com.azan.AzanTimes;
import com.azan.Method;
import com.azan.Time;
import com.azan.astrologicalCalc.Location;
import com.azan.astrologicalCalc.SimpleDate;
import com.garrolin.mjunoon.TV.Helpers.PrefManager;
import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.garrolin.mjunoon.TV.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class AlaramService extends Service {

   Calendar calNow, cal, calendar;
    AlarmManager am;
    /**
     * Collects each pending intent that startAlarm schedules.
     */
    private ArrayList<PendingIntent> intentArray = new ArrayList<>();
    private PrefManager prefManager;

    /**
     * Both are taken when the service is constructed. Each alarm's target time in cal starts as a
     * copy of calNow and is compared against it.
     */
    public AlaramService() {
        this.calNow = Calendar.getInstance();
        this.cal = (Calendar) calNow.clone();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any failure below, such as missing saved data or unparsable coordinates, is swallowed
        // here, and the service still returns START_STICKY.
        try {

            prefManager = new PrefManager(this);
            Toast.makeText(this, "Namaz Alaram", Toast.LENGTH_SHORT).show();
            com.google.android.exoplayer2.util.Log.e("here-receiver", "" + Calendar.getInstance().getTime().toString());
            MediaPlayer mp = MediaPlayer.create(this, R.raw.azan_alarm);
            mp.start();
            // The service keeps running while the sound plays; only completion releases the player
            // and calls stopSelf.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    stopSelf();
                }
            });
            // The TypeToken keeps the generic element type, so Gson builds Data objects rather
            // than maps. The JSON is parsed once for each of the two calls, so each call gets its
            // own list.
            Type token = new TypeToken<ArrayList<Data>>() {
            }.getType();
            setNotification((ArrayList<Data>) new Gson().fromJson(prefManager.getAzanData(), token),this);

            startAlarm((ArrayList<Data>) new Gson().fromJson(prefManager.getAzanData(), token));

        } catch (Exception e) {

        }

        return START_STICKY;
    }

    /**
     * Picks the latest prayer whose time is already past today. For example, at 16:00 with fajr
     * 05:00, dhuhr 12:30, asr 15:45 and maghrib 18:30, the first three checks pass and maghrib
     * fails, so the Asr message is sent. Before fajr, nothing is sent. With fewer than five
     * entries, get throws, the exception is swallowed and no notification is sent.
     */
    void setNotification(ArrayList<Data> mDataArrayList,Context context) {
        try {
            // Each time must parse with HH:mm:ss in checktimings; otherwise it counts as not yet
            // passed.
            String fajr = mDataArrayList.get(0).getTime().toString();
            String dhuhr = mDataArrayList.get(1).getTime().toString();
            String asr = mDataArrayList.get(2).getTime().toString();
            String maghrib = mDataArrayList.get(3).getTime().toString();
            String isha = mDataArrayList.get(4).getTime().toString();

            if (checktimings(fajr) && checktimings(dhuhr) && checktimings(asr) && checktimings(maghrib) && checktimings(isha)) {
                Log.e("namaz-time", "" + timeFormatter(fajr));
                sendNotification(context, "Namaz Time", "Its Isha Time in " + mDataArrayList.get(0).getCity());
            } else if (checktimings(fajr) && checktimings(dhuhr) && checktimings(asr) && checktimings(maghrib)) {
                Log.e("namaz-time", "" + timeFormatter(isha));
                sendNotification(context, "Namaz Time", "Its Maghrib Time in " + mDataArrayList.get(0).getCity());
            } else if (checktimings(fajr) && checktimings(dhuhr) && checktimings(asr)) {
                sendNotification(context, "Namaz Time", "Its Asr Time in " + mDataArrayList.get(0).getCity());
                Log.e("namaz-time", "" + timeFormatter(maghrib));
            } else if (checktimings(fajr) && checktimings(dhuhr)) {
                Log.e("namaz-time", "" + timeFormatter(asr));
                sendNotification(context, "Namaz Time", "Its Dhuhr Time in " + mDataArrayList.get(0).getCity());
            } else if (checktimings(fajr)) {
                sendNotification(context, "Namaz Time", "Its Fajr Time in " + mDataArrayList.get(0).getCity());
                Log.e("namaz-time", "" + timeFormatter(dhuhr));
            }
        } catch (Exception e) {

        }

    }

    /**
     * Turns an offset like "+0530" into "+5.5", signed decimal hours. The offset comes from the
     * formatter's default time zone, not from calendar's GMT zone. calendar must be set first, as
     * startAlarm does.
     */
    String timeZone() {
        SimpleDateFormat format = new SimpleDateFormat("Z");
        String tz = format.format(calendar.getTime());
        // For example, "-0345" gives "-" + (3 + 45/60.0) = "-3.75", which Double.valueOf in
        // startAlarm reads back as -3.75.
        return tz.substring(0, 1) + (Integer.parseInt(tz.substring(1, 3)) + Integer.parseInt(tz.substring(3, 5)) / 60.0);
    }

    void startAlarm(ArrayList<Data> mDataArrayList) {

        am = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        // Today's date comes from a calendar in the default zone.
        SimpleDate date = new SimpleDate(new GregorianCalendar());
        // The saved coordinates are parsed with Double.valueOf outside the try below. An empty or
        // non-numeric value throws, and the exception reaches onStartCommand's catch before any
        // alarm is set.
        Location location = new Location(Double.valueOf(prefManager.getUserLat()), Double.valueOf(prefManager.getUserLong()), Double.valueOf(timeZone()), 0);
        AzanTimes azanTimes = new Azan(location, Method.Companion.getKARACHI_HANAF()).getPrayerTimes((date));
        // Holds the computed times in the same order as the Data list, so index i pairs the two.
        // An alarm-flagged entry past the fifth makes get throw; the catch below ends the loop,
        // and alarms already set stay set.
        ArrayList azanArray = new ArrayList();
        azanArray.add(azanTimes.fajr());
        azanArray.add(azanTimes.thuhr());
        azanArray.add(azanTimes.assr());
        azanArray.add(azanTimes.maghrib());
        azanArray.add(azanTimes.ishaa());
        try {

            for (int i = 0; i < mDataArrayList.size(); i++) {
                if (mDataArrayList.get(i).isAlarm()) {
                    // calNow is fixed when the service is constructed, so "now" here is the
                    // creation time. For example, with calNow at 16:00, a fajr at 05:10 gives
                    // 05:10 today, which is not after now, so the alarm moves to 05:10 tomorrow.
                    cal = (Calendar) calNow.clone();
                    cal.set(Calendar.HOUR_OF_DAY, ((Time) azanArray.get(i)).getHour());
                    cal.set(Calendar.MINUTE, ((Time) azanArray.get(i)).getMinute());
                    cal.set(Calendar.SECOND, ((Time) azanArray.get(i)).getSecond());
                    cal.set(Calendar.MILLISECOND, 0);
                    if (cal.compareTo(calNow) <= 0) {
                        //Today Set time passed, count to tomorrow
                        cal.add(Calendar.DATE, 1);
                    }
                    Intent intent = new Intent(this, NamazAlaramReceiver.class);
                    // The Data id is the request code, so entries need distinct ids. Two entries
                    // with the same id build equal pending intents, and the later alarm replaces
                    // the earlier one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                            mDataArrayList.get(i).getId(), intent, PendingIntent.FLAG_ONE_SHOT);
                    am.set(AlarmManager.RTC_WAKEUP,
                            cal.getTimeInMillis(), pendingIntent);

                    intentArray.add(pendingIntent);
                } else {
                    // The pending intent is rebuilt with the Data id as request code, so it matches
                    // the one the alarm was set with.
                    am.cancel(PendingIntent.getBroadcast(this, mDataArrayList.get(i).getId(),
                            new Intent(this, NamazAlaramReceiver.class), PendingIntent.FLAG_ONE_SHOT));//cancel the alarm manager of the pending intent
                }
            }


        } catch (Exception e) {
            Log.e("here", "here");
        }
    }

    /**
     * Both strings are reduced to a time of day with the same format, so the date is ignored. A
     * time equal to now, or one that fails to parse, gives false.
     */
    private boolean checktimings(String time) {
        boolean valid = false;
        //Current Time
        String currentTime = "HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(currentTime);
        Date date = Calendar.getInstance().getTime();
        String localTime = sdf.format(date);

        //Specified TIme
        String displayValue = time;

        try {
            Date date1 = sdf.parse(displayValue);
            Date date2 = sdf.parse(localTime);

            if (date1.before(date2)) {
                valid = true;
            }

        } catch (ParseException e) {
            Log.e("here", "here");
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Converts 24-hour "H:mm" to 12-hour "K:mm aa". For example, "18:30" gives "6:30 PM", and
     * because K runs 0 to 11, "12:15" gives "0:15 PM". Unparsable input returns "".
     */
    String timeFormatter(String time) {
        String inputFormat = "H:mm";
        SimpleDateFormat df = new SimpleDateFormat(inputFormat);
        try {
            Date date = df.parse(time);
            String formatted = new SimpleDateFormat("K:mm aa").format(date);
            return formatted;
        } catch (ParseException e) {

        }

        return "";
    }

    /**
     * Tapping the notification opens MainActivity with CLEAR_TOP. The fixed notification id 1
     * makes each new prayer notification replace the previous one.
     */
    private void sendNotification(Context context, String title, String msg) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Notification notification = null;

        Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // From Android O onward a notification must belong to a channel, so the channel is created
        // before the builder uses its id. Older versions take the sound directly from the builder.
        if (android.os.Build.VERSION.SDK_INT
                >= android.os.Build.VERSION_CODES.O) {
            String id = "my_channel_02";
            CharSequence name = "Name";
            String description = "Desc";
            int imp = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, imp);
            // Configure the notification channel.
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.YELLOW);
            mChannel.enableVibration(true);
            mNotifyMgr.createNotificationChannel(mChannel);
            String CHANNEL_ID = id;
            notification = new Notification.Builder(context)
                    .setSmallIcon(R.drawable.app_launcher_icon_trans)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSound(alarm)
                    .setContentIntent(pIntent)
                    .build();
        } else {
            notification = new Notification.Builder(context)

                    .setSmallIcon(R.mipmap.app_launcher_icon_trans)
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSound(alarm)
                    .setContentIntent(pIntent)
                    .build();
        }
        mNotifyMgr.notify(1, notification);
    }
}
