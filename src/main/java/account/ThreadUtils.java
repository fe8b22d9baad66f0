/*
 * Moves Runnables between the main thread and background threads. A single Handler on the main
 * looper serves postDelayed and runOnMainThread. runOnBackgroundThread starts a new thread only
 * when called from the main thread and otherwise runs the task in place; runOnMainThread does the
 * reverse, running in place when already on the main thread and posting otherwise. runAfterDelay
 * and runDelayed each start a new thread that runs a DelayedRunnable.
 */
package account;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.obnevio.login.AppGlobals;

import logging.Logger;

public final class ThreadUtils {
    protected static final Logger LOG = AppGlobals.getLogger();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runAfterDelay(@Nullable Runnable runnable) {
        // The log line reports 200 ms and main-thread delivery; the task goes to DelayedRunnable's
        // two-argument constructor.
        LOG.debug("runAfterDelayImpl - delayMs = " + 200L + "; runOnMainThread = " + true);
        new Thread(new DelayedRunnable(200L, runnable)).start();
    }

    public static void runOnBackgroundThread(@Nullable Runnable runnable) {
        if (runnable == null) {
            LOG.warn("runOnBackgroundThread - runnable is null; aborting and returning false");
            return;
        }
        // The looper comparison tells whether the caller is on the main thread; only then is a new
        // thread needed.
        if (Looper.getMainLooper() == Looper.myLooper() && Looper.myLooper() != null) {
            new Thread(runnable).start();
        } else {
            runnable.run();
        }
    }

    public static void postDelayed(long delayMs, Runnable runnable) {
        // Posts to the main thread after delayMs counted from now, without checking for a null
        // runnable.
        mainHandler.postDelayed(runnable, delayMs);
    }

    public static void runOnMainThread(@Nullable Runnable runnable) {
        if (runnable == null) {
            LOG.warn("runOnMainThread - runnable is null; aborting and returning false");
            return;
        }
        // Already on the main thread, the task runs at once; otherwise it is queued on the main
        // Handler and runs later.
        if (Looper.getMainLooper() == Looper.myLooper() && Looper.myLooper() != null) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Runs the task after delayMs on a new thread that sleeps first; the task then goes to the main
     * thread, or runs on a background thread when onMainThread is false.
     */
    public static void runDelayed(long delayMs, boolean onMainThread, @Nullable Runnable runnable) {
        LOG.debug("runAfterDelayImpl - delayMs = " + delayMs + "; runOnMainThread = " + onMainThread);
        new Thread(new DelayedRunnable(delayMs, onMainThread, runnable)).start();
    }
}
