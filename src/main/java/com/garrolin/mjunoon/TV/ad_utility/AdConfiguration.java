package com.garrolin.mjunoon.TV.ad_utility;

import android.os.Bundle;

import java.util.HashMap;

/**
 *  @Class AdConfiguration is used to configure adunits and priority
 */
public class AdConfiguration {

    /**
     * These ids are the keys of every ad unit map below and the entries of adPriority, so each
     * network needs a distinct value.
     */
    public static int DFP = 1;
    public static int AD_MOB = 2;
    public static int NET_LINK = 3;
    /**
     * adPriority copies these values when the class is initialized, so reassigning a constant
     * later changes the map keys but not the priority array.
     */
    public static int FACEBOOK = 4;

    // priority order of the ad networks
    public static int[] adPriority = {DFP, AD_MOB, NET_LINK, FACEBOOK};

    /**
     * @method: to get home page adUnits
     * @return bundle with ad units and ad size
     */
    public static Bundle getHomeAdUnits() {
        // A new map and Bundle are built on every call, so one caller can change its copy without
        // affecting another screen.
        HashMap<Integer, String> map = new HashMap<>();
        map.put(DFP, "YOUR_DFP_HOME_AD_UNIT_ID");
        map.put(AD_MOB, "YOUR_ADMOB_HOME_AD_UNIT_ID");
        map.put(NET_LINK, "YOUR_NETLINK_300X100_AD_UNIT_ID");
        map.put(FACEBOOK, "/YOUR_FACEBOOK_HOME_PLACEMENT_ID");
        Bundle bundle = new Bundle();
        // Every method uses the same two keys, "AD_UNITS" and "AD_SIZE", so a reader can handle
        // any screen's bundle the same way.
        bundle.putSerializable("AD_UNITS", map);
        bundle.putInt("AD_SIZE", 100);
        return bundle;
    }

    /**
     * @method: to get live video page adUnits
     * @return bundle with ad units and ad size
     */
    public static Bundle getVideoLiveAdUnits() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(DFP, "YOUR_DFP_HOME_AD_UNIT_ID");
        map.put(AD_MOB, "YOUR_ADMOB_VIDEO_LIVE_AD_UNIT_ID");
        map.put(NET_LINK, "YOUR_NETLINK_320X100_AD_UNIT_ID");
        map.put(FACEBOOK, "YOUR_FACEBOOK_VIDEO_LIVE_PLACEMENT_ID");
        Bundle bundle = new Bundle();
        bundle.putSerializable("AD_UNITS", map);
        bundle.putInt("AD_SIZE", 100);
        return bundle;
    }

    /**
     * @method: to get related live page adUnits
     * @return bundle with ad units and ad size
     */
    public static Bundle getRelatedLiveAdUnits() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(DFP, "YOUR_DFP_HOME_AD_UNIT_ID");
        map.put(AD_MOB, "YOUR_ADMOB_RELATED_LIVE_AD_UNIT_ID");
        map.put(NET_LINK, "YOUR_NETLINK_300X100_AD_UNIT_ID");
        map.put(FACEBOOK, "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("AD_UNITS", map);
        bundle.putInt("AD_SIZE", 100);
        return bundle;
    }

    /**
     * @method: to get feed page adUnits
     * @return bundle with ad units and ad size
     */
    public static Bundle getFeedAdUnits() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(DFP, "YOUR_DFP_FEED_AD_UNIT_ID");
        map.put(AD_MOB, "YOUR_ADMOB_FEED_AD_UNIT_ID");
        map.put(NET_LINK, "YOUR_NETLINK_320X100_AD_UNIT_ID");
        map.put(FACEBOOK, "YOUR_FACEBOOK_FEED_PLACEMENT_ID");
        Bundle bundle = new Bundle();
        bundle.putSerializable("AD_UNITS", map);
        bundle.putInt("AD_SIZE", 100);
        return bundle;
    }

    /**
     * @method: to get landscaps video player adUnits
     * @return bundle with ad units and ad size
     */
    public static Bundle getPlayerLandScapAdUnits() {
        HashMap<Integer, String> map = new HashMap<>();
        map.put(DFP, "YOUR_DFP_PLAYER_LANDSCAPE_AD_UNIT_ID");
        map.put(AD_MOB, "YOUR_ADMOB_FEED_AD_UNIT_ID");
        map.put(NET_LINK, "YOUR_NETLINK_INNER_AD_UNIT_ID");
        map.put(FACEBOOK, "YOUR_FACEBOOK_PLAYER_LANDSCAPE_PLACEMENT_ID");
        Bundle bundle = new Bundle();
        bundle.putSerializable("AD_UNITS", map);
        bundle.putInt("AD_SIZE", 100);
        return bundle;
    }

    private static final String netLinkAdUnit = "YOUR_NETLINK_300X100_AD_UNIT_ID";
    private static final String netLinkAdUnitInner = "YOUR_NETLINK_320X100_AD_UNIT_ID";

}
