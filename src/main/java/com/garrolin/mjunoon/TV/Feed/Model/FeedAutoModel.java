package com.garrolin.mjunoon.TV.Feed.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;

import java.util.ArrayList;

/**
 * What the feed adapter shows: the episode rows (with ad, "End" and null loading rows mixed in)
 * and whether the autoplaying videos are muted. The list starts empty, so an adapter can be built
 * before any data arrives.
 */
public class FeedAutoModel {
    private ArrayList<Episode> listEpisodes = new ArrayList<>();
    private boolean mute;

    public ArrayList<Episode> getListEpisodes() {
        return listEpisodes;
    }

    public void setListEpisodes(ArrayList<Episode> listEpisodes) {
        this.listEpisodes = listEpisodes;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
