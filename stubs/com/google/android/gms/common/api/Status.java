// Stand-in for the Play services class com.google.android.gms.common.api.Status: the status code
// of one API call (CommonStatusCodes). The real library is not served here.
package com.google.android.gms.common.api;

public final class Status implements Result
{
    private final int statusCode;

    public Status(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public boolean isSuccess()
    {
        return statusCode == CommonStatusCodes.SUCCESS;
    }

    @Override
    public Status getStatus()
    {
        return this;
    }
}
