// Stand-in for the Play services class com.google.android.gms.common.api.CommonStatusCodes: the
// status codes the stand-ins answer with and the project compares against. The real library is
// not served here.
package com.google.android.gms.common.api;

public class CommonStatusCodes
{
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int NETWORK_ERROR = 7;
    public static final int INTERNAL_ERROR = 8;

    protected CommonStatusCodes()
    {
    }
}
