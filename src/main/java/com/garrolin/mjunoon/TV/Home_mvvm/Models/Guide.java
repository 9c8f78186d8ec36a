package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a TV guide entry (live now or up next). slug is the channel's slug; date is
 * yyyy-MM-dd and startTime/endTime are HH:mm:ss, while time is the display text. isAlarm is local
 * state of the reminder bell, not JSON. Serializable, as guide lists go into Bundles.
 */
public class Guide implements Serializable {
    boolean isAlarm;
    @Expose
    @SerializedName("programName")
    private String programName;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("channelBanner")
    private String channelBanner;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("views")
    private String views;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("programsId")
    private String programsId;
    @Expose
    @SerializedName("isFav")
    private boolean isFav;

    public String getProgramName() {
        return programName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelBanner() {
        return channelBanner;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getViews() {
        return views;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getSlug() {
        return slug;
    }

    public String getProgramsId() {
        return programsId;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }
}
