// Stand-in for the Play Billing Library 1.x class com.android.billingclient.api.Purchase and its
// Purchase.PurchasesResult (see BillingClient). Main code never makes one: the constructor is
// package-private, for test code that fills BillingClient.heldPurchases.
package com.android.billingclient.api;

import java.util.List;

public class Purchase
{
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final String purchaseToken;

    Purchase(String orderId, String sku, long purchaseTime, String purchaseToken)
    {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getSku()
    {
        return sku;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    /**
     * Answer of BillingClient.queryPurchases: a response code and the purchases held.
     */
    public static class PurchasesResult
    {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList)
        {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode()
        {
            return responseCode;
        }

        public List<Purchase> getPurchasesList()
        {
            return purchasesList;
        }
    }
}
