package lib.work.tracking.core;

import java.util.concurrent.atomic.AtomicLong;

/** Counts the background jobs handed to the job queue, and when the last one was. */
public final class JobEnqueueTracker {
    public static final JobEnqueueTracker INSTANCE = new JobEnqueueTracker();

    private final AtomicLong enqueued = new AtomicLong();
    private volatile long lastEnqueuedAt;

    private JobEnqueueTracker() {
    }

    public void onJobEnqueued() {
        enqueued.incrementAndGet();
        lastEnqueuedAt = System.currentTimeMillis();
    }

    public long getEnqueuedCount() {
        return enqueued.get();
    }

    public long getLastEnqueuedAt() {
        return lastEnqueuedAt;
    }
}
