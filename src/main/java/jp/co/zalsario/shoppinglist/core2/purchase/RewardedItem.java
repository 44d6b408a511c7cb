/*
 * Keeps a copy of a reward's type and amount taken when it arrives, and exposes the type key that
 * RewardedVideoFragment compares reward types against.
 */
package jp.co.zalsario.shoppinglist.core2.purchase;

import com.google.android.gms.ads.reward.RewardItem;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

class RewardedItem implements RewardItem {

    /**
     * getTypeKey turns these bytes into the key with XorStrings.decode.
     */
    private final static byte[] encodedType = {
            -90, -95, -106, -127, 45,
    };

    private String type;

    private int amount;

    public RewardedItem(RewardItem item) {
        this.type = item.getType();
        this.amount = item.getAmount();
    }

    /**
     * Decodes anew on each call; nothing is cached.
     */
    public static String getTypeKey() {
        return XorStrings.decode(encodedType);
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public String getType() {
        return type;
    }
}
