// Stand-in for the Play services class com.google.android.gms.common.api.Scope: one access scope,
// named by its URI. The real library is not served here.
package com.google.android.gms.common.api;

public final class Scope
{
    private final String scopeUri;

    public Scope(String scopeUri)
    {
        this.scopeUri = scopeUri;
    }
}
