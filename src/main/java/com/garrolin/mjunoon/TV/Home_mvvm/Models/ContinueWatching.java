/*
 * Maps one resume-list entry from snake_case JSON keys onto private fields, each read and replaced
 * through a matching getter and setter with no checks or conversion. Progress is held as two
 * strings, watched_time and episode_duration. Any progress figure shown for an item therefore has
 * to be computed by the caller after parsing both.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a partly watched item. Serializable, as continue-watching lists go into Bundles.
 */
public class ContinueWatching implements Serializable {
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("episode_slug")
    @Expose
    private String episodeSlug;
    @SerializedName("episode_thumbnail")
    @Expose
    private String episodeThumbnail;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The list starts empty, so a response without a topics key still yields a usable list. An
     * explicit JSON null replaces it with null, and setTopics stores whatever list it is given,
     * null included.
     */
    @SerializedName("topics")
    @Expose
    private List<Topics> topics = new ArrayList<>();
    /**
     * This field is bound to episode_id even though it is named vodId. Episode binds the same key
     * to a field of the same name.
     */
    @SerializedName("episode_id")
    @Expose
    private String vodId;
    /**
     * Watched time and duration are raw strings in whatever unit the server sends. For example, if
     * both are seconds, "600" against "1200" means half watched, but nothing here checks or
     * converts them.
     */
    @SerializedName("watched_time")
    @Expose
    private String watchedTime;
    @SerializedName("episode_duration")
    @Expose
    private String episodeDuration;
    @SerializedName("episode_views")
    @Expose
    private String episodeViews;
    @SerializedName("episode_date")
    @Expose
    private String episodeDate;
    /**
     * This is a boxed Boolean, null when is_watch_list is missing. Its accessors drop the is
     * prefix and are getWatchList and setWatchList.
     */
    @SerializedName("is_watch_list")
    @Expose
    private Boolean isWatchList;
    @SerializedName("episode_topic")
    @Expose
    private String episodeTopic;
    @SerializedName("episode_video_url")
    @Expose
    private String episodeVideoUrl;

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getEpisodeSlug() {
        return episodeSlug;
    }

    public void setEpisodeSlug(String episodeSlug) {
        this.episodeSlug = episodeSlug;
    }

    public String getEpisodeThumbnail() {
        return episodeThumbnail;
    }

    public void setEpisodeThumbnail(String episodeThumbnail) {
        this.episodeThumbnail = episodeThumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWatchedTime() {
        return watchedTime;
    }

    public void setWatchedTime(String watchedTime) {
        this.watchedTime = watchedTime;
    }

    public String getEpisodeDuration() {
        return episodeDuration;
    }

    public void setEpisodeDuration(String episodeDuration) {
        this.episodeDuration = episodeDuration;
    }

    public String getEpisodeViews() {
        return episodeViews;
    }

    public void setEpisodeViews(String episodeViews) {
        this.episodeViews = episodeViews;
    }

    public String getEpisodeDate() {
        return episodeDate;
    }

    public void setEpisodeDate(String episodeDate) {
        this.episodeDate = episodeDate;
    }

    public String getEpisodeTopic() {
        return episodeTopic;
    }

    public void setEpisodeTopic(String episodeTopic) {
        this.episodeTopic = episodeTopic;
    }

    public String getEpisodeVideoUrl() {
        return episodeVideoUrl;
    }

    public void setEpisodeVideoUrl(String episodeVideoUrl) {
        this.episodeVideoUrl = episodeVideoUrl;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public Boolean getWatchList() {
        return isWatchList;
    }

    public void setWatchList(Boolean watchList) {
        isWatchList = watchList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes alter this object's
     * topics.
     */
    public List<Topics> getTopics() {
        return topics;
    }

    public void setTopics(List<Topics> topics) {
        this.topics = topics;
    }
}
