/*
 * Maps a column index to a column name by decoding a stored byte array with XorStrings. Category
 * reads indices 0 to 3, and CategorySummary reads 2 and 3.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class CategoryColumns {

    private static final byte[] rowIdKey = { -102, -89, -101 };
    private static final byte[] parentIdKey = { -84, -70, -102, -126, 1, 10, -71 };
    private static final byte[] nameKey = { -74, -89, -123, -118 };
    private static final byte[] sortOrderKey = { -84, -70, -102, -126, 1, 12, -81, -102, -96, -68 };
    private static final byte[] index4Key = { -84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 16, -76, -124, -96, -111, -106, -101, 59, 14, -126, -105, -95, -111, -116, -122, 36, 6 };
    private static final byte[] index5Key = { -84, -70, -102, -126, 1, 10, -71, -46, -74, -89, -123, -118 };

    // Encoded column names, looked up by index.
    private static final byte[][] columnTable = { rowIdKey, parentIdKey, nameKey, sortOrderKey, index4Key, index5Key, nameKey };
    /**
     * An index outside 0 to 6 throws ArrayIndexOutOfBoundsException; indices 2 and 6 hold the same
     * array, so they decode the same bytes.
     */
    public static String getColumnName(int index) {
        return XorStrings.decode(columnTable[index]);
    }

}
