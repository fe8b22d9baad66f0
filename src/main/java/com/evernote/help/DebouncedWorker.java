package com.evernote.help;

import android.os.Handler;
import android.os.HandlerThread;

import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayDeque;

/**
 * Runs {@link #doWork} on a background thread once no new item was scheduled for the delay.
 * With latestOnly a new item replaces the waiting ones; otherwise they queue up and doWork can
 * take the rest with {@link #pollNext}. While inactive, scheduled items are dropped.
 */
public abstract class DebouncedWorker<T> {
    public static final Logger2 LOGGER = new Logger2("DebouncedWorker", null);

    private static Handler sHandler;

    private final long mDelayMs;
    private final boolean mLatestOnly;
    private final ArrayDeque<T> mQueue = new ArrayDeque<>();
    private final Object mNull = new Object();
    private boolean mActive = true;
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            T item = pollNext();
            try {
                doWork(item);
            } catch (Exception e) {
                LOGGER.error("doWork failed", e);
            }
        }
    };

    public DebouncedWorker(long delayMs, boolean latestOnly) {
        mDelayMs = delayMs;
        mLatestOnly = latestOnly;
    }

    public abstract void doWork(T item);

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("DebouncedWorker");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public synchronized void schedule(T item) {
        if (!mActive) {
            return;
        }
        if (mLatestOnly) {
            mQueue.clear();
        }
        mQueue.add(item == null ? (T) mNull : item);
        handler().removeCallbacks(mRunnable);
        handler().postDelayed(mRunnable, mDelayMs);
    }

    @SafeVarargs
    public final void enqueueAll(T... items) {
        for (T item : items) {
            schedule(item);
        }
    }

    /** The next waiting item, null when none is left. */
    public synchronized T pollNext() {
        T item = mQueue.poll();
        return item == mNull ? null : item;
    }

    /** Drops the waiting items and the pending run. */
    public synchronized void cancel() {
        mQueue.clear();
        handler().removeCallbacks(mRunnable);
    }

    public synchronized void setActive(boolean active) {
        mActive = active;
        if (!active) {
            cancel();
        }
    }
}
