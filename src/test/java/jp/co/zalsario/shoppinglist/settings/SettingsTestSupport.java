package jp.co.zalsario.shoppinglist.settings;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the settings group's tests. */
final class SettingsTestSupport
{
    private SettingsTestSupport()
    {
    }

    /** Lets posted callbacks and the worker threads of Drive and billing tasks finish. */
    static void idle()
    {
        idleUntil(null);
    }

    /**
     * Runs the main looper until the AsyncTask pool and the looper are quiet and done holds (with no done: for
     * at least half a second), or ten seconds have passed.
     */
    static void idleUntil(BooleanSupplier done)
    {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            if (quiet && (done == null ? i >= 25 : done.getAsBoolean())) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** True when a method of the named class of the app is on the throwable's stack. */
    static boolean stackHas(Throwable t, String className)
    {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }
}
