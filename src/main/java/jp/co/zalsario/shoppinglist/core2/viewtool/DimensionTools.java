package jp.co.zalsario.shoppinglist.core2.viewtool;

import android.content.Context;

/**
 * Dimension conversions.
 */
public final class DimensionTools {

    private DimensionTools() {
    }

    /**
     * Converts dp to pixels for this device, rounded to the nearest whole pixel.
     */
    public static int toPixels(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
