/*
 * Builds a BaseRequest with the four caller-supplied values plus a fixed fifth argument: a string
 * that XorStrings.decode produces from a static byte array.
 */
package jp.co.zalsario.shoppinglist.core2.holder;

import jp.co.zalsario.shoppinglist.core2.crypto.XorStrings;

public class TokenRequest extends BaseRequest {

    private static final byte [] encodedBytes = new byte[]
            { -105, -117, -88, -82, 12, 39 };

    /**
     * Decodes again on every call; the result is not cached.
     */
    public static final String getDecodedValue()
    {
        return XorStrings.decode( encodedBytes );
    }

    public TokenRequest(String appId, String appVers, String clientKey, String clientName )
    {
        super( appId, appVers, clientKey, clientName, getDecodedValue() );
    }
}
