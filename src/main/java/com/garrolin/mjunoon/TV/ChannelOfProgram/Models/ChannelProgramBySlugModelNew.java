package com.garrolin.mjunoon.TV.ChannelOfProgram.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of channel-program-seasons: body.channel and the page's sections in body.data, each of
 * type "episodes", "channels" or "playlist".
 */
public class ChannelProgramBySlugModelNew {
    @Expose
    @SerializedName("body")
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        @Expose
        @SerializedName("channel")
        private Channel channel;
        @Expose
        @SerializedName("data")
        private ArrayList<DataForVodChannel> data;

        public Channel getChannel() {
            return channel;
        }

        public ArrayList<DataForVodChannel> getData() {
            return data;
        }
    }

    public static class DataForVodChannel {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("heading")
        private String heading;
        @Expose
        @SerializedName("episodes")
        private ArrayList<Episode> episodes;
        @Expose
        @SerializedName("channels")
        private ArrayList<Channel> channels;
        @Expose
        @SerializedName("poster")
        private String poster;
        @Expose
        @SerializedName("channelSlug")
        private String channelSlug;

        public String getType() {
            return type;
        }

        public String getHeading() {
            return heading;
        }

        public ArrayList<Episode> getEpisodes() {
            return episodes;
        }

        public ArrayList<Channel> getChannels() {
            return channels;
        }

        public String getPoster() {
            return poster;
        }

        public String getChannelSlug() {
            return channelSlug;
        }
    }
}
