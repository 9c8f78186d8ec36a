// Plain stand-in for Google Analytics (play-services-analytics-impl, not served). The service is
// not rebuilt: trackers record and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.UUID;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** The client id ("&cid") every tracker reports; made once per process, stored nowhere. */
    private final String clientId = UUID.randomUUID().toString();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(clientId);
    }
}
