// Stand-in for the Play Billing Library 1.x interface
// com.android.billingclient.api.SkuDetailsResponseListener (see BillingClient).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener
{
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
