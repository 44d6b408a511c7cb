// Stand-in for the Play services class com.google.android.gms.common.ConnectionResult.
// The real library needs the Play services app, which no machine here has. The project only names
// this type in its OnConnectionFailedListener overrides; the GoogleApiClient stand-in always
// connects, so it never makes one.
package com.google.android.gms.common;

public final class ConnectionResult
{
    private ConnectionResult()
    {
    }
}
