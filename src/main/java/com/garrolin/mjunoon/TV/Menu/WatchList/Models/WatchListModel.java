/*
 * Gson turns the watch list reply into a status code and a Data wrapper around the list of Episode
 * items.
 */
package com.garrolin.mjunoon.TV.Menu.WatchList.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of watch_list. Code 200 comes with data.episodes, code 400 means the list is empty.
 */
public class WatchListModel {
    /**
     * A missing key leaves code at 0, which is neither 200 nor 400.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes;

        /**
         * Null when the reply has no episodes key.
         */
        public List<Episode> getEpisodes() {
            return episodes;
        }
    }
}
