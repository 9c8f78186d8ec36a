/*
 * Models one episode, either parsed by Gson from JSON keys or built directly through its two
 * constructors. Besides the keyed fields, it carries two fields without @Expose: a view_type
 * string, preset to "episode" and replaced by the one-argument constructor, and an isPlaying flag.
 * Several fields take JSON keys that differ from their names, such as channel_banner for
 * channalImage and episode_thumbnail for episode_banner, so lookups should follow the keys.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Episode implements Serializable {
    /**
     * Gson needs a no-argument constructor to run field initializers, and this class declares
     * none. An instance Gson creates itself therefore skips this default and the empty topics
     * list, leaving null unless the JSON sets them.
     */
    String view_type="episode";
    boolean isPlaying=false;
    @Expose
    @SerializedName("channel_banner")
    private String channalImage;
    /**
     * This key is camelCase channelAdTagUrl, unlike the snake_case keys around it.
     */
    @Expose
    @SerializedName("channelAdTagUrl")
    private String channelAdTagUrl;
    @Expose
    @SerializedName("episode_slug")
    private String episodeSlug;
    @Expose
    @SerializedName("episode_duration")
    private String duration;
    @Expose
    @SerializedName("episode_thumbnail")
    private String episode_banner;
    @Expose
    @SerializedName("episode_video_url")
    private String episodes_video_url;
    @Expose
    @SerializedName("channel_name")
    private String channelName;
    @Expose
    @SerializedName("episode_views")
    private String views;
    /**
     * This field is bound to episode_id, and the constructor's vod_id argument is stored here.
     */
    @Expose
    @SerializedName("episode_id")
    private String vodId;
    @Expose
    @SerializedName("insert_date")
    private String insertDate;
    @Expose
    @SerializedName("topics")
    private List<Topics> topics = new ArrayList<>();
    /**
     * This is a primitive, so a missing is_watch_list reads as false.
     */
    @Expose
    @SerializedName("is_watch_list")
    private boolean is_watch_list;
    @Expose
    @SerializedName("program_name")
    private String program_name;
    /**
     * This field is separate from channelName: it reads episode_channelname, while channelName
     * reads channel_name.
     */
    @Expose
    @SerializedName("episode_channelname")
    private String episode_channelname;

    public String getEpisode_channelname() {
        return episode_channelname;
    }

    public void setEpisode_channelname(String episode_channelname) {
        this.episode_channelname = episode_channelname;
    }

    @Expose
    @SerializedName("episode_hashtag")
    private String episode_hashtag;

    /**
     * Sets only view_type, leaving every keyed field null or false, except topics, which is an
     * empty list.
     */
    public Episode(String view_type) {
        this.view_type = view_type;
    }

    /**
     * Sets nine fields from its arguments. vod_id goes to vodId, episode_views goes to views, and
     * the rest go to fields with matching names. Slug, duration, video URL, channel names, dates
     * and the ad tag stay null, and topics stays an empty list.
     */
    public Episode(String vod_id,String episodeName, String episode_banner, boolean is_watch_list,
                   String episode_topic, String episode_views,String program_name,String episode_hashtag,boolean isPlaying) {
        this.vodId = vod_id;
        this.episodeName=episodeName;
        this.episode_banner=episode_banner;
        this.is_watch_list=is_watch_list;
        this.episode_topic=episode_topic;
        this.views=episode_views;
        this.episode_hashtag=episode_hashtag;
        this.isPlaying=isPlaying;
        this.program_name=program_name;
    }

    /**
     * These fields are declared after the constructors. Field order has no effect in Java, and
     * since they have no initializers, the constructor's assignments to them stand.
     */
    @Expose
    @SerializedName("episode_topic")
    private String episode_topic;
    @Expose
    @SerializedName("episode_name")
    private String episodeName;

    public String getEpisode_topic() {
        return episode_topic;
    }

    public void setEpisode_topic(String episode_topic) {
        this.episode_topic = episode_topic;
    }

    @Expose
    @SerializedName("episode_date")
    private String episode_date;

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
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

    public String getChannalImage() {
        return channalImage;
    }

    public void setChannalImage(String channalImage) {
        this.channalImage = channalImage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEpisode_banner() {
        return episode_banner;
    }

    public void setEpisode_banner(String episode_banner) {
        this.episode_banner = episode_banner;
    }

    public String getEpisodes_video_url() {
        return episodes_video_url;
    }

    public void setEpisodes_video_url(String episodes_video_url) {
        this.episodes_video_url = episodes_video_url;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelAdTagUrl() {
        return channelAdTagUrl;
    }

    public void setChannelAdTagUrl(String channelAdTagUrl) {
        this.channelAdTagUrl = channelAdTagUrl;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public List<Topics> getTopics() {
        return topics;
    }

    public void setTopics(List<Topics> topics) {
        this.topics = topics;
    }

    public boolean isIs_watch_list() {
        return is_watch_list;
    }

    public void setIs_watch_list(boolean is_watch_list) {
        this.is_watch_list = is_watch_list;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getEpisode_hashtag() {
        return episode_hashtag;
    }

    public void setEpisode_hashtag(String episode_hashtag) {
        this.episode_hashtag = episode_hashtag;
    }

    public String getEpisode_date() {
        return episode_date;
    }

    public void setEpisode_date(String episode_date) {
        this.episode_date = episode_date;
    }
}
