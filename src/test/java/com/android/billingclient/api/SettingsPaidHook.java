package com.android.billingclient.api;

/** Test-only: the settings group's tests hold a purchase in the billing stand-in, or drop them all. */
public final class SettingsPaidHook
{
    private SettingsPaidHook()
    {
    }

    public static void hold(String orderId, String sku, long purchaseTime)
    {
        BillingClient.heldPurchases.add(new Purchase(orderId, sku, purchaseTime, "token-" + orderId));
    }

    public static void clear()
    {
        BillingClient.heldPurchases.clear();
    }
}
