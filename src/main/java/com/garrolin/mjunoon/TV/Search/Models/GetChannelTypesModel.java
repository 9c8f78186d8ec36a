/*
 * Gson fills the root's data object, whose types list holds one Type per entry. Each Type carries
 * only an int id and its display name.
 */
package com.garrolin.mjunoon.TV.Search.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_channel_types: the channel types (genres) the search filter offers.
 */
public class GetChannelTypesModel {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("types")
        private List<Type> types;

        /**
         * Null rather than empty when the reply has no types key, since nothing initialises the
         * list.
         */
        public List<Type> getTypes() {
            return types;
        }
    }

    public static class Type {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("type")
        private String type;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
