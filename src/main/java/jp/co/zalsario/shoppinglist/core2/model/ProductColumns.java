/*
 * Decodes product column names by index through XorStrings; Product reads indices 0 to 2.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class ProductColumns {
    /**
     * Holds the same byte values as rowIdKey in the other column tables.
     */
    private static final byte[] rowIdKey = { -102, -89, -101 };
    private static final byte[] categoryIdKey = { -74, -95, -115, -101, 1, 10, -71 };
    private static final byte[] nameKey = { -75, -81, -104, -118 };
    private static final byte[] index3Key = { -84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 60, -83, -97, -94, -85, -96, -100, 49, 17, -87, -95, -84, -86 };
    private static final byte[] index4Key = { -84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 60, -83, -97, -94, -85, -96, -97, 63, 4, -72 };

    // Encoded column names, looked up by index.
    private static final byte[][] columnTable = { rowIdKey, categoryIdKey, nameKey, index3Key, index4Key };
    /**
     * Valid indices are 0 to 4; any other index throws ArrayIndexOutOfBoundsException from the
     * array access.
     */
    public static String getColumnName(int index) {
        return XorStrings.decode(columnTable[index]);
    }

}
