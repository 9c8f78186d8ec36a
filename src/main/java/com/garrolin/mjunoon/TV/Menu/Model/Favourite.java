package com.garrolin.mjunoon.TV.Menu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A favourite channel of the older favourites list: its image and channel id.
 */
public class Favourite {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("channel_id")
    private String channel_id;

    public String getImage() {
        return image;
    }

    public String getChannel_id() {
        return channel_id;
    }
}
