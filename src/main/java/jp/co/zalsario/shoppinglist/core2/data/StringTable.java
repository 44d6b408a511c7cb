/*
 * Keeps a fixed set of text values as byte arrays and hands one out by position, turning its bytes
 * into a String through XorStrings.decode each time it is asked. Callers pick a value only by
 * index.
 */
package jp.co.zalsario.shoppinglist.core2.data;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class StringTable {

    /**
     * Each array is one entry and is never changed after class load. The arrays differ in length,
     * so each decoded value has its own length.
     */
    private static final byte[] encoded0 = {(byte) 0xb6, (byte) 0xa6, (byte) 0x90, (byte) 0x9f, 0x2e, 0x0a, (byte) 0xb3, (byte) 0x99, (byte) 0x9a, (byte) 0xa2, (byte) 0x96, (byte) 0x9c, 0x2a, 0x4d, (byte) 0xb9, (byte) 0x9c};
    private static final byte[] encoded1 = {(byte) 0xb5, (byte) 0xaf, (byte) 0x98, (byte) 0x8a, 0x2d};
    private static final byte[] encoded2 = {(byte) 0xac, (byte) 0xba, (byte) 0x9a, (byte) 0x82, 0x2d};
    private static final byte[] encoded3 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xb5, (byte) 0xaf, (byte) 0x98, (byte) 0x8a, 0x01, 0x0a, (byte) 0xa9, (byte) 0x9b, (byte) 0xa8};
    private static final byte[] encoded4 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xb5, (byte) 0xaf, (byte) 0x98, (byte) 0x8a, 0x01, 0x0a, (byte) 0xa9, (byte) 0x9b, (byte) 0xa8, (byte) 0x91, (byte) 0x89, (byte) 0x86, 0x3b, 0x14};
    private static final byte[] encoded5 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xa9, (byte) 0xaf, (byte) 0x8b, (byte) 0x8a, 0x2d, 0x17, (byte) 0x82, (byte) 0x8e, (byte) 0xa4, (byte) 0xa9, (byte) 0x9a, (byte) 0xb0, 0x37, 0x17, (byte) 0xb8, (byte) 0x93, (byte) 0x9a, (byte) 0xb8, (byte) 0x96, (byte) 0x8a, 0x29};
    private static final byte[] encoded6 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xac, (byte) 0xba, (byte) 0x9a, (byte) 0x82};
    private static final byte[] encoded7 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xb6, (byte) 0xa7, (byte) 0x85, (byte) 0x8a};
    private static final byte[] encoded8 = {(byte) 0xb7, (byte) 0xab, (byte) 0x9c, (byte) 0x86, 0x2e, 0x06};
    private static final byte[] encoded9 = {(byte) 0xad, (byte) 0xa7, (byte) 0x8c, (byte) 0x9b, 0x31, 0x11, (byte) 0xa4, (byte) 0xa1, (byte) 0xb5, (byte) 0xaf, (byte) 0x98, (byte) 0x8a};

    /**
     * An array's place in this table is its public index: encoded0 is index 0 through encoded9 at
     * index 9. Reordering or inserting entries changes what every caller's index returns.
     */
    private static final byte[][] encodedTable = {encoded0, encoded1, encoded2, encoded3, encoded4, encoded5, encoded6, encoded7, encoded8, encoded9};

    /**
     * Valid indexes are 0 to 9. Any other value, negative included, throws
     * ArrayIndexOutOfBoundsException before decoding. The result is not cached, so every call
     * decodes again.
     */
    public static String getString(int index) {
        return XorStrings.decode(encodedTable[index]);
    }
}
