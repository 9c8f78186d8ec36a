package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a genre tile on the home screen. The name is used as the search key.
 */
public class GenreModel implements Serializable {
    @Expose
    @SerializedName("genreName")
    private String genreName;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getGenreName() {
        return genreName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
