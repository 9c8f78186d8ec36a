/*
 * Holds one heading together with the episodes and channels grouped under it, and exposes them
 * through read-only getters.
 */
package com.garrolin.mjunoon.TV.Menu.WatchHistory.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One bucket of watch_history's data.bodyList: a heading over its episodes and channels. Gson
 * fills it as WatchHistoryModel.Body.
 */
public class WatchHistoryModelTemp {

    /**
     * Set only by the constructor. It has no serialized name and no getter here, so only the
     * heading and the two lists can be read back.
     */
    private final String type;
    @SerializedName("heading")
    private final String heading;
    @SerializedName("episodes")
    private ArrayList<Episode> episodes = new ArrayList<>();
    @SerializedName("channels")
    private ArrayList<Channel> channel = new ArrayList<>();

    /**
     * The constructor replaces the default empty lists with whatever it is passed, so a null
     * argument makes the matching getter return null.
     */
    public WatchHistoryModelTemp(String type, String heading, ArrayList<Episode> episodes, ArrayList<Channel> channel) {
        this.type = type;
        this.heading = heading;
        this.episodes = episodes;
        this.channel = channel;
    }

    public String getHeading() {
        return heading;
    }

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public ArrayList<Channel> getChannels() {
        return channel;
    }
}
