package com.garrolin.mjunoon.TV.Menu.FavouriteChannel.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of favourite_channels and favourite_programs. It is sent as Gson JSON, so the
 * field names are the keys the server reads: user_id and serach_key (sic).
 */
public class RequestFavChannelModel {
    @Expose
    @SerializedName("user_id")
    private String user_id;
    @Expose
    @SerializedName("serach_key")
    private String serach_key;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSerach_key(String serach_key) {
        this.serach_key = serach_key;
    }
}
