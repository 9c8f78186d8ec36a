/*
 * Gson fills these classes by their SerializedName keys: HomeModel wraps status, error and a Data
 * object, and Data holds the list of Body sections plus paging and user fields. Each Body carries
 * one list per content kind, and all of them start empty, so a missing key leaves an empty list
 * rather than null. Slider is a separate model for slider replies and is not referenced by the
 * other classes here.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the home sections (home_fav_program_new, topic_base, topic_base_data). error
 * starts as "no" so a parsed reply without the key counts as a success; the view model sets
 * "Yes" on a failed call, and status then stays null.
 */
public class HomeModel {
    /**
     * Boxed, so a reply without the key leaves null instead of false.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    @Expose
    @SerializedName("error")
    private String error = "no";
    @Expose
    @SerializedName("data")
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    /**
     * Callers read the text itself, as "no" or the "Yes" set by setError.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Starts empty, so a reply with no body key yields zero sections.
         */
        @Expose
        @SerializedName("body")
        private List<Body> body = new ArrayList<>();
        /**
         * Boxed: null when the key is absent, and the home screen then keeps its previous value.
         */
        @Expose
        @SerializedName("hasMore")
        private Boolean hasMore;
        /**
         * Boxed like hasMore, so an absent key stays null rather than false.
         */
        @Expose
        @SerializedName("lock_screen")
        private Boolean lock_screen;
        @Expose
        @SerializedName("UserPslPopup")
        private String UserPslPopup;
        /**
         * Kept as the server's text, with no date parsing here.
         */
        @Expose
        @SerializedName("current_date")
        private String current_date;
        /**
         * The coordinates are strings as sent and are not converted to numbers.
         */
        @Expose
        @SerializedName("user_lat")
        private String user_lat;
        @Expose
        @SerializedName("user_long")
        private String user_long;
        @Expose
        @SerializedName("user_city")
        private String user_city;
        @Expose
        @SerializedName("user_address")
        private String user_address;

        public List<Body> getBody() {
            return body;
        }

        public Boolean getHasMore() {
            return hasMore;
        }

        public Boolean getLock_screen() {
            return lock_screen;
        }

        public String getUserPslPopup() {
            return UserPslPopup;
        }

        public String getCurrent_date() {
            return current_date;
        }

        public String getUser_lat() {
            return user_lat;
        }

        public String getUser_long() {
            return user_long;
        }

        public String getUser_city() {
            return user_city;
        }

        public String getUser_address() {
            return user_address;
        }
    }

    /**
     * One home section. type picks the row layout and which list is filled. The lists are
     * ArrayLists because the rows append pages and a null footer to them. currentPage and loading
     * are local paging state, not JSON.
     */
    public static class Body {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("heading")
        private String heading;
        /**
         * Usually only the list matching type has items; the others keep their empty defaults.
         */
        @Expose
        @SerializedName("episodes")
        private ArrayList<Episode> episodes = new ArrayList<>();
        @Expose
        @SerializedName("channel")
        private ArrayList<Channel> channel = new ArrayList<>();
        @Expose
        @SerializedName("programs")
        private ArrayList<Program> programs = new ArrayList<>();
        @Expose
        @SerializedName("guideLive")
        private ArrayList<Guide> guideLive = new ArrayList<>();
        @Expose
        @SerializedName("guideUpNext")
        private ArrayList<Guide> guideUpNext = new ArrayList<>();
        /**
         * The JSON key is spelled "contineWatching", and this key must match the server's spelling
         * even if the field is renamed.
         */
        @Expose
        @SerializedName("contineWatching")
        private ArrayList<ContinueWatching> contineWatching = new ArrayList<>();
        @Expose
        @SerializedName("genre")
        private ArrayList<GenreModel> genre = new ArrayList<>();
        /**
         * transient fields are skipped by Gson, so paging always starts at page 1 for each newly
         * parsed section.
         */
        private transient int currentPage = 1;
        /**
         * Starts false, marking that no page request is running for this section.
         */
        private transient boolean loading;

        public String getType() {
            return type;
        }

        public String getHeading() {
            return heading;
        }

        public ArrayList<Episode> getEpisodes() {
            return episodes;
        }

        public ArrayList<Channel> getChannel() {
            return channel;
        }

        public ArrayList<Program> getPrograms() {
            return programs;
        }

        public ArrayList<Guide> getGuideLive() {
            return guideLive;
        }

        public ArrayList<Guide> getGuideUpNext() {
            return guideUpNext;
        }

        public ArrayList<ContinueWatching> getContineWatching() {
            return contineWatching;
        }

        public ArrayList<GenreModel> getGenre() {
            return genre;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            // The row adapters advance the page here after appending a page to the section's list.
            this.currentPage = currentPage;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }

    /**
     * One slide of the home slider (slider-v2 body[0].slider). type "live" is a channel, anything
     * else a program. id is the channel or program id used for favourites; getid() and getId()
     * both return it, as both spellings are called.
     */
    public static class Slider {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("slug")
        private String slug;
        /**
         * The id is kept as a string, in the same form the favourites calls use.
         */
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("video")
        private String video;
        @Expose
        @SerializedName("views")
        private String views;
        @Expose
        @SerializedName("thumbnail")
        private String thumbnail;
        @Expose
        @SerializedName("mLogo")
        private String mLogo;
        /**
         * Primitive, so a missing key reads as false.
         */
        @Expose
        @SerializedName("isFav")
        private boolean isFav;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("description")
        private String description;

        public String getType() {
            return type;
        }

        public String getSlug() {
            return slug;
        }

        /**
         * Returns the same field as getId().
         */
        public String getid() {
            return id;
        }

        public String getId() {
            return id;
        }

        public String getVideo() {
            return video;
        }

        public String getViews() {
            return views;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getmLogo() {
            return mLogo;
        }

        /**
         * setIsFav changes only this local copy; the server is not updated here.
         */
        public boolean getIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
