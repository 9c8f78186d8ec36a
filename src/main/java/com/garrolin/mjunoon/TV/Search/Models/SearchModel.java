package com.garrolin.mjunoon.TV.Search.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of search_prediction: the matching channels, programs and episodes, and tags to search
 * by. error is "no" on a reply; SearchViewModel sets "Yes" when the call fails. Gson fills the
 * lists as ArrayLists, which callers cast to.
 */
public class SearchModel {
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("channels")
        private List<Channel> channels;
        @Expose
        @SerializedName("programs")
        private List<Program> programs;
        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes;
        @Expose
        @SerializedName("tags")
        private List<String> tags;

        public List<Channel> getChannels() {
            return channels;
        }

        public List<Program> getPrograms() {
            return programs;
        }

        public List<Episode> getEpisodes() {
            return episodes;
        }

        public List<String> getTags() {
            return tags;
        }
    }
}
