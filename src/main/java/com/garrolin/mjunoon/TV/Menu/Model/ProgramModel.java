package com.garrolin.mjunoon.TV.Menu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A favourite program of the older favourites list: its image and program id.
 */
public class ProgramModel {
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("program_id")
    private String program_id;

    public String getImage() {
        return image;
    }

    public String getProgram_id() {
        return program_id;
    }
}
