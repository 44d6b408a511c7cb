/*
 * Holds the identifying fields of one in-app purchase (SKU, order id, formatted time and purchase
 * token) and carries them between components as a Parcelable. Instances come from a
 * billing-library purchase, from explicit strings, or from a Parcel; writeToParcel and the Parcel
 * constructor use the same field order. Static getters turn encoded byte constants into the SKU
 * strings that the rest of the billing code compares against. getDisplayName maps a known SKU to a
 * localized title.
 */
package jp.co.zalsario.shoppinglist.core2.billing;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import jp.co.zalsario.shoppinglist.R;
import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class Purchase implements Parcelable {

    /**
     * Each skuBytes array is decoded by XorStrings.decode in its matching getter on every call;
     * nothing caches the result.
     */
    private static final byte[] skuBytesDefault = { -116, -128, -66, -65, 14 };

    private static final byte[] skuBytesTestPurchased = { -92, -96, -101, -99, 49, 10, -71, -48, -79, -85, -116, -101, 112, 19, -88, -116, -90, -90, -98, -100, 59, 7 };

    private static final byte[] skuBytesTestCanceled = { -92, -96, -101, -99, 49, 10, -71, -48, -79, -85, -116, -101, 112, 0, -68, -112, -90, -85, -109, -118, 58 };

    private static final byte[] skuBytesTestRefunded = { -92, -96, -101, -99, 49, 10, -71, -48, -79, -85, -116, -101, 112, 17, -72, -104, -80, -96, -101, -118, 58 };

    private static final byte[] skuBytesOrderCode = { -92, -96, -101, -99, 49, 10, -71, -48, -79, -85, -116, -101, 112, 10, -87, -101, -88, -111, -118, -127, 63, 21, -68, -105, -87, -81, -99, -125, 59 };

    private static final byte[] skuBytesAdsFree = { -92, -86, -116, -80, 56, 17, -72, -101 };

    private static final byte[] skuBytesAdsFreeHours = { -92, -86, -116, -80, 56, 17, -72, -101, -102, -90, -112, -102, 44, 16 };

    public static final byte[] publicKeyBytes = { -75, -68, -112, -117, 43, 0, -87, -73, -95 };

    public static final byte[] packageBytes = { -86, -68, -101, -118, 44, 42, -71 };

    public static final byte[] signatureBytes = { -75, -69, -115, -116, 54, 2, -82, -101, -111, -89, -110, -118 };

    private static final byte[] skuBytesPurchaseToken = { -75, -69, -115, -116, 54, 2, -82, -101, -111, -95, -108, -118, 48 };
    private static final byte[] skuBytesPackageName = { -107, -69, -115, -116, 54, 2, -82, -101, -95 };
    private static final byte[] skuBytesProductKey = { -128, -25, -62, -108, 11, 46, -27, -76 };
    private static final byte[] skuBytesSecret = { -48, -55, -95, -65, 89, 84, -45, -22 };

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every field.
     */
    protected Purchase(Parcel in) {

        // Receive products from parcel.
        productId = in.readString();
        orderId = in.readString();
        purchaseTime = in.readString();

        purchaseToken = in.readString();
    }

    public Purchase(com.android.billingclient.api.Purchase purchase) {
        applyPurchase(purchase);
    }

    public Purchase(String productId, String orderId, String purchaseTime, String purchaseToken) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;

        this.purchaseToken = purchaseToken;
    }

    /**
     * Renders epoch milliseconds with Date.toString, so the stored time is a display string in the
     * device's default time zone rather than a number.
     */
    private String formatTime(long purchaseTime) {
        Date date = new Date(purchaseTime);
        return date.toString();
    }

    public static boolean isAdsFreeProduct(com.android.billingclient.api.Purchase purchase) {
        // compareTo returning 0 means the strings are equal; a null SKU on the purchase makes
        // compareTo throw a NullPointerException.
        return Purchase.getSkuAdsFree().compareTo(purchase.getSku()) == 0;
    }


    public static boolean isTestProduct(com.android.billingclient.api.Purchase purchase) {
        return Purchase.getSkuTestPurchased().compareTo(purchase.getSku()) == 0;
    }



    private void applyPurchase(com.android.billingclient.api.Purchase purchase) {
        // A null purchase yields empty strings rather than nulls in every field.
        if (purchase == null) {
            this.productId = "";
            this.orderId = "";
            this.purchaseTime = "";

            this.purchaseToken = "";
        } else {
            this.productId = purchase.getSku();
            this.orderId = purchase.getOrderId();
            this.purchaseTime = formatTime(purchase.getPurchaseTime());

            this.purchaseToken = purchase.getPurchaseToken();
        }
    }

    public static String getSkuDefault() {
        return XorStrings.decode(skuBytesDefault);
    }

    public static String getSkuTestPurchased() {
        return XorStrings.decode(skuBytesTestPurchased);
    }

    public static String getSkuTestCanceled() {
        return XorStrings.decode(skuBytesTestCanceled);
    }

    public static String getSkuTestRefunded() {
        return XorStrings.decode(skuBytesTestRefunded);
    }

    public static String getSkuAdsFree() {
        return XorStrings.decode(skuBytesAdsFree);
    }
    public static String getSkuAdsFreeHours() { return XorStrings.decode(skuBytesAdsFreeHours); }

    /**
     * Required by Parcelable to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<Purchase> CREATOR = new Creator<Purchase>() {
        @Override
        public Purchase createFromParcel(Parcel in) {
            return new Purchase(in);
        }

        @Override
        public Purchase[] newArray(int size) {
            return new Purchase[size];
        }
    };

    public final String getProductId() {
        return productId;
    }

    public String getDisplayName(Context context) {
        // Known SKUs map to string resources. A null or unrecognized productId gives an empty
        // string, and the context is only used when a match is found.
        if (productId == null) return "";

        int id;
        if (productId.equals(getSkuAdsFreeHours())) {
            id = R.string.inapp_billing_rewarded_video_ad_title_ads_free_hours;
        } else if (productId.equals(getSkuAdsFree())) {
            id = R.string.inapp_billing_purchased_list_title_ads_free;
        } else if (productId.equals(getSkuTestPurchased())) {
            id = R.string.inapp_billing_purchased_android_test_purchased;
        } else if (productId.equals(getSkuTestCanceled())) {
            id = R.string.inapp_billing_purchased_android_test_canceled;
        } else if (productId.equals(getSkuTestRefunded())) {
            id = R.string.inapp_billing_purchased_android_test_refunded;
        } else {
            return "";
        }
        return context.getString(id);
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getPurchaseTime() {
        return purchaseTime;
    }



    /**
     * Holds the SKU; filled from getSku when built from a billing purchase.
     */
    protected String productId; // sku in billing
    protected String orderId;
    /**
     * A formatted date string, not milliseconds, when built from a billing purchase.
     */
    protected String purchaseTime;

    protected String purchaseToken;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Equality rests only on productId, so two purchases of the same SKU with different order
        // ids or tokens are equal.
        if (getClass() != obj.getClass()) return false;
        if (getProductId().equals(((Purchase)obj).getProductId()))  return true;
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // serialize
        dest.writeString(productId);
        dest.writeString(orderId);
        dest.writeString(purchaseTime);

        dest.writeString(purchaseToken);
    }
}
