/*
 * Holds one episode as a Gson-mapped model. Each annotated field is filled from the JSON key named
 * in its SerializedName, which often differs from the field name. view_type and isPlaying carry no
 * annotations and are meant to be set in code. One constructor makes a placeholder carrying only a
 * view type, and the other builds an item by hand from list data. The class implements
 * Serializable, so the whole object, topics list included, is written when an instance is
 * serialized.
 */
package com.garrolin.toroautoplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Episode implements Serializable {
    /**
     * Parsing depends on the SerializedName value and not the field name, so renaming a field
     * keeps parsing intact, while editing the annotation changes which key fills it.
     */
    @SerializedName("episode_topic")
    @Expose
    private String episode_topic;
    /**
     * Filled from channel_banner and read back through getChannalImage.
     */
    @SerializedName("channel_banner")
    @Expose
    private String channalImage;
    @SerializedName("episode_duration")
    @Expose
    private String duration;
    @SerializedName("episode_name")
    @Expose
    private String episodeName;
    @SerializedName("episode_slug")
    @Expose
    private String episodeSlug;
    /**
     * Filled from episode_thumbnail and read back through getEpisode_banner.
     */
    @SerializedName("episode_thumbnail")
    @Expose
    private String episode_banner;
    @SerializedName("episode_date")
    @Expose
    private String episode_date;
    @SerializedName("episode_video_url")
    @Expose
    private String episodes_video_url;
    @SerializedName("channel_name")
    @Expose
    private String channelName;
    @SerializedName("episode_hashtag")
    @Expose
    private String episode_hashtag;
    @SerializedName("channelAdTagUrl")
    @Expose
    private String channelAdTagUrl;
    /**
     * Views arrive as a String, so any arithmetic on them needs parsing by the caller.
     */
    @SerializedName("episode_views")
    @Expose
    private String views;
    /**
     * vodId holds the JSON episode_id.
     */
    @SerializedName("episode_id")
    @Expose
    private String vodId;
    @SerializedName("episode_channelname")
    @Expose
    private String episode_channelname;
    @SerializedName("insert_date")
    @Expose
    private String insertDate;
    /**
     * The empty list exists only for instances built with a constructor. Episode has no
     * no-argument constructor, so Gson allocates parsed instances without running field
     * initializers, and topics stays null when the JSON has no topics key.
     */
    @SerializedName("topics")
    @Expose
    private List<Topics> topics = new ArrayList<>();



    /**
     * Primitive boolean, so a missing or null is_watch_list leaves it false, since Gson does not
     * assign null to primitive fields.
     */
    @SerializedName("is_watch_list")
    @Expose
    private boolean is_watch_list;


    @SerializedName("program_name")
    @Expose
    private String program_name;
    /**
     * Defaults to episode for the nine-argument constructor and is overwritten by the one-argument
     * one. Instances Gson creates skip this initializer.
     */
    String view_type = "episode";
    boolean isPlaying = false;

    /**
     * Placeholder constructor. Only view_type is set, so every String getter returns null, topics
     * is empty, and both flags are false.
     */
    public Episode(String view_type) {
        this.view_type = view_type;
    }

    /**
     * Builds a list item by hand. Slug, channel, URL, date and duration stay null, topics stays
     * empty, and view_type keeps episode. episode_views is stored in views, the field mapped to
     * that JSON key.
     */
    public Episode(String vodId,String episodeName,String episode_banner,boolean is_watch_list,String episode_topic,String episode_views,String program_name,String episode_hashtag,boolean isPlaying) {
        this.vodId = vodId;
        this.episodeName = episodeName;
        this.episode_banner = episode_banner;
        this.is_watch_list = is_watch_list;
        this.episode_topic = episode_topic;
        this.views = episode_views;
        this.episode_hashtag = episode_hashtag;
        this.isPlaying = isPlaying;
        this.program_name = program_name;
    }

    public String getEpisode_channelname() {
        return episode_channelname;
    }

    public void setEpisode_channelname(String episode_channelname) {
        this.episode_channelname = episode_channelname;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getEpisode_topic() {
        return episode_topic;
    }

    public void setEpisode_topic(String episode_topic) {
        this.episode_topic = episode_topic;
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

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this episode. It may
     * be null for JSON-built instances.
     */
    public List<Topics> getTopics() {
        return topics;
    }

    /**
     * Stores the reference as given, and null is accepted and later returned by getTopics.
     */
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
