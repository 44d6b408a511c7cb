// Stand-in for the Play Billing Library 1.x class com.android.billingclient.api.SkuDetailsParams
// (see BillingClient): the SKUs and the SKU type a details query asks for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams
{
    private List<String> skusList;
    private String skuType;

    private SkuDetailsParams()
    {
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public String getSkuType()
    {
        return skuType;
    }

    public List<String> getSkusList()
    {
        return skusList;
    }

    public static class Builder
    {
        private final SkuDetailsParams params = new SkuDetailsParams();

        private Builder()
        {
        }

        public Builder setSkusList(List<String> skusList)
        {
            params.skusList = skusList == null ? null : new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type)
        {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build()
        {
            return params;
        }
    }
}
