// Stand-in for the Play services class com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes:
// the sign-in status codes the project compares against. The real library is not served here.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes
{
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes()
    {
    }
}
