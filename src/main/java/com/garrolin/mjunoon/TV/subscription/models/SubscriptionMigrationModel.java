package com.garrolin.mjunoon.TV.subscription.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of migrate-subscription: code 200 means the order now belongs to this user.
 */
public class SubscriptionMigrationModel {
    @Expose
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
