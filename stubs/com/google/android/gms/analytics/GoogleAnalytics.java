// Stand-in for the Analytics library class com.google.android.gms.analytics.GoogleAnalytics.
// The real library needs the Play services app and its servers, which no machine here has. This
// stand-in hands out trackers that drop the hits they are sent; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class GoogleAnalytics
{
    private static GoogleAnalytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics()
    {
    }

    /**
     * Returns the one instance of this process.
     */
    public static synchronized GoogleAnalytics getInstance(Context context)
    {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Returns the tracker for the given tracking id, made on first use.
     */
    public synchronized Tracker newTracker(String trackingId)
    {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
