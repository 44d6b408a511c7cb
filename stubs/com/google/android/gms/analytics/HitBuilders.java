// Stand-in for the Analytics library class com.google.android.gms.analytics.HitBuilders.
// The real library is not served here. Its builders make the parameter map of one hit, which the
// Tracker stand-in drops. The keys below are this stand-in's own.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
    static final String HIT_TYPE = "hitType";
    static final String CATEGORY = "category";
    static final String ACTION = "action";

    /**
     * Builds an event hit from a category and an action.
     */
    public static class EventBuilder
    {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder()
        {
            params.put(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category)
        {
            params.put(CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action)
        {
            params.put(ACTION, action);
            return this;
        }

        public Map<String, String> build()
        {
            return new HashMap<>(params);
        }
    }

    /**
     * Builds a screen view hit.
     */
    public static class ScreenViewBuilder
    {
        public Map<String, String> build()
        {
            Map<String, String> params = new HashMap<>();
            params.put(HIT_TYPE, "screenview");
            return params;
        }
    }
}
