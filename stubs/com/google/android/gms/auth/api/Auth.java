// Stand-in for the Play services class com.google.android.gms.auth.api.Auth: the sign-in API and
// its entry point. The real sign-in needs the Play services app and Google's servers, which no
// machine here has; see GoogleSignInApi for what the stand-in does.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth
{
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth()
    {
    }
}
