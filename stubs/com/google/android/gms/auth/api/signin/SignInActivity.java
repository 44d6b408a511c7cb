// Part of the sign-in stand-in (no class of the real library): the screen that
// GoogleSignInApi.getSignInIntent starts. It signs the local account in and returns it at once;
// GoogleSignInApi.getSignInResultFromIntent reads the answer. It must be declared in the manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity
{
    static final String EXTRA_EMAIL_REQUESTED = "gms.signin.emailRequested";
    static final String EXTRA_NAME = "gms.signin.name";
    static final String EXTRA_EMAIL = "gms.signin.email";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LocalAccount.setSignedIn(this, true);
        GoogleSignInAccount account =
                LocalAccount.account(getIntent().getBooleanExtra(EXTRA_EMAIL_REQUESTED, false));
        Intent data = new Intent();
        data.putExtra(EXTRA_NAME, account.getDisplayName());
        data.putExtra(EXTRA_EMAIL, account.getEmail());
        setResult(RESULT_OK, data);
        finish();
    }
}
