// Stand-in for the Play services interface com.google.android.gms.common.api.ResultCallback: told
// the result of a PendingResult. The real library is not served here.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result>
{
    void onResult(R result);
}
