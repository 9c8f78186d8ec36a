package com.garrolin.mjunoon.TV.Overlay.Models;

import com.garrolin.mjunoon.TV.Home_mvvm.Models.Channel;
import com.garrolin.mjunoon.TV.Home_mvvm.Models.Episode;

import java.util.List;

/**
 * The lock-screen overlay's content, read with Gson from the cached file Strings.overlay:
 * data.body[0].trending holds the trending episodes and data.body[1].channels the live channels.
 */
public class TrendingProgramModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Body> body;

        public List<Body> getBody() {
            return body;
        }
    }

    public static class Body {
        private List<Episode> trending;
        private List<Channel> channels;

        public List<Episode> getTrending() {
            return trending;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }
}
