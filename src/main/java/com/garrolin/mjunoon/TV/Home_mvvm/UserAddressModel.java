package com.garrolin.mjunoon.TV.Home_mvvm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a plain status reply: add_address_data, and the feed's watch list and followed
 * tag calls.
 */
public class UserAddressModel {
    @Expose
    @SerializedName("status")
    private boolean status;

    public boolean getStatus() {
        return status;
    }
}
