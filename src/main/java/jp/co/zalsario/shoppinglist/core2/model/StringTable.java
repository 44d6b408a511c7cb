/*
 * Keeps fixed byte fragments and turns them into strings only through XorStrings.decode, repeating
 * the decode on each call. The exception is lookupKeys, which is built once when the class loads.
 * decodePart exposes an 11-entry table that ShoppingList3 uses for column names. buildFirstKey,
 * buildSecondKey and buildKeyPair splice table entries and other fragments around entry 1 of
 * data.StringTable. Static fields initialize in textual order, and the later fields rely on that.
 */
package jp.co.zalsario.shoppinglist.core2.model;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

// Builds strings from encoded fragments at runtime.
public class StringTable {
    /**
     * Fallback visibility that ShoppingList3.loadFromCursor passes to CursorUtils; fixed when the
     * class loads.
     */
    public static final boolean enabled = CursorUtils.intToBoolean(0);
    /**
     * Each fragment below is read only through XorStrings.decode, never used as raw bytes.
     */
    private static final byte[] encodedPart1 = new byte[]{(byte)-102, (byte)-89, (byte)-101};
    private static final byte[] encodedPart2 = new byte[]{(byte)-74, (byte)-95, (byte)-115, (byte)-101, (byte)1, (byte)10, (byte)-71};
    private static final byte[] encodedPart3 = new byte[]{(byte)-85, (byte)-81, (byte)-110, (byte)-118};
    private static final byte[] encodedPart4 = new byte[]{(byte)-77, (byte)-89, (byte)-102, (byte)-104, (byte)1, (byte)23, (byte)-92, (byte)-114, (byte)-96};
    private static final byte[] encodedPart5 = new byte[]{(byte)-84, (byte)-96, (byte)-116, (byte)-118, (byte)44, (byte)23, (byte)-126, (byte)-114, (byte)-86, (byte)-67};
    private static final byte[] encodedPart6 = new byte[]{(byte)-79, (byte)-68, (byte)-98, (byte)-100, (byte)54, (byte)6, (byte)-71};
    private static final byte[] encodedPart7 = new byte[]{(byte)-84, (byte)-96, (byte)-101, (byte)-118, (byte)38, (byte)60, (byte)-83, (byte)-97, (byte)-94, (byte)-85, (byte)-96, (byte)-100, (byte)49, (byte)17, (byte)-87, (byte)-95, (byte)-84, (byte)-86};
    private static final byte[] encodedPart8 = new byte[]{(byte)-84, (byte)-96, (byte)-101, (byte)-118, (byte)38, (byte)60, (byte)-83, (byte)-97, (byte)-94, (byte)-85, (byte)-96, (byte)-97, (byte)63, (byte)4, (byte)-72, (byte)-95, (byte)-85, (byte)-81, (byte)-110, (byte)-118};
    private static final byte[] encodedPart9 = new byte[]{(byte)-84, (byte)-96, (byte)-101, (byte)-118, (byte)38, (byte)60, (byte)-83, (byte)-97, (byte)-94, (byte)-85, (byte)-96, (byte)-103, (byte)55, (byte)6, (byte)-86, (byte)-95, (byte)-79, (byte)-73, (byte)-113, (byte)-118};
    private static final byte[] encodedPart10 = new byte[]{(byte)-84, (byte)-96, (byte)-101, (byte)-118, (byte)38, (byte)60, (byte)-83, (byte)-97, (byte)-94, (byte)-85, (byte)-96, (byte)-101, (byte)44, (byte)2, (byte)-82, (byte)-106, (byte)-96, (byte)-86};
    private static final byte[] encodedPart11 = new byte[]{(byte)-74, (byte)-95, (byte)-115, (byte)-101, (byte)1, (byte)10, (byte)-71, (byte)-46, (byte)-102, (byte)-89, (byte)-101};
    private static final byte[] encodedPart12 = new byte[]{(byte)-124, (byte)-126, (byte)-85, (byte)-86, (byte)12, (byte)67, (byte)-119, (byte)-65, (byte)-121, (byte)-126, (byte)-70, (byte)-49};
    private static final byte[] encodedPart13 = new byte[]{(byte)-27, (byte)-113, (byte)-69, (byte)-85, (byte)126};
    private static final byte[] encodedPart14 = new byte[]{(byte)-27, (byte)-121, (byte)-79, (byte)-69, (byte)27, (byte)36, (byte)-104, (byte)-84, (byte)-27, (byte)-118, (byte)-70, (byte)-87, (byte)31, (byte)54, (byte)-111, (byte)-86, (byte)-27};
    private static final byte[] encodedPart15 = new byte[]{(byte)-27, (byte)-121, (byte)-79, (byte)-69, (byte)27, (byte)36, (byte)-104, (byte)-84, (byte)-27};
    private static final byte[] encodedPart16 = new byte[]{(byte)-2};
    private static final byte[] encodedPart17 = new byte[]{(byte)-27, (byte)-128, (byte)-80, (byte)-69, (byte)126, (byte)45, (byte)-120, (byte)-78, (byte)-119, (byte)-18};
    private static final byte[] encodedPart18 = new byte[]{(byte)-27, (byte)-118, (byte)-70, (byte)-87, (byte)31, (byte)54, (byte)-111, (byte)-86, (byte)-27, (byte)-18};
    /**
     * Holds the first eleven fragments, so decodePart and buildKeyPair accept indices 0 to 10; any
     * other index throws ArrayIndexOutOfBoundsException. Fragments 12 to 22 sit outside the table
     * and are used by name.
     */
    private static final byte[][] encodedTable = new byte[][]{encodedPart1, encodedPart2, encodedPart3, encodedPart4, encodedPart5, encodedPart6, encodedPart7, encodedPart8, encodedPart9, encodedPart10, encodedPart11};
    private static final byte[] encodedPart19 = new byte[]{(byte)-122, (byte)-100, (byte)-70, (byte)-82, (byte)10, (byte)38, (byte)-3, (byte)-73, (byte)-117, (byte)-118, (byte)-70, (byte)-73, (byte)126};
    private static final byte[] encodedPart20 = new byte[]{(byte)-27, (byte)-127, (byte)-79, (byte)-49};
    private static final byte[] encodedPart21 = new byte[]{(byte)-27, (byte)-26};
    private static final byte[] encodedPart22 = new byte[]{(byte)-20, (byte)-11};
    /**
     * Declared after every array that buildKeyPair reads. If it were moved above them, those
     * arrays would still be null during class initialization and the build would fail. Entry 0
     * pairs table entries 7 and 2, and entry 1 pairs 8 and 3.
     */
    private static final String[] lookupKeys = new String[]{buildKeyPair(7, 2), buildKeyPair(8, 3)};

