package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a topic (tag). status true means the user follows it. isSelected is local state
 * of the tag picker, not JSON. Serializable, as Episodes and tag lists go into Bundles.
 */
public class Topics implements Serializable {
    boolean isSelected;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private boolean status;

    public String getName() {
        return name;
    }

    public boolean getStatus() {
        return status;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
