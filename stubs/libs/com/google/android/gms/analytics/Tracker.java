// Stand-in for play-services-analytics' Tracker, whose implementation artifacts no registry serves.
// It keeps the tracker's own parameters (tracking id, screen name, advertising-id flag) and adds
// them to each hit it sends; with no Google Analytics service to reach, a sent hit is written to the
// log when the logger's level is verbose.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> params = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        if (trackingId != null) {
            params.put("&tid", trackingId);
        }
    }

    public void setScreenName(String screenName) {
        params.put("&cd", screenName);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        params.put("&ate", enabled ? "1" : "0");
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        if (analytics.logLevel == 0) {
            Log.v(GoogleAnalytics.TAG, "Hit: " + all);
        }
    }
}
