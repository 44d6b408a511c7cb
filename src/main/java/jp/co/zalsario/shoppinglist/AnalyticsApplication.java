package jp.co.zalsario.shoppinglist;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import okhttp3.OkHttpClient;

/**
 * The application class. It holds the one analytics tracker the screens send their hits with
 * and the one HTTP client shared recipe pages are fetched with.
 */
public class AnalyticsApplication extends Application {

    private static OkHttpClient httpClient;

    private Tracker tracker;

    /**
     * The tracker of this application, made on first use. Its tracking id is the package name.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
        }
        return tracker;
    }

    /**
     * The HTTP client shared by every page fetch, made on first use.
     */
    public static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
