// Stand-in for Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd (see
// com.google.android.gms.ads.MobileAds). It serves no ad: every load fails as with no fill
// (AdRequest.ERROR_CODE_NO_FILL, told on the main thread), nothing is ever loaded or shown, and so
// no reward is ever granted.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;

    public RewardedVideoAd()
    {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Read when the answer comes, so a destroyed ad tells no one.
                if (listener != null)
                {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded()
    {
        return false;
    }

    /**
     * Nothing is loaded, so nothing is shown.
     */
    public void show()
    {
    }

    public void pause(Context context)
    {
    }

    public void resume(Context context)
    {
    }

    public void destroy(Context context)
    {
        listener = null;
    }
}
