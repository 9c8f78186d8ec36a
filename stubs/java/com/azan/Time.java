// Stands in for com.azan.Time (the Azan prayer-time library, not served): a time of day.
// toString gives "HH:mm:ss", which the app parses. The fields round-trip through Gson.
package com.azan;

import java.util.Locale;

public class Time {

    private int hour;
    private int minute;
    private int second;

    public Time() {
    }

    public Time(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }
}
