/*
 * Gson turns the favourite programs reply into this object: a status flag, a message and a Data
 * wrapper around the list of Program items. It has the same shape as the channel reply, but the
 * list key is programs.
 */
package com.garrolin.mjunoon.TV.Menu.FavouriteProgram.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of favourite_programs. The message is "Data Found" when data.programs holds any program.
 */
public class FavouriteProgramModel {
    /**
     * Gson leaves status false when the key is absent.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Null if the reply carries no data object.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("programs")
        private List<Program> programs;

        /**
         * Null when the programs key is missing.
         */
        public List<Program> getPrograms() {
            return programs;
        }
    }
}
