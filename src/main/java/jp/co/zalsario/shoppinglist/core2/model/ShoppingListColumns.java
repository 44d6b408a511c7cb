/*
 * Decodes shopping list column names by index through XorStrings; ShoppingList2 reads indices 0 to
 * 3.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class ShoppingListColumns {
    private static final byte[] rowIdKey = {-102, -89, -101};

    /**
     * These three arrays are package-private so ShoppingItemColumns can place them in its own
     * table, which gives both tables the same bytes for the name and both time columns.
     */
    static final byte[] nameKey = {-80, -66, -101, -114, 42, 6, -126, -102, -92, -70, -102, -101, 55, 14, -72};
    static final byte[] createdAtKey = {-75, -81, -104, -118, 1, 10, -71};
    static final byte[] updatedAtKey = {-84, -70, -102, -126, 1, 10, -71};

    private static final byte[] index4Key = {-84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 15, -76, -115, -79, -111, -118, -97, 58, 2, -87, -101, -102, -86, -98, -101, 59, 23, -76, -109, -96};
    private static final byte[] index5Key = {-84, -96, -101, -118, 38, 60, -75, -105, -74, -70, -112, -99, 39, 15, -76, -115, -79, -111, -113, -114, 57, 6, -126, -105, -95, -111, -106, -101, 59, 14, -126, -105, -95};

    // Encoded column names, looked up by index.
    private static final byte[][] columnTable = { rowIdKey, nameKey, createdAtKey, updatedAtKey, index4Key, index5Key };

    /**
     * Indices run from 0 to 5; beyond that, the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getColumnName(int index) {
        return XorStrings.decode(columnTable[index]);
    }

}
