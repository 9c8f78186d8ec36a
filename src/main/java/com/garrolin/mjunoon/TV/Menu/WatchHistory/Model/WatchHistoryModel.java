package com.garrolin.mjunoon.TV.Menu.WatchHistory.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of watch_history: data.bodyList holds the buckets (e.g. "Today", "Earlier"), each a
 * WatchHistoryModelTemp.
 */
public class WatchHistoryModel {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("bodyList")
        private List<Body> bodyList;

        public List<Body> getBodyList() {
            return bodyList;
        }
    }

    /**
     * The bucket type callers name; its shape is WatchHistoryModelTemp's.
     */
    public static class Body extends WatchHistoryModelTemp {
        public Body() {
            super(null, null, new ArrayList<>(), new ArrayList<>());
        }
    }
}
