package jp.co.zalsario.shoppinglist.core2;

/**
 * What a build of the app offers: analytics, billing, the ad footer, the main screen's layout
 * and background, the store it is sold through and its version. config.AppSettings gives this
 * build's values. None of them stands for a purchase: ads-free still needs a purchase or an
 * unexpired reward.
 */
public abstract class AppSettingsBase {

    /**
     * True when the screens send analytics hits through the application's tracker.
     */
    public abstract boolean isAnalyticsEnabled();

    /**
     * True when in-app billing is offered, so the purchases handed to the settings screen are
     * read and shown.
     */
    public abstract boolean isBillingEnabled();

    /**
     * Ad placement. 101 and 103 have the ad container (R.id.adLayout) on the main screen.
     */
    public abstract int getAdType();

    /**
     * Main screen background. 1 has the wall layout behind the list.
     */
    public abstract int getBackgroundType();

    /**
     * Main screen layout. 1001 moves the ad footer with the list's scrolling.
     */
    public abstract int getLayoutType();

    /**
     * Store the build is sold through. 1 takes the about entries of pref_about_info_amazon, any
     * other value those of pref_about_info.
     */
    public abstract int getStoreType();

    /**
     * Version of the build. 0 is the free version.
     */
    public abstract int getVersionType();
}
