package com.garrolin.mjunoon.TV.Personlize.Model;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Program;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Topics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_personalized_data: the channels, programs and topics the personalisation pickers
 * offer. Gson fills the lists as ArrayLists; the topic list goes into a Bundle as it is.
 */
public class GetpersonalizedataResponseModel {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("channels")
        private List<Channel> channels;
        @Expose
        @SerializedName("programs")
        private List<Program> programs;
        @Expose
        @SerializedName("topics")
        private List<Topics> topics;

        public List<Channel> getChannels() {
            return channels;
        }

        public List<Program> getPrograms() {
            return programs;
        }

        public List<Topics> getTopics() {
            return topics;
        }
    }
}
