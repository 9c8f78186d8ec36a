/*
 * Holds the personalisation choices that a caller fills through setters, and Gson writes them
 * under the keys given in @SerializedName. There is no constructor logic, so each field stays null
 * until its setter runs.
 */
package com.garrolin.mjunoon.TV.Personlize.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The personalisation choices in the shape of the update_user_personalized_info body.
 */
public class UpdateUserPersonaizedInfoRequest {
    @Expose
    @SerializedName("name")
    private String userName;
    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("dob")
    private String userDob;
    @Expose
    @SerializedName("gender")
    private String userGender;
    @Expose
    @SerializedName("email")
    private String userEmail;
    /**
     * Each id list is written as a JSON array of strings. An empty list gives [], but a list that
     * was never set stays null.
     */
    @Expose
    @SerializedName("channel_ids")
    private ArrayList<String> channelIds;
    @Expose
    @SerializedName("program_ids")
    private ArrayList<String> programIds;
    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Keeps the caller's list itself, so changes the caller makes before serialisation show up in
     * the body.
     */
    public void setChannelIds(ArrayList<String> channelIds) {
        this.channelIds = channelIds;
    }

    public void setProgramIds(ArrayList<String> programIds) {
        this.programIds = programIds;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
