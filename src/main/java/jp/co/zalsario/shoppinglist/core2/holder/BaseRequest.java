package jp.co.zalsario.shoppinglist.core2.holder;

import com.android.billingclient.api.SkuDetails;

/**
 * One row of the purchase list: a SKU with its type and the title, price and description shown
 * for it. Made from the billing client's SkuDetails, or from plain values for rows that are not
 * sold through billing (TokenRequest).
 */
public class BaseRequest {

    private final String sku;
    private final String title;
    private final String price;
    private final String description;
    private final String skuType;

    public BaseRequest(SkuDetails details) {
        this(details.getSku(), details.getTitle(), details.getPrice(), details.getDescription(), details.getType());
    }

    public BaseRequest(String sku, String title, String price, String description, String skuType) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.description = description;
        this.skuType = skuType;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
