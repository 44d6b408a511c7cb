// Stand-in for the Play services interface com.google.android.gms.common.api.Result: the outcome
// of one API call, which carries its Status. The real library is not served here.
package com.google.android.gms.common.api;

public interface Result
{
    Status getStatus();
}
