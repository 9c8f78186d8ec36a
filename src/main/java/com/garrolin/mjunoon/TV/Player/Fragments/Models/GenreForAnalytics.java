package com.garrolin.mjunoon.TV.Player.Fragments.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One genre of the playing item (streaming_url data.genreForAnalyticsArrayList[]), joined into the ad tag's
 * placement_genre.
 */
public class GenreForAnalytics {

    @SerializedName("genre")
    @Expose
    private String genre;

    public String getGenre() {
        return genre;
    }
}
