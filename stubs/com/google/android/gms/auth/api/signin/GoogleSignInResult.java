// Stand-in for the Play services class com.google.android.gms.auth.api.signin.GoogleSignInResult:
// the outcome of a sign-in, with the account when it succeeded. The real library is not served here.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result
{
    private final Status status;
    private final GoogleSignInAccount account;

    GoogleSignInResult(Status status, GoogleSignInAccount account)
    {
        this.status = status;
        this.account = account;
    }

    @Override
    public Status getStatus()
    {
        return status;
    }

    public boolean isSuccess()
    {
        return status.isSuccess();
    }

    /**
     * The signed-in account, or null when the sign-in did not succeed.
     */
    public GoogleSignInAccount getSignInAccount()
    {
        return account;
    }
}
