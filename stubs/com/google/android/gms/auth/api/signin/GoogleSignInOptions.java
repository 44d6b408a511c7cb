// Stand-in for the Play services class com.google.android.gms.auth.api.signin.GoogleSignInOptions:
// what a sign-in asks for. The real library is not served here. The stand-in keeps the scopes and
// whether the e-mail address is asked for; the account it signs in carries the address only then.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GoogleSignInOptions
{
    /**
     * Default options: the account's identity, no e-mail address.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.<Scope>emptyList(), false);

    private final List<Scope> scopes;
    private final boolean emailRequested;

    private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested)
    {
        this.scopes = Collections.unmodifiableList(new ArrayList<>(scopes));
        this.emailRequested = emailRequested;
    }

    boolean isEmailRequested()
    {
        return emailRequested;
    }

    public static final class Builder
    {
        private final List<Scope> scopes;
        private boolean emailRequested;

        public Builder(GoogleSignInOptions options)
        {
            this.scopes = new ArrayList<>(options.scopes);
            this.emailRequested = options.emailRequested;
        }

        public Builder requestScopes(Scope scope, Scope... scopes)
        {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestEmail()
        {
            this.emailRequested = true;
            return this;
        }

        public GoogleSignInOptions build()
        {
            return new GoogleSignInOptions(scopes, emailRequested);
        }
    }
}
