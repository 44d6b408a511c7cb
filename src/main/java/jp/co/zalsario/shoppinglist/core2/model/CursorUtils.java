/*
 * Static helpers for reading cursor columns that may be NULL, returning a caller-given default in
 * that case. Also converts between int and boolean so flags can be stored as integers.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import android.database.Cursor;

public class CursorUtils {

    public static boolean getBooleanOrDefault(Cursor cursor, int index, boolean defaultValue) {
        return cursor.isNull(index) ? defaultValue : intToBoolean(cursor.getInt(index));
    }

    public static int getIntOrDefault(Cursor cursor, int index, int defaultValue) {
        return cursor.isNull(index) ? defaultValue : cursor.getInt(index);
    }

    public static long getLongOrDefault(Cursor cursor, int index, long defaultValue) {
        return cursor.isNull(index) ? defaultValue : cursor.getLong(index);
    }

    public static double getDoubleOrDefault(Cursor cursor, int index, double defaultValue) {
        return cursor.isNull(index) ? defaultValue : cursor.getDouble(index);
    }

    /**
     * Any nonzero value counts as true, so 2 or -1 give true; booleanToInt only ever produces 1 or
     * 0.
     */
    public static boolean intToBoolean(int i) {
        return 0 != i;
    }

    public static int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

}
