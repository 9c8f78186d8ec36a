/*
 * Gson maps the reply's data object to Data and its channels array to a list of Channel. Each
 * Channel holds a string id, a name and a banner value.
 */
package com.garrolin.mjunoon.TV.Search.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_channels_by_type: the channels of one channel type, for the search filter.
 */
public class GetChannelsByType {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("channels")
        private List<Channel> channels;

        /**
         * Null rather than empty when the reply lacks a channels key, so callers must check before
         * iterating.
         */
        public List<Channel> getChannels() {
            return channels;
        }
    }

    public static class Channel {
        @Expose
        @SerializedName("channelId")
        private String channelId;
        @Expose
        @SerializedName("channelName")
        private String channelName;
        @Expose
        @SerializedName("channelBanner")
        private String channelBanner;

        /**
         * Kept as a String, unlike the int id of GetChannelTypesModel.Type.
         */
        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelBanner() {
            return channelBanner;
        }
    }
}
