package jp.co.zalsario.shoppinglist.config;

import jp.co.zalsario.shoppinglist.core2.AppSettingsBase;

/**
 * This build's settings: the free version sold through Google Play, with analytics, in-app
 * billing and the ad footer on the main screen with the wall background.
 */
public class AppSettings extends AppSettingsBase {

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private AppSettings() {
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    public boolean isBillingEnabled() {
        return true;
    }

    @Override
    public int getAdType() {
        return 101;
    }

    @Override
    public int getBackgroundType() {
        return 1;
    }

    @Override
    public int getLayoutType() {
        return 1001;
    }

    @Override
    public int getStoreType() {
        return 0;
    }

    @Override
    public int getVersionType() {
        return 0;
    }
}
