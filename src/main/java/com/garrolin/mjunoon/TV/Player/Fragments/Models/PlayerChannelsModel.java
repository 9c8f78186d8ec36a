package com.garrolin.mjunoon.TV.Player.Fragments.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the get_channels reply: the channels for the strip inside the player.
 */
public class PlayerChannelsModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("arrayList")
        @Expose
        private ArrayList<Channel> arrayList;

        public ArrayList<Channel> getArrayList() {
            return arrayList;
        }
    }
}
