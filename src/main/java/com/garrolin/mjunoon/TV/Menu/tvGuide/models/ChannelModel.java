package com.garrolin.mjunoon.TV.Menu.tvGuide.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the guide: a channel and its schedule cells for the chosen day. index is the
 * channel's position in the tv-guide reply.
 */
public class ChannelModel {
    private final int index;
    private final String id;
    private final String name;
    private final String desc;
    private final String banner;
    private final String slug;
    private final String topic;
    private final ArrayList<ScheduleModel> schedule;

    public ChannelModel(int index, String id, String name, String desc, String banner, String slug, String topic, ArrayList<ScheduleModel> schedule) {
        this.index = index;
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.banner = banner;
        this.slug = slug;
        this.topic = topic;
        this.schedule = schedule;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getBanner() {
        return banner;
    }

    public List<ScheduleModel> getSchedule() {
        return schedule;
    }
}
