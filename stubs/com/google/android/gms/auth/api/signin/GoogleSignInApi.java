// Stand-in for the Play services sign-in API com.google.android.gms.auth.api.signin.GoogleSignInApi
// (reached as Auth.GoogleSignInApi). The real one needs the Play services app and Google's
// servers, which no machine here has. This stand-in signs in one local account (LocalAccount):
// the sign-in screen (SignInActivity) returns it, a silent sign-in finds it while it is signed
// in, and sign-out and revoking access sign it out and succeed.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi
{
    private static boolean isEmailRequested(GoogleApiClient client)
    {
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        return options != null && options.isEmailRequested();
    }

    /**
     * An intent for the sign-in screen; its result goes to getSignInResultFromIntent.
     */
    public Intent getSignInIntent(GoogleApiClient client)
    {
        Intent intent = new Intent(client.getContext(), SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_EMAIL_REQUESTED, isEmailRequested(client));
        return intent;
    }

    /**
     * A null intent is a cancelled sign-in.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data)
    {
        if (data == null) {
            return new GoogleSignInResult(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED), null);
        }
        String name = data.getStringExtra(SignInActivity.EXTRA_NAME);
        if (name == null) {
            return new GoogleSignInResult(new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED), null);
        }
        GoogleSignInAccount account =
                new GoogleSignInAccount(name, data.getStringExtra(SignInActivity.EXTRA_EMAIL));
        return new GoogleSignInResult(new Status(CommonStatusCodes.SUCCESS), account);
    }

    /**
     * Succeeds with the local account while it is signed in; otherwise a sign-in is required.
     */
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client)
    {
        GoogleSignInResult result;
        if (LocalAccount.isSignedIn(client.getContext())) {
            result = new GoogleSignInResult(new Status(CommonStatusCodes.SUCCESS),
                    LocalAccount.account(isEmailRequested(client)));
        } else {
            result = new GoogleSignInResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null);
        }
        return new OptionalPendingResult<>(result);
    }

    public PendingResult<Status> signOut(GoogleApiClient client)
    {
        LocalAccount.setSignedIn(client.getContext(), false);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }

    /**
     * The stand-in grants nothing beyond the sign-in, so revoking access signs the account out.
     */
    public PendingResult<Status> revokeAccess(GoogleApiClient client)
    {
        LocalAccount.setSignedIn(client.getContext(), false);
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
    }
}
