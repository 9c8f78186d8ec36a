/*
 * Holds one channel as Gson parses it from JSON, with each private field tied to a snake_case key
 * through @SerializedName and read or replaced through plain getters and setters that do no
 * checks. Besides the parsed data, it carries a selection flag that no @SerializedName key names
 * and that only callers set. Because the class implements Serializable, Java serialization writes
 * whole instances, flag included.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Channel implements Serializable {
    boolean isSelected;
    @Expose
    @SerializedName("channel_id")
    private String id;
    @Expose
    @SerializedName("channel_topic")
    private String topic;
    @Expose
    @SerializedName("channel_name")
    private String name;
    @Expose
    @SerializedName("channel_slug")
    private String slug;
    @Expose
    @SerializedName("channel_live_stream_url")
    private String liveStreamUrl;
    @Expose
    @SerializedName("channel_add_tag_url")
    private String addTagUrl;
    @Expose
    @SerializedName("channel_banner")
    private String banner;
    @Expose
    @SerializedName("channel_status")
    private String channelStatus;
    /**
     * Views arrive and stay as text, so callers must parse them before any arithmetic or numeric
     * sort.
     */
    @Expose
    @SerializedName("channel_views")
    private String channelViews;
    @Expose
    @SerializedName("channel_type")
    private String channelType;
    /**
     * This field is bound to the channel_live_image key, not a thumbnail key, so
     * getChannelThumbnail returns the live image URL.
     */
    @Expose
    @SerializedName("channel_live_image")
    private String channelThumbnail;
    @Expose
    @SerializedName("channel_image")
    private String channel_image;
    @Expose
    @SerializedName("channel_logo")
    private String channel_logo;
    /**
     * This is a primitive int, so when the key is absent the value stays 0, and 0 cannot be told
     * apart from a missing type id.
     */
    @Expose
    @SerializedName("channel_type_id")
    private int channel_type_id;
    /**
     * These primitive flags read false when their key is missing, unlike the boxed Boolean fields
     * in ChannelDetail, which stay null.
     */
    @Expose
    @SerializedName("channel_fav")
    private boolean isFav;
    @Expose
    @SerializedName("is_playback")
    private boolean is_playback;


    public String getChannel_image() {
        return channel_image;
    }

    public void setChannel_image(String channel_image) {
        this.channel_image = channel_image;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public String getChannelThumbnail() {
        return channelThumbnail;
    }

    public void setChannelThumbnail(String channelThumbnail) {
        this.channelThumbnail = channelThumbnail;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public int getChannel_type_id() {
        return channel_type_id;
    }

    public void setChannel_type_id(int channel_type_id) {
        this.channel_type_id = channel_type_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only this setter changes the flag. Nothing here clears it on other channels, so a list that
     * allows a single selection must reset the previous item itself.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getLiveStreamUrl() {
        return liveStreamUrl;
    }

    public void setLiveStreamUrl(String liveStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
    }

    public String getAddTagUrl() {
        return addTagUrl;
    }

    public void setAddTagUrl(String addTagUrl) {
        this.addTagUrl = addTagUrl;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getChannelStatus() {
        return channelStatus;
    }

    public void setChannelStatus(String channelStatus) {
        this.channelStatus = channelStatus;
    }

    public String getChannelViews() {
        return channelViews;
    }

    public void setChannelViews(String channelViews) {
        this.channelViews = channelViews;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isIs_playback() {
        return is_playback;
    }

    public void setIs_playback(boolean is_playback) {
        this.is_playback = is_playback;
    }
}
