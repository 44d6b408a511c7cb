// Stand-in for the Play Billing Library 1.x class com.android.billingclient.api.SkuDetails
// (see BillingClient): the details of one SKU, made by BillingClient from the SKUs a query asks for.
package com.android.billingclient.api;

public class SkuDetails
{
    private final String sku;
    private final String type;
    private final String title;
    private final String description;
    private final String price;

    SkuDetails(String sku, String type, String title, String description, String price)
    {
        this.sku = sku;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku()
    {
        return sku;
    }

    public String getType()
    {
        return type;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getPrice()
    {
        return price;
    }
}
