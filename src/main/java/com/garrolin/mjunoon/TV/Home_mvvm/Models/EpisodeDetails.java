/*
 * Holds the detailed record of one episode together with its program and channel. Each private
 * field is bound by @SerializedName to a JSON key that Gson fills, and is read back through a
 * getter and setter with no checks. Program data uses pro_ and program_ keys, episode data uses
 * episode_ keys, and channel data uses channel_ keys. The program_type key feeds a field named
 * episode_type. Views and duration are held as text, so any numeric use needs parsing first.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EpisodeDetails implements Serializable {
    @SerializedName("episode_id")
    @Expose
    private String episodeId;
    /**
     * This is a boxed Boolean, null when episode_fav is absent, so a direct unboxing test throws
     * NullPointerException. Boolean.TRUE.equals treats null as false.
     */
    @SerializedName("episode_fav")
    @Expose
    private Boolean episodeFav;
    @SerializedName("episode_desc")
    @Expose
    private String episodeDesc;

    public String getEpisodeDesc() {
        return episodeDesc;
    }

    public void setEpisodeDesc(String episodeDesc) {
        this.episodeDesc = episodeDesc;
    }

    /**
     * Returns the value of the pro_id key. pro_name and pro_thumbnail back the next two getter and
     * setter pairs.
     */
    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProThumbnail() {
        return proThumbnail;
    }

    public void setProThumbnail(String proThumbnail) {
        this.proThumbnail = proThumbnail;
    }

    @SerializedName("pro_id")
    @Expose
    private String proId;
    @SerializedName("pro_name")
    @Expose
    private String proName;
    @SerializedName("pro_thumbnail")
    @Expose
    private String proThumbnail;

    public Boolean getEpisodeFav() {
        return episodeFav;
    }

    public void setEpisodeFav(Boolean episodeFav) {
        this.episodeFav = episodeFav;
    }

    @SerializedName("program_desc")
    @Expose
    private String programDesc;

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }
    @SerializedName("episode_topic")
    @Expose
    private String episodeTopic;

    public String getEpisodeTopic() {
        return episodeTopic;
    }

    public void setEpisodeTopic(String episodeTopic) {
        this.episodeTopic = episodeTopic;
    }

    /**
     * Hashtags arrive as one string, not a list, so splitting them into separate tags is left to
     * the caller.
     */
    @SerializedName("episode_hashtags")
    @Expose
    private String episodeHashtags;

    public String getEpisodeHashtags() {
        return episodeHashtags;
    }

    public void setEpisodeHashtags(String episodeHashtags) {
        this.episodeHashtags = episodeHashtags;
    }


    public String getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    @SerializedName("episode_name")
    @Expose
    private String episodeName;

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    /**
     * Views and duration are strings as sent, so parse them before comparing or summing. As text,
     * "9" sorts after "10".
     */
    @SerializedName("episode_views")
    @Expose
    private String episodeViews;

    public String getEpisodeViews() {
        return episodeViews;
    }

    public void setEpisodeViews(String episodeViews) {
        this.episodeViews = episodeViews;
    }

    @SerializedName("episode_duration")
    @Expose
    private String episodeDuration;

    public String getEpisodeDuration() {
        return episodeDuration;
    }

    public void setEpisodeDuration(String episodeDuration) {
        this.episodeDuration = episodeDuration;
    }

    @SerializedName("episode_thumbnail")
    @Expose
    private String episodeThumbnail;
    public String getEpisodeThumbnail() {
        return episodeThumbnail;
    }

    public void setEpisodeThumbnail(String episodeThumbnail) {
        this.episodeThumbnail = episodeThumbnail;
    }

    /**
     * This field is filled from program_type, not an episode key, so getEpisode_type reports the
     * program's type.
     */
    @SerializedName("program_type")
    @Expose
    private String episode_type;

    public String getEpisode_type() {
        return episode_type;
    }

    public void setEpisode_type(String episode_type) {
        this.episode_type = episode_type;
    }


    /**
     * The channel name and views come in the same response as the episode, under the same keys
     * that ChannelDetail uses, and the views stay as text.
     */
    @SerializedName("channel_name")
    @Expose
    private String channelname;
    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }


    @SerializedName("channel_views")
    @Expose
    private String channel_views;

    public String getChannel_views() {
        return channel_views;
    }

    public void setChannel_views(String channel_views) {
        this.channel_views = channel_views;
    }


}
