package com.garrolin.mjunoon.TV.ChannelOfProgram.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of channel_program_by_slug (the channel, its latest episodes and related channels) and of
 * channel_program_episodes_by_id (only data.episodes is read). Gson fills the lists as
 * ArrayLists, which callers cast to.
 */
public class ChannelProgramBySlugModel {
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("channel")
        private Channel channel;
        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes;
        @Expose
        @SerializedName("relatedChannels")
        private List<Channel> relatedChannels;

        public Channel getChannel() {
            return channel;
        }

        public List<Episode> getEpisodes() {
            return episodes;
        }

        public List<Channel> getRelatedChannels() {
            return relatedChannels;
        }
    }
}
