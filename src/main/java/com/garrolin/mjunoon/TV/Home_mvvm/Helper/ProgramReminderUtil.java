/*
 * Stores program reminders as a JSON list under the "Alarm" key of the "Episode3" preferences file
 * and drives the single system alarm that triggers ProgramReminderReceiver. setAlarm reads the
 * list, appends to it, re-sorts it by dateTime so the earliest entry is at index 0, and writes it
 * back; removeAlarmList and removeUnusedAlarm prune it with the same read-modify-write. Storing a
 * reminder schedules nothing on its own: startAlarm must be called with the head entry's time, and
 * the receiver reschedules after each firing. All times are "yyyy-MM-dd HH:mm:ss" strings parsed
 * in the device's default time zone.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ProgramReminderUtil {

    private final SharedPreferences mPrefs;

    /**
     * Empty until the first instance is built; checkAlarm logs with it.
     */
    static String TAG = "";

    public ProgramReminderUtil(Context context) {
        TAG = getClass().getSimpleName() + "-->";
        this.mPrefs = context.getSharedPreferences("Episode3", 0);
    }

    /**
     * time must follow the yyyy-MM-dd HH:mm:ss pattern for sorting and scheduling to work;
     * streamId is stored as the entry's name.
     */
    public void setAlarm(String time, String streamId, String slug, String thumb) {
        ProgramReminderListModel model = getAlarmList();
        ProgramReminderListModel models = addSortAlarm(model, time, streamId, slug, thumb);
        Gson gson = new Gson();
        String json = gson.toJson(models);
        final SharedPreferences.Editor localEditor = this.mPrefs.edit();
        localEditor.putString("Alarm", json);
        localEditor.apply();
    }

    /**
     * An absent or empty stored value gives a new list with no entries rather than null.
     */
    public ProgramReminderUtil.ProgramReminderListModel getAlarmList() {
        String isAlarmList = this.mPrefs.getString("Alarm", "");
        if (isAlarmList.equalsIgnoreCase("")) {
            return new ProgramReminderUtil.ProgramReminderListModel();
        } else {
            return new Gson().fromJson(isAlarmList, ProgramReminderUtil.ProgramReminderListModel.class);
        }
    }

    /**
     * id is an entry's dateTime directly followed by its name, the same key the receiver builds.
     * If an exception occurs, the stored list is left unchanged and an empty list is returned.
     */
    public ProgramReminderUtil.ProgramReminderListModel removeAlarmList(String id) {
        ProgramReminderUtil.ProgramReminderListModel model = getAlarmList();
        try {

            for (int i = 0; i < model.getModels().size(); i++) {
                if ((model.getModels().get(i).getDateTime() + model.getModels().get(i).getName()).equals(id)) {
                    model.getModels().remove(i);
                }
            }
        } catch (Exception e) {
            ProgramReminderUtil.ProgramReminderListModel model1 = new ProgramReminderUtil.ProgramReminderListModel();
            return model1;
        }
        final SharedPreferences.Editor localEditor = this.mPrefs.edit();
        localEditor.putString("Alarm", new Gson().toJson(model));
        localEditor.apply();
        return model;
    }

    public ProgramReminderUtil.ProgramReminderListModel addSortAlarm(ProgramReminderUtil.ProgramReminderListModel model, String time, String streamId, String slug, String thumb) {
        // ProgramReminderModel is an inner, non-static class, so creating it needs an enclosing
        // ProgramReminderListModel instance.
        ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel progModel = new ProgramReminderListModel().new ProgramReminderModel();
        progModel.setDateTime(time);
        progModel.setName(streamId);
        progModel.setSlug(slug);
        progModel.setThumbnail(thumb);
        model.getModels().add(progModel);
        // Sorting after every add keeps ascending time order, which the receiver depends on when
        // it treats index 0 as the next reminder.
        sortListAndAdd(model.getModels());

        return model;
    }

    //Remove already played Alarm or in past time
    public void removeUnusedAlarm() {
        ProgramReminderUtil.ProgramReminderListModel model = getAlarmList();
        try {
            for (int i = 0; i < model.getModels().size(); i++) {
                // getMilliForDate returns 0 for an unparseable time, so such entries are dropped
                // along with those earlier than now. Both sides go through the same pattern, so
                // the comparison is to whole seconds.
                if (getMilliForDate(model.getModels().get(i).getDateTime()) == 0 || (getMilliForDate(model.getModels().get(i).getDateTime()) < getMilliForDate(getCurrentDateTime()))) {
                    model.getModels().remove(i);
                    // Steps back so the element shifted into index i is checked as well. With
                    // three past entries, i returns to 0 after each removal, and all three are
                    // removed.
                    i--;
                }
            }
        } catch (Exception e) {
        }
        // Also saves when the loop stops on an exception, which keeps any removals made before it.
        final SharedPreferences.Editor localEditor = this.mPrefs.edit();
        localEditor.putString("Alarm", new Gson().toJson(model));
        localEditor.apply();
    }

    private void sortListAndAdd(List<ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel> jList) {
        Collections.sort(jList, new Comparator() {
            @Override
            public int compare(Object o, Object o2) {
                ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel first = (ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel) o;
                ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel next = (ProgramReminderUtil.ProgramReminderListModel.ProgramReminderModel) o2;
                try {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(first.getDateTime()).compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(next.getDateTime()));
                } catch (Exception e) {
                    // Entries whose time cannot be parsed compare equal to everything, so the
                    // stable sort leaves them wherever it places them.
                    return 0;
                }
            }
        });
    }


    //yyyy-MM-dd HH:mm:ss
    public static long getMilliForDate(String date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = f.parse(date);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(d);
            // Gives the same value as d.getTime(); a parse failure falls through to return 0,
            // which removeUnusedAlarm checks for.
            return cal1.getTime().getTime();
        } catch (ParseException e) {
        }
        return 0;
    }

    /**
     * Formats the current time with the same pattern getMilliForDate parses, so the two agree to
     * the second.
     */
    public static String getCurrentDateTime() {
        Date d = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(d.getTime());
    }

    public static void startAlarm(Context activity, long milli) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, ProgramReminderReceiver.class);
        intent.setAction(ProgramReminderReceiver.ACTION_ALARM_RECEIVER);

        // RTC_WAKEUP wakes the device at the given wall-clock millis. The fixed request code 1991
        // with FLAG_CANCEL_CURRENT keeps only one reminder alarm: each call cancels the previous
        // PendingIntent and schedules the new time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, milli, PendingIntent.getBroadcast(activity, 1991, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static void stopAlarm(Context activity) {
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent myIntent = new Intent(activity, ProgramReminderReceiver.class);
        myIntent.setAction(ProgramReminderReceiver.ACTION_ALARM_RECEIVER);

        // The same component, action and request code match the scheduled intent; it is removed
        // from AlarmManager and then cancelled, so checkAlarm then reports false.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1991, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    public static boolean checkAlarm(Context activity) {
        Intent intent = new Intent(activity, ProgramReminderReceiver.class);
        intent.setAction(ProgramReminderReceiver.ACTION_ALARM_RECEIVER);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so this tests for a
        // scheduled alarm without creating one.
        boolean isWorking = (PendingIntent.getBroadcast(activity, 1991, intent, PendingIntent.FLAG_NO_CREATE) != null);
        Log.d(TAG, "alarm is " + (isWorking ? "" : "not") + " working...");
        return isWorking;
    }

    /**
     * Gson writes this shape to preferences and reads it back; models starts as an empty list.
     */
    public class ProgramReminderListModel {
        private List<ProgramReminderModel> models = new ArrayList<>();

        public List<ProgramReminderModel> getModels() {
            return models;
        }

        public void setModels(List<ProgramReminderModel> models) {
            this.models = models;
        }

        /**
         * One reminder: dateTime in yyyy-MM-dd HH:mm:ss, name holding the streamId given to
         * setAlarm, plus thumbnail and slug.
         */
        public class ProgramReminderModel {
            private String dateTime, name, thumbnail, slug;

            public String getDateTime() {
                return dateTime;
            }

            public void setDateTime(String dateTime) {
                this.dateTime = dateTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getSlug() {
                return slug;
            }

            public void setSlug(String slug) {
                this.slug = slug;
            }
        }
    }
}
