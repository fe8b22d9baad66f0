package com.evernote.android.multishotcamera.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Runs a piece of work on the main thread and makes the calling thread wait for its result. On the
 * main thread itself the work runs at once.
 */
public abstract class BlockingMainThreadResult<T> {

    protected abstract T runTask();

    public final T getResult() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return runTask();
        }
        final Object[] result = new Object[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                result[0] = runTask();
            } finally {
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /** For work that answers yes or no; an interrupted wait counts as no. */
    public abstract static class BlockingMainThreadResultBoolean extends BlockingMainThreadResult<Boolean> {

        public final boolean getResultBoxed() {
            Boolean result = getResult();
            return result != null && result;
        }
    }
}
