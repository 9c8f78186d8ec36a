package com.garrolin.mjunoon.TV.RemoteChannels.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The channel categories (get_channel_types: id, type, image) the remote screen filters its
 * channels by.
 */
public class ChannelTypes {

    /**
     * One category. Serializable, because the list reaches RemoteChannelActivity as the "mylist"
     * extra.
     */
    public static class Types implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("image")
        private String image;

        /**
         * Compared with Channel.getChannel_type_id().
         */
        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }
    }
}
