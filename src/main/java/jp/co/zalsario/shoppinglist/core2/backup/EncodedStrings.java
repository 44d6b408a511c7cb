/*
 * Holds three byte arrays and exposes each one as a string decoded by XorStrings on every call.
 * DeviceInfo uses the second one as its fallback device name.
 */
package jp.co.zalsario.shoppinglist.core2.backup;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class EncodedStrings {

    private static final byte[] firstBytes = new byte[]{-106, -90, -112, -97, 46, 10, -77, -103, -27, -126, -106, -100, 42};

    private static final byte[] secondBytes = new byte[]{-118, -71, -111, -118, 44};

    private static final byte[] thirdBytes = new byte[]{-74, -90, -112, -97, 46, 10, -77, -103, -119, -89, -116, -101, 1, 1, -68, -99, -82, -69, -113};

    public static final String decodeFirst() {
        return XorStrings.decode(firstBytes);
    }

    public static final String decodeSecond() {
        return XorStrings.decode(secondBytes);
    }

    public static final String decodeThird() {
        return XorStrings.decode(thirdBytes);
    }

}
