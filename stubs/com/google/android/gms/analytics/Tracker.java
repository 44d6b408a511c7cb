// Stand-in for the Analytics library class com.google.android.gms.analytics.Tracker.
// The real library sends hits to its servers, which no machine here reaches. This stand-in keeps
// every hit it is sent, with the screen name set at that time, in memory: getSentHits() reads them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
    private final String trackingId;

    private String screenName;

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
    }

    /**
     * Sets the screen name that the following hits carry.
     */
    public void setScreenName(String screenName)
    {
        this.screenName = screenName;
    }

    /**
     * Keeps a copy of the hit, with the tracking id and the current screen name added.
     */
    public void send(Map<String, String> params)
    {
        Map<String, String> hit = new HashMap<>(params);
        hit.put(HitBuilders.TRACKING_ID, trackingId);
        if (screenName != null) {
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        synchronized (sentHits) {
            sentHits.add(Collections.unmodifiableMap(hit));
        }
    }

    /**
     * The hits sent so far, oldest first.
     */
    public List<Map<String, String>> getSentHits()
    {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }
}
