/*
 * Decodes shared column names by index through XorStrings; LabeledItem reads indices 0 and 1.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class CommonColumns {
    private static final byte[] rowIdKey = {-102, -89, -101};
    /**
     * Public so ShoppingItemColumns can reuse the same bytes for one of its columns.
     */
    public static final byte[] labelKey = {-84, -70, -102, -126};
    private static final byte[] index2Key = {-84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 10, -87, -101, -88, -111, -106, -101, 59, 14};

    // Encoded column names, looked up by index.
    private static final byte[][] columnTable = { rowIdKey, labelKey, index2Key, rowIdKey, labelKey };
    /**
     * Indices 3 and 4 reuse the arrays at 0 and 1.
     */
    public static String getColumnName(int index) {
        return XorStrings.decode(columnTable[index]);
    }

}
