package com.garrolin.mjunoon.TV.Helpers;

/**
 * Tags under which the screens' fragments are added and found again.
 */
public class FragmentTAGS {
    public static final String TAG_PLAYER_CONTAINER = "player_container";
    public static final String TAG_LIVE_BOTTOM_CONTAINER = "live_bottom_container";
    public static final String TAG_EPISODIC_FRAGMENT = "episodic_fragment";
    public static final String TAG_CHANNEL_OF_PROGRAM_FRAGMENT = "channel_of_program_fragment";
    public static final String TAG_VIEW_ALL_FRAGMENT = "view_all_fragment";
    public static final String TAG_SEARCH_FRAGMENT = "search_fragment";
    public static final String TAG_SEARCHED_FRAGMENT = "searched_fragment";
    public static final String TAG_TV_GUID = "tv_guide_fragment";
    public static final String TAG_AZAN_TIMING = "azan_timing_fragment";
    public static final String TAG_FAV_CHANNEL_FRAGMENT = "fav_channel_fragment";
    public static final String TAG_PROFILE_FRAGMENT = "profile_fragment";
    public static final String TAG_RECORD_FRAGMENT = "record_fragment";
    public static final String TAG_REWARD_COLLEECTION_FRAGMENT = "reward_collection_fragment";
    public static final String TAG_SUBTRABS_FRAGMENT = "subscription_fragment";
    public static final String TAG_WATCHHISTROY_FRAGMENT = "watch_history_fragment";
    public static final String TAG_WATCHLIST_FRAGMENT = "watch_list_fragment";
}
