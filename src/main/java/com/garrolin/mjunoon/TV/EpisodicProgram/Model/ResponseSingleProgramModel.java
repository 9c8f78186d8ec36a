package com.garrolin.mjunoon.TV.EpisodicProgram.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of single_program (a program with its first episodes and the programs like it) and of
 * single_program_pagination (only data.episodes is read).
 */
public class ResponseSingleProgramModel {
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
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("channelName")
        private String channelName;
        @Expose
        @SerializedName("program_desc")
        private String program_desc;
        @Expose
        @SerializedName("isFav")
        private boolean isFav;
        @Expose
        @SerializedName("episodes")
        private List<Episode> episodes;
        @Expose
        @SerializedName("moreLikePrograms")
        private List<MoreLikeProgram> moreLikePrograms;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getProgram_desc() {
            return program_desc;
        }

        public boolean getIsFav() {
            return isFav;
        }

        public List<Episode> getEpisodes() {
            return episodes;
        }

        public List<MoreLikeProgram> getMoreLikePrograms() {
            return moreLikePrograms;
        }
    }

    /**
     * A program like this one. Serializable, as the list goes into the More-like-this tab's Bundle.
     */
    public static class MoreLikeProgram implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("slug")
        private String slug;

        public String getName() {
            return name;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getSlug() {
            return slug;
        }
    }
}
