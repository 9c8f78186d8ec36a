/*
 * Unlike the other search replies, data maps straight to a list of Datum, each a string id and a
 * name, with no wrapping object.
 */
package com.garrolin.mjunoon.TV.Search.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_program_by_channel: data is an array of the channel's programs.
 */
public class GetProgramByChannel {
    @Expose
    @SerializedName("data")
    private List<Datum> data;

    /**
     * Null if the reply omits data.
     */
    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
