// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (rewarded video API). The
// real SDK needs the Google Play services app and Google's servers; this stand-in serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds
{
    private MobileAds()
    {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        return new RewardedVideoAd();
    }
}
