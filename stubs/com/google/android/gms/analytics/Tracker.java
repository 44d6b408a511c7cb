// Stand-in for the Analytics library class com.google.android.gms.analytics.Tracker.
// The real library sends hits to its servers, which no machine here reaches. This stand-in sends
// and keeps nothing: it takes the screen name and the hits the app gives it, and drops them.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker
{
    Tracker(String trackingId)
    {
    }

    /**
     * Takes the screen name that the following hits would carry; nothing is kept.
     */
    public void setScreenName(String screenName)
    {
    }

    /**
     * Drops the hit: no server is reached and nothing is kept.
     */
    public void send(Map<String, String> params)
    {
    }
}
