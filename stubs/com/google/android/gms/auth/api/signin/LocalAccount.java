// Part of the sign-in stand-in (no class of the real library): the one local account that the
// stand-in signs in, and whether it is signed in, kept in the app's shared preferences so that a
// later silent sign-in finds it. The account's name and address come from the system properties
// gms.signin.name and gms.signin.email, else from the user the process runs as.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

final class LocalAccount
{
    private static final String PREFS = "gms_local_sign_in";
    private static final String KEY_SIGNED_IN = "signed_in";

    private LocalAccount()
    {
    }

    static String name()
    {
        String name = System.getProperty("gms.signin.name");
        if (name == null || name.trim().isEmpty()) {
            name = System.getProperty("user.name");
        }
        if (name == null || name.trim().isEmpty()) {
            name = "local";
        }
        return name.trim();
    }

    static String email()
    {
        String email = System.getProperty("gms.signin.email");
        if (email == null || email.trim().isEmpty()) {
            return name() + "@localhost";
        }
        return email.trim();
    }

    static GoogleSignInAccount account(boolean withEmail)
    {
        return new GoogleSignInAccount(name(), withEmail ? email() : null);
    }

    private static SharedPreferences prefs(Context context)
    {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(Context context)
    {
        return prefs(context).getBoolean(KEY_SIGNED_IN, false);
    }

    static void setSignedIn(Context context, boolean signedIn)
    {
        prefs(context).edit().putBoolean(KEY_SIGNED_IN, signedIn).commit();
    }
}
