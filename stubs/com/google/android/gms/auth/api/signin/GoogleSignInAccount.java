// Stand-in for the Play services class com.google.android.gms.auth.api.signin.GoogleSignInAccount:
// the signed-in account. The real library is not served here; the stand-in's one account is the
// local one that LocalAccount describes.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    private final String displayName;
    private final String email;

    GoogleSignInAccount(String displayName, String email)
    {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * Null unless the sign-in options asked for the e-mail address.
     */
    public String getEmail()
    {
        return email;
    }
}
