package account;

/**
 * Sleeps on whichever thread runs it, then posts the wrapped runnable to the main thread (or, when
 * useMainThread is false, to a background thread). An interrupted sleep still runs it, just sooner.
 */
final class DelayedRunnable implements Runnable {
  final long delayMillis;
  final boolean useMainThread;
  final Runnable runnable;

  DelayedRunnable(long delayMs, Runnable deferredRunnable) {
    delayMillis = delayMs;
    useMainThread = true;
    runnable = deferredRunnable;
  }

  DelayedRunnable(long delayMs, boolean onMainThread, Runnable deferredRunnable) {
    delayMillis = delayMs;
    useMainThread = onMainThread;
    runnable = deferredRunnable;
  }

  @Override
  public final void run() {

    try {
      Thread.sleep(delayMillis);
    } catch (Exception e) {
      ThreadUtils.LOG.logDebugWithException("runAfterDelayImpl - exception thrown while sleeping: ", e);
    }

    ThreadUtils.LOG.debug("runAfterDelayImpl - delay done; calling run() on runnable");
    if (useMainThread) {
      ThreadUtils.runOnMainThread(runnable);
    } else {
      ThreadUtils.runOnBackgroundThread(runnable);
    }
  }
}
