package com.garrolin.mjunoon.TV.Feed.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of genre_base_episodes: one page of a genre's episodes. status is boxed: FeedViewModel's
 * failure model has no status (null) and error "Yes". Gson fills the list as an ArrayList, which
 * FeedFragment casts to.
 */
public class ResponseGenreBaseModel {
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("data")
    private Data data;

    public Boolean getStatus() {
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
        @SerializedName("episodes")
        private List<Episode> episodes;

        public List<Episode> getEpisodes() {
            return episodes;
        }
    }
}