    /**
     * Shares its opening (fragment 12, data entry 1, fragment 13) and its closing fragment 16 with
     * buildSecondKey; only the middle differs.
     */
    public static String buildFirstKey() {
        String key = jp.co.zalsario.shoppinglist.core2.data.StringTable.getString(1);
        // Each call decodes afresh and also reads data.StringTable entry 1. Uses table entry 4 and
        // ends with the digit 0.
        key = XorStrings.decode(encodedPart12) + key + XorStrings.decode(encodedPart13) + decodePart(4) + XorStrings.decode(encodedPart15) + XorStrings.decode(encodedPart17) + XorStrings.decode(encodedPart18) + Integer.toString(0) + XorStrings.decode(encodedPart16);
        return key;
    }

    public static String decodePart(int index) {
        // Returns a newly decoded String on each call, and ShoppingList3 calls it six times per
        // loaded row.
        return XorStrings.decode(encodedTable[index]);
    }

    private static final String buildKeyPair(int first, int second) {
        // Only the lookupKeys initializer calls it; both indices go straight into encodedTable, so
        // they share decodePart's range of 0 to 10.
        return XorStrings.decode(encodedPart19) + XorStrings.decode(encodedTable[first]) + XorStrings.decode(encodedPart20) + jp.co.zalsario.shoppinglist.core2.data.StringTable.getString(1) + XorStrings.decode(encodedPart21) + XorStrings.decode(encodedTable[second]) + XorStrings.decode(encodedPart22);
    }

    public static String buildSecondKey() {
        // Puts table entry 3, fragment 14 and the digit 1 where buildFirstKey puts entry 4,
        // fragments 15, 17 and 18, and the digit 0.
        String key = jp.co.zalsario.shoppinglist.core2.data.StringTable.getString(1);
        key = XorStrings.decode(encodedPart12) + key + XorStrings.decode(encodedPart13) + decodePart(3) + XorStrings.decode(encodedPart14) + Integer.toString(1) + XorStrings.decode(encodedPart16);
        return key;
    }

    public static final String[] getLookupKeys() {
        // Returns the shared array itself, so a caller writing into it changes what every later
        // caller sees.
        return lookupKeys;
    }

    public static int getVersion() {
        return 1;
    }
}
