// Stand-in for the Play services class com.google.android.gms.common.api.PendingResult.
// The real library is not served here. The stand-ins do their work when the call is made, so a
// PendingResult here always holds its result already: await() returns it, and setResultCallback
// delivers it on the calling thread's looper (the main looper when that thread has none), after
// the caller has returned, as the real API does.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class PendingResult<R extends Result>
{
    private final R result;

    public PendingResult(R result)
    {
        this.result = result;
    }

    public R await()
    {
        return result;
    }

    public R await(long time, TimeUnit unit)
    {
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback)
    {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        new Handler(looper).post(new Runnable() {
            @Override
            public void run()
            {
                callback.onResult(result);
            }
        });
    }
}
