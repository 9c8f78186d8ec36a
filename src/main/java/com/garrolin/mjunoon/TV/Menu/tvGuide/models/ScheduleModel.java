package com.garrolin.mjunoon.TV.Menu.tvGuide.models;

/**
 * One cell of a channel's row in the guide: a programme, or a dummy filler for a gap. startHour
 * and endHour are epoch milliseconds, duration is in seconds and sets the cell's width.
 */
public class ScheduleModel {
    private final int index;
    private final String name;
    private final String image;
    private final int duration;
    private final long startHour;
    private final long endHour;
    private final boolean dummy;
    private final PlayerModel playerModel;

    public ScheduleModel(int index, String name, String image, int duration, long startHour, long endHour, boolean dummy, PlayerModel playerModel) {
        this.index = index;
        this.name = name;
        this.image = image;
        this.duration = duration;
        this.startHour = startHour;
        this.endHour = endHour;
        this.dummy = dummy;
        this.playerModel = playerModel;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getDuration() {
        return duration;
    }

    public long getStartHour() {
        return startHour;
    }

    public long getEndHour() {
        return endHour;
    }

    public boolean isDummy() {
        return dummy;
    }

    public PlayerModel getPlayerModel() {
        return playerModel;
    }
}
