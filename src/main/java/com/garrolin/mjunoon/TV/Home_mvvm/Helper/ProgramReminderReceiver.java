/*
 * Runs when the reminder alarm fires. It vibrates, then posts a notification for the earliest
 * stored reminder and for any others stored at that same time. It deletes each notified reminder
 * from the saved list and schedules the alarm for the next one left. It relies on
 * ProgramReminderUtil keeping the list sorted by time, so index 0 is always the next reminder due.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.garrolin.mjunoon.TV.MainActivity;
import com.garrolin.mjunoon.TV.R;
import com.google.android.exoplayer2.util.Log;
import com.google.gson.Gson;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class ProgramReminderReceiver extends BroadcastReceiver {

    /**
     * The scheduling, cancel and lookup intents in ProgramReminderUtil all carry this action, and
     * their intents must match for cancel and lookup to find the scheduled alarm.
     */
    public static String ACTION_ALARM_RECEIVER = "ProgramAlarm";
    ProgramReminderUtil alarmSetting;
    String title, alarmTime;
    Vibrator vibrator;
    Context appContext;

    @Override

    public void onReceive(Context context, Intent intent) {
        alarmSetting = new ProgramReminderUtil(context);
        appContext = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(3000);
        Log.e("onReceive", "Alarm is Running...");

        //Notify the earliest stored reminder and remove it from the list
        alarmTime = alarmSetting.getAlarmList().getModels().get(0).getDateTime();
        Notification(context, alarmSetting.getAlarmList().getModels().get(0));
        // A reminder's key is its dateTime followed directly by its name; removeAlarmList drops
        // every entry with that key and saves the list.
        alarmSetting.removeAlarmList(alarmSetting.getAlarmList().getModels().get(0).getDateTime() + alarmSetting.getAlarmList().getModels().get(0).getName());
        // Each getAlarmList call deserializes a fresh copy, so this loop walks a snapshot taken
        // after the first removal while the stored list changes. Each match notifies and removes
        // whatever entry is at the stored head at that moment.
        for (ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel model : alarmSetting.getAlarmList().getModels()) {
            if (alarmTime.equalsIgnoreCase(model.getDateTime() + ""))//Other reminders set for the same time are notified as well.
            {
                alarmTime = alarmSetting.getAlarmList().getModels().get(0).getDateTime();
                Notification(context, alarmSetting.getAlarmList().getModels().get(0));
                alarmSetting.removeAlarmList(alarmSetting.getAlarmList().getModels().get(0).getDateTime() + alarmSetting.getAlarmList().getModels().get(0).getName());
            }
        }


        //If there is more alarm remaining then set and start.
        if (alarmSetting.getAlarmList().getModels().size() > 0) {
            // Schedules the new head entry; startAlarm replaces any pending alarm because it
            // reuses a single request code.
            try {
                ProgramReminderUtil.startAlarm(context, ProgramReminderUtil.getMilliForDate(alarmSetting.getAlarmList().getModels().get(0).getDateTime()));
            } catch (Exception e) {
                Log.d("Test", "test");
            }

        }
    }


    public static void Notification(Context context, ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel data) {
        if (data == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ProgramReminder_001");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from", "Reminder");
        // MainActivity receives the whole reminder as JSON under "Reminder", and "from" marks
        // where the launch came from.
        intent.putExtra("Reminder", new Gson().toJson(data));
        Log.e("--d-", data + "");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite an earlier reminder's extras.
        builder.setContentIntent(PendingIntent.getActivity(context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setContentTitle(data.getName() + " is now live");
        builder.setContentText("Tap and stream your favourite show");
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        NotificationManager notificationManager = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        // From Android O a channel is required; the one created here is set on the builder in
        // place of the id given to its constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String description = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("Reminder_001", description, importance);
            notificationManager.createNotificationChannel(mChannel);
            builder.setChannelId("Reminder_001");
        }
        // The id is drawn from 0 to 10 inclusive; posting with an id already on screen replaces
        // that notification.
        notificationManager.notify(ThreadLocalRandom.current().nextInt(0, 10 + 1), builder.build());
    }
}
