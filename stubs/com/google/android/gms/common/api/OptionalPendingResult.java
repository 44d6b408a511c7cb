// Stand-in for the Play services class com.google.android.gms.common.api.OptionalPendingResult: a
// PendingResult whose result may be read at once. The real library is not served here; as with
// every PendingResult of the stand-ins, the result is there from the start.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R>
{
    public OptionalPendingResult(R result)
    {
        super(result);
    }

    public boolean isDone()
    {
        return true;
    }

    public R get()
    {
        return await();
    }
}
