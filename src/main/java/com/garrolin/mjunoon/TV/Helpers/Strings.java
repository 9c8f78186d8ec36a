/*
 * Holds shared names for the files that cache categories, trending, home, user, overlay and tab
 * data.
 */
package com.garrolin.mjunoon.TV.Helpers;

public class Strings {
    /**
     * categoriesFile and catFile hold the same name, so both point at one file.
     */
    public static String categoriesFile = "categories";
    public static String catFile = "categories";
    public static String trending = "trending";
    public static String homeFile = "home_file.ser";
    public static String user_personalize = "userPersonalize.ser";
    public static String user = "userFile.ser";
    public static String categoryFile = "categoryFile.ser";
    public static String allTrendingFile = "allTrendingFile";
    public static String personlizedDataFile = "channel_Program_topics_data.ser";

    /**
     * These fields are public and not final, so any code can reassign a name at runtime.
     */
    public static String overlay = "overlay.ser";
    public static String over_lay_trending = "over_lay_trending.ser";

    //for tabs
    public static String darama_tab = "darama_tab.ser";
    public static String shows_tab = "shows_tab.ser";

}
