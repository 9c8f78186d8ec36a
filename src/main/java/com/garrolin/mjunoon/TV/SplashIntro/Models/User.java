/*
 * Holds the user's profile as private fields read through getters. is_subscribed alone has a
 * setter, so the subscription flag can change on an existing object.
 */
package com.garrolin.mjunoon.TV.SplashIntro.Models;

import java.io.Serializable;

/**
 * The signed-in user as the server sends it; type "temp" is a guest. Saved as the user file.
 */
public class User implements Serializable {
    private String uid;
    private String type;
    private String firstName;
    private String lastName;
    private String mobile;
    private String email;
    private String gender;
    private String dob;
    private String pictureUrl;
    private String source;
    /**
     * Ints default to 0, so a missing completeProfile or is_subscribed reads as 0 rather than
     * null.
     */
    private int completeProfile;
    /**
     * created and dob stay raw strings; no date parsing happens here.
     */
    private String created;
    private int is_subscribed;

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getSource() {
        return source;
    }

    public int getCompleteProfile() {
        return completeProfile;
    }

    public String getCreated() {
        return created;
    }

    public int getIs_subscribed() {
        return is_subscribed;
    }

    /**
     * Changes only this in-memory object; every other field stays as received.
     */
    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }
}
