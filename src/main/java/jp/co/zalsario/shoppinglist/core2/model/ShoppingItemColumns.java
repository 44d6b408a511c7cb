package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class ShoppingItemColumns {
    private static final byte[] rowIdKey = {-102, -89, -101};

    // Encoded column names, looked up by index; mostly shared with other tables.
    private static final byte[][] columnTable = { rowIdKey, ShoppingListColumns.nameKey, ShoppingListColumns.createdAtKey, ShoppingListColumns.updatedAtKey, CommonColumns.labelKey, ShoppingListColumns.nameKey };

    /**
     * Valid indices are 0 to 5; index 4 is CommonColumns.labelKey and index 5 repeats index 1.
     */
    public static String getColumnName(int index) {
        return XorStrings.decode(columnTable[index]);
    }

}
