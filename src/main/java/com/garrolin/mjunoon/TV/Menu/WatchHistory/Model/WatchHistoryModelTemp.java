package com.garrolin.mjunoon.TV.Menu.WatchHistory.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;

import java.util.ArrayList;

public class WatchHistoryModelTemp {

    private final String type;
    private final String heading;
    private ArrayList<Episode> episodes = new ArrayList<>();
    private ArrayList<Channel> channel = new ArrayList<>();

    /**
     * The given lists replace the empty defaults, so a null argument leaves that field null.
     */
    public WatchHistoryModelTemp(String type, String heading, ArrayList<Episode> episodes, ArrayList<Channel> channel) {
        this.type = type;
        this.heading = heading;
        this.episodes = episodes;
        this.channel = channel;
    }
}
