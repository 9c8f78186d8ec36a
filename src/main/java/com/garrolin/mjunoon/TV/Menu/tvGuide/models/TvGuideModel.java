package com.garrolin.mjunoon.TV.Menu.tvGuide.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the tv-guide reply, read as plain JSON: data.channels, each with its episodes
 * for the asked date. error "no" means success; the view model makes one with "yes" on failure.
 */
public class TvGuideModel {
    @Expose
    @SerializedName("error")
    private String error = "no";
    @Expose
    @SerializedName("data")
    private Data data;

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
        private List<Channel> channels = new ArrayList<>();

        public List<Channel> getChannels() {
            return channels;
        }
    }

    /**
     * A channel; body is its description. episodes are sorted in place by the guide.
     */
    public static class Channel {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("body")
        private String body;
        @Expose
        @SerializedName("banner")
        private String banner;
        @Expose
        @SerializedName("slug")
        private String slug;
        @Expose
        @SerializedName("topic")
        private String topic;
        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBody() {
            return body;
        }

        public String getBanner() {
            return banner;
        }

        public String getSlug() {
            return slug;
        }

        public String getTopic() {
            return topic;
        }

        public List<Episode> getEpisodes() {
            return episodes;
        }
    }

    /**
     * A programme slot. startTime and endTime are HH:mm:ss; isLive 0 plays slug as an episode,
     * any other value as a channel.
     */
    public static class Episode {
        @Expose
        @SerializedName("proName")
        private String proName;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("slug")
        private String slug;
        @Expose
        @SerializedName("isLive")
        private int isLive;
        @Expose
        @SerializedName("startTime")
        private String startTime;
        @Expose
        @SerializedName("endTime")
        private String endTime;

        public String getProName() {
            return proName;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getSlug() {
            return slug;
        }

        public int getIsLive() {
            return isLive;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
