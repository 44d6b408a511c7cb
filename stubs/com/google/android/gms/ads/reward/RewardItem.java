// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardItem (see
// com.google.android.gms.ads.MobileAds): the type and amount of a reward. The stand-in never grants one.
package com.google.android.gms.ads.reward;

public interface RewardItem
{
    String getType();

    int getAmount();
}
