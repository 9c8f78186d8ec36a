package com.garrolin.mjunoon.TV.Menu.tvGuide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Time helpers of the TV guide and the players, on the device's clock and zone. Dates are
 * "yyyy-MM-dd" and times "HH:mm:ss"; the milli helpers give epoch milliseconds.
 */
public class ManagerTime {

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm:ss";

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * The moment time on date, e.g. ("21:30:00", "2021-03-04").
     */
    public static long getMilliForDate(String time, String date) throws ParseException {
        return new SimpleDateFormat(DATE_FORMAT + " " + TIME_FORMAT, Locale.US).parse(date + " " + time).getTime();
    }

    /**
     * The moment durationSeconds after time on date: the end of a slot that starts then.
     */
    public static long getMilliForDate(String time, String date, int durationSeconds) throws ParseException {
        return getMilliForDate(time, date) + durationSeconds * 1000L;
    }

    /**
     * Midnight at the start of date.
     */
    public static long getFirstMilliOfDay(String date) throws ParseException {
        return getMilliForDate("00:00:00", date);
    }

    /**
     * The last millisecond of date (one before the next midnight).
     */
    public static long getLastMilliOfDay(String date) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getFirstMilliOfDay(date));
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * True when time on date is still to come.
     */
    public static boolean isFutureDate(String time, String date) throws ParseException {
        return getMilliForDate(time, date) > System.currentTimeMillis();
    }

    /**
     * Minutes since midnight now, e.g. 14:40 gives 880.
     */
    public static long getCurrentMinutesOfDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE);
    }

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMinutes() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * A player position as shown ("m:ss", "mm:ss" or "h:mm:ss") in seconds, e.g. "1:02:03" gives
     * 3723. Characters other than digits are skipped, so an empty text gives 0.
     */
    public static long timeToSeconds(String time) {
        long seconds = 0;
        for (String part : time.split(":")) {
            String digits = part.replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                seconds = seconds * 60 + Long.parseLong(digits);
            }
        }
        return seconds;
    }
}
