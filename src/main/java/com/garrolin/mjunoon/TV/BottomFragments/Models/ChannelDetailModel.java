package com.garrolin.mjunoon.TV.BottomFragments.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.ChannelDetail;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.EpisodeDetails;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the channel_details / episode_detail reply (and the related_episodes pages). It
 * is passed to the info and related panels in a Bundle, so it is Serializable.
 */
public class ChannelDetailModel implements Serializable {

    @SerializedName("status")
    @Expose
    private boolean status;

    @SerializedName("data")
    @Expose
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        @SerializedName("channelDetail")
        @Expose
        private ChannelDetail channelDetail;

        @SerializedName("episodeDetails")
        @Expose
        private EpisodeDetails episodeDetails;

        @SerializedName("lastestEpisode")
        @Expose
        private ArrayList<Episode> lastestEpisode;

        @SerializedName("relatedEpisode")
        @Expose
        private ArrayList<Episode> relatedEpisode;

        @SerializedName("programs")
        @Expose
        private ArrayList<Program> programs;

        @SerializedName("promo")
        @Expose
        private ArrayList<Episode> promo;

        @SerializedName("channel")
        @Expose
        private ArrayList<Channel> channel;

        public ChannelDetail getChannelDetail() {
            return channelDetail;
        }

        public EpisodeDetails getEpisodeDetails() {
            return episodeDetails;
        }

        public List<Episode> getLastestEpisode() {
            return lastestEpisode;
        }

        public List<Episode> getRelatedEpisode() {
            return relatedEpisode;
        }

        public List<Program> getPrograms() {
            return programs;
        }

        public List<Episode> getPromo() {
            return promo;
        }

        public List<Channel> getChannel() {
            return channel;
        }
    }
}
