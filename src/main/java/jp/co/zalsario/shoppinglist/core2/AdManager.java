package jp.co.zalsario.shoppinglist.core2;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.co.zalsario.shoppinglist.core2.billing.Purchase;
import jp.co.zalsario.shoppinglist.core2.reward.RewardExpiry;

/**
 * The ads footer below the item lists. Ads are off while an ads-free purchase is held or the
 * rewarded-video expiry has not passed (update). No ad network is reached, so no banner is ever
 * loaded: the footer then has no height and the ad layout stays hidden.
 */
public class AdManager {

    private static AdManager instance;

    private boolean adsFree;
    /** Height in pixels of the loaded banner; none is loaded, so it stays 0. */
    private int bannerHeight;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Takes the purchases held (ads-free or test purchase, as SkuAdapter counts them) and the
     * reward expiry kept by RewardExpiry.
     */
    public void update(Context context, List<Purchase> purchases) {
        boolean purchased = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (Purchase.getSkuAdsFree().equals(purchase.getProductId())
                        || Purchase.getSkuTestPurchased().equals(purchase.getProductId())) {
                    purchased = true;
                }
            }
        }
        adsFree = purchased || !RewardExpiry.isExpired(context);
    }

    public int getFooterHeight() {
        return adsFree ? 0 : bannerHeight;
    }

    /** A shown banner would refresh again; none is loaded, so there is nothing to resume. */
    public void resumeAdsIfNeeded() {
    }

    /** A shown banner would stop refreshing; none is loaded, so there is nothing to pause. */
    public void pauseAdsIfNeeded() {
    }

    /**
     * Fades the ad layout in as the list's end comes into view: fully shown when offset reaches
     * the footer height, gone at 0 or less. Without a footer the layout stays hidden.
     */
    public void fadeViewByScroll(View adLayout, int offset) {
        if (adLayout == null) {
            return;
        }
        int footerHeight = getFooterHeight();
        if (footerHeight <= 0) {
            adLayout.setVisibility(View.GONE);
            return;
        }
        float alpha = Math.max(0f, Math.min(1f, (float) offset / footerHeight));
        adLayout.setVisibility(alpha > 0f ? View.VISIBLE : View.INVISIBLE);
        adLayout.setAlpha(alpha);
    }
}
