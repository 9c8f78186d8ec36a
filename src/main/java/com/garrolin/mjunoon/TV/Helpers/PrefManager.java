/*
 * Wraps one private SharedPreferences file as typed getters and setters for cached home JSON,
 * launch and popup flags, category and layout choices, tokens, user location, prayer-time data and
 * last playback settings. The constructor opens the file and creates a single editor that every
 * setter reuses. Each setter puts one value and then commits it synchronously before returning.
 * Getters read directly with a default per key, so unset keys yield those defaults; only the last
 * track format can come back null. List and Format values are stored as Gson JSON strings.
 */
package com.garrolin.mjunoon.TV.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrolin.mjunoon.TV.PrayerTime.Models.Data;
import com.google.android.exoplayer2.Format;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PrefManager {
    // Shared preferences file name
    private static final String PREF_NAME = "androidhive-welcome";
    /**
     * Keys under which each value is saved; renaming a string leaves values saved under the old
     * key unreachable.
     */
    private static final String HOME_SLIDER = "home_slider";
    private static final String HOME_FAV_PRO = "home_fav_pro";
    private static final String HOME_TOPIC_BASE = "home_topic_base";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_FIRST_TIME_SERVICE_LAUNCH = "IsFirstTimeServiceLaunch";
    private static final String IS_AUTO_PLAY = "IsAutoPlay";
    private static final String IS_OVERLAY = "IsOverlay";
    private static final String IS_LIMIT_EXCEEDED = "IsLimitExceed";
    private static final String EXPIRY_TIME = "expiry_time";
    private static final String CAT_POSITION = "cat_position";
    private static final String LAYOUT_STYLE = "layout_style";
    private static final String CAT_ID = "cat_id";
    private static final String POLL_QUES_ID = "poll_ques_id";
    private static final String GA_CLIENT_ID = "ga_client_id";
    private static final String TOKEN = "token";
    private static final String APP_START_COUNT = "app_start_count";
    private static final String IS_PERSONALIZES_POPUP = "is_personlizes_popup";
    private static final String PERSONLIZED_DATE = "challenge_date";
    private static final String PSL_POPUP = "psl_popup";
    private static final String AZAN_TIME = "azan_time";
    private static final String USER_LAT = "user_lat";
    private static final String USER_LONG = "user_long";
    private static final String RAMADAN_POPUP = "ramadan_popup";
    private static final String USER_CITY = "user_city";
    private static final String USER_ADDRESS = "user_address";
    private static final String LAST_VOLUME = "last_volume";
    private static final String LAST_TRACK_WIDTH = "last_track_width";
    private static final String LAST_TRACK_HEIGHT = "last_track_height";
    private static final String LAST_TRACK_FORMAT = "last_track_formate";


    // shared pref mode
    int PRIVATE_MODE = 0;
    /**
     * Created once and shared by all setters; every setter commits right after its put, so nothing
     * stays pending between calls.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    // Context
    Context _context;

    public PrefManager(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app only.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Stores the JSON exactly as given; nothing is parsed or checked here.
     */
    public void setHomeSlider(String json) {
        editor.putString(HOME_SLIDER, json);
        editor.commit();
    }

    public String getHomeSlider() {
        // Returns an empty string, not null, when nothing is cached, so check for empty before
        // parsing.
        return pref.getString(HOME_SLIDER, "");
    }

    public void setHomeFavPro(String json) {
        editor.putString(HOME_FAV_PRO, json);
        editor.commit();
    }

    public String getHomeFavPro() {
        return pref.getString(HOME_FAV_PRO, "");
    }

    public void setHomeTopicBase(String json) {
        editor.putString(HOME_TOPIC_BASE, json);
        editor.commit();
    }

    public String getHomeTopicBase() {
        return pref.getString(HOME_TOPIC_BASE, "");
    }


    //for application open for the first time
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to false, so a fresh install reads as not first launch until true has been
        // stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, false);
    }

    public void setFirstTimeServiceLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_SERVICE_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeServiceLaunch() {
        // Unlike the app launch flag, this defaults to true, so the first read after install
        // reports a first service launch.
        return pref.getBoolean(IS_FIRST_TIME_SERVICE_LAUNCH, true);
    }

    /**
     * Stores whatever value is passed; false turns auto play off.
     */
    public void setSetAutoTrue(boolean isFirstTime) {
        editor.putBoolean(IS_AUTO_PLAY, isFirstTime);
        editor.commit();
    }

    public boolean isAutoPlay() {
        // Auto play counts as on until false is stored.
        return pref.getBoolean(IS_AUTO_PLAY, true);
    }

    public void setOverlayTrue(boolean isFirstTime) {
        editor.putBoolean(IS_OVERLAY, isFirstTime);
        editor.commit();
    }

    public boolean isOverlay() {
        return pref.getBoolean(IS_OVERLAY, false);
    }

    public void setIsLimitExceeded(boolean isFirstTime) {
        editor.putBoolean(IS_LIMIT_EXCEEDED, isFirstTime);
        editor.commit();
    }

    public boolean isLimitExceede() {
        return pref.getBoolean(IS_LIMIT_EXCEEDED, false);
    }


    public int getCatPosition() {
        return pref.getInt(CAT_POSITION, 0);
    }

    public void setCatPosition(int position) {
        editor.putInt(CAT_POSITION, position);
        editor.commit();
    }

