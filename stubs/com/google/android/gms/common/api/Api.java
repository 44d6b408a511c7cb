// Stand-in for the Play services class com.google.android.gms.common.api.Api: names one API that a
// GoogleApiClient is built with; O is the type of its options. The real library is not served here.
package com.google.android.gms.common.api;

public final class Api<O>
{
    private final String name;

    public Api(String name)
    {
        this.name = name;
    }
}
