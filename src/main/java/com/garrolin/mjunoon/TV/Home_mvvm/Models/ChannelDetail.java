/*
 * Holds the detail record of one channel as Gson maps it from JSON. Each private field is tied to
 * its key by @SerializedName and exposed through a getter and setter. Fields are declared beside
 * their own accessors, which Java allows because member order has no effect.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChannelDetail implements Serializable {

    @SerializedName("channel_id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @SerializedName("channel_name")
    @Expose
    private String channelname;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }



    @SerializedName("channel_description")
    @Expose
    private String channeldescription;

    public String getChanneldescription() {
        return channeldescription;
    }

    public void setChanneldescription(String channeldescription) {
        this.channeldescription = channeldescription;
    }

    /**
     * This field is filled from channel_banner, so the thumbnail accessors return the banner URL.
     */
    @SerializedName("channel_banner")
    @Expose
    private String channelthumbnail;

    public String getChannelthumbnail() {
        return channelthumbnail;
    }
    public void setChannelthumbnail(String channelthumbnail) {
        this.channelthumbnail = channelthumbnail;
    }

    @SerializedName("channel_hashtags")
    @Expose
    private String channelhashtags;

    public String getChannelhashtags() {
        return channelhashtags;
    }
    public void setChannelhashtags(String channelhashtags) {
        this.channelhashtags = channelhashtags;
    }

    /**
     * This is a boxed Boolean, so a missing key leaves it null, and unboxing it directly in a
     * condition throws NullPointerException. Boolean.TRUE.equals treats null as false.
     */
    @SerializedName("channel_fav")
    @Expose
    private Boolean channelfav;

    public Boolean getChannelfav() {
        return channelfav;
    }

    public void setChannelfav(Boolean channelfav) {
        this.channelfav = channelfav;
    }
    @SerializedName("channel_topic")
    @Expose
    private String channel_topic;

    public String getChannel_topic() {
        return channel_topic;
    }

    public void setChannel_topic(String channel_topic) {
        this.channel_topic = channel_topic;
    }

    /**
     * This field is also boxed. isPlayback returns the raw Boolean, which is null when is_playback
     * was absent.
     */
    @SerializedName("is_playback")
    @Expose
    private Boolean is_playback;

    public Boolean isPlayback() {
        return is_playback;
    }

    public void setIs_playback(Boolean is_playback) {
        this.is_playback = is_playback;
    }


    @SerializedName("channel_type")
    @Expose
    private String channel_type;

    public String getChannel_type() {
        return channel_type;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    /**
     * This value is kept as text exactly as sent, so counts need parsing before use.
     */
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
