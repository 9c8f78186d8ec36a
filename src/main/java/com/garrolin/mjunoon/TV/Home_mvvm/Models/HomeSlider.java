/*
 * Holds one decoded slider reply. Gson fills status, error and data through the field annotations.
 * Callers reach the slides by getData().getBody() and a Body's getSlider(), and the switches
 * through the Data getters. Only error has a setter, so outside Gson the only change a caller can
 * make is to mark the model as an error. Body is an inner class and needs an enclosing HomeSlider,
 * while Data is static and needs none.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of slider-v2: the slides in data.body[0].slider, plus the app switches (ads, PSL,
 * game, stats, share links) that the home screen copies into FrontEngine. status is null on an
 * error model made by the view model, whose error is then "Yes".
 */
public class HomeSlider {
    /**
     * Boxed, so a missing status stays distinct from false; a caller that unboxes getStatus() into
     * a boolean must check for null first.
     */
    @Expose
    @SerializedName("status")
    private Boolean status;
    /**
     * The initializer gives "no" to every model built with new, so it stays "no" unless the reply
     * carries its own error value or setError replaces it.
     */
    @Expose
    @SerializedName("error")
    private String error = "no";
    /**
     * Null when the reply has no data object, so getData() needs a null check before getBody() or
     * any switch is read.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    /**
     * The only mutator in the model, used to mark a locally built model as an error.
     */
    public void setError(String error) {
        this.error = error;
    }

    public Data getData() {
        return data;
    }

    /**
     * Not static: the home screen starts the slider with an empty one, made as
     * new HomeSlider().new Body().
     */
    public class Body {
        @Expose
        @SerializedName("slider")
        private List<HomeModel.Slider> slider = new ArrayList<>();

        public Body() {
        }

        public List<HomeModel.Slider> getSlider() {
            return slider;
        }
    }

    /**
     * isAdMod, isAdSdk and AD_HOME are strings compared with "true"/"false".
     */
    public static class Data {
        /**
         * Null when the reply omits body, so reading its first element needs both a null and a
         * size check.
         */
        @Expose
        @SerializedName("body")
        private List<Body> body;
        @Expose
        @SerializedName("isAdMod")
        private String isAdMod;
        @Expose
        @SerializedName("isAdDFP")
        private String isAdDFP;
        @Expose
        @SerializedName("isAdSdk")
        private String isAdSdk;
        @Expose
        @SerializedName("AD_HOME")
        private String AD_HOME;
        @Expose
        @SerializedName("APP_SHARE_URL")
        private String APP_SHARE_URL;
        @Expose
        @SerializedName("PSL_SLUG")
        private String PSL_SLUG;
        @Expose
        @SerializedName("PSL_URL")
        private String PSL_URL;
        /**
         * Primitive, so a reply without this key reads as false; the same holds for
         * PSL_TEAMS_DIALOGUE, GAME_SWITCH, STATS_SWITCH and is_mast below.
         */
        @Expose
        @SerializedName("PSL_SWITCH")
        private boolean PSL_SWITCH;
        @Expose
        @SerializedName("PSL_TEAMS_DIALOGUE")
        private boolean PSL_TEAMS_DIALOGUE;
        @Expose
        @SerializedName("GAME_URL")
        private String GAME_URL;
        @Expose
        @SerializedName("GAME_SWITCH")
        private boolean GAME_SWITCH;
        @Expose
        @SerializedName("AD_SDK_URL")
        private String AD_SDK_URL;
        @Expose
        @SerializedName("SHARE_CONTENT_BASE_URL")
        private String SHARE_CONTENT_BASE_URL;
        @Expose
        @SerializedName("icStatsBtn")
        private String icStatsBtn;
        @Expose
        @SerializedName("STATS_SLUG")
        private String STATS_SLUG;
        @Expose
        @SerializedName("STATS_URL")
        private String STATS_URL;
        @Expose
        @SerializedName("STATS_SWITCH")
        private boolean STATS_SWITCH;
        @Expose
        @SerializedName("mast_head_url")
        private String mast_head_url;
        /**
         * A missing key leaves false, so the masthead is off unless the reply turns it on.
         */
        @Expose
        @SerializedName("is_mast")
        private boolean is_mast;
        /**
         * Any JSON; it is only written back out with Gson as the ad targeting topics.
         */
        @Expose
        @SerializedName("user_topics")
        private JsonElement user_topics;

        public List<Body> getBody() {
            return body;
        }

        public String getIsAdMod() {
            return isAdMod;
        }

        public String getIsAdDFP() {
            return isAdDFP;
        }

        public String getIsAdSdk() {
            return isAdSdk;
        }

        public String getAD_HOME() {
            return AD_HOME;
        }

        public String getAPP_SHARE_URL() {
            return APP_SHARE_URL;
        }

        public String getPSL_SLUG() {
            return PSL_SLUG;
        }

        public String getPSL_URL() {
            return PSL_URL;
        }

        public boolean isPSL_SWITCH() {
            return PSL_SWITCH;
        }

        public boolean isPSL_TEAMS_DIALOGUE() {
            return PSL_TEAMS_DIALOGUE;
        }

        public String getGAME_URL() {
            return GAME_URL;
        }

        public boolean isGAME_SWITCH() {
            return GAME_SWITCH;
        }

        public String getAD_SDK_URL() {
            return AD_SDK_URL;
        }

        public String getSHARE_CONTENT_BASE_URL() {
            return SHARE_CONTENT_BASE_URL;
        }

        public String getIcStatsBtn() {
            return icStatsBtn;
        }

        public String getSTATS_SLUG() {
            return STATS_SLUG;
        }

        public String getSTATS_URL() {
            return STATS_URL;
        }

        public boolean isSTATS_SWITCH() {
            return STATS_SWITCH;
        }

        public String getMast_head_url() {
            return mast_head_url;
        }

        public boolean isIs_mast() {
            return is_mast;
        }

        /**
         * Null when the key is missing, a JsonNull when it is sent as null, otherwise any JSON
         * shape, so callers must not assume an array or object.
         */
        public JsonElement getUser_topics() {
            return user_topics;
        }
    }
}
