package com.garrolin.mjunoon.TV.PrayerTime.Models;

import com.azan.Time;

/**
 * One prayer of the day: its time, name, Sehri/Iftar label, whether its alarm is on, the city it
 * was worked out for, and its id (1 to 5, also the request code of its alarm). The list of five is
 * kept as Gson text by PrefManager.setAzanData.
 */
public class Data {

    private Time time;
    private String name;
    private String seharOiftar;
    private boolean alarm;
    private String city;
    private int id;

    public Data(Time time, String name, String seharOiftar, boolean alarm, String city, int id) {
        this.time = time;
        this.name = name;
        this.seharOiftar = seharOiftar;
        this.alarm = alarm;
        this.city = city;
        this.id = id;
    }

    public Time getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getSeharOiftar() {
        return seharOiftar;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public String getCity() {
        return city;
    }

    public int getId() {
        return id;
    }
}
