/*
 * Carries one program as Gson decodes it; it is read-only apart from the isSelected flag, which a
 * picker toggles through setSelected.
 */
package com.garrolin.mjunoon.TV.Home_mvvm.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a program. Serializable, as program lists go into Bundles. isSelected is local
 * state of the pickers, not JSON.
 */
public class Program implements Serializable {
    boolean isSelected;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("slug")
    private String slug;
    @Expose
    @SerializedName("programs_topic")
    private String programs_topic;
    @Expose
    @SerializedName("program_type")
    private String program_type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getSlug() {
        return slug;
    }

    public String getPrograms_topic() {
        return programs_topic;
    }

    public String getProgram_type() {
        return program_type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
