/*
 * Gson fills this from the reply JSON, with status and data at the top level and the stream
 * details inside the nested Data. A key missing from the reply leaves the Java default: null for
 * the strings and the list, and false for both booleans.
 */
package com.garrolin.mjunoon.TV.Player.Fragments.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the streaming_url reply: the stream to play and what the player shows and sends
 * with it (name, description, thumbnail, ad tag, rewind permission, genres for ad targeting).
 */
public class MainResponse {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private Data data;

    /**
     * Returns false both when the server sends false and when the key is absent, so the two cases
     * cannot be told apart here.
     */
    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("desc")
        @Expose
        private String desc;

        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;

        @SerializedName("live_stream_url")
        @Expose
        private String live_stream_url;

        @SerializedName("add_tag_url")
        @Expose
        private String add_tag_url;

        @SerializedName("is_playback")
        @Expose
        private boolean is_playback;

        @SerializedName("channel_views")
        @Expose
        private String channel_views;

        /**
         * The JSON key is the literal genreForAnalyticsArrayList. If the key is missing, the list
         * is null rather than empty, so code that joins the genres must check for null first.
         */
        @SerializedName("genreForAnalyticsArrayList")
        @Expose
        private ArrayList<GenreForAnalytics> genreForAnalyticsArrayList;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getLive_stream_url() {
            return live_stream_url;
        }

        public String getAdd_tag_url() {
            return add_tag_url;
        }

        public boolean isIs_playback() {
            return is_playback;
        }

        public String getChannel_views() {
            return channel_views;
        }

        /**
         * Returns the list Gson built, not a copy.
         */
        public ArrayList<GenreForAnalytics> getGenreForAnalyticsArrayList() {
            return genreForAnalyticsArrayList;
        }
    }
}
