/*
 * Carries one watch-list entry from JSON, with Gson copying each key named in @SerializedName into
 * the matching field. The accessors read and write those fields directly. It declares the same
 * nine keys as WatchEpisodeItem, so one JSON object can be parsed into either type, and
 * Serializable lets it travel in an Intent or Bundle.
 */
package com.garrolin.mjunoon.TV.Menu.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No field has a default, so any key absent from the response stays null. viewscount and vod_id
 * are strings and need parsing before arithmetic or comparison.
 */
public class WatchListItem implements Serializable {
    @SerializedName("user_id")
    String user_id;
    @SerializedName("name")
    String name;
    @SerializedName("slug")
    String slug;
    @SerializedName("image")
    String image;
    @SerializedName("vodUrl")
    String vodUrl;
    @SerializedName("type")
    String type;
    @SerializedName("vod_id")
    String vod_id;
    @SerializedName("channelname")
    String channelname;
    @SerializedName("viewscount")
    String viewscount;

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getViewscount() {
        return viewscount;
    }

    public void setViewscount(String viewscount) {
        this.viewscount = viewscount;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getVodUrl() {
        return vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