// by default true is grid

    public void setCatLayout(boolean layoutStyle) {
        editor.putBoolean(LAYOUT_STYLE, layoutStyle);
        editor.commit();
    }

    public boolean getCatLayout() {
        // Defaults to true, which the comment above marks as grid.
        return pref.getBoolean(LAYOUT_STYLE, true);
    }


    public String getCatID() {

        // An unset category reads as the string -1, not as empty.
        return pref.getString(CAT_ID, "-1");
    }

    public void setCatID(String cid) {
        editor.putString(CAT_ID, cid);
        editor.commit();
    }


    public String getPollQuesId() {

        return pref.getString(POLL_QUES_ID, "");
    }

    public void setPollQuesId(String cid) {
        editor.putString(POLL_QUES_ID, cid);
        editor.commit();
    }

    public String getGaClientId() {

        return pref.getString(GA_CLIENT_ID, "");
    }

    public void setGaClientId(String cid) {
        editor.putString(GA_CLIENT_ID, cid);
        editor.commit();

    }

    public String getTOKEN() {

        return pref.getString(TOKEN, "");
    }

    public void setTOKEN(String cid) {
        editor.putString(TOKEN, cid);
        editor.commit();

    }

    public long getExpiryTime() {

        // Zero when no expiry has been saved.
        return pref.getLong(EXPIRY_TIME, 0);
    }

    public void setExpiryTime(long cid) {
        editor.putLong(EXPIRY_TIME, cid);
        editor.commit();

    }

    public int getAppStartCount() {
        // Defaults to 1, so the first read on a fresh install already counts one start.
        return pref.getInt(APP_START_COUNT, 1);
    }

    public void setAppStartCount(int count) {
        editor.putInt(APP_START_COUNT, count);
        editor.commit();

    }

    public void clearSpecificKEYPrefernce(String key) {
        // Removes a key by its literal name and commits. The key constants are private, so callers
        // must pass the stored string itself.
        editor.remove(key).commit();

    }

    public void setIsPersonalizesPopup(boolean count) {
        editor.putBoolean(IS_PERSONALIZES_POPUP, count);
        editor.commit();

    }

    public boolean getIsPersonalizesPopup() {
        return pref.getBoolean(IS_PERSONALIZES_POPUP, false);
    }

    public String getChallengeDate() {

        // Falls back to a fixed date string when nothing is stored.
        return pref.getString(PERSONLIZED_DATE, "2019-01-01");
    }

    public void setChallengeDate(String cid) {
        editor.putString(PERSONLIZED_DATE, cid);
        editor.commit();

    }

    public boolean getPslPopup() {
        return pref.getBoolean(PSL_POPUP, false);
    }

    public void setPslPopup(boolean count) {
        editor.putBoolean(PSL_POPUP, count);
        editor.commit();

    }


    public String getAzanData() {

        return pref.getString(AZAN_TIME, "");
    }

    /**
     * Serializes the whole list into one JSON string with Gson. getAzanData hands that string back
     * unparsed, and reads as empty when unset.
     */
    public void setAzanData(ArrayList<Data> lrgurl) {

        Gson gson = new Gson();
        String json = gson.toJson(lrgurl);

        editor.putString(AZAN_TIME, json);
        editor.commit();

    }

    public String getUserLat() {

        // Coordinates are kept as strings and read as empty when unknown.
        return pref.getString(USER_LAT, "");
    }

    public void setUserLat(String lat) {
        editor.putString(USER_LAT, lat);
        editor.commit();

    }

    public String getUserLong() {

        return pref.getString(USER_LONG, "");
    }

    public void setUserLong(String Long) {
        editor.putString(USER_LONG, Long);
        editor.commit();

    }

    public boolean isRamadaPopUp() {
        return pref.getBoolean(RAMADAN_POPUP, false);
    }

    public void setRamadaPopUp(boolean count) {
        editor.putBoolean(RAMADAN_POPUP, count);
        editor.commit();

    }


    public String getUserCity() {

        return pref.getString(USER_CITY, "");
    }

    public void setUserCity(String lat) {
        editor.putString(USER_CITY, lat);
        editor.commit();

    }

    public String getUserAddress() {

        return pref.getString(USER_ADDRESS, "");
    }

    public void setUserAddress(String Long) {
        editor.putString(USER_ADDRESS, Long);
        editor.commit();

    }

    public int getLastVolume() {

        // Zero when nothing has been saved.
        return pref.getInt(LAST_VOLUME, 0);
    }

    public void setLastVolume(int lat) {
        editor.putInt(LAST_VOLUME, lat);
        editor.commit();

    }


    public int getLastTrackWidth() {

        return pref.getInt(LAST_TRACK_WIDTH, 0);
    }

    public void setLastTrackWidth(int lat) {
        editor.putInt(LAST_TRACK_WIDTH, lat);
        editor.commit();

    }

    public int getLastTrackHeight() {

        // Height defaults to -1 while width defaults to 0, so an unset height can be told apart
        // from a saved zero.
        return pref.getInt(LAST_TRACK_HEIGHT, -1);
    }

    public void setLastTrackHeight(int lat) {
        editor.putInt(LAST_TRACK_HEIGHT, lat);
        editor.commit();

    }

    public Format getLastTrackFormat() {

        // Unlike the other string getters this one defaults to null, so the check below can return
        // null without parsing.
        String json = pref.getString(LAST_TRACK_FORMAT, null);

        if (json == null)
            return null;
        else {
            Gson gson = new Gson();
            // Gson rebuilds the Format from the JSON fields written by setLastTrackFormat.
            Format obj = gson.fromJson(json, Format.class);
            return obj;
        }
    }

    public void setLastTrackFormat(Format lat) {

        Gson gson = new Gson();
        // Saves the Format's fields as JSON; reading it back relies on Gson mapping them onto
        // Format again.
        String json = gson.toJson(lat);
        editor.putString(LAST_TRACK_FORMAT, json);
        editor.commit();
    }

}
