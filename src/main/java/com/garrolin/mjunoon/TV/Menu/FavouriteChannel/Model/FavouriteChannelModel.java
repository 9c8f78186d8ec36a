/*
 * Gson turns the favourite channels reply into this object: the top-level status and message, plus
 * a Data wrapper around the list of Channel items. With a Gson set to require @Expose, only the
 * annotated fields are read.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of favourite_channels. The message is "Data Found" when data.channels holds any channel.
 */
public class FavouriteChannelModel {
    /**
     * A reply without this key leaves status false, the primitive's default.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null when the reply has no data key, so check it before calling getChannels().
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("channels")
        private List<Channel> channels;

        /**
         * Null if the key was missing; otherwise the list as Gson built it.
         */
        public List<Channel> getChannels() {
            return channels;
        }
    }
}
