// Stand-in for the Play Billing Library 1.x class com.android.billingclient.api.BillingClient.
// The real library is not served here and needs the Play Store app. This stand-in answers unpaid:
// it connects, holds no purchases, and every purchase flow ends without a purchase (USER_CANCELED
// through the PurchasesUpdatedListener). SKU details are made from the SKUs the caller asks for.
// Only code among the tests may add purchases, through the package-private list heldPurchases.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient
{
    /**
     * Response codes the stand-in answers with.
     */
    public static final class BillingResponse
    {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponse()
        {
        }
    }

    /**
     * The SKU type queryPurchases holds purchases for.
     */
    public static final class SkuType
    {
        public static final String INAPP = "inapp";

        private SkuType()
        {
        }
    }

    /**
     * Purchases of type INAPP that queryPurchases reports. Empty: nothing is paid. Only test code
     * (in this package) may add to it; main code never does.
     */
    static final List<Purchase> heldPurchases = new ArrayList<Purchase>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener)
    {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context)
    {
        return new Builder(context);
    }

    public static final class Builder
    {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context)
        {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener)
        {
            this.listener = listener;
            return this;
        }

        public BillingClient build()
        {
            if (context == null)
            {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null)
            {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    /**
     * Connects at once; the listener hears OK on the main thread.
     */
    public void startConnection(final BillingClientStateListener stateListener)
    {
        ready = true;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection()
    {
        ready = false;
    }

    /**
     * The purchases held for the type: INAPP gives a copy of heldPurchases, other types none.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType)
    {
        if (!ready)
        {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> list = new ArrayList<Purchase>();
        if (SkuType.INAPP.equals(skuType))
        {
            list.addAll(heldPurchases);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, list);
    }

    /**
     * Details for each SKU the params name, of the params' type; title is the SKU, description and
     * price are empty, since no store is reached.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener)
    {
        if (!ready)
        {
            postSkuDetails(responseListener, BillingResponse.SERVICE_DISCONNECTED, null);
            return;
        }
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        if (params.getSkusList() != null)
        {
            for (String sku : params.getSkusList())
            {
                details.add(new SkuDetails(sku, params.getSkuType(), sku, "", ""));
            }
        }
        postSkuDetails(responseListener, BillingResponse.OK, details);
    }

    private void postSkuDetails(final SkuDetailsResponseListener responseListener, final int responseCode,
                                final List<SkuDetails> details)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                responseListener.onSkuDetailsResponse(responseCode, details);
            }
        });
    }

    /**
     * No store is reached, so the flow ends without a purchase: the purchases listener hears
     * USER_CANCELED with no purchases on the main thread.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params)
    {
        if (!ready)
        {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }
}
