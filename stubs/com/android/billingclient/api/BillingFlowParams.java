// Stand-in for the Play Billing Library 1.x class com.android.billingclient.api.BillingFlowParams
// (see BillingClient): the SKU and SKU type of one purchase flow.
package com.android.billingclient.api;

public class BillingFlowParams
{
    private String sku;
    private String skuType;

    private BillingFlowParams()
    {
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        private final BillingFlowParams params = new BillingFlowParams();

        private Builder()
        {
        }

        public Builder setSku(String sku)
        {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type)
        {
            params.skuType = type;
            return this;
        }

        public BillingFlowParams build()
        {
            return params;
        }
    }
}
