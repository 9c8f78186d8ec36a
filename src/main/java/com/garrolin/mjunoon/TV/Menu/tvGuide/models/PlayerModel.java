package com.garrolin.mjunoon.TV.Menu.tvGuide.models;

/**
 * What the player needs to start a guide entry from its start time: startTime (HH:mm:ss) on
 * startDate (yyyy-MM-dd), the slug and type (channel or episode) to play, a program name or topic,
 * and the "from" label. The guide cells carry it as Gson text in a view tag.
 */
public class PlayerModel {
    private String startTime;
    private String startDate;
    private String slug;
    private String type;
    private String programName;
    private String from;

    public PlayerModel() {
    }

    public PlayerModel(String startTime, String startDate, String slug, String type, String programName, String from) {
        this.startTime = startTime;
        this.startDate = startDate;
        this.slug = slug;
        this.type = type;
        this.programName = programName;
        this.from = from;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The same value as getStartDate().
     */
    public String getDate() {
        return startDate;
    }

    public String getSlug() {
        return slug;
    }

    public String getType() {
        return type;
    }

    public String getProgramName() {
        return programName;
    }

    public String getFrom() {
        return from;
    }
}
