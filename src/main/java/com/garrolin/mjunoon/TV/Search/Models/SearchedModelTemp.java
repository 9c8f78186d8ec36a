/*
 * Holds search results in three groups: programs, live channels and episodes. The constructor
 * starts each group as an empty list, so the getters return a non-null list unless a setter has
 * stored null. Each setter swaps in the given list reference without copying it, so the holder and
 * the caller share the same list afterwards.
 */
package com.garrolin.mjunoon.TV.Search.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;

import java.util.ArrayList;

public class SearchedModelTemp {
    private ArrayList<Program> programArraylist;
    private ArrayList<Channel> liveChannelsArrayList;
    private ArrayList<Episode> episodeArrayList;

    public SearchedModelTemp() {
        programArraylist = new ArrayList<>();
        liveChannelsArrayList = new ArrayList<>();
        episodeArrayList = new ArrayList<>();

    }

    public ArrayList<Program> getProgramArraylist() {
        return programArraylist;
    }

    public void setProgramArraylist(ArrayList<Program> programArraylist) {
        this.programArraylist = programArraylist;
    }

    public ArrayList<Channel> getLiveChannelsArrayList() {
        return liveChannelsArrayList;
    }

    public void setLiveChannelsArrayList(ArrayList<Channel> liveChannelsArrayList) {
        this.liveChannelsArrayList = liveChannelsArrayList;
    }

    public ArrayList<Episode> getEpisodeArrayList() {
        return episodeArrayList;
    }

    public void setEpisodeArrayList(ArrayList<Episode> episodeArrayList) {
        this.episodeArrayList = episodeArrayList;
    }
}
