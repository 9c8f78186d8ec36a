package com.garrolin.mjunoon.TV.Feed.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_genre_for_menu: the genres the feed shows as tabs. FeedViewModel's failure model
 * has error "Yes" and no data.
 */
public class GetGenreModel {
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("genre")
        private List<Genre> genre;

        public List<Genre> getGenre() {
            return genre;
        }
    }

    /**
     * One genre tab. isSelected is local state of the tab row, not JSON.
     */
    public static class Genre {
        boolean isSelected;
        @Expose
        @SerializedName("genreSlug")
        private String genreSlug;
        @Expose
        @SerializedName("genreName")
        private String genreName;

        public String getGenreSlug() {
            return genreSlug;
        }

        public String getGenreName() {
            return genreName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
